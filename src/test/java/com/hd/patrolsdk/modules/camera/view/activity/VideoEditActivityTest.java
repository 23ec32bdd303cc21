/*
 * Checks VideoEditActivity's finish button. It must show a loading dialog at once and keep the
 * activity open while the cut runs. Then it must close the dialog, finish, and post exactly one
 * SendTaskEvent of type GET_VIDEO on EventBus. The test object itself subscribes to collect the
 * events: it registers before the activity starts, and tearDown unregisters it so later tests get
 * no stale subscriber. The video is a 4096-byte file of zeros whose duration comes from
 * Robolectric's metadata shadow.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.netty.event.SendTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.brirador.wygljava.activity.service.ServiceDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 视频剪辑: 完成 cuts the chosen span while the loading dialog shows, then hands the cut video back and closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    /**
     * Filled by onEvent, which EventBus calls for each SendTaskEvent posted while this test is
     * registered.
     */
    public final List<SendTaskEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(SendTaskEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void finishShowsTheLoadingDialogWhileTheCutRuns() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // A duration of 10000 ms is registered for the file's path, so the activity can read a
        // length without a real decoder.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class).putExtra("path", video.getPath());
        Activity a = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().visible().get();

        // Checked right after the tap, with no looper idling, so the dialog must be up before the
        // cut completes.
        a.findViewById(R.id.finish_text).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != null && loading.isShowing());
        assertFalse(a.isFinishing());

        // Polls until the activity finishes; by then the dialog has to be gone.
        waitFor(a::isFinishing);
        assertFalse(loading.isShowing());
        assertEquals(1, events.size());
        assertEquals(SendTaskEvent.GET_VIDEO, events.get(0).getType());
    }
}
