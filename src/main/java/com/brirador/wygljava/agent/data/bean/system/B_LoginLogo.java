/*
 * Builds the login logo request: it sets APICode to 9012 but returns an empty map, not the base
 * request fields.
 */
package com.brirador.wygljava.agent.data.bean.system;

import com.brirador.wygljava.agent.data.bean.BBase;

import java.util.HashMap;

/**
 * 登录页logo: 返回 LogoUrl 与更新时间 DateTime
 */
public class B_LoginLogo extends BBase {

    public HashMap<String, String> getLogo() {
        APICode = "9012";
        return new HashMap<String, String>();
    }
}
