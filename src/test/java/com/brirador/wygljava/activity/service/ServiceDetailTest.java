package com.brirador.wygljava.activity.service;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brirador.wygljava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A service order opens on its detail page, with the progress and follow-up pages beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {

    @Test
    public void orderOpensWithItsDetailProgressAndFollowPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetail.class);
        intent.putExtra("ServiceID", 42L);
        ServiceDetail activity = Robolectric.buildActivity(ServiceDetail.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(42L, activity.ServiceID);
        int pages = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                pages++;
            }
        }
        assertEquals(3, pages);
        assertNotNull(activity.findViewById(R.id.lnlStep1));
        activity.getServiceFollowFragment().setFollowVisible("4");
    }
}
