/*
 * Holds one snapshot of the fields of the visit-record edit form; a caller fills two snapshots
 * through the setters and asks isEqual whether any field differs.
 */
package com.hd.patrolsdk.modules.rentplatform.bean;

import android.text.TextUtils;

/**
 * Desc:用于编辑带看记录时判断是否有改动
 */
public class EditVisitorPageStorage {
    /**
     * Compared with ==, so two dates match only to the millisecond; it starts at 0 until set.
     */
    private long date; // 带看日期
    private String name; // 客户
    private String phone;
    private String source; // 客户来源
    private String type; // 客户类型
    private String remark;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Field-by-field comparison, used to tell whether the edit page holds unsaved changes;
     * returns false for null.
     */
    public boolean isEqual(EditVisitorPageStorage object) {
        if (object == null) {
            return false;
        }
        // TextUtils.equals counts two nulls as equal and a null against any string as unequal, so
        // an unset field only matches another unset field; the checks stop at the first field that
        // differs.
        return date == object.date
                && TextUtils.equals(name, object.name)
                && TextUtils.equals(phone, object.phone)
                && TextUtils.equals(source, object.source)
                && TextUtils.equals(type, object.type)
                && TextUtils.equals(remark, object.remark);
    }

}
