/*
 * Builds the requests for the sign-in screens. The list, record, rank and statistics queries
 * return a string map from getReqData with their own fields added. The save and device-change
 * calls return one shared BaseRequestBean that carries an entity. Every method first sets the
 * inherited APICode, so the matching method must be called just before the request is sent. A
 * later call on the same bean replaces that code and, for the save calls, the Data of the shared
 * request.
 */
package com.brirador.wygljava.agent.data.bean.signIn;

import com.brirador.wygljava.agent.data.bean.BBase;
import com.brirador.wygljava.agent.data.entity.signIn.CheckDeviceChangeE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckSaveE;
import com.brirador.wygljava.agent.data.entity.signIn.SettingSaveE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import java.util.HashMap;

/**
 * 我的签到Bean
 */

public class B_SignIn extends BBase {
    public int Right;
    /**
     * saveSetting, doCheck and changeDeviceInfo reuse this one request object and each overwrites
     * its Data. A returned request must therefore be sent before the next of those calls on the
     * same bean.
     */
    BaseRequestBean request = new BaseRequestBean();

    public B_SignIn() {
        // Points the shared request's t at this bean, so the APICode set by each later method call
        // is reachable through the returned request.
        request.t = this;
    }

    /**
     * 1、获取签到任务列表
     */
    public HashMap<String, String> getCheckList(String date) {
        APICode = "HR_getWorkAndCheck_New";

        HashMap<String, String> map = super.getReqData();
        // The user comes from LocalStoreSingleton here. This key is spelled UserId, while
        // getCheckRecordGroupCountUserCheckInfo and getDeviceInfo send UserID.
        map.put("UserId", "" + LocalStoreSingleton.getInstance().getUserId());
        map.put("CheckDate", date);
        return map;
    }

    /**
     * 2、获取app签到任务列表
     */
    public HashMap<String, String> getCheckAppList() {
        APICode = "HR_getWorkList";

        HashMap<String, String> map = super.getReqData();
        map.put("UserId", "" + LocalStoreSingleton.getInstance().getUserId());
        return map;
    }

    /**
     * 3、保存签到设置
     */

    public BaseRequestBean saveSetting(SettingSaveE setting) {
        APICode = "HR_saveWorkRule";
        request.Data = setting;
        return request;
    }

    /**
     * 4、保存签到
     */
    public BaseRequestBean doCheck(CheckSaveE check) {
        APICode = "HR_saveCheckInfo_New";
        request.Data = check;
        return request;
    }

    /**
     * 5、获取签到信息
     * UserId、Year、Month
     */
    public HashMap<String, String> getCheckRecord(long userId, int year, int month) {
        APICode = "HR_getMyWork";

        HashMap<String, String> map = super.getReqData();
        // Unlike getCheckList, the user id is a parameter, so the caller chooses whose records are
        // asked for. For example, userId 12 becomes "12".
        map.put("UserId", "" + userId);
        map.put("Year", "" + year);
        map.put("Month", "" + month);
        return map;
    }

    /**
     * 6、获取签到排名
     * SelectTime、DepartmentID、Type
     */
    public HashMap<String, String> getCheckRecordRank(long departmentId, String time, int type) {
        APICode = "HR_getCheckRankTop";

        HashMap<String, String> map = super.getReqData();
        map.put("DepartmentID", "" + departmentId);
        map.put("SelectTime", time);
        map.put("Type", "" + type);
        return map;
    }

    /**
     * 7、获取签到统计
     * SelectTime、DepartmentID
     */
    public HashMap<String, String> getCheckRecordCountList(long departmentId, String time) {
        APICode = "HR_getCheckCount";

        HashMap<String, String> map = super.getReqData();
        map.put("DepartmentID", "" + departmentId);
        map.put("SelectTime", time);
        return map;
    }

    /**
     * 8、获取签到统计TOP3用户签到情况统计
     * DepartmentID、SelectTime、Type
     */
    public HashMap<String, String> getCheckRecordGroupCountUser(long departmentId, String time, int type) {
        APICode = "HR_getCheckPerson";

        HashMap<String, String> map = super.getReqData();
        map.put("DepartmentID", "" + departmentId);
        map.put("SelectTime", time);
        map.put("Type", "" + type);
        return map;
    }

    /**
     * 9、获取用户指定时间的签到详情
     * UserID、SelectTime
     */
    public HashMap<String, String> getCheckRecordGroupCountUserCheckInfo(long userId, String time) {
        APICode = "HR_getCheckOfDay";

        HashMap<String, String> map = super.getReqData();
        map.put("UserID", "" + userId);
        map.put("SelectTime", time);
        return map;
    }

    /**
     * 10、新版本签到/防作弊
     * UserID、AppID
     */
    public HashMap<String, String> getDeviceInfo(long userId, long appId) {
        APICode = "HR_getDeviceInfoByUserIdAndAppID";

        HashMap<String, String> map = super.getReqData();
        map.put("UserID", "" + userId);
        map.put("AppID", "" + appId);
        return map;
    }

    /**
     * 11、修改用户设备信息
     */
    public BaseRequestBean changeDeviceInfo(CheckDeviceChangeE Bean) {
        APICode = "HR_changeDeviceInfo";
        request.Data = Bean;
        return request;
    }

    /**
     * 12、查询人力资源团队动态签到权限
     */
    public HashMap<String, String> getTeamPermission(long departmentID) {
        APICode = "104064";
        // Builds a new empty map instead of calling getReqData, so none of the entries getReqData
        // adds are part of this request.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserID", "" + departmentID);
        return map;
    }
}
