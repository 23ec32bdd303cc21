package com.brirador.delegate.base;

import com.brirador.core.mvp.IMvpView;

/**
 * View contract that presenters call to report errors and drive the loading dialog.
 */
public interface BaseView extends IMvpView {

    /**
     * 显示错误，普通文本 Toast
     *
     * @param errorMsg
     */
    void showErrorMsg(String errorMsg);

    /**
     * 显示错误，带错误码
     *
     * @param errorCode
     * @param errorMsg
     */
    void showErrorMsg(String errorCode, String errorMsg);

    /**
     * 更新加载进度
     *
     * @param totalSize 总大小
     * @param currentSize 当前大小
     * @param totalCount 总条数
     * @param currentCount 当前条数
     */
    void updateLoadingProgress(long totalSize, long currentSize, int totalCount, int currentCount);

    /**
     * 显示加载
     */
    void showLoading(String message);

    /**
     * 关闭加载
     */
    void closeLoading();
}
