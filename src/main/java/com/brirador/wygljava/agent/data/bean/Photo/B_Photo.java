/*
 * Builds attachment data for the server: it turns file paths into PhotoE rows, wraps a file-fetch
 * request in a BaseRequestBean, and assembles upload and download URLs. Each instance keeps one
 * request bean that points back to itself, so getFiles fills and returns that same bean on every
 * call. The URL helpers are static and read the user, server and sub-database settings from
 * LocalStoreSingleton and SubDbManager each time they run.
 */
package com.brirador.wygljava.agent.data.bean.Photo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.delegate.globle.SubDbManager;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.equip.ServicesE_Return;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HDZCUtils;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.MenuUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B_Photo extends BBase
{
	public String Summary;
	public int Code;
	
	/**
	 * One bean per instance, created with the object and reused by every getFiles call, so its
	 * Data is replaced rather than accumulated.
	 */
	BaseRequestBean request = new BaseRequestBean();

	public B_Photo()
	{
		// Links the bean back to this object so whatever consumes the bean can reach the fields
		// set here, such as APICode.
		request.t = this;
	}

	/**
	 * @param serverTableID 服务器表Key
	 * @param kind 文件类型Key
	 * @param filePathList 文件名集合
	 */
	public static List<PhotoE> getUploadPhotos(long serverTableID, short kind, List<String> filePathList)
	{
		List<PhotoE> res = new ArrayList<PhotoE>();
		
		// A serverTableID of zero or less, or a null list, yields an empty list rather than null.
		if(serverTableID > 0 && filePathList != null)
		{
			PhotoE itemA;
			for (int i = 0; i < filePathList.size(); i++) {

				itemA = new PhotoE();
				itemA.ServerTableID = serverTableID;
				itemA.FileKind = kind;
				itemA.FileName = filePathList.get(i);
				// FileIndex is the position in the input list, so three paths get indexes 0, 1 and
				// 2; every row starts as not uploaded.
				itemA.FileIndex = i;
				itemA.IsUpLoad = 0;
				
				res.add(itemA);
			}
		}
		
		return res;
	}

	public BaseRequestBean getFiles(long fileID)
	{
		APICode = "9902";

		HashMap<String, String> reqData = super.getReqData();
		reqData.put("FileID", String.valueOf(fileID));
		
		// Overwrites any Data left by an earlier call on the same instance.
		request.Data = reqData;

		return request;
	}
	
	/**
	 * 根据文件类型生成上传对应地址
	 * @param photo 附件信息
	 * @return 上传地址拼接
	 */
	public static String getUploadUrl(PhotoE photo)
	{		
		//返回string
		String requestURL = String.format(
				"%s?Code=1&FileKind=%s&ServerTableID=%s&FileIndex=%s&UserID=%s&FileName=%s&Guid=%s&SubDBConfigID=" 
				.concat(String.valueOf(LocalStoreSingleton.getInstance().getSubDBConfigID())),
				MenuUtils.GetServerUrl("TestOnline.aspx"),
				photo.FileKind,
				photo.ServerTableID,
				photo.FileIndex,
				LocalStoreSingleton.getInstance().getUserId(),
				URLEncoder.encode(photo.FileName), 
				photo.Guid);
		
		return requestURL;
	}
	
	/**
	 * 根据文件类型生成上传对应地址
	 * @param photo 附件信息
	 * @return 上传地址拼接
	 */
	public static String getUploadUrl(PhotoE photo, BaseResponseData res)
	{		
		// Only the first record of the response is read; it is re-serialised and parsed into
		// ServicesE_Return to obtain the file IDs.
		ServicesE_Return item = JSON.parseObject(((JSONObject)res.Record.get(0)).toJSONString(), ServicesE_Return.class);


		String fileName = photo.FileName;
		// Keeps only the part after the last slash, so "dir/sub/a.jpg" becomes "a.jpg"; a name
		// without a slash is used whole.
		int index = fileName.lastIndexOf("/");
		if(index >= 0)
			fileName = fileName.substring(index + 1, fileName.length());
		
		fileName = URLEncoder.encode(fileName);
		
		// PhotoType selects which ID from the response the upload attaches to; any type not listed
		// falls back to PhotoAnnexID.
		long fileId = 0;
		if(photo.PhotoType.equals("2")){
			fileId = item.ReportPhoto;
		}else if(photo.PhotoType.equals("3")){
			fileId = item.DealPhoto;
		}else if(photo.PhotoType.equals("5")){
			fileId = item.ConfirmationForm;
		}else if(photo.PhotoType.equals("4")){
			fileId = item.AcceptancePhoto;
		}else if(photo.PhotoType.equals("6")){
			fileId = item.ThirdUnitPhoto;
		}else if(photo.PhotoType.equals("77")){
			fileId = item.FeedbackFileID;
		}else {
			fileId = item.PhotoAnnexID;
		}
		
        // An empty last sub-database makes the URL fall back to the stored SubDBConfigID.
        String subDb = SubDbManager.getInstance().getLastSubDb();
        String requestURL = "";
		 requestURL = LocalStoreSingleton.getInstance().getServerUrl() + "?UploadFile=1&BusinessFlag=3&" +
				"FilePath=Upload/PublicRepair/&FileID="+fileId+"" +
				"&UserID="+LocalStoreSingleton.getInstance().getUserId()+
				"&FileName="+fileName+(HDZCUtils.isZc()?"&ModuleID=NSH":"")+"&SubDBConfigID="+(subDb.isEmpty()?LocalStoreSingleton.getInstance().getSubDBConfigID():subDb);

        // PhotoType is appended only when it is present and not empty.
        if (photo.PhotoType != null && !photo.PhotoType.isEmpty())
        	requestURL += "&PhotoType=" + photo.PhotoType;
        
		return requestURL;
	}

	/**
	 * 根据ID生成附件下载地址
	 * @param fileID 文件ID
	 * @return 下载地址
	 */
	public static String getDownloadUrl(long fileID)
	{
		return MenuUtils.GetDownloadUrlByID(fileID);
	}
}
