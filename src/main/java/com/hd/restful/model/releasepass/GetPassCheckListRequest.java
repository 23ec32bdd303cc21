/*
 * Request body selecting a pass's check records by its passInfoUuid.
 */
package com.hd.restful.model.releasepass;

public class GetPassCheckListRequest {
    public String passInfoUuid;

}
