/*
 * Holds only the hospital's shop name.
 */
package com.brirador.wygljava.agent.data.entity.phpt;

import java.io.Serializable;

/**
 * 互联网医院(陪护账号登录后选定的医院, 即登录返回的 shops 之一)
 */
public class HospitalE implements Serializable {
    public String shopName;
}
