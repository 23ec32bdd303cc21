package com.brirador.wygljava.agent.data.entity.qualityRecord;

import java.io.Serializable;
/**
 * QualityRecordOverViewE
 */
public class QualityRecordOverViewE implements Serializable {
	public int CheckUnCompCount;
	public int ReviseUnCompCount;
	public int ReCheckUnCompCount;
	public int CheckCompCount;
	public int ReviseCreateUnCompCount;
	public String CheckRate;
}
