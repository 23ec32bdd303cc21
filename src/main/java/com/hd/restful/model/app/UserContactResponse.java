/*
 * Pairs two ImUser records, resident and hkeeper, both null until assigned.
 */
package com.hd.restful.model.app;

import com.hd.restful.model.bean.ImUser;

public class UserContactResponse {

    public ImUser resident;
    public ImUser hkeeper;

}
