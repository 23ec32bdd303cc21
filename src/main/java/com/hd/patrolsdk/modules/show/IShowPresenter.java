package com.hd.patrolsdk.modules.show;

import com.hd.patrolsdk.base.presenter.IBasePresenter;

/**
 * 拍客
 */

public interface IShowPresenter extends IBasePresenter<IShowView> {


    /**
     * 边缘行为或者危机行为发现
     */
    void noticeAction(int actionType);
}
