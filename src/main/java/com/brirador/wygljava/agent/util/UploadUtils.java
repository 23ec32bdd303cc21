/*
 * Lets an activity pick an image from the gallery or camera, optionally crop it, compress it and
 * upload it, then report the server's file and group ids through OnUploadListener. pick shows a
 * chooser dialog, and the chosen path flows through onPickFinish either to crop, which returns
 * through onActivityResult, or straight to compress, which dispatches on uploadType to the
 * multipart upload or the two-step head-image upload. The host activity must forward its
 * onActivityResult calls here, or capture and crop never finish. A list overload of upload sends
 * many paths on a pool thread and chains them into one group. The progress HUD and toast are
 * shared fields that are touched only inside runOnUiThread tasks.
 */
package com.brirador.wygljava.agent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.bean.system.B_FileDelete;
import com.brirador.wygljava.agent.data.bean.userInfo.B_UploadHead;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.FileTask;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.helper.ThreadPoolHelper;
import com.brirador.wygljava.agent.helper.UploadTask;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.MenuUtils;

import info.qualetro.simplehud.SimpleHUDDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;

public class UploadUtils {
	/**
	 * Upload modes given to the constructor. compress acts only on TYPE_JAVA_DEFAULT and
	 * TYPE_NET_HEAD, so with TYPE_JAVA_DEFAULT_MULTI it only compresses and returns the path,
	 * which the batch upload then sends itself.
	 */
	public final static int TYPE_JAVA_DEFAULT = 500;
	public final static int TYPE_JAVA_DEFAULT_MULTI = 499;
	public final static int TYPE_NET_HEAD = 498;

	private final static String TAG = "UploadUtils";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final static int CAPTURE = 1998;
	private final static int CROP = 1997;
	private Activity activity;
	private MediaTaker taker;
	/**
	 * Output target for crop, renamed with a fresh timestamp on every pick and read again when the
	 * CROP result arrives.
	 */
	private String fileName = "";
	private boolean isCrop = false;
	private int uploadType;
	private SimpleHUDDialog dialog;
	private Toast toast;
	private OnUploadListener listener;

	/**
	 * Callers pass different pairs here: single upload gives the response id and groupId, batch
	 * upload gives 0 and the final group id, head upload gives 0 and FileID, and an empty batch
	 * gives 0 and 0.
	 */
	public interface OnUploadListener {
		void success(long fileId, long groupId);
	}

	public UploadUtils(final Activity activity, int type) {
		this.activity = activity;
		this.uploadType = type;
		taker = new MediaTaker();
	}

	public void pick(boolean isSystem, boolean isCapture, boolean isCrop) {
		// With neither source enabled the dialog would have no buttons, so nothing is shown.
		if (!isSystem && !isCapture) {
			return;
		}
		this.isCrop = isCrop;
		fileName = Constants.CACHE_PIC + "/" + System.currentTimeMillis() + ".jpg";
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请选择");
		if (isSystem) {
			builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (activity != null) {
						// 图片选取
						taker.pickImage(activity, 1, new MediaTaker.OnImagePickListener() {
							@Override
							public void pickImageResult(ArrayList<ImageEntry> lstImages) {
								if(lstImages == null || lstImages.isEmpty()) {
									toastShow("选取失败");
								} else {
									onPickFinish(lstImages.get(0).path);
								}
							}
						});
					}
				}
			});
		}
		if (isCapture) {
			builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (activity != null) {
						// 图片拍摄
						taker.takeImage(activity, CAPTURE);
					}
				}
			});
		}
		builder.show();
	}

	/**
	 * Cancelled results are ignored without a message. The crop result carries no data, so the
	 * image is read from fileName, where crop told the cropper to write it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAPTURE) {
				if(data != null) {
					onPickFinish(taker.getFromTakePhoto(data));
				} else {
					toastShow("拍摄失败");
				}
			}
			else if (requestCode == CROP) {
				compress(fileName, true);
			}
		}
	}

	public void setOnUploadListener(OnUploadListener listener){
		this.listener = listener;
	}

	private void onPickFinish(String path) {
		if (isCrop) {
			crop(path);
		} else {
			compress(path, true);
		}
	}

	// input=>output 照片裁剪
	private void crop(String path) {
		if (activity == null) return;

		// Hands the image to the system crop activity, which writes the cropped image to fileName
		// and reports back with request code CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");//crop为裁剪动作
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");//设置要裁剪的图片
		intent.putExtra("crop", "true");
		// BRAND is upper-cased first so the brand match ignores case.
		String brand = Build.BRAND.toUpperCase();
		if(brand.contains("HUAWEI") || brand.contains("HONOR")) {
			//华为荣耀系列
			intent.putExtra("aspectX", 9998);
			intent.putExtra("aspectY", 9999);
		} else {
			//其他
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		// With return-data false and an output Uri, the cropped image goes to the file rather than
		// as a bitmap in the result intent.
		intent.putExtra("return-data", false);//return-data= true 时直接返回bitmap，可能会很占内 存
		intent.putExtra("output", Uri.fromFile(new File(fileName)));//将剪切的图片保存到目标Uri中
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
		activity.startActivityForResult(intent, CROP);//发送intent
	}

	//复制单个文件
	private void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
			}
		}
		catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the path that was (or would be) uploaded, or "" if image compression threw. A file
	 * counts as media, and is left uncompressed, when .amr, .mp3, .3gp or .mp4 occurs anywhere
	 * past index 0: for "a.mp4" lastIndexOf gives 1, so compression is skipped, while "a.jpg"
	 * gives -1 for all four, so it is compressed.
	 */
	private String compress(String path, boolean isShow) {
		if (isShow) {
			showLoadingMessage(0);
		}
		// 异步上传
		String fileName = path;
		if (fileName.lastIndexOf(".amr") <= 0 && fileName.lastIndexOf(".mp3") <= 0 && fileName.lastIndexOf(".3gp") <= 0
				&& fileName.lastIndexOf(".mp4") <= 0) {
			try
			{
				fileName = Utils.doImageCompression(path, 1000);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				dialogDismiss();
				toastShow("图片压缩失败");
				return "";
			}

		}
		// Any other uploadType only gets the compressed path back.
		if (uploadType == TYPE_JAVA_DEFAULT) {
			upload(fileName);
		} else if (uploadType == TYPE_NET_HEAD) {
			uploadHeadImg(fileName);
		}
		return fileName;
	}

	/**
	 * Posts the file and the current userId as a multipart form. The HUD is closed on every
	 * outcome, because both the existence check and each callback dismiss it.
	 */
	private void upload(final String path) {
		final File file = new File(path);
		if (!file.exists()) {
			dialogDismiss();
			toastShow("文件不存在");
			return;
		}
		String url = MenuUtils.GetJAVAUrl("ns-face-sys/rest/system/uploadFile");
		Log.d(TAG, url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		params.addBodyParameter("userId", LocalStoreSingleton.getInstance().getUserId() + "");

		UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					// Multiplies before dividing, on longs, so small fractions do not round to
					// zero: 512 of 2048 bytes gives 51200 / 2048 = 25%.
					showLoadingMessage((int) ((current * 100) / total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialogDismiss();
				try {
					Log.d(TAG, responseInfo.result);
					// The response is a JSON array; the first element's Response.Data object is
					// mapped by field name onto UploadResponseData. Only the code "0000" is
					// treated as success.
					UploadResponseData upData = JSON.parseObject(
							JSON.parseArray(responseInfo.result).getJSONObject(0).getJSONObject("Response").getJSONObject("Data").toJSONString(), UploadResponseData.class);
					if (upData != null) {
						if (upData.NWRespCode.equals("0000")) {
							toastShow("上传成功");
							if(listener != null) {
								listener.success(upData.id, upData.groupId);
							}
						}
						else {
							toastShow(upData.NWErrMsg);
						}
					}
					else {
						toastShow("响应数据为空");
					}
				} catch (Exception ex) {
					toastShow("响应数据解析失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialogDismiss();
				toastShow(msg);
				Log.d(TAG, msg);
			}
		});
	}

	/**
	 * 上传多个文件：本地路径压缩后上传；网络地址在新组时下载后重新上传，
	 * 已有组时仅处理带"&delete"标记的删除
	 */
	public void upload(final List<String> lstPath, final long fileId) {
		if (lstPath == null || lstPath.isEmpty()) {
			if(listener != null){
				listener.success(0, 0);
			}
		} else {
			final String uploadHost = MenuUtils.GetJAVAUrl("ns-face-sys/rest/system/uploadFile");
			Log.d(TAG, uploadHost);
			final HttpTask dataTask = new HttpTask(activity);
			final FileTask downloadTask = new FileTask(activity, dataTask);
			// A fileId of 0 means the files start a new group; any other value is the existing
			// group they belong to.
			final boolean isNewGroup = fileId == 0;
			// The loop uses blocking sendSync calls, so it runs on the pool thread. UI work goes
			// through the runOnUiThread helpers, and the listener is called on this pool thread.
			ThreadPoolHelper.getInstance().execute(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Starts as the given group and is replaced by each response's groupId, so
					// every later file is sent into the group the server returned. For a new group
					// the first request goes out with groupId 0.
					long groupId = fileId;
					for (int i = 0; i < lstPath.size(); i++) {
						// Progress counts finished files: with 3 paths it shows 0%, 33% and 66%.
						showLoadingMessage(i * 100 / lstPath.size());
						boolean containsDelete = lstPath.get(i).contains("&delete");
						try {
							String path;
							if (!lstPath.get(i).startsWith("http://") && !lstPath.get(i).startsWith("https://")) {
								// isShow is false so the batch's own progress message stays in
								// control of the HUD.
								path = compress(lstPath.get(i), false);
							} else if(isNewGroup) {
								if(containsDelete){
									// 新组无需删除
									continue;
								}
								// A remote image cannot be added to a new group directly, so it is
								// downloaded to the cache and re-uploaded like a local file.
								path = download(downloadTask, lstPath.get(i));
							} else {
								// 仅删除
								if(containsDelete) {
									// Remote images already belong to the existing group, so they
									// are skipped unless marked for deletion.
									delete(dataTask, lstPath.get(i));
								}
								continue;
							}

							RequestParams params = new RequestParams();
							params.addBodyParameter("file", new File(path));
							params.addBodyParameter("groupId", groupId + "");
							params.addBodyParameter("userId", LocalStoreSingleton.getInstance().getUserId() + "");

							String result = UploadTask.getHttpUtils()
									.sendSync(HttpRequest.HttpMethod.POST, uploadHost, params).readString();
							Log.d(TAG, result);
							UploadResponseData upData = JSON
									.parseObject(JSON.parseArray(result).getJSONObject(0).getJSONObject("Response")
											.getJSONObject("Data").toJSONString(), UploadResponseData.class);
							if (upData == null) {
								throw new Exception("响应数据为空");
							} else if (!"0000".equals(upData.NWRespCode)) {
								throw new Exception(upData.NWErrMsg);
							}
							groupId = upData.groupId;
						} catch (Exception e) {
							e.printStackTrace();
							toastShow(e.getMessage());
							dialogDismiss();
							return;
						}
					}
					dialogDismiss();
					// Only reached when every path has been handled, so groupId is the group
					// returned by the last upload, or the original fileId if nothing was uploaded.
					if(listener != null)listener.success(0,groupId);
				}
			});
		}
	}

	private void delete(HttpTask task, String url) throws Exception {
		Uri imgUri = Uri.parse(url);
		// The id comes from the imgID query parameter, so ".../x.jpg?imgID=42&delete" deletes 42.
		// A missing parameter makes Long.valueOf throw, which the batch loop reports as an error.
		long id = Long.valueOf(imgUri.getQueryParameter("imgID"));
		BaseRequestBean requestData = new BaseRequestBean();
		B_FileDelete delete = new B_FileDelete();
		requestData.t = delete;
		requestData.Data = delete.deleteFileByID(id);
		BaseResponseData response = task.doSyncRequest(requestData);
		if(!response.isSuccess()) {
			throw new Exception(response.NWErrMsg);
		}
	}

	private String download(FileTask task, String url) throws Exception {
		String directory = Constants.CACHE_PIC;
		// Every download overwrites the same uploadCache.jpg. This works because each file is
		// uploaded before the next loop step downloads again. Any code other than 100 is raised
		// with its Summary.
		ReturnCodeE code = task.download("uploadCache.jpg", url, directory);
		if(code.Code != 100) {
			throw new Exception(code.Summary);
		}
		return directory + "/uploadCache.jpg";
	}

	/**
	 * Two steps: an HttpTask request built from B_UploadHead returns a record with the target url
	 * and FileID, and only a callback whose httpURL equals "900901" then posts the raw file as the
	 * request body to that url. After a successful post the image is copied to Head_PIC/head.jpg.
	 */
	private void uploadHeadImg(final String path) {
		HttpTask task = new HttpTask(activity, new HttpTask.HttpTaskImplements() {
			@Override
			public void onHttpSuccess(BaseResponseData result, String httpURL) {
				if (httpURL.equals("900901")) {
					final File file = new File(path);
					if (!file.exists()) {
						dialogDismiss();
						toastShow("文件不存在");
						return;
					}
					// aHead is final so the inner upload callback can still read FileID after this
					// method has returned.
					final B_UploadHead aHead = (B_UploadHead) result.record;
					String url = aHead.getUrl();
					Log.d(TAG, url);
					RequestParams params = new RequestParams();
					params.setBodyEntity(new FileUploadEntity(file, "multipart/form-data"));
					UploadTask.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							if (isUploading) {
								showLoadingMessage((int) ((current * 100) / total));
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							copyFile(path, Constants.Head_PIC + "/head.jpg");
							dialogDismiss();
							toastShow("上传成功");
							if(listener != null)listener.success(0,aHead.FileID);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialogDismiss();
							toastShow(msg);
							Log.d(TAG, msg);
						}
					});
				}
			}

			@Override
			public void onHttpFailure(BaseResponseData result, String httpURL) {
				dialogDismiss();
				// A missing result or message falls back to a generic failure text.
				if (result == null || result.NWErrMsg == null) {
					toastShow("请求失败!~");
					return;
				}
				toastShow(result.NWErrMsg);
			}

			@Override
			public void onHttpFinish() {
				dialogDismiss();
			}
		});
		BaseRequestBean requestData = new BaseRequestBean();
		B_UploadHead upload = new B_UploadHead();
		requestData.t = upload;
		requestData.Data = upload.getUploadReqData();
		task.doRequest(requestData);
	}

	/**
	 * Safe to call from any thread. The HUD is created lazily and cannot be cancelled by the user,
	 * and the same dialog is reused so repeated calls only update its percentage text.
	 */
	public void showLoadingMessage(final int uploadProgress) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialog == null) {
						dialog = SimpleHUDDialog.createDialog(activity);
						dialog.setImage(activity, R.drawable.simplehud_spinner);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
					}
					dialog.setMessage("正在上传..." + uploadProgress + "%");
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			});
		}
	}

	public void dialogDismiss() {
		// Dialog is checked only in the posted task, since a show or dismiss may still be
		// queued.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 可能已被先前排队的关闭任务置空
					if (dialog == null) {
						return;
					}
					dialog.dismiss();
					// Clearing the field makes the next showLoadingMessage build a fresh dialog,
					// and turns any further queued dismiss into a no-op.
					dialog = null;
				}
			});
		}
	}

	/**
	 * One Toast is reused and its text replaced, so quick messages replace one another instead of
	 * queueing up.
	 */
	private void toastShow(final String msg) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (toast == null) {
						toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
					} else {
						toast.setText(msg);
					}
					toast.show();
				}
			});
		}
	}

	/**
	 * Filled by fastjson from the Data object by matching field names; keys that are absent keep
	 * their default of 0 or null.
	 */
	public static class UploadResponseData {
		public long id;
		public long groupId;
		public String NWErrMsg;
		public String NWRespCode;
	}
}
