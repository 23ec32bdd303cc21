/*
 * Keeps the list of picked images for an ImagePickerView grid, with one shared add item kept at
 * the end while fewer than mMaxCount images are present. Tapping the add item opens an action
 * sheet for camera or gallery. A camera photo or a single gallery pick is sent to IMGEditActivity,
 * and the edited file is added later; a multi-pick is added directly. The host activity must pass
 * its activity results through checkChooseResult and onChooseResult, and its permission results
 * through onRequestPermissionsResult. Every change to mImageItems is followed by
 * notifyDataSetChanged on the adapter that was built over that list.
 */
package com.hd.patrolsdk.base.widget.imagepicker;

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
import com.hd.patrolsdk.modules.camera.view.activity.MediaSelectorActivity;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickImage;
import com.hd.patrolsdk.modules.toolkits.photoClip.ativity.IMGEditActivity;
import com.hd.patrolsdk.ui.widget.dialog.ActionSheet;
import com.hd.patrolsdk.utils.DataBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 1.图片选择,数量限制
 * 2.编辑
 */
public class ImagePickerImpl implements IImagePicker {

    private static final String TAG="ImagePickerImpl";
    /**
     * This is 10 × 1024 × 1024 = 10,485,760 bytes; a file of this size or larger is rejected with
     * a toast.
     */
    private static final int SINGLE_IMG_MAX = 1024 * 1024 * 10;     // 单个图片文件最大值

    private Activity mAttachActivity;
    private DynamicPermissionProxy mPermissionProxy;

    private ImagePickerView mImagePickerView;
    private ImagePickerAdapter mImagePickerAdapter;
    /**
     * Caps the number of real images. The add item is only appended while the list holds fewer
     * than this many entries.
     */
    private int mMaxCount=6;
    /**
     * The adapter is built over this list in init; addImage and addPlusItem change it and then
     * call notifyDataSetChanged.
     */
    private List<ImagePickerItem> mImageItems=new ArrayList<>();
    /**
     * There is one add item per picker. ImagePickerItem does not override equals, so List.remove
     * finds this exact instance by identity.
     */
    private ImagePickerItem mPlusItem;
    private PathsChangeListener pathsChangeListener;

    private static final String imgCameraDir= CommonConfig.imgBaseDir+"camera/";
    /**
     * The camera writes its photo here; prepareSrcImgFile renames this file before each camera or
     * gallery launch.
     */
    private File mSrcImgFile;
    private File mClipResultFile;//编辑好后的图片


    public ImagePickerImpl(Activity activity, ImagePickerView imagePickerView){
        this.mAttachActivity=activity;
        this.mImagePickerView=imagePickerView;
        init();
    }

    /**
     * prepareSrcImgFile must run before the first result arrives, because the REQ_IMAGE_EDIT
     * handling and startEditImage read mClipResultFile. The final addPlusItem makes an empty grid
     * still show the add cell.
     */
    private void init(){

        prepareSrcImgFile();

        mImagePickerAdapter=new ImagePickerAdapter(mImageItems);
        mImagePickerView.setAdapter(mImagePickerAdapter);

        mImagePickerAdapter.setItemClickListener(new ImagePickerAdapter.OnPickerItemClickListener() {
            @Override
            public void onAdd() {
                if(mAttachActivity!=null){
                    showChooseOptions(mAttachActivity);
                }
            }

            @Override
            public void onDelete(int position) {
                // Deleting a cell can drop the count below mMaxCount, so addPlusItem runs next to
                // restore the add cell at the end.
                mImagePickerAdapter.remove(position);
                addPlusItem();
            }
        });

        addPlusItem();

    }


    /**
     * The adapter is null after this call, so addImage, addPlusItem and item deletions must not
     * run afterwards.
     */
    @Override
    public void onDestroy() {
        mImagePickerAdapter.removeItemClickListener();
        mImagePickerAdapter=null;
    }

    @Override
    public void setDefaultData(List<String> paths) {
        if(paths!=null&&paths.size()>0){
            addImage(paths.toArray(new String[paths.size()]));
        }
    }

    @Override
    public void startChoose() {

    }

    /**
     * This does not trim the current list or add or remove the add item; the new limit is applied
     * on the next addImage or addPlusItem.
     */
    @Override
    public void setMaxCount(int maxCount) {
        this.mMaxCount=maxCount;
    }

    @Override
    public void setMode(int mode) {

    }

    /**
     * Both names come from the same Date, giving Img_yyyyMMdd_HHmmss.jpg and
     * result_Img_yyyyMMdd_HHmmss.jpg. The timestamp has one-second resolution, so two calls within
     * the same second produce the same names. Both files share one parent directory, so the second
     * mkdirs check finds it already present.
     */
    private void prepareSrcImgFile(){

        SimpleDateFormat sdf = new SimpleDateFormat("'Img_'yyyyMMdd_HHmmss'.jpg'");
        Date date=new Date();
        mSrcImgFile =new File(imgCameraDir,sdf.format(date));
        mClipResultFile=new File(imgCameraDir,"result_"+sdf.format(date));

        File srcFileParent = mSrcImgFile.getParentFile();
        if(!srcFileParent.exists()){
            srcFileParent.mkdirs();
        }
        File resultFileParent = mClipResultFile.getParentFile();
        if(!resultFileParent.exists()){
            resultFileParent.mkdirs();
        }
    }

    /**
     * Without CAMERA permission this only asks for it; the capture is launched later from the
     * grant callback in requestCameraPermission.
     */
    @Override
    public void chooseByCamera(){
        if(hasCameraPermission()){
            prepareSrcImgFile();
            mAttachActivity.startActivityForResult(IntentUtils.getCaptureIntent(mAttachActivity,mSrcImgFile), GET_CAPTURE);
        }else {
            requestCameraPermission();
        }
    }

    @Override
    public void chooseFromGallery(){
        // Fresh file names are made here so that a single pick, which goes to the editor, writes
        // to a new result file.
        prepareSrcImgFile();
        Intent intent = new Intent(mAttachActivity, MediaSelectorActivity.class);
        // When not full, mImageItems also holds the add item, and the +1 cancels it out. Example:
        // with max 6 and 2 images plus the add item, size is 3, so 6 + 1 − 3 = 4 free slots.
        intent.putExtra("max_select_count", (mMaxCount+1-mImageItems.size()));
        intent.putExtra("show_video_data", false);
        mAttachActivity.startActivityForResult(intent, GET_PHONE);
    }

    @Override
    public boolean checkChooseResult(int requestCode) {
        // 2002:拍照  2001:相册  2003:编辑
        if (requestCode == GET_CAPTURE
                || requestCode == GET_PHONE
                || requestCode == REQ_IMAGE_EDIT) {
            return true;
        }
        return false;
    }

    /**
     * Any result other than RESULT_OK is ignored. A gallery selection is read from DataBus under
     * "return_array", and the Intent Uri is used when that list is empty. A single selected image,
     * or a camera photo, goes to the editor first, and its output comes back as REQ_IMAGE_EDIT.
     */
    @Override
    public void onChooseResult(int requestCode,int resultCode,Intent data) {

        BHLog.d(TAG,"onChooseResult>>>,requestCode="+requestCode+",resultCode="+resultCode);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case GET_PHONE:
                    List<String> choosePaths = new ArrayList<>();
                    ArrayList select_array = (ArrayList) DataBus.get("return_array");
                    int count=select_array==null?0:select_array.size();
                    if (count==0) {
                        // 用户选择了一张图片
                        Uri data_uri = data.getData();
                        if (data_uri != null) {
                            String filePath = FileUtils.getRealFilePathFromUri(mAttachActivity, data_uri);
                            if(!TextUtils.isEmpty(filePath)) {
                                if(FileUtils.getFileLength(filePath)>=SINGLE_IMG_MAX) {
                                    ToastUtil.showShort("每张图片不可超过10MB");
                                    return;
                                }
                                choosePaths.add(filePath);
                            }
                        }
                    }else{

                        if(count==1){
                            PickImage pickImage = (PickImage) select_array.get(0);
                            // 单张图编辑
                            startEditImage(mAttachActivity,pickImage.path);
                            // The image is added only when the editor returns, through the
                            // REQ_IMAGE_EDIT case.
                            return;
                        }else{
                            // list 遍历出来 每个 media 的  item

                            for (Object object : select_array) {
                                PickImage pickImage = (PickImage) object;
                                String filePath=pickImage.path;
                                // One oversized file stops the whole batch, and none of the
                                // selected paths are added.
                                if(FileUtils.getFileLength(filePath)>=SINGLE_IMG_MAX) {
                                    ToastUtil.showShort("每张图片不可超过10MB");
                                    return;
                                }
                                choosePaths.add(filePath);
                            }

                        }
                    }

                    if(choosePaths.size()>0){
                        String[] paths=new String[choosePaths.size()];
                        choosePaths.toArray(paths);
                        addImage(paths);
                    }

                    break;
                case GET_CAPTURE:
                    // 裁剪
                    startEditImage(mAttachActivity,mSrcImgFile.getAbsolutePath());
                    break;
                case REQ_IMAGE_EDIT:
                    // 裁剪后的结果
                    if(FileUtils.getFileLength(mClipResultFile.getAbsolutePath())>=SINGLE_IMG_MAX) {
                        ToastUtil.showShort("每张图片不可超过10MB");
                        return;
                    }
                    addImage(mClipResultFile.getAbsolutePath());
                    break;
            }

        }


    }

    /**
     * Reused on every call, so callers receive the same list instance, and its contents are
     * replaced on the next producePaths.
     */
    private List<String> mPathResult=new ArrayList<>();
    @Override
    public List<String> producePaths() {
        mPathResult.clear();
        for(ImagePickerItem item:mImageItems){
            // The add item has an empty path, so it is skipped.
            if(!TextUtils.isEmpty(item.mPath)){
                mPathResult.add(item.mPath);
            }
        }
        return mPathResult;
    }

    public boolean hasCameraPermission() {
        return (ActivityCompat.checkSelfPermission(mAttachActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Each call creates a new proxy that replaces the previous one; onRequestPermissionsResult
     * forwards only to the latest. On a grant, this repeats the steps chooseByCamera takes when it
     * already has permission.
     */
    @Override
    public void requestCameraPermission() {

        mPermissionProxy= DynamicPermissionProxy.newInstance(mAttachActivity, new DynamicPermissionProxy.Observer() {
            @Override
            public boolean onPermissionDenied(int requestCode, String permission, int extra) {
                ToastUtil.showLong("请在设置中打开相机权限以使用此功能");
                return false;
            }

            @Override
            public void onPermissionGranted(int requestCode, String permission, int extra) {

                prepareSrcImgFile();
                mAttachActivity.startActivityForResult(IntentUtils.getCaptureIntent(mAttachActivity,mSrcImgFile), GET_CAPTURE);
            }

            @Override
            public boolean onNeverAskAgain(int requestCode, String permission, int extra) {
                ToastUtil.showLong("请在设置中打开相机权限以使用此功能");
                return false;
            }
        });
        mPermissionProxy.addPermission(REQ_PERMISSION_CAMERA, Manifest.permission.CAMERA);
        mPermissionProxy.checkFirstPermission();

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Nothing is forwarded until requestCameraPermission has run at least once.
        if(mPermissionProxy!=null){
            mPermissionProxy.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }


    /**
     * The add item is taken out, paths are appended in order until mMaxCount is reached, and any
     * remaining paths are dropped. The add item goes back at the end only if there is room.
     * Example: max 6 with 4 images and 3 new paths gives 6 images, drops the third path and shows
     * no add item. The listener fires whenever at least one path was passed.
     */
    private void addImage(String... filePaths){

        int length=filePaths==null?0:filePaths.length;
        if(length<=0){
            return;
        }

        ImagePickerItem plusItem = getPlusItem();
        mImageItems.remove(plusItem);

        for(int i=0;i<length;i++){
            BHLog.d(TAG,"addImage,path="+filePaths[i]);
            if(mImageItems.size()>=mMaxCount)break;
            mImageItems.add(new ImagePickerItem(filePaths[i],false));
        }

        if(mImageItems.size()<mMaxCount){
            mImageItems.add(getPlusItem());
        }

        if(pathsChangeListener!=null){
            pathsChangeListener.changeNow();
        }

        mImagePickerAdapter.notifyDataSetChanged();

    }

    /**
     * 添加“+”号到图片集合里面
     */
    private void addPlusItem(){
        ImagePickerItem plusItem = getPlusItem();
        mImageItems.remove(plusItem);
        if(mImageItems.size()<mMaxCount){
            mImageItems.add(plusItem);
        }

        mImagePickerAdapter.notifyDataSetChanged();
    }

    private ImagePickerItem getPlusItem(){
        if(mPlusItem==null){
            mPlusItem=new ImagePickerItem("",true);
        }
        return mPlusItem;
    }



    private void showChooseOptions(Activity activity) {

        // The theme is set on the activity before the ActionSheet is built from it.
        activity.setTheme(R.style.ActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(activity);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "从相册选择");
        menuView.setTextSizeAndColor("取消",  0xff333333, 20,false);
        menuView.setTextSizeAndColor("拍照",  0xff333333, 20,false);
        menuView.setTextSizeAndColor("从相册选择",  0xff333333, 20,false);
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                menuView.dismissMenu();
                // Positions follow the order passed to addItems: 0 is the camera and 1 is the
                // gallery.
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
            public void onDismiss() {
            }

            @Override
            public void onCancel() {

            }

        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();

    }


    /**
     * The editor reads IMAGE_PATH and writes to the current mClipResultFile, which the
     * REQ_IMAGE_EDIT case then adds.
     */
    private void startEditImage(Activity activity,String imagePath){

        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putExtra("IMAGE_PATH",imagePath);
        intent.putExtra("RESULT_PATH",mClipResultFile.getAbsolutePath());
        activity.startActivityForResult(intent,REQ_IMAGE_EDIT);

    }

    public void setPathsChangeListener(PathsChangeListener listener) {
        pathsChangeListener=listener;
    }
    public void removePathsChangeListener() {
        pathsChangeListener=null;
    }

    /**
     * In this class only addImage calls changeNow; deleting an image does not trigger it.
     */
    public interface PathsChangeListener{
        void changeNow();
    }

}
