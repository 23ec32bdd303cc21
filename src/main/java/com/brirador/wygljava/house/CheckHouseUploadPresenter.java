/*
 * Uploads local files to the check-house upload endpoint and reports progress, results and errors
 * to the attached view. The single-path uploadFile wraps its path in a list and delegates to the
 * list variant. The list variant builds the URL from the stored server address and forwards the
 * upload callbacks to the view. parseFileResult turns the returned results into a '#'-joined id
 * string, the format the model's fileIds parameters take.
 */
package com.brirador.wygljava.house;

import com.brirador.core.utils.LogUtil;
import com.brirador.delegate.base.BasePresenter;
import com.brirador.delegate.bean.check_house.FileResultBean;
import com.brirador.delegate.http.upload.UploadManager;
import com.brirador.delegate.http.upload.UploadObserver;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class CheckHouseUploadPresenter extends BasePresenter<CheckHouseUploadContract.View, HouseModel> implements CheckHouseUploadContract.Presenter {

    /**
     * 上传文件到服务器
     *
     * @param listFile 文件列表
     */
    @Override
    public void uploadFile(List<String> listFile) {
        // Only onFailure closes this loading state, so on success closing it is left to the view's
        // onUploadFileSuccess.
        getView().showLoading("上传附件...");

        String imgUrl = getFileUploadUrl();
        LogUtil.e(imgUrl);

        // Each file is sent under the form field name "file".
        UploadManager.getInstance().setFormName("file").
                upload(imgUrl, listFile,
                        new UploadObserver<FileResultBean>() {
                            @Override
                            public void onProgress(long bytesWritten,
                                                   long contentLength, int totalCount,
                                                   int currentIndex, boolean done) {
                                // totalCount and currentIndex let the view show which file of how
                                // many is being sent.
                                getView().updateLoadingProgress(bytesWritten, contentLength, totalCount, currentIndex);
                            }

                            @Override
                            public void onSuccess(List<FileResultBean> result) {
                                getView().onUploadFileSuccess(result);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                getView().closeLoading();
                                getView().showErrorMsg(e.getMessage());
                            }
                        });
    }

    /**
     * 上传文件到服务器
     *
     * @param filePath 文件地址
     */
    @Override
    public void uploadFile(String filePath) {
        List<String> files = new ArrayList<String>();
        files.add(filePath);
        uploadFile(files);
    }

    /**
     * 拼接文件上传服务器地址
     */
    private String getFileUploadUrl() {

        // Only the scheme, host and port of the stored server URL are kept, so any path in it is
        // dropped.
        HttpUrl url = HttpUrl.parse(LocalStoreSingleton.getInstance().getServerUrl());
        StringBuffer serverUrl = new StringBuffer();

        serverUrl.append(url.scheme()).append("://").append(url.host());

        int port = url.port();
        if (port != 80 && port != 443) {
            serverUrl.append(":").append(port);
        }

        serverUrl.append("/api/checkhouse/file/upload");
        return serverUrl.toString();
    }

    /**
     * 解析文件上传结果
     *
     * @return List转String 文件id#文件id#文件id
     */
    public String parseFileResult(List<FileResultBean> dataList) {

        // Null or empty input yields an empty string, not null.
        if (dataList == null || dataList.isEmpty()) {
            return "";
        }

        StringBuffer fileIds = new StringBuffer();
        for (FileResultBean file : dataList) {
            // Each id is followed by '#'; for example, ids 3 and 7 give "3#7#".
            fileIds.append(file.fileId).append("#");
        }

        // Strips the trailing '#', turning "3#7#" into "3#7".
        if (fileIds.length() > 0) {
            fileIds.delete(fileIds.length() - 1, fileIds.length());
        }
        return fileIds.toString();
    }

}
