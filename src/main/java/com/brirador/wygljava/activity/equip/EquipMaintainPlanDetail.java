/*
 * Shows one maintenance plan with its items and materials and, when the caller allows it, lets the
 * user tick items and save the plan as completed. onCreate picks the data source: a plan passed
 * whole in the intent, or one read by ID from the local store, which is the default database or a
 * named one. It fills in missing items and materials from that store and builds the list. save()
 * reads the ticks back by row position, stamps user and time, and writes the plan through the same
 * B_MaintainPlan_Sql. List rows and ItemList share indices, and both the initial check state and
 * save() depend on that.
 */
package com.brirador.wygljava.activity.equip;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_MaintainPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanItemE;
import com.brirador.wygljava.agent.data.entity.equip.MaintainPlanMaterialE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养计划详情: 本地计划 (extra ID) 或历史计划 (extra EXTRA_MAINTAIN_PLAN, 只读) 的保养项和物料;
 * IsCanCheck 时勾选完成的保养项, 全部完成可保存为已完成待上传
 */
public class EquipMaintainPlanDetail extends BaseActivity {
	/** 计划所在的本地库 (楼宇维保有自己的库) */
	public static final String EXTRA_DB_NAME = "EXTRA_DB_NAME";

	/**
	 * Set once in onCreate and changed in place by save() before it is written, so a failed save
	 * still leaves the new ticks in memory.
	 */
	private MaintainPlanE plan;
	/**
	 * Opened on the default database when EXTRA_DB_NAME is absent, otherwise on the named database
	 * at version 1.
	 */
	private B_MaintainPlan_Sql bll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String dbName = getIntent().getStringExtra(EXTRA_DB_NAME);
		bll = dbName == null ? new B_MaintainPlan_Sql(this) : new B_MaintainPlan_Sql(this, dbName, null, 1);
		// A plan passed whole in the intent is forced read-only below, whatever IsCanCheck says.
		boolean canCheck = getIntent().getBooleanExtra("IsCanCheck", false);
		ReturnCodeE rc = new ReturnCodeE();
		if (getIntent().hasExtra("EXTRA_MAINTAIN_PLAN")) {
			plan = (MaintainPlanE) getIntent().getSerializableExtra("EXTRA_MAINTAIN_PLAN");
			canCheck = false;
		} else {
			// Without an ID extra the filter asks for ID=0. A null or empty result falls through
			// to the toast and finish below.
			List<MaintainPlanE> plans = bll.getByQuery(new GetListByQueryE(" and a.ID=" + getIntent().getLongExtra("ID", 0)), rc);
			plan = plans == null || plans.isEmpty() ? null : plans.get(0);
		}
		if (plan == null) {
			toastShow("你尚未下载维保或此设备暂不需维保！", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		// Items and materials are loaded only when the plan arrived without items. Both queries
		// reuse one filter with PageSize 999, and a null result becomes an empty list so the loops
		// below never meet null.
		if (plan.ItemList.isEmpty()) {
			GetListByQueryE q = new GetListByQueryE(" and MaintainPlanID=" + plan.ID);
			q.PageSize = 999;
			List<MaintainPlanItemE> items = bll.getByQuery_Item(q, rc);
			plan.ItemList = new ArrayList<MaintainPlanItemE>(items == null ? new ArrayList<MaintainPlanItemE>() : items);
			List<MaintainPlanMaterialE> materials = bll.getByQuery_Material(q, rc);
			plan.MaterialList = new ArrayList<MaintainPlanMaterialE>(materials == null ? new ArrayList<MaintainPlanMaterialE>() : materials);
		}
		setContentView(R.layout.a_equip_maintain_plan_detail);
		mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("维保详情");
		((TextView) findViewById(R.id.txvMaintainPlanHead)).setText(plan.EquipName + " " + plan.EquipCode);
		((TextView) findViewById(R.id.txvMaintainPlanContent)).setText(plan.Comment == null ? "" : plan.Comment);
		((TextView) findViewById(R.id.txvMaintainPlanDate)).setText(DataUtils.getDateTimeFormatShort(plan.BeginDate));
		((TextView) findViewById(R.id.txvMaintainPlanStatus)).setText("2".equals(plan.Status) ? "已完成" : plan.StatusName == null ? "" : plan.StatusName);
		final ListView list = (ListView) findViewById(R.id.lsvMaintainPlanItems);
		list.setEmptyView(findViewById(R.id.txvMaintainPlanEmpty));
		List<String> names = new ArrayList<String>();
		for (MaintainPlanItemE item : plan.ItemList) names.add(item.ItemName);
		// 物料行只列出, 不可勾选
		for (MaintainPlanMaterialE m : plan.MaterialList) {
			// Each material becomes a footer after the item rows, so item rows keep positions
			// 0..size-1 and match ItemList indices.
			TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, list, false);
			row.setText("物料: " + m.MaterialName + " × " + m.MaterialAmount);
			list.addFooterView(row, null, false);
		}
		// Ticking is possible only in multiple-choice mode, which also picks the checkbox row
		// layout.
		list.setChoiceMode(canCheck ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		list.setAdapter(new ArrayAdapter<String>(this, canCheck ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
		// Restores earlier ticks so that row i reflects ItemList item i, and any IsChecked other
		// than 1 shows unticked. In read-only mode the choice mode is NONE, and ListView ignores
		// these calls.
		for (int i = 0; i < plan.ItemList.size(); i++) {
			list.setItemChecked(i, plan.ItemList.get(i).IsChecked == 1);
		}
		if (canCheck) {
			Button save = (Button) findViewById(R.id.btnMaintainPlanSave);
			save.setVisibility(View.VISIBLE);
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					save(list);
				}
			});
		}
	}

	/**
	 * Copies each row's tick into its item and stamps the current user and time on ticked items.
	 * Example: with 5 items of which 3 are ticked, done is 3, the toast reads 还有2项未完成 and nothing
	 * is written. Only when every item is ticked does the plan get status "2", a completion time,
	 * the maintainer and IsUpload 0 before Save.
	 */
	private void save(ListView list) {
		int done = 0;
		for (int i = 0; i < plan.ItemList.size(); i++) {
			MaintainPlanItemE item = plan.ItemList.get(i);
			item.IsChecked = list.isItemChecked(i) ? 1 : 0;
			if (item.IsChecked == 1) {
				done++;
				item.ProjectCompletor = LocalStoreSingleton.getInstance().getUserId();
				item.ProjectCompletorName = LocalStoreSingleton.getInstance().getUserName();
				item.ProjectCompletTime = DataUtils.getNowToFormatLong();
			}
		}
		if (done < plan.ItemList.size()) {
			toastShow("还有" + (plan.ItemList.size() - done) + "项未完成", Toast.LENGTH_SHORT);
			return;
		}
		plan.Status = "2";
		plan.CompletedDate = DataUtils.getNowToFormatLong();
		plan.MaintainUserID = LocalStoreSingleton.getInstance().getUserId();
		plan.MaintainUserName = LocalStoreSingleton.getInstance().getUserName();
		plan.IsUpload = 0;
		ReturnCodeE rc = bll.Save(plan);
		// Save signals success with a positive Code. Zero or below keeps the screen open and shows
		// Summary.
		if (rc.Code <= 0) {
			toastShow("保存失败：" + rc.Summary, Toast.LENGTH_SHORT);
			return;
		}
		// RESULT_OK is set only after a successful save.
		setResult(RESULT_OK);
		finish();
	}
}
