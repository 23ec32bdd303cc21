/*
 * Declares no members, so an instance carries no data of its own.
 */
package com.hd.restful.model.app;

public class UploadAllPatStatusResponse {
}
