/*
 * Fills the chat "more" panel with title and icon items and turns a tapped item into an action:
 * opening the image selector, the camera or the problem database for a result, or asking the
 * listener to send an evaluation invite. The launches go through the host activity, so it must
 * forward its onActivityResult here, where the request codes match each result to its launch.
 * Picked images reach the listener as paths, videos as path, saved thumbnail and length, and text
 * copied from the problem database as a string.
 */
package com.hd.patrolsdk.modules.chat.view.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.chat.model.MoreItem;
import com.hd.patrolsdk.modules.chat.tool.PermissionHandle;
import com.hd.patrolsdk.modules.chat.view.listener.OnMultimediaSelectedListener;
import com.hd.patrolsdk.modules.problem.view.activity.ProblemDatabaseActivity;
import com.hd.patrolsdk.ui.GenericViewHolder;
import com.hd.patrolsdk.ui.activity.ImageSelectorActivity;
import com.hd.patrolsdk.ui.adapter.AbsGenericAdapter;
import com.hd.patrolsdk.utils.DataBus;
import com.hd.patrolsdk.utils.app.FileUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.image.Image;

import java.io.File;
import java.util.ArrayList;

public class MoreAdapter extends AbsGenericAdapter<MoreItem, ViewDataBinding> {

    /**
     * Request codes given to the host's startActivityForResult and matched again in
     * onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_PHOTO = 10;
    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_QUESTION = 12;

    private Activity mAct;
    private OnMultimediaSelectedListener mListener;

    public MoreAdapter(Activity act, OnMultimediaSelectedListener l) {
        mAct = act;
        mListener = l;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.item_chat_more;
    }

    @Override
    protected int variableId() {
        return 0;
    }

    @Override
    protected void bindData(GenericViewHolder<MoreItem, ViewDataBinding> holder, MoreItem binding, int position) {
        super.bindData(holder, binding, position);
        holder.setText(R.id.more_title, binding.title);
        ((ImageView) holder.getView(R.id.more_icon)).setImageResource(binding.icon);
    }

    /**
     * Picture and camera taps first check permissions through PermissionHandle, and when that
     * returns false the tap does nothing more. Problem and judge taps need no check, and unknown
     * actions are ignored.
     */
    @Override
    protected void onItemClick(GenericViewHolder<MoreItem, ViewDataBinding> holder, MoreItem item) {
        int action = item.action;
        if (action == MoreItem.ACTION_PICTURE) {
            if (!PermissionHandle.hasPermission(mAct, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }
            openPhotoAlbum();
        } else if (action == MoreItem.ACTION_CAMERA) {
            if (!PermissionHandle.hasPermission(mAct, 3, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                return;
            }
            openCamera();
        } else if (action == MoreItem.ACTIOIN_PROBLEM) {
            toQuestionDb();
        } else if (action == MoreItem.ACTION_JUDGE) {
            sendValueAction();
        }
    }

    /**
     * 发起评价
     */
    private void sendValueAction() {
        if (mListener != null) {
            mListener.sendValueAction();
        }
    }


    /**
     * Lets the selector show videos and pick up to nine items; the picks are read back from
     * DataBus in onActivityResult, not from the result intent.
     */
    @SuppressWarnings("deprecation")
    public void openPhotoAlbum() {
        Intent intent = new Intent(mAct, ImageSelectorActivity.class);
        intent.putExtra("show_video_data", true);
        intent.putExtra("max_select_count", 9);
        mAct.startActivityForResult(intent, REQUEST_PHOTO);
    }

    public void openCamera() {
        Intent intent = new Intent(mAct, CameraActivity.class);
        mAct.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The "startActivity" extra tells the problem database that the chat screen opened it.
     */
    public void toQuestionDb() {
        Intent intent = new Intent(mAct, ProblemDatabaseActivity.class);
        intent.putExtra("startActivity", "ChatActivity");//标识入口
        mAct.startActivityForResult(intent, REQUEST_QUESTION);
    }

    /**
     * Must be called by the host activity with its own result arguments, because the requests were
     * started on mAct. Unknown request codes change nothing.
     */
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int rsCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PHOTO:
                if (rsCode == Activity.RESULT_OK) {
                    // The selector hands its list back through DataBus under "return_array"; a
                    // null list ends handling.
                    ArrayList<Image> result = (ArrayList<Image>) DataBus.get("return_array");
                    if (result == null) {
                        return;
                    }
                    for (Image image : result) {
                        if (mListener != null) {
                            File file = image.file;
                            // Duration is divided by 1000 and truncated, so 12500 becomes 12. An
                            // oversize video is skipped with a toast while the other items still
                            // go through.
                            if (image.isVideo) {
                                if (isVideoValid(file)) {
                                    mListener.onVideoRecorded(image.path, getVideoThumbnail(file), (int) (image.duration / 1000));
                                }
                            } else {
                                mListener.onImageSelected(image.path);
                            }
                        }
                    }
                }
                break;
            case REQUEST_CAMERA:
                // The camera's result code says what it captured: a picture path under "picture",
                // or a video path under "video" with its length under "timeLength" (0 when
                // absent).
                if (rsCode == CameraActivity.RESULT_PICTURE) {
                    String photo = data.getStringExtra("picture");
                    if (mListener != null) {
                        mListener.onImageSelected(photo);
                    }
                } else if (rsCode == CameraActivity.RESULT_VIDEO) {
                    String videoPath = data.getStringExtra("video");
                    if (mListener != null) {
                        File file = new File(videoPath);
                        if (isVideoValid(file)) {
                            int timeLength = data.getIntExtra("timeLength", 0);
                            mListener.onVideoRecorded(videoPath, getVideoThumbnail(file), timeLength);
                        }
                    }
                }
                break;
            case REQUEST_QUESTION:
                if (rsCode == Activity.RESULT_OK) {
                    String text = data.getStringExtra("copy");
                    if (mListener != null) {
                        mListener.onCopySuccessed(text);
                    }
                }
                break;

        }
    }

    /**
     * The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A file of exactly that size passes, while
     * one byte more shows a toast and returns false.
     */
    private boolean isVideoValid(File file) {
        if (file.length() > 10 * 1024 * 1024) {
            ToastUtils.showShort("视频文件过大");
            return false;
        }
        return true;
    }

    /**
     * Saves the video's mini thumbnail as a JPEG next to the video, replacing only the last
     * extension: dir/clip.mp4 gives dir/clip.jpg, a.b.mp4 gives a.b.jpg, and a name with no dot
     * just gets .jpg added.
     */
    private String getVideoThumbnail(File file) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        int start = file.getName().lastIndexOf(".");
        String namePre = start == -1 ? file.getName() : file.getName().substring(0, start);
        String filePath = file.getParent() + File.separator + namePre + ".jpg";
        FileUtils.savePhoto(filePath, bitmap);
        return filePath;
    }

}
