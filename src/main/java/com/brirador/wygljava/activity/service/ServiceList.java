package com.brirador.wygljava.activity.service;

import com.brirador.wygljava.activity.BaseActivity;

public class ServiceList extends BaseActivity {
}
