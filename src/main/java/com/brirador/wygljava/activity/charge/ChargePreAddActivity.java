/*
 * Shows ChargePreAddFragment as a pop-up panel and sends the top-up entries it collects back to
 * the caller. A caller opens it with startForResult, which also plays the pop-in animation.
 * btnCommit asks the fragment to commit, and the fragment reports back through
 * OnAddPrePayToServer. Tapping the dimmed background or the close icon finishes without setting a
 * result.
 */
package com.brirador.wygljava.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryE;
import com.brirador.wygljava.agent.data.entity.charge.ChargeQueryPrePayAddE;
import com.brirador.wygljava.fragment.charge.ChargePreAddFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 充值界面，启动方式
 */
public class ChargePreAddActivity extends ChargeBaseActivity {

	private ChargePreAddFragment chargePreAddFragment;
	private Button btnCommit;
	private View viewBackground;
	private ImageView imvClose;

	/**
	 * 静态方法，启动窗口
	 * @param activity 从哪个Activity启动
	 * @param requestCode Activity返回结果的请求码
	 * @param lstChargeQuery 查询条件列表
	 */
	public static void startForResult(final Activity activity,int requestCode,List<ChargeQueryE> lstChargeQuery){
		Intent intent = new Intent(activity, ChargePreAddActivity.class);
		Bundle bundle = new Bundle();
		// The list is cast to Serializable for the Bundle, so the caller's List implementation
		// must be serializable or the cast throws.
		bundle.putSerializable("ChargeQuery", (Serializable) lstChargeQuery);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.basic_pop_window_in, 0);
	}

	@Override
	protected int getContentView() {
		return R.layout.a_charge_pre_add;
	}

	@Override
	protected void initView() {
		setStatusBar(getResources().getColor(R.color.translucent));
		viewBackground = findViewById(R.id.viewBackground);
		imvClose = (ImageView) findViewById(R.id.imvClose);
		chargePreAddFragment = (ChargePreAddFragment) getSupportFragmentManager()
				.findFragmentById(R.id.chargePreAddFragment);
		btnCommit = (Button) findViewById(R.id.btnCommit);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

		viewBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doFinish();
			}
		});

		imvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doFinish();
			}
		});

		chargePreAddFragment.setOnActionListener(new ChargePreAddFragment.OnActionListener() {

			@Override
			public void OnAddPrePayToServer(List<ChargeQueryPrePayAddE> chargeQueryPrePayAdd) {

				//延时后返回充值数据
				showLoadingMessage();
				// The loading dialog stays up for 500 ms; after that it is dismissed and the
				// fragment's current getPrePay() value is returned under "ChargeQueryPrePayAdd"
				// with RESULT_OK.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						dialogDismiss();

						Intent data = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ChargeQueryPrePayAdd", chargePreAddFragment.getPrePay());
						data.putExtras(bundle);
						setResult(RESULT_OK, data);
						finish();
					}
				}, 500);
			}

			@Override
			public void OnBalanceChanged(double balance) {
			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				chargePreAddFragment.doCommit();
			}
		});
	}

	private void doFinish(){

		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// activity切换时退出动画
		overridePendingTransition(0, R.anim.basic_pop_window_out);
	}
}
