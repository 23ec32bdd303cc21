/*
 * Holds a named unit with its uuid, orgType code and tmpToID, and is Serializable so it can be
 * passed whole. getOrgName turns one of the six orgType codes below into a localized label from
 * the application resources, and returns "" when it cannot. equals and hashCode both cover all
 * four fields and accept nulls, so two instances with the same values act as the same key in
 * hash-based collections.
 */
package com.hd.patrolsdk.modules.owner.model;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.hd.patrolsdk.R;
import com.hd.patrolsdk.base.app.ApplicationProxy;
import com.hd.patrolsdk.utils.app.Utils;

import java.io.Serializable;
import java.util.Arrays;

/***
 * 单位(楼栋单元楼层)对象
 */
public class HouseInfo implements Serializable {

    /**
     * These six codes are the only orgType values getOrgName recognizes, and it returns "" for
     * anything else.
     */
    public static final String ORG_TYPE_VILLAGE = "1";     //项目
    public static final String ORG_TYPE_TERM = "2";        //期
    public static final String ORG_BUILDING = "3";         //楼栋
    public static final String ORG_UNIT = "4";             //单元
    public static final String ORG_LEVEL = "5";            //楼层
    public static final String ORG_HOUSE = "6";            //房间

    private String name;        //单位或者房间名字
    private String uuid;        //单位或者房间id
    private String orgType;     //项目类型
    private String tmpToID;

    public HouseInfo() {
    }

    /**
     * type is stored as orgType, and tmpToID stays null until setTmpToID is called.
     */
    public HouseInfo(String name, String uuid, String type) {
        this.name = name;
        this.uuid = uuid;
        this.orgType = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the display form of name through Utils.showName, while getName returns the raw value.
     */
    public String getShowName() {
        return Utils.showName(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getTmpToID() {
        return tmpToID;
    }

    public void setTmpToID(String tmpToID) {
        this.tmpToID = tmpToID;
    }

    /**
     * Returns "" for a null or empty code, when no ApplicationProxy instance exists, or for a code
     * outside the six constants. Otherwise it returns the matching string resource; for example
     * "3" yields R.string.org_type_building.
     */
    public static String getOrgName(String orgType) {
        if (TextUtils.isEmpty(orgType) || ApplicationProxy.getInstance() == null) {
            return "";
        }
        Log.d("xzw", "orgType " + orgType + " getOrgName:" + Log.getStackTraceString(new Throwable()));
        Resources res = ApplicationProxy.getInstance().getResources();
        if (orgType.equals(ORG_TYPE_VILLAGE)) {
            return res.getString(R.string.org_type_village);
        } else if (orgType.equals(ORG_TYPE_TERM)) {
            return res.getString(R.string.org_type_term);
        } else if (orgType.equals(ORG_BUILDING)) {
            return res.getString(R.string.org_type_building);
        } else if (orgType.equals(ORG_UNIT)) {
            return res.getString(R.string.org_type_unit);
        } else if (orgType.equals(ORG_LEVEL)) {
            return res.getString(R.string.org_type_level);
        } else if (orgType.equals(ORG_HOUSE)) {
            return res.getString(R.string.org_type_house);
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HouseInfo houseInfo = (HouseInfo) o;
        // TextUtils.equals treats two nulls as equal, so two default-constructed instances compare
        // equal.
        return TextUtils.equals(name, houseInfo.name)
                && TextUtils.equals(uuid, houseInfo.uuid)
                && TextUtils.equals(orgType, houseInfo.orgType)
                && TextUtils.equals(tmpToID, houseInfo.tmpToID);

    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects share a hash code, and
        // null fields are allowed.
        return Arrays.hashCode(new Object[]{name, uuid, orgType, tmpToID});
    }

    @Override
    public String toString() {
        return "HouseInfo{" +
                "name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                ", orgType='" + orgType + '\'' +
                ", tmpToID='" + tmpToID + '\'' +
                '}';
    }

}
