package com.brirador.wygljava.activity.task;
import com.brirador.wygljava.activity.BaseActivity;


/**
 * TaskAdd
 */
public class TaskAdd extends BaseActivity {

}
