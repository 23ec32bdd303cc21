/*
 * Shows how much disk space the photo folder under Constants.PARENT_PATH takes and lets the user
 * empty it. A background thread sums the folder size recursively and posts the total to the
 * handler, which formats it into tv_all. Clearing deletes on another thread and posts DELPIC back,
 * so the dialog and the label change on the UI thread. isSearchOver keeps the clear button from
 * acting until the size scan has posted its result.
 */
package com.brirador.wygljava.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.BaseActivity;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.views.basic_views.HomeTitleBar;

import java.io.File;

/**
 * 缓存管理
 */
public class CacheManageActivity extends BaseActivity {

	@Bind(R.id.my_cache_title)
	HomeTitleBar my_cache_title;
	@Bind(R.id.lylt_pic)
	LinearLayout lylt_pic;
	@Bind(R.id.tv_all)
	TextView tv_all;

	private final int PIC = 1;
	private final int DELPIC = 2;

	/**
	 * Set only after the size scan posts its result without throwing; until then a click on the
	 * photo row only shows a toast.
	 */
	private boolean isSearchOver = false;

	/**
	 * Runs on the thread that created the activity, so the worker threads never touch views
	 * directly. PIC adds the byte count in msg.obj to all and shows it in megabytes; for example,
	 * 5,242,880 bytes gives 5,242,880 / 1,048,576 = "5.00M".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PIC:
				all += (long) msg.obj;

				Log.d("OMG", "" + all);

				tv_all.setText(String.format("%.2fM", all / (1024.0 * 1024)));
				break;
			case DELPIC:
				dialogDismiss();
				showInfoMessage("已成功清除缓存..");
				tv_all.setText("0M");
				break;
			default:
				break;
			}

		}
	};

	private float all = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_cachemanage);
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		my_cache_title.setCenterTitle("缓存管理");
		my_cache_title.setLeftBtnVisibleFH(View.VISIBLE);
		final File fileDir = new File(Constants.PARENT_PATH + "BriraDor/TakePhoto/");// 拍照文件
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message message = new Message();
					message.what = PIC;
					message.obj = getFolderSize(fileDir);
					handler.sendMessage(message);
					isSearchOver = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}



	/**
	 * 获取文件夹大小
	 */
	private long getFolderSize(File file) throws Exception {
		long size = 0;
		// listFiles returns null when the path is missing, is not a directory or cannot be read,
		// so such a folder counts as 0 bytes.
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return size;
		}
		for (int i = 0; i < fileList.length; i++) {
			// Subfolders are summed by recursion, so a folder holding a 2 KB file and a subfolder
			// with a 3 KB file totals 5 KB.
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);

			} else {
				size = size + fileList[i].length();

			}
		}
		return size;
	}

	@Override
	protected void onResume() {
		super.onResume();
		lylt_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isSearchOver) {
					toastShow("正在计算照片所占空间大小，请稍后再试..",Toast.LENGTH_SHORT);
					return;
				}
				showConfirmDialog("提示", "你将清空缓存中的照片？", "确认", "取消", false, new OnDialogListener() {
					@Override
					public void confirm() {
						clearCache();

					}

					@Override
					public void cancel() {

					}
				});

			}
		});

	}

	/**
	 * 清缓存
	 */
	private void clearCache() {
		showLoadingMessage();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PublicFunction.deleteFolderFile(Constants.PARENT_PATH + "BriraDor/TakePhoto/", false);

					Message message = new Message();
					message.what = DELPIC;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					dialogDismiss();
				}
			}
		}).start();
	}

}
