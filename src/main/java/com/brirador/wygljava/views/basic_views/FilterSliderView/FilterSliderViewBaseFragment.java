/*
 * Base for filter-panel fragments: subclasses load conditions in setData and hand them back from
 * getData. clear passes null to setData, and confirm casts getData to T for the listener.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.support.v4.app.Fragment;

/**
 * 侧滑筛选面板的内容 Fragment: clear 清空条件, confirm 把条件交给监听者(返回 false 时不关闭面板)
 */
public abstract class FilterSliderViewBaseFragment<T> extends Fragment {
    protected OnActionListener<T> listener;

    public interface OnActionListener<T> {
        boolean onConfirm(T data);
    }

    public void setOnActionListener(OnActionListener<T> listener) {
        this.listener = listener;
    }

    public abstract void setData(String jsonString);

    public abstract Object getData();

    public void clear() {
        setData(null);
    }

    @SuppressWarnings("unchecked")
    public boolean confirm() {
        // With no listener, confirm returns true; otherwise it passes back whatever the listener
        // returns.
        return listener == null || listener.onConfirm((T) getData());
    }
}
