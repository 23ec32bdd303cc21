/*
 * Repair form that either submits a work order or saves it as a local draft. onCreate fills the
 * content and the photo list from the extras, or from the draft named by ServiceID. build() turns
 * the form into a ServiceCommitE; submit() sends it, and store() saves it through B_Service_Sql.
 * On the 2520 success the answer is kept and the photos are uploaded through the
 * BaseActivityUpload callbacks, which hand back the stored list and answer instead of sending
 * again. done() then closes with RESULT_OK, whether the upload worked or not.
 */
package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.adapter.GridImageAdapter;
import com.brirador.wygljava.agent.data.bean.service.B_Service;
import com.brirador.wygljava.agent.data.bean.service.B_Service_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.service.ServiceCommitE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报修 (流程 W): 以传入的设备与异常信息填好报修内容, 提交成工单 (2520), 工单的设备取自 EquipID;
 * 传入的照片 (PhotoPaths) 随工单与草稿保存, 工单提交后按应答中的 ID 上传, 如工单详情上传照片;
 * 以 RESULT_OK 回传 BusinessID (工单 ID);
 * 暂存则存入离线库待提交 (数据同步 - 暂存列表), 从暂存列表打开时 ServiceID 为草稿号, 提交后删去草稿
 */
public class ServiceAddFlowstyleW extends BaseActivityUpload {

	/** 工单详情上传照片所用的附件类别: 按 2520 应答中的附件 ID 上传 */
	private static final int FILE_KIND = 10;

	private EditText edtContent;
	private B_Service_Sql bllOff;
	/** 暂存列表打开的草稿, 新报修为 null */
	private ServiceCommitE draft;
	/** 随工单的照片 */
	private ArrayList<String> photoPaths;
	/** 已提交的工单与 2520 的应答, 照片按应答上传 */
	private List<ServiceCommitE> submitted;
	private BaseResponseData answer;

	/** 报修页的类 */
	public static Class<?> getCls() {
		return ServiceAddFlowstyleW.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_service_add_flowstyle_w);
		((HomeTitleBar) findViewById(R.id.title_lay)).setCenterTitle("报修");
		edtContent = (EditText) findViewById(R.id.edtContent);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("ErrorInfo") != null) {
			edtContent.setText(extras.getString("ErrorInfo"));
		}
		// If there is no PhotoPaths extra, this leaves null. The draft below may replace it, and
		// the null check after that ensures a list for the adapter and the upload code.
		photoPaths = extras == null ? null : extras.getStringArrayList("PhotoPaths");
		bllOff = new B_Service_Sql(this);
		// A positive ServiceID means a draft, whose content and photos override the extras. If the
		// draft is not found, draft stays null and the page acts as a new report.
		if (getIntent().getIntExtra("ServiceID", 0) > 0) {
			draft = bllOff.getServiceCommit(getIntent().getIntExtra("ServiceID", 0));
			if (draft != null) {
				edtContent.setText(draft.Content);
				photoPaths = draft.PhotoPaths;
			}
		}
		if (photoPaths == null) {
			photoPaths = new ArrayList<String>();
		}
		GridView gvPhotos = (GridView) findViewById(R.id.gvPhotos);
		gvPhotos.setAdapter(new GridImageAdapter(this, photoPaths, null));
		// With no photos, the label and grid are hidden. The list is never added to on this page,
		// so they stay hidden.
		if (photoPaths.isEmpty()) {
			findViewById(R.id.txvPhotos).setVisibility(View.GONE);
			gvPhotos.setVisibility(View.GONE);
		}
		findViewById(R.id.btnStore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				store();
			}
		});
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** 报修单; 草稿已有的项目、类型等保留 */
	private ServiceCommitE build(String content) {
		// An intent with no extras falls back to an empty Bundle, giving these defaults: StyleID
		// w, ServiceKind 0, the current project's PrecinctID, a null PrecinctName and EquipID 0.
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		ServiceCommitE e = draft;
		if (e == null) {
			e = new ServiceCommitE();
			e.StyleID = extras.getString("FlowStyleID", "w");
			e.ServiceKind = extras.getInt("ServiceKind", getIntent().getIntExtra("ServiceKind", 0));
			e.PrecinctID = extras.getLong("PrecinctID", LocalStoreSingleton.getInstance().getPrecinctID());
			e.PrecinctName = extras.getString("PrecinctName");
			e.WyglEquipID = extras.getLong("EquipID");
		}
		// These fields are set on every call, including on a reused draft object. As a result
		// submit sends no photo paths, and store must set ServiceID and PhotoPaths again after
		// calling build.
		e.PhotoPaths = null;
		e.ServiceID = 1;
		e.Content = content;
		e.ReceptionDate = new Date();
		e.ReceptionUserID = LocalStoreSingleton.getInstance().getUserId();
		return e;
	}

	private void submit() {
		String content = edtContent.getText().toString().trim();
		if (content.isEmpty()) {
			toastShow("请输入报修内容", Toast.LENGTH_SHORT);
			return;
		}
		List<ServiceCommitE> datas = new ArrayList<ServiceCommitE>();
		datas.add(build(content));
		// Kept for Upload_GetList, which returns this one-item list to the uploader.
		submitted = datas;
		showLoadingMessage();
		mHttpTask.doRequest(new B_Service().addService(datas));
	}

	private void store() {
		String content = edtContent.getText().toString().trim();
		if (content.isEmpty()) {
			toastShow("请输入报修内容", Toast.LENGTH_SHORT);
			return;
		}
		// Saving an opened draft again keeps its ServiceID; a new report uses 0.
		int draftID = draft == null ? 0 : getIntent().getIntExtra("ServiceID", 0);
		ServiceCommitE e = build(content);
		e.ServiceID = draftID;
		e.SaveDate = DataUtils.getDateStrFormat(new Date(), "yyyy-MM-dd HH:mm");
		e.PhotoPaths = photoPaths;
		// ContactAddress falls back to the precinct name from the extras, and then to the stored
		// current one.
		if (e.ContactAddress == null) {
			e.ContactAddress = e.PrecinctName == null ? LocalStoreSingleton.getInstance().getPrecinctName() : e.PrecinctName;
		}
		// A Code below zero from the save counts as failure and keeps the page open.
		if (bllOff.saveServiceCommit(e, new ReturnCodeE()).Code < 0) {
			toastShow("暂存失败", Toast.LENGTH_SHORT);
			return;
		}
		toastShow("已暂存, 可在数据同步中提交", Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String requestCode) {
		super.onHttpSuccess(result, requestCode);
		if ("2520".equals(requestCode)) {
			// The draft is deleted only after the server has accepted the order, so a failed
			// submit keeps it.
			if (draft != null) {
				bllOff.deleteServiceCommit(String.valueOf(getIntent().getIntExtra("ServiceID", 0)), new ReturnCodeE());
			}
			answer = result;
			// The upload is skipped when there are no photos, or when the answer has no record to
			// attach them to.
			if (photoPaths.isEmpty() || result.Record == null || result.Record.isEmpty()) {
				done();
				return;
			}
			mHttpUpload.runRunnableUpload("正在上传照片", 1, FILE_KIND);
		}
	}

	@Override
	public List Upload_GetList(ReturnCodeE returnCode) {
		return submitted;
	}

	/** 工单已由 2520 提交, 交回其应答: 照片的上传地址取自应答中的附件 ID */
	@Override
	public BaseResponseData Upload_Do(List list) {
		return answer;
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List list, int fileKind, ReturnCodeE returnCode) {
		List<PhotoE> photos = new ArrayList<PhotoE>();
		// Builds one PhotoE per path, all tagged as report photos; the fileKind argument is not
		// used.
		for (String path : photoPaths) {
			PhotoE photo = new PhotoE();
			photo.FileName = path;
			photo.PhotoType = ServiceDetailFragment.typeReportPhoto;
			photos.add(photo);
		}
		return photos;
	}

	@Override
	public void onUpload_Succ(String msg) {
		super.onUpload_Succ(msg);
		done();
	}

	@Override
	public void onUpload_Err(String msg) {
		// A failed upload still ends in done(), so the caller gets RESULT_OK with the order ID,
		// since the order itself already exists.
		super.onUpload_Err(msg);
		done();
	}

	/** 工单已提交: 回传其 BusinessID */
	private void done() {
		Intent data = new Intent();
		// Without a record, no BusinessID is put, so the caller reads its own default.
		if (answer.Record != null && !answer.Record.isEmpty()) {
			data.putExtra("BusinessID", ((JSONObject) answer.Record.get(0)).getLongValue("BusinessID"));
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
