/*
 * Plain data holder with house, style and content fields plus creation and update audit fields. It
 * has no request logic and does not extend BBase.
 */
package com.brirador.wygljava.agent.data.bean.service;

public class ServiceCommonUseBean {

	public int ID;
    public String HouseID;
    public String HouseName;
    public String StyleID;
    public String StyleName;
    public String Content;
    public int CreateUserID;
    public String CreateUserName;
    public String CreateDate;
    public int UpdateUserID;
    public String UpdateDate;
    public String UpdateDateTime;
    public String CreateDateTime;

	@Override
	public String toString() {
		return "ServiceCommonUseBean{" +
				"ID=" + ID +
				", HouseID='" + HouseID + '\'' +
				", HouseName='" + HouseName + '\'' +
				", StyleID='" + StyleID + '\'' +
				", StyleName='" + StyleName + '\'' +
				", Content='" + Content + '\'' +
				", CreateUserID=" + CreateUserID +
				", CreateUserName='" + CreateUserName + '\'' +
				", CreateDate='" + CreateDate + '\'' +
				", UpdateUserID=" + UpdateUserID +
				", UpdateDate='" + UpdateDate + '\'' +
				", UpdateDateTime='" + UpdateDateTime + '\'' +
				", CreateDateTime='" + CreateDateTime + '\'' +
				'}';
	}
}
