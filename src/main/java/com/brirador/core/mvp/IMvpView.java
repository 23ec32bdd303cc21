package com.brirador.core.mvp;

/**
 * The view side of MVP: an Activity or Fragment its presenters report to.
 */
public interface IMvpView {
}
