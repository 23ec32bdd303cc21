/*
 * Single callback; implementers reload their own data when it is called.
 */
package com.brirador.wygljava.agent.helper;

/**
 * 切换项目后须重新加载数据的页面
 */
public interface BaseHttpTaskResultListener {
    void titleChangeDoRefresh();
}
