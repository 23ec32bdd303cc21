/*
 * Request type with no fields, so every instance carries no data.
 */
package com.hd.restful.model.permitthrough;

public class PostAddressRequest {
}
