/*
 * Starts media capture flows from an Activity (in-app camera screen, gallery picker, system sound
 * recorder, system video capture, signature drawing pad) and delivers the resulting paths or
 * images to a listener. showPickDialog offers only the enabled flows, and each item starts its
 * flow. Camera, audio and video run through startActivityForResult, so the host must forward its
 * onActivityResult arguments to getMediaTakeResult. Picker and drawing results arrive through
 * library callbacks instead. The listener lives in a static field shared by every instance, so the
 * most recent showPickDialog or setOnMediaTakeListener call decides who is notified.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.common.LocationE;
import com.brirador.wygljava.views.basic_views.ItemAlertDialog;
import com.brirador.wygljava.views.basic_views.control.CameraTakePhoto;
import com.brirador.wygljava.views.basic_views.palette.PaletteActivity;

import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

public class MediaTaker {

    /**
     * Request codes that getMediaTakeResult uses to tell which started activity a result belongs
     * to; callers of the overloads taking a requestCode must reuse these values for that routing
     * to work.
     */
    private static final int TAKE_IMAGE_REQUEST_CODE = 910;
    private static final int PICK_IMAGE_REQUEST_CODE = 900;
    private static final int AUDIO_RECORD_REQUEST_CODE = 920;
    private static final int VIDEO_RECORD_REQUEST_CODE = 930;


    /**
     * Static, so a listener set through one MediaTaker also receives results started by another
     * instance; setting it again replaces the previous one.
     */
    private static OnMediaTakeListener mOnMediaTakeListener;

    /**
     * Type, locationE and isCanDraw are only forwarded as extras to the camera screen in
     * takeImage.
     */
    private Integer Type = 0;
    private LocationE locationE = new LocationE();
    private Boolean isCanDraw = false;

    public MediaTaker()
    {

    }

    public MediaTaker(Integer type,LocationE locationE,Boolean isCanDraw) {
        this.Type = type;
        this.isCanDraw = isCanDraw;
        this.locationE = locationE;
    }

    /**
     * The isCanDraw parameter only controls whether the signature item appears and is independent
     * of the isCanDraw field sent to the camera. Items are added in the order photo, album, audio,
     * video, signature, and any item whose flag is false is skipped.
     */
    public void showPickDialog(final Activity activity, boolean isCanTake, boolean isCanPick, boolean isCanAudioRecord, boolean isCanVideoRecord, boolean isCanDraw, final int maxSize, OnMediaTakeListener onMediaTakeListener) {
        mOnMediaTakeListener = onMediaTakeListener;
        ItemAlertDialog.ItemBuilder itemBuilder = new ItemAlertDialog.ItemBuilder(activity);
        if (isCanTake) {
            itemBuilder.addItem("拍照", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String itemText) {
                    takeImage(activity);
                }
            });
        }
        if (isCanPick) {
            itemBuilder.addItem("相册", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String itemText) {
                    pickImage(activity, maxSize);
                }
            });
        }
        if (isCanAudioRecord) {
            itemBuilder.addItem("录音", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String itemText) {
                    audioRecord(activity);
                }
            });
        }
        if (isCanVideoRecord) {
            itemBuilder.addItem("视频", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String itemText) {
                    videoRecord(activity);
                }
            });
        }
        if (isCanDraw) {
            itemBuilder.addItem("签名", new ItemAlertDialog.ItemBuilder.Callback() {
                @Override
                public void onItemClick(String itemText) {
                    draw(activity);
                }
            });
        }
        itemBuilder.show();
    }

    /**
     * Fills newPath from the matching extractor and passes it to the type-specific callback, then
     * decides whether to also report completion. Results with any other request code, or that are
     * not RESULT_OK, are ignored.
     */
    public void getMediaTakeResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String newPath = "";
        if (requestCode == TAKE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                newPath = getFromTakePhoto(data);
                if (mOnMediaTakeListener != null)
                    mOnMediaTakeListener.takeImageResult(newPath);
            }
        } else if (requestCode == AUDIO_RECORD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                newPath = getFromAudio(activity, data);
                if (mOnMediaTakeListener != null)
                    mOnMediaTakeListener.audioRecordResult(newPath);
            }
        } else if (requestCode == VIDEO_RECORD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                newPath = getFromVedio(activity, data);
                if (mOnMediaTakeListener != null)
                    mOnMediaTakeListener.videoRecordResult(newPath);
            }
        }


        // onTakeFinish fires only for a RESULT_OK result that produced a non-empty path. For
        // example, a video result whose URI query returns no row gives "", so
        // videoRecordResult("") is called but onTakeFinish is not.
        if ((requestCode == TAKE_IMAGE_REQUEST_CODE || requestCode == PICK_IMAGE_REQUEST_CODE || requestCode == AUDIO_RECORD_REQUEST_CODE || requestCode == VIDEO_RECORD_REQUEST_CODE) && resultCode == Activity.RESULT_OK && !newPath.isEmpty()) {
            if (mOnMediaTakeListener != null)
                mOnMediaTakeListener.onTakeFinish();
        }
    }

    /**
     * Use this when results are started through the overloads directly rather than through
     * showPickDialog.
     */
    public void setOnMediaTakeListener(OnMediaTakeListener onMediaTakeListener) {
        mOnMediaTakeListener = onMediaTakeListener;
    }

    public void takeImage(Activity activity) {
        takeImage(activity, TAKE_IMAGE_REQUEST_CODE);
    }

    public void audioRecord(Activity activity) {
        audioRecord(activity, AUDIO_RECORD_REQUEST_CODE);
    }

    public void pickImage(Activity activity, int maxSize) {
        pickImage(activity, maxSize, null);
    }

    public void videoRecord(Activity activity) {
        videoRecord(activity, VIDEO_RECORD_REQUEST_CODE);
    }

    public void draw(Activity activity) {
        draw(activity, null);
    }

    /**
     * The extra key must match exactly, spelling included, the key the camera screen stores its
     * image name under.
     */
    public String getFromTakePhoto(Intent data) {
        return data.getStringExtra("ImagaName");
    }

    /**
     * Looks up the returned content URI and reads its DATA column. If the query yields no cursor
     * or no row, it falls back to the URI's own path, so the result is not empty as long as that
     * path is present.
     */
    public String getFromAudio(Activity activity, Intent data) {
        Uri uri = data.getData();
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        } else {
            return uri.getPath();
        }
    }

    /**
     * Same lookup as for audio but with the video DATA column. When there is no cursor or row it
     * returns "" rather than the URI path, which keeps getMediaTakeResult from calling
     * onTakeFinish.
     */
    public String getFromVedio(Activity activity, Intent data) {
        Uri uri = data.getData();
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        } else {
            return "";
        }
    }


    /**
     * Opens the in-app camera screen with the instance's Type, location and drawing flag.
     */
    public void takeImage(Activity activity, int requestCode) {

        Intent i = new Intent(activity, CameraTakePhoto.class);
        i.putExtra("Type", Type);
        i.putExtra("LocationE",locationE);
        i.putExtra("isCanDraw",isCanDraw);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult, which must forward it to
     * getMediaTakeResult for the listener to be called.
     */
    public void takeImage(android.support.v4.app.Fragment fragment, int requestCode) {

        Intent i = new Intent(fragment.getContext(), CameraTakePhoto.class);
        i.putExtra("Type", Type);
        i.putExtra("LocationE",locationE);
        i.putExtra("isCanDraw",isCanDraw);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Tries the system recorder first. If no activity handles that action, it targets a specific
     * sound recorder component for amr content with a byte cap. If that component is also missing,
     * its ActivityNotFoundException is not caught.
     */
    public void audioRecord(Activity activity, int requestCode) {
        // 使用系统的录音机
        try {
            // 调用系统录音机
            Intent intentRecord = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            activity.startActivityForResult(intentRecord, requestCode);
        } catch (ActivityNotFoundException activityNotFound) {
            // 使用自带的录音机
            Intent intentRecord = new Intent(Intent.ACTION_GET_CONTENT);
            intentRecord.setType("audio/amr");
            intentRecord.setClassName("com.android.soundrecorder", "com.android.soundrecorder.MzRecorderActivity");
            intentRecord.putExtra(MediaStore.Audio.Media.EXTRA_MAX_BYTES, 1062000L);
            activity.startActivityForResult(intentRecord, requestCode);
        }
    }


    /**
     * Results come from the picker library's callback rather than onActivityResult, so both the
     * shared listener and the optional per-call pickListener are notified here. A cancel notifies
     * neither. The picker's own camera option is disabled so that photos are taken only through
     * takeImage.
     */
    public void pickImage(final Activity activity, final int maxSize, final OnImagePickListener pickListener) {

        Picker.Builder builder = new Picker.Builder(activity, new Picker.PickListener() {
            @Override
            public void onPickedSuccessfully(ArrayList<ImageEntry> images) {
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.pickImageResult(images);
                    mOnMediaTakeListener.onTakeFinish();
                }
                if (pickListener != null)
                    pickListener.pickImageResult(images);
            }

            @Override
            public void onCancel() {
            }
        }, R.style.ImagePicker_Activity_Theme);

        builder.disableCaptureImageFromCamera();
        builder.setFabBackgroundColor(activity.getResources().getColor(R.color.MainColor));
        builder.setFabBackgroundColorWhenPressed(activity.getResources().getColor(R.color.MainColor_focused));
        builder.setDoneFabIconTintColor(Color.WHITE);
        builder.setImageBackgroundColorWhenChecked(activity.getResources().getColor(R.color.MainColor));
        // A positive maxSize switches to multi-select capped at that count, for example 3 allows
        // up to three images. Zero or a negative value leaves the library's default pick mode.
        if (maxSize > 0) {
            builder.setPickMode(Picker.PickMode.MULTIPLE_IMAGES);
            builder.setLimit(maxSize);
        }
        Picker picker = builder.build();
        picker.startActivity();
    }


    /**
     * The palette's onSuccess path goes to the shared listener, followed by onTakeFinish, and then
     * to the optional per-call drawListener.
     */
    public void draw(final Activity activity, final OnDrawListener drawListener) {
        PaletteActivity.draw(activity, new PaletteActivity.Callback() {
            @Override
            public void onSuccess(String path) {
                if (mOnMediaTakeListener != null) {
                    mOnMediaTakeListener.drawResult(path);
                    mOnMediaTakeListener.onTakeFinish();
                }
                if (drawListener != null)
                    drawListener.drawResult(path);
            }
        });
    }


    /**
     * No output location is given, so the path is later resolved from the returned URI by
     * getFromVedio.
     */
    public void videoRecord(Activity activity, int requestCode) {
        Intent intentVedio = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(intentVedio, requestCode);
    }

    /**
     * For every flow, onTakeFinish is called after the type-specific result method, but only when
     * that flow reports completion as described above.
     */
    public interface OnMediaTakeListener {
        void takeImageResult(String path);

        void pickImageResult(ArrayList<ImageEntry> images);

        void videoRecordResult(String path);

        void audioRecordResult(String path);

        void drawResult(String path);

        void onTakeFinish();
    }

    public interface OnImagePickListener {
        void pickImageResult(ArrayList<ImageEntry> images);
    }

    public interface OnDrawListener {
        void drawResult(String path);
    }


}
