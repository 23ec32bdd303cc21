/*
 * Shows three text entries and opens PDFActivity for the tapped one, passing 1, 2 or 3 as the
 * "pdf_type" extra so that activity picks the matching document and title.
 */
package com.hd.patrolsdk.modules.more.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;

public class KnowledgeActivity extends BaseActivity implements View.OnClickListener {
    private int currentVersionCode;

    TextView tvBuildingInfo;
    TextView tvNewGuide;
    TextView tvStandard;

    /**
     * Static entry point for any Context; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such
     * as an application context, start the screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, KnowledgeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_knowledge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvBuildingInfo = (TextView) findViewById(R.id.tv_building_info);
        tvNewGuide = (TextView) findViewById(R.id.tv_new_guide);
        tvStandard = (TextView) findViewById(R.id.tv_standard);
        // One listener, this activity, serves all three views, and onClick tells them apart by
        // view id.
        tvBuildingInfo.setOnClickListener(this);
        tvNewGuide.setOnClickListener(this);
        tvStandard.setOnClickListener(this);
        topTitleView.setText(R.string.knowledge);
        // These labels use the same strings that PDFActivity sets as its title for the matching
        // type.
        tvBuildingInfo.setText(R.string.new_guide_one);
        tvNewGuide.setText(R.string.new_guide_two);
        tvStandard.setText(R.string.new_guide_three);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to a type value that PDFActivity's switch handles: building info to 1, new
        // guide to 2, standard to 3.
        if (v.getId() == R.id.tv_building_info) {
            startActivity(1);
        } else if (v.getId() == R.id.tv_new_guide) {
            startActivity(2);
        } else if (v.getId() == R.id.tv_standard) {
            startActivity(3);
        }
    }

    /**
     * Overload taking the document type; it builds the explicit intent and passes it to the
     * framework's startActivity(Intent).
     */
    private void startActivity(int type) {
        Intent intent;
        intent = new Intent(getApplicationContext(), PDFActivity.class).putExtra("pdf_type", type);
        startActivity(intent);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return this;
    }
}
