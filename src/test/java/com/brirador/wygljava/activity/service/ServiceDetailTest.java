package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.fragment.Service.ServiceDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A service order opens on its detail page, beside its progress and follow-up pages, and
 * accepting it swaps the accept bar for the handling toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {

    private static BaseResponseData reply(String json) {
        BaseResponseData r = new BaseResponseData();
        r.NWRespCode = "0000";
        List<JSONObject> records = new ArrayList<>(Collections.singletonList(JSON.parseObject(json)));
        r.Record = records;
        r.records = new ArrayList<Object>(records);
        return r;
    }

    @Test
    public void orderOpensAndIsAccepted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class);
        intent.putExtra("ServiceID", 42L);
        ServiceDetail activity = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(42L, activity.ServiceID);
        ServiceDetailFragment detail = null;
        int pages = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages += fragment.getView() != null ? 1 : 0;
            if (fragment instanceof ServiceDetailFragment) {
                detail = (ServiceDetailFragment) fragment;
            }
        }
        assertEquals(3, pages);
        assertNotNull(detail);

        detail.onHttpSuccess(reply("{\"ServiceID\":42,\"StyleID\":\"W\",\"ServiceState\":\"2\",\"ServiceStateName\":\"未接收\","
                + "\"Content\":\"水管漏水\",\"CustomerRoomID\":\"5\",\"DistributeDate\":\"2026-03-05 09:00:00\",\"SpotCircs\":\"\"}"), "602014");
        detail.onHttpSuccess(reply("{\"ServiceID\":42,\"StepID\":1,\"InterfaceID\":\"1\",\"PreInterfaceID\":\"\",\"ActionName\":\"处理\","
                + "\"IsCanAccept\":1}"), "602005");
        detail.onHttpSuccess(reply("{\"Code\":1,\"Summary\":\"接单成功\"}"), "602006");
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.findViewById(R.id.lnlReceiveOrder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnlToolBar).getVisibility());
    }
}
