/*
 * Checks that PhotoShowViewActivity shows whichever source was last set through the static
 * setPaperSource, even after an earlier run was given a file path. The first activity is set up
 * and destroyed with the path of a real JPEG. A Bitmap is then set, and a second activity must
 * show that exact Bitmap object in its image view.
 */
package com.brirador.wygljava.views.basic_views.popupMenu;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brirador.wygljava.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** 图片预览: shows the picture its caller handed over. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShowViewActivityTest {

    @Test
    public void bitmapAfterAnEarlierPathIsShown() throws Exception {
        // an earlier preview of a photo on the phone
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 bitmap compressed to JPEG at quality 90 gives the path source an image that
            // can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoShowViewActivity.setPaperSource(photo.getPath());
        Robolectric.buildActivity(PhotoShowViewActivity.class).setup().destroy();

        Bitmap taken = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        PhotoShowViewActivity.setPaperSource(taken);
        PhotoShowViewActivity screen = Robolectric.buildActivity(PhotoShowViewActivity.class).setup().get();

        ImageView image = screen.findViewById(R.id.photo_show_img);
        // assertSame rather than equals: the drawable must wrap the very Bitmap passed in, not a
        // decoded copy and not the earlier file.
        assertSame(taken, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
