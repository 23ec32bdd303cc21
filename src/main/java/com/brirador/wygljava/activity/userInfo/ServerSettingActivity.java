/*
 * Lets the user view, edit, share and replace the server settings: a display name, a server
 * address and a wygl address. On creation the three fields are filled from stored values; on first
 * run a mask covers the form and every control except the scan button is disabled until Back fades
 * the mask out or the scanner returns. Save compares the formatted addresses with
 * LocalStoreSingleton's current ones and either switches servers after a confirmation and logout,
 * or just records a missing entry. The title bar button encodes the fields as a comma-joined QR
 * code, and a scan splits that same format back into the fields.
 */
package com.brirador.wygljava.activity.userInfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActionBarActivity;
import com.brirador.wygljava.agent.data.bean.system.B_SystemServer_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.ServerE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.BitmapUtils;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;
import com.brirador.wygljava.views.basic_views.popupMenu.PopupMenuWindow;
import com.soldatix.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class ServerSettingActivity extends BaseActionBarActivity implements PopupMenuWindow.PopupMenuWindowListener {
	private EditText txtName, txtServer, txtWyglServer;
	private Button btnScan, btnSelect, btnSave;
	private PopupMenuWindow popMenuWindow;

	/**
	 * Request codes that onActivityResult uses to tell a scanner result from a server-list result.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 10;
	private static final int SELECT_SERVER = 15;

	/**
	 * Holds the result of the last save or update; the switch branch treats Code > 0 as success,
	 * while the no-switch branch accepts Code >= 0.
	 */
	private ReturnCodeE rc = new ReturnCodeE();
	private B_SystemServer_Sql bllSystemServer;
	private List<ServerE> lstServer;

	/**
	 * Fades the first-run mask from opaque to invisible over 500 ms; the listener set in onResume
	 * does the cleanup when it ends.
	 */
	private AlphaAnimation animOut;
	private LinearLayout lnlServerSetting;
	private View lnlMask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_server_setting);

		bllSystemServer = B_SystemServer_Sql.getInstance(this);

		// initView must run first, because initData reads lnlMask, lnlServerSetting and the text
		// fields it looks up.
		initView();
		initData();
	}

	private void initView() {
		mTitleBar = ((HomeTitleBar) findViewById(R.id.user_server_title));
		mTitleBar.setCenterTitle("服务器设置");
		mTitleBar.setLeftBtnVisibleFH(View.VISIBLE);
		mTitleBar.setRightBtnVisibleXZ(View.VISIBLE);
		mTitleBar.setRightBtnTextXZ("二维码");

		txtName = (EditText) findViewById(R.id.txtName);
		txtServer = (EditText) findViewById(R.id.txtServer);
		txtWyglServer = (EditText) findViewById(R.id.txtWyglServer);

		btnScan = (Button) findViewById(R.id.btnScan);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSave = (Button) findViewById(R.id.btnSave);

		popMenuWindow = new PopupMenuWindow(this,  new ArrayList<String[]>(), this);

		lnlServerSetting = (LinearLayout) findViewById(R.id.lnlServerSetting);
		lnlMask = findViewById(R.id.lnlMask);

		animOut = new AlphaAnimation(1.0f, 0.0f);
		animOut.setDuration(500);
	}

	private void initData(){
		// On first run, leaf views under lnlServerSetting are disabled (btnScan excepted) while
		// the mask is shown.
		if(LocalStoreSingleton.getInstance().getIsFirstRun()){
			lnlMask.setVisibility(View.VISIBLE);
			traversalView(lnlServerSetting, false);
		}

		txtName.setText(Utils.getData(getApplicationContext(), "Server_ROOT_KEY"));
		// Only the server URL goes through ServerE.getFormatAddress before display; the name and
		// wygl address are shown as stored.
		txtServer.setText(ServerE.getFormatAddress(Utils.getData(getApplicationContext(), "ServerUrl")));
		txtWyglServer.setText(Utils.getData(getApplicationContext(), "Server_ROOT"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are attached in onResume, so each resume attaches fresh instances in place of
		// the earlier ones.
		mTitleBar.setCommonTopbarRightBtnListenerXZ(new HomeTitleBar.CommonTopbarRightBtnListenerXZ() {

			@Override
			public void onAction() {
				ServerE curServer = new ServerE(txtName.getText().toString(), txtServer.getText().toString(), txtWyglServer.getText().toString()).getFormat();

				// The payload "name,address,wygl" matches what onActivityResult splits; a comma
				// inside any field yields more than three parts and a scan of it is rejected.
				String qrStr = curServer.ServerName + "," + curServer.ServerAddress + "," + curServer.WyglAddress;

				showServerQrDialog(qrStr);
			}
		});

		btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ServerSettingActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});

		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toIntent = new Intent(ServerSettingActivity.this, ServerListActivity.class);
				startActivityForResult(toIntent, SELECT_SERVER);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A field holding only spaces counts as empty, so it blocks saving the same way an
				// empty field does.
				if(txtName.getText().toString().trim().isEmpty() || txtServer.getText().toString().trim().isEmpty() || txtWyglServer.getText().toString().trim().isEmpty()){
					toastShow("请填写完整服务器信息", Toast.LENGTH_SHORT);
					return;
				}

				saveServer();
			}
		});

		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the fade ends, the mask is hidden, controls are re-enabled and the
				// first-run flag is cleared, so later Back presses leave normally.
				lnlMask.setVisibility(View.GONE);
				traversalView(lnlServerSetting, true);

				LocalStoreSingleton.getInstance().storeIsFirstRun(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private ArrayList<String[]> getServerAll(){

		return new ArrayList<String[]>(){

			private static final long serialVersionUID = 1L;
			{
				ReturnCodeE rcx = new ReturnCodeE();
				lstServer = bllSystemServer.getAllByPackageName(getPackageName().toLowerCase(), rcx);
				for(int i = 0; i < lstServer.size(); i++){
					ServerE server = lstServer.get(i);
					if(ServerE.isEquals(LocalStoreSingleton.ServerUrl, server.ServerAddress))
						add(new String[]{server.ServerName + "(当前)"});
					else
						add(new String[]{server.ServerName});
				}
				add(new String[]{"取消"});
			}
		};
	}

	private void saveServer() {
		// Input is normalised with getFormat before any comparison, so the checks below use
		// formatted values.
		final ServerE serverE = new ServerE(txtName.getText().toString(), txtServer.getText().toString(), txtWyglServer.getText().toString()).getFormat();
		// A switch means either address differs from the current one; changing only the name takes
		// the else branch.
		if(!ServerE.isEquals(serverE.ServerAddress, LocalStoreSingleton.ServerUrl)
				|| !ServerE.isEquals(serverE.WyglAddress, LocalStoreSingleton.Server_ROOT)){//切换服务器
			showConfirmDialog("警告", "更换服务器将清空手机缓存数据，确认操作？", new OnDialogListener() {
				@Override
				public void confirm() {

					// Logout runs before the new server is stored, matching the warning that
					// switching clears cached data.
					logout(true);

					serverE.save();
					// An existing matching record is updated; otherwise a new one is inserted.
					if (bllSystemServer.getCount(serverE) > 0) {
						rc = bllSystemServer.update(serverE);
					} else {
						rc = bllSystemServer.save(serverE);
					}

					if (rc.Code > 0) {
						toastShow("保存成功", Toast.LENGTH_SHORT);
						setResult(RESULT_OK);
						finish();
					} else {
						toastShow("保存失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void cancel() {

				}
			});
		}else{//未切换服务器
			// Same addresses and already stored: nothing is written and the caller gets
			// RESULT_CANCELED.
			if (bllSystemServer.getCount(serverE) > 0) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				rc = bllSystemServer.save(serverE);

				if (rc.Code >= 0) {
					// Only the display name is stored locally here, since the addresses already
					// match the current ones.
					Utils.setData(getApplicationContext(), "Server_ROOT_KEY", serverE.ServerName);
					setResult(RESULT_CANCELED);
					finish();
				} else {
					toastShow("保存失败。原因：" + rc.Summary, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void sendClickListenerByBtnText(String btnText, int actionCode, int resultCode, int position) {
		toastShow(btnText, Toast.LENGTH_SHORT);

		//菜单
		if(actionCode == 10){
			for(int i = 0; i < lstServer.size(); i++) {
				ServerE serverItem = lstServer.get(i);
				// Matches on the exact server name and only fills the fields; the user still has
				// to press Save.
				if (btnText.equals(serverItem.ServerName)) {
					txtName.setText(serverItem.ServerName);
					txtServer.setText(serverItem.ServerAddress);
					txtWyglServer.setText(serverItem.WyglAddress);
					toastShow("选择成功，请点击保存", Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Recurses into nested groups and changes only leaf views; the ViewGroups themselves keep
	 * their enabled state.
	 */
	private void traversalView(ViewGroup viewG,boolean isEnabled){
		int childCount = viewG.getChildCount();
		for (int i=0;i<childCount;i++) {
			View childView =viewG.getChildAt(i);
			if(childView instanceof ViewGroup) {
				traversalView((ViewGroup)childView,isEnabled);
			} else {
				doView(childView,isEnabled);
			}
		}
	}

	/**
	 * 设置控件是否可用，扫描按钮除外
	 * @param childView
	 * @param isEnabled
	 */
	private void doView(View childView,boolean isEnabled){
		// The scan button stays enabled so a server can still be scanned while the first-run mask
		// is up.
		if(childView.getId() == R.id.btnScan){
			return;
		}

		childView.setEnabled(isEnabled);
	}

	private void showServerQrDialog(String qrStr){
		// 200 dp converted to pixels sizes both the QR bitmap and the ImageView that shows it, so
		// FIT_XY does no scaling.
		int badgeSize = Utils.dp2px(this, 200);
		Bitmap badgeBitmap = BitmapUtils.getBitmapFromQrCodeStr(qrStr, badgeSize);

		// If no bitmap is produced, no dialog is shown.
		if(badgeBitmap != null){
			LinearLayout badgeLayout = new LinearLayout(this);
			badgeLayout.setBackgroundResource(R.drawable.corner_bg);
			int paddingPix = Utils.dp2px(this, 20);
			badgeLayout.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);

			ImageView imgBadge = new ImageView(this);
			imgBadge.setScaleType(ImageView.ScaleType.FIT_XY);
			imgBadge.setImageBitmap(badgeBitmap);

			badgeLayout.addView(imgBadge, badgeSize, badgeSize);

			AlertDialog badgeDialog = new AlertDialog.Builder(this, R.style.MyDialogDefault).create();

			// The content view is set after show, because AlertDialog installs its own layout
			// while being shown and would replace a view set earlier.
			badgeDialog.show();
			badgeDialog.setContentView(badgeLayout);
		}
	}

	//#region 首次启动定义
	@Override
	public void onBackPressed() {
		// While first-run is still set, Back starts the fade-out instead of leaving; the animation
		// listener then clears the flag.
		if(LocalStoreSingleton.getInstance().getIsFirstRun()){
			lnlMask.startAnimation(animOut);
		}else{
			super.onBackPressed();
		}
	}
	//#endregion

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == SCANNIN_GREQUEST_CODE){
			// Returning from the scanner ends first-run mode whatever the scan result was.
			if(lnlMask.getVisibility()==View.VISIBLE)
			{
				lnlMask.setVisibility(View.GONE);
				traversalView(lnlServerSetting, true);

				LocalStoreSingleton.getInstance().storeIsFirstRun(false);
			}

			if(resultCode == 	RESULT_OK){
				String strResult = data.getStringExtra("result");

				String[] resultArr = strResult.split(",");
				if(resultArr.length != 3){
					toastShow("二维码信息不正确", Toast.LENGTH_SHORT);
					return;
				}else{
					txtName.setText(resultArr[0]);
					txtServer.setText(resultArr[1]);
					txtWyglServer.setText(resultArr[2]);
					toastShow("扫描成功，请点击保存", Toast.LENGTH_SHORT);
				}
			}
		}else if(requestCode == SELECT_SERVER){
			// A RESULT_OK from the server list is reported as saved and passed on to this screen's
			// caller.
			if(resultCode == RESULT_OK){
				toastShow("保存成功", Toast.LENGTH_SHORT);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
