/*
 * Requests the asset-warehouse menus for a user ID under API 3050140; each response item is one
 * menu ID and name.
 */
package com.brirador.wygljava.agent.data.entity.assetsWarehouse;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 资产仓库的菜单权限; getPermission 取当前用户可用的菜单
 */
public class AssetsPermissionBean extends BBase implements Serializable {
	public String MenuID;
	public String MenuName;

	public HashMap<String, String> getPermission(int userId) {
		APICode = "3050140";
		HashMap<String, String> data = super.getReqData();
		data.put("UserID", "" + userId);
		return data;
	}

	@Override
	public String toString() {
		// Returns the menu name, or null when it is unset.
		return MenuName;
	}
}
