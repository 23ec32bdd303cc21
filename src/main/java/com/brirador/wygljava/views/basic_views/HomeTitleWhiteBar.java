/*
 * Builds a white title bar by inflating a layout into this LinearLayout and wiring four tap areas:
 * the back area on the left, the center title area, and a text button and an image button on the
 * right. All four share one onClick, which dispatches on the view id to whichever optional
 * callback the host registered through the setters at the bottom. Only the back area has a
 * default: with no callback it finishes the hosting Activity. The other setters change the
 * inflated child views directly.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;

/**
 * 白色  公用的actionbar
 */
public class HomeTitleWhiteBar extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "HomeTitleWhiteBar";
    private View view;
    /**
     * Kept so the back tap can finish the host; it is cast to Activity there, so with no back
     * callback set the bar must be created from an Activity context.
     */
    private Context context;

    //左上角返回
    private TextView common_topbar_left_btn_fh;
    /**
     * Null until setCommonTopbarLeftBtnListenerFH is called; while null, the back tap finishes the
     * Activity instead.
     */
    private CommonTopbarLeftBtnListenerFH mCommonTopbarLeftBtnListenerFH;

    //中间title
    private LinearLayout common_topbar_center_lay;
    private CommonTopbarCenterLayListener mCommonTopbarCenterLayListener;
    private TextView common_topbar_center_title;
    private ImageView common_topbar_center_arrow_btn;

    //右上角按钮
    private CommonTopbarRightBtnListener mCommonTopbarRightBtnListener;
    private TextView common_topbar_right_btn_text;
    /**
     * The click listeners go on these wrapping layouts, not on the inner TextView or ImageView, so
     * the whole area responds to taps.
     */
    private LinearLayout lnlTopRightBtn;
    private LinearLayout lnlTopLeftBack;

    //右上角图片按钮
    private LinearLayout lnlTopRightImage;
    private CommonTopbarRightImageListener mCommonTopbarRightImageListener;
    private ImageView iv_right;

    /**
     * 左上角返回按钮点击事件
     */
    public interface CommonTopbarLeftBtnListenerFH {
        void onAction();
    }

    /**
     * 中间title区域点击事件
     */
    public interface CommonTopbarCenterLayListener {
        void onAction();
    }

    /**
     * 右上角文字按钮点击事件
     */
    public interface CommonTopbarRightBtnListener {
        void onAction();
    }

    /**
     * 右上角图片按钮点击事件
     */
    public interface CommonTopbarRightImageListener {
        void onAction();
    }

    /**
     * Only stores the context; it inflates nothing and looks up no children, so the setters below
     * rely on the two-argument constructor, which is the one used when the bar is declared in an
     * XML layout.
     */
    public HomeTitleWhiteBar(Context context) {
        super(context);
        this.context = context;
    }

    public HomeTitleWhiteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Passing this as the root attaches the layout's views as children of the bar, and inflate
        // then returns the bar itself.
        view = LayoutInflater.from(context).inflate(
                R.layout.basic_bar_action_common_white, this);

        //左上角返回按钮控件
        common_topbar_left_btn_fh = (TextView) view.findViewById(R.id.common_topbar_left_btn_fh);

        //中间title区域控件
        common_topbar_center_lay = (LinearLayout) view.findViewById(R.id.common_topbar_center_lay);
        common_topbar_center_title = (TextView) view.findViewById(R.id.common_topbar_center_title);
        common_topbar_center_arrow_btn = (ImageView) view.findViewById(R.id.common_topbar_center_arrow_btn);

        //右上角图片按钮控件
        iv_right = (ImageView) view.findViewById(R.id.iv_right);

        //右上角按钮控件
        common_topbar_right_btn_text = (TextView) view.findViewById(R.id.common_topbar_right_btn_text);

        lnlTopLeftBack = (LinearLayout) view.findViewById(R.id.lnlTopLeftBack);

        lnlTopRightBtn = (LinearLayout) view.findViewById(R.id.lnlTopRightBtn);

        lnlTopRightImage = (LinearLayout) view.findViewById(R.id.lnlTopRightImage);

        // One handler serves all four areas; onClick tells them apart by view id.
        lnlTopLeftBack.setOnClickListener(this);
        common_topbar_center_lay.setOnClickListener(this);
        lnlTopRightBtn.setOnClickListener(this);
        lnlTopRightImage.setOnClickListener(this);
    }

    //控制左上角返回按钮
    public void setLeftBtnVisibleFH(int visible) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE; it hides the whole back area, and
        // hidden views take no taps.
        lnlTopLeftBack.setVisibility(visible);
    }

    public void setLeftBtnTextFH(String text) {
        common_topbar_left_btn_fh.setText(text);
    }

    //控制title文字
    public void setCenterTitle(String title) {
        // A null title becomes an empty string, so the title is cleared rather than left as it
        // was.
        if (title == null) {
            title = "";
        }
        common_topbar_center_title.setText(title);
    }

    //控制title向下的箭头
    public void setCenterArrowBtnVisible(int visible) {
        common_topbar_center_arrow_btn.setVisibility(visible);
    }

    //控制title中间箭头的旋转
    public void setCenterArrowBtnRotation(int rotation) {
        // Rotation is in degrees about the arrow's pivot; for example, 180 turns the downward
        // arrow to point up.
        common_topbar_center_arrow_btn.setRotation(rotation);
    }

    //控制右上角按钮的显示和隐藏
    public void setRightBtnVisible(int visible) {
        lnlTopRightBtn.setVisibility(visible);
    }

    //控制右上角图片按钮的显示和隐藏
    public void setRighVisibleImage(int visible) {
        lnlTopRightImage.setVisibility(visible);
    }

    //控制右上角的背景
    public void setRighBackgroundImage(int backgroundImageInt) {
        // Takes a drawable resource id and sets it as the image view's background, not its source
        // image.
        iv_right.setBackgroundResource(backgroundImageInt);
    }

    //控制右上角按钮文字
    public void setRightBtnText(String text) {
        common_topbar_right_btn_text.setText(text);
    }

    @Override
    public void onClick(View v) {
        // A registered callback runs and nothing else happens; center, text-button and
        // image-button taps with no callback do nothing.
        switch (v.getId()) {
            //中间title点击事件
            case R.id.common_topbar_center_lay:
                if (mCommonTopbarCenterLayListener != null) {
                    mCommonTopbarCenterLayListener.onAction();
                }
                break;
            //左上角返回按钮点击事件
            case R.id.lnlTopLeftBack:
                // A registered back callback fully replaces the default finish.
                if (mCommonTopbarLeftBtnListenerFH != null) {
                    mCommonTopbarLeftBtnListenerFH.onAction();
                } else {
                    ((Activity) context).finish();
                }
                break;
            //右上角按钮点击事件
            case R.id.lnlTopRightBtn:
                if (mCommonTopbarRightBtnListener != null) {
                    mCommonTopbarRightBtnListener.onAction();
                }
                break;
            //右上角图片按钮点击事件
            case R.id.lnlTopRightImage:
                if (mCommonTopbarRightImageListener != null) {
                    mCommonTopbarRightImageListener.onAction();
                }
                break;
        }
    }

    //注册左上角返回按钮点击监听事件
    public void setCommonTopbarLeftBtnListenerFH(CommonTopbarLeftBtnListenerFH mCommonTopbarLeftBtnListenerFH) {
        // Passing null restores the default finish-on-back behaviour.
        this.mCommonTopbarLeftBtnListenerFH = mCommonTopbarLeftBtnListenerFH;
        lnlTopLeftBack.setTag(mCommonTopbarLeftBtnListenerFH);
    }

    //注册中间title区域点击监听事件
    public void setCommonTopbarCenterLayListener(CommonTopbarCenterLayListener mCommonTopbarCenterLayListener) {
        this.mCommonTopbarCenterLayListener = mCommonTopbarCenterLayListener;
        common_topbar_center_lay.setTag(mCommonTopbarCenterLayListener);
    }

    //注册右上角文字按钮点击监听事件
    public void setCommonTopbarRightBtnListener(CommonTopbarRightBtnListener mCommonTopbarRightBtnListener) {
        this.mCommonTopbarRightBtnListener = mCommonTopbarRightBtnListener;
        lnlTopRightBtn.setTag(mCommonTopbarRightBtnListener);
    }

    //注册右上角图片按钮点击监听事件
    public void setCommonTopbarRightImageListener(CommonTopbarRightImageListener mCommonTopbarRightImageListener) {
        this.mCommonTopbarRightImageListener = mCommonTopbarRightImageListener;
        lnlTopRightImage.setTag(mCommonTopbarRightImageListener);
    }
}
