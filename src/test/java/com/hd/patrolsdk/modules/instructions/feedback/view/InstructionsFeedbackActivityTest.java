/*
 * Exercises the task-completion screen, opened with a message id and a JSON event under the
 * activity's bundle keys. The first test checks that commit stays disabled with no text, with
 * blanks only, and with text but no picture. The second test signs a user in and scripts the
 * upload and finish endpoints on LocalServers. It then picks a photo through the + cell and the
 * popup's album button, answers the picker with a real JPEG path, confirms, and waits for the
 * activity to finish before reading the recorded requests.
 */
package com.hd.patrolsdk.modules.instructions.feedback.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 完成任务: 提交 stays off until a description and a picture are given; then the photo is uploaded and the task finished. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsFeedbackActivityTest {

    /**
     * The event JSON's eventId matches the message id "T3".
     */
    private static Intent task() {
        return new Intent().putExtra(InstructionsFeedbackActivity.BUNDLE_MESSAGE_ID, "T3")
                .putExtra(InstructionsFeedbackActivity.BUNDLE_SYSTEMINSTRUCTIONSDB, "{\"eventId\":\"T3\",\"eventType\":\"66007\"}");
    }

    @Test
    public void submitWaitsForTextAndPicture() {
        Activity a = Robolectric.buildActivity(InstructionsFeedbackActivity.class, task()).setup().get();
        assertFalse(a.findViewById(R.id.commit_btn).isEnabled());
        ((EditText) a.findViewById(R.id.des)).setText("   ");
        // Three spaces alone don't enable commit, so the description must contain more than
        // whitespace.
        assertFalse(a.findViewById(R.id.commit_btn).isEnabled());
        ((EditText) a.findViewById(R.id.des)).setText("已清理通道");
        // Text without a picture still leaves commit disabled.
        assertFalse(a.findViewById(R.id.commit_btn).isEnabled());
    }

    /**
     * Searches depth first, the view itself before its children in index order, and returns the
     * first TextView whose text equals the given string, or null when none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void pictureIsUploadedAndTheTaskFinished() throws Exception {
        LocalServers servers = new LocalServers();
        // With no @After in this class, the finally block stops the servers even when an assertion
        // fails.
        try {
            DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
            CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
            // The URL returned here is what the finish request must later carry as finishPicUrl.
            servers.reply("/api/image/uploadImageByAttachment", "{\"code\":\"00000\",\"message\":\"\",\"data\":\"http://img/T3-1.jpg\"}");
            servers.reply("/api/patrolapi/patrolEventTask/finishEventStatus", "{\"code\":\"00000\",\"message\":\"\",\"data\":\"ok\"}");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity a = Robolectric.buildActivity(InstructionsFeedbackActivity.class, task()).setup().get();
            ((EditText) a.findViewById(R.id.des)).setText("已清理通道内杂物");

            // + -> 从相册选择 -> the picker's choice
            withText(a.findViewById(R.id.upload_layout), "+").performClick();
            // The + cell opens a PopupWindow, and its btn_photo starts the album picker.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.btn_photo).performClick();
            File photo = new File(a.getCacheDir(), "done.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // An 8×8 bitmap compressed to JPEG at quality 80 gives a small, real, decodable
                // image file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(photo.getAbsolutePath());
            // Answers the activity the album button started with a string list of paths under
            // "picker_result".
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", chosen));
            // With both a description and a picture present, commit is now enabled.
            assertTrue(a.findViewById(R.id.commit_btn).isEnabled());

            a.findViewById(R.id.commit_btn).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.bt_confirm).performClick();
            // The same polling as elsewhere: up to 200 rounds of draining the main looper and
            // sleeping 25 ms until the activity finishes.
            for (int i = 0; i < 200 && !a.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertTrue(a.isFinishing());
            String finish = null;
            boolean uploaded = false;
            // The scan runs under the list's lock; any upload request sets the flag, and the last
            // finish request is kept.
            synchronized (servers.requests) {
                for (String r : servers.requests) {
                    if (r.startsWith("POST /api/image/uploadImageByAttachment ")) uploaded = true;
                    if (r.startsWith("POST /api/patrolapi/patrolEventTask/finishEventStatus ")) finish = r;
                }
            }
            assertTrue(uploaded);
            // The finish body must carry the uploaded image URL and the typed description as
            // handleDetail.
            assertTrue(finish, finish.contains("\"finishPicUrl\":\"http://img/T3-1.jpg\"") && finish.contains("\"handleDetail\":\"已清理通道内杂物\""));
        } finally {
            servers.stop();
        }
    }
}
