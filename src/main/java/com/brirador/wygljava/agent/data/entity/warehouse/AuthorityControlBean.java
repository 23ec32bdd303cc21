/*
 * Plain holder of three public strings, a type's ID, name and value, filled by direct field
 * assignment.
 */
package com.brirador.wygljava.agent.data.entity.warehouse;

public class AuthorityControlBean {

    /**
     * TypeID : 7
     * TypeName : 一般申请单
     * TypeValue : ss
     */

    public String TypeID;
    public String TypeName;
    public String TypeValue;

    /**
     * Prints each field in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "AuthorityControlBean{" +
                "TypeID='" + TypeID + '\'' +
                ", TypeName='" + TypeName + '\'' +
                ", TypeValue='" + TypeValue + '\'' +
                '}';
    }
}
