/*
 * View callbacks that signal only whether a search succeeded, without data.
 */
package com.hd.patrolsdk.modules.car.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;

public interface IGroupSearchManager extends IBaseView{

    void onSearchSuccess();

    void onSearchFailure();
}
