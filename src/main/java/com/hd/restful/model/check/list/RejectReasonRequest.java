/*
 * Request type with no fields; it sends no parameters.
 */
package com.hd.restful.model.check.list;

public class RejectReasonRequest {
}
