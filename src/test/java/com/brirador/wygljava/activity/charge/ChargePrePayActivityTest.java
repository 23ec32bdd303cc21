/*
 * Checks that ChargePrePayActivity, opened on its second tab, first sends the user to pick an
 * owner and shows the turn fragment once that pick returns.
 */
package com.brirador.wygljava.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.fragment.charge.ChargePrePayTurnFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargePrePayActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    /** 预收款结转页签打开: 先选业主, 选好后显示结转页 */
    @Test
    public void turnTabOpensAfterTheOwnerIsPicked() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        servers = new LocalServers();
        // PageIndex 1 asks for the tab at index 1, the one asserted below.
        Activity activity = Robolectric.buildActivity(ChargePrePayActivity.class, new Intent().putExtra("PageIndex", 1)).setup().get();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeSearchByHouseTreeActivity.class.getName(), search.getComponent().getClassName());

        // Returns the search result as if an owner and a house were picked: customer 3001, house
        // 7001.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("CustomerID", 3001L).putExtra("CustomerName", "李明").putExtra("HouseID", 7001L).putExtra("HouseName", "1幢101"));
        // Runs pending main-looper work so the result has been handled before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        // The first fragment in the manager must be the turn page, not another tab's.
        assertTrue(((ChargePrePayActivity) activity).getSupportFragmentManager().getFragments().get(0) instanceof ChargePrePayTurnFragment);
    }
}
