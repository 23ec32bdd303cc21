/*
 * Queries a page of pass records through getPassInfoList and forwards it to an IPassRecord view. A
 * null response is reported as the failure text "response == null". createData(count) builds a
 * sample response with count rows of fixed field values.
 */
package com.hd.patrolsdk.modules.passinfo.present;

import com.hd.patrolsdk.base.presenter.BasePresenter;
import com.hd.patrolsdk.modules.passinfo.interfaces.IPassRecord;
import com.hd.patrolsdk.utils.app.RxJavaUtils;
import com.hd.restful.RestfulClient;
import com.hd.restful.RestfulObserver;
import com.hd.restful.model.releasepass.GetPassInfoListRequest;
import com.hd.restful.model.releasepass.GetPassInfoListResponse;

import java.util.ArrayList;

public class PassRecordPresent extends BasePresenter<IPassRecord> {

    public void queryPassRecord(GetPassInfoListRequest request) {
        RestfulClient.api()
                .getPassInfoList(request)
                .compose(RxJavaUtils.observableSchedulers())
                .subscribe(new RestfulObserver<GetPassInfoListResponse>() {
                    @Override
                    protected void onSuccess(GetPassInfoListResponse responses) {
                        // The view check comes first, so when no view is attached neither the
                        // success nor the null case is reported.
                        if (view != null) {
                            if (responses != null)
                                view.onSuccess(responses);
                            else
                                view.onFailure("response == null");
                        }
                    }

                    @Override
                    protected void onFailure(String err) {
                        if (view != null)
                            view.onFailure(err);
                    }
                });
    }

    /**
     * 测试数据
     */
    private GetPassInfoListResponse createData(int count) {
        GetPassInfoListResponse response = new GetPassInfoListResponse();
        // total stays 200 whatever count is: count 20 gives 20 rows, total 200, and passRecords
        // running 0 to 19.
        response.total = 200;
        response.rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GetPassInfoListResponse.Row row = new GetPassInfoListResponse.Row();
            row.passName = "张三";
            row.applyTime = 1583225030;
            row.uuid = "fnlsdkjfksdljklknfksl";
            row.passInfoUuid = "hiahsdlashl";
            row.houseUuid = "0230129389";
            row.courtName = "示例小区";
            row.unitName = "1期1单元7层";
            row.houseNum = "203";
            row.passPhone = "123456";
            row.passDate = 1583225030;
            row.realPassTime = 1583228030;
            // passRecords is the only per-row value; every other field is the same in each row.
            row.passRecords = i;
            response.rows.add(row);
        }
        return response;
    }
}
