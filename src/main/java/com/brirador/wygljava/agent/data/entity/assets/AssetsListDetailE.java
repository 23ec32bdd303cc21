/*
 * One asset entry: its identity, custodian and current user, value, place, attached files and
 * status fields, with the flags and codes kept as plain ints.
 */
package com.brirador.wygljava.agent.data.entity.assets;

import java.io.Serializable;

public class AssetsListDetailE implements Serializable {
	public long AssetsID;
	public String AssetsCode;
	public String AssetsName;
	public String CreateTime;
	public String CustodianName;
	public int FileCount;
	public long FileId;
	public long ID;
	public int IsNeedUpLoad;
	public int MobileInventory;
	public String NowUserName;
	public String OpDate;
	public double OrgValue;
	public String Place;
	public String Remark;
	public int Result;
	public int Status;
	public long UserID;
}
