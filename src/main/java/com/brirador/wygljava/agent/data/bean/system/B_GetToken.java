/*
 * Requests a business token under code 2550 for the given business ID, sent as decimal text;
 * GenToken receives the token from the reply.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 取业务令牌(2550); 应答的 GenToken 随后续请求带上
 */
public class B_GetToken extends BBase implements Serializable {
    public String GenToken;

    public HashMap<String, String> getToken(long businessID) {
        APICode = "2550";
        HashMap<String, String> data = super.getReqData();
        data.put("BusinessID", "" + businessID);
        return data;
    }
}
