/*
 * Loads the check history of one pass through getPassCheckList and forwards the list or the error
 * text to an IPassRecordDetail view, but only while one is attached. createData builds a fixed
 * sample list in memory without any request. It has ten identical entries, each with fifteen items
 * and eight pictures.
 */
package com.hd.patrolsdk.modules.passinfo.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.passinfo.interfaces.IPassRecordDetail;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.releasepass.GetPassCheckListRequest;
import com.hd.restful.model.releasepass.GetPassCheckListResponse;

import java.util.ArrayList;
import java.util.List;

public class PassRecordDetailPresent extends BasePresenter<IPassRecordDetail> {
    /**
     * The response list is forwarded without a null test, unlike PassRecordPresent, which turns a
     * null response into a failure.
     */
    public void queryPassRecordDetail(GetPassCheckListRequest request) {
        RestfulClient.api()
                .getPassCheckList(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<List<GetPassCheckListResponse>>() {
                    @Override
                    protected void onSuccess(List<GetPassCheckListResponse> responses) {
                        if (view != null)
                            view.onSuccess(responses);
                    }

                    @Override
                    protected void onFailure(String err) {
                        if (view != null)
                            view.onFailure(err);
                    }
                });
    }

    /**
     * Returns ten entries that share the same uuid, position and time, so the entries cannot be
     * told apart by their fields.
     */
    private List<GetPassCheckListResponse> createData() {
        List<GetPassCheckListResponse> ll = new ArrayList<>();
        for (int j = 0; j < 10; j++) {
            GetPassCheckListResponse response = new GetPassCheckListResponse();
            response.uuid = "sdkaskldjaskld";
            response.passPosition = "2号岗";
            response.passTime = 1583225030L;
            response.itemList = new ArrayList<>();
            // Each round adds the same five items, so three rounds give fifteen items per entry,
            // with the five-item group repeated three times.
            for (int i = 0; i < 3; i++) {
                GetPassCheckListResponse.ItemInfo itemInfo = new GetPassCheckListResponse.ItemInfo();
                itemInfo.itemType = 2;
                itemInfo.itemName = "电视";
                itemInfo.itemCount = 2;
                response.itemList.add(itemInfo);

                itemInfo = new GetPassCheckListResponse.ItemInfo();
                itemInfo.itemType = 2;
                itemInfo.itemName = "冰箱";
                itemInfo.itemCount = 1;
                response.itemList.add(itemInfo);

                itemInfo = new GetPassCheckListResponse.ItemInfo();
                itemInfo.itemType = 3;
                itemInfo.itemName = "大床";
                itemInfo.itemCount = 1;
                response.itemList.add(itemInfo);

                itemInfo = new GetPassCheckListResponse.ItemInfo();
                itemInfo.itemType = 3;
                itemInfo.itemName = "书桌";
                itemInfo.itemCount = 1;
                response.itemList.add(itemInfo);

                // Only this item sets itemDesc; the other four leave it at its default.
                itemInfo = new GetPassCheckListResponse.ItemInfo();
                itemInfo.itemType = 1;
                itemInfo.itemName = "书桌";
                itemInfo.itemCount = 1;
                itemInfo.itemDesc = "的撒结婚登记卡莎实践活动健身卡很快就会";
                response.itemList.add(itemInfo);

            }
            response.pictList = new ArrayList<>();
            // pictType alternates with i % 2: i = 0 gives type 0 and the second path, i = 1 gives
            // type 1 and the first path, ending with four pictures of each type.
            for (int i = 0; i < 8; i++) {
                GetPassCheckListResponse.PicInfo picInfo = new GetPassCheckListResponse.PicInfo();
                picInfo.pictType = (short) (i % 2);
                if (picInfo.pictType == 1)
                    picInfo.pictUrl = "/storage/emulated/0/patrol/upload/20200304_101321.jpeg";
                else
                    picInfo.pictUrl = "/storage/emulated/0/patrol/upload/20200304_101434.jpeg";
                response.pictList.add(picInfo);
            }

            ll.add(response);
        }
        return ll;
    }
}
