/*
 * View callback for one page of messages; isNext tells whether the page extends the list or
 * replaces it.
 */
package com.hd.patrolsdk.modules.msgcenter.interfaces;

import com.hd.patrolsdk.base.view.IBaseView;
import com.hd.patrolsdk.modules.msgcenter.model.MessageBody;

import java.util.List;

public interface IMessageCenter extends IBaseView {
    void onMessageList(List<MessageBody> data, boolean isNext);
}
