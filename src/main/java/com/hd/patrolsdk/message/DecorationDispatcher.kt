/*
 * Turns a decoration event message into a notification whose tap opens the web page activity on a
 * fixed decoration application page; the event type ID is only logged.
 */
package com.hd.patrolsdk.message

import android.os.Bundle
import android.os.Parcelable

import com.hd.patrolsdk.message.core.MessageDesc
import com.hd.patrolsdk.modules.h5service.H5Extra
import com.hd.patrolsdk.modules.h5service.H5WebActivity
import com.hd.patrolsdk.utils.log.L

class DecorationDispatcher : Dispatcher() {
    override fun dealMessage(msgJson: String, eventTypeID: Int, title: String, subTitle: String) {
        L.d("DecorationDispatcher:id:" + eventTypeID + "+navigate TO decoration")
        // The notification's push type is the decoration event code, turned into a string.
        val pushType = MessageDesc.EventTypeEnums.PAT_DECORATION_EVENT.code.toString()
        val bundle = Bundle()
        // H5Extra carries the page address and is cast so that putParcelable accepts it under the
        // key extra_custom_data.
        bundle.putParcelable("extra_custom_data", H5Extra().setUrl("https://h5.vendor.example/smartapp/decorationApplication.html#/") as Parcelable)
        showNotifycation(
                pushType, title, subTitle
                , H5WebActivity::class.java, bundle)
    }
}
