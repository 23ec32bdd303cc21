/*
 * Shows a full-screen, swipeable viewer for a list of pictures or videos and can save the current
 * one to shared storage. Callers use the static start or startActivity helpers, which place a
 * Picture array in DataBus under "pictures" and pass the index, close and chat flags as intent
 * extras. onCreate reads those back and builds one MediaFragment per Picture for the ViewPager,
 * keeping mPosition as the visible page. Saving runs on a worker thread that copies a cached or
 * local file into a timestamped file, then reports the result to the UI thread through mHandler.
 */
package com.hd.patrolsdk.modules.viewPiture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.logger.BHLog;
import com.hd.patrolsdk.utils.DataBus;
import com.hd.patrolsdk.utils.app.NetWorkUtils;
import com.hd.patrolsdk.utils.app.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 查看大图
 */
public class ViewPictureActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Static, so entries put by putCache outlive any single viewer instance; keys are page
     * positions.
     */
    private static SparseArray<Drawable> thumbnailCache = new SparseArray<>();
    private ViewPager myViewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Index of the visible page; onPageSelected updates it, and saves and copyFile use it to pick
     * the Picture and MediaFragment.
     */
    private int mPosition;

    private Picture[] pictureArray;
    /**
     * Holds one MediaFragment per Picture in the same order, so a list index equals a pictureArray
     * index and a pager position.
     */
    private List<Fragment> list = new ArrayList<>();

    /**
     * Message codes that copyFile posts from the worker thread and handleMessage turns into
     * toasts.
     */
    private final int SAVE_IMAGE_SUCCESS = 0;
    private final int SAVE_IMAGE_FAILED = 1;
    private Handler mHandler;

    private boolean isChat;//是否来自聊天
    private PopupWindow saveWindow;
    /**
     * Reset in onCreate, where a missing "canClose" extra reads as true.
     */
    private boolean canClickClose = false;

    /**
     * Match the type argument of copyFile and createFile: 0 writes an IMG_ .jpg, 1 writes a VIDEO_
     * .mp4.
     */
    private final int TYPE_IMAGE = 0;
    private final int TYPE_VIDEO = 1;

    public static void putCache(int position, Drawable drawable) {
        thumbnailCache.put(position, drawable);
    }

    /**
     * 启动
     * 为了适配 5.0以上的跳转动画
     *
     * @param view     有过渡效果的view
     * @param position 图片初始索引
     * @param pictures 图片列表
     */
    public static void start(View view, int position, boolean canClose, Picture... pictures) {
        // An empty array opens nothing; the activity is started only when there is at least one
        // picture.
        if (pictures.length <= 0) {
            return;
        }
        // The shared-element name is built from the index, e.g. position 3 gives "preview3", and
        // the same string is passed to makeSceneTransitionAnimation.
        String transitionName = "preview" + position;

        if (Build.VERSION.SDK_INT >= 21) {
            view.setTransitionName(transitionName);
        }

        Intent intent = new Intent(view.getContext(), ViewPictureActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("canClose", canClose);
        Log.e("TAG", "start1: "+canClose );
        // The pictures travel through DataBus rather than the Intent, and onCreate reads the same
        // key; each launch replaces the previous array.
        DataBus.put("pictures", pictures);

        Context listener = view.getContext();
        // A scene transition needs an Activity, so any other Context gets a plain launch without
        // the shared-element animation.
        if (listener instanceof Activity) {
            listener.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) listener),
                    view, transitionName).toBundle());

        } else {
            listener.startActivity(intent);
        }
    }

    /**
     * Same as the overload above, but also sends the chat flag that shows the save button and
     * enables the long-press save menu.
     */
    public static void start(View view, int position, boolean canClose, boolean isChat, Picture... pictures) {
        if (pictures.length <= 0) {
            return;
        }
        String transitionName = "preview" + position;

        if (Build.VERSION.SDK_INT >= 21) {
            view.setTransitionName(transitionName);
        }

        Intent intent = new Intent(view.getContext(), ViewPictureActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("canClose", canClose);
        intent.putExtra("isChat", isChat);
        Log.e("TAG", "start1: "+canClose + ", isChat = " + isChat );
        DataBus.put("pictures", pictures);

        Context listener = view.getContext();
        if (listener instanceof Activity) {
            listener.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) listener),
                    view, transitionName).toBundle());

        } else {
            listener.startActivity(intent);
        }
    }

    /**
     * Sends no "canClose" or "isChat" extra, so onCreate falls back to true for canClickClose and
     * false for isChat.
     */
    public static void start(View view, int position, Picture... pictures) {
        if (pictures.length <= 0) {
            return;
        }
        String transitionName = "preview" + position;

        if (Build.VERSION.SDK_INT >= 21) {
            view.setTransitionName(transitionName);
        }

        Intent intent = new Intent(view.getContext(), ViewPictureActivity.class);
        intent.putExtra("position", position);
        DataBus.put("pictures", pictures);

        Context listener = view.getContext();
        if (listener instanceof Activity) {
            listener.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity) listener),
                    view, transitionName).toBundle());

        } else {
            listener.startActivity(intent);
        }
    }

    public static void startActivity(Context context, String url) {
        List<String> list = new ArrayList<>(1);
        list.add(url);
        startActivity(context, list, 0);
    }

    public static void startActivity(Context context, String url, boolean isChat) {
        List<String> list = new ArrayList<>(1);
        list.add(url);
        startActivity(context, list, 0, isChat);
    }

    /**
     * Wraps each URL in a Picture, passing the same string as both of its first two arguments, and
     * starts without a transition view.
     */
    public static void startActivity(Context context, List<String> list, int position, boolean isChat) {
        Picture[] pictures = new Picture[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pictures[i] = new Picture(list.get(i), list.get(i), 0);
        }
        Intent intent = new Intent(context, ViewPictureActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isChat", isChat);
        DataBus.put("pictures", pictures);
        context.startActivity(intent);
    }

    /**
     * Sends no "canClose" extra, so pages are closable by the default of true.
     */
    public static void startActivity(Context context, List<String> list, int position) {
        Picture[] pictures = new Picture[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pictures[i] = new Picture(list.get(i), list.get(i), 0);
        }
        Intent intent = new Intent(context, ViewPictureActivity.class);
        intent.putExtra("position", position);
        DataBus.put("pictures", pictures);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ the enter transition is held until startPostponedEnterTransition is
            // called for this activity.
            postponeEnterTransition();
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_view_picture);

        // The index and canClose flag must be read before initView, which uses them to build and
        // position the pages.
        mPosition = getIntent().getIntExtra("position", 0);
        canClickClose = getIntent().getBooleanExtra("canClose", true);
        Log.e("TAG", "onCreate: "+canClickClose );
        // Reads the array a start helper put under "pictures"; initView iterates it directly.
        pictureArray = (Picture[]) DataBus.get("pictures");

        initView();

        mHandler = new Handler(this);

        ImageView ivSave = (ImageView) findViewById(R.id.iv_save);
        ivSave.setOnClickListener(v -> saveImageMedia());

        isChat = getIntent().getBooleanExtra("isChat", false);

        // The save button only appears for chat launches; isChat is false when the extra is
        // absent.
        ivSave.setVisibility(isChat ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        myViewPager = (ViewPager) findViewById(R.id.images_view);
        MediaFragment fragment;
        // Builds one fragment per Picture in array order, passing canClickClose through only when
        // it is true.
        for (Picture picture : pictureArray) {
            fragment = new MediaFragment();
            fragment.setPicture(picture);
            if(canClickClose) {
                fragment.canClickClose(true);
            }
            list.add(fragment);

        }

        viewPagerAdapter = new ViewPagerAdapter(ViewPictureActivity.this, list);
        myViewPager.setAdapter(viewPagerAdapter);
        // Called after setAdapter so the pager has pages to move to.
        myViewPager.setCurrentItem(mPosition);

        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeping mPosition in step with the visible page makes a later save act on what
                // the user sees.
                mPosition = i;
                // Both branches set visibility from isChat alone, so imageUrl does not change the
                // result.
                if (pictureArray[mPosition].imageUrl == null) {
                    findViewById(R.id.iv_save).setVisibility(isChat ? View.VISIBLE : View.GONE);
                } else {
                    findViewById(R.id.iv_save).setVisibility(isChat ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click routed to this listener closes the viewer through the normal back handling.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Long-pressing a page offers the save menu only in chat mode; otherwise it does nothing.
     */
    public void onImageLongClicked() {
        if (isChat) {
            showPopupWindow();
        }
    }

    private void showPopupWindow() {
        // The popup is inflated once and reused on later long-presses; it is focusable, so outside
        // touches go to it.
        if (saveWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.save_picture_popup_window, null);
            TextView tvSave = (TextView) popupView.findViewById(R.id.btn_save);
            TextView tvCancel = (TextView) popupView.findViewById(R.id.btn_cancel);
            tvSave.setOnClickListener(v -> this.saveImageMedia());
            tvCancel.setOnClickListener(v -> {
                saveWindow.dismiss();
            });
            saveWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        saveWindow.showAtLocation(myViewPager, Gravity.BOTTOM, 0, 0);
        setPopupWindowTransparent(saveWindow);
    }

    /**
     * Dims the whole activity window to half opacity while the popup shows and restores full
     * opacity on dismiss. The listener is installed on every show, replacing the previous one.
     */
    private void setPopupWindowTransparent(PopupWindow saveWindow) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        saveWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        });
    }

    /**
     * Runs the save on a new thread because Glide's get() blocks until the file is available; the
     * popup is dismissed at once on the calling thread without waiting for the result.
     */
    private void saveImageMedia() {
        new Thread(() -> {
            // Read on the worker thread, so the page is the one visible when the thread runs.
            Picture picture = pictureArray[mPosition];
            String path = picture.imageUrl;
            // A local file is preferred; when imageUrl does not name an existing file the remote
            // URL is used instead, including when imageUrl is null.
            if(path == null || !new File(path).exists()) {
                path = picture.remoteUrl;
            }
            if(picture.getType() == Picture.TYPE.IMAGE) {
                if (picture.loadPictureSuccess) {
                    try {
                        // Asks Glide for the file behind path, cached or downloaded, then copies
                        // it as an image (type 0).
                        File cacheFile = Glide.with(ViewPictureActivity.this).load(path).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        //复制缓存文件
                        copyFile(cacheFile.getAbsolutePath(), 0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(R.string.save_image_failed);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(R.string.save_image_failed);
                    }
                } else {
                    ToastUtils.showShort(R.string.save_image_failed);
                }
            }else {
                // For a video, the path comes from the MediaFragment at the same index, since list
                // and pictureArray share an order.
                if(picture.loadPictureSuccess) {
                    MediaFragment mediaFragment = (MediaFragment) list.get(mPosition);
                    copyFile(mediaFragment.getVideoPath(), 1);
                }else {
                    ToastUtils.showShort(R.string.save_image_failed);
                }
            }
        }).start();
        if (saveWindow != null) {
            saveWindow.dismiss();
        }
    }

    /**
     * Copies oldPath into a new file from createFile(type) in 1024-byte chunks, triggers a media
     * scan, and posts SAVE_IMAGE_SUCCESS or SAVE_IMAGE_FAILED. It is called from the save thread.
     */
    private void copyFile(String oldPath, int type) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            // When the source is missing but the network is up, the current page's fragment is
            // started on the UI thread and nothing is copied; offline, only a failure toast is
            // shown.
            if(NetWorkUtils.isNetworkConnected(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaFragment mediaFragment = (MediaFragment) list.get(mPosition);
                        mediaFragment.start();
                    }
                });
                BHLog.e("--Method--", "copyFile:  oldFile not exist." + oldPath);
            } else {
                ToastUtils.showShort(R.string.save_image_failed);
            }
            return;
        } else if (!oldFile.isFile()) {
            BHLog.e("--Method--", "copyFile:  oldFile not file." + oldPath);
            return;
        } else if (!oldFile.canRead()) {
            BHLog.e("--Method--", "copyFile:  oldFile cannot read." + oldPath);
            return;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File newFile;

        try {
            inputStream = new FileInputStream(oldPath);//读入原文件
            newFile = createFile(type);
            outputStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteread);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            //发一个广播 在图库里可见
            sendUpdateBroadcast(newFile);
            // Any exception while opening, copying or closing skips this line and posts
            // SAVE_IMAGE_FAILED instead.
            this.mHandler.sendEmptyMessage(SAVE_IMAGE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            this.mHandler.sendEmptyMessage(SAVE_IMAGE_FAILED);
        }
    }

    /**
     * Asks the media scanner to index the new file so it appears in gallery apps.
     */
    private void sendUpdateBroadcast(File oldFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri uri = Uri.fromFile(oldFile);

        intent.setData(uri);
        this.sendBroadcast(intent);
    }

    /**
     * Builds the target under external storage: Pictures/恒管家/IMG_yyyyMMdd_HHmmss.jpg for type 0
     * and Video/恒管家/VIDEO_yyyyMMdd_HHmmss.mp4 for any other value. Missing folders are created
     * first. Names have one-second resolution, so two saves in the same second get the same name.
     */
    private File createFile(int type) {
        if(type == 0) {
            String pathName = Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "恒管家";
            File path = new File(pathName);
            if (!path.exists()) {
                path.mkdirs();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String fileName = path.getAbsolutePath() + File.separator + "IMG_" + sdf.format(new Date()) + ".jpg";
            return new File(fileName);
        }else {
            String pathName = Environment.getExternalStorageDirectory().getPath() + File.separator + "Video" + File.separator + "恒管家";
            File path = new File(pathName);
            if (!path.exists()) {
                path.mkdirs();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String fileName = path.getAbsolutePath() + File.separator + "VIDEO_" + sdf.format(new Date()) + ".mp4";
            return new File(fileName);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Turns the worker thread's result codes into toasts on the thread that created mHandler;
        // other codes are ignored.
        switch (msg.what) {
            case SAVE_IMAGE_SUCCESS:
                ToastUtils.showShort(R.string.save_image_success);
                break;
            case SAVE_IMAGE_FAILED:
                ToastUtils.showShort(R.string.save_image_failed);
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }
}
