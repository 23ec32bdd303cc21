/*
 * Runs batched upload and download jobs on a background thread, handing the real data work to
 * caller-supplied callback interfaces and reporting progress, success and failure through a
 * Handler built in init. An upload fetches a list, splits it into pages of DownUpSize, sends each
 * page with Upload_Do, POSTs each attached file, and then calls the Upload_CallBack overload
 * chosen by FILE_KIND. A download fetches an ID list, fetches records page by page, saves them in
 * batches, and can then run a second child pass over the same IDs. The static responseData and
 * FILE_KIND are written by the upload thread and read by uploadFile, so they are shared by every
 * instance. The show helpers and handleMessage are linked only by the integer message codes and
 * Bundle keys.
 */
package com.brirador.wygljava.agent.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.brirador.wygljava.activity.quality.HXQualityProjectCheckActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Delete;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equip.InspectPlanE_Save;
import com.brirador.wygljava.agent.data.entity.equip.ServicesE_Return;
import com.brirador.wygljava.agent.util.Utils;
import com.brirador.wygljava.application.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {

    private Context context;
    /**
     * Set for every page right after Upload_Do returns, before its null check. uploadFile reads it
     * to build the upload URL for FILE_KIND 10 or 1001. Because it is static, the last writer
     * across all instances wins.
     */
    public static BaseResponseData responseData;
    /**
     * Inside runRunnableUpload's thread, the method parameter of the same name hides this field.
     * The loop therefore assigns it through the class name so that uploadFile, which reads the
     * field, sees the current kind.
     */
    public static int FILE_KIND;

    private UploadTaskImplements uploadTaskImplements;

    /**
     * Every method that takes a ReturnCodeE fills it as an out-parameter; the upload loop treats
     * Code <= 0 as failure and shows its Summary.
     */
    public interface UploadTaskImplements {

        List Upload_GetList(ReturnCodeE result);

        BaseResponseData Upload_Do(List comPage);

        List<PhotoE> Upload_GetFileList(List comPage, int fileKind, ReturnCodeE result);

        ReturnCodeE Upload_CallBack(List comPage);

        /**
         * The long overload is used for FILE_KIND 10/1001 with BusinessID from the first response
         * record, and for 90/9001 with the Code parsed from that record.
         */
        ReturnCodeE Upload_CallBack(List comPage, long serviceID);

        /**
         * The on* methods are invoked from uploadHandler.handleMessage, so they run on the
         * handler's Looper thread, not on the worker thread.
         */
        void onUpload_Progress(String taskTitle, int index, int FIndetCount, int iResult);

        void onUpload_Progress_File(String taskTitle, int value, int FIndetCount, int iResult, int fIndex, int fAllSize);

        void onUpload_Succ(String msg);

        void onUpload_Err(String msg);
    }

    private DownloadImplements downloadImplements = null;

    /**
     * Called in order: Down_GetIDList once, then Down_GetList per page of IDs, then Down_Save
     * whenever enough records have accumulated.
     */
    public interface DownloadImplements {

        List<JSONObject> Down_GetIDList(ReturnCodeE result);

        List<JSONObject> Down_GetList(List<JSONObject> comPage, ReturnCodeE resultE);

        ReturnCodeE Down_Save(List<JSONObject> jsonOs);

        void onDown_Progress(String taskTitle, int value, int FIndetCount, int iResult);

        void onDown_Succ(String msg);

        void onDown_Err(String msg);
    }

    private DownloadImplementsChild downloadImplementsChild = null;

    /**
     * Second pass over the same ID list, used only when set through setDownloadImplementsChild
     * before the worker finishes the main pass.
     */
    public interface DownloadImplementsChild {

        List<JSONObject> Down_GetList_Child(List<JSONObject> comPage, ReturnCodeE result);

        ReturnCodeE Down_Save_Child(List<JSONObject> jsonOs);

        void onDown_Progress_Child(String taskTitle, int value, int FIndetCount, int iResult, int valueChild,
                                   int FIndetCountChild, int iResultChild);
    }

    private String TAG = "UploadTask";

    /**
     * Leaves downloadImplements null, so runRunnableDownload returns at once for instances built
     * this way.
     */
    public UploadTask(Context context, UploadTaskImplements uploadTaskImplements) {
        super();
        init(context, uploadTaskImplements, null);
    }

    public UploadTask(Context context, UploadTaskImplements uploadTaskImplements, DownloadImplements downloadImplements) {
        super();
        init(context, uploadTaskImplements, downloadImplements);
    }

    /**
     * The handler reads this field when a 9012 message arrives, and the worker reads it once after
     * the main download pass.
     */
    public void setDownloadImplementsChild(DownloadImplementsChild downloadImplementsChild) {
        this.downloadImplementsChild = downloadImplementsChild;
    }

    /**
     * Builds a new HttpUtils on every call, with socket and connect timeouts taken from Constants;
     * uploadFile gets a fresh one for each file.
     */
    public static HttpUtils getHttpUtils() {
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.configSoTimeout(Constants.HTTP_OUT_TIME);
        httpUtils.configTimeout(Constants.HTTP_CONNECT_OUT_TIME);
        return httpUtils;
    }

    //上传、下载回调
    @SuppressLint("HandlerLeak")
    public Handler uploadHandler;

    /**
     * The no-argument Handler binds to the Looper of the calling thread, so the UploadTask must be
     * constructed on a thread that has a Looper. Callbacks then run on that thread.
     */
    private void init(Context context, UploadTaskImplements uploadTaskImplements, DownloadImplements downloadImplements) {
        this.context = context;
        this.uploadTaskImplements = uploadTaskImplements;
        this.downloadImplements = downloadImplements;
        //上传、下载回调
        uploadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Codes: 9000 page progress, 9001 upload success, 9002 file progress, -9001 upload
                // error; 9010, 9011 and -9002 are download progress, success and error; 9012 is
                // child progress. The Bundle keys must match those written by the show helpers.
                switch (msg.what) {

                    case 9000: //进度update
                        String taskTitle = msg.getData().getString("Summary");
                        int value = msg.getData().getInt("Index");
                        int FIndetCount = msg.getData().getInt("Size");
                        int iResult = msg.getData().getInt("Total");
                        // uploadTaskImplements and downloadImplements here are the init parameters
                        // captured by the anonymous class, not later field values.
                        uploadTaskImplements.onUpload_Progress(taskTitle, value, FIndetCount, iResult);
                        break;
                    case 9010: //进度update
                        taskTitle = msg.getData().getString("Summary");
                        value = msg.getData().getInt("Index");
                        FIndetCount = msg.getData().getInt("Size");
                        iResult = msg.getData().getInt("Total");
                        downloadImplements.onDown_Progress(taskTitle, value, FIndetCount, iResult);
                        break;
                    case 9012: //进度update 子数据
                        taskTitle = msg.getData().getString("Summary");
                        value = msg.getData().getInt("Index");
                        FIndetCount = msg.getData().getInt("Size");
                        iResult = msg.getData().getInt("Total");
                        int valueChild = msg.getData().getInt("IndexChild");
                        int FIndetCountChild = msg.getData().getInt("SizeChild");
                        int iResultChild = msg.getData().getInt("TotalChild");
                        // No init parameter has this name, so the field is read at message time
                        // and reflects the latest setDownloadImplementsChild call.
                        downloadImplementsChild.onDown_Progress_Child(taskTitle, value, FIndetCount, iResult, valueChild, FIndetCountChild, iResultChild);
                        break;

                    case 9011: //成功
                        String msgT = msg.getData().getString("Summary");
                        downloadImplements.onDown_Succ(msgT);
                        break;

                    case 9001://成功
                        msgT = msg.getData().getString("Summary");
                        uploadTaskImplements.onUpload_Succ(msgT);
                        break;
                    case 9002://文件进度update
                        taskTitle = msg.getData().getString("Summary");
                        value = msg.getData().getInt("Index");
                        FIndetCount = msg.getData().getInt("Size");
                        iResult = msg.getData().getInt("Total");
                        int fIndex = msg.getData().getInt("FIndex");
                        int fAllSize = msg.getData().getInt("FTotal");
                        uploadTaskImplements.onUpload_Progress_File(taskTitle, value, FIndetCount, iResult, fIndex, fAllSize);
                        break;
                    case -9001: //失败
                        msgT = msg.getData().getString("Summary");
                        uploadTaskImplements.onUpload_Err(msgT);
                        break;
                    case -9002: //失败
                        msgT = msg.getData().getString("Summary");
                        downloadImplements.onDown_Err(msgT);
                        break;
                }
            }
        };
    }

    /**
     * 下载数据
     */
    public void runRunnableDownload(final String title, final int DownUpSize) {
        // With no download callbacks, no thread starts and no message is sent.
        if (downloadImplements == null) {
            return;
        }
        // All work runs off the caller's thread; results reach the caller only through
        // uploadHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先获取ID列表
                ReturnCodeE resultE = new ReturnCodeE();
                List<JSONObject> comPage;

                comPage = downloadImplements.Down_GetIDList(resultE);

                // Code <= 0 counts as failure throughout. Its Summary becomes the -9002 message,
                // and the thread stops.
                if (resultE.Code <= 0) {
                    showDownErr(resultE.Summary);
                    return;
                }

                // The loop below steps value by DownUpSize over element offsets, so DownUpSize
                // must be positive. With 25 IDs and DownUpSize 10, value is 0, 10, 20 and the
                // pages are [0,10), [10,20), [20,25).
                List<JSONObject> datePage = new ArrayList<JSONObject>();
                //再取数据
                for (int value = 0; value <= comPage.size() - 1; value = value + DownUpSize) {

                    // Reports the page index before fetching it, e.g. 0, 1, 2 for the example
                    // above.
                    showDownProgress(title, value / DownUpSize, DownUpSize, comPage.size());

                    int lastsize;

                    // Clamps the last page end to the list size: at value 20, 20 + 10 > 25, so the
                    // end is 25.
                    if (value + DownUpSize > comPage.size()) {
                        lastsize = comPage.size();
                    } else {
                        lastsize = value + DownUpSize;
                    }

                    // subList is a view backed by comPage and is handed straight to Down_GetList.
                    List<JSONObject> subPage = comPage.subList(value, lastsize);

                    // resultE still holds the ID-list result unless Down_GetList overwrites it, so
                    // a callback that never touches it counts as success.
                    List<JSONObject> comDateList = downloadImplements.Down_GetList(subPage, resultE);
                    if (resultE.Code <= 0) {
                        showDownErr(resultE.Summary);
                        return;
                    }
                    datePage.addAll(comDateList);

                    // Flushes once 500 or more records are buffered, or on the last page. The last
                    // page always flushes, so datePage is empty when the child pass starts.
                    if (datePage.size() >= 500
                            || value + DownUpSize >= comPage.size()) {//已经处理完成了

                        // resultE is replaced by Down_Save's return value. Clearing the buffer
                        // right after keeps each batch saved exactly once.
                        resultE = downloadImplements.Down_Save(datePage);

                        datePage.clear();

                        if (resultE.Code <= 0) {
                            showDownErr(resultE.Summary);
                            return;
                        }

                        // Second report for the same page, index + 1, after its batch is saved.
                        showDownProgress(title, value / DownUpSize + 1,
                                DownUpSize, comPage.size());
                    }

                }
                //子数据
                if (downloadImplementsChild != null) {
                    // Same paging as the main pass over the same ID list, with a smaller flush
                    // threshold of 200.
                    for (int value = 0; value <= comPage.size() - 1; value = value + DownUpSize) {

                        // The outer index is fixed past the end of the main pass, e.g. 25 / 10 + 1
                        // = 3, while the child index walks 0, 1, 2.
                        showDownProgressChild(title, comPage.size() / DownUpSize + 1, DownUpSize, comPage.size(), value / DownUpSize, DownUpSize, comPage.size());

                        int lastsize;

                        if (value + DownUpSize > comPage.size()) {
                            lastsize = comPage.size();
                        } else {
                            lastsize = value + DownUpSize;
                        }

                        List<JSONObject> subPage = comPage.subList(value, lastsize);

                        List<JSONObject> comDateList = downloadImplementsChild.Down_GetList_Child(subPage, resultE);
                        if (resultE.Code <= 0) {
                            showDownErr(resultE.Summary);
                            return;
                        }
                        datePage.addAll(comDateList);

                        if (datePage.size() >= 200
                                || value + DownUpSize >= comPage.size()) {//已经处理完成了

                            resultE = downloadImplementsChild.Down_Save_Child(datePage);

                            datePage.clear();

                            if (resultE.Code <= 0) {
                                showDownErr(resultE.Summary);
                                return;
                            }

                            showDownProgressChild(title, comPage.size() / DownUpSize + 1, DownUpSize, comPage.size(), value / DownUpSize + 1, DownUpSize, comPage.size());
                        }

                    }
                }

                // Sends 9011 with text that depends only on whether any IDs came back; an empty ID
                // list skips both loops.
                showUpSucc(9011, (comPage.size() > 0) ? "下载完成" : "没有数据记录");
            }
        }).start();
    }

    /**
     * 上传数据
     */
    public void runRunnableUpload(final String title, final int DownUpSize, final int FILE_KIND) {
        // Returns without any message when no upload callbacks were given.
        if (uploadTaskImplements == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts pages here, unlike the download loop where value is an element offset.
                int value = 0;
                ReturnCodeE resultE = new ReturnCodeE();
                List comPage;

                comPage = uploadTaskImplements.Upload_GetList(resultE);

                // A null list or an error code ends the run with a -9001 message before any page
                // is sent.
                if (comPage == null || resultE.Code <= 0) {
                    showUpErr(resultE.Summary);
                    return;
                }

                // Runs while the page start lies inside the list: with 25 items and DownUpSize 10,
                // value is 0, 1, 2 and stops at 3 because 30 is not < 25. An empty list goes
                // straight to success.
                while (value * DownUpSize < comPage.size()) {

                    showUpProgress(title, value, DownUpSize, comPage.size());

                    int lastsize;

                    // Page end is clamped to the list size, e.g. value 2 gives [20, 25).
                    if ((value + 1) * DownUpSize > comPage.size()) {
                        lastsize = comPage.size();
                    } else {
                        lastsize = (value + 1) * DownUpSize;
                    }

                    List page = comPage.subList(value * DownUpSize, lastsize);
                    // Incremented before sending, so the later progress and file reports carry the
                    // count of pages reached so far.
                    value++;

                    // The result of Upload_GetList is also checked before the loop, so an empty
                    // list that came with an error code is reported as an error.
                    if (resultE.Code <= 0) {
                        showUpErr(resultE.Summary);
                        return;
                    }

                    if (page == null && page.size() <= 0) {
                        showUpErr("数据为空");
                        return;
                    }

                    if (page != null && page.size() > 0) {

                        BaseResponseData rData = uploadTaskImplements.Upload_Do(page);

                        // Stored statically before the null check so that uploadFile can build
                        // URLs from this page's response.
                        responseData = rData;
                        UploadTask.FILE_KIND = FILE_KIND;

                        if (rData == null) {
                            showUpErr("");
                            return;
                        }

                        // Only the response code "0000" lets the page continue; any other code
                        // sends NWErrMsg as the error.
                        if (!rData.NWRespCode.equals("0000")) {
                            showUpErr(rData.NWErrMsg);
                            return;
                        }

                        // Reported after the page data is accepted and before its files are
                        // uploaded.
                        showUpProgress(title, value, DownUpSize, comPage.size());

                        //第二步处理附件上传
                        List<PhotoE> files = uploadTaskImplements.Upload_GetFileList(page, FILE_KIND, resultE);
                        // Files for the page come only after its data was accepted, so a failure
                        // here leaves the page data already sent.
                        if (resultE.Code <= 0) {

                            showUpErr(resultE.Summary);
                            return;
                        }

                        // One-based count for file progress, e.g. the third of five files reports
                        // 3 of 5.
                        int fIndex = 0;

                        for (PhotoE it : files) {
                            fIndex++;
                            // resultE now holds the server's parsed reply; the file counts as
                            // uploaded only if that Code is positive.
                            resultE = uploadFile(it, page);

                            if (resultE.Code <= 0) {

                                showUpErr(resultE.Summary);

                                // -9011 is set by uploadFile when the local file is missing; the
                                // code then asks uploadFileFailed to open an editing screen.
                                if (resultE.Code == -9011) {
                                    uploadFileFailed(it);
                                }
                                return;
                            }

                            showUpProgressFile(title, value, DownUpSize, comPage.size(), fIndex, files.size());
                        }

                        //第三步回调
                        if (FILE_KIND == 10 || FILE_KIND == 1001) {

                            // For kinds 10 and 1001, the first record of the page response is
                            // parsed as ServicesE_Return, and its BusinessID goes to the callback.
                            if (rData.Record == null) {
                                showUpErr("提交失败，请检查网络！");
                                return;
                            }

                            List resObj = rData.Record;
                            if (resObj != null) {
                                if (resObj.size() > 0) {

                                    ServicesE_Return rE = JSON.parseObject(((JSONObject) resObj.get(0))
                                            .toJSONString(), ServicesE_Return.class);

                                    // callBackFailed posts the error itself; a null callback
                                    // result counts as success and the loop continues.
                                    if (callBackFailed(uploadTaskImplements.Upload_CallBack(page, rE.BusinessID))) {
                                        return;
                                    }
                                }
                            }
                        } else if (FILE_KIND == 90 || FILE_KIND == 9001) {

                            // For kinds 90 and 9001, the first record is parsed as a ReturnCodeE,
                            // and its Code is passed on as the service ID.
                            if (rData.Record == null) {
                                showUpErr("提交失败，请检查网络！");
                                return;
                            }

                            List resObj = rData.Record;
                            if (resObj != null) {
                                if (resObj.size() > 0) {

                                    // resultE is overwritten here, but it is not read again for
                                    // this page.
                                    resultE = JSON.parseObject(((JSONObject) resObj.get(0))
                                            .toJSONString(), ReturnCodeE.class);

                                    if (callBackFailed(uploadTaskImplements.Upload_CallBack(page, resultE.Code))) {
                                        return;
                                    }
                                }
                            }
                        } else {

                            // Every other kind uses the single-argument callback with just the
                            // page.
                            if (callBackFailed(uploadTaskImplements.Upload_CallBack(page))) {
                                return;
                            }
                        }
                    }
                }

                // Reached only after every page, file and callback has passed.
                showUpSucc("上传成功");
            }
        }).start();
    }

    /**
     * 删除服务接口。根据文件的FileID删除
     *
     * @param context
     */
    public ReturnCodeE deleteServerFileByFileID(Context context, String FileID) {
        // Builds the delete request from a B_Photo_Delete and sends it synchronously through
        // HttpTask. Code stays as constructed on success, and is set to -100 for a null or
        // unsuccessful response.
        BaseRequestBean requestBean = new BaseRequestBean();
        B_Photo_Delete B_Photo_Delete = new B_Photo_Delete();
        requestBean.t = B_Photo_Delete;
        requestBean.Data = B_Photo_Delete.deleteServerFileByFileID(FileID);
        HttpTask httpTask = new HttpTask(context, null);
        BaseResponseData responseData = httpTask.doSyncRequest(requestBean);
        ReturnCodeE resultE = new ReturnCodeE();
        if (null == responseData) {
            resultE.Code = -100;
            resultE.Summary = "null ResponseData";
        } else {
            if (!responseData.isSuccess()) {
                resultE.Code = -100;
                resultE.Summary = responseData.NWErrMsg;
            }
        }
        return resultE;
    }

    /**
     * 文件上传失败去相应的功能模块中重新编辑
     *
     * @param photoE
     */
    private void uploadFileFailed(PhotoE photoE) {
        // Only FileKind 60 leads to a screen, HXQualityProjectCheckActivity, opened with the
        // record Guid and an edit flag; other kinds do nothing.
        Intent intent = null;

        if (photoE.FileKind == 60) {
            intent = new Intent(context, HXQualityProjectCheckActivity.class);
            intent.putExtra("detailGuid", photoE.Guid);
            intent.putExtra("IsEditFile", true);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 上传文件
     *
     * @param pData
     * @return
     */
    private ReturnCodeE uploadFile(PhotoE pData, List comPage) {

        // Picks the URL, compresses images, POSTs the file, and parses a "Code#Summary" reply into
        // the returned ReturnCodeE.
        ReturnCodeE resultE = new ReturnCodeE();
        String uploadHost;
        // Reads the static FILE_KIND and responseData that the upload loop set for the current
        // page just before.
        if (FILE_KIND == 10 || FILE_KIND == 1001) {
            uploadHost = B_Photo.getUploadUrl(pData, responseData);
        } else {
            uploadHost = B_Photo.getUploadUrl(pData);
        }

        Log.d(TAG, "FileUploadHelper uploadHost===" + uploadHost);
        String lastFilePath = pData.FileName;
        // lastIndexOf > 0 matches the extension anywhere after the first character, so "a.mp4.jpg"
        // also skips compression; files matched here are sent unchanged.
        if (pData.FileName.lastIndexOf(".amr") > 0
                || pData.FileName.lastIndexOf(".mp3") > 0
                || pData.FileName.lastIndexOf(".3gp") > 0
                || pData.FileName.lastIndexOf(".mp4") > 0) {
            //音视频文件不做压缩
        } else {
            try {
                // If compression throws, lastFilePath keeps the original name and the uncompressed
                // file is sent.
                lastFilePath = Utils.doImageCompression(pData.FileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "FileUploadHelper lastFilePath===" + lastFilePath);
        }
        File upFile = new File(lastFilePath);
        // A missing file returns -9011 without any network call; the loop reacts to that code.
        if (!upFile.exists()) {
            resultE.Code = -9011;//上传异常：本地文件损坏或不存在
            if (FILE_KIND == 11) {
                // For kind 11, the first page item must be an InspectPlanE_Save so that its ID can
                // appear in the message.
                resultE.Summary = "ID为" + ((InspectPlanE_Save) comPage.get(0)).ID + "的任务有图片损坏或不存在，请移除错误附件！";
            } else {
                resultE.Summary = "有图片损坏或不存在，请移除错误附件！";
            }

            return resultE;
        }

        RequestParams params = new RequestParams();
        // 添加要上传的文件
        FileUploadEntity fileUploadEntity = new FileUploadEntity(upFile, "multipart/form-data");
        params.setBodyEntity(fileUploadEntity);
        InputStream is;
        String result = "";
        try {
            is = getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, uploadHost, params);
            // Reads the reply as UTF-8. If reading fails, the stream is still closed and -9010 is
            // returned.
            try {
                result = Utils.InputStreamTOString(is, "UTF-8");

                is.close();

            } catch (Exception e) {
                is.close();
                // 上传失败

                resultE.Code = -9010;
                resultE.Summary = e.getMessage() + " " + e.getStackTrace();

                return resultE;
            }

        } catch (HttpException e) {
            // HTTP and I/O failures from the send map to the same -9010 code as a read failure.
            resultE.Code = -9010;
            resultE.Summary = e.getMessage() + " " + e.getStackTrace();
            return resultE;
        } catch (IOException e) {
            resultE.Code = -9010;
            resultE.Summary = e.getMessage() + " " + e.getStackTrace();
            return resultE;
        }

        //处理返回结果，判断上传是否成功
        String[] list = result.split("#");
        // The reply must be "Code#Summary": "1#ok" gives Code 1 and Summary "ok"; "1#a#b" gives
        // Summary "a"; a non-numeric code or no '#' gives -9010 with the full reply.
        if (list.length > 1) {//Code#Summary
            try {
                resultE.Code = Integer.parseInt(list[0]);
                resultE.Summary = list[1];
            } catch (Exception e) {

                resultE.Code = -9010;
                resultE.Summary = result;
            }

        } else {
            // 上传失败

            resultE.Code = -9010;
            resultE.Summary = result;
        }

        Log.d(TAG, "uploadFile " + resultE.Code);
        return resultE;
    }

    /**
     * Returns true after posting -9001 for a non-null result with Code <= 0; null counts as
     * success.
     */
    private boolean callBackFailed(ReturnCodeE cbE) {
        if (cbE != null && cbE.Code <= 0) {
            showUpErr(cbE.Summary);
            return true;
        }
        return false;
    }

    /**
     * All show helpers post to uploadHandler; message.what selects the branch in handleMessage.
     */
    private void showUpErr(int iResult, String msg) {
        Message message = uploadHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("Summary", msg);
        message.setData(data);
        message.what = iResult;
        uploadHandler.sendMessage(message);
    }

    /**
     * Writes the Summary, Size, Index and Total keys read by the 9000 and 9010 branches.
     */
    private void showUpProgress(int timeWhat, String taskTitle, int value, int FIndetCount, int iResult) {
        Message message = uploadHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("Summary", taskTitle);
        data.putInt("Size", FIndetCount);
        data.putInt("Index", value);
        data.putInt("Total", iResult);
        message.setData(data);
        message.what = timeWhat;
        uploadHandler.sendMessage(message);
    }

    /**
     * 单个附件上传进度
     *
     * @param taskTitle
     * @param value
     * @param FIndetCount
     * @param iResult
     * @param fIndex
     * @param fAllSize
     */
    private void showUpProgressFile(String taskTitle, int value, int FIndetCount, int iResult, int fIndex, int fAllSize) {
        Message message = uploadHandler.obtainMessage();
        Bundle data = new Bundle();
        // A null title is sent as an empty string.
        data.putString("Summary", taskTitle == null ? "" : taskTitle);
        data.putInt("Size", FIndetCount);
        data.putInt("Index", value);
        data.putInt("Total", iResult);
        data.putInt("FIndex", fIndex);
        data.putInt("FTotal", fAllSize);
        message.setData(data);
        message.what = 9002;
        uploadHandler.sendMessage(message);
    }

    private void showUpSucc(int iResult, String msg) {
        Message message = uploadHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("Summary", msg);
        message.setData(data);
        message.what = iResult;
        uploadHandler.sendMessage(message);
    }

    private void showUpErr(String msg) {
        showUpErr(-9001, msg);
    }

    private void showUpProgress(String title, int value, int FIndetCount, int iResult) {
        showUpProgress(9000, title, value, FIndetCount, iResult);
    }

    private void showUpSucc(String msg) {
        showUpSucc(9001, msg);
    }

    /**
     * Download errors reuse the upload error helper with code -9002, which the handler routes to
     * onDown_Err.
     */
    private void showDownErr(String msg) {
        showUpErr(-9002, msg);
    }

    private void showDownProgress(String title, int value, int FIndetCount, int iResult) {
        showUpProgress(9010, title, value, FIndetCount, iResult);
    }

    /**
     * Writes the three outer keys plus the three Child keys read by the 9012 branch.
     */
    private void showDownProgressChild(String taskTitle, int value, int FIndetCount, int iResult
            , int valueChild, int FIndetCountChild, int iResultChild) {

        Message message = uploadHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("Summary", taskTitle);
        data.putInt("Size", FIndetCount);
        data.putInt("Index", value);
        data.putInt("Total", iResult);
        data.putInt("IndexChild", valueChild);
        data.putInt("SizeChild", FIndetCountChild);
        data.putInt("TotalChild", iResultChild);
        message.setData(data);
        message.what = 9012;
        uploadHandler.sendMessage(message);
    }

    private void showDownSucc(String msg) {
        showUpSucc(9011, msg);
    }
}
