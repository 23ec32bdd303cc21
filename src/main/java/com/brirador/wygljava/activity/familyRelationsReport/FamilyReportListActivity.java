package com.brirador.wygljava.activity.familyRelationsReport;

import com.brirador.wygljava.activity.BaseActivity;

public class FamilyReportListActivity extends BaseActivity {
}
