package com.brirador.wygljava.fragment.NewUI201801;

import com.brirador.wygljava.fragment.WorkFragment;

/**
 * 2018 版首页的"工作台": 权限内的工作菜单(分组)与常用菜单
 */
public class WorkbenchFragment extends WorkFragment {
}
