/*
 * Hosts two prepayment tabs, ChargePrePayCollectFragment and ChargePrePayTurnFragment, for an
 * owner and house held in a ChargeQueryE. If the Intent carries "ChargeQuery", the fragments are
 * built at once. Otherwise ChargeSearchByHouseTreeActivity opens first, and the fragments are
 * built only after it returns an owner, while a cancelled search closes this screen.
 * FragmentHelper swaps the content pane when a tab is selected, and the title bar's right button
 * opens ChargeQueryListPrePayActivity with the current query.
 */
package com.brirador.wygljava.activity.charge;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.helper.FragmentHelper;
import com.brirador.wygljava.fragment.charge.ChargePrePayCollectFragment;
import com.brirador.wygljava.fragment.charge.ChargePrePayTurnFragment;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 预收款界面
 */
public class ChargePrePayActivity extends ChargeBaseActivity {

	/**
	 * Request code for the owner search; onActivityResult matches it to build the fragments or
	 * close the screen.
	 */
	private final int GOTO_SEARCH = 1;

	private HomeTitleBar titleBar;
	private TabLayout tabLayout;
	private FrameLayout content;

	private FragmentHelper fragmentHelper;
	private List<Fragment> lstFragment;

	private ChargePrePayCollectFragment chargePrePayCollectFragment;
	private ChargePrePayTurnFragment chargePrePayTurnFragment;

	/**
	 * Starting tab from "PageIndex", defaulting to 0; it must be a valid tab index and a valid
	 * index into lstFragment, which holds two fragments.
	 */
	private int pageIndex;
	private ChargeQueryE chargeQuery;

	@Override
	protected int getContentView() {
		return R.layout.a_charge_pre_pay;
	}

	@Override
	protected void initView() {
		titleBar = (HomeTitleBar) findViewById(R.id.titleBar);
		titleBar.setCenterTitle("预收款");
		titleBar.setLeftBtnVisibleFH(View.VISIBLE);
		titleBar.setRightBtnBCText("缴款记录");
		titleBar.setRightBtnVisibleBC(View.VISIBLE);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		content = (FrameLayout) findViewById(R.id.content);

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		pageIndex = intent.getIntExtra("PageIndex", 0);
		chargeQuery = (ChargeQueryE) intent.getSerializableExtra("ChargeQuery");

		if (chargeQuery != null) {
			initFragment();
		} else {
			Intent intentSearch = new Intent(mActivity,
					ChargeSearchByHouseTreeActivity.class);
			startActivityForResult(intentSearch, GOTO_SEARCH);
		}
	}

	private void initFragment() {

		// Selecting here runs before fragmentHelper exists, so the listener's null check skips
		// changeFragment; FragmentHelper is given pageIndex directly to show the starting
		// fragment.
		tabLayout.getTabAt(pageIndex).select();// 选中传入的页签

		chargePrePayCollectFragment = new ChargePrePayCollectFragment();
		// Both fragments are given this activity before FragmentHelper receives them.
		chargePrePayCollectFragment.initActivity(this);

		chargePrePayTurnFragment = new ChargePrePayTurnFragment();
		chargePrePayTurnFragment.initActivity(this);

		lstFragment = new ArrayList<>();
		lstFragment.add(chargePrePayCollectFragment);
		lstFragment.add(chargePrePayTurnFragment);

		fragmentHelper = new FragmentHelper((FragmentActivity) this.mActivity, content, lstFragment,pageIndex);
	}

	@Override
	protected void initListener() {

		titleBar.setCommonTopbarLeftBtnListenerFH(new HomeTitleBar.CommonTopbarLeftBtnListenerFH() {

			@Override
			public void onAction() {

				onBackPressed();
			}
		});

		titleBar.setCommonTopbarRightBtnListenerBC(new HomeTitleBar.CommonTopbarRightBtnListenerBC() {

			@Override
			public void onAction() {

				Intent intent = new Intent(mActivity, ChargeQueryListPrePayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ChargeQuery", chargeQuery);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// The null check matters because a tab can be selected before initFragment has
				// run, for example while the owner search is still open.
				if (fragmentHelper != null) fragmentHelper.changeFragment(tabLayout.getSelectedTabPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	/**
	 * 返回事件监听
	 */
	@Override
	public void onBackPressed() {

		// Back is handed entirely to the collect fragment, and super.onBackPressed() is not
		// called, so the default finish does not happen here.
		chargePrePayCollectFragment.onBackPressed();
	}

	public ChargeQueryE getChargeQuery() {
		return chargeQuery;
	}

	public void setChargeQuery(ChargeQueryE chargeQuery) {
		this.chargeQuery = chargeQuery;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is first forwarded to the collect fragment's payUtils, whatever the request
		// code, once that fragment and its payUtils exist.
		if (chargePrePayCollectFragment != null && chargePrePayCollectFragment.payUtils != null)
			chargePrePayCollectFragment.payUtils.onActivityResult(requestCode, resultCode, data);

		// 选择业主回调
		if (requestCode == GOTO_SEARCH) {
			if (resultCode == RESULT_OK) {

				// If an ID extra is absent it falls back to 0, and a missing name extra comes back
				// as null.
				long CustomerID = data.getLongExtra("CustomerID", 0);
				String CustomerName = data.getStringExtra("CustomerName");
				long HouseID = data.getLongExtra("HouseID", 0);
				String HouseName = data.getStringExtra("HouseName");

				// chargeQuery is set before initFragment, so the new owner and house are in place
				// when the fragments are created.
				chargeQuery = new ChargeQueryE(CustomerID, CustomerName, HouseID, HouseName);
				initFragment();
			} else {
				// 未选中业主时,退出界面
				finish();
			}
		}
	}
}
