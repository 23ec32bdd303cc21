/*
 * Checks the hospital picker. It lists the shops of the stored login and, on a tap, stores the
 * chosen shop and finishes with RESULT_OK. The list helper finds the screen's list by walking the
 * view tree, so the test needs no view id.
 */
package com.brirador.wygljava.activity.phpt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PickHospitalActivityTest {

    /**
     * Depth-first search that returns the first ListView under v, itself included, or null when
     * the tree holds none. On null the count assertion below fails with a NullPointerException.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** 陪护登录后选医院: 列出登录返回的医院, 选定的保存下来并以 RESULT_OK 回到登录页 */
    @Test
    public void pickedHospitalIsStored() {
        // The two shops are added in order, so list position 1 is the second one.
        BAccountLogin login = new BAccountLogin();
        login.shops = new ArrayList<BAccountLogin.Shop>();
        for (String name : new String[]{"一院", "二院"}) {
            BAccountLogin.Shop shop = new BAccountLogin.Shop();
            shop.shopName = name;
            login.shops.add(shop);
        }
        LocalStoreSingleton.getInstance().storePHLogin(login);
        // No hospital may be stored before the screen opens, so the value read at the end can only
        // come from the tap.
        assertNull(LocalStoreSingleton.getInstance().getPHHospital());
        PickHospitalActivity a = Robolectric.buildActivity(PickHospitalActivity.class).setup().get();

        ListView lv = list(a.getWindow().getDecorView());
        assertEquals(2, lv.getCount());
        // Position 1 and id 1 select the second shop, whose name is then read back from the store.
        lv.performItemClick(lv.getChildAt(1), 1, 1);

        assertEquals("二院", LocalStoreSingleton.getInstance().getPHHospital().shopName);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
    }
}
