package com.brirador.wygljava.activity.my;

/**
 * 设置(与 SettingOldActivity 相同的选项)
 */
public class SettingActivity extends SettingOldActivity {
}
