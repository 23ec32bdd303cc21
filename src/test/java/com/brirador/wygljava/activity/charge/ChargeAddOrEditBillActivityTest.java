/*
 * Checks the invoice title screen in add and edit modes against a canned answer to request 5171.
 * Each test loads the local store, then opens the screen with EditOrAdd and CustomerID extras. It
 * toggles company or personal and taps save. It then checks the validation toast or the fields
 * recorded in the last 5171 request, polling the main looper until the screen finishes.
 */
package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeBillAndPushE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChargeAddOrEditBillActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        // Guarded, because a test that fails before assigning servers would otherwise throw a
        // second error here.
        if (servers != null) servers.stop();
    }

    /**
     * Idles the main looper after the tap so that work the click posts, such as toasts or
     * visibility changes, has run before the assertions.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** 新增发票抬头: 公司抬头须填税号, 显示税号栏; 填好后提交抬头与税号并返回账单 */
    @Test
    public void companyBillNeedsTaxCodeThenIsSaved() throws Exception {
        // The local store is loaded before the screen is built, since the screen reads from it
        // during setup.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5171", "[{\"BillID\":63}]");
        // EditOrAdd 1 opens the add mode with no existing bill; CustomerID must be a long extra.
        Intent intent = new Intent().putExtra("EditOrAdd", 1).putExtra("CustomerID", 3001L);
        Activity activity = Robolectric.buildActivity(ChargeAddOrEditBillActivity.class, intent).setup().get();

        click(activity, R.id.cb_company);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tax_code).getVisibility());
        ((TextView) activity.findViewById(R.id.et_bill_title)).setText("杭州新光贸易有限公司");
        click(activity, R.id.btn_save);
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        // last returns null when request 5171 was never sent, so this proves the missing tax code
        // blocked the save.
        assertNull(servers.last("5171"));

        ((TextView) activity.findViewById(R.id.et_tax_code)).setText("91330100MA2YYYY02");
        click(activity, R.id.btn_save);
        // Polls up to 500 × 20 ms, about 10 s, until the save's reply arrives and the screen
        // finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        JSONObject sent = servers.last("5171");
        assertEquals("3001", sent.getString("CustomerID"));
        // A new title is sent with BillID "0"; the 63 in the canned reply does not feed into the
        // request.
        assertEquals("0", sent.getString("BillID"));
        assertEquals("杭州新光贸易有限公司", sent.getString("BillTitle"));
        assertEquals("91330100MA2YYYY02", sent.getString("CustomerTaxCode"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** 编辑公司抬头改为个人: 隐藏的旧税号不再提交, 账单按个人抬头保存 */
    @Test
    public void companyBillSwitchedToPersonalIsSavedWithoutTaxCode() throws Exception {
        // Edit mode, EditOrAdd 2, opens on bill 63 with a company title and a tax code already
        // set.
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        servers.records("5171", "[{\"BillID\":63}]");
        ChargeBillAndPushE bill = new ChargeBillAndPushE();
        bill.BillID = 63;
        bill.BillTitle = "杭州新光贸易有限公司";
        bill.CustomerTaxCode = "91330100MA2YYYY02";
        Intent intent = new Intent().putExtra("EditOrAdd", 2).putExtra("CustomerID", 3001L).putExtra("ChargeBillAndPushE", bill);
        Activity activity = Robolectric.buildActivity(ChargeAddOrEditBillActivity.class, intent).setup().get();

        click(activity, R.id.cb_personal);
        ((TextView) activity.findViewById(R.id.et_bill_title)).setText("王芳");
        click(activity, R.id.btn_save);
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        JSONObject sent = servers.last("5171");
        assertEquals("63", sent.getString("BillID"));
        assertEquals("王芳", sent.getString("BillTitle"));
        // Switching to personal hides the tax code field, and the request carries an empty string
        // rather than the old code.
        assertEquals("", sent.getString("CustomerTaxCode"));
    }
}
