/*
 * Serializable place entry whose coordinates sit in a SignSurround. toString prints only the name
 * and address and leaves out the location.
 */
package com.brirador.wygljava.agent.data.entity.work;

import java.io.Serializable;

/**
 * 考勤地点微调时的一个周边地点(百度地点检索结果): 名称、地址与坐标
 */
public class SignTuneSurround implements Serializable {
    public String name;
    public String address;
    public SignSurround location;

    @Override
    public String toString() {
        return "SignTuneSurround{name='" + name + "', address='" + address + "'}";
    }
}
