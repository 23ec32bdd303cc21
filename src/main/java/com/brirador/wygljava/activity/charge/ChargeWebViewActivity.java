package com.brirador.wygljava.activity.charge;

import com.brirador.wygljava.views.basic_views.WebViewActivity;

/**
 * 收费网页 (集团缴费查询等): 打开 "URL", 标题为 "Title"
 */
public class ChargeWebViewActivity extends WebViewActivity {
}
