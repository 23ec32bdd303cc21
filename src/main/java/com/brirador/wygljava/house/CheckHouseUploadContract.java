/*
 * Declares the view callback and the presenter operations for uploading check-house attachment
 * files, where the presenter accepts one path or many and the view receives the server's per-file
 * results.
 */
package com.brirador.wygljava.house;

import com.brirador.delegate.base.BaseView;
import com.brirador.delegate.bean.check_house.FileResultBean;

import java.util.List;

/**
 * 上传回执
 */

public class CheckHouseUploadContract {

    public interface View extends BaseView {

        /**
         * 上传文件回调
         *
         * @param message 回调数据
         */
        void onUploadFileSuccess(List<FileResultBean> message);
    }

    public interface Presenter {
        /**
         * 上传文件到服务器
         *
         * @param filePaths 文件地址列表
         */
        void uploadFile(List<String> filePaths);

        /**
         * 上传文件到服务器
         *
         * @param filePath 文件地址
         */
        void uploadFile(String filePath);
    }
}
