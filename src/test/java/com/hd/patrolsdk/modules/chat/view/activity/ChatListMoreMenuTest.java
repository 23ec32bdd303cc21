/*
 * Robolectric tests for ChatListNewActivity, each backed by LocalServers stubbing the session list
 * and, for the menu test, the duty status. openSheet taps the top-right button, drains the main
 * looper and returns the last popup window the application shadow recorded. The first test checks
 * the sheet's rows and the activities they start. The second saves a received message, counts the
 * list rows, opens and closes a chat with another user without sending anything, and expects the
 * same count on resume. The third destroys the list, opens a chat, reports a disconnect with code
 * 206, and passes if nothing throws.
 */
package com.hd.patrolsdk.modules.chat.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.patrolsdk.modules.chat.tool.ChatClient;
import com.hd.patrolsdk.modules.problem.view.activity.ProblemDatabaseActivity;
import com.hd.patrolsdk.modules.status.view.actvity.DutyStatusActivity;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat list's 更多 opens its sheet, whose rows lead to duty status and the problems database; the list
 * comes back from an owner's chat left without a message; once closed it is told nothing more of the chat connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListMoreMenuTest {
    /**
     * Stopped in tearDown, so every test must assign it before anything can fail.
     */
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    private static PopupWindow openSheet(Activity chat) {
        chat.findViewById(R.id.tv_top_right).performClick();
        // Idling lets any work the click posted run before the latest popup is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void moreSheetLeadsToDutyStatusAndProblems() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/propertyapi/pm/imDataRoaming/querySessionList", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"refreshId\":\"1\",\"sessionList\":\"[]\"}}");
        servers.reply("/api/propertyapi/pm/getDutyStatus", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"status\":\"ONDUTY\"}}");
        Activity chat = Robolectric.buildActivity(ChatListNewActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        PopupWindow sheet = openSheet(chat);
        ListView rows = sheet.getContentView().findViewById(R.id.list_view);
        // The sheet's cancel row is hidden in this menu.
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.cancel).getVisibility());
        // Row views come straight from the adapter; row 0 must be titled with the duty_status
        // string.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(chat.getString(R.string.duty_status), ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Clicking row 0 must start DutyStatusActivity and dismiss the sheet.
        rows.performItemClick(first, 0, 0);
        assertEquals(DutyStatusActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sheet.isShowing());

        // A fresh sheet is opened because the first one was dismissed; row 2 of it leads to
        // ProblemDatabaseActivity.
        sheet = openSheet(chat);
        rows = sheet.getContentView().findViewById(R.id.list_view);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        assertEquals(ProblemDatabaseActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnsFromAChatLeftWithoutAMessage() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/propertyapi/pm/imDataRoaming/querySessionList", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"refreshId\":\"1\",\"sessionList\":\"[]\"}}");
        // A signed-in user is set up before the list starts.
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // Suffixing the sender and message id with the current time keeps them distinct from
        // anything saved earlier.
        long now = System.currentTimeMillis();
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom("im_talked_" + now);
        m.addBody(new EMTextMessageBody("电梯停了"));
        m.setMsgId("m-talked-" + now);
        // A text received one minute ago in a one-to-one chat, saved locally so the list has a
        // conversation to show.
        m.setMsgTime(now - 60000);
        m.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().saveMessage(m);
        ActivityController<ChatListNewActivity> list = Robolectric.buildActivity(ChatListNewActivity.class).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView.Adapter<?> rows = ((RecyclerView) list.get().findViewById(R.id.chat_list)).getAdapter();
        // Row count before the silent chat; it must be the same after returning.
        int shown = rows.getItemCount();

        // an owner's chat from the address book, left without sending anything
        list.pause();
        // The other party is passed as a Parcelable ImUser extra, alongside its id and a
        // one-to-one chat type.
        ImUser owner = new ImUser();
        owner.imUuid = "im_silent_" + now;
        owner.nickName = "刘先生";
        // The chat goes through its whole lifecycle with no message sent while the list is paused.
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("toChatUser", owner.imUuid)
                .putExtra("chatType", EMMessage.ChatType.Chat).putExtra("imUser", (Parcelable) owner)).setup().pause().stop().destroy();
        // Idling after resume runs any refresh the list posted before the rows are counted again.
        list.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(shown, rows.getItemCount());
    }

    @Test
    public void closedListIsNotToldOfTheAccountSignedInElsewhere() throws Exception {
        servers = new LocalServers();
        servers.reply("/api/propertyapi/pm/imDataRoaming/querySessionList", "{\"code\":\"00000\",\"message\":\"\",\"data\":{\"refreshId\":\"1\",\"sessionList\":\"[]\"}}");
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        // The list goes through its whole lifecycle and is destroyed before the connection event
        // is raised.
        Robolectric.buildActivity(ChatListNewActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        // later an owner's chat is on the screen when the account signs in on another device
        ImUser owner = new ImUser();
        owner.imUuid = "im_owner_" + System.currentTimeMillis();
        owner.nickName = "刘先生";
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("toChatUser", owner.imUuid)
                .putExtra("chatType", EMMessage.ChatType.Chat).putExtra("imUser", (Parcelable) owner)).setup();
        // The code 206 is passed as given. The test has no assertion and fails only if handling
        // the disconnect throws, either here or in the work drained below.
        ChatClient.get().onDisconnected(206);
        // errorCode is static, so it is reset to keep this code from reaching later tests.
        ChatClient.errorCode = 0;
        ShadowLooper.idleMainLooper();
    }
}
