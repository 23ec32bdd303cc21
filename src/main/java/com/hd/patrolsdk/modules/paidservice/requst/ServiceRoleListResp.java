/*
 * Wraps the role list returned by the server so it can be read through getResult; the list is
 * stored as given and stays null until set.
 */
package com.hd.patrolsdk.modules.paidservice.requst;

import com.hd.patrolsdk.modules.paidservice.bean.ServiceRoleVo;

import java.util.List;

/**
 * 描述: 角色列表
 */
public class ServiceRoleListResp {
    private List<ServiceRoleVo> result;

    public List<ServiceRoleVo> getResult() {
        return result;
    }

    public void setResult(List<ServiceRoleVo> result) {
        this.result = result;
    }
}
