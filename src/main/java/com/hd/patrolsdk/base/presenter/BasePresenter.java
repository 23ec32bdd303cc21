/*
 * Keeps the view a presenter talks to between attachView and detachView. Between register and
 * unregister it puts the presenter on the default EventBus, but only when its class has public
 * @Subscribe methods.
 */
package com.hd.patrolsdk.base.presenter;

import com.hd.patrolsdk.base.view.IBaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Holds the attached view; a presenter with @Subscribe methods is put on the EventBus between
 * register and unregister.
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void register() {
        // EventBus throws when asked to register an object with no @Subscribe methods or one
        // already registered, so both are checked first.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onEventReceive(EventBus event) {
    }

    private boolean hasSubscriber() {
        // getMethods lists public methods only, inherited ones included, so a non-public
        // @Subscribe method does not count.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
