/*
 * Serializable holder for one string, aeskey, set and read only through its setter and getter.
 */
package com.hd.patrolsdk.netty.model.respond;

import java.io.Serializable;

public class DevRegisterRep implements Serializable {

    private String aeskey ;

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }
}
