/*
 * Drives the door list and door screens against local HTTP servers that answer the community
 * convert call and the door list. The test taps the listed door, follows to the door screen and
 * presses the open button. It then waits until the status text leaves 正在开门 and expects 开门失败,
 * because this door cannot actually be opened here.
 */
package com.brirador.wygljava.mvpmodule.bleOpenDoor;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.open;
import static com.brirador.wygljava.activity.colleague.ColleagueScreens.tap;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 选择门禁: a door of the community opens 一键开门; a lock that is out of reach is told as a failure. */
@RunWith(RobolectricTestRunner.class)
public class BleDoorListActivityTest {
    /**
     * Created inside the test itself, so tearDown stops whatever the test started.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void aDoorOutOfReachIsNotShownAsOpened() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/hgj/community/convert", "{\"code\":\"0\",\"data\":{\"porjectId\":88,\"accessToken\":\"hgj-1\"}}");
        servers.reply("/api/hgj/door/list", "{\"code\":\"0\",\"data\":[{\"id\":1,\"name\":\"北门\","
                + "\"props\":{\"sn\":\"SN01\",\"mac\":\"AA:BB:CC:DD:EE:01\",\"type\":\"1\",\"ekey\":\"k1\"}}]}");
        BleDoorListActivity doors = Robolectric.buildActivity(BleDoorListActivity.class).setup().get();
        tap(doors, "北门");
        // open follows the intent the tap started and returns the door screen it launches.
        BleOpenDoorActivity door = open(doors);

        door.findViewById(R.id.wv_open_door).performClick();
        TextView state = door.findViewById(R.id.tv_open_door);
        // waitFor polls until the in-progress label is replaced, so the assertion reads the
        // outcome rather than the label.
        ServiceDetailTest.waitFor(() -> !"正在开门".equals(state.getText().toString()));
        assertEquals("开门失败", state.getText().toString());
    }
}
