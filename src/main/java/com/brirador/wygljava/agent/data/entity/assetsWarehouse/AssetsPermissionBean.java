package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

public class AssetsPermissionBean implements Serializable {
	public String MenuID;
	public String MenuName;
}
