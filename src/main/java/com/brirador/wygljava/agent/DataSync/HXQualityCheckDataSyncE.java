/*
 * Implements both DataSyncTask interfaces for quality check tasks. Download asks the server for
 * task IDs (612102), requests those tasks by a comma-joined ID string (612103), and saves each one
 * unless the local copy is already checked. Upload collects local tasks flagged IsUpload 1 with
 * their detail records and posts them (612104). It then selects the not-yet-uploaded photos whose
 * Guid matches a detail, and finally resets IsUpload to 0 on each sent task. Server calls go
 * synchronously through one HttpTask, and local reads and writes through the shared
 * Hx_B_QualityPlan_Sql instance.
 */
package com.brirador.wygljava.agent.DataSync;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.IDEntity;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 品质核查任务的同步: 下载本人的核查任务 (已在本地开始或完成的不覆盖), 上传检查完 (IsUpload=1) 的任务及其检查记录和照片
 */
public class HXQualityCheckDataSyncE {

	/** 一次上传的任务及其检查记录 */
	public static class UploadE {
		/**
		 * One element of the upload payload: a task together with its own detail records.
		 */
		public HX_B_QualityCheck Task;
		public List<HX_B_QualityCheck_Detail> DetailList;
	}

	private final Context context;
	private final HttpTask httpTask;
	private final Hx_B_QualityPlan_Sql bSql;

	public HXQualityCheckDataSyncE(Context context, HttpTask httpTask, int kind) {
		this.context = context;
		// A null HttpTask is replaced with a new one built for this context.
		this.httpTask = httpTask != null ? httpTask : new HttpTask(context);
		this.bSql = Hx_B_QualityPlan_Sql.getInstance(context);
	}

	/**
	 * Wraps the data in a request whose BBase carries only the API code.
	 */
	private BaseRequestBean request(String code, Object data) {
		BBase t = new BBase();
		t.APICode = code;
		BaseRequestBean request = new BaseRequestBean<BBase>();
		request.t = t;
		request.Data = data;
		return request;
	}

	/**
	 * On a null or failed response, sets rc to -9010 with the network error text (empty when there
	 * was no response) and returns an empty list. A success without records also gives an empty
	 * list, so callers always get a non-null list.
	 */
	private List<JSONObject> records(BaseResponseData res, ReturnCodeE rc) {
		if (res == null || !res.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = res == null ? "" : res.NWErrMsg;
			return new ArrayList<JSONObject>();
		}
		return res.Record == null ? new ArrayList<JSONObject>() : res.Record;
	}

	public DataSyncTask.DownloadImplements getDownloadImplements() {
		return new DataSyncTask.DownloadImplements() {
			@Override
			public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
				return records(httpTask.doSyncRequest(request("612102", new BBase().getReqData())), rc);
			}

			@Override
			public List<JSONObject> Down_GetList(List<JSONObject> ids, ReturnCodeE rc) {
				StringBuilder sb = new StringBuilder();
				// The ids are serialized and reparsed as IDEntity; for example, IDs 5 and 7 give
				// "5,7".
				for (IDEntity id : JSON.parseArray(ids.toString(), IDEntity.class)) {
					sb.append(sb.length() > 0 ? "," : "").append(id.ID);
				}
				HashMap<String, String> params = new BBase().getReqData();
				params.put("IDs", sb.toString());
				return records(httpTask.doSyncRequest(request("612103", params)), rc);
			}

			@Override
			public ReturnCodeE Down_Save(List<JSONObject> list) {
				ReturnCodeE rc = new ReturnCodeE();
				for (HX_B_QualityCheck t : JSON.parseArray(list.toString(), HX_B_QualityCheck.class)) {
					HX_B_QualityCheck local = bSql.GetPlanByQueryID(t.ID, rc);
					// Tasks already checked locally (IsChecked not 0) are left as they are, so a
					// download never overwrites local work.
					if (local == null || local.IsChecked == 0) {
						bSql.Save_DownPlanFromLocal(t, rc);
					}
				}
				return rc;
			}
		};
	}

	public DataSyncTask.UploadTaskImplements getUploadTaskImplements() {
		return new DataSyncTask.UploadTaskImplements() {
			@Override
			public List Upload_GetList(ReturnCodeE rc) {
				List<UploadE> list = new ArrayList<UploadE>();
				// The filter values are passed through as they stand; of the tasks returned, only
				// those with IsUpload 1 are sent.
				for (HX_B_QualityCheck t : bSql.GetPlanLocalByParams(0, 1, -99, -1, -99, -1, 9999, 0, 0, rc)) {
					if (t.IsUpload == 1) {
						UploadE e = new UploadE();
						e.Task = t;
						e.DetailList = bSql.GetPlanDetailByQueryID(t.ID, rc);
						list.add(e);
					}
				}
				return list;
			}

			@Override
			public BaseResponseData Upload_Do(List list) {
				// The list of UploadE objects built by Upload_GetList becomes the request Data.
				return httpTask.doSyncRequest(request("612104", list));
			}

			@Override
			public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE rc) {
				// Each Guid is single-quoted; for example, Guids a and b give 'a','b' inside the
				// in clause below.
				StringBuilder guids = new StringBuilder();
				for (Object o : list) {
					// The cast assumes the list came from Upload_GetList.
					for (HX_B_QualityCheck_Detail d : ((UploadE) o).DetailList) {
						guids.append(guids.length() > 0 ? "," : "").append('\'').append(d.Guid).append('\'');
					}
				}
				// When there are no detail records, no query runs and no photos are returned.
				if (guids.length() == 0) return new ArrayList<PhotoE>();
				return new B_Photo_Sql(context).GetByQuery(" and a.IsUpload=0 and a.Guid in (" + guids + ") and a.FileKind=" + fileKind, rc);
			}

			@Override
			public ReturnCodeE Upload_CallBack(List list) {
				ReturnCodeE rc = new ReturnCodeE();
				for (Object o : list) {
					HX_B_QualityCheck t = ((UploadE) o).Task;
					// Clearing IsUpload keeps the task out of the next Upload_GetList.
					t.IsUpload = 0;
					bSql.updateHX_B_QualityCheck(t, rc);
				}
				return rc;
			}
		};
	}
}
