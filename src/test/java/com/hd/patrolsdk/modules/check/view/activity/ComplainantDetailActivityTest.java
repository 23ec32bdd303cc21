/*
 * Opens the complainant detail screen with a Data that carries a chat flag and a post flag, then
 * checks which buttons show and what the status line says. open puts the Data under "detail_data"
 * and runs the activity through setup, so its views exist before the asserts read them.
 */
package com.hd.patrolsdk.modules.check.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hd.patrolsdk.R;
import com.hd.restful.model.check.list.ComplaiantResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 被投诉人详情: 处理 and 不处理 while a privilege is left to take; the lone 不处理 once both are taken. */
@RunWith(RobolectricTestRunner.class)
public class ComplainantDetailActivityTest {

    private static Activity open(String chatPrivilege, String postPrivilege) {
        ComplaiantResponse.Data data = new ComplaiantResponse.Data();
        data.accName = "孙业主";
        data.chatPrivilege = chatPrivilege;
        data.postPrivilege = postPrivilege;
        return Robolectric.buildActivity(ComplainantDetailActivity.class, new Intent().putExtra("detail_data", data)).setup().get();
    }

    @Test
    public void buttonsFollowThePrivilegesLeft() {
        // Chat "1" and post "0": 处理 and 不处理 both show, the lone btn_unhandle_1 is hidden, and the
        // status line names only the posting ban.
        Activity open = open("1", "0");
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_handle).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_unhandle).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.btn_unhandle_1).getVisibility());
        assertEquals("该人员已被禁止发帖", ((TextView) open.findViewById(R.id.privilegeStatus)).getText().toString());

        // Both flags "0": only btn_unhandle_1 shows, and the status joins both bans with "/", the
        // chat ban first.
        Activity closed = open("0", "0");
        assertEquals(View.GONE, closed.findViewById(R.id.btn_handle).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.btn_unhandle).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.btn_unhandle_1).getVisibility());
        assertEquals("该人员已被禁止私聊/该人员已被禁止发帖", ((TextView) closed.findViewById(R.id.privilegeStatus)).getText().toString());
    }
}
