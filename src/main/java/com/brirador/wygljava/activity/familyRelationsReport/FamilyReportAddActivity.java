/*
 * Shows a single FamilyReportAddFragment inside the content frame, configured entirely from the
 * launching Intent: "ISNEEDSAVE" and "TYPE" (both default to 1 when absent) and the serialized
 * FamilyDetailAll under "DATA". The fragment is given false as the last setData argument, whereas
 * the detail screen passes true for its read-only previews.
 */
package com.brirador.wygljava.activity.familyRelationsReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.entity.FamilyReport.FamilyDetailAll;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.fragment.familyRelationsReport.FamilyReportAddFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增信息页面
 */
public class FamilyReportAddActivity extends BaseActionBarActivity {

    private HomeTitleBar titleBar;
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_familyreport_add);

        initView();
        initData();
    }

    private void initView() {
        // The caller passes its own TYPE here, so a draft screen sends 1.
        int ISNEEDSAVE = getIntent().getIntExtra("ISNEEDSAVE", 1);
        // Section number as used by the detail screen's preview(): 1 and 2 are the investment
        // sections, 3, 4 and 5 the job sections.
        int TYPE = getIntent().getIntExtra("TYPE", 1);
        FamilyDetailAll familyDetailAll = (FamilyDetailAll) getIntent().getSerializableExtra("DATA");

        titleBar = findViewById(R.id.hometitle);

        content = findViewById(R.id.content);

        FamilyReportAddFragment familyReportAddFragment = new FamilyReportAddFragment();
        familyReportAddFragment.setData(ISNEEDSAVE, TYPE, familyDetailAll, false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(familyReportAddFragment);
        // The fragment list holds one entry, so index 0 selects it.
        new FragmentHelper(FamilyReportAddActivity.this, content, fragments, 0);
    }

    private void initData() {

    }

}
