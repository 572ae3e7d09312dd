/*
 * Carries whether the password was updated; the Boolean is null when the passwordUpdated key is
 * absent, so unboxing it directly throws a NullPointerException.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ChangePasswordResponseData {

    @JsonProperty("passwordUpdated")
    private Boolean passwordUpdated;


    public ChangePasswordResponseData() {
    }

    public Boolean getPasswordUpdated() {
        return passwordUpdated;
    }

    public void setPasswordUpdated(Boolean passwordUpdated) {
        this.passwordUpdated = passwordUpdated;
    }

}
