/*
 * Shows a swipeable series of full-screen guide images with a row of page-indicator dots. It then
 * leaves through a next button, either to the login screen or, when opened with the about flag,
 * back to the about screen. onCreate first lets the package-variant setters replace the image
 * array, scale type and button look, and only then builds the adapter and dots, both of which are
 * sized from that array. The page listener keeps the dots, the button's visibility and the
 * last-page state in step with the pager. Each forward path (button, skip area, last-page tap,
 * over-drag) goes through the button's click handler.
 */
package com.brirador.wygljava.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.UserAboutActivity;
import com.brirador.wygljava.activity.userInfo.LoginActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

public class GuideActivity extends Activity {
    private final String TAG = GuideActivity.class.getSimpleName();
    private ViewPager pager;
    private Button mBtnNext;
    private RelativeLayout rl_jump_next;
    // 存放引导页的ID，从0开始
    private int[] mArrayDrawable = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
    private ImageView.ScaleType imvScaleType = ImageView.ScaleType.FIT_XY;
    private ImageView[] dotViews;//圆点图片
    private AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
    /**
     * Read from the launch intent; when true the button and back key return to the about screen
     * instead of storing install info and opening login.
     */
    public boolean is_back = false;
    /**
     * 明德项目引导页参数
     */
    private boolean isLastPage = false;
    /**
     * True only while the user's finger is dragging the pager, as set in onPageScrollStateChanged.
     */
    private boolean isDragPage = false;
    /**
     * Cleared after the first over-drag jump and never set back, so the automatic advance fires at
     * most once per activity instance.
     */
    private boolean canJumpPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pager = (ViewPager) findViewById(R.id.pager);
        mBtnNext = (Button) findViewById(R.id.a_btn_next);
        rl_jump_next = (RelativeLayout) findViewById(R.id.rl_jump_next);
        // 设置压住手APP相关内容
        setYaZhuShouView();
        //设置 充电易标准版APP内容
        setChargeEasyView();
        //设置 明德APP内容
        setMingDeView();

        pager.setAdapter(new GuideAdapter(this));
        alphaAnimation.setDuration(3000);

        is_back = getIntent().getBooleanExtra("2aboutus_flag", false);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Highlights only the dot whose index matches the newly selected page; all others
                // are reset to the normal drawable.
                for (int index = 0; index < dotViews.length; index++) {
                    if (position == index) {
                        dotViews[index].setBackgroundResource(R.drawable.splash_dot_focused);
                    } else {
                        dotViews[index].setBackgroundResource(R.drawable.splash_dot_normal);
                    }
                }
                if (position == mArrayDrawable.length - 1) {
                    // The isPackageMD variant never shows the button; it relies on the skip area
                    // and the over-drag below instead.
                    if (!GlobalApplication.getInstance().isPackageMD(GuideActivity.this)) {
                        mBtnNext.setVisibility(View.VISIBLE);
                        mBtnNext.startAnimation(alphaAnimation);
                        mBtnNext.setClickable(true);
                    }
                } else {
                    // Leaving the last page stops the fade-in and makes the button unclickable, so
                    // it cannot fire while invisible.
                    alphaAnimation.cancel();
                    mBtnNext.setClickable(false);
                    mBtnNext.setVisibility(View.INVISIBLE);
                }
                if (GlobalApplication.getInstance().isPackageMD(GuideActivity.this)) {
                    // isLastPage is only tracked for the isPackageMD variant, so the over-drag
                    // jump in onPageScrolled can only trigger there.
                    isLastPage = position == (mArrayDrawable.length - 1) ? true : false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 在最后一页继续拖动时进入下一步
                if (isLastPage && isDragPage && (positionOffsetPixels == 0) && canJumpPage) {
                    canJumpPage = false;
                    mBtnNext.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING; settling and idle both clear the
                // flag.
                isDragPage = state == 1 ? true : false;
            }
        });
        // Hidden and disabled at start; onPageSelected is the only place that shows it again.
        mBtnNext.setClickable(false);
        mBtnNext.setVisibility(View.GONE);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回登录首页
                if (!is_back) {
                    // Properties must be loaded before getProperties is read. A missing key leaves
                    // version at 0, and that version is what gets stored as install info.
                    LocalStoreSingleton.LoadProperties(GuideActivity.this);
                    String guideVersionCode = LocalStoreSingleton.getProperties("SYSTEM_SHOW_GUIDE_VERSION");
                    int version = 0;
                    if (null != guideVersionCode) {
                        version = Integer.valueOf(guideVersionCode);
                    }
                    LocalStoreSingleton.getInstance().storeInstallInfo(version);

                    Intent intent = new Intent();
                    intent.setClass(GuideActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Custom exit animation for the guide; finish() removes the guide from the
                    // back stack.
                    overridePendingTransition(R.anim.basic_none, R.anim.basic_guide_dismiss);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GuideActivity.this, UserAboutActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        rl_jump_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip area has no logic of its own; it reuses the button's click handler,
                // including the is_back branch.
                mBtnNext.performClick();
            }
        });


        initDots();
    }

    /**
     * 设置 压住手 APP内容
     */
    private void setYaZhuShouView() {
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
            mArrayDrawable = new int[]{R.drawable.yazhushou_guide_1, R.drawable.yazhushou_guide_2, R.drawable.yazhushou_guide_3};
            imvScaleType = ImageView.ScaleType.CENTER_CROP;
            mBtnNext.setText("开始管理");
        }
    }

    /**
     * 设置 压住手 APP点击事件
     */
    private void setYaZhuShouListener(View view, final boolean isCanClick) {
        // Registered only for this variant. Each page gets a listener, but only the last page's
        // listener, with isCanClick true, acts like the next button.
        if (GlobalApplication.getInstance().isPackageYaZhuShou(this)) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isCanClick) {
                        mBtnNext.performClick();
                    }
                }
            });
        }
    }

    /**
     * 设置 充电易标准版APP内容
     */
    private void setChargeEasyView() {
        if (GlobalApplication.getInstance().isPackageChargeEasy(this)) {
            mArrayDrawable = new int[]{R.drawable.charge_easy_guide_1, R.drawable.charge_easy_guide_2};
            imvScaleType = ImageView.ScaleType.CENTER_CROP;
            mBtnNext.setText("立即体验");
            mBtnNext.setTextColor(getResources().getColor(R.color.MainColor));
            mBtnNext.setBackgroundResource(R.drawable.ownerquery_tab_bg);
        }
    }

    /**
     * 设置 明德APP内容
     */
    private void setMingDeView() {
        if (GlobalApplication.getInstance().isPackageMD(this)) {
            mArrayDrawable = new int[]{R.drawable.mingde_guide_1, R.drawable.mingde_guide_2, R.drawable.mingde_guide_3};
            imvScaleType = ImageView.ScaleType.CENTER_CROP;
            mBtnNext.setVisibility(View.GONE);
            rl_jump_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化引导页小圆点
     */
    private void initDots() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dot_layout);
        // Dots are 5dp square, converted to pixels, while the margins of 20 are raw pixels and not
        // dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(this, 5), Utils.dp2px(this, 5));
        params.setMargins(20, 0, 20, 0);

        dotViews = new ImageView[mArrayDrawable.length];
        for (int i = 0; i < mArrayDrawable.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            // The first dot starts focused to match the pager's initial page 0, since
            // onPageSelected does not fire for the starting page.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.splash_dot_focused);
            } else {
                imageView.setBackgroundResource(R.drawable.splash_dot_normal);
            }
            dotViews[i] = imageView;
            linearLayout.addView(imageView);
            linearLayout.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity; when opened from the about flow, the about
        // screen is then started again.
        if (is_back) {
            startActivity(new Intent(GuideActivity.this, UserAboutActivity.class));
        }
    }

    public class GuideAdapter extends PagerAdapter {
        private Context context;

        public GuideAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the outer array, so the page count follows whichever variant setter ran in
            // onCreate.
            return mArrayDrawable.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {

            ImageView imageView = new ImageView(context);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            // Default FIT_XY stretches to fill; the variants switch to CENTER_CROP, which keeps
            // the aspect ratio and crops the overflow.
            imageView.setScaleType(imvScaleType);
            imageView.setMaxHeight(1000);
            imageView.setMaxWidth(1000);

            //使用 Universal-ImageLoader 加载并缓存引导图
            String imageUrl = "drawable://" + mArrayDrawable[position];
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(imageUrl, imageView, options);

            ((ViewPager) container).addView(imageView);
            setYaZhuShouListener(imageView, position == mArrayDrawable.length - 1);
            return imageView;

        }

        /**
         * 以最省内存的方式读取本地资源的图片
         */
        public Bitmap readBitmap(int resId) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Same 2-bytes-per-pixel config as the loader options. The purgeable and
            // input-shareable flags let older platforms reclaim the pixel memory.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            //获取资源图片
            InputStream is = getResources().openRawResource(resId);


            return BitmapFactory.decodeStream(is, null, opt);
        }
    }

}
