/*
 * Opens a colleague's card with a UserId extra and checks that the screen asks code 9007 for that
 * user and shows the returned profile. A second case drops SexName from the reply and still
 * expects the phone to appear.
 */
package com.brirador.wygljava.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.service.ServiceDetailTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A colleague's card, as the colleague list opens it: the server's profile of that user, and a way back. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void colleagueProfileIsShownAndClosed() throws Exception {
        servers = new LocalServers();
        servers.records("9007", "[{\"UserId\":4002,\"UserName\":\"王丽\",\"SexName\":\"女\",\"MobilePhone\":\"13700000002\",\"Account\":\"wangli\"}]");
        // The int extra 4002 must reach the 9007 request as QueryUserID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class).putExtra("UserId", 4002);
        ContactInfoActivity screen = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        TextView phone = screen.findViewById(R.id.txvMobilePhone);
        ServiceDetailTest.waitFor(() -> "13700000002".equals(phone.getText().toString()));
        assertEquals("4002", servers.last("9007").getString("QueryUserID"));
        // The reply has no email field, and the screen shows "无" in its place.
        assertEquals("无", ((TextView) screen.findViewById(R.id.txvEmail)).getText().toString());

        // The back control has to be laid out before it is clicked.
        assertTrue(screen.findViewById(R.id.back_LL).getHeight() > 0);
        screen.findViewById(R.id.back_LL).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void profileWithoutSexIsShown() throws Exception {
        servers = new LocalServers();
        // SexName is left out. The phone still being shown means the rest of the profile binds
        // without it.
        servers.records("9007", "[{\"UserId\":4003,\"UserName\":\"赵工\",\"MobilePhone\":\"13700000003\",\"Account\":\"zhaogong\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class).putExtra("UserId", 4003);
        ContactInfoActivity screen = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        TextView phone = screen.findViewById(R.id.txvMobilePhone);
        ServiceDetailTest.waitFor(() -> "13700000003".equals(phone.getText().toString()));
    }
}
