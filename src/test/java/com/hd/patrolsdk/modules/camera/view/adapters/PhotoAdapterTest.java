/*
 * Drives PhotoAdapter cells the way a user taps them, checking the selected paths, the cell's mask
 * and checkmark, the click callback and the refusal toasts. The cell built for position 0 is kept
 * so the same view can be checked after it is selected and then unselected.
 */
package com.hd.patrolsdk.modules.camera.view.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The photo picker's cells: a tap on a photo selects or unselects it, within the maximum, never with a video. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAdapterTest {

    @Test
    public void tapsSelectAndUnselectPhotosWithinTheLimit() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Two photos and one entry whose second constructor argument is true. The test treats that
        // entry as the video.
        PhotoAdapter adapter = new PhotoAdapter(a, new ArrayList<>(Arrays.asList(new VideoPhotoBean("/p/1.jpg", false),
                new VideoPhotoBean("/p/2.jpg", false), new VideoPhotoBean("/p/3.mp4", true))));
        adapter.setSelectMode(1, null);
        // With a maximum of 1, the first selected photo fills the limit.
        adapter.setMaxNum(1);
        // A one-element array lets the lambda count the callback calls.
        int[] taps = {0};
        adapter.setPhotoClickCallBack(() -> taps[0]++);
        GridView grid = new GridView(a);
        View first = adapter.getView(0, null, grid);

        first.findViewById(R.id.wrap_layout).performClick();
        assertEquals(Collections.singletonList("/p/1.jpg"), adapter.getmSelectedPhotos());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mask).getVisibility());
        assertTrue(first.findViewById(R.id.checkmark).isSelected());
        assertEquals(1, taps[0]);

        // A second photo is refused with the capacity toast. The video is refused too, with its
        // own toast, because a photo is already chosen. The selection stays at one.
        adapter.getView(1, null, grid).findViewById(R.id.wrap_layout).performClick();
        assertEquals(a.getString(R.string.msg_maxi_capacity), ShadowToast.getTextOfLatestToast());
        adapter.getView(2, null, grid).findViewById(R.id.wrap_layout).performClick();
        assertEquals("不能同时选择图片和视频", ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getmSelectedPhotos().size());

        // Tapping the chosen cell again empties the selection and hides its mask and checkmark.
        first.findViewById(R.id.wrap_layout).performClick();
        assertTrue(adapter.getmSelectedPhotos().isEmpty());
        assertEquals(View.GONE, first.findViewById(R.id.mask).getVisibility());
        assertFalse(first.findViewById(R.id.checkmark).isSelected());
    }
}
