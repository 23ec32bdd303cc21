/*
 * Wraps the Baidu trace client as a process-wide singleton that queries the current position of
 * one tracked entity. Callers obtain the instance, call init once to build the client, the Trace
 * with its notification, the "track_conf" preferences and the real-time location request, and then
 * call getCurrentLocation. getInstance also renames the entity on every call and sends that name
 * to the service through updateEntity. All requests share one service ID. getCurrentLocation reads
 * trace and gather flags from "track_conf" to choose between a latest-point query and a real-time
 * location query.
 */
package com.brirador.wygljava.agent.util.trace;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.entity.UpdateEntityRequest;
import com.baidu.trace.api.entity.UpdateEntityResponse;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.ProcessOption;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.trace.TracingActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.agent.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TraceUtil {
	/**
	 * Source of request tags; it starts at 0, so the first tag handed out is 1.
	 */
	private AtomicInteger mSequenceGenerator = new AtomicInteger();

	// 实时定位请求
	private LocRequest locRequest = null;
	// 通知对象
	private Notification notification = null;
	private Context mContext = null;
	
	/**
	 * Stays null until init runs, and getCurrentLocation reads it without a null check, so init
	 * must come first.
	 */
	public SharedPreferences trackConf = null;
	public LBSTraceClient mClient = null;
	public Trace mTrace = null;
	// 鹰眼服务ID
	private long serviceId = 0L;
	/**
	 * Works as a marker: init swaps in the device IMEI only while the name still equals "myTrace".
	 */
	public String entityName = "myTrace";
	public boolean isRegisterReceiver = false;
	
	public boolean isTraceStarted = false;
	public boolean isGatherStarted= false;

	private static TraceUtil instance;

	/**
	 * Each call rebuilds the name as company ID, "_" and account, for example "12" and "ab" give
	 * "12_ab". A non-empty name set before init stops init from using the IMEI.
	 */
	public static TraceUtil getInstance(Context context) {
		if (null == instance) {
			instance = new TraceUtil(context);
		}
		String entityName = LocalStoreSingleton.getInstance().getCompanyID() + "_" + LocalStoreSingleton.getInstance().getUserAccount();
		String entityDesc = LocalStoreSingleton.getInstance().getUserName();
		instance.updateEntity(entityName, entityDesc);
		return instance;
	}
	
	public static TraceUtil getInstanceNotUpdateEntity(Context context) {
		if (null == instance) {
			instance = new TraceUtil(context);
		}
		return instance;
	}

	/**
	 * The application context is kept, so the static instance holds no reference to the caller's
	 * activity.
	 */
	private TraceUtil(Context context) {
		this.mContext = context.getApplicationContext();
	}

	/*
	 * 初始化参数
	 */
	public void init() {
		//每台手机的IMEI不同
		if ("myTrace".equals(entityName)) {
			entityName = Utils.getDeviceIMEI(mContext);
		}
		// 若为创建独立进程，则不初始化成员变量
		String uuid = TraceCommonUtil.getCurProcessName(mContext);
		// In the remote process it returns before any member is built, so mClient and trackConf
		// stay null there.
		if ("com.baidu.track:remote".equals(uuid))
			return;

		// 百度地图SDK初始化
		SDKInitializer.initialize(mContext);

		// 初始化轨迹服务相关参数
		initNotification();
		// 轨迹服务客户端
		mClient = new LBSTraceClient(mContext);
		mClient.setLocationMode(LocationMode.High_Accuracy);
		// 轨迹服务
		mTrace = new Trace(serviceId, entityName);
		// This uses the notification that initNotification built above, so that call has to come
		// first.
		mTrace.setNotification(notification);
		// SharedPreferences对象
		trackConf = mContext.getSharedPreferences("track_conf",
				Context.MODE_PRIVATE);
		// 实时定位请求
		locRequest = new LocRequest(serviceId);

		// 自定义的属性信息
		mClient.setOnCustomAttributeListener(new OnCustomAttributeListener() {
			@Override
			public Map<String, String> onTrackAttributeCallback(long locTime) {
				return null;
			}

			@Override
			public Map<String, String> onTrackAttributeCallback() {
				return new HashMap<String, String>();
			}
		});
		
		// 清除轨迹服务状态
		clearTraceStatus();
	}

	/*
	 * 修改实体
	 */
	public void updateEntity(String entityName, String entityDesc) {

		// An empty or null name is ignored, and the previous name stays.
		if (TextUtils.isEmpty(entityName)) {
			return;
		}

		this.entityName = entityName;

		if (null != mTrace) {
			mTrace.setEntityName(entityName);
		}

		UpdateEntityRequest request = new UpdateEntityRequest();
		request.setServiceId(serviceId);
		request.setEntityName(entityName);
		request.setEntityDesc(entityDesc);

		// Before init, mClient is null, so only the local name and the Trace are updated and no
		// request is sent.
		if (null != mClient) {
			mClient.updateEntity(request, new OnEntityListener() {
				@Override
				public void onUpdateEntityCallback(UpdateEntityResponse response) {
					super.onUpdateEntityCallback(response);
				}
			});
		}
	}

	/*
	 * 设置请求的额外信息
	 */
	public void setRequest(BaseRequest request) {
		request.setTag(getTag());
		request.setServiceId(serviceId);
	}

	/*
	 * 获取请求标识
	 */
	public int getTag() {
		// This counter is atomic, so concurrent callers never share a tag.
		return mSequenceGenerator.incrementAndGet();
	}

	/**
	 * 获取当前位置
	 */
	public void getCurrentLocation(OnEntityListener entityListener,
								   OnTrackListener trackListener) {
		// 网络正常且轨迹服务和采集均已开启时，查询最新轨迹点
		if (TraceNetUtil.isNetworkAvailable(mContext)
				&& trackConf.contains("is_trace_started")
				&& trackConf.contains("is_gather_started")) {
			boolean isTraceStarted = trackConf.getBoolean("is_trace_started",
					false);
			boolean isGatherStarted = trackConf.getBoolean("is_gather_started",
					false);
			// The latest point is queried only when both flags exist and are true. Because init
			// removes both keys, they must be written to "track_conf" again before this branch
			// runs.
			if (isTraceStarted && isGatherStarted) {
				// 请求标识
				LatestPointRequest request = new LatestPointRequest(getTag(),
						serviceId, entityName);

				ProcessOption processOption = new ProcessOption();
				 // 开启去噪
				processOption.setNeedDenoise(true);
				// 设置去噪质量等级
				processOption.setRadiusThreshold(100);

				request.setProcessOption(processOption);
				mClient.queryLatestPoint(request, trackListener);
				return;
			}
		}
		// 否则仅查询实时位置
		mClient.queryRealTimeLoc(locRequest, entityListener);
	}

	/**
	 * 删除轨迹服务状态数据
	 */
	private void clearTraceStatus() {
		// The preferences are only edited when at least one of the keys is present.
		if (trackConf.contains("is_trace_started")
				|| trackConf.contains("is_gather_started")) {
			SharedPreferences.Editor editor = trackConf.edit();
			editor.remove("is_trace_started");
			editor.remove("is_gather_started");
			editor.apply();
		}
	}

	private void initNotification() {

		Notification.Builder builder = new Notification.Builder(mContext);
		Intent notificationIntent = new Intent(mContext, TracingActivity.class);

		Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(),
				R.mipmap.ic_launcher);

		PendingIntent intent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);
		builder.setContentIntent(intent).setLargeIcon(btm)
				.setContentTitle("定位轨迹")
				.setSmallIcon(R.drawable.trace_icon_tracing).setContentText("服务正在运行...")
				.setWhen(System.currentTimeMillis());
		// Sound is the only default the notification keeps.
		notification = builder.getNotification();
		notification.defaults = Notification.DEFAULT_SOUND;
	}
}
