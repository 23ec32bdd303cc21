/*
 * Opens the meter detail screen on meter 5, saved beforehand in the local store, and checks the
 * rules for a new reading. A reading below the last one is refused, a reading above the meter's
 * maximum is refused, and a valid one is stored with its usage and marked for upload. stored reads
 * meter 5 back from the same store the screen writes.
 */
package com.brirador.wygljava.activity.meterRead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.meterRead.B_MeterRead_Sql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.meterRead.MeterReadE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeterReadDetailTest {

    private static MeterReadE stored(B_MeterRead_Sql db) {
        return db.GetByQuery(new GetListByQueryE(" and ID=5"), new ReturnCodeE()).get(0);
    }

    /** Meter 5, uploaded, read last at `last` with this maximum, opened in its detail screen. */
    private static MeterReadDetail open(B_MeterRead_Sql db, double last, double max) {
        MeterReadE meter = new MeterReadE();
        meter.ID = 5;
        meter.MeterID = "M-5";
        meter.LastReadDegree = last;
        meter.CurrentReadDegree = last;
        meter.MaxDegree = max;
        // The meter starts as uploaded, so IsUpload changing to 0 proves a new save happened.
        meter.IsUpload = 1;
        db.Save(Arrays.asList(meter));
        // The screen looks the meter up by this ID, passed as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeterReadDetail.class).putExtra("ID", 5L);
        return Robolectric.buildActivity(MeterReadDetail.class, intent).setup().get();
    }

    @Test
    public void readingBelowLastIsRefusedAndAValidReadingIsSavedForUpload() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_MeterRead_Sql db = new B_MeterRead_Sql(RuntimeEnvironment.getApplication(), 0);
        MeterReadDetail screen = open(db, 100, 9999);
        EditText reading = (EditText) screen.findViewById(R.id.txtCurrentReadDegree);

        // 90 is below the last reading of 100, so saving must be refused.
        reading.setText("90");
        screen.findViewById(R.id.lnlTopOp).performClick();
        assertEquals("本期读数不能小于上期读数！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // IsUpload still 1 shows nothing was written.
        assertEquals(1, stored(db).IsUpload);

        reading.setText("150");
        screen.findViewById(R.id.lnlTopOp).performClick();
        assertTrue(screen.isFinishing());
        MeterReadE saved = stored(db);
        assertEquals(150, saved.CurrentReadDegree, 0.001);
        // UseDegrees is the current reading minus the last one: 150 - 100 = 50.
        assertEquals(50, saved.UseDegrees, 0.001);
        // IsUpload 0 queues the reading for the list screen's upload.
        assertEquals(0, saved.IsUpload);
    }

    @Test
    public void readingAboveTheMeterMaximumIsRefused() {
        LocalStoreSingleton.getInstance().perLoadInfo(RuntimeEnvironment.getApplication());
        B_MeterRead_Sql db = new B_MeterRead_Sql(RuntimeEnvironment.getApplication(), 0);
        MeterReadDetail screen = open(db, 900, 999);
        ((EditText) screen.findViewById(R.id.txtCurrentReadDegree)).setText("1050");
        screen.findViewById(R.id.lnlTopOp).performClick();
        assertEquals("本期读数不能大于仪表回程！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The stored reading stays at its starting 900.
        assertEquals(900, stored(db).CurrentReadDegree, 0.001);
    }
}
