/*
 * Holds the device id, email and password as plain strings, each null until its setter is called.
 * The setters store values unchanged, so any trimming or checking has to happen before they are
 * called.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * Request body: deviceId, emailId, password.
 */
public class LoginRequest extends MasterRequest {

    private String deviceId;
    private String emailId;
    private String password;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
