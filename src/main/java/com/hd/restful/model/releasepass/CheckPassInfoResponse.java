/*
 * Response type with no fields, so a check reply carries no data.
 */
package com.hd.restful.model.releasepass;

public class CheckPassInfoResponse {
}
