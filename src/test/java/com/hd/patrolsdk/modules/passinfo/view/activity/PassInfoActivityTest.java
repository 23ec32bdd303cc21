/*
 * Opens the pass check screen with a pass uuid, against canned replies for fetching the pass,
 * uploading an image and checking the pass. The reply lists a fridge with two still to let through
 * and a sofa with none left. The test picks one fridge and tries to confirm without a photo, then
 * supplies a small JPEG through the camera result and confirms again. It then reads the recorded
 * requests: an upload must have gone out, and the check body must list only the fridge, with the
 * count picked.
 */
package com.hd.patrolsdk.modules.passinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 放行核查, opened from the pass records with the pass's uuid: items counted, photo uploaded, pass checked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class PassInfoActivityTest {
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        // the signed-in user, as PatrolSDK.setAccount keeps it (its token goes with the photo upload)
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // Rows with itemType 2 are read from rv_item_type2 and rows with itemType 3 from
        // rv_item_type3. The sofa has itemCountLeft 0.
        servers.reply("/api/propertyapi/pass/getPassInfo", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"uuid\":\"PI1\","
                + "\"passName\":\"李业主\",\"houseNum\":\"3栋201\",\"courtName\":\"阳光花园\",\"itemList\":["
                + "{\"itemName\":\"冰箱\",\"itemDesc\":\"双开门\",\"itemCount\":2,\"itemCountLeft\":2,\"itemType\":2},"
                + "{\"itemName\":\"旧沙发\",\"itemDesc\":\"已放行\",\"itemCount\":1,\"itemCountLeft\":0,\"itemType\":3}]}}");
        servers.reply("/api/image/uploadImageByAttachment", "{\"code\":\"00000\",\"message\":\"\",\"data\":\"http://img/p1.jpg\"}");
        servers.reply("/api/propertyapi/pass/checkPassInfo", "{\"code\":\"00000\",\"message\":\"\",\"data\":{}}");
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Up to 200 rounds of 25 ms: idling runs posted UI work and sleeping lets the server threads
     * answer. It returns the last check, so a timeout yields false.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * Returns the first recorded POST to exactly this path, or null if none was sent. The list is
     * read under its lock because server threads add to it.
     */
    private String request(String path) {
        synchronized (servers.requests) {
            for (String r : servers.requests) if (r.startsWith("POST " + path + " ")) return r;
        }
        return null;
    }

    @Test
    public void checksTheCountedItemsWithAnUploadedPhoto() throws Exception {
        ActivityController<PassInfoActivity> c = Robolectric.buildActivity(PassInfoActivity.class,
                new Intent().putExtra("passInfoUuid", "PI1")).setup();
        PassInfoActivity a = c.get();
        RecyclerView appliances = a.findViewById(R.id.rv_item_type2);
        assertTrue(waitFor(() -> appliances.getAdapter().getItemCount() == 1));
        // an item with nothing left to let through is not offered
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_item_type3)).getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs; the layout pass then creates the row views, so
        // child 0 exists to click.
        appliances.measure(0, 0);
        appliances.layout(0, 0, 1000, 1000);
        appliances.getChildAt(0).findViewById(R.id.tv_add).performClick();
        // Two left, minus the one just added, leaves x1.
        assertEquals("(剩余x1)", ((TextView) appliances.getChildAt(0).findViewById(R.id.tv_wait_pass)).getText().toString());

        a.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.exception_picture_must_not_empty), ShadowToast.getTextOfLatestToast());

        File photo = new File(a.getCacheDir(), "pass.jpg");
        // An 8 by 8 JPEG is written to the cache dir; its path is what the camera result returns.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        a.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera intent is answered with RESULT_PICTURE and the photo's path under the picture
        // extra.
        shadowOf(a).receiveResult(camera, CameraActivity.RESULT_PICTURE, new Intent().putExtra("picture", photo.getAbsolutePath()));
        a.findViewById(R.id.tv_confirm).performClick();

        assertTrue(waitFor(a::isFinishing));
        assertTrue(request("/api/image/uploadImageByAttachment") != null);
        String check = request("/api/propertyapi/pass/checkPassInfo");
        // The recorded line starts with the request line; the JSON body begins at the first {.
        JSONArray items = JSON.parseObject(check.substring(check.indexOf('{'))).getJSONArray("itemList");
        assertEquals(1, items.size());
        assertEquals("冰箱", items.getJSONObject(0).getString("itemName"));
        // The count sent is the one picked, 1, not the 2 from the server.
        assertEquals(1, items.getJSONObject(0).getIntValue("itemCount"));
    }
}
