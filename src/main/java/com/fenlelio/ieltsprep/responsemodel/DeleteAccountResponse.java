/*
 * Envelope for deleting an account; the class declares no accessors, so Jackson fills responseData
 * through the annotated field.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteAccountResponse extends MasterResponse {

    @JsonProperty("responseData")
    private DeleteAccountResponseData responseData;

    public DeleteAccountResponse() {
        super();
    }
}
