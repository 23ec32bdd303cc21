package com.brirador.wygljava.views.basic_views;

/**
 * 与 ParamTypeSelActivity 相同的字典选择页 (另一调用名)
 */
public class ParamTypeSelectorActivity extends ParamTypeSelActivity {
}
