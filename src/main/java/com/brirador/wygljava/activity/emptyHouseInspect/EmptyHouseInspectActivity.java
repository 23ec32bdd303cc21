/*
 * Shows the current project's inspection items and uploads the checked ones. loadItems requests
 * the items, onHttpSuccess puts each record into rows as a JSONObject, and the row buttons open
 * the item screen for a result with ItemResult 1 or 2; the returned Item replaces the row at the
 * remembered position. The submit button starts mHttpUpload, and the Upload_ overrides supply its
 * rows, its save request and its attachment list; after success the list is reloaded from the
 * server. title, bean, itemClass, itemIntent and fileKind are protected so a subclass can run the
 * same flow for another inspection type.
 */
package com.brirador.wygljava.activity.emptyHouseInspect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivityUpload;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.bean.emptyHouseInspect.B_EmptyHouseInspect;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.emptyHouseInspect.EmptyHouseInspectItemE;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 空置房检查: 本人在当前项目上的检查项, 每项点 "正常" 或 "异常" 进入 EmptyHouseInspectAbnormal 填写问题描述和附件,
 * 返回的项留在列表中; "提交" 上传已检查的项及其附件, 成功后重新取检查项
 */
public class EmptyHouseInspectActivity extends BaseActivityUpload {

	private static final int REQUEST_ITEM = 1;

	private final List<JSONObject> rows = new ArrayList<JSONObject>();
	private ArrayAdapter<JSONObject> adapter;
	private TextView txvEmpty;
	/**
	 * Position of the row whose item screen is open; onActivityResult writes the returned item
	 * back at this position.
	 */
	private int editing;

	protected String title() {
		return "空置房检查";
	}

	protected B_EmptyHouseInspect bean() {
		return new B_EmptyHouseInspect();
	}

	protected Class<? extends Serializable> itemClass() {
		return EmptyHouseInspectItemE.class;
	}

	/** 打开一项的界面 (Item, ItemResult 1 正常 / 2 异常) */
	protected Intent itemIntent(Serializable item, int itemResult) {
		return new Intent(this, EmptyHouseInspectAbnormal.class).putExtra("Item", item).putExtra("ItemResult", itemResult);
	}

	/** 附件类型, 同 EmptyHouseInspectAbnormal 存附件所用的 */
	protected int fileKind() {
		// 30 is passed to the upload as the file kind and used as FileKind in the attachment
		// query.
		return 30;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_inspect_item_list);
		((TextView) findViewById(R.id.txvTopTitle)).setText(title());
		((TextView) findViewById(R.id.txvTopOp)).setText("提交");
		txvEmpty = (TextView) findViewById(R.id.txvEmpty);
		findViewById(R.id.lnlTopBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lnlTopOp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows with ItemResult above 0 count as checked; with none the upload is not
				// started.
				if (checkedRows().isEmpty()) {
					toastShow("你没有需要提交的检查结果！", Toast.LENGTH_SHORT);
					return;
				}
				mHttpUpload.runRunnableUpload("正在提交检查结果", 50, fileKind());
			}
		});
		adapter = new ArrayAdapter<JSONObject>(this, 0, rows) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.basic_list_item_inspect_item, parent, false);
				JSONObject row = getItem(position);
				// getIntValue gives 0 for a missing ItemResult, shown as 未检查 in grey.
				int result = row.getIntValue("ItemResult");
				((TextView) v.findViewById(R.id.txvItemName)).setText(row.getString("ItemName"));
				((TextView) v.findViewById(R.id.txvItemContent)).setText(row.getString("ItemContent"));
				TextView txvResult = (TextView) v.findViewById(R.id.txvItemResult);
				txvResult.setText(result == 1 ? "正常" : result == 2 ? "异常" : "未检查");
				// Red for 异常, green 0xFF43A047 for 正常, grey 0xFF999999 otherwise.
				txvResult.setTextColor(result == 2 ? Color.RED : result == 1 ? 0xFF43A047 : 0xFF999999);
				String remark = row.getString("ItemRemark");
				TextView txvRemark = (TextView) v.findViewById(R.id.txvItemRemark);
				txvRemark.setText(remark);
				// Views are recycled, so visibility is set both ways rather than only hidden.
				txvRemark.setVisibility(remark == null || remark.isEmpty() ? View.GONE : View.VISIBLE);
				// Listeners are set on every getView call so a recycled view acts on its current
				// position.
				v.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View b) {
						open(position, 1);
					}
				});
				v.findViewById(R.id.btnBug).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View b) {
						open(position, 2);
					}
				});
				return v;
			}
		};
		((ListView) findViewById(R.id.lsvItem)).setAdapter(adapter);
		loadItems();
	}

	private void loadItems() {
		showLoadingMessage();
		// Items are requested for the project ID from LocalStoreSingleton; the response arrives in
		// onHttpSuccess.
		mHttpTask.doRequest(bean().getItems(LocalStoreSingleton.getInstance().getPrecinctID()));
	}

	private void open(int position, int itemResult) {
		editing = position;
		// The row is converted to itemClass so it can travel as a Serializable extra.
		startActivityForResult(itemIntent(JSON.toJavaObject(rows.get(position), itemClass()), itemResult), REQUEST_ITEM);
	}

	private List<JSONObject> checkedRows() {
		List<JSONObject> checked = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (row.getIntValue("ItemResult") > 0) checked.add(row);
		}
		return checked;
	}

	@Override
	public void onHttpSuccess(BaseResponseData result, String code) {
		super.onHttpSuccess(result, code);
		// Only the item query's code refreshes the list; other codes are left to the base class.
		if (!bean().itemsCode().equals(code)) return;
		rows.clear();
		// rows is rebuilt from the server, so any results not yet submitted are dropped on reload.
		if (result.Record != null) rows.addAll(result.Record);
		adapter.notifyDataSetChanged();
		txvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ITEM && resultCode == RESULT_OK && data != null) {
			// Cancelled or data-less returns leave the row unchanged; a result replaces the row
			// with the returned item converted back to JSON.
			rows.set(editing, (JSONObject) JSON.toJSON(data.getSerializableExtra("Item")));
			adapter.notifyDataSetChanged();
		}
	}

	/******************************************* 提交 **************************************/
	@Override
	public List Upload_GetList(ReturnCodeE rc) {
		// Only checked rows are uploaded, e.g. 3 of 10 items marked gives a page of those 3.
		return checkedRows();
	}

	@Override
	public BaseResponseData Upload_Do(List page) {
		// Uses the blocking request so its response is returned directly to the upload.
		return mHttpTask.doSyncRequest(bean().Save(page));
	}

	@Override
	public List<PhotoE> Upload_GetFileList(List page, int kind, ReturnCodeE rc) {
		String ids = "";
		for (Object row : page) {
			// Builds a comma list of row IDs, e.g. IDs 12 and 15 give "12,15", for the IN clause.
			ids += (ids.length() > 0 ? "," : "") + ((JSONObject) row).getLongValue("ID");
		}
		// Selects attachments not yet uploaded that belong to these rows and have this kind; the
		// page comes from checkedRows, which submit has checked is non-empty.
		return new B_Photo_Sql(this).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + ids + ") and FileKind=" + kind, rc);
	}

	@Override
	public ReturnCodeE Upload_CallBack(List page) {
		// No follow-up step after a page is saved; an empty ReturnCodeE is returned.
		return new ReturnCodeE();
	}

	@Override
	public void onUpload_Succ(String msg) {
		super.onUpload_Succ(msg);
		// Reloads so the list reflects the server after submitting.
		loadItems();
	}
}
