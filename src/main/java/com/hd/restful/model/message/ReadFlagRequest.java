/*
 * Request body that carries a single uuid and nothing else.
 */
package com.hd.restful.model.message;

public class ReadFlagRequest {
    public String uuid;
}
