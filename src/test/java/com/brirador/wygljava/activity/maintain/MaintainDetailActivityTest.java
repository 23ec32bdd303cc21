/*
 * Opens a maintenance task by ID against a canned detail record and waits for its content. It then
 * marks the task finished with an abnormal result and a remark. The test checks what the
 * completion request carries and that the screen closes with RESULT_OK.
 */
package com.brirador.wygljava.activity.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaintainDetailActivityTest {

    @Test
    public void aPendingMaintenanceIsShownAndCompletedAsAbnormalWithItsRemark() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            servers.records("203031", "[{\"ID\":3301,\"EquipName\":\"1号生活水泵\",\"EquipCode\":\"SB-001\",\"ClassCycName\":\"月保养\",\"Status\":\"1\","
                    + "\"FinishStatusName\":\"待保养\",\"MaintainContent\":\"紧固、润滑、除锈\"}]");
            // Gives the completion call an empty record list to answer with, so btnFinish has a
            // reply to handle.
            servers.records("203032", "[]");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintainDetailActivity.class).putExtra("extra_maintain_id", 3301L);
            final MaintainDetailActivity screen = Robolectric.buildActivity(MaintainDetailActivity.class, intent).setup().get();
            final TextView content = (TextView) screen.findViewById(R.id.tv_content);
            // The content text starts empty, so its first non-empty value marks the loaded detail.
            // The loop gives up after 500 rounds of idling plus 10 ms.
            for (int i = 0; i < 500 && content.getText().length() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("紧固、润滑、除锈", content.getText().toString());
            assertEquals("1号生活水泵", ((TextView) screen.findViewById(R.id.tv_equip_name)).getText().toString());

            // The abnormal finish option is expected to be sent as FinishStatus 2.
            screen.findViewById(R.id.rbFinishError).performClick();
            ((EditText) screen.findViewById(R.id.txtRemark)).setText("轴承异响，已报修");
            screen.findViewById(R.id.btnFinish).performClick();
            // Finishing follows the server's reply, so the test keeps idling until isFinishing
            // turns true or the rounds run out.
            for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            JSONObject sent = servers.last("203032");
            // The ID goes out as a string equal to the extra_maintain_id value passed in the
            // intent.
            assertEquals("3301", sent.getString("ID"));
            assertEquals("2", sent.getString("FinishStatus"));
            assertEquals("轴承异响，已报修", sent.getString("Remark"));
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        } finally {
            servers.stop();
        }
    }
}
