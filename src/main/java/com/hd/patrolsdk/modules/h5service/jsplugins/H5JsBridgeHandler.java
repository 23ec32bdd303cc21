/*
 * Connects an H5 page in a BridgeWebView to native features of its H5WebActivity. The constructor
 * keeps the activity weakly and builds an H5MediaChooser; register then attaches named handlers
 * that the page calls with a JSON string and, where it expects an answer, a CallBackFunction.
 * Pickers and screens started for a result park that callback in a field until the activity
 * forwards onActivityResult or onRequestPermissionsResult here, and the answer is then sent to the
 * page. Lifecycle methods push pause and resume events into the page, and onDestroy drops the
 * view, the chooser and the activity reference.
 */
package com.hd.patrolsdk.modules.h5service.jsplugins;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.alrebex.it.hdtoolkits.toast.ToastUtil;
import cn.alrebex.it.logger.BHLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.hd.commonlib.hdjsbridge.BridgeHandler;
import com.hd.commonlib.hdjsbridge.BridgeWebView;
import com.hd.commonlib.hdjsbridge.CallBackFunction;
import com.hd.commonlib.hdjsbridge.PluginManager;
import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.base.constant.IntentKeyConstants;
import com.hd.patrolsdk.base.service.DefaultDataManager;
import com.hd.patrolsdk.base.service.WXSdkManager;
import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.car.view.activity.ErpGroupTreeActivity;
import com.hd.patrolsdk.modules.h5service.H5Extra;
import com.hd.patrolsdk.modules.h5service.H5WebActivity;
import com.hd.patrolsdk.modules.h5service.controller.H5Controller;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.NavigationBarLeftPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.NavigationBarRightPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.NavigationBarShowPlugin;
import com.hd.patrolsdk.modules.h5service.jsplugins.plugins.NavigationBarTitlePlugin;
import com.hd.patrolsdk.modules.h5service.multimedia.H5MediaChooser;
import com.hd.patrolsdk.modules.passinfo.view.widgets.CallPropertyPopupWindow;
import com.hd.patrolsdk.modules.rentplatform.activity.RentHouseEditorActivity;
import com.hd.patrolsdk.modules.rentplatform.activity.RentHouseVisitRecordActivity;
import com.hd.patrolsdk.modules.toolkits.Base64Helper;
import com.hd.patrolsdk.modules.toolkits.imagepicker.ChooseMediaResult;
import com.hd.patrolsdk.modules.toolkits.imagepicker.IImagePicker;
import com.hd.patrolsdk.modules.toolkits.imagepicker.PickedResult;
import com.hd.patrolsdk.modules.toolkits.rx.RxTaskCallBack;
import com.hd.patrolsdk.modules.toolkits.rx.RxTaskScheduler;
import com.hd.patrolsdk.ui.activity.QRCodeScannerActivity;
import com.hd.patrolsdk.utils.SystemShareUtils;
import com.hd.patrolsdk.utils.UploadUtil;
import com.hd.patrolsdk.utils.app.GsonUtil;
import com.hd.patrolsdk.utils.app.ToastUtils;
import com.hd.patrolsdk.utils.camera.ScreenUtils;
import com.hd.patrolsdk.utils.log.L;
import com.hd.restful.model.Property;
import com.hd.restful.model.bean.AddressInfoSummary;
import com.hd.restful.model.bean.H5CourtParam;
import com.hd.restful.model.bean.MiniProgramShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native side of the JS bridge for one H5WebActivity; its callback fields hold at most one pending
 * request of each kind, so a newer request of the same kind replaces an unanswered one.
 */
public class H5JsBridgeHandler implements IJsBridgeHand {

    /**
     * Created on the first addTitleTextView call and kept afterwards, so setRightCallback notifies
     * the plugin bound by that first call.
     */
    private NavigationBarRightPlugin mNavigationBarRightPlugin;

    /**
     * Weak so the handler does not keep the page's activity reachable; handlers read it at call
     * time, and after onDestroy clears it get returns null.
     */
    private WeakReference<H5WebActivity> mWeakActivity;

    private BridgeWebView mWebView;

    private H5MediaChooser mMediaChooser;

    /**
     * Pending answer for the newest chooseImage, chooseMultimedia or openCamera request; a new
     * request overwrites an unanswered one, and it is set to null once a result is delivered.
     */
    private CallBackFunction mChooseMediaCallBack;

    private TextView[] mTitleBars;

    private static final String TAG = "H5JsBridge";

    /**
     * Pending answer for getCurrentHouse or getHouse, filled from the address_info extra in
     * onActivityResult; it is not cleared after use.
     */
    private CallBackFunction mGetCurrentHouseCallback;

    // 媒体文件上传记录：本地路径 -> 上传后的地址
    private volatile Map<String, String> mUploadFileRecord = new HashMap<>();

    /**
     * Pay type tags passed to payHandler by the weChatPay, aliPay and miniPay handlers.
     */
    private static final String WX_PAY = "wechat_pay";

    private static final String ALI_PAY = "aliPay";

    private static final String Mini_Pay = "mini_Pay";

    /**
     * 默认为0；为1时优先使用mChooseCourtId作为楼宇
     */
    private int mType = 0;
    /**
     * 非空且非""时，在mType为1的情况下作为h5展示的楼宇，否则使用全局的楼宇
     */
    private String mChooseCourtId;

    /**
     * Both values are read when the page calls getErpHouseInfo, not stored anywhere else, so
     * setting them at any time before that request takes effect; type 1 with a null or empty court
     * id falls back to the global court.
     */
    public void setRequestType(int type, String courtId) {
        mType = type;
        this.mChooseCourtId = courtId;
    }

    /**
     * 初始化H5桥接处理
     *
     * @param activity h5页面所在activity
     * @param webView  web容器
     */
    public H5JsBridgeHandler(H5WebActivity activity, BridgeWebView webView) {
        // Only the activity is held weakly; the web view field stays strong until onDestroy sets
        // it to null.
        mWeakActivity = new WeakReference<>(activity);
        mWebView = webView;
        mMediaChooser = new H5MediaChooser(activity);
    }

    /**
     * 按左按钮、标题、右按钮的顺序绑定标题栏
     *
     * @param textViews 标题
     */
    public void addTitleTextView(TextView[] textViews) {
        // Any other length is ignored silently, leaving the three navigation bar plugins
        // unregistered.
        if (textViews == null || (textViews.length != 3)) {
            return;
        }
        mTitleBars = textViews;
        // Left and title plugins are created anew on each call and registered under the names the
        // page uses.
        PluginManager.register("setNavigationBarLeft", new NavigationBarLeftPlugin(textViews[0]), mWebView);
        PluginManager.register("setNavigationBarTitle", new NavigationBarTitlePlugin(textViews[1]), mWebView);
        // A later call keeps the first plugin, which stays bound to the first call's right view.
        if (mNavigationBarRightPlugin == null) {
            mNavigationBarRightPlugin = new NavigationBarRightPlugin(textViews[2]);
        }
        PluginManager.register("setNavigationBarRight", mNavigationBarRightPlugin, mWebView);
    }

    public void addTitleBarLayout(View titleBar) {
        // Lets the page show or hide the whole title bar view.
        PluginManager.register("setNavigationBarShow", new NavigationBarShowPlugin(titleBar), mWebView);
    }

    public void register() {
        // These simple handlers come prebuilt from H5PluginProvider, looked up by the same name
        // they are registered under.
        String[] pluginNames = new String[]{
                "alert",
                "getAppInfo",
                "tokenFailure",
                "toast",
                "writeLog",
                "getHouseListApp",
                "getNetworkType"
        };
        for (String name : pluginNames) {
            PluginManager.register(name, H5PluginProvider.getInstance().
                    getPlugin(name), mWebView);
        }

        /*
         * 转发选择图片或拍照框调用功能
         */
        mWebView.registerHandler("chooseImage",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        L.d("H5JsBridge" + "functionName = " + "chooseImage" + ", " +
                                        "data from h5 = " + data);
                        // Saved before the data check, so an empty request leaves a callback
                        // pending with no picker shown.
                        mChooseMediaCallBack = function;
                        if (!TextUtils.isEmpty(data)) {
                            // The count is passed as read; unlike chooseMultimedia, a count of 0
                            // is not raised to 1.
                            int count = GsonUtil.getIntProp("count", data);
                            mMediaChooser.setMaxCount(count);
                            mMediaChooser.setMode(IImagePicker.MODE_PICTURE);
                            mMediaChooser.setChooseListener(
                                    new H5MediaChooser.OnChooseListener() {
                                        @Override
                                        public void onChooseResult(List<PickedResult> pickedList) {
                                            // Pictures are answered as Base64 data, not as
                                            // uploaded URLs.
                                            doReceivePictureChooserValue(pickedList);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                            mMediaChooser.startChoose();
                        }
                    }
                });

        /**
         * 关闭H5
         */
        mWebView.registerHandler("exitWebview", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                L.d("H5JsBridge" + "functionName = " + "exitWebview" + ", data from h5 = " + data);
                // The activity may already be gone, in which case the request is ignored.
                if (mWeakActivity.get() != null) {
                    mWeakActivity.get().finish();
                }
            }
        });

        /**
         * 原生弹出关闭当前窗口
         */
        mWebView.registerHandler("popWindow", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                L.d("H5JsBridge" + "functionName = " + "popWindow" + ", data from h5 = " + data);
                popWindow();
            }
        });
        /**
         * 跳转界面至独立的追踪记录界面
         */
        mWebView.registerHandler("checkHouseRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.d("H5JsBridge" + "registerJsCallbackHandler, gotoTakeLookRecord data=" + data);
                Activity activity = mWeakActivity.get();
                // Opens the visit record screen for the uuid field of the request.
                Intent intent = new Intent(activity, RentHouseVisitRecordActivity.class);
                intent.putExtra("uuid", GsonUtil.getStringProp("uuid", data));
                activity.startActivity(intent);
            }
        });

        /**
         * 跳转编辑房间
         */
        mWebView.registerHandler("editHouseInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.d("H5JsBridge" + "functionName = " + "editHouseInfo" + ", data from h5 = " + data);

                if (!TextUtils.isEmpty(data)) {

                    Activity activity = mWeakActivity.get();
                    Intent intent = new Intent(activity, RentHouseEditorActivity.class);
                    intent.putExtra("uuid", GsonUtil.getStringProp("uuid", data));
                    activity.startActivity(intent);
                }
            }
        });

        /**
         * 原生唤起新的H5页面
         */
        mWebView.registerHandler("pushWindow", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                L.d("H5JsBridge" + "functionName = " + "pushWindow"
                        + ", data from h5 = " + data);
                pushWindow(data);
            }
        });

        mWebView.registerHandler("pushNativeWindow", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                BHLog.i(TAG, "functionName = " + "pushNativeWindow"
                        + ", data from h5 = " + data);
                pushNativeWindow(data);
            }
        });

        /**
         * 内容分享
         */
        mWebView.registerHandler("contentShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    String url = GsonUtil.getStringProp("url", data);
                    String title = GsonUtil.getStringProp("title", data);
                    String imageUrl = GsonUtil.getStringProp("imageUrl", data);
                    String desc = GsonUtil.getStringProp("body", data);
                    // Builds one line of text: for example title A and no body gives
                    // 有个好房源推荐给你哦，A，查看详情 followed by a space and the url; an empty part is dropped
                    // together with its comma.
                    StringBuffer sb = new StringBuffer();
                    sb.append("有个好房源推荐给你哦");
                    if (!TextUtils.isEmpty(title)) {
                        sb.append("，");
                        sb.append(title);
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        sb.append("，");
                        sb.append(desc);
                    }
                    sb.append("，查看详情").append(" ").append(url);
                    // Sent through the application context rather than the page's activity.
                    SystemShareUtils.shareWechatFriend(ApplicationProxy.getInstance(), sb.toString());
                }
            }
        });

        /**
         * 原生向 H5页面发送楼盘company、courtName、courtUuid
         */
        mWebView.registerHandler("getCourtID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.d("H5JsBridge" + "registerJsCallbackHandler, getCourtID data=" + data);
                Property property = DefaultDataManager.getsInstance()
                        .getProperty();
                H5CourtParam param = new H5CourtParam();
                // With no current property the page still gets an answer, an H5CourtParam with no
                // fields set.
                if (property != null) {
                    param.setCompany(property.company);
                    param.setCourtName(property.project);
                    param.setCourtUuid(property.courtUuid);
                }
                String json = GsonUtil.jsonObj2Str(param);
                L.i("registerHandler-3, json=" + json);
                function.onCallBack(json);
            }
        });

        mWebView.registerHandler("getHouseListApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BHLog.i(TAG, "functionName = " + "getHouseList" + ", data from h5 = " + data);
            }
        });

        mWebView.registerHandler("pushNativeWindowPreview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                com.hd.patrolsdk.logger.BHLog.i(TAG, "functionName = " + "getHouseList" + ", data from h5 = " + data);
            }
        });

        /**
         * 编辑房间
         */
        mWebView.registerHandler("editHouseInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BHLog.i(TAG, "functionName = " + "editHouseInfo" + ", data from h5 = " + data);
                Activity activity = mWeakActivity.get();
                if (activity != null && !TextUtils.isEmpty(data)) {
                    String uuid = GsonUtil.getStringProp("uuid", data);
                    Intent intent = new Intent(activity, RentHouseEditorActivity.class);
                    intent.putExtra("uuid", uuid);
                    activity.startActivity(intent);
                }
            }
        });

        /*
         * 转发选择房间
         */
        mWebView.registerHandler("chooseHouseNum",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        L.d("H5JsBridge" + "functionName = " + "editHouseInfo" + ", data from h5 = " + data);
                    }
                });

        /**
         *  关闭当前窗口
         */
        mWebView.registerHandler("exitWebview", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Activity activity = mWeakActivity.get();
                activity.finish();
            }

        });

        /**
         * 微信支付
         */
        mWebView.registerHandler("weChatPay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Requests arriving after the activity starts finishing are dropped without an
                // answer.
                if (isActivityAlive()) {
                    L.d("H5JsBridge" + "handler = weChatPay, data from web = " + data);
                    payHandler(data, WX_PAY);
                }
            }

        });

        /**
         * 支付宝支付
         */
        mWebView.registerHandler("aliPay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (isActivityAlive()) {
                    L.d("H5JsBridge" + "handler = aliPay, data from web = " + data);
                    payHandler(data, ALI_PAY);
                }
            }

        });

        /*
        小程序支付
         */
        mWebView.registerHandler("miniPay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (isActivityAlive()) {
                    L.d("H5JsBridge" + "handler = miniPay, data from web = " + data);
                    payHandler(data, Mini_Pay);
                }
            }

        });

        /*
         * 相册拍照状态检测
         */
        mWebView.registerHandler("getAlbumCameraState",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        L.d("H5JsBridge" + "functionName = " + "getAlbumCameraState" + ", " +
                                "data from h5 = " + data);
                        // Album access is reported from the external storage write permission;
                        // only the current grant is read and nothing is requested.
                        boolean isAlbumEnabled = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean isCameraEnabled = checkSelfPermission(Manifest.permission.CAMERA);
                        // Reply shape is a JSON object with the booleans isAlbumEnabled and
                        // isCameraEnabled.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isAlbumEnabled", isAlbumEnabled);
                            jsonObject.put("isCameraEnabled", isCameraEnabled);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 相册、拍照状态回调到H5
                        String json = jsonObject.toString();
                        L.i("functionName>>" + "getAlbumCameraState" + ", json=" + json);
                        function.onCallBack(json);
                    }
                });

        /*
         * 电话联系業主
         */
        mWebView.registerHandler("popContactWindow",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        BHLog.i(TAG, "functionName = " + "popContactWindow" + ", data from h5 = " + data);
                        if (!TextUtils.isEmpty(data)) {
                            String title = GsonUtil.getStringProp("title", data);
                            // phoneList must be a JSON array of strings; it is converted through
                            // Gson into an ArrayList.
                            JsonArray array = GsonUtil.getJsonArrayProp("phoneList", data);
                            TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {
                            };
                            ArrayList<String> phoneList = GsonUtil.jsonToListObject(array.toString(), typeToken);
                            H5WebActivity activity = mWeakActivity.get();
                            // The popup appears only when the activity is still reachable and the
                            // list parsed.
                            if (activity != null && phoneList != null) {
                                CallPropertyPopupWindow.create(title, activity)
                                        .setPhoneNumber(phoneList)
                                        .show();
                            }
                        }
                    }
                });

        /*
            录制or选择视频
         */
        mWebView.registerHandler("chooseMultimedia",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        BHLog.i(TAG, "functionName = " + "chooseMultimedia"
                                + ", data from h5 = " + data);
                        // Stored before the alive check, so a request on a finishing page still
                        // replaces the previous pending callback.
                        mChooseMediaCallBack = function;
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(data)) {
                            int count = GsonUtil.getIntProp("count", data);
                            // A count of 0 is raised to 1, so the picker then allows one video.
                            count = count == 0 ? 1 : count;

                            mMediaChooser.setMaxCount(count);
                            mMediaChooser.setMode(IImagePicker.MODE_VIDEO);
                            // Recording limit of 21 * 1000, the same value openCamera falls back
                            // to when the page's duration is 0.
                            mMediaChooser.setDuration(21 * 1000);
                            mMediaChooser.setChooseListener(new H5MediaChooser.OnChooseListener() {
                                @Override
                                public void onChooseResult(List<PickedResult> pickedList) {
                                    // An empty pick and a cancel both answer the page with an
                                    // empty string through setChooseVideoResult.
                                    if (pickedList != null && !pickedList.isEmpty()) {
                                        doReceiveVideoChooserValue(pickedList);
                                    } else {
                                        setChooseVideoResult(null);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    setChooseVideoResult(null);
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                            mMediaChooser.startChoose();
                        }
                    }
                });

        /*
            使用相机，拍摄视频
         */
        mWebView.registerHandler("openCamera",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        mChooseMediaCallBack = function;
                        int duration = GsonUtil.getIntProp("duration", data);
                        // The page's value is multiplied by 1000; for example 15 becomes 15000,
                        // while 0 becomes 21000.
                        duration = duration == 0 ? 21 * 1000 : duration * 1000;
                        // Drops picks left in the chooser by an earlier request so only this
                        // capture is reported.
                        mMediaChooser.resultList.clear();
                        mMediaChooser.setChooseListener(new H5MediaChooser.OnChooseListener() {
                            @Override
                            public void onChooseResult(List<PickedResult> pickedList) {
                                if (pickedList != null && !pickedList.isEmpty()) {
                                    // Mixed mode can return either kind; the first item's type
                                    // decides whether the whole list is uploaded or Base64-encoded
                                    // as pictures.
                                    String mediaType = pickedList.get(0).getMediaType();
                                    if ("video".equals(mediaType)) {
                                        doReceiveVideoChooserValue(pickedList);
                                    } else {
                                        doReceivePictureChooserValue(pickedList);
                                    }
                                } else {
                                    setChooseVideoResult(null);
                                }
                            }

                            @Override
                            public void onCancel() {
                                setChooseVideoResult(null);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        mMediaChooser.setMode(IImagePicker.MODE_MIX);
                        mMediaChooser.setDuration(duration);
                        mMediaChooser.chooseByCamera();
                    }
                });

        /*
            扫一扫-H5
         */
        mWebView.registerHandler("openScan",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        // Starts the scanner without a result request, so nothing is sent back to
                        // the page from here.
                        QRCodeScannerActivity.startActivity(mWeakActivity.get());
                    }
                });


        /*
         * 原生项目复用模块，根据楼栋、楼层、房间号选择得到房间信息
         */
        mWebView.registerHandler("getCurrentHouse",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        BHLog.i(TAG, "functionName = " + "getCurrentHouse" + ", data from h5 = " + data);
                        // Answered later in onActivityResult when the tree screen returns
                        // RESULT_OK with an address_info extra.
                        mGetCurrentHouseCallback = function;
                        Intent intent = new Intent(mWeakActivity.get(), ErpGroupTreeActivity.class);
                        // The type extra selects the tree screen's mode for this call; getHouse
                        // passes 3 instead.
                        intent.putExtra("type", 2);
                        mWeakActivity.get().startActivityForResult(intent, IntentKeyConstants.H5Service.REQUEST_CODE_ADDRESS_BOOK);
                    }
                });

        /*
         * 获取Erp房间信息：优先返回页面传入的房间信息，否则返回当前楼宇与账号信息
         */
        mWebView.registerHandler("getErpHouseInfo",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {
                        BHLog.i(TAG, "functionName = " + "getCurrentHouse" + ", data from h5 = " + data);
                        // An address_info extra given when the activity was opened wins over
                        // anything built here.
                        String houseInfo = mWeakActivity.get().getIntent().getStringExtra("address_info");
                        if (houseInfo == null) {
                            AddressInfoSummary addressInfoSummary = new AddressInfoSummary();
                            // Example: type 1 with court id X sends X; type 1 with a null or empty
                            // id, or any other type, sends the global court uuid; the account id
                            // is the global one in every case.
                            if (mType == 1) {
                                //需要指定楼宇
                                if (mChooseCourtId != null && !mChooseCourtId.equals("")) {
                                    addressInfoSummary.setCourtUuid(mChooseCourtId);
                                } else {
                                    addressInfoSummary.setCourtUuid(DefaultDataManager.getsInstance()
                                            .getCourtUuid());
                                }
                            } else {
                                //不需要指定楼宇
                                addressInfoSummary.setCourtUuid(DefaultDataManager.getsInstance()
                                        .getCourtUuid());
                            }

                            addressInfoSummary.setAccountId(DefaultDataManager.getsInstance()
                                    .accountId);
                            houseInfo = new Gson().toJson(addressInfoSummary);
                        }

                        function.onCallBack(houseInfo);
                    }
                });

        /*
        分享銷售H5界面的圖片
         */
        mWebView.registerHandler("shareHtml5Img",
                new BridgeHandler() {

                    @Override
                    public void handler(String data,
                                        CallBackFunction function) {
                        BHLog.i(TAG, "functionName = " + "shareHtml5Img" + ", data from h5 = " + data);
                        // Draws the page into an image, saves it and opens the WeChat image share
                        // screen with it.
                        saveAndShareImgToWx(data);
                    }
                });

        /*
         * 地产云平台-获取房间&客户信息接口
         */
        mWebView.registerHandler("getHouse",
                new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                BHLog.i(TAG, "functionName = " + "getHouse" + ", data from h5 = " + data);
                // Shares mGetCurrentHouseCallback with getCurrentHouse, so whichever was called
                // last receives the next address result.
                mGetCurrentHouseCallback = function;
                Intent intent = new Intent(mWeakActivity.get(), ErpGroupTreeActivity.class);
                intent.putExtra("type", 3);
                mWeakActivity.get().startActivityForResult(intent, IntentKeyConstants.H5Service.REQUEST_CODE_ADDRESS_BOOK);
            }
        });

        mWebView.registerHandler("shareGatheringMiniProgram", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                BHLog.i(TAG, "functionName = shareGatheringMiniProgram, data from h5 = " + data);
                // Gson returns null for null or empty data, which leads to the failure toast
                // below.
                MiniProgramShareBean miniProgramShareBean = new Gson().fromJson(data, MiniProgramShareBean.class);
                if (miniProgramShareBean != null) {
                    // Captures only the top part of the view: its full width by two thirds of the
                    // screen height, for example 1920 gives 1280 rows; RGB_565 uses half the
                    // memory of ARGB_8888.
                    Bitmap bitmap = Bitmap.createBitmap(mWebView.getWidth(), ScreenUtils.getScreenHeight
                            (mWeakActivity.get()) * 2/3, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    mWebView.draw(canvas);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG ignores the quality value, so this first pass is lossless; a result
                    // above 128 KB falls back to JPEG below.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    int options = 100;
                    //循环判断压缩后图片是否大于128KB,大于继续压缩
                    while (baos.toByteArray().length > 128 * 1024) {
                        if (options == 10) {
                            break;
                        }
                        baos.reset();//重置baos即清空baos
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                        options -= 10;//每次都减少10
                    }

                    Log.d(TAG, "shareGatheringMiniProgram - bitmap--" + bitmap);
                    WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                    miniProgram.webpageUrl = miniProgramShareBean.getWebpageUrl();
                    miniProgram.miniprogramType = miniProgramShareBean.getMiniProgramType();// 正式版:0，测试版:1，体验版:2
                    miniProgram.userName = miniProgramShareBean.getUserName();
                    miniProgram.path = miniProgramShareBean.getPath();
                    WXMediaMessage msg = new WXMediaMessage(miniProgram);
                    msg.title = miniProgramShareBean.getTitle();
                    msg.description = miniProgramShareBean.getDesc();
                    byte[] bytes = baos.toByteArray();
                    msg.thumbData = bytes;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The timestamp suffix gives each request its own transaction id.
                    req.transaction = "miniProgram" + String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Shares into a chat session.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    WXSdkManager.getsInstance().getWXApi().sendReq(req);
                    // toByteArray already copied the bytes into thumbData, so the bitmap can be
                    // released here.
                    bitmap.recycle();
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("分享失败");
                }
            }
        });

    }

    /**
     * Renders the full page into a bitmap on the calling thread, writes it as a JPEG on an IO
     * thread, then opens the WeChat share screen with the file on the main thread. The request's
     * orderNo, or the current time when it is empty, names the file under the charge folder of the
     * app's external files directory.
     */
    private void saveAndShareImgToWx(String data) {
        //webView生成bitmap
        //由于android未对webView截屏提供api，需要手动自己对视图生成bitmap
        float scale = mWeakActivity.get().getResources().getDisplayMetrics().density;
        //获取canvas 宽、高
        int width = mWebView.getWidth();
        // getContentHeight is in CSS pixels; multiplying by density and adding 0.5 before
        // truncation rounds to device pixels, for example 2000 at density 3 gives 6000.
        double v = mWebView.getContentHeight() * scale;
        int height = (int) (v + 0.5);
        final Bitmap bitmap = Bitmap.createBitmap(mWebView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //把webView内容画在cangvas上  生成bitmap
        mWebView.draw(canvas);

        Log.d(TAG + "shareHtml5Img", "webView content length = " + height + ", width = " + width);
        // The dialog is hidden in onNext once the file is ready.
        mWeakActivity.get().showLoadingDialog(IBaseView.LoadingType.NormalLoading);
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) {
                try {
                    String orderId = GsonUtil.getStringProp("orderNo", data);
                    // An empty orderNo falls back to the current time in milliseconds.
                    String fileName = TextUtils.isEmpty(orderId) ? String.valueOf(System.currentTimeMillis()) : orderId;
                    String chargeDirPath = mWeakActivity.get().getExternalFilesDir("") + "/charge/";
                    String chargeFilePath = chargeDirPath + fileName + ".jpg";
                    File file = new File(chargeFilePath);
                    // Canonical paths are compared, so a name such as ../x that resolves outside
                    // the charge folder raises an IOException; the catch below only logs it and no
                    // file is emitted.
                    if (!isInsideFolder(file, new File(chargeDirPath))) {
                        throw new IOException("invalid file name: " + fileName);
                    }
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    // A file with the same name is reused as it is, so sharing the same orderNo
                    // again sends the image saved the first time.
                    if (!file.exists()) {
                        //创建文件
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                        bitmap.recycle();//回收bitmap空间
                    }
                    e.onNext(file);
                    e.onComplete();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                // 分享图片到微信
                if (mWeakActivity.get() != null) {
                    mWeakActivity.get().hideLoadingDialog();
                    Uri uri;
                    // 由于android7.0没有开放访问file的URL，需要创建providers
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android N a file uri cannot be handed to another app, so the file
                        // goes through a FileProvider whose authority must match the one the app
                        // declares.
                        uri = FileProvider.getUriForFile(mWeakActivity.get(), "com.hd.patrolsdk.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    Intent wxShareIntent = new Intent(Intent.ACTION_SEND);
                    wxShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    wxShareIntent.setType("image/*");
                    wxShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    wxShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Targets the image share screen of the WeChat package directly instead of
                    // showing a chooser.
                    wxShareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    mWeakActivity.get().startActivity(wxShareIntent);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("分享失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Appending a separator before the prefix test stops a sibling folder such as charge2 from
     * matching the folder charge.
     */
    private static boolean isInsideFolder(File file, File folder) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    public void unRegister() {
    }

    @Override
    public void onDestroy() {
        // After this the handlers see no view, chooser or activity; setChooseVideoResult returns
        // early when the view is null.
        mWebView = null;
        mMediaChooser = null;
        mWeakActivity.clear();
    }

    @Override
    public void onPause() {
        // Tells the page it is paused through its pagePauseCallback handler.
        setPauseCallback();
    }

    @Override
    public void onResume() {
        // Tells the page it is visible again through its pageResumeCallback handler.
        setResumeCallback();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    private void popWindow() {
        mWeakActivity.get().finish();
    }

    private void pushWindow(String data) {
        String url = GsonUtil.getStringProp("url", data);
        // Only a null url is skipped; an empty string still opens a new H5 page.
        if (url != null) {
            startWebWithUrl(url);
        }
    }

    private void startWebWithUrl(String url) {
        // Each push opens another H5WebActivity on top; popWindow finishes only the current one.
        H5WebActivity.start(mWeakActivity.get(), new H5Extra().setUrl(url));
    }

    private void pushNativeWindow(String data) {
        if (!TextUtils.isEmpty(data)) {
            String funcCode = GsonUtil.getStringProp("funcCode", data);
            String funcTitle = GsonUtil.getStringProp("funcTitle", data);
        }
    }

    /**
     * Uploads each picked file with UploadUtil and answers the page once every upload has reported
     * back. Each callback adds its local path to mUploadFileRecord, with an empty string on
     * failure, and the answer goes out when the record size equals the pick count; three picks
     * with one failure send two URLs. The record is cleared first so entries from an earlier
     * request are not counted. A missing file shows a toast and stops the loop.
     */
    private void doReceiveVideoChooserValue(List<PickedResult> pickedList) {
        final int count = pickedList.size();
        mUploadFileRecord.clear();
        showLoadingDialog();

        for (final PickedResult item : pickedList) {
            File file = new File(item.getLocalPath());
            if (!file.exists()) {
                ToastUtils.showLong(R.string.instruction_pic_not_exist);
                return;
            }
            String type = item.getMediaType();
            boolean isVideo = false;
            // Each item's own type picks the upload kind, so a mixed openCamera list is uploaded
            // item by item.
            if ("video".equals(type)) {
                isVideo = true;
            } else {
                isVideo = false;
            }
            UploadUtil.upload(item.getLocalPath(), file.getName(), isVideo,
                    new UploadUtil.UploadCallback() {
                        @Override
                        public void uploadFinish(String downloadUrl) {
                            BHLog.i(TAG, "upload video success downloadUrl:" + downloadUrl);
                            mUploadFileRecord.put(item.getLocalPath(), downloadUrl);
                            if (mUploadFileRecord.size() == count) {
                                setChooseVideoResult(pickedList);
                            }
                        }

                        @Override
                        public void uploadFail() {
                            BHLog.e(TAG, "upload video failed");
                            // A failure still adds an entry so the count is reached; its empty
                            // value is left out of the URL list later.
                            mUploadFileRecord.put(item.getLocalPath(), "");
                            if (mUploadFileRecord.size() == count) {
                                setChooseVideoResult(pickedList);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the page's answer from the picked items and mUploadFileRecord, then delivers it once
     * on the web view's thread; a null or empty list answers with an empty string.
     */
    private void setChooseVideoResult(List<PickedResult> resultList) {
        hideLoadingDialog();
        String callBackValue = "";
        if (resultList != null && !resultList.isEmpty()) {
            List<String> thumbNailList = new ArrayList<>();
            List<String> mediaList = new ArrayList<>();
            for (PickedResult item : resultList) {
                thumbNailList.add(item.getThumbNailBase64());
                mediaList.add(item.getLocalPath());
            }
            List<String> httpUrlResult = new ArrayList<>();
            // URLs come out in the map's iteration order, which need not match the pick order of
            // the local paths and thumbnails.
            for (String key : mUploadFileRecord.keySet()) {
                String value = mUploadFileRecord.get(key);
                if (!TextUtils.isEmpty(value)) {
                    httpUrlResult.add(value);
                }
            }
            ChooseMediaResult mediaResult = new ChooseMediaResult(
                    ChooseMediaResult.RESULT_COMPLETE, mediaList);
            mediaResult.setImgData(httpUrlResult);
            mediaResult.setThumbNail(thumbNailList);
            callBackValue = GsonUtil.jsonObj2Str(mediaResult);
        }

        BHLog.e(TAG, "setChooseVideoResult>>>callBackValue=" + callBackValue);
        final String finalCallBackValue = callBackValue;
        BridgeWebView webView = mWebView;
        if (webView == null) {
            return;
        }
        // post moves delivery onto the view's thread; the callback is nulled after use so a later
        // result cannot answer the same request twice.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (mChooseMediaCallBack != null) {
                    mChooseMediaCallBack.onCallBack(finalCallBackValue);
                    mChooseMediaCallBack = null;
                }
            }
        });
    }

    /**
     * 图片，异步方法，转换为base64;
     *
     * @param pickedList 图片
     */
    private void doReceivePictureChooserValue(final List<PickedResult> pickedList) {
        // The dialog stays up until onSuccess; doWork reads each picture as Base64 and hands the
        // JSON string to onSuccess.
        showLoadingDialog();
        RxTaskScheduler.postIoMainTask(new RxTaskCallBack<String>() {
            @Override
            public void onStart(Disposable disposable) {
                super.onStart(disposable);

            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
            }

            @Override
            public void onSuccess(String callBackValue) {
                if (mChooseMediaCallBack != null) {
                    mChooseMediaCallBack.onCallBack(callBackValue);
                    mChooseMediaCallBack = null;
                }
                hideLoadingDialog();
            }

            @Override
            public String doWork() throws Exception {
                List<String> mediaList = new ArrayList<>();
                List<String> base64List = new ArrayList<>();
                if (pickedList != null) {
                    for (PickedResult item : pickedList) {
                        mediaList.add(item.getLocalPath());
                        base64List.add(Base64Helper.getBase64ByUri(item.getLocalPath()));
                    }
                }
                ChooseMediaResult mediaResult = new ChooseMediaResult(
                        ChooseMediaResult.RESULT_COMPLETE, mediaList);
                mediaResult.setImgData(base64List);
                // HTML escaping is off so Gson writes characters such as the = of Base64 padding
                // as they are instead of as unicode escapes.
                return new GsonBuilder().disableHtmlEscaping().create().toJson(mediaResult);
            }
        });
    }

    /**
     * Loading state goes through the shared H5Controller, not through the activity reference.
     */
    private void showLoadingDialog() {
        H5Controller.get().showLoadingDialog();
    }

    private void hideLoadingDialog() {
        H5Controller.get().hideLoadingDialog();
    }

    /**
     * Lets the activity ask whether a request code belongs to this handler: one of the chooser's
     * codes or 2003.
     */
    public boolean checkActivityResult(int requestCode) {
        return (mMediaChooser.checkChooseResult(requestCode)
                || requestCode == 2003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chooser codes are checked first; the address book code is forwarded only with RESULT_OK
        // and a pending callback, and the address_info extra is passed on unchanged.
        if (mMediaChooser.checkChooseResult(requestCode)) {
            mMediaChooser.onChooseResult(requestCode, resultCode, data);
        } else if (requestCode == IntentKeyConstants.H5Service.REQUEST_CODE_ADDRESS_BOOK && mGetCurrentHouseCallback != null && resultCode == Activity.RESULT_OK) {
            Log.d("h5debug", "h5 handler onActivityResult = " + data.getStringExtra("address_info"));
            mGetCurrentHouseCallback.onCallBack(data.getStringExtra("address_info"));
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Forwarded so the chooser can go on after its own permission request.
        mMediaChooser.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }

    /**
     * Notifies the right button plugin with an empty value, then calls the page's
     * setNavigationBarRight_Callback handler; the reply is only logged.
     */
    public void setRightCallback() {
        if (mNavigationBarRightPlugin != null) {
            mNavigationBarRightPlugin.onCallBack("");
        }
        mWebView.callHandler("setNavigationBarRight_Callback", null,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        BHLog.i(TAG, "setNavigationBarRight_Callback,data=" + data);
                    }
                });
    }

    public void setResumeCallback() {
        mWebView.callHandler("pageResumeCallback", null,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        BHLog.i(TAG, "pageResumeCallback,data=" + data);
                    }
                });
    }

    public void setPauseCallback() {
        mWebView.callHandler("pagePauseCallback", null,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        BHLog.i(TAG, "pagePauseCallback,data=" + data);
                    }
                });
    }

    /**
     * False when the activity was collected, cleared by onDestroy, or is finishing.
     */
    protected boolean isActivityAlive() {
        H5WebActivity activity = mWeakActivity.get();
        return !(activity == null || activity.isFinishing());
    }

    /**
     * Reports the current grant only and never prompts the user.
     */
    private boolean checkSelfPermission(String permission) {
        return ActivityCompat.checkSelfPermission(mWeakActivity.get()
                , permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void payHandler(String payData, final String payType) {

    }
}
