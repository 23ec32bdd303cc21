/*
 * Sends API requests to the server as AES-encrypted JSON over HTTP POST, either asynchronously
 * with outcomes delivered to an HttpTaskImplements listener, or synchronously with a
 * BaseResponseData returned. Each request wraps the bean's Data in a BaseReq whose head carries
 * the APICode, serializes it with fastjson, encrypts it with the server key and posts it to a URL
 * chosen from the API code and package type. Both paths decrypt and parse the reply in
 * parseResponse, which patches some payloads and turns each returned Record into an instance of
 * the request bean's class. Successful async replies whose code is in lstAppCodeForSaveRes are
 * also stored through doSave, and error toasts reuse one Toast.
 */
package com.brirador.wygljava.agent.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.brirador.wygljava.agent.Factory.ITask;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.data.entity.system.ResponseDataE;
import com.brirador.wygljava.agent.util.PublicFunction;
import com.brirador.wygljava.application.Constants;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.application.MenuUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http请求管理
 * */
public class HttpTask implements ITask {
	private static final String TAG = "HttpTask";
	private Context context;
	/**
	 * Kept after the first toast so later messages replace its text instead of stacking new
	 * toasts.
	 */
	private Toast toast = null;
	/**
	 * Compared against the NWCode of the request head; it starts empty, so no response is saved
	 * until codes are added.
	 */
	public List<String> lstAppCodeForSaveRes = new ArrayList<String>();
	/**
	 * Every path of doRequest calls this listener, so doRequest needs the two-argument
	 * constructor; the one-argument constructor leaves it null.
	 */
	private HttpTaskImplements httpTaskImplements;
	// Each request of either client gets its own context: a client's shared one holds the
	// connection of whichever request ran last, so requests sent at once could fail with
	// "Connection has been shut down".
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// The httpContext argument is ignored and a fresh BasicHttpContext is passed instead.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
		}
	};

	private SyncHttpClient syncHttpClient = new SyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// Same per-request context replacement as the async client above.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
		}
	};

	public HttpTask(Context context, HttpTaskImplements httpTaskImplements) {
		this.context = context;
		this.httpTaskImplements = httpTaskImplements;
	}
	
	/**
	 * Without a listener this instance fits doSyncRequest, doSave and toasts, but not doRequest.
	 */
	public HttpTask(Context context) {
		this.context = context;
	}

	/**
	 * 获取异步HTTP实体,并设置超时时间与SSL证书
	 * 
	 * @return AsyncHttpClient实体
	 */
	public AsyncHttpClient getAsyncHttpClient() {
		// The timeouts are reapplied on every call, so the shared client always carries the
		// current Constants values.
		asyncHttpClient.setConnectTimeout(Constants.HTTP_CONNECT_OUT_TIME);
		asyncHttpClient.setResponseTimeout(Constants.HTTP_OUT_TIME);
		// Only the async client gets the default Apache SSL socket factory here; the sync client
		// keeps its own setting.
		asyncHttpClient.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		return asyncHttpClient;
	}

	public SyncHttpClient getSyncHttpClient() {
		syncHttpClient.setConnectTimeout(Constants.HTTP_CONNECT_OUT_TIME);
		syncHttpClient.setResponseTimeout(Constants.HTTP_OUT_TIME);
		return syncHttpClient;
	}

	/**
	 * 异步任务请求
	 * 
	 * @param requestObject
	 * @param showErrMsg
	 */
	public void doRequest(final BaseRequestBean<?> requestObject, final boolean showErrMsg) {
		try {
			// requestObject.t must be a BBase: its APICode names the API, and its runtime class is
			// the type each response record is parsed into.
			final BBase t = (BBase) requestObject.t;
			// 递交的基础数据结构
			final BaseReq req = new BaseReq();
			req.Request = new BaseRequest();
			req.Request.Head = new BaseReqHead(t.APICode);
			// 智城渠道化
			if (HDZCUtils.isZc()) req.Request.Head.ModuleID = "NSH";
			else if("2011".equals(t.APICode)) req.Request.Head.ModuleID = "";

			req.Request.Data = requestObject.Data;
			// appCode is read back from the head's NWCode; it selects the URL, the code-specific
			// handling below and is passed to every listener callback.
			final String appCode = req.Request.Head.NWCode;
			// When offline, failure is reported only if showErrMsg is set, but onHttpFinish always
			// fires, as it does after a real request.
			if (!PublicFunction.IsNetworkEnabled(context)) {
				BaseResponseData responseData = new BaseResponseData<>("当前网络不可用,请检查您的网络设置(" + t.APICode+")");
				if (showErrMsg) {
					httpTaskImplements.onHttpFailure(responseData, appCode);
				}
				httpTaskImplements.onHttpFinish();
				return;
			}
			// Dates are written with millisecond precision; the sync path uses plain toJSONString
			// and so fastjson's default date output.
			String jsonString = JSON.toJSONStringWithDateFormat(req, "yyyy-MM-dd HH:mm:ss.SSS", SerializerFeature.WriteDateUseDateFormat);
			LogUtils.d("initRequest jsonString=== " + jsonString);

			// The body is the encrypted string even though the content type says JSON; the key
			// comes from LocalStoreSingleton.
			String postRequestBean = AESHelper.encrypt(jsonString, LocalStoreSingleton.getServerKey());
			StringEntity entity = new StringEntity(postRequestBean);
			// The handler first runs parseResponse on the raw body, then onSuccess or onFailure
			// with the parsed object, then onFinish.
			getAsyncHttpClient().post(context, getServerUrl(appCode,context), entity, "application/json",
					new BaseJsonHttpResponseHandler<BaseResponseData>() {
						// normal execution
						@Override
						public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponseData responseData) {
							Log.d(TAG, "onSuccess 1===================================responseData=" + responseData);
							// A null parsed result is passed to onHttpFailure as null data.
							if (responseData == null) {
								httpTaskImplements.onHttpFailure(responseData, appCode);
								return;
							}
							// 返回结果中不包含TypeID字段,从请求参数中带回
							if (appCode.equals("12038")) {
								// For 12038 the request Data must be a HashMap whose TypeID is a
								// String; it is copied into tempParams so the listener can read it
								// back.
								HashMap<String, Object> requestData = (HashMap<String, Object>) requestObject.Data;
								responseData.tempParams = (String)requestData.get("TypeID");
							}
							if (!responseData.isSuccess()) {
								//成功但是返回数据为空.在后续处理中进行状态判断
								if (responseData.NWRespCode.equals("-1") && responseData.NWErrMsg.equals("数据为空")) {
									httpTaskImplements.onHttpSuccess(responseData, appCode);
									return;
								}
								httpTaskImplements.onHttpFailure(responseData, appCode);
								return;
							}

							// The listener is told before saving, and any exception from
							// decrypting or saving is swallowed, so saving never changes the
							// reported outcome.
							httpTaskImplements.onHttpSuccess(responseData, appCode);

							if (lstAppCodeForSaveRes.contains(appCode)) {
								try {
									// rawJsonData is still the encrypted body, so it is decrypted
									// again; the stored text lacks the 12026 and 100000 rewrites
									// done in parseResponse.
									String retJsonSting = AESHelper.decrypt(rawJsonData, LocalStoreSingleton.getServerKey());
									// Saved under the bean's APICode rather than appCode.
									doSave(retJsonSting, ((BBase)requestObject.t).APICode);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// 失败运行
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorRawJsonData, BaseResponseData errorResponseData) {
							Log.d(TAG, "onFailure 2===============================statusCode=" + statusCode);
							Log.d(TAG, "onFailure 2===============================headers=" + headers);
							Log.d(TAG, "onFailure 2===============================throwable=" + throwable.getMessage());
							Log.d(TAG, "onFailure 2===============================errorRawJsonData=" + errorRawJsonData);
							Log.d(TAG, "onFailure 2===============================errorResponseData=" + errorResponseData);
							// Status 0 means no HTTP reply arrived; these branches only toast
							// (when showErrMsg) and return, so the listener sees just
							// onHttpFinish. The host check must precede the plain status-0 branch.
							if (statusCode == 0 && throwable != null && throwable.getMessage() != null && throwable.getMessage().contains("UnknownHostException")) {
								if (showErrMsg) {
									toastShow("网络异常,请检查您的网络设置",Toast.LENGTH_SHORT);
								}
								return;
							} else if (statusCode == 0) {
								if (showErrMsg) {
									toastShow("连接超时,请稍候重试",Toast.LENGTH_SHORT);
								}
								return;
							} else if ((throwable != null  && throwable.getMessage() != null && throwable.getMessage().startsWith("<html>")) || statusCode == 500) {
								if (showErrMsg) {
									toastShow("亲,我们的服务器正在升级喔~",Toast.LENGTH_SHORT);
								}
								return;
							} else if ((throwable != null  && throwable.getMessage() != null && (throwable.getMessage().contains("Error") || throwable.getMessage().contains("error") ))) {
								if (showErrMsg) {
									toastShow("出现系统异常",Toast.LENGTH_SHORT);
								}
								return;
							}
							// Remaining failures reach the listener; errorResponseData is null
							// unless isPackagePH, because parseResponse returns null for failures
							// otherwise.
							httpTaskImplements.onHttpFailure(errorResponseData, appCode);
						}

						// 结束
						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success and failure alike, so every posted request ends
							// with exactly one onHttpFinish.
							httpTaskImplements.onHttpFinish();
							Log.d(TAG, "onFinish 4================================");
						}

						// 自定义返回结果
						@Override
						protected BaseResponseData parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
							Log.d(TAG, "parseResponse 3===rawJsonData===" + rawJsonData + "&&&isFailure=" + isFailure);
							// Failure bodies are decrypted and parsed only when isPackagePH is
							// true.
							if (isFailure && !GlobalApplication.getInstance().isPackagePH(context)) {
								return null;
							}
							String retJsonString = "";
							retJsonString = AESHelper.decrypt(rawJsonData, LocalStoreSingleton.getServerKey());
							// Empties the first array: for {"a":[1,2],"b":3}, temp[0] is {"a": and
							// temp1[1] is ,"b":3}, giving {"a":[],"b":3}. Only temp[0] and
							// temp1[1] are kept.
							if((appCode.equals("12026") || appCode.equals("12043")) && !retJsonString.contains("[]")){
								String [] temp = retJsonString.split("\\[");
								String [] temp1  = temp[1].split("]");
								retJsonString=temp[0]+"[]"+temp1[1];
							}
							if (appCode.equals("100000") || appCode.equals("3050016")) {
								// Unwraps arrays and objects sent as JSON strings: "x":"{\"a\":1}"
								// loses the quotes around the braces, then every backslash is
								// removed, giving "x":{"a":1}.
								retJsonString =retJsonString.replaceAll("\"\\[", "\\[").replaceAll("\\]\"", "\\]").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}").replaceAll("\\\\", "") ;
							}
							LogUtils.d("parseResponse retJsonString===" + retJsonString);
							BaseRes baseRes = JSON.parseObject(retJsonString, BaseRes.class);
							Log.d(TAG, "parseResponse baseRes===" + baseRes);
							// Non-success data is returned as parsed, with records and record left
							// unset.
							if (!baseRes.Response.Data.isSuccess()) {
								return baseRes.Response.Data;
							} else {
								// 获取ExID
								if (appCode.equalsIgnoreCase("1") || appCode.equalsIgnoreCase("4")) {
									// Only replies to codes "1" and "4" update the stored ExID
									// from the response head.
									LocalStoreSingleton.getInstance().updateExtID(baseRes.Response.Head.NWExID);
								}
								
								//解析返回结果
								List<Object> tList = new ArrayList<Object>(1000);
								if (baseRes.Response.Data.Record != null) {
									for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
										// Each record is re-serialized and parsed into the request
										// bean's own class, so the bean type doubles as the row
										// type.
										tList.add(JSON.parseObject(baseRes.Response.Data.Record.get(i).toJSONString(),
												requestObject.t.getClass()));
									}
								}
								baseRes.Response.Data.records = tList;
								if (tList.size() > 0) {
									// record holds the first row for single-result callers and
									// stays unset when no rows came back.
									baseRes.Response.Data.record = tList.get(0);
								}

								return baseRes.Response.Data;		
							}
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Setup errors such as encoding, serialization or encryption end with onHttpFinish
			// only, with no failure callback.
			httpTaskImplements.onHttpFinish();
		} catch (Exception e) {
			e.printStackTrace();
			httpTaskImplements.onHttpFinish();
		}
	}

	@Override
	public void doRequest(BaseRequestBean<?> requestObject) {
		// Error messages are shown by default.
		doRequest(requestObject, true);
	}

	/**
	 * 同步任务请求
	 * 
	 * @param requestObject
	 */
	public BaseResponseData doSyncRequest(final BaseRequestBean<?> requestObject) {
		// The one-element array lets the anonymous handler replace the result; its default is a
		// fresh BaseResponseData.
		final BaseResponseData[] syncResponseData = new BaseResponseData[] { new BaseResponseData() };
		try {
			// 递交的基础数据结构
			final BBase t = (BBase) requestObject.t;
			final BaseReq req = new BaseReq();
			req.Request = new BaseRequest();
			// Unlike doRequest, no ModuleID adjustment is made here.
			req.Request.Head = new BaseReqHead(t.APICode);
			req.Request.Data = requestObject.Data;
			final String appCode = req.Request.Head.NWCode;

			// Offline returns at once with code "-9010" and sends nothing.
			if (!PublicFunction.IsNetworkEnabled(context)) {
				syncResponseData[0].NWErrMsg = "当前网络不可用,请检查您的网络设置";
				syncResponseData[0].NWRespCode="-9010";
				return syncResponseData[0];
			}
			
			String jsonString = JSON.toJSONString(req);
			Log.d(TAG, "initRequest jsonString===" + jsonString);

			String postRequestBean = AESHelper.encrypt(jsonString, LocalStoreSingleton.getServerKey());
			StringEntity entity = new StringEntity(postRequestBean);
			// The sync client runs the request and its callbacks on the calling thread, so
			// syncResponseData[0] already holds the outcome when post returns.
			getSyncHttpClient().post(context, getServerUrl(appCode,context), entity, "application/json",
					new BaseJsonHttpResponseHandler<BaseResponseData>() {
						// normal execution
						@Override
						public void onSuccess(int statusCode, Header[] headers, String rawJsonData, BaseResponseData responseData) {
							// Each locally detected failure gets its own negative code: "-9020"
							// here, "-9030" to "-9033" in onFailure, "-9040" and "-9041" for setup
							// errors.
							if (responseData == null) {
								syncResponseData[0].NWErrMsg = "数据为空";
								syncResponseData[0].NWRespCode="-9020";
								return;
							}
							Log.d(TAG, "onSuccess 1===================================responseData=" + responseData);
							syncResponseData[0] = responseData;
						}

						// 失败运行
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorRawJsonData, BaseResponseData errorResponseData) {
							Log.d(TAG, "onFailure 2===============================statusCode=" + statusCode);
							Log.d(TAG, "onFailure 2===============================headers=" + headers);
							Log.d(TAG, "onFailure 2===============================throwable=" + throwable.getMessage());
							Log.d(TAG, "onFailure 2===============================errorRawJsonData=" + errorRawJsonData);
							Log.d(TAG, "onFailure 2===============================errorResponseData=" + errorResponseData);
							if (statusCode == 0 && throwable != null && throwable.getMessage() != null &&  throwable.getMessage().contains("UnknownHostException")) {
								syncResponseData[0].NWErrMsg = "网络异常,请检查您的网络设置";
								syncResponseData[0].NWRespCode="-9030";
								return;
							} else if (statusCode == 0) {
								syncResponseData[0].NWErrMsg = "连接超时,请稍候重试";
								syncResponseData[0].NWRespCode="-9031";
								return;
							} else if (throwable != null && ((throwable.getMessage() != null && throwable.getMessage().startsWith("<html>")) || statusCode == 500)) {
								syncResponseData[0].NWErrMsg = "亲,我们的服务器增正在升级喔~";
								syncResponseData[0].NWRespCode="-9032";
								return;
							} else if (throwable != null && throwable.getMessage() != null && (throwable.getMessage().contains("Error") || throwable.getMessage().contains("error"))) {
								syncResponseData[0].NWErrMsg = "出现系统异常";
								syncResponseData[0].NWRespCode="-9033";
								return;
							}
							// Otherwise the parsed error body is returned, which is null unless
							// isPackagePH.
							syncResponseData[0] = errorResponseData;
						}

						// 结束
						@Override
						public void onFinish() {
							super.onFinish();
							Log.d(TAG, "onFinish 4================================");
						}

						// 自定义返回结果
						@Override
						protected BaseResponseData parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
							Log.d(TAG, "parseResponse 3===rawJsonData===" + rawJsonData + "&&&isFailure=" + isFailure);
							// Same decryption, 12026/12043 rewrite, ExID update and record
							// conversion as in doRequest, but without the 100000/3050016
							// unwrapping.
							if (isFailure && !GlobalApplication.getInstance().isPackagePH(context)) {
								return null;
							}
							String retJsonString = AESHelper.decrypt(rawJsonData, LocalStoreSingleton.getServerKey());
							if((appCode.equals("12026") || appCode.equals("12043")) && !retJsonString.contains("[]")){
								String [] temp = retJsonString.split("\\[");
								String [] temp1  = temp[1].split("]");
								retJsonString=temp[0]+"[]"+temp1[1];
							}
							Log.d(TAG, "parseResponse retJsonString===" + retJsonString);
							BaseRes baseRes = null;
							// 解析json串到对象
							baseRes = JSON.parseObject(retJsonString, BaseRes.class);
							Log.d(TAG, "parseResponse baseRes===" + baseRes);
							if (!baseRes.Response.Data.isSuccess()) {
								return baseRes.Response.Data;
							} else {
								// 获取ExID
								if (appCode.equalsIgnoreCase("1") || appCode.equalsIgnoreCase("4")) {
									LocalStoreSingleton.getInstance().updateExtID(baseRes.Response.Head.NWExID);
								}
								
								List<Object> tList = new ArrayList<Object>(1000);
								if (baseRes.Response.Data.Record != null) {
									for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
										tList.add(JSON.parseObject(baseRes.Response.Data.Record.get(i).toJSONString(),
												requestObject.t.getClass()));
									}
								}
								baseRes.Response.Data.records = tList;
								if (tList.size() > 0) {
									baseRes.Response.Data.record = tList.get(0);
								}

								return baseRes.Response.Data;
							}
						}

					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Encoding errors map to "-9040" and all others to "-9041", with the exception text in
			// NWErrMsg.
			syncResponseData[0].NWErrMsg = e.getMessage() + e.getStackTrace();
			syncResponseData[0].NWRespCode="-9040";
		} catch (Exception e) {
			e.printStackTrace();
			syncResponseData[0].NWErrMsg = e.getMessage() + e.getStackTrace();
			syncResponseData[0].NWRespCode="-9041";
		}
		return syncResponseData[0];
	}

	/**
	 * 获取服务接口路径
	 * 
	 * @return String 请求路径
	 */
	private String getServerUrl(String appCode,Context context) {
		// For the isPackagePH build the stored URL is used with its server page suffix trimmed to
		// "/app", whatever the appCode.
		if(GlobalApplication.getInstance().isPackagePH(context)){
			String url = LocalStoreSingleton.getInstance().getServerUrl().replace("/app/newseeserver.aspx", "/app");
			Log.d("PHserverUrl", url);
			return url;
		}
		return getServerUrl(appCode);
	}

	/**
	 * 获取服务接口路径
	 * 
	 * @return String 请求路径
	 */
	private static String getServerUrl(String apiCode) {
		String result;
		// Prefixes are matched case-insensitively and map to Java service paths through
		// MenuUtils.GetJAVAUrl.
		if (apiCode.toLowerCase().startsWith("hr_")) {
			result = MenuUtils.GetJAVAUrl("ns-face-hr/rest/hr/m");
		} else if (apiCode.toLowerCase().startsWith("oa_")) {
			result = MenuUtils.GetJAVAUrl("ns-face-oa/rest/oa/m");
		} else if (apiCode.toLowerCase().startsWith("sys_")) {
			result = MenuUtils.GetJAVAUrl("ns-face-sys/rest/system/m");
		} else if (apiCode.toLowerCase().equals("19060503")) {
			// 该接口固定走物业原接口
			result = "https://pm03.property.example/property-service/wxservice/" + apiCode;
		} else {
			result = LocalStoreSingleton.getInstance().getServerUrl();
		}
		Log.d("OMGserverUrl", result);
		// Every branch trims the server page off "/call" and "/remote/app" URLs and then passes
		// through HDZCUtils.getServerUrl.
		return HDZCUtils.getServerUrl(result.replace("/call/newseeserver.aspx", "/call").replace("/remote/app/newseeserver.aspx", "/remote/app"));
	}

	public static boolean getIsSaasServer() {
		// An empty code takes the default branch, so this is true when the stored URL, after
		// trimming and HDZCUtils mapping, ends in "/call".
		return getServerUrl("").endsWith("/call");
	}
	
	/**
	 * 存储请求返回字符串
	 * 
	 * @param responseString
	 * @param apiCode
	 */
	public void doSave(String responseString, String apiCode) {
		// One row holds the current user ID, the API code and the decrypted response text.
		ResponseDataE responseData = new ResponseDataE();
		responseData.UserID = LocalStoreSingleton.getInstance().getUserId();
		responseData.ApiCode = apiCode;
		responseData.ResponeseString = responseString;
		B_ResponseData_Sql.getInstance(context).SaveSingle(responseData);
	}

	/**
	 * doRequest calls onHttpSuccess or onHttpFailure (not both, sometimes neither) and then
	 * onHttpFinish.
	 */
	public interface HttpTaskImplements{
		void onHttpFailure(BaseResponseData responseData, String appcode);
		void onHttpSuccess(BaseResponseData responseData, String appcode);
		void onHttpFinish();
	}
	
	public void cancelRequests(){
		 // Cancels only async requests started with this context, interrupting those already
		 // running.
		 asyncHttpClient.cancelRequests(context, true);
	}
	
	public void cancelAllRequests(){
		 asyncHttpClient.cancelAllRequests(true);
	}

	protected void toastShow(String message,int duration) {
		// Null and one-character messages are ignored; once created the toast keeps its first
		// duration, and later calls only change its text.
		if (message != null && message.length()>1) {
			if(toast!=null)
				toast.setText(message);
			else{
				toast = Toast.makeText(context,message, duration);
			}
			toast.show();
		}
	}
}
