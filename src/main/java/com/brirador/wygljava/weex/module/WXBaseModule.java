/*
 * Every module gets its page from the static WeexBaseActivity.mActivityInstance, so all modules
 * share the activity that field currently holds.
 */
package com.brirador.wygljava.weex.module;

import com.brirador.wygljava.weex.core.WeexBaseActivity;

/**
 * Weex 扩展模块的基类: 模块所在的页面
 */
public class WXBaseModule {

    public WeexBaseActivity getActivity() {
        return WeexBaseActivity.mActivityInstance;
    }
}
