/*
 * Fetches the parameter dictionary for one parameter type. The request map is built on the
 * caller's thread, then sent with HttpTask's blocking call on the shared thread pool. The parsed
 * list is posted back to the main thread. The listener gets an empty list when the response is
 * missing, unsuccessful or has no Record.
 */
package com.brirador.wygljava.agent.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.ParamDicE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按参数类型ID 取参数字典, 在后台线程同步请求, 结果回到主线程
 */
public class ParamDicTask {
	private final Context context;
	private final HttpTask httpTask;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnReceiveDataListener {
		void onReceive(List<ParamDicE> lst);
	}

	/** 参数字典查询 */
	static class ParamDicBean extends BBase {
		HashMap<String, String> getParamList(String paramTypeId) {
			APICode = "9904";
			HashMap<String, String> data = super.getReqData();
			data.put("ParamTypeID", paramTypeId);
			return data;
		}
	}

	public ParamDicTask(Context context, HttpTask httpTask) {
		this.context = context;
		this.httpTask = httpTask;
	}

	public void getParamList(String paramTypeId, OnReceiveDataListener listener) {
		getParamList(paramTypeId, listener, true);
	}

	/**
	 * @param showError false 时请求失败也不提示, 都以空列表回调
	 */
	public void getParamList(final String paramTypeId, final OnReceiveDataListener listener, final boolean showError) {
		final ParamDicBean bean = new ParamDicBean();
		final BaseRequestBean<ParamDicBean> request = new BaseRequestBean<>();
		request.t = bean;
		// Data is filled on the calling thread; only the network call and the JSON parsing happen
		// in the background.
		request.Data = bean.getParamList(paramTypeId);
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The list starts empty, so a failed response still reaches the listener as a list
				// of size 0 rather than null.
				final List<ParamDicE> result = new ArrayList<>();
				BaseResponseData response = httpTask.doSyncRequest(request);
				if (response != null && response.isSuccess() && response.Record != null) {
					result.addAll(JSON.parseArray(response.Record.toString(), ParamDicE.class));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The result is dropped when the context is an activity that is finishing
						// by the time the post runs, so the listener never touches a closing
						// screen; other contexts always get the callback.
						if (context instanceof Activity && ((Activity) context).isFinishing()) {
							return;
						}
						if (listener != null) {
							listener.onReceive(result);
						}
					}
				});
			}
		});
	}
}
