/*
 * Meter reading for public meters, using the same screen with a default table type of 1.
 */
package com.brirador.wygljava.activity.meterRead;

/**
 * 公共仪表抄表: 同仪表抄表, 表类型 1 (公共表, 带单位)
 */
public class ProjectMeterReadActivity extends MeterReadActivity {

	@Override
	protected int getTableType() {
		return getIntent().getIntExtra("extra_page_type", 1);
	}
}
