/*
 * Base screen for this app's activities: it keeps one HttpTask per screen, registers itself in the
 * application's activity list while alive, and shows loading, info, error and success HUD
 * messages, toasts and confirm dialogs. The HTTP callbacks tie these together. onHttpFinish closes
 * the pull-to-refresh view and the HUD half a second later. onHttpFailure shows the server's error
 * text and handles the "-111" response code. Subclasses override onHttpSuccess and the two
 * pull-to-refresh callbacks, and set mRefreshLayout when they use one.
 */
package com.brirador.wygljava.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.qualetro.simplehud.SimpleHUD;

public class BaseActionBarActivity extends AppCompatActivity implements HttpTask.HttpTaskImplements, PullToRefreshBase.OnRefreshListener2<ScrollView>{

    /**
     * Created while the activity instance is built, so its runnables run on the thread that built
     * the activity; onHttpFinish uses it for its delayed UI calls.
     */
    public Handler mHandler = new Handler();

    public ImageLoader mImageLoader;

    public DisplayImageOptions mDefaultLoadImageOptions;

    public HomeTitleBar mTitleBar;

    /**
     * Stays null unless a subclass assigns it, and onHttpFinish checks for null before completing
     * a refresh.
     */
    public PullToRefreshScrollView mRefreshLayout;

    /**http请求*/
    public HttpTask mHttpTask;

    public GlobalApplication mApplication;

	/**当前上下文*/
	protected Context mContext;
	/**
	 * One toast per activity is reused, so quick successive messages replace the text on screen
	 * instead of queueing several toasts.
	 */
	private Toast toast = null;

	/**
	 * Text that is null or one character long is ignored. The duration only takes effect when the
	 * toast is first created; later calls change only the text of the existing toast.
	 */
	protected void toastShow(String showText, int duration) {
		if (showText == null || showText.length() <= 1) {
			return;
		}
		if(toast != null) {
			toast.setText(showText);
		} else {
			toast = Toast.makeText(this, showText, duration);
		}
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the superclass sets up the window content, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setTranslucentStatus();

	    mContext = this;
        mApplication = (GlobalApplication)getApplication();
        // Paired with the removal in onDestroy, so the list holds only activities that have not
        // been destroyed.
        mApplication.mActivityList.add(this);

        // The activity is passed as both context and callback, so responses arrive in
        // onHttpSuccess, onHttpFailure and onHttpFinish below.
        mHttpTask = new HttpTask(this, this);
        mImageLoader = ImageLoader.getInstance();

		Log.d("BaseActivity", this.getClass().getName());
	}

    /**
     * Delegates to BaseActivity's static logout, passing this screen's HttpTask.
     */
    public void logout(boolean bClear){
        BaseActivity.logout(bClear,mHttpTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removed before the superclass teardown, so the application's list no longer refers to
        // this activity once it is destroyed.
        mApplication.mActivityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both the refresh completion and the HUD dismissal wait 500 ms, so a fast response still
     * shows the spinner briefly.
     */
    @Override
    public void onHttpFinish() {
       if (mRefreshLayout != null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.onRefreshComplete();
                }
            },500);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
            }
        }, 500);

	}

    @Override
    public void onHttpSuccess(BaseResponseData pResonseData,String URL) {

    }

    @Override
    public void onHttpFailure(BaseResponseData pResonseData,String URL)
    {
        // The HUD is closed right away on failure, before the delayed dismiss that onHttpFinish
        // also posts.
        dialogDismiss();
        // In the package that isPackagePH matches, failures return here with no toast and no
        // "-111" handling.
        if (GlobalApplication.getInstance().isPackagePH(getApplicationContext())) {
            return;
        }
        // Uses the server's NWErrMsg when present, otherwise a generic failure text. Because of
        // toastShow's rule, a message of one character is not shown.
        if(pResonseData!=null&&pResonseData.NWErrMsg!=null){
            toastShow(pResonseData.NWErrMsg, Toast.LENGTH_SHORT);
        }else {
            toastShow("请求失败!~",Toast.LENGTH_SHORT);
        }

        // The code is checked only after the toast is shown, so the user still sees the error text
        // while the app moves to the login screen.
        if (pResonseData != null && pResonseData.NWRespCode !=null && pResonseData.NWRespCode.equals("-111")){
            // 登录失效：关闭所有页面，清除登录信息并回到登录页
            mApplication.finish();
            LocalStoreSingleton.getInstance().logout();
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both refresh callbacks do nothing here; a subclass that sets a refresh listener overrides
     * them to load data.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) { }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) { }


    //加载中等待对话框
    public void showLoadingMessage() {
        SimpleHUD.showLoadingMessage(this, "请求中,请稍候...", false,false);
    }

    public void showLoadingMessage(String message, boolean cancelTouchOutside, boolean canCancel) {
        // An empty message is replaced by a default text; a null message is not checked.
        if (message.length() == 0) {
            message = "loading data, please wait...";
        }
        SimpleHUD.showLoadingMessage(this,message,cancelTouchOutside,canCancel);
    }

    public void showLoadingMessage(String message, boolean cancelTouchOutside, boolean canCancel, boolean extraOption) {
        if (message.length() == 0) {
            message = "loading data, please wait...";
        }
        SimpleHUD.showLoadingMessage(this,message,cancelTouchOutside,canCancel,extraOption);
    }



    //信息提示
    public void showInfoMessage(String message) {
        if (message.length() == 0) {
            message = "This is a info message.";
        }
        SimpleHUD.showInfoMessage(this,message);
    }

    public void showInfoMessage(String message, int duration,boolean canCancel) {
        if (message.length() == 0) {
            message = "This is a info message.";
        }
        SimpleHUD.showInfoMessage(this,message, duration,canCancel);
    }

    //异常提示
    public void showErrorMessage(String message) {
        if (message.length() == 0) {
            message = "This ia a error message.";
        }
        // Messages longer than 20 characters go to the overload with an 18000 ms duration that the
        // user can cancel. For example, a 25-character error stays up longer than a 10-character
        // one.
        if (message.length() > 20) {
            showErrorMessage(message,18000,true);
        }else{
            SimpleHUD.showErrorMessage(this,message);
        }
    }

    public void showErrorMessage(String message, int duration,boolean canCancel) {
        if (message.length() == 0) {
            message = "This ia a error message.";
        }
        SimpleHUD.showErrorMessage(this,message,duration, canCancel);
    }

    //成功提示
    public void showSuccessMessage(String message) {
        if (message.length() == 0) {
            message = "This a success message, and it's a long sentence!";
        }
        // The limit here is 30 characters rather than the 20 used for errors; longer texts get the
        // 18000 ms cancellable form.
        if (message.length() > 30) {
            showSuccessMessage(message,18000,true);
        }else{
            SimpleHUD.showSuccessMessage(this,message);
        }
    }

    public void showSuccessMessage(String message, int duration,boolean canCancel) {
        if (message.length() == 0) {
            message = "This a success message, and it's a long sentence!";
        }
        SimpleHUD.showSuccessMessage(this, message, duration, canCancel);
    }


    /**
     * Shared by every dialog this activity shows, and the button handlers read it when a button is
     * clicked.
     */
    private OnDialogListener mOnDialogListener;
    public interface OnDialogListener {
        public void confirm();
        public void cancel();
    }


    public void dialogDismiss() {
        SimpleHUD.dismiss();
    }


    public void showConfirmDialog(String sTitle, String sLeft, String sRight, OnDialogListener ondl) {
        showConfirmDialog(sTitle, null, sLeft, sRight, false, ondl);
    }

    public void showConfirmDialog(String sTitle, String sMassage, OnDialogListener ondl) {
        showConfirmDialog(sTitle, sMassage, "确定", "取消", false, ondl);
    }

    //显示对话框 显示确定取消等操作
    public void showConfirmDialog(String sTitle, String sMassage, String sLeft, String sRight, boolean bCantCancle, OnDialogListener ondl) {
        // Each call replaces the stored listener, so if two dialogs are open, clicks in the older
        // one call the newer listener.
        mOnDialogListener = ondl;
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActionBarActivity.this);
        if (sTitle != null)
            builder.setTitle(sTitle);
        if (sMassage != null)
            builder.setMessage(sMassage);
        // When bCantCancle is false the builder keeps its default, so back or an outside tap
        // closes the dialog without calling either listener method.
        if(bCantCancle)
            builder.setCancelable(false);
        // A null label leaves that button out. The left label is the positive button and calls
        // confirm().
        if (sLeft != null)
            builder.setPositiveButton(sLeft, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if(mOnDialogListener!=null)
                        mOnDialogListener.confirm();
                }
            });
        // The right label is the negative button and calls cancel().
        if (sRight != null)
            builder.setNegativeButton(sRight, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if(mOnDialogListener!=null)
                        mOnDialogListener.cancel();
                }
            });
        builder.show();
    }

    private void setTranslucentStatus() {
    }


}
