/*
 * Shows a two-page review screen: a ViewPager holding a detail fragment and a process fragment,
 * two tab labels, and a cursor image that slides under the selected label. initView finds the
 * views, builds the pager through initViewPager, which reuses fragments the fragment manager
 * restored, and then sizes the cursor from the screen width. onResume wires the listeners. Tapping
 * a label switches page and refreshes that fragment, and selecting a page recolors the labels and
 * animates the cursor from currentItem to the new position. Activity results go to the detail
 * fragment.
 */
package com.brirador.wygljava.activity.qualityReCheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.QualityReview.HxQualityReviewDetailFragment;
import com.brirador.wygljava.fragment.QualityReview.HxQualityReviewProcessFragment;

import java.util.ArrayList;

public class HXQualityCheckReviewDetailActivity extends BaseActionBarActivity {

    /**
     * Kept so onActivityResult can forward results to it; after recreation it is the instance the
     * fragment manager restored.
     */
    private HxQualityReviewDetailFragment detailragment;

    private LinearLayout lnlTopBack;
    private TextView txvTopTitle;
    private ViewPager viewPager;
    private ArrayList<Fragment> lstFragment;
    private HxQualityReviewProcessFragment processFragment;

    private TextView txvDetail;
    private TextView txvProcess;

    /**
     * Index order matches page order (0 detail, 1 process); onPageSelected colors labels by
     * comparing index with page position.
     */
    private ArrayList<TextView> lstTag;
    /**
     * Page the cursor currently sits under; it is the start point of the next cursor animation.
     */
    private int currentItem = 0;

    private ImageView imvCursor;

    private Animation animation;

    /**
     * Left margin in pixels that centers the cursor inside one tab's share of the screen, set by
     * initCursor.
     */
    private int offSet;

    private int bmWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_hx_quality_resvise_list_detail);
        initView();
        initData();
    }

    private void initView(){

        lnlTopBack = (LinearLayout)findViewById(R.id.lnlTopBack);
        txvDetail = (TextView)findViewById(R.id.txvDetail);
        txvTopTitle = (TextView)findViewById(R.id.txvTopTitle);
        txvProcess = (TextView)findViewById(R.id.txvProcess);
        imvCursor = (ImageView)findViewById(R.id.imvCursor);
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        txvTopTitle.setText("复核详情");

        // Must run before initCursor, which reads lstFragment.size() and would hit a null list
        // otherwise.
        initViewPager();

        initCursor(lstFragment.size());


    }


    private void initCursor(int fragmentCount) {
        // Reads the width from the layout params, so the cursor needs a fixed pixel width in the
        // layout for the offset math to hold.
        bmWidth =  imvCursor.getLayoutParams().width;
        Log.d("OMG",bmWidth+"");
        int window_width = getResources().getDisplayMetrics().widthPixels;//获取整个屏幕的宽度
        // Example: a 1080 px screen, a 100 px cursor and 2 tabs give (1080-200)/4 = 220, so
        // 220+100+220 fills the first 540 px half with the cursor centered.
        offSet=(window_width-bmWidth*fragmentCount)/(fragmentCount*2);//算出居中时应平移的偏移量
        imvCursor.setTranslationX(offSet);
    }



    private void initViewPager(){

        lstTag = new ArrayList<TextView>();
        lstTag.add(txvDetail);
        lstTag.add(txvProcess);


        lstFragment = new ArrayList<Fragment>();
        // After recreation the fragment manager already holds the pages the adapter added, so
        // reuse them instead of creating new instances that never get attached.
        Fragment restoredDetail = getSupportFragmentManager().findFragmentByTag(pagerFragmentTag(0));
        Fragment restoredProcess = getSupportFragmentManager().findFragmentByTag(pagerFragmentTag(1));
        // instanceof is false for null too, so on a first launch a new fragment is created.
        detailragment = restoredDetail instanceof HxQualityReviewDetailFragment
                ? (HxQualityReviewDetailFragment) restoredDetail : new HxQualityReviewDetailFragment();
        processFragment = restoredProcess instanceof HxQualityReviewProcessFragment
                ? (HxQualityReviewProcessFragment) restoredProcess : new HxQualityReviewProcessFragment();
        lstFragment.add(detailragment);
        lstFragment.add(processFragment);
        // FragmentPagerAdapter stores the fragments it adds under the pagerFragmentTag names,
        // which is how the lookups above find them after recreation.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),lstFragment));
        viewPager.setCurrentItem(0);

    }

    // Tag under which FragmentPagerAdapter stores the page with the given item id.
    private String pagerFragmentTag(int position) {
        // The adapter keeps the default item id, so the id in the tag equals the page position.
        return "android:switcher:" + viewPager.getId() + ":" + position;
    }




    @Override
    protected void onResume() {
        super.onResume();

        // Each resume installs new listeners, replacing the ones set on the previous resume.
        lnlTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap switches page and also calls initFileView to refresh the detail page; a
                // swipe only switches page.
                viewPager.setCurrentItem(0);
                if(lstFragment.get(0)!=null){
                    ((HxQualityReviewDetailFragment)lstFragment.get(0)).initFileView();
                }

            }
        });

        txvProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the detail label, only a tap reloads the process page through initData,
                // and a swipe does not.
                viewPager.setCurrentItem(1);
                if(lstFragment.get(1)!=null){
                    ((HxQualityReviewProcessFragment)lstFragment.get(1)).initData();
                }


            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for(int i = 0;i<lstTag.size();i++){
                    // The selected label gets MainColor, and every other label gets
                    // text_common_common_color.
                    lstTag.get(i).setTextColor(getResources().getColor(i == position?R.color.MainColor:R.color.text_common_common_color));
                }


                // One tab step is offSet*2 + bmWidth; with the numbers above that is 540, so
                // moving from page 0 to 1 animates from 0 to 540 px, relative to the cursor's
                // translated start.
                animation = new TranslateAnimation((offSet*2+bmWidth)*currentItem,(offSet*2+bmWidth)*position,
                        0, 0);
                // Updated only after the animation is built, because the old value is the start
                // point.
                currentItem= position;
                animation.setDuration(150);
                // Keeps the cursor at the end position; without it the cursor would jump back
                // under the first label.
                animation.setFillAfter(true);
                imvCursor.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    private void initData(){

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the detail fragment, whatever the request code.
        detailragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves pages straight from the shared list, so the page count and order are the list's.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter{

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

}
