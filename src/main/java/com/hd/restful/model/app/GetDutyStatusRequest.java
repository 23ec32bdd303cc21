package com.hd.restful.model.app;

/**
 * PDA查询值班接口，不需要参数
 */
public class GetDutyStatusRequest {
}
