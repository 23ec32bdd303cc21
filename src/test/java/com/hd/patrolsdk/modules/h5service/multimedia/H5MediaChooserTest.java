/*
 * Drives H5MediaChooser the way an H5 page would, with a plain Activity as host and a listener
 * that collects what is picked. The camera test follows the chooser's intent into CameraActivity
 * and picks 录像 from its dialog. It then writes the file the device camera was told to record into,
 * returns RESULT_OK, and feeds CameraActivity's result back to the chooser. The gallery test puts
 * the picked list on DataBus under "return_array" and calls onChooseResult with request code 2001
 * and no data intent.
 */
package com.hd.patrolsdk.modules.h5service.multimedia;

import static com.brirador.wygljava.activity.colleague.ColleagueScreens.text;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.hd.patrolCamera.ConfigCamera;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickImage;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickedResult;
import com.hd.patrolsdk.utils.DataBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page's chooseMultimedia: 拍摄 records a video within the page's duration and hands it back as a video. */
@RunWith(RobolectricTestRunner.class)
public class H5MediaChooserTest {

    @Test
    public void cameraRecordsAVideoWithinThePagesDuration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<PickedResult> picked = new ArrayList<>();
        H5MediaChooser chooser = new H5MediaChooser(page);
        chooser.setChooseListener(new H5MediaChooser.OnChooseListener() {
            @Override public void onChooseResult(List<PickedResult> arrPath) { picked.addAll(arrPath); }
            @Override public void onCancel() { }
            @Override public void onDismiss() { }
        });
        // as the page's chooseMultimedia sets it up for a 21 s video
        chooser.setMode(12);
        // Duration is given in milliseconds; the capture intent below must carry 21000 / 1000 = 21
        // as EXTRA_DURATION_LIMIT.
        chooser.setDuration(21000);
        chooser.chooseByCamera();

        Intent camera = shadowOf(page).getNextStartedActivity();
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // Finds the 录像 entry by its text in the latest dialog's window and taps it, which starts
        // the device's video capture.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录像").performClick();
        Intent device = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, device.getAction());
        assertEquals(21, device.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // the device's camera app records into the file it was given
        File video = new File(ConfigCamera.BASE_DIR, ((Uri) device.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        // The path is rebuilt from ConfigCamera.BASE_DIR and the output URI's last segment, then
        // 2048 bytes are written so a non-empty file exists there.
        Files.write(video.toPath(), new byte[2048]);
        // CameraActivity gets RESULT_OK for its capture intent, and whatever result it then sets
        // is passed to the chooser under CameraActivity.REQUEST_CODE.
        shadowOf(cam).receiveResult(device, Activity.RESULT_OK, null);
        chooser.onChooseResult(CameraActivity.REQUEST_CODE, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());

        assertEquals(1, picked.size());
        // A recorded clip comes back typed "video" and pointing at the file written above.
        assertEquals("video", picked.get(0).getMediaType());
        assertEquals(video.getAbsolutePath(), picked.get(0).getLocalPath());
    }

    @Test
    public void aPhotoPickedFromTheGalleryGoesBackAsAPicture() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<PickedResult> picked = new ArrayList<>();
        H5MediaChooser chooser = new H5MediaChooser(page);
        chooser.setChooseListener(new H5MediaChooser.OnChooseListener() {
            @Override public void onChooseResult(List<PickedResult> arrPath) { picked.addAll(arrPath); }
            @Override public void onCancel() { }
            @Override public void onDismiss() { }
        });
        chooser.setMode(12);
        // the gallery hands back the one photo picked, as MediaSelectorActivity does
        File photo = File.createTempFile("Img_", ".jpg");
        // A real temp file of 2048 bytes backs the PickImage built from the file, its name and 1.
        Files.write(photo.toPath(), new byte[2048]);
        ArrayList<PickImage> pick = new ArrayList<>();
        pick.add(new PickImage(photo, photo.getName(), 1));
        DataBus.put("return_array", pick);
        // The data intent is null, so the chooser has to take the pick from DataBus.
        chooser.onChooseResult(2001, Activity.RESULT_OK, null);

        assertEquals(1, picked.size());
        // A gallery photo comes back with no media type and with the temp file's path.
        assertNull(picked.get(0).getMediaType());
        assertEquals(photo.getAbsolutePath(), picked.get(0).getLocalPath());
    }
}
