/*
 * Shows every field of one important-information report. The ImportantDetailInfoE passed as a
 * serializable extra fills the title bar and eight text rows through show. Without the extra, the
 * layout stays as inflated.
 */
package com.brirador.wygljava.activity.importantInfoReport;

import android.os.Bundle;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.entity.importantInfoReport.ImportantDetailInfoE;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

/**
 * 重大事项的全部信息
 */
public class ImportantInfoDetailMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_importantinforeport_detail_more);
        // The key must match the one the caller used; a missing extra gives null and skips all
        // binding.
        ImportantDetailInfoE e = (ImportantDetailInfoE) getIntent().getSerializableExtra("ImportantDetailInfoE");
        if (e != null) {
            ((HomeTitleBar) findViewById(R.id.hometitle)).setCenterTitle(e.Title);
            show(R.id.tv_projectName, e.projectName);
            show(R.id.tv_informationType, e.informationTypeName);
            show(R.id.tv_eventType, e.eventTypeName);
            show(R.id.tv_happen_time, e.happenDate);
            show(R.id.tv_happen_address, e.happenplace);
            show(R.id.tv_more_late_person, e.lateOrUnderreportedNameMobile);
            show(R.id.tv_more_late_reason, e.lateOrUnderreportedReason);
            show(R.id.tv_more_results, e.resultsDescribe);
        }
    }

    /**
     * Turns a null field into an empty string before setText. The cast assumes every id passed
     * here names a TextView in the layout.
     */
    private void show(int id, String s) {
        ((TextView) findViewById(id)).setText(s == null ? "" : s);
    }
}
