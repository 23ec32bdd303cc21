package com.brirador.wygljava.agent.data.entity.quality;
import android.content.Intent;

import java.io.Serializable;
/**
 * HxCheckContent
 */
public class HxCheckContent implements Serializable {
	public String Intent;
	public int CheckContentID;
	public String CheckContent;
	public int IsMustItem;
	public String CheckMethodDetail;
}
