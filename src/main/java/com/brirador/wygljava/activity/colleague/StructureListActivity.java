package com.brirador.wygljava.activity.colleague;

import com.brirador.wygljava.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构(按部门逐级查看同事)
 */
public class StructureListActivity extends BaseActivity {
    /** 已进入的各级部门名称(返回上级时逐级移除); 从顶层进入前清空 */
    public static List<String> lastDepartmentName = new ArrayList<String>();
}
