/*
 * Lookup body: type picks how values is read, and values holds the search input as a single
 * string.
 */
package com.hd.restful.model.app;

/**
 * Type "1" looks owners up by the mobile number given in values.
 */
public class HouseOwnerRequest {

    private String type;
    private String values;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
