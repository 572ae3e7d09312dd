/*
 * Carries only a user device id string, which is null until set.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class LogoutRequest extends MasterRequest {


    private String userDeviceId;

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }
}
