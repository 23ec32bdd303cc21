/*
 * Covers two quality screens. In the plan list, a stored plan tapped by a user opens its check
 * items with the plan's name as the title. In the main screen, a scanned code whose point field is
 * not numeric is refused with a toast that echoes the code.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.quality.B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class QualityActivityTest {

    @Test
    public void aPlanTappedInTheListOpensItsCheckItems() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalStoreSingleton.getInstance().storeUserId(7);
        B_QualityPlan_Sql db = B_QualityPlan_Sql.getInstance(RuntimeEnvironment.getApplication());
        // Earlier plans are deleted, so the one saved plan is row 0 of the list.
        db.deletePlan();
        QualityPlanE plan = new QualityPlanE();
        plan.ID = 3001;
        plan.PointID = 12;
        plan.ItemName = "大堂卫生";
        // Saves plan 3001 through the same call the download uses, with no server involved.
        db.Save_DownPlan(Arrays.asList(plan), new com.brirador.wygljava.agent.data.entity.common.ReturnCodeE());

        // Both extras are passed as 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QualityActivity.class).putExtra("ISCHECK", 0).putExtra("TYPE", 0);
        QualityActivity list = Robolectric.buildActivity(QualityActivity.class, open).setup().get();
        ListView plans = (ListView) list.findViewById(R.id.quality_plan_list);
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        Intent toItems = Shadows.shadowOf(list).getNextStartedActivity();

        QualityItems items = Robolectric.buildActivity(QualityItems.class, toItems).setup().get();
        // Opening the items screen must raise no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The item screen's title is the plan's ItemName.
        assertEquals("大堂卫生", ((TextView) items.findViewById(R.id.txvTopTitle)).getText().toString());
    }

    @Test
    public void aScannedCodeWithATextPointIDIsRefusedWithAMessage() throws Exception {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        LocalServers servers = new LocalServers();
        try {
            // Records three IDs for code 6101, so the main screen has something to show as
            // awaiting download.
            servers.records("6101", "[{\"ID\":3101},{\"ID\":3102},{\"ID\":3103}]");
            QualityMainActivity main = Robolectric.buildActivity(QualityMainActivity.class).setup().get();
            final View toDownload = main.findViewById(R.id.downCount_tv);
            // A visible download count shows the main screen has finished its request, so the scan
            // result below is not handled mid-load.
            waitFor(() -> toDownload.getVisibility() == View.VISIBLE);
            // The top button starts the scanner. Its started intent is used as the request when
            // the fake scan result is delivered.
            main.findViewById(R.id.btnTopMore).performClick();
            Intent scan = Shadows.shadowOf(main).getNextStartedActivity();
            // Fields are separated by U+221D, and the second field, A12, is not a number.
            Shadows.shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "@1\u221dA12\u221dx\u221dy"));
            // The toast repeats the whole scanned text after the format message.
            assertEquals("二维码格式不正确:@1\u221dA12\u221dx\u221dy", ShadowToast.getTextOfLatestToast());
        } finally {
            servers.stop();
        }
    }
}
