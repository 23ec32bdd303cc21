/*
 * Callbacks a view receives after an exception sign-in upload succeeds or fails.
 */
package com.hd.patrolsdk.modules.patrolTask.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;

public interface IExceptionSignView extends IBaseView {
    void uploadPointSuccess();

    /*上传点失败*/
    void uploadFailure();
}
