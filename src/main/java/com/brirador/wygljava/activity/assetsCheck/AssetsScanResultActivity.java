/*
 * Shows the result of an asset scan as two swipeable pages, a detail fragment and a process
 * fragment, with text tabs above them and a cursor image that slides under the selected tab.
 * initView builds the pager and then positions the cursor, and initData copies the intent's "ID"
 * into a public static field. onResume makes each tab select its page, and on every page change it
 * recolors the tabs and animates the cursor from the previous page's slot to the new one.
 */
package com.brirador.wygljava.activity.assetsCheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.fragment.AssetsScanResult.AssetsDetailFragment;
import com.brirador.wygljava.fragment.AssetsScanResult.AssetsProcessFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;

//资产盘点 盘点扫码结果
public class AssetsScanResultActivity extends BaseActionBarActivity {
	/**
	 * Static, so it holds the "ID" of the most recently created instance, or 0 when the extra is
	 * absent.
	 */
	public static Long ID;

	private ViewPager viewPager;
	private ArrayList<Fragment> lstFragment;
	private ArrayList<TextView> lstTag;
	private ImageView imvCursor;
	private TextView txvDetail;
	private TextView txvProcess;
	private AssetsDetailFragment detailragment;
	private AssetsProcessFragment processFragment;

	private HomeTitleBar homeTitleBar;
	private int currentItem;
	private int offSet;
	private int bmWidth;
	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_assets_scan_result);

		initView();
		initData();
	}
	
	/**
	 * 实例化控件
	 */
	private void initView() {
		homeTitleBar = (HomeTitleBar) findViewById(R.id.title_lay);
		homeTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		homeTitleBar.setCenterTitle("资产信息");

		txvDetail = (TextView) findViewById(R.id.txvDetail);
		txvProcess = (TextView) findViewById(R.id.txvProcess);
		imvCursor = (ImageView) findViewById(R.id.imvCursor);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		initViewPager();
		// Depends on lstFragment, which initViewPager has just filled.
		initCursor(lstFragment.size());
	}

	private void initData(){
		ID = getIntent().getLongExtra("ID", 0);
	}
	
	/**
	 * 初始化光标的位置
	 * 
	 * @param fragmemtTotal 页面数量
	 */
	private void initCursor(int fragmemtTotal) {
		bmWidth = imvCursor.getLayoutParams().width;
		// Splits the leftover width evenly on both sides of each cursor slot. For example, a 1080
		// px screen, a 100 px cursor and 2 pages give (1080 - 200) / 4 = 220, which centers the
		// cursor under the first tab.
		offSet = (getResources().getDisplayMetrics().widthPixels - bmWidth
				* fragmemtTotal)
				/ (fragmemtTotal * 2);
		imvCursor.setTranslationX(offSet);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// 初始化选项卡组件数组
		lstTag = new ArrayList<>();
		lstTag.add(txvDetail);
		lstTag.add(txvProcess);
		lstFragment = new ArrayList<Fragment>();
		detailragment = new AssetsDetailFragment();
		processFragment = new AssetsProcessFragment();
		lstFragment.add(detailragment);
		lstFragment.add(processFragment);
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), lstFragment));
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		txvDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		txvProcess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// 改变文字颜色
				for (int i = 0; i < lstTag.size(); i++) {
					if (i == position) {
						lstTag.get(i).setTextColor(
								getResources().getColor(R.color.MainColor));
					} else {
						lstTag.get(i)
								.setTextColor(
										getResources()
												.getColor(
														R.color.text_common_common_color));
					}
				}
				// 设置动画
				animation = new TranslateAnimation((offSet * 2 + bmWidth)
						* currentItem, (offSet * 2 + bmWidth) * position, 0, 0);
				// Updated after the animation is built, so the next page change starts from this
				// page.
				currentItem = position;
				animation.setDuration(150);
				// Keeps the cursor at the end position after the animation ends.
				animation.setFillAfter(true);
				imvCursor.startAnimation(animation);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ViewPager适配器
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Returns the prebuilt fragment instances in list order. Index 0 is the details page and
		 * index 1 is the process page, matching the tab click handlers.
		 */
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> list) {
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
