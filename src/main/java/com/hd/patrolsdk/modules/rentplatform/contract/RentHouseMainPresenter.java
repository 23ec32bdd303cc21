/*
 * Loads pages of rental houses for the current property's court and filters them by resident
 * authentication. getRentHouse builds the request from the page number, the court uuid and a
 * mapped status, then hands the response or the error text to the view without any loading dialog.
 */
package com.hd.patrolsdk.modules.rentplatform.contract;

import android.text.TextUtils;

import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListReq;
import com.hd.patrolsdk.modules.rentplatform.request.RentHouseListResp;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.Property;

import java.util.ArrayList;
import java.util.List;

public class RentHouseMainPresenter extends RentHouseMainContract.Presenter {

    @Override
    public void getRentHouse(String status, int pageNo) {
        Property mProperty = DefaultDataManager.getsInstance().getProperty();
        // Without a current property, the request is sent with an empty court uuid.
        String courtUuid = mProperty == null ? "" : mProperty.courtUuid;
        RentHouseListReq req = new RentHouseListReq(pageNo,courtUuid);
        // Only "2" and "3" set a status, sent as "0" and "1". Any other value, null included,
        // leaves the status unset on the request.
        if(TextUtils.equals(status, "2")){
            req.setStatus("0");
        }else if(TextUtils.equals(status, "3")){
            req.setStatus("1");
        }
        // No loading dialog is shown for list requests, and neither outcome callback hides one.
        RestfulClient.api().queryRentHouseList(CurrentUserManager.get().getCurrentUser().getToken(),req)
                .compose(RxJavaUtils.<RentHouseListResp>observableSchedulers())
                .subscribe(new RestfulObserver<RentHouseListResp>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    protected void onSuccess(RentHouseListResp result) {
                        if(view != null){
                            view.onGetRentHouseSuccess(result);
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        if(view != null){
                            view.onGetRentHouseFailure(errMsg);
                        }
                    }
                });
    }

    @Override
    public List<RentHouseInfo> getAuthedList(RentHouseListResp resp) {
        List<RentHouseInfo> rows = new ArrayList<>();
        List<RentHouseInfo> children = resp == null ? null : resp.getRows();
        if(children != null){
            for(RentHouseInfo info : children){
                // Only rows whose resident is authed are added.
                if(info.isResidentAuthed()){
                    rows.add(info);
                }
            }
        }
        return rows;
    }
}
