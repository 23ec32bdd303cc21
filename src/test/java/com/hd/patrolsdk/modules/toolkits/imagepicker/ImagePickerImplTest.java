/*
 * Builds an ImagePickerImpl on a plain Robolectric activity and starts the gallery. It then gives
 * the picker the result the activity gets when the user backs out, and expects producePaths to
 * stay empty.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.hd.patrolsdk.ui.activity.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rent-house editor's poster picker: backing out of the gallery adds no picture. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerImplTest {

    @Test
    public void cancelledGalleryAddsNothing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickerImpl picker = new ImagePickerImpl(page, new ImagePickerView(page));
        picker.chooseFromGallery();
        // getNextStartedActivity removes and returns the oldest start Robolectric recorded for the
        // page, so it must be the gallery launch made by chooseFromGallery.
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        // the gallery closed with back: no result intent
        picker.onChooseResult(2001, Activity.RESULT_CANCELED, null);
        assertTrue(picker.producePaths().isEmpty());
    }
}
