/*
 * Shows a title, an action text, a row of category labels with a sliding cursor image, and a pager
 * of circular progress pages, one per category. setData builds the labels first (initCursor) and
 * then the pages (initViewPager). When there is more than one category, the pager gets two extra
 * pages: a copy of the last category before the first and a copy of the first after the last. So
 * public positions are the pager index minus one, and when scrolling stops on a copy the listener
 * jumps, without animation, to the real page it mirrors, giving wrap-around paging. setProgress
 * swaps in new rates and values and rebuilds while keeping the current position.
 * setCurrentPosition, getCurrentPosition and getLstTypeName read data, so setData must come first.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.adapter.BasicPagerAdapter;
import com.brirador.wygljava.agent.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HXQualitySheetView extends LinearLayout {

    //<editor-fold desc="Field">
    private Context context;

    private TextView txvTitle, txvAction;
    private LinearLayout lnlTypeName;
    private ImageView imvCursor;
    private WrapContentViewPager pgrSheet;
    private List<TextView> lstTxvTypeName;
    /**
     * currentItem is the category index the cursor last animated to and is the start of the next
     * slide; offSet is the margin on each side of the cursor within one label slot; bmWidth is the
     * cursor width in pixels.
     */
    private int currentItem, offSet, bmWidth;
    private BasicPagerAdapter adpPager;
    private List<View> lstView;
    private Animation animation;

    private String colorCursorTextSelect = "#666666", colorCursorTextUnSelect = "#999999";

    private DataE data;

    /**
     * Called from the action text's click handler; may stay null, in which case clicks do nothing.
     */
    private OnActionClickListener listener; //点击
    //</editor-fold>

    //<editor-fold desc="Method">
    //<editor-fold desc="Public">
    public HXQualitySheetView(Context context) {
        super(context, null);

        //初始化布局
        init(context);
    }

    public HXQualitySheetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        //初始化布局
        init(context);
    }

    public HXQualitySheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化布局
        init(context);
    }

    /**
     * lstRate, lstTypeInfo and lstTypeValue are indexed with the same positions as lstTypeName, so
     * each needs at least as many entries. Labels are built before pages so that lstTxvTypeName
     * and offSet are ready when the page selection made by initViewPager reaches the page-change
     * listener.
     */
    public void setData(DataE data, int setPrevCurrentPosition) {
        this.data = data;

        txvTitle.setText(data.title);
        txvAction.setText(data.actionName);

        //游标
        initCursor(data.lstTypeName.size(), setPrevCurrentPosition);

        //初始化ViewPager
        initViewPager(setPrevCurrentPosition);
    }

    /**
     * 刷新进度条进度列表
     *
     * @param lstRate 进度列表
     */
    public void setProgress(ArrayList<Float> lstRate, ArrayList<String> lstTypeValue) {
        // When no data has been set yet, there is nothing to refresh.
        if (this.data == null) {
            return;
        }
        // The new lists replace those in the same DataE, and the whole view is rebuilt through
        // setData with the current category so the user stays on the same page.
        this.data.lstRate = lstRate;
        this.data.lstTypeValue = lstTypeValue;

        setData(this.data, getCurrentPosition());
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置当前页面
     */
    public void setCurrentPosition(int position, boolean isSmoothScroll) {
        //多于一项时有首尾页
        if (data.lstTypeName.size() > 1) {
            //则实际值需要加1
            pgrSheet.setCurrentItem(position + 1, isSmoothScroll);
        } else {
            // A single category has no copy pages, so its only page is index 0 whatever position
            // is passed.
            pgrSheet.setCurrentItem(0, isSmoothScroll);
        }
    }

    /**
     * 当前页面
     */
    public int getCurrentPosition() {
        //多于一项时有首尾页
        if (data.lstTypeName.size() > 1) {
            //则实际值需要减1
            return pgrSheet.getCurrentItem() - 1;
        } else {
            // With a single category there is only page 0, which is category 0.
            return 0;
        }
    }

    /**
     * 设置是否显示功能按钮
     *
     * @param isVisible 是否显示
     */
    public void setShowActionButton(boolean isVisible) {
        if (txvAction != null) {
            txvAction.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Returns the list held by data itself, so changes to it are seen by the view's later
     * rebuilds.
     */
    public List<String> getLstTypeName() {
        return data.lstTypeName;
    }
    //</editor-fold>

    //<editor-fold desc="Private">

    /**
     * 初始化布局
     */
    private void init(Context context) {
        this.context = context;
        lstTxvTypeName = new ArrayList<>();
        lstView = new ArrayList<>();

        //设置主要布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.basic_view_hx_quality_sheet, this);

        //控件
        txvTitle = (TextView) view.findViewById(R.id.txvTitle);
        txvAction = (TextView) view.findViewById(R.id.txvAction);
        pgrSheet = (WrapContentViewPager) view.findViewById(R.id.pgrSheet);
        // Gives the pager's page scroll the value 150, the same value used for the cursor
        // animation's duration below.
        FixedSpeedScroller.getInstance(context).setSheetViewPagerScrollSpeed(pgrSheet, 150);
        lnlTypeName = (LinearLayout) view.findViewById(R.id.lnlTypeName);
        imvCursor = (ImageView) view.findViewById(R.id.imvCursor);

        //点击事件
        txvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        //当ViewPager中页面的状态发生改变时调用
        pgrSheet.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int tag) {
                // Pager index minus one is the category index, as in getCurrentPosition. With
                // three categories, pager index 2 gives category 1. On a copy page this yields -1
                // or the category count, so no label is highlighted until the idle jump lands on
                // the real page.
                int position = tag - 1;

                //设置类型文本颜色
                for (int currentPosition = 0; currentPosition < lstTxvTypeName.size(); currentPosition++) {
                    TextView txvTypeName = lstTxvTypeName.get(currentPosition);
                    txvTypeName.setTextColor(Color.parseColor(currentPosition == position ? colorCursorTextSelect : colorCursorTextUnSelect));
                }

                //设置游标
                animation = new TranslateAnimation((offSet * 2 + bmWidth) * currentItem, (offSet * 2 + bmWidth) * position, 0, 0);                                    //设置平移动画
                // Updated only after the animation is built, so this slide starts where the
                // previous one ended; fill-after keeps the cursor at the end point.
                currentItem = position;
                animation.setDuration(150);
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //此处实现轮播逻辑
                if (state == ViewPager.SCROLL_STATE_IDLE) { //空闲状态的意思就是手指已经不划拉了
                    // Only multi-category data has copy pages. lstTxvTypeName has one entry per
                    // category, so its size equals the category count.
                    if (lstTxvTypeName.size() > 1) {
                        int currentItem = pgrSheet.getCurrentItem();
                        // With three categories the pages are 0..4. Idle on 0 (copy of the last)
                        // jumps to category 2, which is pager index 3. Idle on 4 (copy of the
                        // first) jumps to category 0, which is index 1. The local currentItem here
                        // shadows the cursor field.
                        if (currentItem == 0) {
                            //如果滑到第一项,那么就由第一项的位置模拟到最后一项，这样就实现了无限滚动
                            setCurrentPosition(lstTxvTypeName.size() - 1, false);
                        } else if (currentItem == lstTxvTypeName.size() + 2 - 1) {
                            //那么滑到最后一项，再由最后一项的位置模拟到第一项
                            setCurrentPosition(0, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(int setPrevCurrentPosition) {
        // Pages are rebuilt from scratch on every setData, so old views are dropped first.
        lstView.clear();

        //获取分类数量
        int typeCount = data.lstTypeName.size();

        if (data.lstTypeName.size() > 1) {
            // Two extra pages hold the wrap-around copies.
            typeCount = typeCount + 2;
        }

        for (int position = 0; position < typeCount; position++) {
            View view = LayoutInflater.from(context).inflate(R.layout.basic_viewpager_hx_quality_sheet, null);

            CircleDisplay cdsProgress = (CircleDisplay) view.findViewById(R.id.circleDisplay);
            TextView txvProgress = (TextView) view.findViewById(R.id.txvProgress);
            TextView txvTypeValue = (TextView) view.findViewById(R.id.txvTypeValue);

            int dataPosition = 0;

            // With three categories, the five pages map to data positions 2, 0, 1, 2, 0.
            if (data.lstTypeName.size() > 1) {
                if (position == 0) {
                    dataPosition = data.lstTypeName.size() - 1;
                } else if (position == typeCount - 1) {
                    dataPosition = 0;
                } else {
                    dataPosition = position - 1;
                }
            } else {
                dataPosition = position;
            }

            //样式-颜色
            cdsProgress.setColor(getResources().getColor(R.color.MainColor));
            cdsProgress.setUnfinishColor(Color.parseColor("#e1e8ee"));
            cdsProgress.setValueWidthPercent(10f);
            cdsProgress.setStartAngle(270f);
            cdsProgress.setAnimDuration(3000);
            cdsProgress.setStepSize(1.0f);
            cdsProgress.setDrawText(false);
            cdsProgress.setTouchEnabled(false);

            //赋值
            cdsProgress.showValue(data.lstRate.get(dataPosition) * 100f, 100f, true);

            //进度文本
            txvProgress.setText(Utils.getRound(data.lstRate.get(dataPosition) * 100f, 0) + "%");

            //分数文本
            txvTypeValue.setText(data.lstTypeInfo.get(dataPosition) + data.lstTypeValue.get(dataPosition));

            //当数值为空时隐藏
            txvTypeValue.setVisibility(txvTypeValue.getText().toString().trim().isEmpty() ? GONE : VISIBLE);

            lstView.add(view);
        }

        //设置内容
        adpPager = new BasicPagerAdapter(lstView);
        pgrSheet.setAdapter(adpPager);

        // Restores the requested category without animation; for multi-category data this lands on
        // the real page, not a copy.
        setCurrentPosition(setPrevCurrentPosition, false);
    }

    /**
     * 初始化游标
     */
    private void initCursor(int typeCount, int setPrevCurrentPosition) {
        // Both lists are emptied so that repeated setData calls do not stack up duplicate labels.
        lstTxvTypeName.clear();
        lnlTypeName.removeAllViews();

        for (int position = 0; position < data.lstTypeName.size(); position++) {
            TextView txvTypeName = new TextView(context);

            //设置文本
            txvTypeName.setText(data.lstTypeName.get(position).split(",")[0]);

            //设置样式
            txvTypeName.setTextColor(Color.parseColor(position == setPrevCurrentPosition ? colorCursorTextSelect : colorCursorTextUnSelect));

            txvTypeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txvTypeName.setGravity(Gravity.CENTER);
            txvTypeName.setPadding(dp2px(context, 5f), 0, dp2px(context, 5f), 0);

            lstTxvTypeName.add(txvTypeName);
            lnlTypeName.addView(txvTypeName);

            //设置适应大小
            ViewGroup.LayoutParams params = txvTypeName.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            txvTypeName.setLayoutParams(params);
        }

        //图片游标
        bmWidth = imvCursor.getLayoutParams().width;

        //动画偏移量
        lnlTypeName.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Centers the cursor in one of typeCount equal slots: a width of 300, 3 types and a 40 px
        // cursor give (300-120)/6 = 30. An empty name list makes typeCount zero, and this integer
        // division throws ArithmeticException.
        offSet = (lnlTypeName.getMeasuredWidth() - bmWidth * typeCount) / (typeCount * 2);
        // Base offset that puts the cursor in the middle of the first slot; the slide animations
        // add whole steps on top of it.
        imvCursor.setTranslationX(offSet);
    }

    private int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which is cast to 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Class && Interface">
    public class DataE {
        /**
         * DataE is an inner, non-static class, so a view instance is needed to create one. The
         * four lists are parallel and indexed by category.
         */
        public String title, actionName;
        public List<String> lstTypeName;
        public List<String> lstTypeInfo;
        public List<String> lstTypeValue;
        public List<Float> lstRate;
    }

    /**
     * Fired when the action text is tapped, if a listener has been set.
     */
    public interface OnActionClickListener {
        void onClick();
    }
    //</editor-fold>
}
