/*
 * Downloads an image from a URL on a background thread and writes it as a JPEG into DCIM/Camera
 * under external storage. It then asks the media scanner to index the file and reports the outcome
 * in a toast. A progress dialog stays up until the Handler runs. Arguments reach the worker and
 * the Handler through static fields, so a second call before the first finishes replaces the
 * context, path and dialog the first one uses.
 */
package com.brirador.wygljava.fragment.signIn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class DonwloadSaveImg {

	/**
	 * 下载保存图片
	 */
	
	private static final String TAG = "PictureActivity";// 调试Tag
	private static String filePath;// 图片路径
	private static Bitmap mBitmap;// 保存图片
	private static Context context;
	private static ProgressDialog mSaveDialog = null;// 保存对话框
	private static String mSaveMessage = "失败";

	/**
	 * 下载图片
	 */
	public static void donwloadImg(Context context,String filePath){
		// The Runnable and the Handler read these static fields instead of taking parameters.
		DonwloadSaveImg.context=context;
		DonwloadSaveImg.filePath=filePath;
		
		mSaveDialog = ProgressDialog.show(DonwloadSaveImg.context, "保存图片", "图片正在保存中，请稍等...", true);
		new Thread(saveFileRunnable).start();
	}

	/** 保存文件到指定路径 */
	public static void saveFile(Bitmap bm) throws IOException {
		File dirs = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera");
		// 目录不存在就创建
		if (!dirs.exists())
			dirs.mkdirs();
		// 生成随机字符串
		String strJPEGName = UUID.randomUUID().toString() + ".jpg";

		// The file goes into DCIM/Camera under a random UUID name, so repeated saves never
		// overwrite each other; the directory check above creates DCIM/Camera when it is missing.
		File toDescFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + strJPEGName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(toDescFile));
		// JPEG at quality 80.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();

		// 更新相册，显示图册图片
		Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intentBc.setData(Uri.fromFile(toDescFile));
		// Uses the context stored by donwloadImg, so calling saveFile directly relies on
		// donwloadImg having run first.
		context.sendBroadcast(intentBc);
	}

	/** 保存图片 */
	private static Runnable saveFileRunnable = new Runnable() {
		public void run() {
			try {
				// If filePath is empty, the download is skipped and whatever mBitmap already holds
				// is saved.
				if (!TextUtils.isEmpty(filePath)) {
					// 获取网络图片
					InputStream is = new URL(filePath).openStream();

					//保存网络图片
					mBitmap = BitmapFactory.decodeStream(is);
					is.close();
				}
				saveFile(mBitmap);
				mSaveMessage = "图片保存成功！";
			} catch (IOException e) {
				mSaveMessage = "图片保存失败！";
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The message is sent after the try block whether or not saving succeeded, so the
			// dialog is dismissed in every case.
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};

	/** 显示Toast消息 */
	private static Handler messageHandler = new Handler() {
		// Runs on the Looper of the thread that created the Handler. The dialog is dismissed and
		// the toast shown there, not on the worker thread.
		@Override
		public void handleMessage(Message msg) {
			mSaveDialog.dismiss();
			Log.d(TAG, mSaveMessage);
			Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
		}

	};
	
}
