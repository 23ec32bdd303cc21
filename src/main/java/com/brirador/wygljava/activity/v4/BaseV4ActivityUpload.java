/*
 * Base activity that owns an UploadTask and turns its upload and download callbacks into on-screen
 * progress text, toasts and dialog dismissal. It also builds the photo query for attachments that
 * are still pending. The task is rebuilt in onResume with this activity in all three argument
 * positions, so this one object receives both the upload and the download callbacks. Progress
 * callbacks keep rewriting a loading message, and the error and success callbacks show a toast and
 * then dismiss that dialog. Upload_GetFileList picks between two entity classes by the file kind,
 * and the other data-supplying hooks return null here.
 */
package com.brirador.wygljava.activity.v4;

import android.os.Bundle;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;

import java.util.List;

public class BaseV4ActivityUpload extends BaseV4Activity implements UploadTask.UploadTaskImplements, UploadTask.DownloadImplements {
    /**
     * Replaced on every resume, so a reference kept from before a pause still points at the
     * earlier task instance.
     */
    public UploadTask mHttpUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a window without a title bar; Android accepts window feature requests only
        // before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHttpUpload = new UploadTask(this, this, this);
    }

    @Override
    public void onHttpSuccess(BaseResponseData result, String url) {
        super.onHttpSuccess(result, url);
    }

    @Override
    public void onHttpFailure(BaseResponseData result, String url) {
        super.onHttpFailure(result, url);
    }

    /**
     * Returns null; this class supplies no records to upload, save or download in any of the data
     * hooks.
     */
    @Override
    public BaseResponseData Upload_Do(List lstData) {
        return null;
    }

    /**
     * 获取离线任务回调
     */
    @Override
    public List Upload_GetList(ReturnCodeE returnCode) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lstData) {

        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List lstData, long totalNotUpload) {

        return null;
    }

    /**
     * 上传辅助方法
     */
    @Override
    public List<PhotoE> Upload_GetFileList(List lstData, int fileKind, ReturnCodeE returnValue) {
        // 获取ID列表
        String strIDList = "";
        // Joins each record's ID into a comma-separated list, adding a comma only once the list is
        // non-empty, so IDs 7 and 9 give "7,9". A record that is not the class chosen for fileKind
        // makes the cast throw ClassCastException.
        for (Object obj : lstData) {
            // 文件类型以01结尾时，数据为equipBuild包中的实体
            if (String.valueOf(fileKind).endsWith("01")) {
                MaintainPlanE_Save data = (MaintainPlanE_Save) obj;
                strIDList += (strIDList.length() > 0 ? "," : "") + data.ID;
            } else {
                com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save data =
                        (com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save) obj;
                strIDList += (strIDList.length() > 0 ? "," : "") + data.ID;
            }

        }

        // 获取文件信息
        B_Photo_Sql photoSql = new B_Photo_Sql(this);
        // Selects photos not yet uploaded (IsUpload=0) whose ClientTableID is in the joined list
        // and whose FileKind matches. Errors are reported through returnValue.
        return photoSql.GetByQuery(
                " and a.IsUpload=0"
                        + " and a.ClientTableID In(" + strIDList + ")"
                        + " and FileKind=" + String.valueOf(fileKind), returnValue);

    }

    @Override
    public void onUpload_Err(String errMsg) {
        toastShow(errMsg, 500);
        dialogDismiss();
    }

    @Override
    public void onUpload_Progress(String strType, int done, int oneTime, int total) {
        // A total of zero or less would divide by zero below, so no message is shown.
        if (total <= 0) {
            return;
        }
        // done counts batches of oneTime records. For example, done=3, oneTime=10 and total=50
        // give 30 of 50, which is 60%, and once done*oneTime passes total the figure is capped at
        // 100.
        showLoadingMessage(strType + "，共" + total + "条，"
                + "已完成" + ((done * oneTime) <= total ? (done * 100 * oneTime / total) : 100) + "%", false, false);
    }

    @Override
    public void onUpload_Progress_File(String strType, int done, int oneTime, int total,
                                       int doneFile, int totalFile) {
        if (total <= 0) {
            return;
        }
        // Same capped record percentage as onUpload_Progress, with the attachment line added
        // below.
        int percent = (done * oneTime) > total ? 100 : (done * 100 * oneTime / total);
        String message = strType + "，共" + total + "条，"
                + "已完成" + percent + "%";
        if (totalFile > 0) {
            // The attachment percentage is not capped; for example, doneFile=2 and totalFile=8
            // give 25%.
            message += "\n正在上传附件，共" + totalFile + "条，已完成" + (doneFile * 100 / totalFile) + "%";
        }
        showLoadingMessage(message, false, false);
    }

    @Override
    public void onUpload_Succ(String strToast) {
        // Shows the result, then closes the loading message left by the progress callbacks.
        toastShow(strToast, 500);
        dialogDismiss();
    }

    @Override
    public void onDown_Err(String errMsg) {
        toastShow(errMsg, 500);
        dialogDismiss();
    }

    @Override
    public void onDown_Progress(String strType, int done, int oneTime, int total) {
        // Same guard and capped percentage as the upload progress text.
        if (total <= 0) {
            return;
        }
        showLoadingMessage(strType + "，共" + total + "条，"
                + "已完成" + ((done * oneTime) <= total ? (done * 100 * oneTime / total) : 100) + "%", false, false);
    }

    @Override
    public void onDown_Succ(String strToast) {
        toastShow(strToast, 500);
        dialogDismiss();
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE returnValue) {
        return null;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> lstIDs, ReturnCodeE returnValue) {
        return null;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> lstData) {
        return null;
    }

}
