package com.brirador.wygljava.activity.service;
import com.brirador.wygljava.activity.BaseActivity;


/**
 * ServiceAddFlowstyleW
 */
public class ServiceAddFlowstyleW extends BaseActivity {

	public static void getCls() {
	}
}
