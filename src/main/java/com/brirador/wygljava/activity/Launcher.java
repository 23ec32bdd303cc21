/*
 * Shows the splash screen, applies the branding of whichever package build is running, and then
 * opens either the guide screen or the login screen after a delay. onCreate calls initView, which
 * runs each package-specific view setter and then showImage. showImage decides whether a stored
 * start-page image is valid for today, loads it from the network or from the cached PNG, and sets
 * AUTO_HIDE_DELAY_MILLIS for that branch. It then goes through requestBatteryPermission and
 * delayedHide, which asks for permissions and posts mHideRunnable on mHandler. Start-page info
 * fetched from the server is written to LocalStoreSingleton by onHttpSuccess, while showImage
 * reads whatever values are already stored.
 */
package com.brirador.wygljava.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brirador.core.permission.PermissionHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.system.B_StartHomePageInfo;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.agent.util.trace.TraceOperateUtil;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * @类名 Launcher 引导页面，展示加载等待画面
 */

public class Launcher extends BaseActivity {

    private final String TAG = Launcher.class.getSimpleName();
    private RelativeLayout rllBackground;
    private LinearLayout bottom_RL;
    private TextView txvInfo1, txvInfo2;
    private ImageView imvInfo;
    private ImageView guideBase;
    private ImageView guideDynamic;
    //动态启动页
    private DisplayImageOptions options;
    /**
     * Delay before the next screen opens. Every branch of showImage overwrites the 2500 default
     * before scheduling: 1000 when the download fails or is cancelled, 3000 when an image is
     * shown, and 2000 otherwise.
     */
    private int AUTO_HIDE_DELAY_MILLIS = 2500;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A successfully downloaded start-page image is saved here as a PNG and shown when there is no
     * network. It is deleted when a download fails.
     */
    private String path = Constants.CACHE_PIC + "/startMain.png";
    private int pw = Constants.WINDOWS_WIDTH_PX;
    /**
     * Holds the saved "ServerUrl" value. The start-page info request is sent only when this is
     * non-empty.
     */
    private String tempServerUrl = "";

    /**
     * Posted on mHandler by delayedHide and run once the delay ends. It decides the next screen
     * and closes the splash, so the back key does not return to it.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            TraceOperateUtil.initSDK(GlobalApplication.getInstance().getApplicationContext());

            // 读取配置文件的版本号，与本地安装版本作比较
            // 如果引导页版本>本地的，显示引导页
            Intent intent = new Intent();

            int version;
            // The properties must be loaded before getProperties can return the guide version.
            LocalStoreSingleton.LoadProperties(Launcher.this);
            // If the value is not numeric, Integer.valueOf throws NumberFormatException here. A
            // missing value gives version 0.
            String shuzi = LocalStoreSingleton.getProperties("SYSTEM_SHOW_GUIDE_VERSION");

            if (shuzi != null) {
                version = Integer.valueOf(shuzi);
            } else {
                version = 0;
            }
            // The guide shows only when the configured guide version is newer than the stored
            // install info. For example, "3" against 2 opens GuideActivity, unless the package is
            // PH, which always goes to login.
            if (version > LocalStoreSingleton.getInstance().getInstallInfo()) {
                // 该定制包不显示引导页
                if (!GlobalApplication.getInstance().isPackagePH(Launcher.this)) {
                    intent.setClass(Launcher.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(Launcher.this, LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                intent.setClass(Launcher.this, LoginActivity.class);
                startActivity(intent);
            }

            // This must follow startActivity so the chosen animations apply to that transition.
            Launcher.this.overridePendingTransition(R.anim.basic_none, R.anim.basic_guide_in);

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If another activity already started this task, this instance closes straight away,
        // without the splash and without opening another screen.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.basic_activity_launcher);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Replaces the default from Constants with the real screen width in pixels.
        pw = metric.widthPixels; // 屏幕宽度（像素）

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The views must be looked up first, because each package setter below writes to them.
        // Each setter acts only when its own package check passes.
        rllBackground = (RelativeLayout) findViewById(R.id.rllBackground);
        bottom_RL = (LinearLayout) findViewById(R.id.bottom_RL);
        txvInfo1 = (TextView) findViewById(R.id.txvInfo1);
        txvInfo2 = (TextView) findViewById(R.id.txvInfo2);
        imvInfo = (ImageView) findViewById(R.id.imvInfo);
        guideBase = (ImageView) findViewById(R.id.guide_base);
        guideDynamic = (ImageView) findViewById(R.id.guide_dynamic);

        // 处理各定制包的启动页
        setYaZhuShouView();
        setLvChengView();
        setChargeEasyView();
        setHengDaView();
        setHengDaLvYouView();
        setPHView();
        setMingDeView();

        // Runs after the branding because it starts the timing that leads to the next screen.
        showImage();
        // 调用个推保活检查
        GetuiCheckAliveReceiver.getInstance().onReceive(this, new Intent("android.intent.action.TIME_TICK"));
    }

    /**
     * Asks for start-page info with page argument 1. The answer comes back through the onHttp
     * callbacks below.
     */
    private void runRunnableGetPicInfo() {
        BaseRequestBean<B_StartHomePageInfo> request = new BaseRequestBean<>();
        B_StartHomePageInfo t = new B_StartHomePageInfo();
        request.t = t;
        request.Data = t.getPageInfo(1);
        mHttpTask.doRequest(request, false);
    }

    /**
     * 申请权限后延时进入下一页面
     */
    private void delayedHide(final int delayMillis) {
        // At target SDK 26 or higher, the splash asks for the listed runtime permissions first.
        // Granting them schedules the next screen. Denying them shows a tips dialog whose button
        // ends the application, so the splash never moves on.
        if (getApplicationInfo().targetSdkVersion >= 26) {
            PermissionHelper.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                    .permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest
                    .permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS}, new
                    PermissionHelper.OnRequestPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Removing a pending run before posting keeps at most one scheduled
                            // mHideRunnable when this is reached more than once, so the next
                            // screen does not open twice.
                            mHandler.removeCallbacks(mHideRunnable);
                            mHandler.postDelayed(mHideRunnable, delayMillis);
                        }

                        @Override
                        public void onPermissionDenied() {
                            PermissionHelper.showTipsDialog(Launcher.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GlobalApplication.getInstance().finish();
                                }
                            });
                        }
                    });
        } else {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, delayMillis);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionHelper can call the granted or denied listener given
        // in delayedHide.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 按当前延时进入下一页面
     */
    private void requestBatteryPermission() {
        // Despite its name, this only schedules the next screen using the current field value, so
        // callers must set AUTO_HIDE_DELAY_MILLIS first.
        delayedHide(AUTO_HIDE_DELAY_MILLIS);
    }

    /**
     * For packages other than HengDaLvYou and PH, this explains the battery and background request
     * in a dialog. Every outcome ends in delayedHide: cancel, dismissal, a failure to open
     * settings, or the return from settings handled in onActivityResult.
     */
    private void showRequestDialog() {
        if (!GlobalApplication.getInstance().isPackageHengDaLvYou(this)
            && !GlobalApplication.getInstance().isPackagePH(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提醒");
            builder.setMessage("为了能提高消息推送的到达率以及获得更好的体验，我们希望您能注意以下两点:\n\n" +
                    "1. 允许接下来请求的电池权限，使应用能在后台继续保持网络连接\n" +
                    "2. 修改手机的相关设置，如内存优化，防止应用在后台被清除");
            builder.setCancelable(true);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delayedHide(AUTO_HIDE_DELAY_MILLIS);
                }
            });
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Request code 10 is matched in onActivityResult to continue to the next
                        // screen.
                        startActivityForResult(intent, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                        delayedHide(AUTO_HIDE_DELAY_MILLIS);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    delayedHide(AUTO_HIDE_DELAY_MILLIS);
                }
            });
            builder.show();
        } else {
            delayedHide(AUTO_HIDE_DELAY_MILLIS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            delayedHide(AUTO_HIDE_DELAY_MILLIS);
        }
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();
    }

    @Override
    public void onHttpSuccess(BaseResponseData reponse, String sign) {
        super.onHttpSuccess(reponse, sign);
        // "2544" marks the start-page reply. A FileID of -1 stores an empty URL, and a null record
        // clears all three values. Either empty result makes showImage skip the image on the next
        // check. The URL is built from PID, not FileID.
        if (sign.equals("2544")) {
            B_StartHomePageInfo list = (B_StartHomePageInfo) reponse.record;
            if (list != null) {
                if (list.FileID != -1l) {
                    LocalStoreSingleton.getInstance().storeGuidePicInfo(list.StartDate, list.EndDate,
                            MenuUtils.GetImageUrlByID(list.PID));
                } else {
                    LocalStoreSingleton.getInstance().storeGuidePicInfo(list.StartDate, list.EndDate, "");
                }
            } else {
                LocalStoreSingleton.getInstance().storeGuidePicInfo("", "", "");
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData reponse, String sign) {
        // Failures of the start-page request skip the base handler, so the splash carries on with
        // the values already stored.
        if (!sign.equals("2544")) {
            super.onHttpFailure(reponse, sign);
        }
    }

    /**
     * Scales a bitmap to the given size with a Matrix, stretching each axis on its own. For
     * example, 100x50 scaled to 200x200 uses factors 2.0 and 4.0.
     */
    public Bitmap big(Bitmap bitmap, float newWidth, float newHeight) {
        // 得到图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap bitmapnew = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return bitmapnew;
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setYaZhuShouView() {
        // Each package setter below changes the shared views only when its package check passes. A
        // setter that runs later overrides any view an earlier one also set.
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setText("Copyright©示例软件有限公司 版权所有");
            imvInfo.setVisibility(View.VISIBLE);
            guideBase.setImageResource(R.drawable.yazhushou_launcher);
        }
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setLvChengView() {
        if (GlobalApplication.getInstance().isPackageLvCheng(this)) {
            txvInfo1.setText("示例物业管理有限公司");
            guideBase.setImageResource(R.drawable.launcher_2018);
            // Unlike the other setters, this sets the background from a colour resource instead of
            // Color.WHITE.
            rllBackground.setBackgroundResource(R.color.white);
        }
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setChargeEasyView() {
        if (GlobalApplication.getInstance().isPackageChargeEasy(this)) {
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.VISIBLE);
            imvInfo.setImageResource(R.drawable.charge_launcher_info);
            guideBase.setImageResource(R.drawable.charge_launcher);
        }
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setHengDaView() {
        if (GlobalApplication.getInstance().isPackageHengDa(this)) {
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.VISIBLE);
            // Adds 10dp of top padding above the logo, converted to pixels for this screen.
            imvInfo.setPadding(0, Utils.dp2px(this, 10f), 0, 0);
            imvInfo.setImageResource(R.drawable.hengda_logo);
        }
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setHengDaLvYouView() {
        if (GlobalApplication.getInstance().isPackageHengDaLvYou(this)) {
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.VISIBLE);
            imvInfo.setPadding(0, Utils.dp2px(this, 10f), 0, 0);
            imvInfo.setImageResource(R.drawable.hengdalvyou_logo);
        }
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setPHView() {
        if (GlobalApplication.getInstance().isPackagePH(this)) {
            rllBackground.setBackgroundColor(Color.WHITE);
            txvInfo1.setVisibility(View.GONE);
            txvInfo2.setVisibility(View.GONE);
            imvInfo.setVisibility(View.GONE);

            // In Glide's GlideDrawableImageViewTarget, the second argument is the maximum loop
            // count, so an animated launcher image plays once.
            Glide.with(this).load(R.drawable.ph_launcher).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new
                    GlideDrawableImageViewTarget(guideBase, 1));
        }
    }

    /**
     * 处理对应定制包的启动页
     */
    private void setMingDeView() {
        if (GlobalApplication.getInstance().isPackageMD(this)) {
            rllBackground.setBackgroundColor(Color.WHITE);
            // Hides the whole bottom info bar. FIT_XY then stretches the launcher image to fill
            // the view.
            bottom_RL.setVisibility(View.GONE);
            guideBase.setImageResource(R.drawable.mingde_launcher);
            guideBase.setScaleType(ImageView.ScaleType.FIT_XY);

        }
    }

    /**
     * 展示启动页图片
     */
    private void showImage() {
        // 已配置服务器地址时，先取一次引导页信息
        tempServerUrl = Utils.getData(this, "ServerUrl");
        if (!tempServerUrl.equals("")){
            runRunnableGetPicInfo();
        }
        // Caches the downloaded image in memory and on disk, and applies EXIF orientation.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        Calendar calendar = Calendar.getInstance();
        Date curDate = calendar.getTime();
        // The image is considered only when the start date, the end date and the URL are all
        // non-empty.
        if (!LocalStoreSingleton.getInstance().getStart_HomePage_StartDate().equals("")
                && !LocalStoreSingleton.getInstance().getStart_HomePage_EndDate().equals("")
                && !LocalStoreSingleton.getInstance().getStart_HomePage_PicURL().equals("")) {
            calendar.setTime(DataUtils.getDate(LocalStoreSingleton.getInstance()
                    .getStart_HomePage_StartDate()));
            // The window opens at 00:00 of the start day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date beginDate = calendar.getTime();
            calendar.setTime(DataUtils.getDate(LocalStoreSingleton.getInstance()
                    .getStart_HomePage_EndDate()));
            // Setting hour 24 rolls over to 00:00 of the following day, so the whole end day falls
            // inside the window. With start day D1 and end day D2, the window runs from D1 00:00
            // to D2+1 00:00, and both comparisons are strict.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date endDate = calendar.getTime();
            if (beginDate.before(curDate) && curDate.before(endDate)) {
                // With a network, the image is downloaded. Without one, the cached PNG from an
                // earlier download is used.
                if (PublicFunction.IsNetworkEnabled(this)) {
                    imageLoader.loadImage(LocalStoreSingleton.getInstance()
                            .getStart_HomePage_PicURL(), options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // Deleting the cached copy stops an outdated image from being shown
                            // offline later.
                            File file = new File(path);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                            AUTO_HIDE_DELAY_MILLIS = 1000;
                            requestBatteryPermission();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      final Bitmap loadedImage) {
                            // The image is shown straight away. The PNG is written on a separate
                            // thread, overwriting any earlier copy, while the 3000 ms countdown
                            // runs.
                            Launcher.this.guideDynamic.setImageBitmap(loadedImage);
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    if (loadedImage != null) {
                                        File file = new File(path);
                                        try {
                                            FileOutputStream fos = new FileOutputStream(file);
                                            loadedImage.compress(Bitmap.CompressFormat.PNG, 100,
                                                    fos);
                                            fos.close();
                                            System.gc();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                            AUTO_HIDE_DELAY_MILLIS = 3000;
                            requestBatteryPermission();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            AUTO_HIDE_DELAY_MILLIS = 1000;
                            requestBatteryPermission();
                        }
                    });
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        try {
                            FileInputStream fis = new FileInputStream(file);
                            final Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            // Clearing the base image leaves only the cached start-page image
                            // visible.
                            guideBase.setImageDrawable(null);
                            guideDynamic.setImageBitmap(bitmap);
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AUTO_HIDE_DELAY_MILLIS = 3000;
                    } else {
                        // With no cached file, nothing extra is shown and the plain 2000 ms delay
                        // applies.
                        AUTO_HIDE_DELAY_MILLIS = 2000;
                    }
                    requestBatteryPermission();
                }
            } else {
                // The stored image is outside its date window, so it is not shown.
                AUTO_HIDE_DELAY_MILLIS = 2000;
                requestBatteryPermission();
            }
        } else {
            // At least one stored start-page value is empty, so no image is attempted.
            AUTO_HIDE_DELAY_MILLIS = 2000;
            requestBatteryPermission();
        }
    }
}
