/*
 * Drives SignSettingFragment against the fake LocalServers. It loads one rule from HR_getWorkList
 * and checks the text of its row. Tapping the row starts SignAddressTuneActivity for a result; the
 * test feeds back a chosen place and then reads the HR_saveWorkRule request the fragment sends.
 * waitFor polls because the list fills, and the save is sent, asynchronously.
 */
package com.brirador.wygljava.fragment.signIn;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.activity.signIn.SignAddressTuneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


/** 考勤设置: each rule shows its labelled values; a place picked on the map is added to the tapped rule and saved. */
@RunWith(RobolectricTestRunner.class)
public class SignSettingFragmentTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void pickedPlaceIsAddedToTheTappedRule() throws Exception {
        servers = new LocalServers();
        // One rule, AppID 77, that already holds one location, so the picked place should become
        // the second entry.
        servers.records("HR_getWorkList", "[{\"AppID\":77,\"AppName\":\"总部考勤\",\"WorkTime\":\"09:00-18:00\",\"Wifi\":\"office-5G\","
                + "\"LocationList\":[{\"AppID\":77,\"CheckPlace\":\"静安物业中心\",\"CheckLat\":\"31.2304\",\"CheckLng\":\"121.4737\",\"Offset\":300}]}]");
        servers.records("HR_saveWorkRule", "[]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignSettingFragment fragment = new SignSettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list is found as the third child of the fragment's root view, so this depends on the
        // layout order.
        final ListView list = (ListView) ((android.view.ViewGroup) fragment.getView()).getChildAt(2);
        waitFor(() -> list.getCount() == 1);
        // Passing a null convertView makes the adapter build a fresh row for position 0.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("考勤组：总部考勤\n上下班时间：09:00-18:00\nWIFI：office-5G", row.getText().toString());

        list.performItemClick(null, 0, 0);
        Intent tune = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SignAddressTuneActivity.class.getName(), tune.getComponent().getClassName());
        // what SignAddressTuneActivity hands back for the chosen place
        Intent place = new Intent().putExtra("CheckPlace", "静安寺站").putExtra("CheckAddress", "南京西路1688号")
                .putExtra("CheckLat", "31.2235").putExtra("CheckLng", "121.4456");
        // Hands the place back as if the started activity had returned RESULT_OK. This is what
        // triggers the save request.
        Shadows.shadowOf(host).receiveResult(tune, Activity.RESULT_OK, place);
        waitFor(() -> servers.last("HR_saveWorkRule") != null);

        // last returns the most recent request body recorded for that call.
        JSONObject saved = servers.last("HR_saveWorkRule");
        assertEquals(77, saved.getIntValue("AppID"));
        JSONArray places = saved.getJSONArray("LocationList");
        // Index 0 keeps the existing place and index 1 is the new one; its latitude stays a
        // string.
        assertEquals(2, places.size());
        assertEquals("静安寺站", places.getJSONObject(1).getString("CheckPlace"));
        assertEquals("31.2235", places.getJSONObject(1).getString("CheckLat"));
    }
}
