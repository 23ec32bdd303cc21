/*
 * Lists the user's equipment inspection plans for one day from the local B_InspectTask_Sql store
 * and opens the next screen for a tapped row. onResume reloads rows through load, so results
 * recorded on a child screen show on return. The adapter renders each row with describe, and a tap
 * starts the Intent built by open. Subclasses change load, describe, open and titleText to list
 * other row types over the same taskQuery condition.
 */
package com.brirador.wygljava.activity.equip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.CheckItemInspectE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检设备列表: 当天本人巡检任务里的设备 (extra TaskID 给出时只列该任务的, PlanStatus 给出时只列该状态的); 点设备进入其检查项
 */
public class EquipInspectEquipList extends BaseActivity {

	protected B_InspectTask_Sql bllOff;
	/**
	 * Day from the TASKDATE extra, used in every query and passed on to child screens.
	 */
	protected String taskDate;
	/**
	 * Holds InspectPlanE rows here and CheckItemInspectE rows in some subclasses, so describe and
	 * open must match the type load returns.
	 */
	protected final List<Object> rows = new ArrayList<Object>();
	private ArrayAdapter<Object> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bllOff = new B_InspectTask_Sql(this);
		taskDate = getIntent().getStringExtra("TASKDATE");
		setContentView(R.layout.a_equip_inspect_equip_list);
		mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		// A TaskName extra takes precedence over titleText.
		mTitleBar.setCenterTitle(getIntent().hasExtra("TaskName") ? getIntent().getStringExtra("TaskName") : titleText());
		ListView list = (ListView) findViewById(R.id.lsvInspectEquip);
		// The empty view shows whenever load returns no rows.
		list.setEmptyView(findViewById(R.id.txvInspectEquipEmpty));
		// The base view supplies simple_list_item_2 and is then filled from describe instead of
		// the item's toString.
		adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				String[] lines = describe(getItem(position));
				((TextView) v.findViewById(android.R.id.text1)).setText(lines[0]);
				((TextView) v.findViewById(android.R.id.text2)).setText(lines[1]);
				return v;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Request code 1; no result is handled here, and the onResume reload picks up
				// changes.
				startActivityForResult(open(rows.get(position)), 1);
			}
		});
	}

	/** 标题 (任务里打开时为任务名) */
	protected String titleText() {
		// The title follows whether a PlanStatus filter is present, not its value.
		return getIntent().hasExtra("PlanStatus") ? "未巡检设备" : "巡检设备";
	}

	@Override
	protected void onResume() {
		// Loading in onResume rather than onCreate re-queries every time the screen returns to the
		// front.
		super.onResume();
		rows.clear();
		rows.addAll(load());
		adapter.notifyDataSetChanged();
	}

	/** 当天本人任务的条件 */
	protected GetListByQueryE taskQuery() {
		GetListByQueryE q = new GetListByQueryE();
		// b is the task alias; dates are compared by day, and taskDate is inserted as text, so a
		// missing extra gives the literal 'null'.
		q.Condition = " and Date(b.TaskDate)='" + taskDate + "' and b.TaskUserID=" + LocalStoreSingleton.getInstance().getUserId();
		// 9999 keeps the whole day in one page.
		q.PageSize = 9999;
		return q;
	}

	protected List<?> load() {
		GetListByQueryE q = taskQuery();
		if (getIntent().hasExtra("TaskID")) {
			q.Condition += " and a.TaskID=" + getIntent().getLongExtra("TaskID", 0);
		}
		if (getIntent().hasExtra("PlanStatus")) {
			// ifnull maps a null PlanStatus to 0, so a filter of 0 also matches plans with no
			// status. Read as a short, so an extra stored as another type falls back to 0.
			q.Condition += " and ifnull(a.PlanStatus,0)=" + getIntent().getShortExtra("PlanStatus", (short) 0);
		}
		return bllOff.plan_GetByQuery(q, new ReturnCodeE());
	}

	protected String[] describe(Object row) {
		if (row instanceof InspectPlanE) {
			InspectPlanE p = (InspectPlanE) row;
			// Nulls become empty text, e.g. a null Location with status name X gives " X".
			return new String[] { p.EquipName + " " + p.EquipCode, (p.Location == null ? "" : p.Location) + " " + (p.PlanStatusName == null ? "" : p.PlanStatusName) };
		}
		// Any other row is taken as a CheckItemInspectE; another type throws ClassCastException.
		CheckItemInspectE c = (CheckItemInspectE) row;
		return new String[] { c.EquipName + " " + c.ItemName, (c.ItemRemark == null ? "" : c.ItemRemark) + " " + (c.OpDate == null ? "" : c.OpDate) };
	}

	/**
	 * Screen opened for a plan; a subclass can return another.
	 */
	protected Class<?> itemListClass() {
		return EquipInspectItemList.class;
	}

	protected Intent open(Object row) {
		// Base rows from load are InspectPlanE, so this cast holds unless a subclass changes load
		// without overriding open.
		InspectPlanE p = (InspectPlanE) row;
		Intent intent = new Intent(this, itemListClass());
		intent.putExtra("ID", p.ID);
		intent.putExtra("EquipID", p.EquipID);
		intent.putExtra("EquipCode", p.EquipCode);
		intent.putExtra("EquipName", p.EquipName);
		intent.putExtra("TASKDATE", taskDate);
		intent.putExtra("OperationType", p.OperationType);
		return intent;
	}

	/** 检查项行的公共 extra */
	protected Intent itemIntent(Class<?> target, CheckItemInspectE c) {
		Intent intent = new Intent(this, target);
		intent.putExtra("ID", c.ID);
		intent.putExtra("ClientID", c.ClientID);
		intent.putExtra("EquipID", c.EquipID);
		intent.putExtra("EquipName", c.EquipName);
		intent.putExtra("EquipCode", c.EquipCode);
		intent.putExtra("Location", c.Location);
		intent.putExtra("ItemName", c.ItemName);
		intent.putExtra("ItemRemark", c.ItemRemark);
		intent.putExtra("OpUserName", c.OpUserName);
		intent.putExtra("OpDate", c.OpDate);
		intent.putExtra("RecheckRemark", c.RecheckRemark);
		intent.putExtra("InspectPlanID", c.InspectPlanID);
		intent.putExtra("ServicesID", c.ServicesID);
		intent.putExtra("PrecinctID", c.PrecinctID);
		intent.putExtra("PrecinctName", c.PrecinctName);
		intent.putExtra("TASKDATE", taskDate);
		return intent;
	}
}
