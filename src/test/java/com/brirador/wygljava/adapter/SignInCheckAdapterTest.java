/*
 * Exercises the private sign-in rules of SignInCheckAdapter through reflection. It checks the
 * result code of a check at a given moment, and the check type chosen from the configured WIFI and
 * place lists. The moment is fixed by writing the private systemTime field before each call, so
 * results never depend on the real clock. The WIFI and place lists come from the CheckE passed to
 * the constructor, so each test builds its own adapter.
 */
package com.brirador.wygljava.adapter;

import com.brirador.wygljava.agent.data.entity.signIn.CheckE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckInfoE;
import com.brirador.wygljava.agent.data.entity.signIn.PlaceE;
import com.brirador.wygljava.agent.data.entity.signIn.WifiE;
import com.brirador.wygljava.agent.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The sign-in rules: the time window of a check (normal, late, early leave, missing) and the place
 * or WIFI it is made from.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInCheckAdapterTest {

    /**
     * Builds one check record whose window runs from 08:00 to 12:00 on the same day. Going by the
     * asserted results, InOff 1 behaves as clocking in and 0 as clocking off.
     */
    private static CheckInfoE clock(int inOff, String workTime) {
        CheckInfoE t = new CheckInfoE();
        t.InOff = inOff;
        t.CheckDate = "2026-03-05";
        t.WorkTime = workTime;
        t.WorkTimeBegin = "2026-03-05 08:00:00";
        t.WorkTimeEnd = "2026-03-05 12:00:00";
        return t;
    }

    /**
     * Invokes a private method that takes one CheckInfoE and unboxes its Integer result; a renamed
     * method or changed signature fails with NoSuchMethodException.
     */
    private static int call(SignInCheckAdapter adp, String method, CheckInfoE t) throws Exception {
        Method m = SignInCheckAdapter.class.getDeclaredMethod(method, CheckInfoE.class);
        m.setAccessible(true);
        return (Integer) m.invoke(adp, t);
    }

    /**
     * Pins the adapter's "now" by writing systemTime in epoch milliseconds, then asks for the
     * local check result.
     */
    private static int resultAt(SignInCheckAdapter adp, CheckInfoE t, String now) throws Exception {
        Field f = SignInCheckAdapter.class.getDeclaredField("systemTime");
        f.setAccessible(true);
        f.setLong(adp, DataUtils.getDate(now).getTime());
        return call(adp, "setCheckResultLocal", t);
    }

    @Test
    public void checkResultFollowsTheWorkTime() throws Exception {
        SignInCheckAdapter adp = new SignInCheckAdapter(RuntimeEnvironment.getApplication(), new CheckE(), new ArrayList<CheckInfoE>());
        CheckInfoE in = clock(1, "09:00");
        // Result codes as asserted here: -1 before the window opens, 0 on time, 1 late, 2 early
        // leave, 3 missing.
        assertEquals("before the window", -1, resultAt(adp, in, "2026-03-05 07:59:00"));
        assertEquals("on time", 0, resultAt(adp, in, "2026-03-05 09:00:30"));
        // With WorkTime 09:00, a check 30 seconds past still counts as on time, while 90 seconds
        // past is late.
        assertEquals("late after the minute of grace", 1, resultAt(adp, in, "2026-03-05 09:01:30"));
        // 12:30 is past WorkTimeEnd 12:00, so the clock-in counts as missing rather than late.
        assertEquals("missing after the window", 3, resultAt(adp, in, "2026-03-05 12:30:00"));
        CheckInfoE out = clock(0, "11:00");
        // Clocking off at 10:00, before WorkTime 11:00, is early leave; at 11:30 it is a normal
        // off-work check.
        assertEquals("early leave", 2, resultAt(adp, out, "2026-03-05 10:00:00"));
        assertEquals("off work", 0, resultAt(adp, out, "2026-03-05 11:30:00"));
        // formatWorkTime joins a clock time to the check day; a last argument of 1 moves it to the
        // following day, so 02:00 becomes 02:00 of the next day.
        assertEquals("next-day shift", DataUtils.getDate("2026-03-06 02:00:00").getTime(),
                SignInCheckAdapter.formatWorkTime("02:00", "2026-03-05", 1).getTime());
    }

    @Test
    public void checkTypeIsWifiThenPlaceWithinItsRadiusElseOutside() throws Exception {
        CheckE checkE = new CheckE();
        WifiE wifi = new WifiE();
        wifi.AppID = 3;
        wifi.WifiSsid = "office";
        wifi.WifiMacAddress = "AA:BB:CC:DD:EE:FF";
        checkE.WifiList.add(wifi);
        PlaceE place = new PlaceE();
        place.AppID = 3;
        place.CheckPlace = "总部";
        place.CheckLat = "31.2304";
        place.CheckLng = "121.4737";
        place.Offset = 200;
        checkE.LocationList.add(place);
        SignInCheckAdapter adp = new SignInCheckAdapter(RuntimeEnvironment.getApplication(), checkE, new ArrayList<CheckInfoE>());

        CheckInfoE t = new CheckInfoE();
        // The device MAC is given in lower case yet matches the upper-case WifiMacAddress, so the
        // match ignores case. A WIFI match gives type 1 and copies the SSID into CheckWIFILocal.
        t.CheckWIFIIPLocal = "aa:bb:cc:dd:ee:ff";
        assertEquals(1, call(adp, "setCheckTypeLocal", t));
        assertEquals("office", t.CheckWIFILocal);

        t = new CheckInfoE();
        t.CheckAddressLocal = "人民广场";
        t.LatitudeLocal = 31.2310;  // about 70 m away
        t.LongitudeLocal = 121.4740;
        // With no WIFI value, a position within the place's 200 m Offset gives type 2 and fills
        // CheckPlaceLocal with the place name.
        assertEquals(2, call(adp, "setCheckTypeLocal", t));
        assertEquals("总部", t.CheckPlaceLocal);

        t.LatitudeLocal = 31.2404;  // about 1.1 km away
        // CheckPlaceLocal is reset first, so the assertion below shows that an outside check (type
        // 3) leaves it unset instead of keeping the earlier name.
        t.CheckPlaceLocal = null;
        assertEquals(3, call(adp, "setCheckTypeLocal", t));
        assertEquals(null, t.CheckPlaceLocal);
    }
}
