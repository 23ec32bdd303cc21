package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import java.io.Serializable;

public class AssetsPermissionBean implements Serializable {
	public long MenuID;
	public String MenuName;
}
