/*
 * Holds whether the account was deleted; the Boolean stays null if the userDeleted key is absent
 * from the JSON.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteAccountResponseData {

    @JsonProperty("userDeleted")
    private Boolean userDeleted;

    public Boolean getUserDeleted() {
        return userDeleted;
    }

    public void setUserDeleted(Boolean userDeleted) {
        this.userDeleted = userDeleted;
    }
}
