/*
 * Declares no fields of its own, so it exposes only what MasterResponse declares.
 */
package com.fenlelio.ieltsprep.responsemodel;

public class ChangedPasswordResponse extends MasterResponse {


    public ChangedPasswordResponse() {
        super();
    }


}
