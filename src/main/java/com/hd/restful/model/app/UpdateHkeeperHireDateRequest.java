package com.hd.restful.model.app;

/**
 * Updates the housekeeper's hire date through the same call as the other info.
 */
public class UpdateHkeeperHireDateRequest extends UpdateHkeeperInfoRequest {
}
