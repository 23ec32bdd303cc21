package com.brirador.wygljava.activity.userInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.my.UserLoignVerifyFingerActivity;
import com.brirador.wygljava.activity.my.UserResetPwdActivity;
import com.brirador.wygljava.activity.phpt.PickHospitalActivity;
import com.brirador.wygljava.agent.Factory.TaskFactory;
import com.brirador.wygljava.agent.data.bean.system.B_LoginLogo;
import com.brirador.wygljava.agent.data.bean.system.B_OldVersionServer_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_SystemAccount_Sql;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.bean.userInfo.BAccountLogin;
import com.brirador.wygljava.agent.data.entity.common.AccountE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.data.entity.userInfo.EnterpriseE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.YaZhuShouHelper;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.ContinuousClickUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.FingerprintUtil;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.gestureview.GestureLockViewGroup;
import com.brirador.wygljava.weex.Weex;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private ColorHeadPhotoUtils colorHeadPhotoUtils;
    private ImageView imvLogo, ivChangeAccount;
    private TextView txvTitle, txvAccount;
    private FrameLayout fmlPhoto;
    private CircleImageView imvPhoto;
    private TextView txvPhoto;
    private TextView txvConfig;
    private EditText userPwdInput, userNameInput;
    private Button userLoginBtn;
    private ImageView userNameImg, userPwdImg;
    private RelativeLayout rllAccount, rllBackground;
    private LinearLayout lnlConfig, lylt_ChangeAccount, login_for_figner, login_for_psd, login_for_gesture;
    private TextView userForgetPwd, change_login, txvRegister, txvChangeAccountChargeEasy;
    private B_SystemServer_Sql bllSystemServer;
    private B_SystemAccount_Sql bllAccountHistory;
    boolean isYaZhuShou;
    boolean isChargeEasy;
    boolean isHengDa;
    boolean isPeiHu;
    boolean isMingDe;
    boolean isYangGuangCheng;

    private int loginLogoRes;
    private AlphaAnimation animOutLogo;
    private AlphaAnimation animInLogo;
    private ScaleAnimation animOutView;
    private ScaleAnimation animInView;
    private DisplayImageOptions optionsLogo;
    private int configVisibility;
    private int tipTextColor;
    private final int SETSERVER = 10;
    private final int CHANGELOGIN = 11;
    private final int FIGNERLOGIN = 12;
    private final int PHPICKHOSPIYAL = 13;
    private String logoDir;
    private String userPhotoDir;
    private Handler handler = new Handler();
    private String userName = "";
    private String userPsd = "";

    private GestureLockViewGroup mGestureLockViewGroup;
    private int[] psd_gesture;
    private TextView tip_text;
    private String tip_original_normal = "绘制解锁图案";
    private String tip_original_wrong = "密码错误,请重输";
    private String tip_original_wrong_too_much = "密码错误,请尝试其他登录方式";
    private int gestureNum = 5;

    private CheckBox cbPwdFlag;

    private ReturnCodeE rc = new ReturnCodeE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        isYaZhuShou = GlobalApplication.getInstance().isPackageYaZhuShou(this);
        isChargeEasy = GlobalApplication.getInstance().isPackageChargeEasy(this);
        isHengDa = GlobalApplication.getInstance().isPackageHengDa(this);
        isPeiHu = GlobalApplication.getInstance().isPackagePH(this);
        isMingDe = GlobalApplication.getInstance().isPackageMD(this);
        isYangGuangCheng = GlobalApplication.getInstance().isPackageYangGuangCheng(this) || GlobalApplication.getInstance().isPackageYangGuangChengTest(this);

        PublicFunction.setScreenTransparent(this);

        int layoutId = isChargeEasy ? R.layout.a_user_login_charge_easy : R.layout.a_user_login;
        setContentView(layoutId);

        bllSystemServer = B_SystemServer_Sql.getInstance(this);
        bllAccountHistory = B_SystemAccount_Sql.getInstance(this);
        initView();
        initData();
        setHiddenConfig();
        chanegViewByType();
        if (LocalStoreSingleton.getInstance().isLogin()) {  //登陆过
            if (!LocalStoreSingleton.getInstance().getIsOpenFigner() && LocalStoreSingleton.getInstance().getGestureNum() == null) {  //指纹和手势都没设置
                if (userName.length() > 0) {   //有登陆过的账号
                    userPsd = LocalStoreSingleton.getInstance().getUserPwd();
                    userPwdInput.setText(userPsd);
                    userPwdInput.setSelection(userPsd.length());
                    runRunnableLogin();             //登陆
                }
            }

        }
    }

    private void initView() {
        if (!isChargeEasy) {
            cbPwdFlag = findViewById(R.id.cb_pwd_flag);
        }
        rllBackground = (RelativeLayout) findViewById(R.id.rllBackground);
        txvTitle = (TextView) findViewById(R.id.txvTitle);

        userNameInput = (EditText) findViewById(R.id.user_name_input);
        userPwdInput = (EditText) findViewById(R.id.user_pwd_input);
        userNameImg = (ImageView) findViewById(R.id.user_name);
        userPwdImg = (ImageView) findViewById(R.id.user_pwd);
        change_login = (TextView) findViewById(R.id.change_login);
        txvChangeAccountChargeEasy = findViewById(R.id.txvChangeAccountChargeEasy);
        txvChangeAccountChargeEasy.setVisibility(View.GONE);
        userForgetPwd = (TextView) findViewById(R.id.user_forget_pwd);
        userLoginBtn = (Button) findViewById(R.id.user_login_btn);
        lnlConfig = (LinearLayout) findViewById(R.id.lnlConfig);
        txvConfig = (TextView) findViewById(R.id.txvConfig);


        login_for_figner = (LinearLayout) findViewById(R.id.login_for_figner);
        login_for_psd = (LinearLayout) findViewById(R.id.login_for_psd);
        login_for_gesture = (LinearLayout) findViewById(R.id.login_for_gesture);
        tip_text = (TextView) findViewById(R.id.tip_text);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);


        rllAccount = (RelativeLayout) findViewById(R.id.rllAccount);
        lylt_ChangeAccount = (LinearLayout) findViewById(R.id.lylt_ChangeAccount);
        txvAccount = (TextView) findViewById(R.id.txvAccount);
        fmlPhoto = (FrameLayout) findViewById(R.id.fmlPhoto);
        imvPhoto = (CircleImageView) findViewById(R.id.imvPhoto);
        txvPhoto = (TextView) findViewById(R.id.txvPhoto);
        imvLogo = (ImageView) findViewById(R.id.imvLogo);
        ivChangeAccount = (ImageView) findViewById(R.id.ivChangeAccount);
        txvRegister = findViewById(R.id.txvRegister);
        userForgetPwd.setVisibility(GlobalApplication.getInstance().isPackageLvCheng(this) || isHengDa || isYaZhuShou ? View.VISIBLE : View.GONE);
        if (txvRegister != null) {
            txvRegister.setVisibility(isHengDa ? View.VISIBLE : View.GONE);
        }

        loginLogoRes = R.drawable.login_logo;
        configVisibility = View.VISIBLE;
        tipTextColor = R.color.gray;
        setYaZhuShouView();
        optionsLogo = new DisplayImageOptions.Builder().showImageOnFail(loginLogoRes).build();
        colorHeadPhotoUtils = new ColorHeadPhotoUtils();
        logoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor/logo.png";
        userPhotoDir = Constants.Head_PIC + "/head.jpg";
        if (LocalStoreSingleton.getInstance().getLogoVersion().isEmpty()) {
            mImageLoader.displayImage("drawable://" + loginLogoRes, imvLogo, optionsLogo);
        } else
            mImageLoader.displayImage("file://" + logoDir, imvLogo, optionsLogo);
        animOutLogo = new AlphaAnimation(1, 0);
        animOutLogo.setDuration(100);
        animOutLogo.setFillAfter(true);
        animInLogo = new AlphaAnimation(0, 1);
        animInLogo.setDuration(100);
        animInLogo.setFillAfter(true);
        animOutView = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animOutView.setDuration(200);
        animInView = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animInView.setDuration(200);
        if (isChargeEasy) {
            userName = "";
            matchView(false);
            setChargeEasyView();
        } else {
            userName = LocalStoreSingleton.getInstance().getUserAccount();
            matchView(false);
        }

        setPeiHuView();
        setMingDeView();
        setYangGuangChengServer();
        setYangGuangChengTestServer();
        initPwdFlag();
    }

    private void initPwdFlag() {
        if (isChargeEasy) {
            return;
        }
        cbPwdFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    userPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    userPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                userPwdInput.setSelection(userPwdInput.getText().toString().length());
            }
        });
        cbPwdFlag.setChecked(false);
        if (GlobalApplication.getInstance().isPackageMD(mContext)) {
            cbPwdFlag.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        if (!LocalStoreSingleton.getInstance().getIsUpdatedLCAddress()) {
            if (bllSystemServer.getCountForLC() > 0) {
                bllSystemServer.updateForLC();
            }
            //旧的http地址改为https
            if (LocalStoreSingleton.Server_ROOT.equals("http://www3.customer-b.example/")) {
                LocalStoreSingleton.Server_ROOT = "https://www3.customer-b.example/";
                Utils.setData(this, "Server_ROOT", LocalStoreSingleton.Server_ROOT);
            }
            LocalStoreSingleton.getInstance().storeIsUpdateLCAddress(true);
        }
        if (Utils.getData(getApplicationContext(), "Server_ROOT").equals("")) {
            ServerE serverSetting = getServerSetting();
            if (serverSetting != null) {
                serverSetting.save();
            }
        }
        if (LocalStoreSingleton.getInstance().getIsFirstRun() && !LocalStoreSingleton.getInstance().isLogin()
                && !isYaZhuShou && !isPeiHu && !isMingDe && !isYangGuangCheng) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    needAlarm = false;
                    Intent intent = new Intent(LoginActivity.this, ServerSettingActivity.class);
                    overridePendingTransition(R.anim.basic_activity_fade_in, 0);
                    startActivityForResult(intent, SETSERVER);
                }
            }, 500);
        }
        if (!isMingDe) {
            runRunnableGetLogo();
        }
    }

    /**
     * 通过页面类型页面，显示或者隐藏登录界面
     */
    public void chanegViewByType() {
        PublicFunction.sethasEnrolledFingerprints(this);

        if (LocalStoreSingleton.getInstance().getIsOpenFigner() && userName.length() > 0) {
            userPsd = LocalStoreSingleton.getInstance().getUserPwd();
            Intent intent = new Intent();
            intent.setClass(this, UserLoignVerifyFingerActivity.class);
            startActivityForResult(intent, FIGNERLOGIN);
            initfigner();
        } else if (LocalStoreSingleton.getInstance().getGestureNum() != null && userName.length() > 0) {
            initGesture();
        }
        //不论本地有没有设置过手势,首次登陆一定显示正常的输入密码界面
        else {
            login_for_gesture.setVisibility(View.GONE);
            change_login.setVisibility(View.GONE);
            login_for_figner.setVisibility(View.GONE);
            login_for_psd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 把字符串转换成数组
     */
    public int[] stringtoIntArrary(String s) {
        String[] arry = s.split(",");
        int[] intArrary = new int[arry.length];
        for (int i = 0; i < arry.length; i++) {
            intArrary[i] = Integer.parseInt(arry[i]);
        }
        return intArrary;
    }

    /**
     * 指纹
     */
    void initfigner() {
        login_for_gesture.setVisibility(View.GONE);
        login_for_figner.setVisibility(View.VISIBLE);
        login_for_psd.setVisibility(View.GONE);
    }

    /**
     * 密码
     */
    void initpsd() {
        login_for_gesture.setVisibility(View.GONE);
        login_for_figner.setVisibility(View.GONE);
        login_for_psd.setVisibility(View.VISIBLE);
    }

    /**
     * 手势密码
     */
    void initGesture() {
        login_for_gesture.setVisibility(View.VISIBLE);
        login_for_figner.setVisibility(View.GONE);
        login_for_psd.setVisibility(View.GONE);
        tip_text.setTextColor(getResources().getColor(tipTextColor));
        tip_text.setText(tip_original_normal);
        gestureNum = 5;
        psd_gesture = stringtoIntArrary(LocalStoreSingleton.getInstance().getGestureNum());
        mGestureLockViewGroup.setAnswer(psd_gesture);
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {

            }

            @Override
            public void onGestureEvent(boolean matched, List<Integer> chooseBlockList) {
                if (matched) {
                    LocalStoreSingleton.getInstance().getUserAccount();
                    userPsd = LocalStoreSingleton.getInstance().getUserPwd();
                    userPwdInput.setText(userPsd);
                    userPwdInput.setSelection(userPsd.length());
                    runRunnableLogin();             //登陆

                } else {
                    tip_text.setTextColor(getResources().getColor(R.color.red));
                    if (gestureNum > 1) {
                        tip_text.setText(tip_original_wrong);
                    } else {
                        tip_text.setText(tip_original_wrong_too_much);
                    }
                    gestureNum -= 1;
                    Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.basic_text_big);
                    tip_text.startAnimation(shake); // 给组件播放动画效果
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }
        });

    }

    private void matchView(boolean anim) {
        if (userName.length() > 0) {
            userNameInput.setText(userName);
            userNameInput.setSelection(userName.length());
            rllAccount.setVisibility(View.GONE);
            lnlConfig.setVisibility(View.GONE);
            txvAccount.setText(userName);
            txvAccount.setVisibility(View.VISIBLE);
            fmlPhoto.setVisibility(View.VISIBLE);
            final File photo = new File(userPhotoDir);
            colorHeadPhotoUtils.setPhoto(LocalStoreSingleton.getInstance().getUserId(), LocalStoreSingleton.getInstance().getUserName(),
                    photo.exists() ? ("file://" + userPhotoDir) : null,
                    txvPhoto, imvPhoto, LocalStoreSingleton.getInstance().getUserId());
            imvLogo.setVisibility(View.GONE);
        } else {
            userPwdInput.setText("");
            userNameInput.setText("");
            userNameInput.requestFocus();
            if (anim) {
                lylt_ChangeAccount.startAnimation(animOutView);
                txvAccount.startAnimation(animOutView);
                fmlPhoto.startAnimation(animOutView);
            } else {
                lylt_ChangeAccount.setVisibility(View.GONE);
                txvAccount.setVisibility(View.GONE);
                fmlPhoto.setVisibility(View.GONE);

                rllAccount.setVisibility(View.VISIBLE);
                lnlConfig.setVisibility(configVisibility);
                imvLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    private ServerE getServerSetting() {
        File f = new File(Constants.PARENT_PATH + "BriraDor" + File.separator + Constants.ALL_Sqlite_DB.get("system_server"));
        File fOld = new File(Constants.PARENT_PATH + "BriraDor" + File.separator + Constants.ALL_Sqlite_DB.get("old_version_server"));
        ServerE oldSetting = null;

        if (LocalStoreSingleton.getInstance().getIsFirstRun() && !f.exists() && fOld.exists()) {
            oldSetting = new B_OldVersionServer_Sql(this).getOldVersionServer();
        }

        ServerE bean = null;
        if (oldSetting == null) {
            if (!Constants.ALL_DEBUG_SERVER_ROOT.isEmpty()) {
                bean = Constants.ALL_DEBUG_SERVER_ROOT.get(0).getFormat();
            }
        } else {
            bean = oldSetting.getFormat();
            LocalStoreSingleton.getInstance().storeIsFirstRun(false);
        }
        return bean;
    }

    private void setHiddenConfig() {
        View viewConfig1 = findViewById(R.id.viewHiddenConfig1);
        View viewConfig2 = findViewById(R.id.viewHiddenConfig2);

        new ContinuousClickUtils(new View[]{viewConfig1, viewConfig2, viewConfig1, viewConfig2}, new Runnable() {
            @Override
            public void run() {
                gotoServerSetting();
            }
        }).setDefaultListener();
    }

    private boolean needAlarm = true;

    @Override
    protected void onRestart() {
        needAlarm = true;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imvLogo.setAlpha(1.0f);
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nameSize = userNameInput.getText().toString().trim().length();
                int pwdSize = userPwdInput.getText().toString().trim().length();
                if (nameSize > 0 && pwdSize > 0) {
                    userLoginBtn.setAlpha(1.0f);
                    userLoginBtn.setEnabled(true);
                } else {
                    userLoginBtn.setAlpha(0.5f);
                    userLoginBtn.setEnabled(false);
                }
            }
        });
        userPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nameSize = userNameInput.getText().toString().trim().length();
                int pwdSize = userPwdInput.getText().toString().trim().length();

                if (nameSize > 0 && pwdSize > 0) {
                    userLoginBtn.setAlpha(1.0f);
                    userLoginBtn.setEnabled(true);
                } else {
                    userLoginBtn.setAlpha(0.5f);
                    userLoginBtn.setEnabled(false);
                }
            }
        });
        userForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHengDa) {
                    Weex.startActivity(LoginActivity.this, Weex.getPath(13), true);
                } else {
                    Weex.startActivity(LoginActivity.this, Weex.getPath(25), true);
                }
            }
        });
        if (txvRegister != null) {
            txvRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Weex.startActivity(LoginActivity.this, Weex.getPath(26), true);
                }
            });
        }
        change_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ChangeLoginActivity.class);
                startActivityForResult(intent, CHANGELOGIN);

            }
        });

        login_for_figner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, UserLoignVerifyFingerActivity.class);
                startActivityForResult(intent, FIGNERLOGIN);
            }
        });

        userLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runRunnableLogin();
            }
        });

        lnlConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoServerSetting();
            }
        });

        lylt_ChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(true);

                userName = "";
                matchView(true);
            }
        });

        animOutLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (new File(logoDir).exists()) {
                    mImageLoader.displayImage("file://" + logoDir, imvLogo, optionsLogo);
                } else
                    mImageLoader.displayImage("drawable://" + loginLogoRes, imvLogo, optionsLogo);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imvLogo.startAnimation(animInLogo);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animOutView.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lylt_ChangeAccount.setVisibility(View.GONE);
                change_login.setVisibility(View.GONE);

                txvAccount.setVisibility(View.GONE);
                fmlPhoto.setVisibility(View.GONE);

                login_for_figner.setVisibility(View.GONE);
                login_for_gesture.setVisibility(View.GONE);
                login_for_psd.setVisibility(View.VISIBLE);
                rllAccount.startAnimation(animInView);
                lnlConfig.startAnimation(animInView);
                imvLogo.startAnimation(animInView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animInView.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rllAccount.setVisibility(View.VISIBLE);
                lnlConfig.setVisibility(configVisibility);
                imvLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    private void runRunnableLogin() {
        userName = userNameInput.getText().toString().trim();
        userPsd = userPwdInput.getText().toString().trim();

        if (userName.isEmpty()) {
            toastShow("账号不能为空", Toast.LENGTH_SHORT);
            userNameInput.requestFocus();
            return;
        }

        if (userPsd.isEmpty()) {
            toastShow("密码不能为空", Toast.LENGTH_SHORT);
            userPwdInput.requestFocus();
            return;
        }

        setYaZhuShouServer2();

        LocalStoreSingleton.getInstance().IsOnline = true;
        needAlarm = false;
        if (HttpTask.getIsSaasServer()) {
            runRunnableSaasGetEnterprise();
        } else {
            BaseRequestBean<BAccountLogin> baseBean = getLoginRequest(null);
            new TaskFactory(this, mHttpTask, this, baseBean.t.APICode).mTask.doRequest(baseBean);
        }
    }


    /**
     * 首次安装时写入测试版服务器地址
     */
    private void setYangGuangChengTestServer() {
        if (GlobalApplication.getInstance().isPackageYangGuangChengTest(mContext)
                && LocalManager.getInstance().isYGCFirstInstall()) {
            LocalStoreSingleton.getInstance().storeIsFirstRun(false);
            LocalManager.getInstance().updateYGCFirstInstall();
            LocalStoreSingleton.ServerUrl = "http://test.customer-a.example/newseeserver/BriradorServer.aspx";
            LocalStoreSingleton.Server_ROOT = "http://test.customer-a.example";
            Utils.setData(this, "Server_ROOT_KEY", "客户品控-测试版");
            Utils.setData(this, "Server_ROOT", "http://test.customer-a.example");
            Utils.setData(this, "ServerUrl", "http://test.customer-a.example/newseeserver/BriradorServer.aspx");
        }
    }


    private void setYangGuangChengServer() {
        if (GlobalApplication.getInstance().isPackageYangGuangCheng(mContext)
                && LocalManager.getInstance().isYGCFirstInstall()) {
            LocalStoreSingleton.getInstance().storeIsFirstRun(false);
            LocalManager.getInstance().updateYGCFirstInstall();
            LocalStoreSingleton.ServerUrl = "http://qc.customer-a.example/newseeserver/newseeserver.aspx";
            LocalStoreSingleton.Server_ROOT = "http://qc.customer-a.example";
            Utils.setData(this, "Server_ROOT_KEY", "客户品控-正式版");
            Utils.setData(this, "Server_ROOT", "http://qc.customer-a.example");
            Utils.setData(this, "ServerUrl", "http://qc.customer-a.example/newseeserver/newseeserver.aspx");
        }
    }

    /**
     * SAAS版登陆
     */
    private void runRunnableSaasGetEnterprise() {
        showLoadingMessage();

        BaseRequestBean<BAccountLogin> baseBean = new BaseRequestBean<BAccountLogin>();
        baseBean.t = new BAccountLogin();
        baseBean.Data = baseBean.t.getEnterpriseId(userName);

        mHttpTask.doRequest(baseBean);
    }

    private BaseRequestBean<BAccountLogin> getLoginRequest(String bestEnterpriseId) {
        showLoadingMessage();

        BaseRequestBean<BAccountLogin> baseBean = new BaseRequestBean<BAccountLogin>();
        baseBean.t = new BAccountLogin();
        String versionName = Utils.getVersion(LoginActivity.this);
        baseBean.Data = baseBean.t.getReqData(this, getPackageName(), userName, userPsd, versionName, bestEnterpriseId);

        return baseBean;
    }

    private void setYaZhuShouServer2() {
        if (!GlobalApplication.getInstance().isPackageYaZhuShou(this)) return;

        String key = Utils.getData(this, "Server_ROOT_KEY");
        String serverUrl = Utils.getData(this, "ServerUrl");
        String serverRoot = Utils.getData(this, "Server_ROOT");

        if (serverUrl.contains("oa.customer-c.example:90/newseeserver/newseeserver.aspx")
                || serverUrl.contains("app.customer-d.example:8007/newseeserver.aspx")) {
            //替换地址
            if (Utils.isMobilePhone(userName)) {
                key = "服务器甲";
                serverUrl = "http://oa.customer-c.example:90/newseeserver/newseeserver.aspx";
                serverRoot = "http://oa.customer-c.example:90/";
            } else {
                key = "服务器乙";
                serverUrl = "http://app.customer-d.example:8007/newseeserver.aspx";
                serverRoot = "http://oa.customer-d.example:8001/";
            }
        }

        LocalStoreSingleton.ServerUrl = serverUrl;
        LocalStoreSingleton.Server_ROOT = serverRoot;

        Utils.setData(this, "Server_ROOT_KEY", key);
        Utils.setData(this, "Server_ROOT", serverRoot);
        Utils.setData(this, "ServerUrl", serverUrl);
    }

    private void setYaZhuShouServer() {
        if (!GlobalApplication.getInstance().isPackageYaZhuShou(this)) return;

        String key = Utils.getData(this, "Server_ROOT_KEY");
        String serverUrl = Utils.getData(this, "ServerUrl");
        String serverRoot = Utils.getData(this, "Server_ROOT");

        if (Utils.isMobilePhone(userName) && !serverUrl.contains("oa.customer-d.example:8002/newseeservertest/newseeserver.aspx")) {
            key = "服务器甲";
            serverUrl = "http://oa.customer-c.example:90/newseeserver/newseeserver.aspx";
            serverRoot = "http://oa.customer-c.example:90/";
        }
        if (!Utils.isMobilePhone(userName) && !serverUrl.contains("oa.customer-d.example:8002/newseeservertest/newseeserver.aspx")) {
            key = "服务器乙";
            serverUrl = "http://app.customer-d.example:8007/newseeserver.aspx";
            serverRoot = "http://oa.customer-d.example:8001/";
        }

        LocalStoreSingleton.ServerUrl = serverUrl;
        LocalStoreSingleton.Server_ROOT = serverRoot;

        Utils.setData(this, "Server_ROOT_KEY", key);
        Utils.setData(this, "Server_ROOT", serverRoot);
        Utils.setData(this, "ServerUrl", serverUrl);
    }

    private void runRunnableGetLogo() {
        BaseRequestBean<B_LoginLogo> baseBean = new BaseRequestBean<B_LoginLogo>();
        baseBean.t = new B_LoginLogo();
        baseBean.Data = baseBean.t.getLogo();

        mHttpTask.doRequest(baseBean, false);
    }

    @Override
    public void onHttpSuccess(BaseResponseData responseData, String APICode) {
        super.onHttpSuccess(responseData, APICode);
        Log.d(TAG, TAG + " responseData=" + responseData);

        if (APICode.equals("1") || APICode.equals("4")) {
            final BAccountLogin alogin = (BAccountLogin) responseData.record;
            if (alogin == null) {
                toastShow("登录失败，未获取到账号信息", Toast.LENGTH_SHORT);
            } else {
                if (isPeiHu) {
                    LocalStoreSingleton.getInstance().storePHLogin(alogin);
                    LocalStoreSingleton.getInstance().storePHUUID(UUID.randomUUID().toString());
                    LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                    alogin.UserToken = LocalStoreSingleton.getInstance().getExtID();
                    Log.d("OMG", LocalStoreSingleton.getInstance().getUserToken());
                    if (LocalStoreSingleton.getInstance().getPHHospital() == null) {
                        Intent intent = new Intent();
                        intent.setClass(this, PickHospitalActivity.class);
                        startActivityForResult(intent, PHPICKHOSPIYAL);
                        return;
                    }
                }
                if ("True".equals(alogin.pass)) {
                    showConfirmDialog("提示", "您可能是新建、被清除密码或者密码过期的账户，请立刻更改您的密码！", "去修改", "", true,
                            new OnDialogListener() {
                                @Override
                                public void confirm() {
                                    alogin.Account = userName;
                                    LocalStoreSingleton.getInstance().updateUserInfo(alogin);
                                    LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                                    Intent intent = new Intent(LoginActivity.this, UserResetPwdActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                } else if (alogin.BackIsRemind != null && !alogin.BackIsRemind.isEmpty()) {
                    if ("1".equals(alogin.BackIsRemind)) {  //密码即将过期，请及时更改
                        showConfirmDialog("提示", "您的密码即将过期，请及时更改！", "去修改", "直接登录", false,
                                new OnDialogListener() {
                                    @Override
                                    public void confirm() {
                                        alogin.Account = userName;
                                        LocalStoreSingleton.getInstance().updateUserInfo(alogin);
                                        LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                                        Intent intent = new Intent(LoginActivity.this, UserResetPwdActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {
                                        alogin.Account = userName;
                                        alogin.PrecinctID = 0;
                                        alogin.PrecinctName = "无";
                                        if (alogin.AppSetting == null)
                                            alogin.AppSetting = "";

                                        LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = true;
                                        LocalStoreSingleton.getInstance().updateUserInfo(alogin);  //保存个人信息
                                        LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                                        LocalStoreSingleton.getInstance().storeLoginUserToken(alogin.UserToken);
                                        LocalStoreSingleton.getInstance().storeUnderLings(alogin.UnderLings);
                                        LocalStoreSingleton.getInstance().storeCertificateName(alogin.Certificatename);
                                        LocalStoreSingleton.getInstance().storeIsShowStartTask(alogin.IsShowStartTask);
                                        LocalStoreSingleton.getInstance().storeCompanyID(alogin.CompanyID);
                                        LocalStoreSingleton.getInstance().storeAppSetting(alogin.AppSetting);
                                        LocalStoreSingleton.getInstance().storeJavaApiURL(alogin.JavaApiURL);
                                        LocalStoreSingleton.getInstance().storeAccountForThirdSystem(alogin.AccountForThirdSystem);
                                        bllAccountHistory.saveAccountToHistory(userName, alogin.UserId, alogin.UserName, rc);
                                        YaZhuShouHelper.clearAccessToken();
                                        Intent intent = new Intent();
                                        if (isChargeEasy) {
                                            intent.setClass(LoginActivity.this, ChargeMainActivity.class);
                                        } else {
                                            intent.setClass(LoginActivity.this, MainActivity.class);
                                        }
                                        startActivity(intent);
                                        dialogDismiss();
                                        finish();
                                    }
                                });
                    } else if ("1".equals(alogin.BackIsChangePassword)) {
                        showConfirmDialog("提示", "您的密码已过期，请立刻更改您的密码！", "去修改", "", true,
                                new OnDialogListener() {
                                    @Override
                                    public void confirm() {
                                        alogin.Account = userName;
                                        LocalStoreSingleton.getInstance().updateUserInfo(alogin);
                                        LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                                        Intent intent = new Intent(LoginActivity.this, UserResetPwdActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    } else {
                        showConfirmDialog("提示", "您的密码已过期，请及时更改！", "去修改", "直接登录", false,
                                new OnDialogListener() {
                                    @Override
                                    public void confirm() {
                                        alogin.Account = userName;
                                        LocalStoreSingleton.getInstance().updateUserInfo(alogin);
                                        LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                                        Intent intent = new Intent(LoginActivity.this, UserResetPwdActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {
                                        alogin.Account = userName;
                                        alogin.PrecinctID = 0;
                                        alogin.PrecinctName = "无";
                                        if (alogin.AppSetting == null)
                                            alogin.AppSetting = "";

                                        LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = true;
                                        LocalStoreSingleton.getInstance().updateUserInfo(alogin);  //保存个人信息
                                        LocalStoreSingleton.getInstance().storeLoginUserInfo(userName, userPsd);
                                        LocalStoreSingleton.getInstance().storeLoginUserToken(alogin.UserToken);
                                        LocalStoreSingleton.getInstance().storeUnderLings(alogin.UnderLings);
                                        LocalStoreSingleton.getInstance().storeCertificateName(alogin.Certificatename);
                                        LocalStoreSingleton.getInstance().storeIsShowStartTask(alogin.IsShowStartTask);
                                        LocalStoreSingleton.getInstance().storeCompanyID(alogin.CompanyID);
                                        LocalStoreSingleton.getInstance().storeAppSetting(alogin.AppSetting);
                                        LocalStoreSingleton.getInstance().storeJavaApiURL(alogin.JavaApiURL);
                                        LocalStoreSingleton.getInstance().storeAccountForThirdSystem(alogin.AccountForThirdSystem);
                                        bllAccountHistory.saveAccountToHistory(userName, alogin.UserId, alogin.UserName, rc);
                                        YaZhuShouHelper.clearAccessToken();
                                        Intent intent = new Intent();
                                        if (isChargeEasy) {
                                            intent.setClass(LoginActivity.this, ChargeMainActivity.class);
                                        } else {
                                            intent.setClass(LoginActivity.this, MainActivity.class);
                                        }
                                        startActivity(intent);
                                        dialogDismiss();
                                        finish();
                                    }
                                });
                    }
                } else {
                    //设置默认小区
                    if (alogin.Account == null)
                        alogin.Account = userName;
                    alogin.PrecinctID = 0;
                    alogin.PrecinctName = "无";
                    if (alogin.AppSetting == null)
                        alogin.AppSetting = "";

                    LocalStoreSingleton.IS_NEED_GETUPDATEINFO_TIP = true;
                    LocalStoreSingleton.getInstance().updateUserInfo(alogin);  //保存个人信息
                    LocalStoreSingleton.getInstance().storeLoginUserInfo(alogin.Account, userPsd);
                    LocalStoreSingleton.getInstance().storeLoginUserToken(alogin.UserToken);
                    LocalStoreSingleton.getInstance().storeUnderLings(alogin.UnderLings);
                    LocalStoreSingleton.getInstance().storeCertificateName(alogin.Certificatename);
                    LocalStoreSingleton.getInstance().storeIsShowStartTask(alogin.IsShowStartTask);
                    LocalStoreSingleton.getInstance().storeCompanyID(alogin.CompanyID);
                    LocalStoreSingleton.getInstance().storeAppSetting(alogin.AppSetting);
                    LocalStoreSingleton.getInstance().storeJavaApiURL(alogin.JavaApiURL);
                    LocalStoreSingleton.getInstance().storeAccountForThirdSystem(alogin.AccountForThirdSystem);
                    bllAccountHistory.saveAccountToHistory(alogin.Account, alogin.UserId, alogin.UserName, rc);  //保存用户历史信息
                    YaZhuShouHelper.clearAccessToken();  //清除AccessToken

                    Intent intent = new Intent();
                    if (isChargeEasy) {
                        intent.setClass(LoginActivity.this, ChargeMainActivity.class);
                    } else {
                        intent.setClass(LoginActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    dialogDismiss();
                    finish();
                }
            }
        } else if (APICode.equals("9012")) {
            List<JSONObject> l = responseData.Record;
            if (l == null || l.size() <= 0) {
                hasNoLogo();
                return;  //没有返回结果
            }
            final String serverLogoVersion = DataUtils.getDateTimeFormatLong(l.get(0).getString("DateTime"));
            String localLogoVersion = LocalStoreSingleton.getInstance().getLogoVersion();
            String logoUrl = l.get(0).getString("LogoUrl");
            final String url = Utils.getData(LoginActivity.this, "Server_ROOT") + logoUrl;

            final File logo = new File(logoDir);
            if (!logo.exists() || localLogoVersion.isEmpty() || !serverLogoVersion.equals(localLogoVersion)) {
                final FileTask requestFile = new FileTask(this, mHttpTask);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestFile.download("logo.png", url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/BriraDor");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LocalStoreSingleton.getInstance().storeLogoVersion(serverLogoVersion);
                                imvLogo.startAnimation(animOutLogo);
                            }
                        });
                    }
                }).start();
            }
        } else if (APICode.equals("3")) {
            //SAAS多企业情况
            final List<JSONObject> l = responseData.Record;
            if (l == null || l.size() <= 1) {
                //没有返回结果，或只返回了一个结果，使用默认企业登录
                BaseRequestBean<BAccountLogin> baseBean = getLoginRequest(null);
                mHttpTask.doRequest(baseBean);
            } else {
                final long[] arrEnterpriseId = new long[l.size()];
                String[] arrEnterpriseName = new String[l.size()];
                for (int i = 0; i < l.size(); i++) {
                    EnterpriseE serverEnterprise = JSON.parseObject(l.get(i).toJSONString(), EnterpriseE.class);
                    arrEnterpriseId[i] = serverEnterprise.EnterpriseId;
                    arrEnterpriseName[i] = serverEnterprise.EnterpriseName;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("请选择");
                builder.setItems(arrEnterpriseName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseRequestBean<BAccountLogin> baseBean = getLoginRequest(arrEnterpriseId[which] + "");
                        mHttpTask.doRequest(baseBean);
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onHttpFailure(BaseResponseData responseData, String APICode) {
        if (APICode.equals("1"))
            needAlarm = true;
        if (APICode.equals("9012")) {
            hasNoLogo();
            return;
        }
        super.onHttpFailure(responseData, APICode);
    }

    @Override
    public void onHttpFinish() {
        super.onHttpFinish();

    }

    private void hasNoLogo() {
        mImageLoader.displayImage("drawable://" + loginLogoRes, imvLogo, optionsLogo);  //加载默认值
        File logo = new File(logoDir);
        if (logo.exists()) {
            logo.delete();
        }
        LocalStoreSingleton.getInstance().storeLogoVersion("");
    }

    private void gotoServerSetting() {
        needAlarm = false;
        startActivityForResult(new Intent(LoginActivity.this, ServerSettingActivity.class), SETSERVER);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (needAlarm && isChargeEasy) {
            Toast.makeText(getApplicationContext(), "收费易进入后台，请确认当前环境是否安全", Toast.LENGTH_LONG).show();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHPICKHOSPIYAL && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        if (requestCode == SETSERVER) {
            if (resultCode == RESULT_OK) {
                userName = "";
                matchView(false);
                File photo = new File(userPhotoDir);
                if (photo.exists()) {
                    photo.delete();
                }
                hasNoLogo();
                if (!isMingDe) {
                    runRunnableGetLogo();
                }
            } else if (resultCode == RESULT_CANCELED && !isMingDe) {
                runRunnableGetLogo();
            }
        }
        if (requestCode == CHANGELOGIN) {

            if (resultCode == 20) {
                initfigner();
                Intent intent = new Intent();
                intent.setClass(this, UserLoignVerifyFingerActivity.class);
                startActivityForResult(intent, FIGNERLOGIN);

            }
            if (resultCode == 6) {
                initpsd();
            }
            if (resultCode == 30) {
                initGesture();
            }
        }
        if (requestCode == FIGNERLOGIN) {
            if (resultCode == RESULT_OK) {
                userPsd = LocalStoreSingleton.getInstance().getUserPwd();
                userPwdInput.setText(userPsd);
                userPwdInput.setSelection(userPsd.length());
                runRunnableLogin();
                LocalStoreSingleton.getInstance().storefigner(true);
            } else {
                FingerprintUtil.cancel();
            }
        }
    }

    private void setPeiHuView() {
        if (isPeiHu) {
            configVisibility = View.GONE;
            lnlConfig.setVisibility(configVisibility);
            Glide.with(this).load(LocalStoreSingleton.getInstance().getPHLogin().img).into(imvPhoto);
        }
    }

    private void setMingDeView() {
        if (isMingDe) {
            configVisibility = View.GONE;
            lnlConfig.setVisibility(configVisibility);
            rllBackground.setBackgroundResource(R.drawable.icon_bg_mingde);
            ivChangeAccount.setVisibility(View.VISIBLE);
            ivChangeAccount.setImageResource(R.drawable.mingde_login_other);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivChangeAccount.getLayoutParams();
            layoutParams.width = Utils.dp2px(this, 15);
            layoutParams.height = Utils.dp2px(this, 15);
            ivChangeAccount.setLayoutParams(layoutParams);
        }
    }

    private void setYaZhuShouView() {
        if (isYaZhuShou) {
            tipTextColor = R.color.light_gray_bg;
            configVisibility = View.GONE;
            rllBackground.setBackgroundResource(R.drawable.yazhushou_login_background);

            txvTitle.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imvLogo.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, Utils.dp2px(this, 20), layoutParams.rightMargin, layoutParams.bottomMargin);
            imvLogo.setLayoutParams(layoutParams);

            ivChangeAccount.setVisibility(View.VISIBLE);

            userNameInput.setTextColor(Color.BLACK);
            userNameInput.setHintTextColor(Color.parseColor("#DBDBDB"));
            userPwdInput.setTextColor(Color.BLACK);
            userPwdInput.setHintTextColor(Color.parseColor("#DBDBDB"));

            userNameImg.setImageResource(R.drawable.yazhushou_login_phone);
            userPwdImg.setImageResource(R.drawable.yazhushou_login_password);

            int color = Color.parseColor("#CCCCCC");
            txvAccount.setTextColor(Color.WHITE);
            txvConfig.setTextColor(color);
            change_login.setTextColor(color);
        }
    }

    private void setChargeEasyView() {
        if (isChargeEasy) {
            {
                int color = Color.parseColor("#4c95ff");
                StatusBarUtil.setColor(this, color, 0);
            }
            userName = LocalStoreSingleton.getInstance().getUserAccount();
            userNameInput.setText(userName);
            userPwdInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            userPwdInput.setSelection(userPwdInput.getText().length());
            if (TextUtils.isEmpty(userName)) {
                userNameInput.requestFocus();
            } else {
                userPwdInput.requestFocus();
            }

            final List<AccountE> lstAccountHistory = bllAccountHistory.getAccountHistory(rc);
            txvChangeAccountChargeEasy.setVisibility(lstAccountHistory.isEmpty() ? View.GONE : View.VISIBLE);
            final LoginActivity context = this;
            txvChangeAccountChargeEasy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txvChangeAccountChargeEasy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_selected_icon2), null);

                    final PopupWindow popupWindow = new PopupWindow(context);

                    RelativeLayout rll = new RelativeLayout(context);
                    int padding = Utils.dp2px(context, 8);
                    rll.setPadding(0, padding, 0, padding);
                    CardView cardView = new CardView(context);
                    cardView.setRadius(0);
                    cardView.setUseCompatPadding(true);
                    cardView.setCardElevation(Utils.dp2px(context, 3));
                    rll.addView(cardView);
                    final LinearLayout content = new LinearLayout(context);
                    content.setOrientation(LinearLayout.VERTICAL);
                    cardView.addView(content);

                    for (final AccountE account : lstAccountHistory) {
                        final View item = LayoutInflater.from(context).inflate(R.layout.basic_view_login_account_history, null);
                        LinearLayout lnlItem = (LinearLayout) item.findViewById(R.id.lnlItem);
                        final TextView txvAccount = (TextView) item.findViewById(R.id.txvAccount);
                        CircleImageView imvPhoto = (CircleImageView) item.findViewById(R.id.imvPhoto);
                        TextView txvPhoto = (TextView) item.findViewById(R.id.txvPhoto);
                        ImageView imvDelete = (ImageView) item.findViewById(R.id.imvDelete);

                        txvAccount.setText(account.Account);
                        File photo = new File(Constants.Head_PIC + "/head_" + account.Account + ".jpg");
                        colorHeadPhotoUtils.setPhoto(account.UserID, account.UserName,
                                photo.exists() ? ("file://" + Constants.Head_PIC + "/head_" + account.Account + ".jpg") : null,
                                txvPhoto, imvPhoto, account.UserID);

                        lnlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                if (!userNameInput.getText().toString().replace("\\u0000", "").equals(txvAccount.getText().toString())) {
                                    userNameInput.setText(txvAccount.getText().toString());
                                    userPwdInput.setText("");
                                }
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PublicFunction.showKeyBoard(context, userPwdInput);
                                    }
                                }, 200);
                            }
                        });

                        imvDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bllAccountHistory.deleteAccount(account.Account, rc);
                                lstAccountHistory.remove(account);
                                content.removeView(item);
                            }
                        });

                        content.addView(item);
                    }

                    popupWindow.setContentView(rll);
                    popupWindow.setWidth(rllAccount.getWidth());
                    popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setClippingEnabled(false);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            txvChangeAccountChargeEasy.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_unselected_icon), null);
                        }
                    });

                    popupWindow.showAsDropDown(rllAccount, 0, -padding);
                }
            });
        }
    }
}
