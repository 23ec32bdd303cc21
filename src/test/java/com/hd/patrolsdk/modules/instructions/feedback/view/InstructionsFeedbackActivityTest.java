package com.hd.patrolsdk.modules.instructions.feedback.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hd.patrolsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** 完成任务 (job 26): 提交 stays off until a description and a picture are given. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsFeedbackActivityTest {

    @Test
    public void submitWaitsForTextAndPicture() {
        Intent intent = new Intent().putExtra(InstructionsFeedbackActivity.BUNDLE_MESSAGE_ID, "T3")
                .putExtra(InstructionsFeedbackActivity.BUNDLE_SYSTEMINSTRUCTIONSDB, "{\"eventId\":\"T3\",\"eventType\":\"66007\"}");
        Activity a = Robolectric.buildActivity(InstructionsFeedbackActivity.class, intent).setup().get();
        assertFalse(a.findViewById(R.id.commit_btn).isEnabled());
        ((EditText) a.findViewById(R.id.des)).setText("   ");
        assertFalse(a.findViewById(R.id.commit_btn).isEnabled());
        ((EditText) a.findViewById(R.id.des)).setText("已清理通道");
        assertFalse(a.findViewById(R.id.commit_btn).isEnabled());
    }
}
