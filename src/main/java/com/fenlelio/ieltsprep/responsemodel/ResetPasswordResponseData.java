/*
 * Jackson model for the result of a password reset, holding one passwordUpdated flag.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResetPasswordResponseData {

    /**
     * A boxed Boolean that is null when the key is absent, so callers must check for null before
     * unboxing.
     */
    @JsonProperty("passwordUpdated")
    private Boolean passwordUpdated;

    public Boolean getPasswordUpdated() {
        return passwordUpdated;
    }

    public void setPasswordUpdated(Boolean passwordUpdated) {
        this.passwordUpdated = passwordUpdated;
    }
}
