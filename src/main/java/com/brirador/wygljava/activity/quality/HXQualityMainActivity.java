/*
 * Entry page with three tappable labels that open the check, revise and re-check screens. Each
 * onResume recounts the unhandled local records through the three database helpers and writes the
 * counts into the labels. The revise and re-check counts are also handed to their screens as the
 * NUM extra.
 */
package com.brirador.wygljava.activity.quality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.qualityReCheck.HXQualityCheckReviewActivity;
import com.brirador.wygljava.activity.qualityRevise.HXQualityCheckReviseActivity;
import com.brirador.wygljava.agent.data.bean.qualityReCheck.Hx_B_QualityPlanReview_Sql;
import com.brirador.wygljava.agent.data.bean.qualityRevise.Hx_B_QualityPlanRevise_Sql;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 品质管理首页 (华夏版): 品质检查、品质整改、品质复检, 各带本地未处理条数
 */
public class HXQualityMainActivity extends BaseActivity {

	private TextView txvHxCheck, txvHxRevise, txvHxReview;
	/**
	 * Set in onResume and read by the click handlers, so a tap sends the count as of the last
	 * resume.
	 */
	private int reviseCount, reviewCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hx_quality_main);
		mTitleBar = (HomeTitleBar) findViewById(R.id.search_title_lay);
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setCenterTitle("品质管理");
		txvHxCheck = (TextView) findViewById(R.id.txvHxCheck);
		txvHxRevise = (TextView) findViewById(R.id.txvHxRevise);
		txvHxReview = (TextView) findViewById(R.id.txvHxReview);
		txvHxCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HXQualityMainActivity.this, HXQualityCheckActivity.class));
			}
		});
		txvHxRevise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HXQualityMainActivity.this, HXQualityCheckReviseActivity.class);
				i.putExtra("NUM", reviseCount);
				startActivity(i);
			}
		});
		txvHxReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HXQualityMainActivity.this, HXQualityCheckReviewActivity.class);
				i.putExtra("NUM", reviewCount);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		// Counting here rather than in onCreate refreshes the numbers each time the user comes
		// back from one of the sub-screens.
		super.onResume();
		// All three counts are queried with argument 0, sharing one ReturnCodeE that is not
		// inspected afterwards.
		ReturnCodeE rc = new ReturnCodeE();
		int checkCount = Hx_B_QualityPlan_Sql.getInstance(this).getUnCheckedCount(0, rc);
		reviseCount = Hx_B_QualityPlanRevise_Sql.getInstance(this).getUnCheckedReviseCount(0, rc);
		reviewCount = Hx_B_QualityPlanReview_Sql.getInstance(this).getUnCheckedReviewCount(0, rc);
		// A count above zero is appended in parentheses, so 3 gives 品质检查  (3); zero shows the bare
		// label. The check count is not passed on to HXQualityCheckActivity.
		txvHxCheck.setText("品质检查" + (checkCount > 0 ? "  (" + checkCount + ")" : ""));
		txvHxRevise.setText("品质整改" + (reviseCount > 0 ? "  (" + reviseCount + ")" : ""));
		txvHxReview.setText("品质复检" + (reviewCount > 0 ? "  (" + reviewCount + ")" : ""));
	}
}
