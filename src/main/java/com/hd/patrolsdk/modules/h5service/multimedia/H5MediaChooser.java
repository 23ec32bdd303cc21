/*
 * Drives photo and video picking for an H5 page. startChoose clears the previous results and shows
 * an action sheet; each branch checks its runtime permission, and once it is granted launches the
 * system capture intent (mode 10), a custom camera activity, or a media selector activity for a
 * result. The host activity must pass activity results to onChooseResult and permission results to
 * onRequestPermissionsResult, using checkChooseResult to see which request codes belong here.
 * Picked files are size-checked and collected in resultList, with videos getting a Base64
 * thumbnail, and the outcome reaches OnChooseListener as a result list or a cancel. tempSourceFile
 * and tempClipFile carry paths from one step to the next: from capture to the image editor, and
 * from the editor back to the result list.
 */
package com.hd.patrolsdk.modules.h5service.multimedia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;

import cn.alrebex.it.hdtoolkits.app.IntentUtils;
import cn.alrebex.it.hdtoolkits.bitmap.ImageUtils;
import cn.alrebex.it.hdtoolkits.common.CommonConfig;
import cn.alrebex.it.hdtoolkits.file.FileUtils;
import cn.alrebex.it.hdtoolkits.permission.DynamicPermissionProxy;
import cn.alrebex.it.hdtoolkits.permission.PermissionUtils;
import cn.alrebex.it.hdtoolkits.toast.ToastUtil;
import cn.alrebex.it.logger.BHLog;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.camera.view.activity.MediaSelectorActivity;
import com.hd.patrolsdk.modules.toolkits.imagepicker.IImagePicker;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickImage;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickedResult;
import com.hd.patrolsdk.modules.toolkits.photoClip.ativity.IMGEditActivity;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheet;
import com.hd.patrolsdk.ui.widget.dialog.CommonDialog;
import com.hd.patrolsdk.utils.DataBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 介绍：H5页面中使用的照片/视频选择器
 */
public class H5MediaChooser implements IImagePicker {

    private static final String TAG = "H5MediaChooser";

    /**
     * Upper bound on picked items; the gallery branch shows a toast instead of opening the
     * selector once resultList.size() reaches it.
     */
    private int maxCount = 5;

    /**
     * Collects the picks of the current session; cleared by startChoose and onDestroy, and the
     * same list instance is handed to the listener every time.
     */
    public List<PickedResult> resultList = new ArrayList<>();

    /**
     * Passed unchanged to the custom camera; stays 0 until setDuration is called.
     */
    private int duration;

    /**
     * May be null; every place that notifies it checks for null first.
     */
    private OnChooseListener mChooseListener;

    /**
     * Held weakly so the chooser does not keep the activity alive; after onDestroy clears it,
     * get() returns null, so no other method should be called after onDestroy.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * Directory under CommonConfig.imgBaseDir where both the capture file and the editor output
     * file are created.
     */
    private static final String imgCameraDir = CommonConfig.imgBaseDir + "camera/";

    // 10：仅图片（系统相机拍照），11：仅视频，其他：图片和视频
    private int chooserMode = 12;

    /**
     * Own request code for the storage request, so checkChooseResult can claim the permission
     * result.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1033;

    /**
     * Built lazily on the first denial and reused afterwards.
     */
    private CommonDialog mDialog;

    /**
     * One player reused by every checkVideoFile call and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Capture target made by prepareSrcImgFile; the system camera writes here and the editor later
     * reads it as IMAGE_PATH.
     */
    private File tempSourceFile;
    /**
     * Editor output path; its absolute path is added to resultList when REQ_IMAGE_EDIT returns
     * RESULT_OK.
     */
    private File tempClipFile;
    /**
     * Created lazily by getDynamicPermissionProxy so the observer is registered only once.
     */
    private DynamicPermissionProxy mPermissionProxy;


    public H5MediaChooser(Activity mActivity) {
        mActivityRef = new WeakReference<>(mActivity);
    }

    /**
     * 生成照片及裁剪结果的存储地址
     */
    private void prepareSrcImgFile() {
        // The quoted parts are literal text, so the name is "Img_" followed by the date and time
        // to the second and ".jpg"; two calls within the same second produce the same names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'Img_'yyyyMMdd_HHmmss'.jpg'");
        Date dt = new Date();
        tempSourceFile = new File(imgCameraDir, dateFormat.format(dt));
        // Uses the same timestamp with a "result_" prefix, so each source file and its editor
        // output form a matching pair.
        tempClipFile = new File(imgCameraDir, "result_" + dateFormat.format(dt));
        // Both files sit in the same directory, so the second check normally finds it already
        // present; the return value of mkdirs is not checked.
        File parentFile = tempSourceFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        parentFile = tempClipFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    /**
     * 权限被拒绝后提示用户去设置页面开启权限
     */
    private void showPermissionDeniedDialog(String tip) {
        // The message is set only when the dialog is first built; later calls reuse that instance
        // and just show it again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (null == mDialog) {
            mDialog = new CommonDialog(mActivityRef.get());
            mDialog.setDialogCancel("取消")
                    .setDialogTitle("权限申请")
                    .setDialogMessage(tip)
                    .setDialogEnsure("去设置")
                    .setDialogState(CommonDialog.DIALOG_STATE.GUIDE)
                    .setDialogListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onEnsureClick(View view) {
                            // 当前应用的设置页面信息
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package:" URI opens this app's own details page in system
                            // settings, where the user can grant the denied permission.
                            intent.setData(Uri.parse("package:" + mActivityRef.get().getPackageName()));
                            mActivityRef.get().startActivity(intent);
                        }

                        @Override
                        public void onCancelClick(View view) {
                            // Cancel only closes the dialog; both callers have already called
                            // cancelFileChooser before showing it.
                            mDialog.dismiss();
                        }
                    });
        }
        mDialog.show();
    }
    /***************************************************************相机权限begin******************************************************************/
    private boolean hasCameraPermission() {
        // Checked fresh on each chooseByCamera call, so permissions granted later in settings are
        // picked up.
        return ActivityCompat.checkSelfPermission(mActivityRef.get(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestCameraPermission() {
        // Registers the camera permission under REQ_PERMISSION_CAMERA from IImagePicker, then
        // checkFirstPermission starts the request; the outcome comes back through the Observer
        // built in getDynamicPermissionProxy.
        getDynamicPermissionProxy().addPermission(REQ_PERMISSION_CAMERA, Manifest.permission.CAMERA);
        getDynamicPermissionProxy().checkFirstPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sent to both helpers because the camera flow uses the proxy and the storage flow uses
        // PermissionUtils.
        getDynamicPermissionProxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(mActivityRef.get(), requestCode, permissions, grantResults);
    }

    private DynamicPermissionProxy getDynamicPermissionProxy() {
        // On first use, builds the proxy and routes its callbacks back into this chooser: a grant
        // re-enters chooseByCamera, which now passes its permission check.
        if (mPermissionProxy == null) {

            mPermissionProxy = DynamicPermissionProxy.newInstance(mActivityRef.get(), new DynamicPermissionProxy.Observer() {
                @Override
                public boolean onPermissionDenied(int requestCode, String permission, int grantResult) {
                    // A plain denial shows a toast and reports a cancel to the listener.
                    ToastUtil.showLong( "请在设置中打开相机权限以使用此功能");
                    cancelFileChooser();
                    return false;
                }

                @Override
                public void onPermissionGranted(int requestCode, String permission, int grantResult) {
                    BHLog.i(TAG, "onPermissionGranted");
                    chooseByCamera();
                }

                @Override
                public boolean onNeverAskAgain(int requestCode, String permission, int grantResult) {
                    BHLog.i(TAG, "onNeverAskAgain");
                    cancelFileChooser();
                    // A permanent denial cancels the session first and then offers the dialog that
                    // leads to the app settings page.
                    showPermissionDeniedDialog(mActivityRef.get().getString(R.string.permission_camera_notice));
                    return false;
                }
            });
        }

        return mPermissionProxy;
    }
    /***************************************************************相机权限end******************************************************************/



    /***************************************************图片读取权限begin*****************************************************************/
    private boolean hasStoragePermission() {
        // Checked on each chooseFromGallery call, like the camera check.
        return ActivityCompat.checkSelfPermission(mActivityRef.get(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestReadExternalStoragePermissions() {
        // On grant, goes straight to executeChooseFromGallery without checking the permission
        // again.
        PermissionUtils.requestPermissions(mActivityRef.get(), READ_EXTERNAL_STORAGE_REQUEST_CODE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        executeChooseFromGallery();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        cancelFileChooser();
                        // alwaysDenied means the system will not ask again, so only the settings
                        // dialog can help; otherwise a toast asks the user to allow access.
                        if (alwaysDenied) {
                            showPermissionDeniedDialog(mActivityRef.get().getString(R.string.permission_storage_notice));
                        } else {
                            ToastUtil.showLong("请在设置中允许访问您的存储权限");
                        }
                    }
                });
    }
    /***************************************************图片读取权限end*****************************************************************/




    /**
     * 设置选择模式，默认为12（图片和视频）
     * 10：仅图片，拍照使用系统相机
     * 11：仅视频
     *
     * @param chooserMode
     */
    @Override
    public void setMode(int chooserMode) {
        // Not validated. Mode 11 limits the selector to videos and mode 10 to pictures. Mode 10
        // uses the system camera. Any other value takes the picture-and-video selector branch and
        // the custom camera.
        this.chooserMode = chooserMode;
    }

    @Override
    public void startChoose() {
        // Each session starts empty, so results from an earlier session are never reported again.
        resultList.clear();
        Activity mContext = mActivityRef.get();
        // The theme is set on the activity before the sheet is constructed, so the sheet built
        // next uses this style.
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(mContext);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "从相册选择");
        // All three entries get the same dark grey colour at size 20.
        int mBlackColor = Color.parseColor("#333333");
        menuView.setTextSizeAndColor(mContext.getString(R.string.cancel_action), mBlackColor, 20, false);
        menuView.setTextSizeAndColor("拍照", mBlackColor, 20, false);
        menuView.setTextSizeAndColor("从相册选择", mBlackColor, 20, false);

        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click listener is removed before acting, so no further callback from this
                // sheet is handled once an item is chosen.
                menuView.setItemClickListener(null);
                menuView.dismissMenu();
                // Positions follow the order of addItems: 0 is the camera entry, 1 the gallery
                // entry.
                switch (position) {
                    case 0:
                        chooseByCamera();
                        break;

                    case 1:
                        chooseFromGallery();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                menuView.setItemClickListener(null);
                cancelFileChooser();
            }

            @Override
            public void onDismiss() {
                menuView.setItemClickListener(null);
                // Dismissal is reported separately from a cancel or a result.
                if (null != mChooseListener) {
                    mChooseListener.onDismiss();
                }
            }
        });
        // The sheet cannot be closed by back or an outside tap, only by an item or the cancel
        // button.
        menuView.setCancelable(false);
        menuView.setCancelableOnTouchMenuOutside(false);
        menuView.showMenu();
    }




    /**
     * 设置最多选择几张图片，1,2,3...
     *
     * @param count
     */
    @Override
    public void setMaxCount(int count) {
        // Not validated; it is used both for the selector limit and for the count checks on
        // results.
        maxCount = count;
    }

    public void setDuration(int duration) {
        // Used only by the custom camera launched in modes other than 10.
        this.duration = duration;
    }

    @Override
    public void chooseByCamera() {
        // Without permission, the request is sent, and the proxy's grant callback calls this
        // method again.
        if (!hasCameraPermission()) {
            BHLog.i(TAG, "requestCameraPermission");
            requestCameraPermission();
        } else {
            // Fresh file names are made on each capture so an earlier photo is not overwritten.
            prepareSrcImgFile();
            Activity mContext = mActivityRef.get();
            /*
            * 单张照片模式的拍照
            * */
            if (chooserMode == 10) {
                // Mode 10 uses the system camera, which writes to tempSourceFile; the result
                // arrives under GET_CAPTURE.
                mContext.startActivityForResult(IntentUtils.getCaptureIntent(mContext, tempSourceFile), GET_CAPTURE);
            } else {//其他模式使用自定义相机
                // The custom camera returns a picture or video path under
                // CameraActivity.REQUEST_CODE.
                CameraActivity.lanuchForPhoto(mContext, 1, duration);
            }
        }
    }

    @Override
    public void chooseFromGallery() {
        if (!hasStoragePermission()) {
            BHLog.i(TAG, "requestReadExternalStoragePermissions");

            // If granted, PermissionUtils calls executeChooseFromGallery directly.
            requestReadExternalStoragePermissions();
        } else {
            executeChooseFromGallery();
        }
    }

    private void executeChooseFromGallery() {
        // Files are prepared here because in mode 10 a single pick is sent to the editor with
        // tempClipFile as its output.
        this.prepareSrcImgFile();
        // Example: maxCount 5 with 5 results already held shows "最多选择5个" instead of opening the
        // selector; since startChoose clears the list, the size is normally 0 here.
        if (resultList.size() < maxCount) {
            Activity mContext = mActivityRef.get();
            Intent intent = new Intent(mContext, MediaSelectorActivity.class);
            intent.putExtra("max_select_count", maxCount - (resultList.size()));
            // Mode 11 shows only videos and mode 10 only pictures; the other branch shows both.
            // The video branches cap clip length at 10 * 1000 = 10000 ms.
            if (chooserMode == 11) {
                intent.putExtra("count_limit_msg", "最多上传%s个");
                intent.putExtra("show_picture_data", false);
                intent.putExtra("show_video_data", true);
                intent.putExtra("max_duration_millis", 10 * 1000);
            } else if (chooserMode == 10) {
                intent.putExtra("count_limit_msg", "最多上传%s张图片");
                intent.putExtra("show_picture_data", true);
                intent.putExtra("show_video_data", false);
            } else {
                intent.putExtra("count_limit_msg", "最多上传%s个");
                intent.putExtra("show_picture_data", true);
                intent.putExtra("show_video_data", true);
                intent.putExtra("max_duration_millis", 10 * 1000);
            }
            /*------------最多选择的个数--------------*/
            intent.putExtra("max_select_count",maxCount);
            // The selector's answer returns under GET_PHONE.
            mContext.startActivityForResult(intent, GET_PHONE);
        } else {//提示已超出最大选择个数
            ToastUtil.showShort("最多选择" + maxCount + "个");
        }
    }


    @Override
    public void onChooseResult(int requestCode, int resultCode, Intent data) {
        // Routes each result by request code; an unknown code reports a cancel, so the host should
        // forward only codes for which checkChooseResult returns true.
        switch (requestCode) {
            case GET_PHONE:
                onChooseResultFromGalleryActivity(requestCode, resultCode, data);
                break;

            case GET_CAPTURE:
                onChooseResultFromCaptureActivity(requestCode, resultCode, data);
                break;

            case REQ_IMAGE_EDIT:
                // On RESULT_OK the editor output path is added without checking that the file
                // exists, and the list is then reported.
                if(Activity.RESULT_OK == resultCode){
                    if(tempClipFile != null){
                        resultList.add(new PickedResult(getClipResultFilePath()));
                    }
                    doReceiveFileChooserValue(resultList);
                }else{
                    cancelFileChooser();
                }
                break;

            case CameraActivity.REQUEST_CODE: //自定义相机拍照/录像
                onChooseResultFromCameraActivity(requestCode, resultCode, data);
                break;

            default:
                cancelFileChooser();
                break;
        }
    }

    private void onChooseResultFromCameraActivity(int requestCode, int resultCode, Intent data) {
        // The custom camera answers with RESULT_PICTURE, where the path is in the "picture" extra,
        // or with RESULT_VIDEO, where it is in the "video" extra.
        if (resultCode == CameraActivity.RESULT_PICTURE) {
            if ((resultList.size()) > maxCount) {
                //提示已超出最大选择个数
                ToastUtil.showShort("最多选择" + maxCount + "个");

            } else {
                String mediaPath = data.getStringExtra("picture");
                if (checkPictureFile(mediaPath)) {
                    resultList.add(new PickedResult(mediaPath));
                }
            }
        } else if (resultCode == CameraActivity.RESULT_VIDEO) { //视频
            if ((resultList.size()) > maxCount) {
                //提示已超出最大选择个数
                ToastUtil.showShort("最多选择" + maxCount + "个");
            } else {
                String mediaPath = data.getStringExtra("video");
                if (checkVideoFile(mediaPath)) {
                    PickedResult pickedResult = new PickedResult(mediaPath);
                    // Videos carry a Base64 thumbnail and the media type "video"; pictures keep
                    // the PickedResult defaults.
                    pickedResult.setThumbNailBase64(getVideoBase64ByPath(mediaPath));
                    pickedResult.setMediaType("video");
                    resultList.add(pickedResult);
                }
            }
        }
        // Runs for every result code, including one that is neither picture nor video, so the
        // listener gets onChooseResult, possibly with an empty list, rather than onCancel.
        doReceiveFileChooserValue(resultList);
    }

    private void onChooseResultFromCaptureActivity(int requestCode, int resultCode, Intent data) {
        // A successful capture goes to the editor, which reads tempSourceFile and writes
        // tempClipFile; its answer arrives under REQ_IMAGE_EDIT.
        if (resultCode == Activity.RESULT_OK) {
            if ((resultList.size()) > maxCount) {
                //提示已超出最大选择个数
                ToastUtil.showShort("超过" + maxCount + "张");
                cancelFileChooser();
            } else {
                Intent intent = new Intent(mActivityRef.get(), IMGEditActivity.class);
                intent.putExtra("IMAGE_PATH", getSrcImgFilePath());
                intent.putExtra("RESULT_PATH", getClipResultFilePath());
                mActivityRef.get().startActivityForResult(intent, REQ_IMAGE_EDIT);
            }
        } else {
            cancelFileChooser();
        }
    }

    private void onChooseResultFromGalleryActivity(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            // The selector returns its picks through DataBus under "return_array" rather than in
            // the Intent; a null entry counts as zero picks.
            ArrayList<PickImage> arrViewPic = (ArrayList<PickImage>) DataBus.get("return_array");

            int size = arrViewPic == null ? 0 : arrViewPic.size();
            if ((resultList.size()) > maxCount) {
                //提示已超出最大选择个数
                ToastUtil.showShort("最多选择" + maxCount + "个");
            } else if (size == 0) {
                // Confirming with nothing selected is reported as a cancel.
                cancelFileChooser();
            } else if (size == 1) { //只选取一个时的处理
                // In modes 11 and 12 a single pick goes through the size check; a video also gets
                // a thumbnail, while an image in mode 12 is added as a picture. Only mode 10 sends
                // it to the editor.
                if (chooserMode == 11 || chooserMode == 12) {
                    String mediaPath = arrViewPic.get(0).path;
                    if (chooserMode == 12 && !arrViewPic.get(0).isVideo) {
                        if (checkPictureFile(mediaPath)) {
                            resultList.add(new PickedResult(mediaPath));
                            doReceiveFileChooserValue(resultList);
                        } else {
                            cancelFileChooser();
                        }
                    } else if (checkVideoFile(mediaPath)) {
                        PickedResult pickedResult = new PickedResult(mediaPath);
                        pickedResult.setThumbNailBase64(getVideoBase64ByPath(mediaPath));
                        pickedResult.setMediaType("video");
                        resultList.add(pickedResult);
                        doReceiveFileChooserValue(resultList);
                    } else {
                        cancelFileChooser();
                    }
                } else {
                    // Any mode other than 11 and 12, including unrecognised values, sends the
                    // single pick to the editor with tempClipFile as output.
                    Intent intent = new Intent(mActivityRef.get(), IMGEditActivity.class);
                    intent.putExtra("IMAGE_PATH", arrViewPic.get(0).path);
                    intent.putExtra("RESULT_PATH", getClipResultFilePath());
                    mActivityRef.get().startActivityForResult(intent, REQ_IMAGE_EDIT);
                }
            } else {
                // With several picks, mode 11 checks each one as a video and every other mode
                // checks each as a picture; isVideo is not read here. A file that fails its size
                // check calls cancelFileChooser while the loop continues, so the listener can get
                // onCancel before the final onChooseResult with the remaining files.
                for (PickImage values : arrViewPic) {
                    String mediaPath = values.path;
                    BHLog.i(TAG, "Picture address ：" + mediaPath);
                    if (chooserMode == 11) {
                        if (checkVideoFile(mediaPath)) {
                            PickedResult pickedResult = new PickedResult(mediaPath);
                            pickedResult.setThumbNailBase64(getVideoBase64ByPath(mediaPath));
                            pickedResult.setMediaType("video");
                            resultList.add(pickedResult);
                        } else {
                            cancelFileChooser();
                        }
                    } else {
                        if (checkPictureFile(mediaPath)) {
                            resultList.add(new PickedResult(mediaPath));
                        } else {
                            cancelFileChooser();
                        }
                    }
                }
                doReceiveFileChooserValue(resultList);
            }
        } else {
            cancelFileChooser();
        }
    }

    /**
     * Returns an empty string when prepareSrcImgFile has not run yet.
     */
    private String getSrcImgFilePath() {
        if (null == tempSourceFile) {
            return "";
        }
        return tempSourceFile.getAbsolutePath();
    }

    /**
     * Returns an empty string until prepareSrcImgFile has run.
     */
    private String getClipResultFilePath() {
        if (null == tempClipFile) {
            return "";
        }
        return tempClipFile.getAbsolutePath();
    }

    @Override
    public void onDestroy() {
        // Clears results and temp paths, drops the activity reference and releases the shared
        // player; the chooser cannot be used after this.
        resultList.clear();
        if (tempSourceFile != null) {
            tempSourceFile = null;
        }
        if (tempClipFile != null) {
            tempClipFile = null;
        }
        if (null != mActivityRef) {
            mActivityRef.clear();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public List<String> producePaths() {
        // Always returns null; results reach the caller only through OnChooseListener.
        return null;
    }

    @Override
    public void setDefaultData(List<String> h5ChooseMediaList) {

    }

    private String getVideoBase64ByPath(String mediaPath) {
        Bitmap bitmap;
        // Takes a MICRO_KIND frame from the video and centre-crops it to 100 x 100;
        // OPTIONS_RECYCLE_INPUT recycles the intermediate frame bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils
                .createVideoThumbnail(mediaPath,
                        MediaStore.Images.Thumbnails.MICRO_KIND), 100, 100,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bytrdToBase64(ImageUtils.compressBitmapToBytes(bitmap, 10 * 1024));
    }

    private static String bytrdToBase64(byte[] bitmapBytes) {
        // Stays null if encoding throws, so the thumbnail field can be null.
        String result = null;
        try {
            // Base64.DEFAULT inserts line breaks into long output, so the thumbnail string
            // contains newlines.
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return result;
    }

    /**
     * 视频大小规定不超过10M
     * @param mediaPath
     * @return
     */
    private boolean checkVideoFile(String mediaPath) {
        // The limit is 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size is already
        // rejected because the test is >=.
        long videoSize = FileUtils.getFileLength(mediaPath);
        if (videoSize >= 10 * 1024 * 1024) {
            ToastUtil.showShort("不支持上传超过10M视频");
            return false;
        } else {
            // The player is reset before each new source, and only the size test decides the
            // return value.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mediaPath);
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 照片大小规定不超过10M
     *
     * @param mediaPath
     * @return
     */
    private boolean checkPictureFile(String mediaPath) {
        long fileSize = FileUtils.getFileLength(mediaPath);
        // Same 10485760-byte limit as for videos, with its own toast message.
        if (fileSize >= 10 * 1024 * 1024) {
            //提示图片过大
            ToastUtil.showShort(R.string.exception_picture_too_big);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes the shared resultList itself, not a copy.
     */
    private void doReceiveFileChooserValue(List<PickedResult> resultList) {
        if (null != mChooseListener) {
            mChooseListener.onChooseResult(resultList);
        }
    }

    /**
     * 取消该次请求
     */
    private void cancelFileChooser() {
        // Used for denials, empty selections, failed size checks and unknown request codes.
        if (null != mChooseListener) {
            mChooseListener.onCancel();
        }
    }

    public void setChooseListener(OnChooseListener mChooseListener) {
        // Replaces any earlier listener; only one is notified.
        this.mChooseListener = mChooseListener;
    }

    public void removeChooseListener() {
        // After this, results and cancels are dropped silently.
        this.mChooseListener = null;
    }

    @Override
    public boolean checkChooseResult(int requestCode) {
        // Lists every request code this chooser starts, both the activity requests and the two
        // permission requests, so the host can decide what to forward.
        return requestCode == GET_CAPTURE
                || requestCode == GET_PHONE
                || requestCode == REQ_IMAGE_EDIT
                || requestCode == CameraActivity.REQUEST_CODE
                || requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE
                || requestCode == REQ_PERMISSION_CAMERA;
    }

    /**
     * Receives exactly one of a result list or a cancel per pick path, and separately onDismiss
     * when the action sheet closes.
     */
    public interface OnChooseListener {

        void onChooseResult(List<PickedResult> arrPath);

        void onCancel();

        void onDismiss();
    }


}
