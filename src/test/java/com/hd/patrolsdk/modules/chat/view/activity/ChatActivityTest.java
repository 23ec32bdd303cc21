/*
 * Opens ChatActivity the way the chat list does, with conversations seeded as received text
 * messages in the IM client's local store. Each test uses an owner id ending in the current time,
 * so conversations from other tests do not count. The camera tests follow the full result chain:
 * chat starts CameraActivity, the camera starts the device capture intent, the test writes the
 * file the device would write, then each result is handed back in turn. Every test opens the
 * "zhangsan" user database and inserts a current user before any chat opens.
 */
package com.hd.patrolsdk.modules.chat.view.activity;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.text;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolCamera.ConfigCamera;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A conversation opened from the chat list shows each of its messages once, also when it holds a single one;
 * its 拍摄 records a video and sends it, or takes a photo that the chat then shows; a new owner's chat opens its panels and sends the first message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private LocalServers servers;

    @Before
    public void setUp() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Stores an incoming text message. The id is built from sender and time, so the messages of
     * one test never share an id.
     */
    private static void receive(String from, String text, long time) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new EMTextMessageBody(text));
        m.setMsgId("m-" + from + "-" + time);
        m.setMsgTime(time);
        m.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().saveMessage(m);
    }

    private static ChatActivity open(String owner) {
        ImUser user = new ImUser();
        user.imUuid = owner;
        user.nickName = "王女士";
        // as the chat list row opens it
        Intent intent = new Intent().putExtra("toChatUser", owner).putExtra("chatType", EMMessage.ChatType.Chat)
                .putExtra("imUser", (Parcelable) user).putExtra("checkRelation", true);
        // setup() runs create, start and resume, so the list is filled on return.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Counts adapter items rather than laid-out rows, so every message counts whatever the screen
     * size.
     */
    private static int shown(String owner) {
        return ((RecyclerView) open(owner).findViewById(R.id.chat_msg_list)).getAdapter().getItemCount();
    }

    @Test
    public void messagesShowOnce() throws Exception {
        long now = System.currentTimeMillis();
        // owners of their own, so conversations of other tests do not count
        String one = "im_one_" + now;
        String two = "im_two_" + now;
        receive(one, "快递柜坏了取不出件", now - 300000);
        receive(two, "师傅，我家厨房水管漏水了", now - 120000);
        receive(two, "能今天下午来修吗？", now - 60000);

        // One message gives 1 item and two give 2, so no message is shown twice.
        assertEquals(1, shown(one));
        assertEquals(2, shown(two));
    }

    @Test
    public void aMessageWithANumberInBracketsShowsAsWritten() throws Exception {
        String owner = "im_number_" + System.currentTimeMillis();
        // The bracketed number has the same shape as the emoji codes of LimitInputFilterTest, yet
        // must show as written.
        receive(owner, "我家是[10086]室", System.currentTimeMillis() - 60000);
        ChatActivity chat = open(owner);
        ShadowLooper.idleMainLooper();
        assertTrue(text(chat.getWindow().getDecorView(), "我家是[10086]室").isShown());
    }

    @Test
    public void aNewOwnerChatOpensItsPanelAndSendsTheFirstMessage() throws Exception {
        // an owner picked in the address book, never written to
        String owner = "im_new_" + System.currentTimeMillis();
        ChatActivity chat = open(owner);
        // 更多 opens the panel, and 拍摄 must be visible after the looper runs.
        chat.findViewById(R.id.msg_more).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(text(chat.getWindow().getDecorView(), "拍摄").isShown());

        ((TextView) chat.findViewById(R.id.msg_edit)).setText("您好，我是管家张三");
        chat.findViewById(R.id.send_msg).performClick();
        // The typed text becomes the last message of the new owner's conversation.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(owner).getLastMessage();
        assertEquals("您好，我是管家张三", ((EMTextMessageBody) sent.getBody()).getMessage());
    }

    @Test
    public void cameraRecordsAVideoAndSendsIt() throws Exception {
        // Both permissions are granted first so the camera flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        long now = System.currentTimeMillis();
        String owner = "im_video_" + now;
        receive(owner, "门口的垃圾还没清走", now - 60000);
        ChatActivity chat = open(owner);
        chat.findViewById(R.id.msg_more).performClick();
        ShadowLooper.idleMainLooper();
        ((View) text(chat.getWindow().getDecorView(), "拍摄").getParent()).performClick();
        // The 拍摄 cell starts CameraActivity. The camera is then built from that same intent, as
        // the system would do.
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        Activity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // CameraActivity shows a dialog offering 录像 and 拍照. 录像 must start the device's video
        // capture.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录像").performClick();
        Intent device = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, device.getAction());
        // the device's camera app records into the file it was given
        File video = new File(ConfigCamera.BASE_DIR, ((Uri) device.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // The video file only needs to exist with content. 2048 bytes are enough.
        Files.write(video.toPath(), new byte[2048]);
        shadowOf(cam).receiveResult(device, Activity.RESULT_OK, null);
        // The device result goes to the camera first. The camera's own result code and intent are
        // then handed to the chat, which sends the video.
        shadowOf(chat).receiveResult(camera, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());

        EMMessage sent = EMClient.getInstance().chatManager().getConversation(owner).getLastMessage();
        assertEquals(EMMessage.Type.VIDEO, sent.getType());
        // The sent message is a video whose local path is the file written above.
        assertEquals(video.getAbsolutePath(), ((EMVideoMessageBody) sent.getBody()).getLocalUrl());
    }

    @Test
    public void cameraTakesAPhotoAndTheChatShowsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        String owner = "im_photo_" + System.currentTimeMillis();
        ChatActivity chat = open(owner);
        chat.findViewById(R.id.msg_more).performClick();
        ShadowLooper.idleMainLooper();
        ((View) text(chat.getWindow().getDecorView(), "拍摄").getParent()).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent device = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.getAction());
        // the device's camera app writes the photo into the file it was given
        File photo = new File(ConfigCamera.BASE_DIR, ((Uri) device.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // Unlike the video, the photo is a real 64 x 48 JPEG, because the chat shows it as an
        // image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(cam).receiveResult(device, Activity.RESULT_OK, null);
        shadowOf(chat).receiveResult(camera, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        ShadowLooper.idleMainLooper();

        RecyclerView list = chat.findViewById(R.id.chat_msg_list);
        // The conversation is new, so the photo is its only row, and that row shows the image
        // view.
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.msg_image).isShown());
    }
}
