/*
 * Checks the rent editor's change tracking. setUp gives the controller a house parsed from JSON as
 * its default, and each has…Edited call compares form text against that default. A plain Activity
 * is enough to build the controller.
 */
package com.hd.patrolsdk.modules.rentplatform;

import android.app.Activity;

import com.google.gson.Gson;
import com.hd.patrolsdk.modules.rentplatform.bean.RentHouseInfo;
import com.hd.patrolsdk.modules.rentplatform.protocol.Orientation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rent editor asks before leaving only when a field differs from the loaded house. */
@RunWith(RobolectricTestRunner.class)
public class RentHouseEditorControllerTest {
    private RentHouseEditorController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new RentHouseEditorController(activity);
        // rentPrice 250000 is in units a hundredth of what the form shows: 250000 / 100 = 2500, so
        // "2500" is unchanged. No detail is given, so an empty detail also counts as unchanged.
        RentHouseInfo info = new Gson().fromJson("{\"rentPrice\":250000,\"areaSize\":80.5,\"roomNum\":2,"
                + "\"parlorNum\":1,\"toiletNum\":1,\"floorTotal\":18,\"orientation\":\"SOUTH\",\"title\":\"t\","
                + "\"elevatorFlag\":1}", RentHouseInfo.class);
        controller.setDefaultValue(info);
    }

    @Test
    public void loadedValuesCountAsUnchanged() {
        assertFalse(controller.hasRentalEdited("2500"));
        assertFalse(controller.hasAreaSizeEdited("80.5"));
        assertFalse(controller.hasFloorTotalEdited("18"));
        assertFalse(controller.hasTitleEdited("t"));
        assertFalse(controller.hasDetailEdited(""));
        assertFalse(controller.hasHouseTypeEdited());
        assertFalse(controller.hasOrientationEdited());
        assertFalse(controller.hasLiftEdited());
        // SOUTH reads as 南.
        assertEquals(Orientation.SOUTH, controller.getOrientation());
        assertEquals("南", controller.getOrientationStr());
    }

    @Test
    public void editedTextIsSeen() {
        assertTrue(controller.hasRentalEdited("2600"));
        // An empty area against 80.5 counts as an edit, not as a missing value.
        assertTrue(controller.hasAreaSizeEdited(""));
        assertTrue(controller.hasFloorTotalEdited("17"));
        assertTrue(controller.hasTitleEdited("new"));
    }

    @Test
    public void checkInDatesCompareByDay() {
        long now = System.currentTimeMillis();
        // compareDate goes by day: one second apart gives 0, a day earlier is positive and a day
        // later is negative.
        assertEquals(0, controller.compareDate(now, now + 1000));
        assertTrue(controller.compareDate(now, now - 86400000L) > 0);
        assertTrue(controller.compareDate(now, now + 86400000L) < 0);
    }
}
