/*
 * Base screen that other activities build on. onCreate adds the activity to the application's
 * activity list, creates an HttpTask whose results come back through the onHttp* callbacks here,
 * and gets the image loader. Second-level dropdown items come from getDropDownDataWithLeftIcon;
 * their child lists are either filled at once from local data or from a request whose target
 * position goes into dropDownNeedLoadDataIndexList, which onHttpSuccess reads to fill mRightList.
 * onStop clears isActive only when the whole app has left the foreground, so the next onResume
 * sends a version/time request whose reply may raise a clock-skew dialog. The rest are toast, HUD
 * and confirm-dialog helpers; showOpErr/showOpSucc reach the UI through mHandler.
 */
package com.brirador.wygljava.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hd.patrolsdk.sdk.PatrolSDK;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.data.bean.B_ParamType;
import com.brirador.wygljava.agent.data.bean.matter.BMessageCenter;
import com.brirador.wygljava.agent.data.bean.my.BVersionInfo;
import com.brirador.wygljava.agent.data.bean.remind.B_Precinct;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.domain.ListIconTitle45dpObject;
import com.brirador.wygljava.agent.domain.ListTitleBtn45dpObject;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
                                                      HttpTask.HttpTaskImplements
{
	/**
	 * Log tag; onCreate logs each subclass's class name under it.
	 */
	private static final String TAG = "BaseActivity";
	
	protected Context mContext;
	/**
	 * Cast from getApplication() in onCreate; its mActivityList gains this activity in onCreate
	 * and loses it in onDestroy.
	 */
	public GlobalApplication mApplication;
    
    /**
     * Built in onCreate with this activity passed as both arguments; because the class implements
     * HttpTask.HttpTaskImplements, results come back through onHttpSuccess, onHttpFailure and
     * onHttpFinish.
     */
    public HttpTask mHttpTask;
	
    // 用于加载数据和图片
  	public ImageLoader mImageLoader;
    public DisplayImageOptions mDefaultLoadImageOptions;
    
    //titlebar
    public HomeTitleBar mTitleBar;
    /**
     * May stay null; onHttpFinish only ends the pull-to-refresh animation when it is set.
     */
    public PullToRefreshScrollView mRefreshLayout;
    // 标题栏右侧按钮功能
  	public List<ListTitleBtn45dpObject> mRightChildList;
  	
  	//时间提示信息
  	private AlertDialog adTimeError;
  	
	//界面是否在激活状态
  	private boolean isActive = true;


  	/**
  	 * Instance form that logs out through this activity's own HttpTask.
  	 */
  	public void logout(boolean fromTime)
    {
    	logout(fromTime, mHttpTask);
    }
    
    /**
     * Logs out of PatrolSDK, sends the server logout and push-off requests, then clears local
     * session state and the community id. fromTime true also wipes stored account details; false
     * keeps them.
     */
    public static  void logout(boolean fromTime, HttpTask ht)
    {
        PatrolSDK.logoutSDK();
        // Read before LocalStoreSingleton.logout() below, so both server requests are sent only
        // for a session that is still marked logged in.
        if (LocalStoreSingleton.getInstance().isLogin())
        {
        	// 退出登录请求
        	{
        	    BaseRequestBean<BAccountLogin> mBaseRequestBean = new BaseRequestBean<BAccountLogin>();
                mBaseRequestBean.t = new BAccountLogin();
                mBaseRequestBean.Data = mBaseRequestBean.t.getLogoutReqData();
                // Passes the same false flag that checkVersionandTime uses for its background
                // request, so neither request here shows the loading spinner.
                ht.doRequest(mBaseRequestBean, false);
        	}
        	// 退出登录清空推送设置
        	{
                BaseRequestBean<BMessageCenter> mBaseRequestBean = new BaseRequestBean<BMessageCenter>();
                mBaseRequestBean.t = new BMessageCenter();
                // Builds a request that turns push notification off for this account.
                mBaseRequestBean.Data = mBaseRequestBean.t.setIsPushNotify(false);
                ht.doRequest(mBaseRequestBean, false);
        	}
        }
        LocalStoreSingleton.getInstance().logout();
        LocalStoreSingleton.getInstance().storeNeeddoCheck_Date(0);
        LocalManager.getInstance().clearCommunityId();


	    File file = new File(Constants.Head_PIC + "/head.jpg");
        try
        {
            Utils.copyFile(Constants.Head_PIC + "/head.jpg", Constants.Head_PIC + "/head_" + LocalStoreSingleton.getInstance().getUserAccount() +".jpg");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Extra clearing: warehouse id and name, stored login user info, the head picture file,
        // the storefigner flag, gesture data, audit settings, and the home PID reset to -1.
        if(fromTime)
        {
            LocalStoreSingleton.getInstance().storeWarehouseID(0);
            LocalStoreSingleton.getInstance().storeWarehouseName(null);
            LocalStoreSingleton.getInstance().storeLoginUserInfo("", "");
            if (file.exists())
            {
                file.delete();
            }
            LocalStoreSingleton.getInstance().storefigner(false);
            LocalStoreSingleton.getInstance().storeGestureNum(null);
            LocalStoreSingleton.getInstance().clearAuditSetting();
            LocalStoreSingleton.getInstance().storeHomePID(-1);
        }
	
    }
	public void showOpErr(ReturnCodeE returnCodeE)
  	{		
  		// Shows the Summary text carried by the return code.
  		showOpErr(returnCodeE.Summary);  		
  	}

    public void showOpErr(String err)
    {       
        // Goes through mHandler rather than toasting directly, so the toast and HUD dismissal run
        // on the thread that built the handler.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("Summary", err);
        msg.setData(data);
        // what -1 marks an error, 1 a success; handleMessage treats both the same way.
        msg.what = -1;
        mHandler.sendMessage(msg);
    }  
    public void showOpSucc(String err)
    {       
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("Summary", err);
        msg.setData(data);
        msg.what = 1;
        mHandler.sendMessage(msg);
    }    
  	/**
  	 * Built with the no-argument Handler constructor while the activity's fields are set up, so it
  	 * uses that thread's Looper; onHttpFinish also posts delayed work on it.
  	 */
  	public Handler mHandler = new Handler() 
  	{
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) 
            {
                case -1:
                case 1:
                    String summary = msg.getData().getString("Summary");
                    toastShow(summary, 500);
                    // Closing the HUD here means a spinner opened before a request does not stay
                    // up behind the result message.
                    dialogDismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String mname = this.getClass().getName();
        Log.d(TAG, mname);
        
        // Android requires window features to be requested before setContentView, so subclasses
        // must call super.onCreate before setting their layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTranslucentStatus();
     
        mContext = this;
        mApplication = (GlobalApplication) this.getApplication();
        // Registration is undone in onDestroy.
        mApplication.mActivityList.add(this);

        mHttpTask = new HttpTask(this, this);
        
        mImageLoader = ImageLoader.getInstance();
    }
    
    private void setTranslucentStatus()
    {
    }
    
    // 返回键响应函数
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy so the application's list stops holding this
        // finished activity.
        mApplication.mActivityList.remove(this);
        super.onDestroy();
    }
    
    //======================================//
    // 公共提示框
    //======================================//
    private Toast toast = null;// toast 带内存的
    protected void toastShow(String hint, int len) // toast
    {
        // Null, empty and one-character hints are dropped without any message; for example "!"
        // shows nothing.
        if ((hint != null) && (hint.length() > 1))
        {
            if (toast != null)
            {
                toast.setText(hint);
            } else
            {
                // len is passed straight through as the Toast duration.
                toast = Toast.makeText(BaseActivity.this, hint, len);
            }
            toast.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
    }

    @Override
    public void onHttpFinish()
    {   
        // Only ends the refresh animation when a refresh layout was assigned.
        if(mRefreshLayout != null)
        {
            // Both this and the HUD dismissal below wait 500 ms on mHandler before running.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mRefreshLayout.onRefreshComplete();
                }
            }, 500);
        }    
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run()
            {
                dialogDismiss();
            }}, 500);
    }
    
    // 参数列表
    public int newPercinctId = -1; //新 项目ID
    /**
     * Counterpart of newPercinctId; starts empty.
     */
    public String newPercinctName = ""; // 新 项目名称
    
    /**
     * Positions stored in dropDownNeedLoadDataIndexList index into this list, so it must hold an
     * item at that position when the response arrives, otherwise get() throws
     * IndexOutOfBoundsException.
     */
    public List<ListIconTitle45dpObject> mRightList = new ArrayList<ListIconTitle45dpObject>();      // 标题栏右侧三级列表
    
    /**
     * Pending dropdown fills: the key names what is awaited ("251004", "251020" or "4007") and the
     * value is the position in mRightList to fill. getDropDownDataWithChild adds entries and
     * onHttpSuccess removes each one once it is filled.
     */
    public Map<String, Integer> dropDownNeedLoadDataIndexList = new HashMap<String, Integer>();
    
    @Override
    public void onHttpSuccess(BaseResponseData result, String requestCode)
    {
        if (requestCode.equals("14"))
        {
            List<B_ParamType> typeList = result.records;
            // 保存获取到的paramtype
            LocalStoreSingleton.getInstance().storeParamTypeToNative(typeList);

            List<ListTitleBtn45dpObject> dropDownList = new ArrayList<ListTitleBtn45dpObject>();
            // else-if: one response fills at most one pending type. If both 251004 and 251020 are
            // pending, only 251004 is filled now and 251020 stays pending for a later response
            // coded 14.
            if (dropDownNeedLoadDataIndexList.containsKey("251004"))
            {
                List<B_ParamType> dropDownParamType = LocalStoreSingleton.getInstance().getParamTypeFromNative("251004", null, false);

                if (dropDownParamType.size() != 0)
                {
                    for (int i = 0; i < dropDownParamType.size(); i++)
                    {
                        ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
                        tempItem.title = dropDownParamType.get(i).ParamValueName;
                        // ParamValue must be an integer string; anything else throws
                        // NumberFormatException.
                        tempItem.thisPosition = Integer.parseInt(dropDownParamType.get(i).ParamValue);
                        dropDownList.add(tempItem);
                    }
                }
                // Swaps in the child list at the recorded position, then removes the key so a
                // repeat response does not overwrite it again.
                mRightList.get(dropDownNeedLoadDataIndexList.get("251004")).tempRightList = dropDownList;
                dropDownNeedLoadDataIndexList.remove("251004");
            }
            else if (dropDownNeedLoadDataIndexList.containsKey("251020"))
            {
                List<B_ParamType> dropDownParamType = LocalStoreSingleton.getInstance().getParamTypeFromNative("251020", null, false);

                if (dropDownParamType.size() != 0)
                {
                    for (int i = 0; i < dropDownParamType.size(); i++)
                    {
                        ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
                        tempItem.title = dropDownParamType.get(i).ParamValueName;
                        tempItem.thisPosition = Integer.parseInt(dropDownParamType.get(i).ParamValue);
                        dropDownList.add(tempItem);
                    }
                }
                mRightList.get(dropDownNeedLoadDataIndexList.get("251020")).tempRightList = dropDownList;
                dropDownNeedLoadDataIndexList.remove("251020");
            }
        }
        else if (requestCode.equals("4007"))
        {
            // Acts only when getDropDownDataWithChild recorded a pending project list; other
            // responses coded 4007 are ignored here.
            if (dropDownNeedLoadDataIndexList.containsKey("4007"))
            {
                List<ListTitleBtn45dpObject> dropDownList = new ArrayList<ListTitleBtn45dpObject>();
                List<B_Precinct> precinctList = result.records;

                for (int i = 0; i < precinctList.size(); i++)
                {
                    ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
                    tempItem.title = precinctList.get(i).HouseName;
                    // The house id, not the loop index, becomes the item's position value.
                    tempItem.thisPosition = precinctList.get(i).HouseID;

                    dropDownList.add(tempItem);
                }

                mRightList.get(dropDownNeedLoadDataIndexList.get("4007")).tempRightList = dropDownList;
                dropDownNeedLoadDataIndexList.remove("4007");
            }
        }
        else if(requestCode.equals("4010"))
        {
        	 BVersionInfo vs = (BVersionInfo)result.record;
        	 if(vs != null && vs.ServerDatetime != null && !vs.ServerDatetime.equals(""))
             {
        		 Date serviceDate = DataUtils.getDate(vs.ServerDatetime);
        		 Date deviceDate = new Date();
        		 // Absolute gap in whole minutes, truncated. Server 10:00:00 and device 10:19:59
        		 // give 1,199,000 ms / 60,000 = 19, so no warning; a device time of 10:20:00 gives
        		 // 20 and shows the dialog.
        		 int diffM = (int)(Math.abs(serviceDate.getTime() - deviceDate.getTime()) /(60 * 1000));  //20分钟为界限
        		 
        		 if(diffM >= 20)  // 与本地时间相差20分钟
        		 {
        			 showTimeErrorDialog(this ,vs.ServerDatetime);
        		 }
        		 else
        		 {
        			 // Clock is back within range, so any open warning is closed and its handle
        			 // cleared.
        			 if(adTimeError != null)
        			 {
        				 adTimeError.dismiss();
        				 adTimeError = null;
        			 }
        		 }
             }
        }
        
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String requestCode)
    {
    	if(result != null && result.NWErrMsg != null)
    	{
    	    // Shows the network error text when the response carries one; otherwise a generic
    	    // failure toast.
    	    toastShow(result.NWErrMsg, Toast.LENGTH_SHORT);
    	}
    	else
    	{
    	    toastShow("请求失败!~", Toast.LENGTH_SHORT);
    	}
    	
    	// On response code -111 the app clears its activities, logs out locally and opens
    	// LoginActivity. The null checks let a null result still reach the generic toast above
    	// without throwing.
    	if(result != null && result.NWRespCode != null && result.NWRespCode.equals("-111"))  // 失效的token
		{
			mApplication.finish();  // 清空所有
			LocalStoreSingleton.getInstance().logout();

			Intent mintent = new Intent();
			mintent.setClass(this, LoginActivity.class);
            startActivity(mintent);
            // Finishes this activity after starting the login screen.
            finish();   // 结束启动Activity,并启动登陆Activity
		}
    }
    
    //======================================//
    // 风火轮对话框
    //======================================//
    /**
     * 显示请求Loading对话框
     */
    public void showLoadingMessage() {
        // Spinner that neither the back key nor an outside touch can close.
        SimpleHUD.showLoadingMessage(this, "请求中,请稍候...", false, false);
    }

    
    public void showLoadingMessage(String aHintMsg, boolean aCancelable, boolean aOutsideCanelable) {
        // aHintMsg must not be null because length() is called on it; an empty string is replaced
        // with the default English text. The same holds for every overload below.
        SimpleHUD.showLoadingMessage(this, (aHintMsg.length() == 0) == true ? "loading data, please wait..." : aHintMsg, aCancelable, aOutsideCanelable);
    }

    public void showLoadingMessage(String aHintMsg, boolean aCancelable, boolean aOutsideCanelable, boolean aTransparentBack) {
        SimpleHUD.showLoadingMessage(this, (aHintMsg.length() == 0) == true ? "loading data, please wait..." : aHintMsg, aCancelable, aOutsideCanelable, aTransparentBack);
    }

    public void showLoadingMessage(String aHintMsg, boolean aCancelable, boolean aOutsideCanelable, SimpleHUD.OnCloseListener aOnCloseListener) {
        SimpleHUD.showLoadingMessage(this, (aHintMsg.length() == 0) == true ? "loading data, please wait..." : aHintMsg, aCancelable, aOutsideCanelable,
                aOnCloseListener);
    }

    public void showInfoMessage(String aInfoMessage) {
        SimpleHUD.showInfoMessage(this, (aInfoMessage.length() == 0) == true ? "This is a info message." : aInfoMessage);
    }

    public void showInfoMessage(String aInfoMessage, int aTimeMillis, boolean aOutsideCanelable) {
        SimpleHUD.showInfoMessage(this, (aInfoMessage.length() == 0) == true ? "This is a info message." : aInfoMessage, aTimeMillis, aOutsideCanelable);
    }

    /**
     * A null message throws here; an empty one gets the default text.
     */
    public void showErrorMessage(String aErrorMessage) {
        if (aErrorMessage.length() == 0)
            aErrorMessage = "This ia a error message.";
        int aTimeMillis = 0;
        // 根据字数计算需要消失的时间
        if (aErrorMessage.length() > 20) {
            aTimeMillis = 18000;
            showErrorMessage(aErrorMessage, aTimeMillis, true);
        } else
            SimpleHUD.showErrorMessage(this, aErrorMessage);
    }

    public void showErrorMessage(String aErrorMessage, int aTimeMillis, boolean aOutsideCanelable) {
        SimpleHUD.showErrorMessage(this, (aErrorMessage.length() == 0) == true ? "This ia a error message." : aErrorMessage, aTimeMillis, aOutsideCanelable);
    }

    public void showSuccessMessage(String aSuccessMessage) {
        if (aSuccessMessage.length() == 0)
            aSuccessMessage = "This a success message, and it's a long sentence!";
        int aTimeMillis = 0;
        // 根据字数计算需要消失的时间
        if (aSuccessMessage.length() > 30) {
            aTimeMillis = 18000;
            showSuccessMessage(aSuccessMessage, aTimeMillis, true);
        } else
            SimpleHUD.showSuccessMessage(this, aSuccessMessage);
    }

    public void showSuccessMessage(String aSuccessMessage, int aTimeMillis, boolean aOutsideCanelable) {
        SimpleHUD.showSuccessMessage(this, (aSuccessMessage.length() == 0) == true ? "This a success message, and it's a long sentence!" : aSuccessMessage,
                aTimeMillis, aOutsideCanelable);
    }
    
    public void dialogDismiss()
    {
        // Closes whichever HUD message is showing.
        SimpleHUD.dismiss();
    }

    /**
     * 左右回调
     */
    public interface OnDialogListener {
        /**
         * Called after the left (positive) button closes the dialog.
         */
        void confirm();

        /**
         * Called after the right (negative) button closes the dialog.
         */
        void cancel();
    }

    /**
     * One field shared by every confirm dialog from this activity. Opening a second dialog
     * replaces it, so buttons on an earlier dialog that is still open then call the newer
     * listener.
     */
    private OnDialogListener mOnDialogListener;

    /**
     * 显示无内容的左右按钮对话框
     * 
     * @param title
     * @param leftText
     * @param rightText
     * @param listener
     */
    public void showConfirmDialog(String title, String leftText, String rightText, OnDialogListener listener) {
        // Title and two buttons, no message; the back key can still close it.
        this.showConfirmDialog(title, null, leftText, rightText, false, listener);
    }

    /**
     * 显示确定取消对话框
     * 
     * @param title
     * @param message
     * @param listener
     */
    public void showConfirmDialog(String title, String message, OnDialogListener listener) {
        // Message dialog whose left button is 确定 and right button is 取消; it can be closed with
        // back.
        this.showConfirmDialog(title, message, "确定", "取消", false, listener);

    }

    /**
     * 显示确定取消对话框
     * 
     * @param title
     * @param message
     * @param leftText
     * @param rightText
     * @param isClose
     * @param listener
     */
    public void showConfirmDialog(String title, String message, String leftText, String rightText,
                                  boolean isClose, OnDialogListener listener) {
        mOnDialogListener = listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        // isClose true turns off closing by the back key or an outside touch; false keeps the
        // builder's default.
        if (isClose)
            builder.setCancelable(false);
        // A null label leaves that button out; leftText becomes the positive button and rightText
        // the negative one.
        if (leftText != null) {
            builder.setPositiveButton(leftText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.confirm();
                    }
                }
            });
        }
        if (rightText != null) {
            builder.setNegativeButton(rightText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    if (mOnDialogListener != null) {
                        mOnDialogListener.cancel();
                    }
                }
            });
        }
        builder.show();
    }
    
    //通用有左侧带图的右侧下拉列表
    public List<ListIconTitle45dpObject> getDropDownDataWithLeftIcon(String[] aStringArray, int[] aIconArray, int aSelectPostion, boolean isHaveThirdStep)
    {
        // Builds one item per string, with position equal to its index. A non-empty aIconArray
        // must be at least as long as aStringArray or indexing throws. An aSelectPostion outside
        // the range, such as -1, leaves every item unselected.
        List<ListIconTitle45dpObject> listItems = new ArrayList<ListIconTitle45dpObject>();
        for (int i = 0; i < aStringArray.length; i++)
        {
            ListIconTitle45dpObject tempItem = new ListIconTitle45dpObject();
            tempItem.thisPosition = i;
            tempItem.title = aStringArray[i];
            if(aIconArray != null && aIconArray.length != 0)
            {
                tempItem.icon = aIconArray[i];
            }
            if(aSelectPostion == i)
            {
                tempItem.isSelect = true;
            }
            if(isHaveThirdStep)
            {
            	// The child lookup may send a request and record position i as pending;
            	// onHttpSuccess later uses that i as an index into mRightList.
            	tempItem.tempRightList = getDropDownDataWithChild(aStringArray[i], i);
            }
            listItems.add(tempItem);
        }
        return listItems;
    }
    
    // 通过二级列表文字，获取对应的三级列表
    public List<ListTitleBtn45dpObject> getDropDownDataWithChild(String intemTitle, int pos)
    {
        // Returns an empty list for a title it does not know. For the two param-type titles it
        // reads local data and, if nothing is stored, sends a request and returns an empty list
        // that onHttpSuccess fills later. The project title always sends a request. The date and
        // status titles build fixed lists whose positions are their indices.
        List<ListTitleBtn45dpObject> dropDownThirdList = new ArrayList<ListTitleBtn45dpObject>();
        if (intemTitle.equals("客户状态"))
        {
            List<B_ParamType> dropDownParamType = LocalStoreSingleton.getInstance().getParamTypeFromNative("251004", null, false);

            if (dropDownParamType.size() != 0)
            {
                for (int i = 0; i < dropDownParamType.size(); i++)
                {
                    ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
                    tempItem.title = dropDownParamType.get(i).ParamValueName;
                    tempItem.thisPosition = Integer.parseInt(dropDownParamType.get(i).ParamValue);
                    dropDownThirdList.add(tempItem);
                }
            }
            else
            {
                BaseRequestBean<B_ParamType> mReq = new BaseRequestBean<B_ParamType>();
                mReq.t = new B_ParamType();
                mReq.Data = mReq.t.getReqData("251004");
                // If the same title is requested again before a reply arrives, the map keeps only
                // the latest position.
                mHttpTask.doRequest(mReq);

                dropDownNeedLoadDataIndexList.put("251004", pos);
            }
        }
        else if (intemTitle.equals("意向等级"))
        {
            List<B_ParamType> dropDownParamType = LocalStoreSingleton.getInstance().getParamTypeFromNative("251020", null, false);

            if (dropDownParamType.size() != 0)
            {
                for (int i = 0; i < dropDownParamType.size(); i++)
                {
                    ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
                    tempItem.title = dropDownParamType.get(i).ParamValueName;
                    tempItem.thisPosition = Integer.parseInt(dropDownParamType.get(i).ParamValue);
                    dropDownThirdList.add(tempItem);
                }
            }
            else
            {
                BaseRequestBean<B_ParamType> mReq = new BaseRequestBean<B_ParamType>();
                mReq.t = new B_ParamType();
                mReq.Data = mReq.t.getReqData("251020");
                mHttpTask.doRequest(mReq);

                dropDownNeedLoadDataIndexList.put("251020", pos);
            }
        }
        else if (intemTitle.equals("项目名称"))
        {
            // Always fetched from the server, with no local cache check, and the list returned now
            // is empty.
            BaseRequestBean<B_Precinct> mAddReq = new BaseRequestBean<B_Precinct>();
            mAddReq.t = new B_Precinct();
            mAddReq.Data = mAddReq.t.getPrecinctReqData("1");
            mHttpTask.doRequest(mAddReq);

            // This key is the one the 4007 branch of onHttpSuccess looks for.
            dropDownNeedLoadDataIndexList.put("4007", pos);
        }
        else if (intemTitle.equals("首访日期")
        		|| intemTitle.equals("跟进日期")
        		|| intemTitle.equals("认购日期")
        		|| intemTitle.equals("签约日期")
        		|| intemTitle.equals("认筹日期")
        		|| intemTitle.equals("结算日期")
        		)
        {
        	// Ten fixed date ranges, positions 0 to 9; for example position 1 is 今日 and position 9
        	// is 本年.
        	for(int i = 0; i < 10; i++)
        	{
        		ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
	            tempItem.thisPosition = i;
	            
        		if( i == 0)
        		{
        			tempItem.title = "昨日";
        		}
        		else if(i == 1)
        		{
        			tempItem.title = "今日";
        		}
        		else if(i == 2)
        		{
        			tempItem.title = "上周";
        		}
        		else if(i == 3)
        		{
        			tempItem.title = "本周";
        		}
        		else if(i == 4)
        		{
        			tempItem.title = "上月";
        		}
        		else if(i == 5)
        		{
        			tempItem.title = "本月";
        		}
        		else if(i == 6)
        		{
        			tempItem.title = "3个月";
        		}
        		else if(i == 7)
        		{
        			tempItem.title = "6个月";
        		}
        		else if(i == 8)
        		{
        			tempItem.title = "去年";
        		}
        		else if(i == 9)
        		{
        			tempItem.title = "本年";
        		}
        		dropDownThirdList.add(tempItem);
        	}
        }
        else if (intemTitle.equals("认购状态"))
        {
        	// Seven fixed states; the position each item gets equals its index.
        	for(int i = 0; i < 7; i++)
        	{
        		ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
	            tempItem.thisPosition = i;
	            
        		if(i == 0)
	            {
	            	tempItem.title = "预定";
	            }
	            else if(i == 1)
	            {
	            	tempItem.title = "已解除";
	            }
	            else if(i == 2)
	            {
	            	tempItem.title = "无效";
	            }
	            else if(i == 3)
	            {
	            	tempItem.title = "转签约";
	            }
	            else if(i == 4)
	            {
	            	tempItem.title = "已换房";
	            }
	            else if(i == 5)
	            {
	            	tempItem.title = "已更名";
	            }
	            else if(i == 6)
	            {
	            	tempItem.title = "退预定";
	            }
        		dropDownThirdList.add(tempItem);
        	}
        }
        else if (intemTitle.equals("审核状态"))
        {
        	// Five fixed audit states, positions 0 to 4.
        	for(int i = 0; i < 5; i++)
        	{
        		ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
	            tempItem.thisPosition = i;
	            
        		if(i == 0)
	            {
	            	tempItem.title = "待提交";
	            }
	            else if(i == 1)
	            {
	            	tempItem.title = "已提交";
	            }
	            else if(i == 2)
	            {
	            	tempItem.title = "已审核";
	            }
	            else if(i == 3)
	            {
	            	tempItem.title = "已退回";
	            }
	            else if(i == 4)
	            {
	            	tempItem.title = "已拒绝";
	            }	            
	            dropDownThirdList.add(tempItem);
        	}
        }
        else if (intemTitle.equals("业务状态"))
        {
        	// Six fixed business states, positions 0 to 5.
        	for(int i = 0; i < 6; i++)
        	{
        		ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
	            tempItem.thisPosition = i;
	            
        		if(i == 0)
	            {
	            	tempItem.title = "签约";
	            }
        		else if(i == 1)
	            {
	            	tempItem.title = "已解除";
	            }
        		else if(i == 2)
	            {
	            	tempItem.title = "无效";
	            }
        		else if(i == 3)
	            {
	            	tempItem.title = "已退房";
	            }
        		else if(i == 4)
	            {
	            	tempItem.title = "已换房";
	            }
        		else if(i == 5)
	            {
	            	tempItem.title = "已更名";
	            }	            
	            dropDownThirdList.add(tempItem);
        	}
        }
        else if (intemTitle.equals("认筹状态"))
        {
        	// Seven fixed states, positions 0 to 6.
        	for(int i = 0; i < 7; i++)
        	{
        		ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
	            tempItem.thisPosition = i;
	            
        		if(i == 0)
	            {
	            	tempItem.title = "认筹";
	            }
        		else if(i == 1)
	            {
	            	tempItem.title = "已解除";
	            }
        		else if(i == 2)
	            {
	            	tempItem.title = "无效";
	            }
        		else if(i == 3)
	            {
	            	tempItem.title = "转认购";
	            }
        		else if(i == 4)
	            {
	            	tempItem.title = "转签约";
	            }
        		else if(i == 5)
	            {
	            	tempItem.title = "已更名";
	            }
        		else if(i == 6)
	            {
	            	tempItem.title = "退认筹";
	            }	     
	            dropDownThirdList.add(tempItem);
        	}
        }
        else if (intemTitle.equals("房款类型"))
        {
        	// Seven fixed payment types, positions 0 to 6.
        	for(int i = 0; i < 7; i++)
        	{
        		ListTitleBtn45dpObject tempItem = new ListTitleBtn45dpObject();
	            tempItem.thisPosition = i;
	            
        		if(i == 0)
	            {
	            	tempItem.title = "意向金";
	            }
        		else if(i == 1)
	            {
	            	tempItem.title = "大定金";
	            }
        		else if(i == 2)
	            {
	            	tempItem.title = "首付款";
	            }
        		else if(i == 3)
	            {
	            	tempItem.title = "商业按揭款";
	            }
        		else if(i == 4)
	            {
	            	tempItem.title = "分期款";
	            }
        		else if(i == 5)
	            {
	            	tempItem.title = "一次性全款";
	            }
        		else if(i == 6)
	            {
	            	tempItem.title = "公积金按揭款";
	            }
	            
	            dropDownThirdList.add(tempItem);
        	}
        }
        return dropDownThirdList;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        switch(newConfig.orientation)
        {
        case Configuration.ORIENTATION_LANDSCAPE:
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            break;
        case Configuration.ORIENTATION_SQUARE:
            break;
        default:
        }
    }
    
    public boolean isAppOnForeground() {   
        // Returns a list of application processes that are running on the   
        // device   
           
        ActivityManager activityManager = (ActivityManager) getApplicationContext()   
                .getSystemService(Context.ACTIVITY_SERVICE);   
        // Processes are matched by name against the package name, so only a process running under
        // the package name counts.
        String packageName = getApplicationContext().getPackageName();   
           
        List<RunningAppProcessInfo> appProcesses = activityManager   
                .getRunningAppProcesses();   
        // A null process list counts as not in the foreground.
        if (appProcesses == null)   
            return false;   
           
        // True as soon as the matching process has IMPORTANCE_FOREGROUND; any other importance, or
        // no match at all, returns false.
        for (RunningAppProcessInfo appProcess : appProcesses) {   
            // The name of the process that this object is associated with.   
            if (appProcess.processName.equals(packageName)   
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {   
                return true;   
            }   
        }   
           
        return false;   
    } 
    
    @Override
    protected void onStop() 
    {
    	super.onStop();
    	// Moving between this app's own activities keeps its process in the foreground, so
    	// isActive stays true; it becomes false only when the user leaves the app.
    	if(!isAppOnForeground())
    	{
    		isActive = false;
    	}
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	// Runs only on the first resume after the app came back from the background, and resets
    	// the flag so later resumes skip the check.
    	if(!isActive)
    	{
    		isActive = true;
    		
    		//从后台返回前台时检查版本和时间
    		checkVersionandTime(false);
        }
    }
    
    /**
     * 版本和时间检测
     */
    private void checkVersionandTime(boolean isClick)
    {
    	if(isClick)
    	{
    		// Only a click shows the spinner; the one call in this class passes false.
    		showLoadingMessage();
    	}
    	BaseRequestBean<BVersionInfo> reqVer = new BaseRequestBean<BVersionInfo>();
    	BVersionInfo vers = new BVersionInfo();
    	reqVer.t = vers;
    	// The request is built with this activity and the stored version key; its reply reaches
    	// the 4010 branch of onHttpSuccess.
    	reqVer.Data = vers.getReqData(this, LocalStoreSingleton.VersionKey);
        mHttpTask.doRequest(reqVer,false);    //后台执行，不显示风火轮
    }
    
    /**
     * 显示时间检测错误信息
     * @param ctx
     * @param serviceTime
     */
    private void showTimeErrorDialog(Context ctx, String serviceTime)
    {
    	// Closes any earlier warning first, so at most one is open at a time.
    	if(adTimeError != null)
    	{
    		adTimeError.dismiss();
    		adTimeError = null;
    	}
    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);	
    	builder.setTitle("错误提示");
    	// The message shows the server time formatted by DataUtils and names the 20-minute limit
    	// used in onHttpSuccess.
    	builder.setMessage("当前服务器时间为" + DataUtils.getDateTimeFormatLong(serviceTime) + "与本地时间相差超过20分钟，请确保时差在20分钟之内");
    	// The back key cannot close it; the only way out is the button that opens the system date
    	// settings.
    	builder.setCancelable(false);
    	builder.setNegativeButton("去设置", 
    			new DialogInterface.OnClickListener() 
    			{
    				public void onClick(DialogInterface dialog, int which) 
    				{
    					// Opens the system date and time settings screen.
    					Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
    					startActivity(intent);
    					
    					// Clears the handle when the button is tapped; the next
    					// background-to-foreground check shows the warning again if the clock is
    					// still off.
    					adTimeError = null;  										
    				}
    			}
    		);
    		
    		// show() returns the dialog, which is kept so it can be dismissed later.
    		adTimeError = builder.show();
		
    }

}
