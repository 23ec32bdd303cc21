package com.hd.patrolsdk.modules.chat.view.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.brirador.wygljava.LocalServers;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.database.manager.DatabaseManager;
import com.hd.patrolsdk.database.manager.login.CurrentUserManager;
import com.hd.patrolsdk.database.model.login.CurrentUserDB;
import com.hd.restful.model.bean.ImUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A conversation opened from the chat list (job 20) shows each of its messages once, also when it holds a single one. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    private static void receive(String from, String text, long time) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new EMTextMessageBody(text));
        m.setMsgId("m-" + from + "-" + time);
        m.setMsgTime(time);
        m.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().saveMessage(m);
    }

    private static int shown(String owner) {
        ImUser user = new ImUser();
        user.imUuid = owner;
        user.nickName = "王女士";
        // as the chat list row opens it
        Intent intent = new Intent().putExtra("toChatUser", owner).putExtra("chatType", EMMessage.ChatType.Chat)
                .putExtra("imUser", (Parcelable) user).putExtra("checkRelation", true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        return ((RecyclerView) chat.findViewById(R.id.chat_msg_list)).getAdapter().getItemCount();
    }

    @Test
    public void messagesShowOnce() throws Exception {
        servers = new LocalServers();
        DatabaseManager.get().openUserDB(RuntimeEnvironment.getApplication(), "zhangsan");
        CurrentUserManager.get().insertCurrentUser(new CurrentUserDB(null, "tok-1", "zhangsan", null, null, null, null, null, null, null, 0L));
        long now = System.currentTimeMillis();
        // owners of their own, so conversations of other tests do not count
        String one = "im_one_" + now;
        String two = "im_two_" + now;
        receive(one, "快递柜坏了取不出件", now - 300000);
        receive(two, "师傅，我家厨房水管漏水了", now - 120000);
        receive(two, "能今天下午来修吗？", now - 60000);

        assertEquals(1, shown(one));
        assertEquals(2, shown(two));
    }
}
