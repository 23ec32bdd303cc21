/*
 * Answers a request offline with the last response saved for the current user and API code, read
 * from the response store. The saved JSON is parsed into a response envelope, and each record is
 * parsed again into the request bean's own class before the success callback runs. onHttpFinish
 * always follows, whether or not data was found.
 */
package com.brirador.wygljava.agent.Factory;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.bean.system.B_ResponseData_Sql;
import com.brirador.wygljava.agent.data.entity.system.ResponseDataE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseRes;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.helper.HttpTask;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线请求: 用本机保存的上次返回作答
 */
public class LocalTask implements ITask {
    private final Context context;
    private final HttpTask.HttpTaskImplements listener;

    public LocalTask(Context context, HttpTask.HttpTaskImplements listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void doRequest(BaseRequestBean<?> requestObject) {
        // The API code is read from the bean, so the bean method that sets APICode must run before
        // this request is made.
        String apiCode = ((BBase) requestObject.t).APICode;
        ResponseDataE saved = B_ResponseData_Sql.getInstance(context).GetSingle(LocalStoreSingleton.getInstance().getUserId(), apiCode);
        if (saved == null) {
            // 在线时(首次加载)没有本地数据不算失败, 网络请求随后作答
            if (!LocalStoreSingleton.IsOnline) {
                listener.onHttpFailure(new BaseResponseData("当前网络不可用, 且没有本地数据"), apiCode);
            }
        } else {
            BaseResponseData<Object> data = JSON.parseObject(saved.ResponeseString, BaseRes.class).Response.Data;
            List<Object> records = new ArrayList<Object>();
            if (data.Record != null) {
                for (int i = 0; i < data.Record.size(); i++) {
                    // Records arrive as generic JSON objects; each is serialized back and parsed
                    // as requestObject.t's runtime class, so a CheckParamBean request yields
                    // CheckParamBean records.
                    records.add(JSON.parseObject(data.Record.get(i).toJSONString(), requestObject.t.getClass()));
                }
            }
            data.records = records;
            // record is set to the first entry only when at least one exists; with no records it
            // is left untouched.
            if (records.size() > 0) {
                data.record = records.get(0);
            }
            listener.onHttpSuccess(data, apiCode);
        }
        listener.onHttpFinish();
    }
}
