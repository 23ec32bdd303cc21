/*
 * Adds the UploadTask callbacks for background upload and download to the base fragment, turning
 * progress reports into a loading HUD and each finish or error into a toast followed by dismissing
 * the HUD. mHttpUpload is built in onResume with this fragment as both the upload and the download
 * callback, so it exists only after the fragment has resumed. Upload_GetFileList finds the photo
 * records not yet uploaded for the given items, while the other data hooks here return null.
 */
package com.brirador.wygljava.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.agent.data.entity.common.PhotoE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.equipBuild.MaintainPlanE_Save;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.UploadTask;

import java.util.List;

/**
 * 后台上传
 */
@SuppressWarnings("unused")
public class BaseFragmentUpload extends BaseFragment implements UploadTask.UploadTaskImplements, UploadTask.DownloadImplements {
    /**
     * 后台上传线程类
     */
    public UploadTask mHttpUpload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new UploadTask that replaces the previous one.
        mHttpUpload = new UploadTask(getActivity(), this, this);
    }

    @Override
    public void onHttpSuccess(BaseResponseData oData, String sTag) {
        super.onHttpSuccess(oData, sTag);
    }

    @Override
    public void onHttpFailure(BaseResponseData oData, String sTag) {
        super.onHttpFailure(oData, sTag);
    }

    /**
     * Error and success both show the text and then close the HUD left by progress updates.
     */
    @Override
    public void onDown_Err(String sErr) {
        toastShow(sErr, 500);
        dialogDismiss();
    }

    @Override
    public void onDown_Progress(String sTaskKindName, int nCompleted, int nProgressStep, int nTotal) {
        String sInfo = "";
        // The percentage is nCompleted*nProgressStep over nTotal, capped at 100. Three steps of 10
        // out of 50 give 3*100*10/50 = 60%, while six steps give 60 > 50 and show 100. A total of
        // zero or below shows nothing.
        if (nTotal > 0) {
            sInfo = sTaskKindName + "，共" + nTotal + "条，已完成" + (nCompleted * nProgressStep > nTotal ? 100 : nCompleted * 100 * nProgressStep / nTotal) + "%";
        } else {
            return;
        }
        showLoadingMessage(sInfo, false, false);
    }

    @Override
    public void onDown_Succ(String sFileName) {
        toastShow(sFileName, 500);
        dialogDismiss();
    }

    @Override
    public List<PhotoE> Upload_GetFileList(List GetUploadList, int nFileKind, ReturnCodeE oReturnCodeE) {
        String sInCondi = "";
        for (Object oItem : GetUploadList) {
            // A kind whose decimal text ends in "01", such as 101, casts items to the equipBuild
            // MaintainPlanE_Save, and other kinds use the equip one. IDs are joined with commas,
            // so IDs 5 and 9 give "5,9".
            if (String.valueOf(nFileKind).endsWith("01")) {
                sInCondi += sInCondi.length() > 0 ? "," + ((MaintainPlanE_Save) oItem).ID : "" + ((MaintainPlanE_Save) oItem).ID;
            } else {
                sInCondi += sInCondi.length() > 0 ? "," + ((com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save) oItem).ID : "" + ((com.brirador.wygljava.agent.data.entity.equip.MaintainPlanE_Save) oItem).ID;
            }
        }
        // Selects photos with IsUpload=0 whose ClientTableID is among the joined IDs and whose
        // FileKind equals nFileKind.
        return new B_Photo_Sql(getActivity()).GetByQuery(" and a.IsUpload=0 and a.ClientTableID In(" + sInCondi + ") and FileKind=" + nFileKind, oReturnCodeE);
    }

    @Override
    public ReturnCodeE Upload_CallBack(List oSaveList, long nFileFlag) {
        return null;
    }

    @Override
    public BaseResponseData Upload_Do(List oList) {
        return null;
    }

    @Override
    public void onUpload_Err(String sErr) {
        toastShow(sErr, 500);
        dialogDismiss();
    }

    @Override
    public List<JSONObject> Down_GetIDList(ReturnCodeE oReturnCodeE) {
        return null;
    }

    @Override
    public List<JSONObject> Down_GetList(List<JSONObject> oIDData, ReturnCodeE oReturnCodeE) {
        return null;
    }

    @Override
    public ReturnCodeE Down_Save(List<JSONObject> oDataList) {
        return null;
    }

    @Override
    public List Upload_GetList(ReturnCodeE oReturnCodeE) {
        return null;
    }

    @Override
    public ReturnCodeE Upload_CallBack(List oSaveList) {
        return null;
    }

    @Override
    public void onUpload_Progress(String sTaskKindName, int nCompleted, int nProgressStep, int nTotal) {
        String sInfo = "";
        if (nTotal > 0) {
            // Uses the same capped percentage as the download progress.
            sInfo = sTaskKindName + "，共" + nTotal + "条，已完成" + (nCompleted * nProgressStep > nTotal ? 100 : nCompleted * 100 * nProgressStep / nTotal) + "%";
        } else {
            return;
        }
        showLoadingMessage(sInfo, false, false);
    }

    @Override
    public void onUpload_Progress_File(String sTaskKindName, int nCompleted, int nProgressStep, int nTotal, int nFileCompleted, int nFileTotal) {
        String sInfo = "";
        if (nTotal > 0) {
            sInfo = sTaskKindName + "，共" + nTotal + "条，已完成" + (nCompleted * nProgressStep > nTotal ? 100 : nCompleted * 100 * nProgressStep / nTotal) + "%";
            // The attachment line is added only when there are files. For example, 2 of 8 gives
            // 2*100/8 = 25%.
            if (nFileTotal > 0) {
                sInfo += "\n正在上传附件，共" + nFileTotal + "条，已完成" + nFileCompleted * 100 / nFileTotal + "%";
            }
        } else {
            return;
        }
        showLoadingMessage(sInfo, false, false);
    }

    @Override
    public void onUpload_Succ(String sFileName) {
        toastShow(sFileName, 500);
        dialogDismiss();
    }

}
