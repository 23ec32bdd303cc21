/*
 * Turns attachment IDs into local files. getFileList asks the server for the file records behind
 * each ID through HttpTask's synchronous request, download streams one file into app storage, and
 * the private downloadByFileID ties them together on a new thread. That thread downloads every
 * file into a photo folder and, when save is set, records the saved paths with a PhotoE through
 * B_Photo_Sql. It then posts the results to the listeners, which are set once by the constructors
 * and may be null.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.common.SystemFileE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器附件: 按附件 ID 查文件列表 (9902), 下载到本地, 记入本地照片表, 然后在主线程回调 onSucc(本地文件名)。
 * 同步方法须在后台线程调用。
 */
public class FileTask {

	public interface OnSuccListener {
		void onSucc(List<String> fileNames);
	}

	public interface OnFailListener {
		void onFail(String message);
	}

	private Context context;
	private OnFailListener failListener;
	private HttpTask httpTask;
	private OnSuccListener listener;
	/**
	 * Bound to the main looper, so onFail and onSucc always run on the UI thread, whichever thread
	 * started the download.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public FileTask(Context context, HttpTask httpTask) {
		this.context = context;
		this.httpTask = httpTask;
	}

	public FileTask(Context context, HttpTask httpTask, OnSuccListener listener) {
		this(context, httpTask);
		this.listener = listener;
	}

	public FileTask(Context context, HttpTask httpTask, OnSuccListener listener, OnFailListener failListener) {
		this(context, httpTask, listener);
		this.failListener = failListener;
	}

	/** 附件 ID (可逗号分隔) 对应的服务器文件记录 */
	public List<SystemFileE> getFileList(String fileID) {
		List<SystemFileE> list = new ArrayList<SystemFileE>();
		// Null, empty or "0" means no attachment, and an empty list comes back without any
		// request.
		if (TextUtils.isEmpty(fileID) || "0".equals(fileID)) {
			return list;
		}
		// Each comma-separated part costs one blocking request; blank and "0" parts are skipped. A
		// part that isn't a number throws NumberFormatException from parseLong.
		for (String id : fileID.split(",")) {
			if (TextUtils.isEmpty(id.trim()) || "0".equals(id.trim())) continue;
			BaseResponseData res = httpTask.doSyncRequest(new B_Photo().getFiles(Long.parseLong(id.trim())));
			// A failed or empty response is skipped without notice, so missing files show only as
			// a shorter list. Each record is re-parsed through its JSON text into a SystemFileE.
			if (res != null && res.isSuccess() && res.Record != null) {
				for (Object o : res.Record) {
					list.add(JSON.parseObject(((JSONObject) o).toJSONString(), SystemFileE.class));
				}
			}
		}
		return list;
	}

	public List<SystemFileE> getFileList(long fileID) {
		return getFileList(String.valueOf(fileID));
	}

	/** 附件的服务器文件 ID, 逗号分隔 */
	public String getPhotoIDStr(String fileID) {
		StringBuilder sb = new StringBuilder();
		for (SystemFileE e : getFileList(fileID)) {
			// The separator goes only before the second and later IDs, so IDs 5 and 9 give "5,9"
			// and no files gives an empty string.
			sb.append(sb.length() > 0 ? "," : "").append(e.ID);
		}
		return sb.toString();
	}

	public String getPhotoIDStr(long fileID) {
		return getPhotoIDStr(String.valueOf(fileID));
	}

	/** 下载 url 到 dir/fileName: 成功时 Code 为 100、Summary 为本地路径, 失败时 Code 为 -1、Summary 为原因 */
	public ReturnCodeE download(String fileName, String url, String dir) {
		HttpURLConnection conn = null;
		try {
			File folder = new File(dir);
			// Creates any missing folders; an existing file with the same name is overwritten.
			if (!folder.exists()) folder.mkdirs();
			File file = new File(folder, fileName);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 s to connect and 30 s between reads; a timeout lands in the catch and
			// returns -1.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return new ReturnCodeE(100, file.getAbsolutePath());
		} catch (Exception e) {
			// String.valueOf turns a null message into the text null, so Summary is never null.
			return new ReturnCodeE(-1, String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * These overloads only fill in defaults: guid is null and save is true unless given.
	 */
	public void downloadByFileID(long clientID, String fileID, int fileKind) {
		downloadByFileID(clientID, null, fileID, fileKind, true);
	}

	public void downloadByFileID(long clientID, long fileID, int fileKind) {
		downloadByFileID(clientID, null, String.valueOf(fileID), fileKind, true);
	}

	/** save 为 false 时只下载并回调, 不记入本地照片表 */
	public void downloadByFileID(long clientID, String fileID, int fileKind, boolean save) {
		downloadByFileID(clientID, null, fileID, fileKind, save);
	}

	public void downloadByFileID(long clientID, long fileID, int fileKind, boolean save) {
		downloadByFileID(clientID, null, String.valueOf(fileID), fileKind, save);
	}

	public void downloadByFileID(long clientID, String guid, String fileID, int fileKind) {
		downloadByFileID(clientID, guid, fileID, fileKind, true);
	}

	public void downloadByFileID(long clientID, String guid, long fileID, int fileKind) {
		downloadByFileID(clientID, guid, String.valueOf(fileID), fileKind, true);
	}

	private void downloadByFileID(final long clientID, final String guid, final String fileID, final int fileKind, final boolean save) {
		// Each call starts its own thread, because getFileList and download block and must stay
		// off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> names = new ArrayList<String>();
				String dir = context.getFilesDir().getAbsolutePath() + "/photo";
				int failed = 0;
				for (SystemFileE f : getFileList(fileID)) {
					// Prefixing the server file ID keeps apart two attachments that share a
					// FileName; a missing name falls back to file.jpg.
					ReturnCodeE rc = download(f.ID + "_" + (f.FileName == null ? "file.jpg" : f.FileName), B_Photo.getDownloadUrl(f.ID), dir);
					if (rc.Code == 100) names.add(rc.Summary);
					else failed++;
				}
				// Failures don't stop the loop. onFail is posted before onSucc to the same
				// handler, so on the main thread onFail runs first.
				if (failed > 0 && failListener != null) {
					final int count = failed;
					handler.post(new Runnable() {
						@Override
						public void run() {
							failListener.onFail(count + "个附件下载失败");
						}
					});
				}
				// Runs even when some downloads failed or names is empty; the record links only
				// the files that succeeded. ClientTableID and ServerTableID both take clientID.
				if (save) {
					PhotoE p = new PhotoE();
					p.ClientTableID = clientID;
					p.ServerTableID = clientID;
					p.Guid = guid;
					p.FileKind = (short) fileKind;
					p.IsUpLoad = 1;
					new B_Photo_Sql(context).Save(p, names);
				}
				// Always posted, with only the successful paths, which may be an empty list.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) listener.onSucc(names);
					}
				});
			}
		}).start();
	}
}
