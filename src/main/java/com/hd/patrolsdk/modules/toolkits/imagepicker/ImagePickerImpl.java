/*
 * Keeps the list of picked image paths behind a grid for one host Activity. The trailing add item
 * opens an action sheet. Camera and gallery picks come back through onChooseResult, which the host
 * routes there after checkChooseResult accepts the request code; permission results must likewise
 * be forwarded to onRequestPermissionsResult. A single gallery pick or a system capture goes
 * through the crop editor first: the source goes to mSrcImgFile and the output to mClipResultFile.
 * Other picks are added directly, subject to a per-file size limit. mImageItems is shared with the
 * adapter and holds the real images, followed by the add item while there is room.
 */
package com.hd.patrolsdk.modules.toolkits.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cn.alrebex.it.hdtoolkits.app.IntentUtils;
import cn.alrebex.it.hdtoolkits.common.CommonConfig;
import cn.alrebex.it.hdtoolkits.file.FileUtils;
import cn.alrebex.it.hdtoolkits.permission.DynamicPermissionProxy;
import cn.alrebex.it.hdtoolkits.toast.ToastUtil;
import cn.alrebex.it.logger.BHLog;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.modules.camera.view.activity.CameraActivity;
import com.hd.patrolsdk.modules.toolkits.photoClip.ativity.IMGEditActivity;
import com.hd.patrolsdk.ui.activity.ImageSelectorActivity;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheet;
import com.hd.patrolsdk.utils.DataBus;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.restful.model.image.Image;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagePickerImpl implements IImagePicker {
    private static final String TAG = "ImagePickerImpl";
    /**
     * Capture originals and crop results are both written under this directory below the shared
     * image base dir.
     */
    private static final String imgCameraDir = CommonConfig.imgBaseDir + "camera/";//相机拍摄的图片相关文件目录

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. Camera results are rejected only when strictly larger;
     * gallery and crop results are rejected at or above this size.
     */
    private static final int SINGLE_IMG_MAX = 1024 * 1024 * 10;//每张上传图片限制大小

    private Activity mAttachActivity;
    private ImagePickerView mImagePickerView;
    private ImagePickerAdapter mImagePickerAdapter;

    private File mSrcImgFile;//拍照图片原始文件
    private File mClipResultFile;//拍照后截图图片文件

    /**
     * Created once by getPlusItem and reused, so removing it from mImageItems by object finds the
     * same instance.
     */
    private ImagePickerItem mPlusItem;//<拍照相册>一图片组件
    /**
     * The add item is dropped once the count reaches this value. With 6, the grid holds at most 6
     * real images and no add item.
     */
    private int mMaxCount = 6;//最大图片张数限制
    /**
     * The adapter is built over this list, so each change here must be followed by
     * notifyDataSetChanged to show in the grid.
     */
    private List<ImagePickerItem> mImageItems = new ArrayList<>();
    /**
     * Reused by producePaths, so callers get the same list instance, refilled on each call.
     */
    private List<String> mPathResult = new ArrayList<>();

    /**
     * Only assigned in requestCameraPermission; onRequestPermissionsResult dereferences it, so a
     * request must come first.
     */
    private DynamicPermissionProxy mPermissionProxy;//相机权限调用

    public ImagePickerImpl(Activity activity, ImagePickerView pickerView) {
        this.mAttachActivity = activity;
        this.mImagePickerView = pickerView;
        init();
    }

    private void init() {
        // Gives both capture files values before any result can arrive.
        prepareSrcImgFile();

        mImagePickerAdapter = new ImagePickerAdapter(mImageItems);
        this.mImagePickerView.setAdapter(mImagePickerAdapter);
        mImagePickerAdapter.setItemClickListener(new ImagePickerAdapter.OnPickerItemClickListener() {
            @Override
            public void onAdd() {
                if (mAttachActivity != null) {
                    showChooseOptions(mAttachActivity);
                }
            }

            @Override
            public void onDelete(int position) {
                mImagePickerAdapter.remove(position);
                // Re-appends the add item at the end, so it reappears after a delete from a full
                // grid.
                addPlusItem();
            }
        });

        // A new picker starts with just the add item, provided mMaxCount is above zero.
        addPlusItem();
    }

    @Override
    public void onDestroy() {
        mImagePickerAdapter.removeItemClickListener();
        this.mImagePickerAdapter = null;
    }

    @Override
    public void setDefaultData(List<String> imgList) {
        if (imgList != null && imgList.size() > 0) {
            // Defaults go through addImage, so the same max cap applies; null or empty lists are
            // ignored.
            addImage(imgList.toArray(new String[imgList.size()]));
        }
    }

    @Override
    public void setMode(int mode) {

    }

    @Override
    public void setMaxCount(int num) {
        // Only affects later adds; items already in the list are not trimmed.
        this.mMaxCount = num;
    }

    /**
     * 拍照图片本地保存文件，原始图片及截图结果图片文件
     */
    private void prepareSrcImgFile() {
        // Quoted parts are literal, giving Img_ plus the date and time to the second plus .jpg.
        // Two calls in the same second yield the same names.
        SimpleDateFormat format = new SimpleDateFormat("'Img_'yyyyMMdd_HHmmss'.jpg'");
        Date date = new Date();

        mSrcImgFile = new File(imgCameraDir, format.format(date));
        // Both names come from the same Date, so the crop result is the source name prefixed with
        // result_.
        mClipResultFile = new File(imgCameraDir, "result_" + format.format(date));

        // Both files share one directory, so the second check normally finds it already created.
        File parentDir = mSrcImgFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        File parentDir2 = mClipResultFile.getParentFile();
        if (!parentDir2.exists()) {
            parentDir2.mkdirs();
        }
    }

    @Override
    public void startChoose() {

    }

    @Override
    public void chooseByCamera() {
        if (hasCameraPermission()) {
            // Fresh names keep a new crop from writing over a result file already in the list.
            prepareSrcImgFile();
            CameraActivity.lanuchForPhoto(mAttachActivity, 2);
        } else {
            // If permission is granted later, the grant path launches the system capture intent
            // instead of CameraActivity.
            requestCameraPermission();
        }
    }

    @Override
    public void chooseFromGallery() {
        prepareSrcImgFile();

        Intent intent = new Intent(mAttachActivity, ImageSelectorActivity.class);
        // mImageItems includes the add item while below max, so max + 1 - size is the free slot
        // count. For example, with max 6 and 2 images plus the add item: 6 + 1 - 3 = 4.
        intent.putExtra("max_select_count", mMaxCount + 1 - mImageItems.size());//最大可选择张数
        mAttachActivity.startActivityForResult(intent, GET_PHONE);
    }

    @Override
    public boolean checkChooseResult(int requestCode) {
        if (requestCode == GET_CAPTURE ||
                requestCode == GET_PHONE ||
                requestCode == REQ_IMAGE_EDIT ||
                requestCode == CameraActivity.REQUEST_CODE
        ) {
            return true;
        }
        return false;
    }

    @Override
    public void onChooseResult(int requestCode, int resultCode, Intent data) {
        BHLog.d(TAG, "onChooseResult>>>," + "requestCode=" + requestCode + ",resultCode=" + resultCode);
        // A photo path arrives under "picture" and a video path under "video"; each result yields
        // at most one path. Videos are checked against the same size limit.
        if (requestCode == CameraActivity.REQUEST_CODE) {
            List<String> filePaths = new ArrayList<>();
            if (resultCode == CameraActivity.RESULT_PICTURE) {
                String path = data.getStringExtra("picture");
                if (filePaths.size() > mMaxCount) {
                    ToastUtils.showShort("最多选择" + mMaxCount + "个");
                } else {
                    File file = new File(path);
                    // A path whose file does not exist skips the size check and is still added.
                    if (file.exists() && file.length() > SINGLE_IMG_MAX) {
                        ToastUtils.showLong(R.string.exception_picture_too_big);
                        return;
                    }
                    filePaths.add(path);
                }
            } else if (resultCode == CameraActivity.RESULT_VIDEO) {
                String path = data.getStringExtra("video");
                if (filePaths.size() > mMaxCount) {
                    ToastUtils.showShort("最多选择" + mMaxCount + "个");
                } else {
                    File file = new File(path);
                    if (file.exists() && file.length() > SINGLE_IMG_MAX) {
                        ToastUtils.showLong(R.string.exception_picture_too_big);
                        return;
                    }
                    filePaths.add(path);
                }
            }

            if (filePaths.size() > 0) {
                addImage(filePaths.toArray(new String[filePaths.size()]));
            }
        } else if (requestCode == GET_PHONE) {
            ArrayList<String> filePaths = new ArrayList<>();
            // The selector returns its picks through DataBus under "return_array". If that is
            // missing or empty, the single Uri in the intent data is used instead.
            ArrayList<Image> list = (ArrayList<Image>) DataBus.get("return_array");
            int count = null == list ? 0 : list.size();
            if (0 == count) {
                // data is null-checked before getData is read, so a result without an intent adds
                // nothing.
                Uri selectedUri = data == null ? null : data.getData();

                if (selectedUri != null) {
                    String filePath = FileUtils.getRealFilePathFromUri(mAttachActivity, selectedUri);
                    if (!TextUtils.isEmpty(filePath)) {
                        if (FileUtils.getFileLength(filePath) >= SINGLE_IMG_MAX) {
                            ToastUtil.showShort("每张图片不可超过10MB");
                            return;
                        }
                        filePaths.add(filePath);
                    }
                }
            } else if (1 == count) {
                //进入图片截图页面
                Image pickImg = list.get(0);
                // One pick goes to the crop editor instead of the list. Its output is added later
                // from mClipResultFile in the REQ_IMAGE_EDIT branch.
                String imgPath = pickImg.path;
                startEditImage(mAttachActivity, imgPath);
                return;
            } else {
                // Several picks are added unedited. One oversized file aborts the whole batch:
                // with three picks where the second is too big, none are added.
                for (Image img : list) {
                    String path = img.path;
                    if (FileUtils.getFileLength(path) >= SINGLE_IMG_MAX) {
                        ToastUtil.showShort("每张图片不可超过10MB");
                        return;
                    }
                    filePaths.add(path);
                }
            }

            if (filePaths.size() > 0) {
                addImage(filePaths.toArray(new String[filePaths.size()]));
            }
        } else if (requestCode == GET_CAPTURE) {
            // Crops the capture file chosen in prepareSrcImgFile; a cancelled capture stops here.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            startEditImage(mAttachActivity, mSrcImgFile.getAbsolutePath());
        } else if (requestCode == REQ_IMAGE_EDIT) {
            // If the editor wrote no file, nothing is added.
            if (!mClipResultFile.exists()) {
                return;
            }
            if (FileUtils.getFileLength(mClipResultFile.getAbsolutePath()) >= SINGLE_IMG_MAX) {
                ToastUtil.showShort("每张图片不可超过10MB");
                return;
            }
            addImage(mClipResultFile.getAbsolutePath());
        }
    }

    @Override
    public List<String> producePaths() {
        // Skips the add item, whose path is empty, so only real image paths are returned, in grid
        // order.
        mPathResult.clear();
        for (ImagePickerItem item : mImageItems) {
            if (!TextUtils.isEmpty(item.mPath)) {
                mPathResult.add(item.mPath);
            }
        }
        return mPathResult;
    }

    public boolean hasCameraPermission() {
        return PackageManager.PERMISSION_GRANTED ==
                ActivityCompat.checkSelfPermission(mAttachActivity, Manifest.permission.CAMERA);
    }

    @Override
    public void requestCameraPermission() {
        // On denial or never-ask-again, only a toast is shown. On grant, the file names are
        // regenerated and the system capture intent is started under GET_CAPTURE, writing to
        // mSrcImgFile.
        mPermissionProxy = DynamicPermissionProxy.newInstance(mAttachActivity, new DynamicPermissionProxy.Observer() {
            @Override
            public boolean onPermissionDenied(int requestCode, String permission, int type) {
                ToastUtil.showLong("请在设置中打开相机权限以使用此功能");
                return false;
            }

            @Override
            public void onPermissionGranted(int requestCode, String permission, int type) {
                prepareSrcImgFile();
                mAttachActivity.startActivityForResult(IntentUtils.getCaptureIntent(mAttachActivity, mSrcImgFile), GET_CAPTURE);
            }

            @Override
            public boolean onNeverAskAgain(int requestCode, String permission, int type) {
                ToastUtil.showLong("请在设置中打开相机权限以使用此功能");
                return false;
            }
        });
        mPermissionProxy.addPermission(REQ_PERMISSION_CAMERA, Manifest.permission.CAMERA);
        mPermissionProxy.checkFirstPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Throws if no requestCameraPermission call has set mPermissionProxy.
        mPermissionProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Removes the add item, appends paths until the list holds mMaxCount items, and drops the rest
     * without notice; the add item is re-added only if room remains. For example, with max 6, 4
     * images and 3 new paths: the list is 4 after removal, 6 after two adds, the third path is
     * dropped and there is no add item.
     */
    private void addImage(String... paths) {
        int count = null == paths ? 0 : paths.length;
        if (count > 0) {
            //先将+item删除
            ImagePickerItem plusItem = getPlusItem();
            mImageItems.remove(plusItem);
            //添加拍照或相册选中图片项
            for (int i = 0; i < count; i++) {
                BHLog.d(TAG, "addImage,path=" + paths[i]);
                if (mImageItems.size() < mMaxCount) {
                    mImageItems.add(new ImagePickerItem(paths[i], false));
                } else {
                    break;
                }
            }
            //最后添加<拍照相册>按钮
            if (mImageItems.size() < mMaxCount) {
                mImageItems.add(getPlusItem());
            }
            mImagePickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Remove-then-add moves the add item to the end, and only adds it when below max.
     */
    private void addPlusItem() {
        ImagePickerItem plusItem = getPlusItem();
        mImageItems.remove(plusItem);
        if (mImageItems.size() < mMaxCount) {
            mImageItems.add(plusItem);
        }
        mImagePickerAdapter.notifyDataSetChanged();
    }

    /**
     * The true flag marks this item as the add button rather than an image.
     */
    private ImagePickerItem getPlusItem() {
        if (mPlusItem == null) {
            mPlusItem = new ImagePickerItem("", true);
        }
        return mPlusItem;
    }

    /**
     * 图片来源选择
     */
    private void showChooseOptions(Activity context) {
        context.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(context);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "从相册选择");
        menuView.setTextSizeAndColor("取消", 0xff333333, 20, false);
        menuView.setTextSizeAndColor("拍照", 0xff333333, 20, false);
        menuView.setTextSizeAndColor("从相册选择", 0xff333333, 20, false);

        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                menuView.dismissMenu();
                // Positions follow the addItems order: 0 is the camera, 1 is the gallery.
                switch (itemPosition) {
                    case 0:
                        chooseByCamera();
                        break;
                    case 1:
                        chooseFromGallery();
                        break;
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    //进入图片截图页面
    private void startEditImage(Activity context, String bitmapPath) {
        Intent intent = new Intent(context, IMGEditActivity.class);
        intent.putExtra("IMAGE_PATH", bitmapPath);
        // The editor writes to the current mClipResultFile, which the REQ_IMAGE_EDIT branch reads
        // back. prepareSrcImgFile must not run between this launch and its result.
        intent.putExtra("RESULT_PATH", mClipResultFile.getAbsolutePath());
        context.startActivityForResult(intent, REQ_IMAGE_EDIT);
    }

}
