package com.brirador.wygljava.agent.data.bean.charge;

import com.brirador.wygljava.agent.data.bean.BBase;

public class B_WY_PayInfoNew extends BBase {
	public long CustomerID;
	public String CustomerName;
	public long HouseID;
	public String HouseName;
	public String MD5Key;
	public String NWPartner;
	public String PrecinctShortName;
	public String Url;
}
