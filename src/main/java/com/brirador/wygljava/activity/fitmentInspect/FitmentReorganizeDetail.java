/*
 * Shows a rectification's details as two swipeable tabs, a follow-up page and an inspection-info
 * page, held in a ViewPager with a sliding cursor image under the tab titles. onCreate builds the
 * views and the pager first, and only then reads the serialized FitmentInspectReorganizeE from the
 * intent; the fragments reach it through getFitmentInspectReorganize. Tab clicks and page-change
 * handling are wired in onResume. On page selection the titles are recoloured and the cursor
 * slides from currentItem to the new page. Activity results are passed on to the follow-up
 * fragment.
 */
package com.brirador.wygljava.activity.fitmentInspect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.entity.fitmentInspect.FitmentInspectReorganizeE;
import com.brirador.wygljava.fragment.FitmentInspect.FitmentInspectInfoFragment;
import com.brirador.wygljava.fragment.FitmentInspect.FitmentReorganizeFollowFragment;

import java.util.ArrayList;

/**
 * 整改详情
 */
public class FitmentReorganizeDetail extends BaseActionBarActivity {

	//标题
	private LinearLayout lnlTopBack;
	/**
	 * Tab titles. Their order in lstTag must match the page order in lstFragment, because
	 * onPageSelected colours them by index.
	 */
	private TextView txvTabReorganizeFollow, txvTabInspectInfo;
	private ImageView imvCursor;
	
	private ViewPager viewPager;
	/**
	 * Left margin that centres the cursor bitmap within one tab's share of the screen width;
	 * initCursor sets it.
	 */
	private int offSet;
	private int bmWidth;
	private Animation animation;
	/**
	 * Page the cursor currently sits under. onPageSelected animates from here and then updates it;
	 * it starts at 0, matching setCurrentItem(0).
	 */
	private int currentItem;
	private FitmentInspectReorganizeE fitmentInspectReorganize;
	private ArrayList<Fragment> lstFragment;
	private FitmentReorganizeFollowFragment followFragment;
	private FitmentInspectInfoFragment infoFragment;
	private ArrayList<TextView> lstTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fitmentinspect_reorganize_list_detail);
		initView();
		initData();
	}
	
	/**
	 * @方法描述 初始化View
	 */
	private void initView() {
		lnlTopBack = (LinearLayout) findViewById(R.id.lnlTopBack);
		txvTabReorganizeFollow = (TextView) findViewById(R.id.txvTabReorganizeFollow);
		txvTabInspectInfo = (TextView) findViewById(R.id.txvTabInspectInfo);
		imvCursor = (ImageView) findViewById(R.id.imvCursor);
		
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		initViewPager();
		// initViewPager must run first so that lstFragment exists; its size (2) sets how many
		// equal slots the cursor divides the screen into.
		initCursor(lstFragment.size());
	}
	
	private void initData() {
		// Set after the pager and its fragments are created, so fragments get it through
		// getFitmentInspectReorganize. It is null if the intent carries no such extra.
		fitmentInspectReorganize = (FitmentInspectReorganizeE) getIntent().getSerializableExtra("FitmentInspectReorganize");
	}
	
	//游标移动
	private void initCursor(int size) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor);

		bmWidth = bmp.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		// This is half of the free space in each tab slot. Example: a 1080 px screen, a 60 px
		// bitmap and 2 tabs give (1080 - 120) / 4 = 240, so the cursor spans 240 to 300 inside the
		// first 540 px slot.
		offSet = (screenW - bmWidth * size) / (2 * size);
		imvCursor.setTranslationX(offSet);
	}
	
	private void initViewPager() {
		lstTag = new ArrayList<TextView>();
		lstTag.add(txvTabReorganizeFollow);
		lstTag.add(txvTabInspectInfo);

		lstFragment = new ArrayList<Fragment>();
		
		// After recreation the pager reuses the restored page, so results must go to that one.
		followFragment = (FitmentReorganizeFollowFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
		if (followFragment == null)
			followFragment = new FitmentReorganizeFollowFragment();
		// Unlike the follow-up page, the info fragment is created new on every call.
		infoFragment = new FitmentInspectInfoFragment();
		
		lstFragment.add(followFragment);
		lstFragment.add(infoFragment);
		
		// The adapter serves fragments from lstFragment by position, so page 0 is follow-up and
		// page 1 is info.
		this.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), lstFragment));
		this.viewPager.setCurrentItem(0);
	}
	
	public FitmentInspectReorganizeE getFitmentInspectReorganize() {
		return fitmentInspectReorganize;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 返回
		lnlTopBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
				
		// These listeners are set again on every resume; each set call replaces the previous
		// listener rather than adding another.
		txvTabReorganizeFollow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		
		txvTabInspectInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		
		// viewChange
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做。
			 **/
			public void onPageScrollStateChanged(int state) {
			}

			/**
			 * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
			 * offsetPixels:当前页面偏移的像素位置
			 **/
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
			}

			public void onPageSelected(int position) {
				for (int i = 0; i < lstTag.size(); i++) {
					TextView txv = lstTag.get(i);
					// The selected tab's title is orange and every other title is black.
					txv.setTextColor(Color.parseColor(i == position ? "#F4700B" : "#000000"));
				}

				// Each tab step is one slot wide, offSet * 2 + bmWidth. With the numbers above
				// that is 240 * 2 + 60 = 540, so moving from page 0 to page 1 animates an x delta
				// from 0 to 540, on top of the initial offSet translation.
				animation = new TranslateAnimation((offSet * 2 + bmWidth) * currentItem, 
						(offSet * 2 + bmWidth) * position, 0, 0);
				// Updated before the animation starts, so the next selection begins where this one
				// ends.
				currentItem = position;
				animation.setDuration(150);
				// Keeps the cursor drawn at its end position after the 150 ms run, while the
				// view's own translation stays at offSet.
				animation.setFillAfter(true);
				// 让ImageView开始执行移动动画
				imvCursor.startAnimation(animation);
			}

		});
	}

	/**
	 * Pager adapter over a fixed fragment list; getItem returns the same instances each time it is
	 * asked.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Fragment getItem(int position) {
			return list.get(position);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is forwarded to the follow-up fragment, whichever request produced it. The
		// restored-fragment lookup in initViewPager makes this the instance the pager shows.
		followFragment.onActivityResult(requestCode, resultCode, data);
	}

}
