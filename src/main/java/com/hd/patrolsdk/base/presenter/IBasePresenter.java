/*
 * Presenter contract: attach and detach a view, register and unregister for events, and receive
 * EventBus events.
 */
package com.hd.patrolsdk.base.presenter;

import com.hd.patrolsdk.base.view.IBaseView;

import org.greenrobot.eventbus.EventBus;

public interface IBasePresenter<V extends IBaseView> {
    void attachView(V view);
    void detachView();

    void register();
    void unregister();
    void onEventReceive(EventBus event);
}
