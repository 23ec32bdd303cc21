package com.hd.patrolsdk.modules.show;

import com.hd.patrolsdk.base.view.IBaseView;

/**
 * 拍客
 */

public interface IShowView extends IBaseView {

    /**
     * 通报结果
     */
    void noticeResult(boolean result, String msg);
}
