/*
 * Adds upload and download progress reporting to BaseActivity through UploadTask callbacks.
 * Progress is shown as a loading HUD with a percentage. Errors and completion show a toast and
 * close the HUD. The data callbacks that build upload lists or save downloads return null here, so
 * subclasses supply them. Upload_GetFileList builds one SQL filter from the rows being uploaded
 * and reads their photos that are not yet uploaded.
 */
package com.brirador.wygljava.activity;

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

public class BaseActivityUpload extends BaseActivity implements UploadTask.UploadTaskImplements, UploadTask.DownloadImplements {

    /**
     * Rebuilt in every onResume, so it is null until the first onResume and each resume gives a
     * fresh task.
     */
    public UploadTask mHttpUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is passed in three roles: context, upload callback and download callback.
        mHttpUpload = new UploadTask(this, this, this);


    }

    @Override
    public void onHttpSuccess(BaseResponseData pResonseData, String URL){
    super.onHttpSuccess(pResonseData,URL);
}

    @Override
    public void onHttpFailure(BaseResponseData pResonseData, String URL) {
        super.onHttpFailure(pResonseData,URL);
    }

    //***************************************ulpload********************************************//
    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE pReturnCode) {
        // Each of these list and save hooks returns null unless a subclass overrides it.
        return null;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> pList, ReturnCodeE pReturnCode) {
        return null;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> pList) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List pList) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List pList, long newcode) {
        return null;
    }

    @Override
    public BaseResponseData Upload_Do(List pList) {
        return null;
    }

    @Override
    public List Upload_GetList(ReturnCodeE pReturnCode) {
        return null;
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List pList, int serviceCode, ReturnCodeE pReturnCode) {
            // Collects the ID of every row as a comma-separated list, for example "12,15,20", for
            // the SQL IN clause.
            String sClientIDs = "";
            for (Object t : pList) {
                // A service code whose decimal text ends in "01" marks the rows as the equipBuild
                // MaintainPlanE_Save type; any other code casts them to the equip package's class
                // of the same name.
                if(String.valueOf(serviceCode).endsWith("01")) {
                    MaintainPlanE_Save module = (MaintainPlanE_Save) t;
                    sClientIDs += (sClientIDs.length() > 0 ? "," : "") + module.ID;
                }else{
                    com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save module = (com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save) t;
                    sClientIDs += (sClientIDs.length() > 0 ? "," : "") + module.ID;
                }
            }
            B_Photo_Sql bPhotoSql = new B_Photo_Sql(this);
            // Selects photos not yet uploaded that belong to the given rows and whose FileKind
            // equals the service code.
            List<PhotoE> photoList = bPhotoSql.GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + sClientIDs + ") and FileKind=" + serviceCode, pReturnCode);
            return photoList;

    }

    @Override
    public void onUpload_Err(String errMsg) {
        this.toastShow(errMsg,500);
        this.dialogDismiss();
    }

    @Override
    public void onUpload_Progress(String tableName,int workCount, int progress,int totalCount) {
        if (totalCount <= 0)
            return;
        // The percentage is workCount·100·progress/totalCount with integer division, capped at
        // 100. For example, workCount 5, progress 2 and totalCount 40 give 1000/40 = 25%.
        this.showLoadingMessage(tableName + "，共" + totalCount + "条，已完成" + (workCount * progress <= totalCount ? (workCount * 100 * progress / totalCount) : 100) + "%", false, false);


    }

    @Override
    public void onUpload_Progress_File(String tableName, int workCount,  int progress,int totalCount, int downloadCount,int totalDownloadCount) {
        if(totalCount<=0)
            return;
        // Same capped percentage as onUpload_Progress. When attachments are counted, a second line
        // is added: for example, 3 of 8 attachments shows 300/8 = 37%.
        String msg=tableName + "，共" + totalCount + "条，已完成" + (workCount * progress > totalCount ? 100 : (workCount * 100 * progress / totalCount)) + "%";
        // The check for a positive count keeps the attachment percentage from dividing by zero.
        if(totalDownloadCount>0)
            msg+="\n正在上传附件，共"+totalDownloadCount+"条，已完成"+downloadCount*100/totalDownloadCount+"%";
        this.showLoadingMessage(msg, false, false);
    }

    @Override
    public void onUpload_Succ(String tableName) {
        this.toastShow(tableName,500);
        this.dialogDismiss();
    }

    //***********************************************download**********************************************//

    @Override
    public void onDown_Err(String errMsg) {
        // Download callbacks mirror the upload ones: the error and success texts are shown as a
        // toast and the HUD is closed.
        this.toastShow(errMsg, 500);
        this.dialogDismiss();
    }

    @Override
    public void onDown_Progress(String tableName,int workCount, int progress,int totalCount) {
        if (totalCount <= 0)
            return;
        this.showLoadingMessage(tableName + "，共" + totalCount + "条，已完成" + (workCount * progress <= totalCount ? (workCount * 100 * progress / totalCount) : 100) + "%", false, false);

    }

    @Override
    public void onDown_Succ(String tableName) {
        this.toastShow(tableName, 500);
        this.dialogDismiss();
    }




}
