/*
 * Defines the two step sequences of offline sync as interfaces. Download gets the ID list, then
 * the full records for those IDs, then saves them locally. Upload gathers pending local data,
 * submits it, collects its attachments of a given file kind, then marks the data as sent. Steps
 * report failure through the ReturnCodeE they are given or return.
 */
package com.brirador.wygljava.agent.DataSync;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseResponseData;

import java.util.List;

/**
 * 离线数据同步的两步: 下载 (ID 列表、按 ID 取数据、存本地) 和上传 (取待传数据、提交、取附件、回写本地)
 */
public class DataSyncTask {

	public interface DownloadImplements {
		List<JSONObject> Down_GetIDList(ReturnCodeE rc);

		List<JSONObject> Down_GetList(List<JSONObject> ids, ReturnCodeE rc);

		ReturnCodeE Down_Save(List<JSONObject> list);
	}

	public interface UploadTaskImplements {
		List Upload_GetList(ReturnCodeE rc);

		BaseResponseData Upload_Do(List list);

		List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE rc);

		ReturnCodeE Upload_CallBack(List list);
	}
}
