/*
 * Holds the single accountExist flag from the JSON key of the same name; a missing key leaves it
 * false.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserGoogleAccountExistData {
    public boolean isAccountExist() {
        return accountExist;
    }

    public void setAccountExist(boolean accountExist) {
        this.accountExist = accountExist;
    }

    @JsonProperty("accountExist")
    private boolean accountExist;

}
