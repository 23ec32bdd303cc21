/*
 * Holds shared business constants: the app's image storage directory, relative routes of H5 pages,
 * and input length limits for forum forms.
 */
package com.hd.patrolsdk.base.constant;

import com.hd.patrolsdk.utils.app.StorageUtils;

/**
 * Description: 常量
 */
public class BusinessConstant {
    /**
     * Resolved once, when the class is first loaded, by asking StorageUtils for its img/
     * subfolder, so the value stays fixed for the life of the process.
     */
    public static final String imgBaseDir = StorageUtils.getAPPStoragePath("img/");

    /**
     * H5 的路由地址
     */
    public static class H5_URL{
        public static final String staffStyle = "smartapp/staffStyle.html";                     //员工风貌展示
        public static final String trainingManual = "smartapp/trainingManual.html";             //培训手册查询
        public static final String customerVisit = "smartapp/customerVisit.html";               //客户来访录入
        public static final String visitor = "smartapp/temporaryVisitor.html";                  //访客录入
        /**
         * Routes ending in #/ open the root of a hash-routed page, while chargeDetail and
         * financeCharge already carry a full hash route.
         */
        public static final String decoration = "smartapp/decorationApplication.html#/";        //装修办证登记
        public static final String issueFeedback = "smartapp/issueFeedback.html#/";             //问题反馈
        public static final String createRepairOrder = "smartapp/createRepairment.html#/";      //创建维修工单（H5报修）
        /**
         * Ends with uuid= so the caller appends the house id; for example, houseDetail + "42"
         * gives smartapp/rentHouse.html#/rentHouse/checkHouse?uuid=42.
         */
        public static final String houseDetail = "smartapp/rentHouse.html#/rentHouse/checkHouse?uuid="; //空置房检查（分页）
        public static final String chargeDetail = "smartapp/face2FaceCollection.html#/face2face/collection/chargeDetail";//费用（催缴）
        public static final String financeCharge = "smartapp/face2FaceCollection.html#/face2face/collection/financialCharge";//收费管理列表
    }

    //论坛输入字数上限
    public static class FORUM_CODE{
        public static final int POST_CHECK_REASON_INPUT_MAX = 100;  //帖子审核失败字数上限
        public static final int REPORT_POST_REASON_INPUT_MAX = 50;   //举报帖子字数上限
        public static final int REPORT_USER_REASON_INPUT_MAX = 50;   //举报用户字数上限
    }


}
