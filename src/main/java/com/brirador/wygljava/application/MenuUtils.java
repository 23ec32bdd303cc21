/*
 * Builds the web addresses and launch intents through which the app opens server-side office pages
 * in a web view. Relative paths are resolved against the stored server root by getUrl, and
 * getParam appends session and NWExID query parameters when the user is logged in; GetAccessUrl
 * and GetOAMenuUrl apply the two in that order. GetOAMenuUrl maps a menu flag to a path template
 * whose "{0}" marks where those parameters go, and the GetWebviewIntent overloads wrap its result
 * in an Intent for WebViewActivity. The static selectMenuFlag is shared state: some callers set it
 * before getUrl runs, and getUrl reads it to decide whether to shorten the server root.
 */
package com.brirador.wygljava.application;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brirador.wygljava.agent.data.entity.common.MenuE;
import com.brirador.wygljava.agent.helper.AESHelper;
import com.brirador.wygljava.agent.helper.HDZCUtils;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import java.net.URLEncoder;

public class MenuUtils {
	/**
	 * Menu flags are the keys of GetOAMenuUrl's switch; any int without a case there, including
	 * this blank-page value, yields the blank-page entry.
	 */
	public final static int OAMenu_Blank_Page = 0;
	public final static int OAMenu_Flow_Todo = 1;
	public final static int OAMenu_Flow_Done = 2;
	public final static int OAMenu_Flow_Start = 3;
	public final static int OAMenu_Mail = 4;
	public final static int OAMenu_News = 5;
	public final static int OAMenu_Doc = 6;
	public final static int OAMenu_Timer = 7;
	public final static int OAMenu_WeekPlan = 8;
	public final static int OAMenu_WeekPlan2 = 9;
	public final static int OAMenu_Mail_Add = 10;
	public final static int OAMenu_News_Add = 11;
	public final static int OAMenu_Report = 12;
	public final static int OAMenu_Service = 13;
	
	public final static int OAMenu_Mail_Detail = 14;
	public final static int OAMenu_News_Detail = 15;
	public final static int OAMenu_Doc_Detail = 16;
	public final static int OAMenu_Equip_Report = 17;
	public final static int OAMenu_Quality_Report = 18;
	public final static int OAMenu_Owner_Search = 19;
	public final static int OAMenu_Flow_Todo_Detail = 20;
	public final static int OAMenu_Timer_Detail = 21;

	public final static int OAMenu_FineReport_Login = 22;//报表登录
	public final static int OAMenu_Todo_Detail = 23;//待办流程详情(本页)
	public final static int OAMenu_AssetsWarehouse_MoneyCount = 24;//资产盘点流程
	public final static int OAMenu_AssetsWarehouse_ReMoneyCount = 25;//待办处理资产盘点流程
	
	//设备OA
	public final static int Equip_Report = 30;//设备报表
	public final static int Op_Guide = 31;//操作指引
	public final static int Build_Report = 32;//建筑巡检
	
	/**
	 * Last menu flag selected, or -1 for none; written by GetOAMenuUrl and the two-argument
	 * GetAccessUrl, read by getUrl, which resets it to -1 once it has applied the flow-page rule.
	 * Being static, it is shared by every caller in the process.
	 */
	public static int selectMenuFlag = -1;

	/**
	 * Absolute http or https URLs are returned unchanged, with the scheme checked
	 * case-insensitively; any other path is joined to the stored server root with exactly one
	 * slash. Example: root "host/app/" and path "/Mobile/a.aspx" lose their trailing and leading
	 * slash and become "host/app/Mobile/a.aspx".
	 */
	public static String getUrl(String url) {
		LocalStoreSingleton store = LocalStoreSingleton.getInstance();
		if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
			// 需要拼接完整路径
			String serverRoot = store.getServer_ROOT();
			if (serverRoot.endsWith("/")) {
				serverRoot = serverRoot.substring(0, serverRoot.length() - 1);
			}
			String companyID = LocalStoreSingleton.getInstance().getCompanyID();
			// For company ID "197" and a flow-type flag, the root is cut right after the first
			// "com", so a root "x.com/oa" becomes "x.com". The flag is cleared first so a later
			// relative URL resolved without a new selection keeps the full root.
			if ("197".equals(companyID)) {//流程类页面只保留到域名部分
				if (selectMenuFlag == OAMenu_Flow_Start
						|| selectMenuFlag == OAMenu_Flow_Done
						|| selectMenuFlag == OAMenu_Flow_Todo
						|| selectMenuFlag == OAMenu_Flow_Todo_Detail
						|| selectMenuFlag == OAMenu_AssetsWarehouse_MoneyCount) {
					selectMenuFlag = -1;
					serverRoot = serverRoot.substring(0, serverRoot.indexOf("com")+3);
				}
			}
			if (url.startsWith("/")) {
				url = url.substring(1, url.length());
			}
			url = serverRoot + "/" + url;
		}
		return url;

	}

	/**
	 * 从LocalStoreSingleton中获取相关信息构造公共参数
	 */
	public static String getParam(String url) {
		LocalStoreSingleton store = LocalStoreSingleton.getInstance();
		String auth = "";

		if (store.isLogin()) {
			String userID = store.getUserToken();
			String extID = store.getExtID();

			// 生成后面的公共参数
			if (url.contains("?")) {
				auth = "&";
			} else {
				auth = "?";
			}
			auth += String.format("session=%s&NWExID=%s", userID, URLEncoder.encode(extID));
		}

		return auth;
	}

	/**
	 * Only the bare key=value pair is returned, so each caller supplies the "?" or "&" in front of
	 * it.
	 */
	public static String getSubDBConfigIDParam() {
		return "SubDBConfigID=" + LocalStoreSingleton.getInstance().getSubDBConfigID();
	}

	/**
	 * Resolves the path, appends session parameters, then, when HDZCUtils.isZc() is true, the
	 * ModuleID pair. It leaves selectMenuFlag untouched, so a flag left from an earlier selection
	 * can still steer getUrl.
	 */
	public static String GetAccessUrl(String url) {

		url = getUrl(url);

		String format = getParam(url);

		url = url + format;
		if (HDZCUtils.isZc()) {
			url = url + "&ModuleID=NSH";
		}
		Log.d("GetAccessUrl", url);
		return url;
	}
	
	/**
	 * Records selectMenu before resolving so getUrl can apply the company-specific root rule;
	 * unlike the one-argument form it never adds ModuleID.
	 */
	public static String GetAccessUrl(String url, int selectMenu) {
		selectMenuFlag = selectMenu;
		url = getUrl(url);

		String format = getParam(url);

		url = url + format;
		Log.d("GetAccessUrl", url);
		return url;
	}

	/**
	 * The ID is URL-encoded into the Go.aspx query, and the result gets only path resolution, with
	 * no session parameters.
	 */
	public static String GetUrlByEncryptID(String id) {

		String url = "/Mobile/Go.aspx?ID=" + URLEncoder.encode(id) + "&" + getSubDBConfigIDParam();
		url = getUrl(url);
		Log.d("GetAccessUrl", url);
		return url;
	}

	/**
	 * 获取服务端地址
	 */
	public static String GetServerUrl(String fileName) {
		String temp = LocalStoreSingleton.getInstance().getServerUrl();
		temp = temp.toLowerCase();
		temp = temp.replace("newseeserver.aspx", fileName);
		return temp;
	}

	/**
	 * 获取java地址
	 */
	public static String GetJAVAUrl(String fileName) {
		// A non-empty Java API URL takes precedence and gets a trailing slash if missing, so "api"
		// plus "x" gives "api/x"; an empty one falls back to the same rule as GetServerUrl.
		if (!LocalStoreSingleton.getInstance().getJavaApiURL().equals("")) {
			// 获取java的地址
			String temp = LocalStoreSingleton.getInstance().getJavaApiURL();
			if (!LocalStoreSingleton.getInstance().getJavaApiURL().endsWith("/")) {
				temp = LocalStoreSingleton.getInstance().getJavaApiURL() + "/";
			}
			return temp + fileName;
		} else {
			String temp = LocalStoreSingleton.getInstance().getServerUrl();
			temp = temp.toLowerCase();
			temp = temp.replace("newseeserver.aspx", fileName);
			return temp;
		}
	}
	
	/**
	 * The menu's URL and name travel as the "matterUrl" and "matterTitle" extras; the int
	 * overloads below build the menu through GetOAMenuUrl, which also sets selectMenuFlag.
	 */
	public static Intent GetWebviewIntent(Context context, MenuE menu){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("matterUrl", menu.WebURL);
		intent.putExtra("matterTitle", menu.MenuName);
		return intent;
	}
	
	public static Intent GetWebviewIntent(Context context, int menuFlag){
		MenuE menu = GetOAMenuUrl(menuFlag);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("matterUrl", menu.WebURL);
		intent.putExtra("matterTitle", menu.MenuName);
		return intent;
	}
	
	/**
	 * Same extras as the two-argument form plus BusinessKind as an int extra.
	 */
	public static Intent GetWebviewIntent(Context context, int menuFlag, int BusinessKind){
		MenuE menu = GetOAMenuUrl(menuFlag);
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("matterUrl", menu.WebURL);
		intent.putExtra("matterTitle", menu.MenuName);
		intent.putExtra("BusinessKind", BusinessKind);
		return intent;
	}

	/**
	 * 菜单定义。
	 */
	public static MenuE GetOAMenuUrl(int selectMenu) {
		selectMenuFlag = selectMenu;
		return GetOAMenuUrl(selectMenu, null);

	}

	/**
	 * 菜单定义, 带参数.
	 */
	public static MenuE GetOAMenuUrl(int selectMenu, String param) {
		MenuE menu = new MenuE();
		selectMenuFlag = selectMenu;
		switch (selectMenu) {
		case OAMenu_FineReport_Login://报表登录
			menu.WebURL = "/OfficeManagement/RedirectReportWeb.aspx{0}";
			menu.MenuName = "";
			break;
		case OAMenu_Flow_Todo:
			menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_0";
			menu.MenuName = "\u5f85\u529e\u6d41\u7a0b";
			break;
		case OAMenu_Flow_Todo_Detail://待办流程详情(webview里面打开的)
			menu.WebURL = "/BPMSite/Forms/Process.aspx{0}&reurl=app.navigation.exit";
			menu.MenuName = "\u5f85\u529e\u6d41\u7a0b";
			break;
		case OAMenu_Todo_Detail://待办流程详情(本页打开的)
			menu.WebURL = "/BPMSite/Forms/Read.aspx{0}&reurl=app.navigation.exit";
			menu.MenuName = "\u7ecf\u529e\u6d41\u7a0b";
			break;
		case OAMenu_AssetsWarehouse_MoneyCount://盘点向导
			menu.WebURL = "/BPMSite/Forms/Post.aspx{0}";
			menu.MenuName = "\u76d8\u70b9\u5ba1\u6279\u6d41\u7a0b";
			break;
		case OAMenu_AssetsWarehouse_ReMoneyCount://待办处理----审批盘点
			menu.WebURL = "/BPMSite/Forms/Process.aspx{0}&reurl=app.navigation.exit";
			menu.MenuName = "\u76d8\u70b9\u5ba1\u6279\u6d41\u7a0b";
			break;
		case OAMenu_Flow_Done:
			menu.WebURL = "/Mobile/BPMSite/WorkFlow/All.aspx{0}";
			menu.MenuName = "\u7ecf\u529e\u6d41\u7a0b";
			break;
		case OAMenu_Flow_Start:
			menu.WebURL = "/Mobile/BPMSite/WorkFlow/PostRequestAll.aspx{0}";
			menu.MenuName = "\u542f\u52a8\u6d41\u7a0b";
			break;
		case OAMenu_Mail:
			menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_1";
			menu.MenuName = "\u5185\u90e8\u90ae\u4ef6";
			break;
		case OAMenu_News:
			menu.WebURL = "/Mobile/OfficeManagement/news/index.aspx{0}";
			menu.MenuName = "\u65b0\u95fb\u516c\u544a";
			break;
		case OAMenu_Doc:
			menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_5";//从首页进
			menu.MenuName = "\u6211\u7684\u6536\u6587";
			break;
		case OAMenu_Timer:
			menu.WebURL = "/Mobile/IndexForDing.aspx{0}#list_2";//从首页进
			menu.MenuName = "\u5de5\u4f5c\u63d0\u9192";
			break;
		case OAMenu_WeekPlan://周计划总结
			menu.WebURL = "/OfficeManagement/ProjectManager/WeekPlan/WeekPlanEdit.aspx{0}";
			menu.MenuName = "\u5468\u8ba1\u5212\u603b\u7ed3";
			break;
		case OAMenu_WeekPlan2://周计划总结（移动端）
			menu.WebURL = "/Mobile/OfficeManagement/Weekplan/WeekplanList.html{0}";
			menu.MenuName = "\u5468\u8ba1\u5212\u603b\u7ed3";
			break;
		case OAMenu_Mail_Add:
			menu.WebURL = "/Mobile/OfficeManagement/Mail/SendMail.aspx{0}";
			menu.MenuName = "\u5199\u90ae\u4ef6";
			break;
		case OAMenu_News_Add:
			menu.WebURL = "/Mobile/OfficeManagement/news/PublishAdd.aspx{0}";
			menu.MenuName = "\u53d1\u516c\u544a";
			break;
		case OAMenu_Report:
			menu.WebURL = "/Mobile/NewBI/NewBI.aspx{0}";
			menu.MenuName = "\u770b\u62a5\u8868";
			break;
		case OAMenu_Service:
			menu.WebURL = "/Mobile/CrmManagement/ServiceManagement/ServiceOverview.aspx{0}";
			menu.MenuName = "\u4e8b\u52a1\u7ba1\u7406";
			break;
		case OAMenu_Mail_Detail:
			menu.WebURL = "/Mobile/OfficeManagement/mail/MailDetail.aspx{0}";
			menu.MenuName = "\u5185\u90e8\u90ae\u4ef6";
			break;
		case OAMenu_News_Detail:
			menu.WebURL = "/Mobile/OfficeManagement/news/NewsDetail.aspx{0}";
			menu.MenuName = "\u65b0\u95fb\u516c\u544a";
			break;
		case OAMenu_Doc_Detail:
			menu.WebURL = "/Mobile/OfficeManagement/document/DocumentDetail.aspx{0}";
			menu.MenuName = "\u6211\u7684\u6536\u6587";
			break;
		case OAMenu_Equip_Report:
			menu.WebURL = "/Mobile/PropertyManagement/Equip/Report/EquipReportIndex.aspx{0}";
			menu.MenuName = "\u5185\u90e8\u90ae\u4ef6";
			break;
		case OAMenu_Quality_Report:
			menu.WebURL = "/Mobile/PropertyManagement/Quality/Report/QualityReportIndex.aspx{0}";
			menu.MenuName = "\u5185\u90e8\u90ae\u4ef6";
			break;
		case OAMenu_Owner_Search:
			menu.WebURL = "/Mobile/PropertyManagement/Tenement/OwnerSearchlist.html{0}";
			menu.MenuName = "\u4e1a\u4e3b\u67e5\u8be2";
			break;
		case OAMenu_Timer_Detail:
			menu.WebURL = param + "{0}";
			menu.MenuName = "\u5de5\u4f5c\u63d0\u9192";
			break;
			
		case Equip_Report:
			menu.WebURL = "/Mobile/PropertyManagement/Equip/Report/EquipReportIndex.aspx{0}";
			menu.MenuName = "\u8bbe\u5907\u5de1\u68c0\u7edf\u8ba1";
			break;
		case Op_Guide:
			menu.WebURL = "/Mobile/PropertyManagement/OpGuide/HuaXia/disc/page1.html";  
			menu.MenuName = "\u64cd\u4f5c\u6307\u5f15";  
			break;
		case Build_Report:
			menu.WebURL = "/Mobile/PropertyManagement/Build/Report/BuildReportIndex.aspx{0}";
			menu.MenuName = "\u5efa\u7b51\u5de1\u68c0\u7edf\u8ba1";
			break;
			
		case OAMenu_Blank_Page:
		default:
			menu.WebURL = "about:blank";
			menu.MenuName = "\u7a7a\u767d\u9875";
			break;
		}
		LocalStoreSingleton store = LocalStoreSingleton.getInstance();
		// Resolution and placeholder substitution happen only when logged in, with "{0}" replaced
		// by the getParam fragment. Example: OAMenu_Flow_Todo_Detail becomes root +
		// "/BPMSite/Forms/Process.aspx?session=...&NWExID=...&reurl=app.navigation.exit".
		// Op_Guide's path has no "{0}", so it gets a full address but no session parameters.
		if (store.isLogin()) {
			menu.WebURL = getUrl(menu.WebURL);

			String format = getParam(menu.WebURL);

			menu.WebURL = menu.WebURL.replace("{0}", format);
		}
		Log.d("GetOAMenuUrl", menu.WebURL);
		return menu;
	}
	
	/**
	 * The query already holds ID and the sub-database pair, so GetAccessUrl's getParam joins its
	 * fragment with "&".
	 */
	public static String GetImageUrlByID(String id) {
		String url = String.format("/OfficeManagement/SystemManager/system/imgshow.aspx?ID=%s&%s", id,
				getSubDBConfigIDParam());
		return GetAccessUrl(url);
	}

	/**
	 * The long overloads turn the number into its decimal string by concatenation and delegate to
	 * the String form.
	 */
	public static String GetImageUrlByID(long id) {
		return GetImageUrlByID("" + id);
	}
	
	/**
	 * The ID is encrypted with AESHelper.encrypt under the server key and served by ShowFile.aspx;
	 * this variant only resolves the path and adds no session or ModuleID parameters.
	 */
	public static String GetImageUrlByIDEncode(String id) {
		String tempUrl = String.format("/OfficeManagement/SystemManager/system/ShowFile.aspx?ID=%s&%s", AESHelper.encrypt(id, LocalStoreSingleton.getServerKey()),
				getSubDBConfigIDParam());
		String url = getUrl(tempUrl);
		Log.d("GetAccessUrl", url);
		return url;
	}

	public static String GetImageUrlByIDEncode(long id) {
		return GetImageUrlByIDEncode("" + id);
	}

	/**
	 * Same route as GetImageUrlByID, but the value is sent under the FileID key.
	 */
	public static String GetImageUrlByFileID(String fileId) {
		String url = String.format("/OfficeManagement/SystemManager/system/imgshow.aspx?FileID=%s&%s", fileId,
				getSubDBConfigIDParam());
		return GetAccessUrl(url);
	}

	public static String GetImageUrlByFileID(long fileid) {
		return GetImageUrlByFileID("" + fileid);
	}

	/**
	 * The two download builders differ only in the query key, ID here and FileId in
	 * GetDownloadUrlByFileID; both pass through GetAccessUrl.
	 */
	public static String GetDownloadUrlByID(String id) {
		String url = String.format("/OfficeManagement/SystemManager/system/downLoad.aspx?ID=%s&%s", id,
				getSubDBConfigIDParam());
		return GetAccessUrl(url);
	}

	public static String GetDownloadUrlByID(long id) {
		return GetDownloadUrlByID("" + id);
	}

	public static String GetDownloadUrlByFileID(String fileId) {
		String url = String.format("/OfficeManagement/SystemManager/system/downLoad.aspx?FileId=%s&%s", fileId,
				getSubDBConfigIDParam());
		return GetAccessUrl(url);
	}
}
