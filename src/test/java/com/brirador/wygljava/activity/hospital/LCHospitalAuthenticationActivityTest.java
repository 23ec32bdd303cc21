/*
 * Tests the hospital authentication screen against a local /apiCode endpoint whose canned answer
 * the test switches between steps. On start the screen sends the status request 104091. An answer
 * of 0 shows the terms panel ll_wrapper; there the login button sends nothing until both agreement
 * rows are tapped, then sends 104090 and opens WebViewActivity with a token appended to the
 * EXTRA_URL value. An answer of 1 skips the panel and opens the page at once.
 */
package com.brirador.wygljava.activity.hospital;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/** 蓝湾医院 (7748): not yet authorized, the user agrees to both terms and authorizes (104091, then 104090); the hospital page opens. */
@RunWith(RobolectricTestRunner.class)
public class LCHospitalAuthenticationActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The app server's answer: NWRespCode 1 (authorized) or 0. */
    private static String answer(String code, int auth) {
        // Builds the JSON envelope the screen reads. The code goes into Response.Head.NWCode, and
        // auth goes into Data.NWRespCode as a string, with an empty NWErrMsg.
        return "{\"Response\":{\"Head\":{\"NWCode\":\"" + code + "\"},\"Data\":{\"NWRespCode\":\"" + auth + "\",\"NWErrMsg\":\"\"}}}";
    }

    /** A tap as a finger makes it: ButterKnife takes the next tap once the main looper has run. */
    private static void tap(View v) {
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int sent(String code) {
        int n = 0;
        // Counts recorded requests to /apiCode whose text names the given code. A status check
        // sent twice would give 2 and fail the exact assertions below.
        for (String r : servers.requests) if (r.contains("/apiCode") && r.contains("\"NWCode\":\"" + code + "\"")) n++;
        return n;
    }

    @Test
    public void agreeingToBothTermsAuthorizesAndOpensTheHospital() throws Exception {
        servers = new LocalServers();
        servers.reply("/apiCode", answer("104091", 0));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LCHospitalAuthenticationActivity.class);
        it.putExtra(LCHospitalAuthenticationActivity.EXTRA_URL, "https://hospital.example/h5/index");
        final LCHospitalAuthenticationActivity a = Robolectric.buildActivity(LCHospitalAuthenticationActivity.class, it).setup().get();
        // The panel becoming visible marks that the status answer of 0 has been handled.
        waitFor(() -> a.findViewById(R.id.ll_wrapper).getVisibility() == View.VISIBLE);
        assertEquals(1, sent("104091"));

        tap(a.findViewById(R.id.tv_auth_login));
        assertEquals("nothing is sent before both terms are agreed", 0, sent("104090"));

        // The answer is switched before the agreement taps, so the authorization request, which is
        // the next /apiCode call, gets NWRespCode 1.
        servers.reply("/apiCode", answer("104090", 1));
        tap(a.findViewById(R.id.ll_agree_public_info));
        tap(a.findViewById(R.id.ll_agree_personal_info));
        tap(a.findViewById(R.id.tv_auth_login));
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(1, sent("104090"));
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The given URL has no query, so the token is joined with '?'. In the second test the URL
        // already has a query, and the token follows '&'.
        assertTrue(web.getStringExtra("matterUrl"), web.getStringExtra("matterUrl").startsWith("https://hospital.example/h5/index?token="));
    }

    @Test
    public void anAuthorizedUserGoesStraightToTheHospital() throws Exception {
        servers = new LocalServers();
        servers.reply("/apiCode", answer("104091", 1));
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LCHospitalAuthenticationActivity.class);
        it.putExtra(LCHospitalAuthenticationActivity.EXTRA_URL, "https://hospital.example/h5/index?from=app");
        final LCHospitalAuthenticationActivity a = Robolectric.buildActivity(LCHospitalAuthenticationActivity.class, it).setup().get();
        waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);

        assertTrue(Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("matterUrl").startsWith("https://hospital.example/h5/index?from=app&token="));
        // For an authorized user the terms panel stays hidden, and the null check shows that
        // exactly one activity was started.
        assertEquals(View.GONE, a.findViewById(R.id.ll_wrapper).getVisibility());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }
}
