/*
 * Serializable record of one unit with its name, code, type and enabled flag, plus a list of
 * ResponseUserBean entries.
 */
package com.brirador.delegate.bean.check_house;

import java.io.Serializable;
import java.util.List;

/**
 * @Description Department Bean
 */

public class ResponseDepartmentBean implements Serializable {

    public int id;
    public String unitName;
    public String unitCode;
    /**
     * The int code and the unitTypeStr text are stored separately.
     */
    public int unitType;
    public int enabled;
    public String unitTypeStr;
    /**
     * Holds ResponseUserBean items; toString prints the list through their own toString.
     */
    public List<ResponseUserBean> projectList;

    @Override
    public String toString() {
        return "ResponseDepartmentBean{" +
                "id=" + id +
                ", unitName='" + unitName + '\'' +
                ", unitCode='" + unitCode + '\'' +
                ", unitType=" + unitType +
                ", enabled=" + enabled +
                ", unitTypeStr='" + unitTypeStr + '\'' +
                ", projectList=" + projectList +
                '}';
    }
}
