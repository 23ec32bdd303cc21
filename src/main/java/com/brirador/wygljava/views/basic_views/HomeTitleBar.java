/*
 * A title bar that inflates one layout holding a cancel button and a back area on the left, a
 * web-close text, a center title with an arrow, save, search, add and scan controls on the right,
 * and a history text. The two-argument constructor inflates the layout, finds each child view and
 * registers the bar itself as the click listener for eight of them. onClick dispatches by view id
 * to whichever callback interface has been set, and cancel and back finish the host Activity when
 * no callback is set. The public setters change visibility, text, icons and colors of those
 * children. The one-argument constructor only stores the context, so the child view fields are
 * filled only when the bar is built through the two-argument constructor.
 */
package com.brirador.wygljava.views.basic_views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;

/**
 * 通用的的标题栏
 *
 */
public class HomeTitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * Each of the eight interfaces below is a no-argument callback for one control; onClick calls
     * the matching one only when it has been set.
     */
    public interface CommonTopbarLeftBtnListenerFH {
        public void onAction();
    }

    public interface CommonTopbarLeftWebViewClose {
        void onAction();
    }

    public interface CommonTopbarLeftBtnListenerQX {
        public void onAction();
    }

    public interface CommonTopbarCenterLayListener {
        public void onAction();
    }

    public interface CommonTopbarRightBtnListenerBC {
        public void onAction();
    }
    
    public interface CommonTopbarRightBtnListenerSS {
        void onAction();
    }

    public interface CommonTopbarRightBtnListenerXZ {
        void onAction();
    }

    public interface CommonTopbarRightBtnListenerSM {
        void onAction();
    }

    private static final String TAG = "HomeTitleBar";

    /**
     * Inflating with this as the parent attaches the layout and returns the root, so this field
     * refers to the bar itself.
     */
    private View view;

    /**
     * 顶部栏左边的取消按钮
     */

    private Button common_topbar_left_btn_qx;
    
    /**
     * Shows the back icon set by setColor; taps are handled on its container lnlTopLeftBack, not
     * on this text.
     */
    private TextView common_topbar_left_btn_fh;
    //返回功能的根布局
    private LinearLayout lnlTopLeftBack;


    /**
     * 顶部栏的标题
     */
    private LinearLayout common_topbar_center_lay;
    private TextView common_topbar_center_title;
    private ImageView common_topbar_center_arrow_btn;


    /**
     * 顶部栏右边的保存按钮
     */
    private TextView common_topbar_right_btn_bc;

    /**
     * 搜索
     */
    private TextView common_topbar_right_btn_ss;
    /**
     * Clickable container of the search text; the click listener is registered here rather than on
     * the text.
     */
    private LinearLayout lnlTopRightSearch;

    /**
     * 顶部栏右边的新增按钮
     */
    private TextView common_topbar_right_btn_xz;
    /**
     * Clickable container of the add text, which is the view the add callback is tied to.
     */
    private LinearLayout lnlTopRightAdd;

    /**
     * 扫描
     */
    private LinearLayout lnlTopRightSM;
    /**
     * Scan icon; setRighBackgroundSM sets its background resource, while clicks go to
     * lnlTopRightSM.
     */
    private ImageView img_SM;

    /**
     * 标题栏左按钮的监听
     */
    private CommonTopbarLeftBtnListenerQX mCommonTopbarLeftBtnListenerQX;
    private CommonTopbarLeftBtnListenerFH mCommonTopbarLeftBtnListenerFH;
    private CommonTopbarLeftWebViewClose mCommonTopbarLeftWebViewClose;
    /**
     * 标题栏中间按钮的监听
     */
    private CommonTopbarCenterLayListener mCommonTopbarCenterLayListener;

    /**
     * 标题栏右按钮的监听BC
     */
    private CommonTopbarRightBtnListenerBC mCommonTopbarRightBtnListenerBC;
    /**
     * 查询页面
     */
    private TextView tvTitlePageHistory;
    /**
     * Called when the search container is tapped.
     */
    private CommonTopbarRightBtnListenerSS mCommonTopbarRightBtnListenerSS;

    /**
     * Cast to Activity in onClick when cancel or back has no callback, so the bar must be inflated
     * in an Activity for that fallback.
     */
    private Context context;

    private TextView tvWebViewClose;
    /**
     * 标题栏右按钮的监听XZ
     */
    private CommonTopbarRightBtnListenerXZ mCommonTopbarRightBtnListenerXZ;
    
    /**
     * 标题栏右按钮的监听SM
     */
    private CommonTopbarRightBtnListenerSM mCommonTopbarRightBtnListenerSM;

    public HomeTitleBar(Context context) {
        super(context);
        this.context = context;
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.basic_bar_action_common, this);


        // rllBack is the root background area that setColor repaints.
        rllBack = (RelativeLayout) view.findViewById(R.id.rllBack);
        //初始化控件
        common_topbar_left_btn_qx = (Button) view.findViewById(R.id.common_topbar_left_btn_qx);
        common_topbar_left_btn_fh = (TextView) view.findViewById(R.id.common_topbar_left_btn_fh);
        common_topbar_center_lay = (LinearLayout) view.findViewById(R.id.common_topbar_center_lay);
        common_topbar_center_title = (TextView) view.findViewById(R.id.common_topbar_center_title);
        common_topbar_center_arrow_btn = (ImageView) view.findViewById(R.id.common_topbar_center_arrow_btn);
        common_topbar_right_btn_bc = (TextView) view.findViewById(R.id.common_topbar_right_btn_bc);
        common_topbar_right_btn_ss = (TextView) view.findViewById(R.id.common_topbar_right_btn_ss);
        common_topbar_right_btn_xz = (TextView) view.findViewById(R.id.common_topbar_right_btn_xz);
        img_SM = (ImageView) view.findViewById(R.id.img_SM);
        /*
        查询页面
         */
        tvTitlePageHistory = (TextView) view.findViewById(R.id.tv_title_page_history);
        /*
        返回键的整体，然后管理他的背景
         */
        lnlTopLeftBack = (LinearLayout) view.findViewById(R.id.lnlTopLeftBack);
        /*
        web返回关闭
         */
        tvWebViewClose = (TextView) view.findViewById(R.id.tv_web_view_close);
        /*
            搜索的整体，然后管理他的背景
         */
        lnlTopRightSearch = (LinearLayout) view.findViewById(R.id.lnlTopRightSearch);
        /*
            回收增加的整体，然后管理他的背景
         */
        lnlTopRightAdd = (LinearLayout) view.findViewById(R.id.lnlTopRightAdd);

        /*
            扫描的整体，然后管理他的背景
         */
        lnlTopRightSM = (LinearLayout) view.findViewById(R.id.lnlTopRightSM);

        //设置按钮的监听器
        common_topbar_left_btn_qx.setOnClickListener(this);
        // The whole back container receives the tap, so the back callback fires anywhere within
        // it.
        lnlTopLeftBack.setOnClickListener(this);
        common_topbar_center_lay.setOnClickListener(this);
        common_topbar_right_btn_bc.setOnClickListener(this);
        lnlTopRightSearch.setOnClickListener(this);
        lnlTopRightAdd.setOnClickListener(this);
        lnlTopRightSM.setOnClickListener(this);
        // The history text is not registered here; setTitlePageHistoryClick gives it its own
        // listener.
        tvWebViewClose.setOnClickListener(this);
    }

    private RelativeLayout rllBack;


    /**
     * <pre>
     * 更改标题栏背景色
     * bool_isBlack:true 黑色
     * </pre>
     *
     * @param bool_isBlack
     */

    public void setColor(Drawable drawable, boolean bool_isBlack) {
        // The new background goes on the root area, and the back and scan containers lose their
        // own backgrounds so it shows through.
        rllBack.setBackgroundDrawable(drawable);

        lnlTopLeftBack.setBackgroundDrawable(null);
        lnlTopRightSM.setBackgroundDrawable(null);
        // 设置文本颜色
        common_topbar_center_title.setTextColor(bool_isBlack ? Color.parseColor("#2a2a2a") : Color.WHITE);

//        设置文本图片  basic_back_dark为黑色 equip_top_back为白色
        Drawable title_action_back = getResources().getDrawable(bool_isBlack ? R.drawable.basic_back_dark : R.drawable.equip_top_back);

        // The chosen back arrow is placed to the left of the back text at its intrinsic size.
        common_topbar_left_btn_fh.setCompoundDrawablesWithIntrinsicBounds(title_action_back, null, null, null);

    }

    /**
     * 设置左边按钮是否显示
     *
     * @param vis
     */
    public void setLeftBtnVisibleQX(int vis) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; the same holds for the other visibility
        // setters.
        common_topbar_left_btn_qx.setVisibility(vis);
    }

    /**
     * 设置左边按钮是否显示
     *
     * @param vis
     */
    public void setLeftBtnVisibleFH(int vis) {
        // Hides or shows the whole back container, text and icon together.
        lnlTopLeftBack.setVisibility(vis);
    }


    /**
     * 设置左边按钮是否显示
     *
     * @param vis
     */
    public void setWebViewCloseVisible(int vis) {
        tvWebViewClose.setVisibility(vis);
    }

    /**
     * 设置标题栏中间的内容
     *
     * @param content
     */
    public void setCenterTitle(String content) {
        // null is turned into an empty string so the title is simply cleared.
        if (content == null) {
            content = "";
        }
        common_topbar_center_title.setText(content);
    }

    /**
     * 获得标题栏中间的内容
     */
    public String getCenterTitle() {
        // Concatenation with an empty string turns the CharSequence into a String.
        return "" + common_topbar_center_title.getText();
    }

    /**
     * 设置标题中间的按钮是否显示
     *
     * @param vis
     */
    public void setCenterArrowBtnVisible(int vis) {
        common_topbar_center_arrow_btn.setVisibility(vis);
    }

    /**
     * 设置标题栏中间的按钮的旋转角度
     *
     * @param rotation
     */
    @SuppressLint("NewApi")
    public void setCenterArrowBtnRotation(int rotation) {
        // Rotation is in degrees. View.setRotation needs API 11, which is what the NewApi
        // suppression covers.
        common_topbar_center_arrow_btn.setRotation(rotation);
    }

    /**
     * 设置标题栏保存按钮是否显示
     *
     * @param vis
     */
    public void setRightBtnVisibleBC(int vis) {
        common_topbar_right_btn_bc.setVisibility(vis);
    }

    /**
     * 设置标题栏保存按钮的文字
     *
     * @param content
     */
    public void setRightBtnBCText(String content) {
        common_topbar_right_btn_bc.setText(content);
    }

    
    /**
     * 设置搜索按钮是否显示
     *
     * @param vis
     */
    public void setRightBtnVisibleSS(int vis) {
        lnlTopRightSearch.setVisibility(vis);
    }

    /**
     * 设置搜索按钮的图片资源
     *
     * @param img_id
     */
    public void setRightBtnBackgroundSS(int img_id) {
        // 0 removes the icon; any other id is loaded and drawn to the right of the search text.
        if (img_id == 0) {
            common_topbar_right_btn_ss.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable title_action_back = getResources().getDrawable(img_id);
            common_topbar_right_btn_ss.setCompoundDrawablesWithIntrinsicBounds(null, null, title_action_back, null);
        }
    }

    /**
     * 设置搜索按钮的文字的内容
     *
     * @param content
     */
    public void setRightBtnTextSS(String content) {
        common_topbar_right_btn_ss.setText(content);
    }

    
    
    /**
     * 设置新增按钮是否显示
     *
     * @param vis
     */
    public void setRightBtnVisibleXZ(int vis) {
        lnlTopRightAdd.setVisibility(vis);
    }

    /**
     * 设置新增按钮保存的文字的资源
     *
     * @param img_id
     */
    public void setRightBtnBackgroundXZ(int img_id) {

        // 0 removes the icon; any other id is drawn to the left of the add text.
        if (img_id == 0) {
            common_topbar_right_btn_xz.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable title_action_back = getResources().getDrawable(img_id);
            common_topbar_right_btn_xz.setCompoundDrawablesWithIntrinsicBounds(title_action_back, null, null, null);
        }

        // The text is cleared in both branches, so any text must be set after this call.
        common_topbar_right_btn_xz.setText("");
    }

    public void setTitlePageHistoryClick(OnClickListener onClickListener) {
        // Shows the history text and attaches the caller's listener directly to it, bypassing
        // onClick.
        tvTitlePageHistory.setVisibility(View.VISIBLE);
        tvTitlePageHistory.setOnClickListener(onClickListener);
    }

    /**
     * 设置带图的右边新增按钮内容样式
     *
     * @param img_id
     */
    public void setRightBtnTextXZ(String text, int img_id) {
        // The id is passed straight to getDrawable with no 0 check; the icon goes to the right of
        // the text.
        Drawable title_action_back = getResources().getDrawable(img_id);
        common_topbar_right_btn_xz.setCompoundDrawablesWithIntrinsicBounds(null, null, title_action_back, null);
        common_topbar_right_btn_xz.setText(text);
    }

    /**
     * 设置新增按钮保存的文字的内容
     *
     * @param content
     */
    public void setRightBtnTextXZ(String content) {
        common_topbar_right_btn_xz.setText(content);
    }

    /**
     * 获得标题栏上的文本框的文字
     */
    public String getRightBtnTextXZ() {
        // Concatenation turns the CharSequence into a String.
        return "" + common_topbar_right_btn_xz.getText();
    }

    public void setRighVisibleSM(int vis) {
        lnlTopRightSM.setVisibility(vis);
    }


    public void setRighBackgroundSM(int img_id) {
        // Sets the image view's background, not its source image.
        img_SM.setBackgroundResource(img_id);
    }


    @Override
    public void onClick(View v) {
        // Each case matches one of the eight views registered in the constructor. Ids not listed
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.common_topbar_center_lay://标题栏中间按钮

                if (mCommonTopbarCenterLayListener != null) {
                    mCommonTopbarCenterLayListener.onAction();
                }

                break;
            case R.id.common_topbar_left_btn_qx://标题栏左边取消按钮

                // With no callback set, cancel closes the host Activity.
                if (mCommonTopbarLeftBtnListenerQX != null) {
                    mCommonTopbarLeftBtnListenerQX.onAction();
                } else {
                    ((Activity) context).finish();
                }

                break;
            case R.id.lnlTopLeftBack://标题栏左边返回按钮
                // Back behaves like cancel: the callback if set, otherwise the host Activity is
                // finished.
                if (mCommonTopbarLeftBtnListenerFH != null) {
                    mCommonTopbarLeftBtnListenerFH.onAction();
                } else {
                    ((Activity) context).finish();
                }

                break;
            case R.id.tv_web_view_close:
                // Web close has no fallback; without a callback the tap does nothing.
                if (mCommonTopbarLeftWebViewClose != null) {
                    mCommonTopbarLeftWebViewClose.onAction();
                }

                break;
            case R.id.common_topbar_right_btn_bc://标题栏右边的保存按钮

                if (mCommonTopbarRightBtnListenerBC != null) {
                    mCommonTopbarRightBtnListenerBC.onAction();
                }

                break;
            case R.id.lnlTopRightAdd://标题栏右边的add按钮

                if (mCommonTopbarRightBtnListenerXZ != null) {
                    mCommonTopbarRightBtnListenerXZ.onAction();
                }

                break;
            case R.id.lnlTopRightSearch://标题栏搜索按钮
                if (mCommonTopbarRightBtnListenerSS != null) {
                    mCommonTopbarRightBtnListenerSS.onAction();
                }
                break;
            case R.id.lnlTopRightSM://标题栏扫描按钮
                if (mCommonTopbarRightBtnListenerSM != null) {
                    mCommonTopbarRightBtnListenerSM.onAction();
                }
                break;
        }

    }

    /**
     * 设置标题栏左边按钮被点击的监听
     *
     * @param onTopTitleClickLeftListener
     */
    public void setmCommonTopbarLeftBtnListenerQX(CommonTopbarLeftBtnListenerQX onTopTitleClickLeftListener) {
        this.mCommonTopbarLeftBtnListenerQX = onTopTitleClickLeftListener;
        // The listener is also stored as the view's tag; onClick reads the field, not the tag. The
        // same pattern is used by every listener setter below.
        common_topbar_left_btn_qx.setTag(onTopTitleClickLeftListener);
    }

    public void setmCommonTopbarLeftBtnListenerSM(CommonTopbarRightBtnListenerSM onTopTitleClickSMListener) {
        // Stores the scan callback, which onClick invokes for the scan container.
        this.mCommonTopbarRightBtnListenerSM = onTopTitleClickSMListener;
        lnlTopRightSM.setTag(onTopTitleClickSMListener);
    }

    /**
     * 设置标题栏左边按钮被点击的监听
     *
     * @param onTopTitleClickLeftListener
     */
    public void setCommonTopbarLeftBtnListenerFH(CommonTopbarLeftBtnListenerFH onTopTitleClickLeftListener) {
        this.mCommonTopbarLeftBtnListenerFH = onTopTitleClickLeftListener;
        lnlTopLeftBack.setTag(onTopTitleClickLeftListener);
    }

    /**
     * 设置标题栏中间按钮被点击的监听
     *
     * @param onTopTitleClickCenterListener
     */
    public void setCommonTopbarCenterLayListener(CommonTopbarCenterLayListener onTopTitleClickCenterListener) {
        this.mCommonTopbarCenterLayListener = onTopTitleClickCenterListener;
        common_topbar_center_lay.setTag(onTopTitleClickCenterListener);
    }

    /**
     * 设置标题栏右边按钮被点击的监听
     *
     * @param onTopTitleClickRightListener
     */
    public void setCommonTopbarRightBtnListenerBC(CommonTopbarRightBtnListenerBC onTopTitleClickRightListener) {
        this.mCommonTopbarRightBtnListenerBC = onTopTitleClickRightListener;
        common_topbar_right_btn_bc.setTag(onTopTitleClickRightListener);
    }
    
  public void setCommonTopbarRightBtnListenerSS(CommonTopbarRightBtnListenerSS onTopTitleClickRightSSListener) {
      this.mCommonTopbarRightBtnListenerSS = onTopTitleClickRightSSListener;
      lnlTopRightSearch.setTag(onTopTitleClickRightSSListener);
  }


    public void setCommonTopbarRightBtnListenerXZ(CommonTopbarRightBtnListenerXZ onTopTitleClickRightXZListener) {
        this.mCommonTopbarRightBtnListenerXZ = onTopTitleClickRightXZListener;
        // The tag goes on the add text, while clicks come from its container lnlTopRightAdd;
        // dispatch uses the field.
        common_topbar_right_btn_xz.setTag(onTopTitleClickRightXZListener);
    }

    public void setCommonTopbarLeftWebViewClose(CommonTopbarLeftWebViewClose mCommonTopbarLeftWebViewClose) {
        this.mCommonTopbarLeftWebViewClose = mCommonTopbarLeftWebViewClose;
        // Stores the callback that onClick invokes when the web-close text is tapped.
        tvWebViewClose.setTag(mCommonTopbarLeftWebViewClose);
    }
}
