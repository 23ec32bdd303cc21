/*
 * Model layer that requests common-use service content for a business kind, tag and group from the
 * shared Retrofit API, applies the RxHelper transformer, and delivers the result to the caller's
 * observer.
 */
package com.brirador.wygljava.mvpmodule.common;

import com.brirador.core.http.observer.RxHelper;
import com.brirador.core.mvp.IMvpModel;
import com.brirador.wygljava.http.ApiCodeRetrofit;

import io.reactivex.Observer;

public class CommonModel implements IMvpModel {

    public void loadCommonUseServiceContent(long nBusinessKind, String strServiceTag, String strServiceGroup, Observer observer) {
        ApiCodeRetrofit.getInstance().loadCommonUseServiceContent(nBusinessKind, strServiceTag, strServiceGroup)
                .compose(RxHelper.transformer())
                .subscribe(observer);
    }
}
