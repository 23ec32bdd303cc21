package com.hd.patrolsdk.modules.car.model;

/**
 * Role and user data from IM. The activated field is boolean, even though the doc comment
 * describes it as 0/1.
 */
public class RoleInfo {
    /**
     *     uuid: "string",    角色IMUUID
     *     userId: "string",     用户ID
     *     imUuid: "string",     用户IMUUID
     *     userType: "string",     用户类型
     *     userName: "string",     用户姓名
     *     nickName: "string",     用户昵称
     *     password: "string",     用户密码
     *     activated: true,    是否有效：0-否，1-是
     *     courtUuid: "string",    所属小区UUID
     *     facePic: "string"    头像URL地址
     */
    public String uuid;
    public String userId;
    public String imUuid;
    public String userType;
    public String userName;
    public String nickName;
    public String password;
    public boolean activated;
    public String courtUuid;
    public String facePic;

    /**
     * This output includes the password. The fields are joined with no separator between them.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "uuid='" + uuid + '\'' +
                "userId='" + userId + '\'' +
                "imUuid='" + imUuid + '\'' +
                "userType='" + userType + '\'' +
                "userName='" + userName + '\'' +
                "nickName='" + nickName + '\'' +
                "password='" + password + '\'' +
                "activated='" + activated + '\'' +
                "courtUuid='" + courtUuid + '\'' +
                "facePic='" + facePic + '\'' +
                '}';
    }
}
