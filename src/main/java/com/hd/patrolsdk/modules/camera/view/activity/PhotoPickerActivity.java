/*
 * Lets the user pick local photos, or photos and videos, from a grid and returns the chosen file
 * paths to the calling activity. onCreate reads the intent extras, wires the views and starts
 * getPhotosTask, which loads a folder-name-to-folder map in the background and hands it to
 * getPhotosSuccess on the UI thread. getPhotosSuccess fills the shared mPhotoLists, configures
 * PhotoAdapter and builds the ordered folder list that toggleFolderList shows in a lazily inflated
 * sliding panel. Every finishing path (single pick, multi commit, camera shot) adds paths to
 * mSelectList and calls returnData. An EventBus subscription, registered in onCreate and removed
 * in onDestroy, closes the picker on a "get_video" event.
 */
package com.hd.patrolsdk.modules.camera.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.presenter.IBasePresenter;
import com.hd.patrolsdk.base.view.BaseActivity;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoBean;
import com.hd.patrolsdk.modules.camera.beans.VideoPhotoFolder;
import com.hd.patrolsdk.modules.camera.utils.PhotoUtils;
import com.hd.patrolsdk.modules.camera.view.adapters.FolderAdapter;
import com.hd.patrolsdk.modules.camera.view.adapters.PhotoAdapter;
import com.hd.patrolsdk.netty.event.SendTaskEvent;
import com.hd.patrolsdk.utils.app.ListSortUtil;
import com.hd.patrolsdk.utils.app.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc PhotoPickerActivity
 */

public class PhotoPickerActivity extends BaseActivity implements PhotoAdapter.PhotoClickCallBack {

    //Intent extra
    /**
     * 选择模式 int 0 单选 1 多选
     */
    public static final String EXTRA_SELECT_MODE = "select_mode";
    /**
     * Boolean extra; when true the adapter shows a camera cell at grid position 0, but only while
     * the combined folder is displayed.
     */
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    /**
     * Maximum selectable count, passed to the adapter; defaults to DEFAULT_NUM when the extra is
     * absent.
     */
    public static final String EXTRA_MAX_MUN = "max_num";
    /**
     * Serializable list of already-selected paths; used to pre-mark the adapter and to preset the
     * commit button's count.
     */
    public static final String SELECT_PHOTO = "select_photo";
    /**
     * When true only photos are loaded; otherwise photos and videos.
     */
    public static final String EXTRA_ONLY_GET_PHOTO = "EXTRA_ONLY_GET_PHOTO";
    //数据返回 list<String> 图片地址
    public static final String KEY_RESULT = "picker_result";
    /**
     * Key of the combined folder in mFolderMap; it is shown first by default and forced to the
     * head of the folder list.
     */
    public static final String ALL_PHOTO = "图片和视频";
    //单选
    public static final int MODE_SINGLE = 0;
    //多选
    public static final int MODE_MULTI = 1;
    //请求拍照
    public static final int REQUEST_CAMERA = 1;
    public static final String TAG = "PhotoPickerActivity";
    public static final int DEFAULT_NUM = 9;
    /**
     * Optional "type" extra, echoed back unchanged in the result intent when non-empty.
     */
    private String type;

    /**
     * GIRD VIew
     */
    private GridView mGridView;
    /**
     * 名称 数量 view
     */
    private TextView mPhotoNumTV;
    private TextView mPhotoNameTV;
    /**
     * 底部 商定 view
     */
    private TextView mCommitBtn;

    /**
     * 图片 adapter
     */
    private PhotoAdapter mPhotoAdapter;
    /**
     * 排序 工具 类
     */
    private ListSortUtil<VideoPhotoBean> videoPhotoBeanListSortUtil = new ListSortUtil<>();

    /**
     * 是否显示 相机按钮
     */
    private boolean mIsShowCamera = false;
    /**
     * 选择 模式
     * 0 单选
     * 1 多选
     */
    private int mSelectMode = MODE_SINGLE;
    private int mMaxNum;
    /**
     * Scratch flags used only while getPhotosSuccess orders the folder list; they are reset to
     * false right after the loop.
     */
    private boolean exitALL = false;
    private boolean exitALL_PHOTO = false;

    /**
     * 缓存图片数据
     */
    private List<VideoPhotoBean> mPhotoLists = new ArrayList<>();
    /**
     * 选中的的 图片
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    /**
     * True while the folder panel is slid in; toggle flips it and picks which animator set to
     * start.
     */
    boolean mIsFolderViewShow = false;

    private ProgressDialog mProgressDialog;
    private File mTmpFile;
    private List<String> mSelecterPicter;

    /**
     * 所有照片
     */
    private Map<String, VideoPhotoFolder> mFolderMap;
    //目录 列表
    private ListView mFolderListView;
    /**
     * Set once the folder ViewStub has been inflated and its animations built, so later toggles
     * skip that setup.
     */
    boolean mIsFolderViewInit = false;
    //获取图片还是图片+视频
    private boolean onGetPhotos = false;

    @Override
    protected int layoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected IBaseView initView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the storage check so the early return below still leaves a matching
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initIntentParams();

        // 头部 标题 栏
        findView();

        if (!OtherUtils.isExternalStorageAvailable()) {
            Toast.makeText(this, getString(R.string.no_sd_card), Toast.LENGTH_SHORT).show();
            // Without external storage the loading task is never started, so the grid stays
            // without an adapter.
            return;
        } else {
            // An AsyncTask instance can be executed only once, so this field-held task runs a
            // single time per activity.
            getPhotosTask.execute();
        }

    }

    private void findView() {
        //图片 GIRD
        mGridView = findViewById(R.id.photo_gridview);
        //底部 图片 数额
        mPhotoNumTV = findViewById(R.id.photo_num);
        //目录名称
        mPhotoNameTV = findViewById(R.id.floder_name);

        mCommitBtn = findViewById(R.id.commit);

        // Consuming every touch on the bottom bar keeps it from falling through to the grid
        // beneath.
        findViewById(R.id.bottom_tab_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view,MotionEvent event) {
                return true;
            }
        });

        //选择 模式
        if (mSelectMode == MODE_MULTI) {
            mCommitBtn.setVisibility(View.VISIBLE);
            // Multi mode: the adapter tracks selections; they are copied into mSelectList only at
            // commit.
            mCommitBtn.setOnClickListener(view -> {
                mSelectList.addAll(mPhotoAdapter.getmSelectedPhotos());

                returnData();
            });
            //显示 已经 选择 图片
            if (mSelecterPicter != null && mSelecterPicter.size() > 0) {
                mCommitBtn.setText(getResources().getString(R.string.commit) + " " + mSelecterPicter.size());
                mCommitBtn.setEnabled(true);
            }
        } else {
            mCommitBtn.setVisibility(View.VISIBLE);
            // Single mode: picking happens on grid tap, so this button just closes without
            // setResult, giving the caller RESULT_CANCELED.
            mCommitBtn.setOnClickListener(view -> PhotoPickerActivity.this.finish());
        }

        findViewById(R.id.btn_back).setOnClickListener(view -> PhotoPickerActivity.this.finish());
    }

    /**
     * @desc 初始化 传入的 参数 设置图片筛选 参数
     */
    private void initIntentParams() {
        //拍照 按钮 是否显示
        mIsShowCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        //选择 模式 单选 多选
        mSelectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        //最多 选择 数量
        mMaxNum = getIntent().getIntExtra(EXTRA_MAX_MUN, DEFAULT_NUM);
        //是否 只 获取 图片
        onGetPhotos = getIntent().getBooleanExtra(EXTRA_ONLY_GET_PHOTO, false);
        //已经选中图片
        mSelecterPicter = (List) getIntent().getSerializableExtra(PhotoPickerActivity.SELECT_PHOTO);
        type = getIntent().getStringExtra("type");
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so mFolderMap is written off the UI thread and read only after loading completes.
     */
    private AsyncTask getPhotosTask = new AsyncTask() {

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(PhotoPickerActivity.this,
                    null,
                    getString(R.string.loading));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            //根据 选择 媒体文件类型 获取 本地数据
            if (onGetPhotos) {
                //获取 本地图片
                mFolderMap = PhotoUtils.getOnlyPhotos(getApplicationContext());
            } else {
                //获取 本地媒体文件
                mFolderMap = PhotoUtils.getPhotoAndVedios(getApplicationContext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            getPhotosSuccess();
        }
    };

    /**
     * @desc 媒体文件 加载成功
     */
    private void getPhotosSuccess() {
        // Assumes onPreExecute already created the dialog, which holds because this runs from
        // onPostExecute.
        mProgressDialog.dismiss();
        //默认显示所有相片
        try {
            // The combined folder is the initial grid content; a missing key throws and is caught
            // below, leaving later steps to run on whatever state exists.
            mPhotoLists.addAll(mFolderMap.get(ALL_PHOTO).getPhotoList());

            //照片+视频 数量
            mPhotoNumTV.setText(OtherUtils.formatResourceString(getApplicationContext(), R.string
                    .photos_num, mPhotoLists.size()));
            mPhotoAdapter = new PhotoAdapter(getApplicationContext(), mPhotoLists);
            //倒序 视频
            if (mFolderMap.get(getString(R.string.all_videos)) != null) {
                videoPhotoBeanListSortUtil.sort(mFolderMap.get(getString(R.string.all_videos)).getPhotoList(), "addData", "desc");
                mPhotoAdapter.setmVideoDatas(mFolderMap.get(getString(R.string.all_videos)).getPhotoList());
            }
            //倒叙 图片
            if (mFolderMap.get(getString(R.string.all_images)) != null) {
                videoPhotoBeanListSortUtil.sort(mFolderMap.get(getString(R.string.all_images)).getPhotoList(), "addData", "desc");
                mPhotoAdapter.setmImageDatas(mFolderMap.get(getString(R.string.all_images)).getPhotoList());
            }

            //所有 媒体数据
            mPhotoAdapter.setmImageDatas(mFolderMap.get(getString(R.string.all_images)).getPhotoList());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set adapter
        mPhotoAdapter.setIsShowCamera(mIsShowCamera);//相机图片是需要放在瀑布流里面一起的
        mPhotoAdapter.setSelectMode(mSelectMode,mSelecterPicter);
        mPhotoAdapter.setMaxNum(mMaxNum);
        mPhotoAdapter.setPhotoClickCallBack(this);

        mGridView.setAdapter(mPhotoAdapter);

        // Folder order: combined folder first, then all images, then all videos, then the rest in
        // map order. Inserting at fixed indexes makes the order independent of key order, e.g.
        // keys [other, videos, all, images] give [other], [videos, other], [all, videos, other],
        // [all, images, videos, other].
        Set<String> keys = mFolderMap.keySet();

        List<VideoPhotoFolder> folderList = new ArrayList<>();
        for (String key : keys) {
            //增加控制显示顺序功能，图片和视频的目录在前面
            if (ALL_PHOTO.equals(key)) {
                VideoPhotoFolder allPhotoFolder = mFolderMap.get(key);
                // The combined folder starts marked selected because it is the one displayed.
                allPhotoFolder.setIsSelected(true);
                exitALL = true;
                //确认  全部图片和视频  是否 存在 并且标记 方便 缓存到列表 显示
                folderList.add(0, allPhotoFolder);
            } else if (getString(R.string.all_images).equals(key)) {
                exitALL_PHOTO = true;
                //确认  全部 照片  是否 存在 并且标记 方便 缓存到列表 显示
                folderList.add(exitALL ? 1 : 0, mFolderMap.get(key));
            } else {
                if (getString(R.string.all_videos).equals(key)) {
                    if (exitALL && exitALL_PHOTO) {
                        folderList.add(2, mFolderMap.get(key));
                    } else if (exitALL_PHOTO) {
                        folderList.add(1, mFolderMap.get(key));
                    } else {
                        folderList.add(0, mFolderMap.get(key));
                    }
                } else {
                    folderList.add(mFolderMap.get(key));
                }
            }
        }
        exitALL = false;
        exitALL_PHOTO = false;
        // The folder list is built once here and captured by the click handler, so the panel
        // reflects the folders found at load time.
        mPhotoNameTV.setOnClickListener((View v) -> toggleFolderList(folderList));

        //媒体文件 点击
        mGridView.setOnItemClickListener((adapterView,view,i,l) -> {
            //如果显示相机按钮的话，第一个按钮需要用来打开相机
            if (mPhotoAdapter.isShowCamera() && i == 0) {
                // With the camera cell shown, grid position 0 is the camera, not a media item.
                PhotoPickerActivity.this.showCamera();//跳转到相机界面
            } else {
                selectPhoto(mPhotoAdapter.getItem(i));
            }
        });
    }

    /**
     * @desc 选中图片
     */
    private void selectPhoto(VideoPhotoBean photoBean) {
        if (photoBean == null) {
            return;
        }
        String path = photoBean.getPath();
        //选择模式
        if (mSelectMode == MODE_SINGLE) {
            // 将结果返回
            mSelectList.add(path);
            returnData();
        }
    }

    /**
     * @desc 展示 选中的 照片 数量
     */
    @Override
    public void onPhotoClick() {
        List<String> allSelectedPhotos = mPhotoAdapter.getmSelectedPhotos();
        if (allSelectedPhotos != null && allSelectedPhotos.size() > 0) {
            mCommitBtn.setEnabled(true);
            mCommitBtn.setText(getResources().getString(R.string.commit) + " " + allSelectedPhotos.size());
        } else {
            mCommitBtn.setText(R.string.commit);
        }
    }

    /**
     * @desc 选好图片以后返回调用的 Activity
     */
    private void returnData() {
        Intent data = new Intent();
        // The result is a list of path strings under KEY_RESULT, with RESULT_OK, after which the
        // activity closes.
        data.putStringArrayListExtra(KEY_RESULT,mSelectList);
        if (!TextUtils.isEmpty(type)) {
            data.putExtra("type",type);
        }
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * @desc 显示 切换目录 列表
     */
    private void toggleFolderList(List<VideoPhotoFolder> firstFolders) {
        // First call inflates the stub, builds the folder adapter, wires the handlers and prepares
        // the animators; initAnimation must run before toggle or the animator sets are empty.
        if (!mIsFolderViewInit) {
            ViewStub stub = findViewById(R.id.floder_stub);
            stub.inflate();
            // 半透明灰色背景
            View dimLayout = findViewById(R.id.dim_layout);
            mFolderListView = (ListView) findViewById(R.id.listview_floder);
            FolderAdapter adapter = new FolderAdapter(this,firstFolders);
            mFolderListView.setAdapter(adapter);

            //选中 选择 目录
            mFolderListView.setOnItemClickListener((adapterView,view,i,l) -> {
                // Only one folder is selected at a time: all flags are cleared before the tapped
                // one is set.
                for (VideoPhotoFolder folder : firstFolders) {
                    folder.setIsSelected(false);
                }
                //选中目录
                VideoPhotoFolder folder = firstFolders.get(i);
                folder.setIsSelected(true);
                adapter.notifyDataSetChanged();

                //显示
                mPhotoLists.clear();
                videoPhotoBeanListSortUtil.sort(folder.getPhotoList(), "addData", "desc");
                mPhotoLists.addAll(folder.getPhotoList());

                // The camera cell is offered only for the combined folder; other folders show just
                // their own media.
                if (ALL_PHOTO.equals(folder.getName())) {
                    mPhotoAdapter.setIsShowCamera(mIsShowCamera);
                } else {
                    mPhotoAdapter.setIsShowCamera(false);
                }

                // 这里重新设置了adapter
                mGridView.setAdapter(mPhotoAdapter);
                mPhotoNumTV.setText(OtherUtils.formatResourceString(getApplicationContext(),R.string.photos_num,
                        mPhotoLists.size()));
                mPhotoNameTV.setText(folder.getName());
                toggle();
            });
            // While the panel is open, a touch on the dimmed background closes it and is consumed;
            // when closed, touches pass through.
            dimLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v,MotionEvent event) {
                    if (mIsFolderViewShow) {
                        toggle();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            initAnimation(dimLayout);
            mIsFolderViewInit = true;
        }
        toggle();
    }

    /**
     * @desc 显隐 lis 列表 动画
     */
    private void toggle() {
        // Each call starts the opposite animation of the current state and flips
        // mIsFolderViewShow.
        if (mIsFolderViewShow) {
            outAnimatorSet.start();
            mIsFolderViewShow = false;
        } else {
            inAnimatorSet.start();
            mIsFolderViewShow = true;
        }
    }

    AnimatorSet inAnimatorSet = new AnimatorSet();
    AnimatorSet outAnimatorSet = new AnimatorSet();

    private void initAnimation(View dimLayout) {
        //folder
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize,tv,true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        // Slide distance is screen height minus three action bar heights, e.g. 1920 - 3 * 168 =
        // 1416 px; the list enters from 1416 px below its place to 0.
        int folderViewHeight = OtherUtils.getHeightInPx(this) - actionBarHeight * 3;
        ObjectAnimator alphaInAnimator;
        ObjectAnimator alphaOutAnimator;
        ObjectAnimator transInAnimator;
        ObjectAnimator transOutAnimator;

        // The background fades to 0.7 alpha while the list slides in, and back to 0 on the way
        // out.
        alphaInAnimator = ObjectAnimator.ofFloat(dimLayout,"alpha",0f,0.7f);
        alphaOutAnimator = ObjectAnimator.ofFloat(dimLayout,"alpha",0.7f,0f);

        transInAnimator = ObjectAnimator.ofFloat(mFolderListView,"translationY",folderViewHeight,0f);
        transOutAnimator = ObjectAnimator.ofFloat(mFolderListView,"translationY",0f,folderViewHeight);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Both sets run their slide and fade together over 300 ms with a linear curve.
        inAnimatorSet.play(transInAnimator).with(alphaInAnimator);
        inAnimatorSet.setDuration(300);
        inAnimatorSet.setInterpolator(linearInterpolator);
        outAnimatorSet.play(transOutAnimator).with(alphaOutAnimator);
        outAnimatorSet.setDuration(300);
        outAnimatorSet.setInterpolator(linearInterpolator);
    }

    /**
     * 点击选择文件来加中的 目录 刷新列表
     */
    public void selectFolder(VideoPhotoFolder folder) {
        // Swaps the adapter's data for the given folder's items and redraws the grid.
        mPhotoAdapter.setDatas(folder.getPhotoList());
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * @desc 开启 拍照 需要 找个 SDcard
     */
    private void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The shot is written to this file through EXTRA_OUTPUT; onActivityResult uses the
            // same field to return or delete it.
            mTmpFile = OtherUtils.createFile(getApplicationContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mTmpFile));
            startActivityForResult(intent,REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(),R.string.msg_no_camera,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    //广播 通知刷新 图片列表
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + mTmpFile.getAbsolutePath())));

                    // The new photo's path is added and returned immediately, in either selection
                    // mode.
                    mSelectList.add(mTmpFile.getAbsolutePath());
                    returnData();
                }
            } else {
                // A cancelled or failed capture leaves no result, so the prepared file is removed.
                if (mTmpFile != null && mTmpFile.exists()) {
                    //删除 拍照 文件
                    mTmpFile.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onPostExecute from running getPhotosSuccess after the activity is gone.
        getPhotosTask.cancel(false);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Dismissing a still-showing dialog before the window is destroyed avoids a
            // leaked-window error.
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; a "get_video" event closes the picker without setting a
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SendTaskEvent event) {
        String type = event.getType();
        switch (type) {
            case "get_video":
                finish();
                break;
        }

    }
}
