/*
 * One check content entry; IsMustItem is an int flag, not a boolean.
 */
package com.brirador.wygljava.agent.data.entity.quality;
import android.content.Intent;

import java.io.Serializable;
/**
 * 核查任务的一项检查内容: 内容、检查方法说明, 是否必查
 */
public class HxCheckContent implements Serializable {
	public int CheckContentID;
	public String CheckContent;
	public int IsMustItem;
	public String CheckMethodDetail;
}
