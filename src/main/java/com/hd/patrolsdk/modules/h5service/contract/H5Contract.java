/*
 * Pairs an empty web view interface with a presenter typed to it, giving the H5 module an MVP
 * contract with no extra members.
 */
package com.hd.patrolsdk.modules.h5service.contract;

import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.IBaseView;

/**
 * Description: H5 contract
 */
public class H5Contract {

    public interface IWebView extends IBaseView {
    }

    public interface IWebPresent extends IBasePresenter<IWebView> {
    }

}
