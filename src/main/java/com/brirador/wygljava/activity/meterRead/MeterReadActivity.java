/*
 * Lists the current project's meters from local storage and syncs them with the server through
 * BaseActivityUpload. bindList queries B_MeterRead_Sql by the selected tab and refreshes the
 * counts; tapping a meter opens MeterReadDetail, and a RESULT_OK from it triggers a rebind. A
 * download replaces the project's local meters with the server list through the Down_ callbacks.
 * An upload sends pending readings and their not-yet-uploaded photos through the Upload_
 * callbacks. mTableType, read once in onCreate, selects the table for both the local store and the
 * server requests.
 */
package com.brirador.wygljava.activity.meterRead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪表抄表: 当前项目本地的仪表, 待抄 (上期已结账) / 已抄, 点开进入抄表详情; 下载项目的仪表, 上传抄表结果及其附件
 */
public class MeterReadActivity extends BaseActivityUpload {

	/**
	 * Request code for MeterReadDetail; onActivityResult rebinds only for this code.
	 */
	static final int DETAIL_CODE = 100;

	private RadioGroup rdgIsRead;
	private ListView lsvMeter;
	private TextView txvCount;
	private TextView txvUpCount;
	private View lnlDown;
	private View lnlUp;
	/**
	 * Local meter store for mTableType, shared by the list, the counts and both sync directions.
	 */
	private B_MeterRead_Sql bllOff;
	private int mTableType;

	/** 表类型: 0 户表, 1 公共表 */
	protected int getTableType() {
		// Subclasses override this to change the default; the extra still wins when it is present.
		return getIntent().getIntExtra("extra_page_type", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_meterread_list);
		mTableType = getTableType();
		// Built once mTableType is known and before initView, because the click handlers and
		// bindList use it.
		bllOff = new B_MeterRead_Sql(this, mTableType);
		initView();
		// bindList reads the checked tab, so it must run after initView has found rdgIsRead.
		bindList();
	}

	private void initView() {
		mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle(mTableType == 1 ? "公共仪表抄表" : "仪表抄表");
		rdgIsRead = (RadioGroup) findViewById(R.id.rdgIsRead);
		lsvMeter = (ListView) findViewById(R.id.lsvMeter);
		txvCount = (TextView) findViewById(R.id.txvCount);
		txvUpCount = (TextView) findViewById(R.id.txvUpCount);
		lnlDown = findViewById(R.id.lnlDown);
		lnlUp = findViewById(R.id.lnlUp);
		lnlDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 下载会替换本项目的仪表, 有待上传的结果时不下载
				int count = bllOff.getUpload(new ReturnCodeE()).size();
				if (count > 0) {
					toastShow("你有" + count + "条抄表结果需上传，请上传后再下载！", Toast.LENGTH_SHORT);
					return;
				}
				// Stays disabled until onDown_Succ or onDown_Err, so a second tap cannot start
				// another download.
				lnlDown.setEnabled(false);
				mHttpUpload.runRunnableDownload("正在下载", 50);
			}
		});
		lnlUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bllOff.getUpload(new ReturnCodeE()).isEmpty()) {
					toastShow("你没有需要上传的抄表结果！", Toast.LENGTH_SHORT);
					return;
				}
				// Photos are matched by MeterReadDetail.FILE_KIND, which comes back as fileKind in
				// Upload_GetFileList.
				mHttpUpload.runRunnableUpload("正在上传抄表结果", 50, MeterReadDetail.FILE_KIND);
			}
		});
		rdgIsRead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				bindList();
			}
		});
		lsvMeter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MeterReadE meter = (MeterReadE) parent.getItemAtPosition(position);
				Intent intent = new Intent(MeterReadActivity.this, MeterReadDetail.class);
				intent.putExtra("ID", meter.ID);
				intent.putExtra(MeterReadDetail.EXTRA_TABLE_TYPE, mTableType);
				startActivityForResult(intent, DETAIL_CODE);
			}
		});
	}

	private void bindList() {
		// 待抄: 上期已结账 (IsClosing=1); 已抄: 本期已录读数
		int isClosing = rdgIsRead.getCheckedRadioButtonId() == R.id.rb1 ? 0 : 1;
		GetListByQueryE query = new GetListByQueryE(" and a.IsClosing=" + isClosing + " and a.PrecinctID="
				+ LocalStoreSingleton.getInstance().getPrecinctID(), " a.HouseName asc,a.MeterID asc");
		// Asks for a single page of 999 rows; the list does no paging of its own.
		query.PageSize = 999;
		ReturnCodeE rc = new ReturnCodeE();
		List<MeterReadE> list = bllOff.GetByQuery(query, rc);
		// A new adapter is built on every bind. text1 is given as the field resource, but getView
		// overwrites both lines anyway.
		lsvMeter.setAdapter(new ArrayAdapter<MeterReadE>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				MeterReadE m = getItem(position);
				((TextView) v.findViewById(android.R.id.text1)).setText(m.HouseName + "  " + m.MeterTypeName + " " + m.MeterID);
				((TextView) v.findViewById(android.R.id.text2)).setText("上期读数 " + Utils.getRound(m.LastReadDegree, 4) + "  本期读数 "
						+ Utils.getRound(m.CurrentReadDegree, 4));
				return v;
			}
		});
		txvCount.setText("共" + list.size() + "条");
		// The pending-upload badge is recounted on every bind and hidden at zero.
		int upCount = bllOff.getUpload(rc).size();
		txvUpCount.setText(String.valueOf(upCount));
		txvUpCount.setVisibility(upCount > 0 ? View.VISIBLE : View.GONE);
	}

	/******************************************* 下载 **************************************/
	@Override
	public List<JSONObject> Down_GetIDList(ReturnCodeE rc) {
		long precinctID = LocalStoreSingleton.getInstance().getPrecinctID();
		BaseResponseData response = mHttpTask.doSyncRequest(new B_MeterRead().getMeterList(precinctID, mTableType));
		// On failure this reports code -9010 with the network message and returns null before any
		// local row is deleted.
		if (!response.isSuccess()) {
			rc.Code = -9010;
			rc.Summary = response.NWErrMsg;
			return null;
		}
		// The project's local meters are deleted only after a successful reply and before any page
		// is saved, so the saved pages replace them. The download button already refuses to start
		// while readings await upload.
		bllOff.deleteByPrecinct(precinctID);
		// A success with no Record yields an empty list, which leaves the project with no local
		// meters.
		return response.Record == null ? new ArrayList<JSONObject>() : response.Record;
	}

	@Override
	public List<JSONObject> Down_GetList(List<JSONObject> page, ReturnCodeE rc) {
		// The ID list already holds whole meter objects, so each page passes through unchanged.
		return page;
	}

	@Override
	public ReturnCodeE Down_Save(List<JSONObject> page) {
		// Turns the JSON page back into text and parses it as MeterReadE before saving.
		return bllOff.Save(JSON.parseArray(page.toString(), MeterReadE.class));
	}

	@Override
	public void onDown_Succ(String msg) {
		super.onDown_Succ(msg);
		lnlDown.setEnabled(true);
		bindList();
	}

	@Override
	public void onDown_Err(String msg) {
		super.onDown_Err(msg);
		lnlDown.setEnabled(true);
	}

	/******************************************* 上传 **************************************/
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		// Uses the same pending query as the two buttons and the badge.
		return bllOff.getUpload(rc);
	}

	@Override
	public BaseResponseData Upload_Do(List page) {
		return mHttpTask.doSyncRequest(new B_MeterRead().Save(page));
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List page, int fileKind, ReturnCodeE rc) {
		// Joins the page's meter IDs with commas for the IN clause below; IDs 4 and 9 give "4,9".
		String ids = "";
		for (Object o : page) {
			ids += (ids.length() > 0 ? "," : "") + ((MeterReadE) o).ID;
		}
		// Selects only photos not yet uploaded that belong to these meters and have the requested
		// kind.
		return new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + fileKind, rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List page) {
		// Hands the uploaded page back to the local store.
		return bllOff.Callback_Upload(page);
	}

	@Override
	public void onUpload_Succ(String msg) {
		super.onUpload_Succ(msg);
		// Rebinds so the list and the badge show the state after the upload.
		bindList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A detail screen closed without RESULT_OK leaves the list as it is.
		if (requestCode == DETAIL_CODE && resultCode == RESULT_OK) {
			bindList();
		}
	}
}
