/*
 * Holds the single court uuid sent with a summary request.
 */
package com.hd.restful.model.check.list;

public class PostMainRequest {

    public String courtUuid;
}
