/*
 * Serves as a blank pass-through screen that opens one Yazhushou target after an access token has
 * been fetched. Callers build the launch Intent with one of the getStartIntent overloads, which
 * store a native activity class name, a weex path, or a web title and URL, plus an optional
 * Bundle, as extras. onCreate reads those extras back, marks any push message in the Bundle as
 * read, and then asks YaZhuShouHelper for a token while a non-cancelable loading dialog is shown.
 * When the token callback runs, it opens the chosen target or shows the error as a toast, and it
 * finishes the activity in both cases.
 */
package com.brirador.wygljava.activity.yazhushou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.application.MenuUtils;
import com.brirador.wygljava.application.BriradorNotify;
import com.brirador.wygljava.weex.Weex;

import info.qualetro.simplehud.SimpleHUDDialog;

public class YazhushouLoginActivity extends BaseActivity {

    private SimpleHUDDialog dialog = null;

    public static Intent getStartIntent(Context context, Class<?> enterActivity, Bundle param) {
        return getStartIntent(context, enterActivity, null, null, null, param);
    }

    public static Intent getStartIntent(Context context, String weexPath, Bundle param) {
        return getStartIntent(context, null, weexPath, null, null, param);
    }

    public static Intent getStartIntent(Context context, String webTitle, String webUrl, Bundle param) {
        return getStartIntent(context, null, null, webTitle, webUrl, param);
    }

    /**
     * Each public overload fills in one kind of target and passes null for the rest. The activity
     * class is stored as its canonical name string so it can travel in the Intent and be rebuilt
     * later with Class.forName.
     */
    private static Intent getStartIntent(Context context, Class<?> enterActivity, String weexPath, String webTitle,
            String webUrl, Bundle param) {
        Intent intent = new Intent(context, YazhushouLoginActivity.class);
        intent.putExtra("enter_activity", enterActivity == null ? null : enterActivity.getCanonicalName());
        intent.putExtra("enter_weexPath", weexPath);
        intent.putExtra("enter_webTitle", webTitle);
        intent.putExtra("enter_webUrl", webUrl);
        intent.putExtra("param", param);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A plain full-screen View serves as the content, and tapping it closes the activity.
        View view = new View(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        Intent enterIntent = getIntent();
        // 获取进入该页面的标识
        // 若enterActivity不为空，则代表进入的是亚住手对应的activity
        Class<?> enterActivity = null;
        // When the intent carries no activity name, Class.forName receives null and throws. The
        // exception is caught, so enterActivity stays null and the weex or web target is used
        // instead.
        try {
            enterActivity = Class.forName(enterIntent.getStringExtra("enter_activity"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // weex路径
        String weexPath = enterIntent.getStringExtra("enter_weexPath");
        // h5标题
        String webTitle = enterIntent.getStringExtra("enter_webTitle");
        // h5地址
        String webUrl = enterIntent.getStringExtra("enter_webUrl");
        Bundle param = enterIntent.getBundleExtra("param");
        // Marking the message as read happens before the token request, so it runs whether or not
        // a token is obtained later.
        setMessageRead(param);
        openYaZhuShouModule(this, enterActivity, weexPath, webTitle, webUrl, param);
    }

    private void doFinish() {
        finish();
    }

    private void setMessageRead(Bundle param) {
        if (param == null) {
            return;
        }
        // 设置信息为已读
        if (param.containsKey("PushMsgID")) {
            int msgId = param.getInt("PushMsgID", 0);
            BaseRequestBean requestBean = new BaseRequestBean();
            BMessageCenter bMessageCenter = new BMessageCenter();
            requestBean.t = bMessageCenter;
            requestBean.Data = bMessageCenter.setMessageReaded(this, msgId);
            mHttpTask.doRequest(requestBean, false);
        }
        if (param.containsKey("BusinessKind")) {
            int businessKind = param.getInt("BusinessKind", 0);
            // 清除未读消息角标
            BriradorNotify.MsgPushCount[businessKind] = 0;
        }
    }

    /**
     * 获取accessToken后，跳转到亚住手相关页面（weex、原生页面或h5）
     */
    private void openYaZhuShouModule(final Context context, final Class<?> enterActivity, final String weexPath,
            final String webTitle, final String webUrl, final Bundle param) {
        showLoadingDialog();
        YaZhuShouHelper.getAccessToken(this.mHttpTask, new YaZhuShouHelper.OnGetToken() {
            @Override
            public void get(YaZhuShouHelper.YaZhuShouE yaZhuShou, String error) {
                hideLoadingDialog();
                // Targets are chosen in this order: a non-empty weexPath wins; otherwise a
                // non-empty webUrl replaces any native activity intent; otherwise enterActivity is
                // used if it is present. If none of these applies, nothing is started.
                if (!TextUtils.isEmpty(yaZhuShou.accessToken)) {
                    // 打开weex页面
                    if (!TextUtils.isEmpty(weexPath)) {
                        Weex.startActivity(context, weexPath, true);
                    } else {
                        Intent intent = null;
                        if (enterActivity != null) {
                            intent = new Intent(context, enterActivity);
                        }
                        // 打开对应h5
                        if (!TextUtils.isEmpty(webUrl)) {
                            MenuE menu = new MenuE();
                            menu.MenuName = webTitle;
                            menu.WebURL = webUrl;
                            // The token is appended with the right separator. For example,
                            // "page?id=1" becomes "page?id=1&accessToken=T", while "page" becomes
                            // "page?accessToken=T".
                            menu.WebURL = menu.WebURL + (menu.WebURL.contains("?") ? "&" : "?")
                                    + "accessToken=" + yaZhuShou.accessToken;
                            intent = MenuUtils.GetWebviewIntent(context, menu);
                        }
                        // 打开页面
                        if (intent != null) {
                            if (param != null) {
                                // The caller's Bundle is copied onto native and web intents only;
                                // the weex path receives no extras.
                                intent.putExtras(param);
                            }
                            startActivity(intent);
                        }
                    }
                } else {
                    toastShow(error, Toast.LENGTH_SHORT);
                }
                // The activity finishes on success and on error alike, so this screen never stays
                // behind in the back stack.
                doFinish();
            }
        });
    }

    /**
     * 显示loading弹框
     */
    private void showLoadingDialog() {
        // The dialog is created once and then reused on later calls.
        if (dialog == null) {
            dialog = SimpleHUDDialog.createDialog(this);
            dialog.setMessage("加载中,请稍候...");
            dialog.setImage(this, R.drawable.simplehud_spinner);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * 隐藏loading弹框
     */
    private void hideLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
