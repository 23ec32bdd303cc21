/*
 * Duty-status reply carrying a status string plus a Court.
 */
package com.hd.restful.model.app;

import com.hd.restful.model.bean.Court;

/**
 * PDA查询值班接口返回内容。
 */
public class GetDutyStatusResponse {

    public String status;
    public Court court;
}
