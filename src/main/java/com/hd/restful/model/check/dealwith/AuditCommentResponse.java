/*
 * Response type with no fields; it carries no data.
 */
package com.hd.restful.model.check.dealwith;

public class AuditCommentResponse {
}
