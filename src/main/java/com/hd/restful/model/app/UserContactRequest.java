/*
 * Public string fields naming a user, its type, its name, an organisation ID and a court uuid;
 * toString prints all five in quotes.
 */
package com.hd.restful.model.app;

public class UserContactRequest {

    public String userId;
    public String userType;
    public String userName;
    public String orgId;
    public String courtUuid;

    @Override
    public String toString() {
        return "UserContactRequest{" +
                "userId='" + userId + '\'' +
                "userType='" + userType + '\'' +
                "userName='" + userName + '\'' +
                "orgId='" + orgId + '\'' +
                "courtUuid='" + courtUuid + '\'' +
                '}';
    }
}
