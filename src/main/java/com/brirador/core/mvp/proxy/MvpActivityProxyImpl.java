/*
 * Injects presenters by reflection. bindPresenter scans the view's class and its superclasses for
 * annotated fields, creates each field's type, attaches it, and stores it both in the field and in
 * mPresenters. unbindPresenter detaches them all and forgets them.
 */
package com.brirador.core.mvp.proxy;

import com.brirador.core.mvp.IMvpPresenter;
import com.brirador.core.mvp.IMvpView;
import com.brirador.core.mvp.annotation.InjectPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the presenter of each {@code @InjectPresenter} field of a view, binds it to the view and
 * unbinds them all when the view goes.
 */
public class MvpActivityProxyImpl {
    private final List<IMvpPresenter> mPresenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void bindPresenter(IMvpView view) {
        // Superclasses are walked because getDeclaredFields lists only the class's own fields.
        for (Class<?> clazz = view.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null) continue;
                try {
                    // The field's declared type is instantiated, so it must be a concrete class
                    // with an accessible no-argument constructor.
                    IMvpPresenter presenter = (IMvpPresenter) field.getType().newInstance();
                    presenter.attachView(view);
                    field.setAccessible(true);
                    field.set(view, presenter);
                    mPresenters.add(presenter);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create presenter " + field.getType().getName(), e);
                }
            }
        }
    }

    public void unbindPresenter() {
        for (IMvpPresenter presenter : mPresenters) {
            presenter.detachView();
        }
        mPresenters.clear();
    }
}
