/*
 * Request bean for downloading the user's asset check list and uploading the results.
 */
package com.brirador.wygljava.agent.data.bean.assets;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.assets.AssetsListDetailE;

import java.util.HashMap;
import java.util.List;

/**
 * 资产盘点的接口: 下载本人的盘点清单, 上传盘点结果
 */
public class BAssetsCheck extends BBase {

	/** 本人的资产盘点清单, 记录为 AssetsListDetailE */
	public HashMap<String, String> getCheckList() {
		APICode = "775001";
		return getReqData();
	}

	/** 上传盘点结果: Data 为已盘点的明细 */
	public List<AssetsListDetailE> uploadCheckResult(List<AssetsListDetailE> list) {
		// Returns the list unchanged; its only effect is setting APICode, so call it just before
		// sending.
		APICode = "775002";
		return list;
	}
}
