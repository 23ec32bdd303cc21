/*
 * Shows a swipeable image carousel with one dot and one title per entry, advancing every five
 * seconds and opening a news detail web page when an image is tapped. Nothing is shown until init
 * is called with the entries; its first call inflates the layout, creates the scheduler and starts
 * autoplay, while later calls only rebuild the pages, dots and titles. A background scheduler
 * advances currentItem and posts a message, and the handler moves the pager on the UI thread; page
 * selections write currentItem back, so automatic steps continue from a page the user chose. The
 * scheduler is shut down on detach and a new one is started on reattach.
 */
package com.brirador.wygljava.views.basic_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.matter.BImagePager;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.MenuUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {

    // 滚动图片
    private List<ImageView> imageViewsList;
    //控制台点
    private List<View> dotViewsList;
    //标题
    private List<String> titleViewsList;
    //新闻ID
    private List<String> idList;

    private LayoutInflater inflater;

    private ViewPager viewPager;

    /**
     * 小白点布局区域
     */
    private LinearLayout dot_lay;
    private TextView titleView;

    private Context context;

    //轮播
    private ScheduledExecutorService scheduledExecutorService;
    private SlideShowTask slideShowTask;
    //自动轮播的时间间隔
    private static final int TIME_INTERVAL = 5;
    //默认是否自动轮播
    private static final boolean AUTO_PLAY = true;

    //当前轮播页
    private int currentItem  = 0;
    //判断是不是第一次
    private boolean isFirstRun = true;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view, normally the UI thread where the pager may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);//切换当前显示的图片
        }
    };

    /**
     * construction method
     * @param context 上下文
     */
    public SlideShowView(Context context) {
        this(context, null);
    }

    /**
     * construction method
     * @param context 上下文
     * @param attrs 属性
     */
    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * construction method
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化界面，左右图片，及小白点
     * @param ctx 上下文
     */
    public void init(Context ctx, List<BImagePager> lst) {
        // lst must hold at least one entry: the first title and dot are read unconditionally and
        // the timer takes the page count modulo. Each call replaces all four lists, so pages,
        // dots, titles and IDs stay aligned by index.
        this.context = ctx;
        // 使用universal-image-loader读取网络图片
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageViewsList = new ArrayList<>();
        dotViewsList = new ArrayList<>();
        titleViewsList = new ArrayList<>();
        idList = new ArrayList<>();
        // This setup runs once per view, since a second inflation would add a duplicate layout and
        // a second timer would double the pace.
        if (isFirstRun) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            //定义一个异步任务
            slideShowTask = new SlideShowTask();

            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.basic_image_viewpager, this, true);

            viewPager = (ViewPager) this.findViewById(R.id.viewPager);
            dot_lay = (LinearLayout) this.findViewById(R.id.dot_lay);
            titleView = (TextView) this.findViewById(R.id.image_pager_title);
        }
        // Dots from an earlier call are removed before the new ones are added.
        dot_lay.removeAllViewsInLayout();
        //遍历新闻实例，添加每个新闻的图片、小白点、标题、ID
        for (int i = 0; i < lst.size(); i++) {
            ImageView view = new ImageView(ctx);
            imageLoader.displayImage(MenuUtils.GetAccessUrl(lst.get(i).ImgUrl), view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(view);

            // Each entry adds three 5 dp squares to the dot row, an empty spacer, the dot and
            // another spacer, so the dots are spaced apart; only the middle one is kept for
            // highlighting.
            LayoutParams params = new LayoutParams(Utils.dp2px(context, 5), Utils.dp2px(context, 5));
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(params);
            dot_lay.addView(frame);

            FrameLayout dot = new FrameLayout(context);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.dot_normal);
            dot_lay.addView(dot);

            FrameLayout frame1= new FrameLayout(context);
            frame1.setLayoutParams(params);
            dot_lay.addView(frame1);

            dotViewsList.add(dot);
            titleViewsList.add(lst.get(i).Title);
            idList.add(String.valueOf(lst.get(i).ID));
        }
        //设置focusable
        viewPager.setFocusable(true);
        //添加适配器
        viewPager.setAdapter(new MyPagerAdapter());
        //添加viewPager及其事件监听处理类
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        //初始化第一张新闻标题
        titleView.setText(titleViewsList.get(0));
        // 设置第一个小白点为焦点
        dotViewsList.get(0).setBackgroundResource(R.drawable.dot_focused);
        //当前轮播页重置为第一页
        currentItem = 0;
        // Autoplay starts only on the first call; later calls reuse the running timer, which keeps
        // working because the task reads the current list size.
        if (isFirstRun) {
            isFirstRun = false;
            startPlay();
        }
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay(){
        // The first switch comes after 5 seconds and then every 5 seconds, at a fixed rate so a
        // late run does not shift the later ones.
        scheduledExecutorService.scheduleAtFixedRate(slideShowTask, TIME_INTERVAL, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay(){
        // A shut-down executor cannot be restarted, which is why onAttachedToWindow builds a new
        // one.
        scheduledExecutorService.shutdown();
    }

    /**
     * 切换当前显示的图片
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager){
                // Runs on the scheduler thread, so it only computes the next index, wrapping from
                // the last page to 0, and hands the page change to the UI thread through the
                // handler.
                currentItem = (currentItem+1)%imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 请求外层view不要拦截点击事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // Sent on every event because a parent clears this request when a new gesture begins.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a scheduler stopped by an earlier detach is replaced; before init there is no
        // scheduler, and a first attach after init finds it still running.
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scheduledExecutorService != null) {
            stopPlay();
        }
        // Drops page-change messages already posted, so no switch happens after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void destoryBitmaps() {
        for (int i = 0; i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                //解除drawable对View的引用
                drawable.setCallback(null);
            }
        }
    }

    //页面切换时更新小白点和标题
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * True once the pager is settling toward a page and false while a finger drags; at idle it
         * tells whether the last gesture actually moved the pager.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case 1:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换中
                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束，即切换完毕或者加载完毕
                    // A drag that reaches idle without settling could not move further, so it
                    // wraps: dragging past the last page jumps to the first, and dragging before
                    // the first jumps to the last. With a single page the first branch applies.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() -1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem()==0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() -1);
                    }
                    break;
            }

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Writing the index back makes the timer continue from a page chosen by swiping.
            currentItem = pos;
            //遍历所有的新闻小白点，如果有改变，则变为选中
            for(int i=0;i < dotViewsList.size();i++){
                if(i == pos){
                    dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_focused);
                }else {
                    dotViewsList.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }
            titleView.setText(titleViewsList.get(pos));
        }

    }

    /**
     * Pages are the prebuilt image views, added on demand and removed on destroy; isViewFromObject
     * compares by identity because instantiateItem returns the view itself.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView((View) arg2);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager)v).addView(imageViewsList.get(position));
            //为轮播图加上点击监听
            imageViewsList.get(position).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ID is read at the page's own index, so the detail page matches
                            // the tapped image.
                            String home_path = MenuUtils.GetAccessUrl("Mobile/OfficeManagement/news/NewsDetail.aspx?NoTopBar=1&ID=" + idList.get(position));
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("matterUrl", home_path);
                            intent.putExtra("matterTitle", "新闻公告");
                            context.startActivity(intent);
                        }
                    });
            return imageViewsList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state, so restoreState has nothing
            // to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
