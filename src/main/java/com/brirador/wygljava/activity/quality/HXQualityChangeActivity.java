/*
 * Reads the check details of one task from the local plan database and keeps those that need
 * rectification. Each kept detail is shown as a multi-line text row. The rows are built before the
 * layout is set, and the list is display-only.
 */
package com.brirador.wygljava.activity.quality;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 核查任务 (extra ID) 的整改项: 不合格且要整改的检查记录, 及整改人和期限
 */
public class HXQualityChangeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An absent ID extra gives 0, which is passed to the query unchanged.
		int taskID = getIntent().getIntExtra("ID", 0);
		List<String> rows = new ArrayList<String>();
		for (HX_B_QualityCheck_Detail d : Hx_B_QualityPlan_Sql.getInstance(this).GetPlanDetailByQueryID(taskID, new ReturnCodeE())) {
			// A detail is kept when IsImprove is 1, or when it failed (IsPass 0) and is marked for
			// revision (IsRevise 1). For example, IsPass 0 with IsRevise 0 and IsImprove 0 is
			// dropped, while IsPass 1 with IsImprove 1 is kept.
			if (d.IsImprove == 1 || (d.IsPass == 0 && d.IsRevise == 1)) {
				// Null content and remark become empty text and a null reviser shows as 无. The
				// remark line is added only when a remark is present.
				rows.add(d.PointName + "  " + (d.CheckContent == null ? "" : d.CheckContent) + "\n整改人: "
						+ (d.ReviseUserName == null ? "无" : d.ReviseUserName) + "  期限: " + DataUtils.getDateTimeFormatShort(d.ReviseLimit)
						+ (d.CheckRemark == null ? "" : "\n" + d.CheckRemark));
			}
		}
		setContentView(R.layout.a_hx_quality_change);
		mTitleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("整改项");
		ListView list = (ListView) findViewById(R.id.lsvChange);
		list.setEmptyView(findViewById(R.id.empty_txt));
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.basic_list_item_line_text, rows));
	}
}
