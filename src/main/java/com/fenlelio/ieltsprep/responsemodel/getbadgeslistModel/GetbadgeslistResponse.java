/*
 * Badge-list response: the getResponseData override returns this package's ResponseData, which
 * holds the badge catalogue and the user's badges, bound from the responseData key. It also binds
 * a responseStatus field of its own. In this class that field is written only by Jackson or by
 * setResponseStatus.
 */
package com.fenlelio.ieltsprep.responsemodel.getbadgeslistModel;

import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.ResponseStatus;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GetbadgeslistResponse extends MasterResponse {
    @JsonProperty("responseStatus")
    private ResponseStatus responseStatus;
    @JsonProperty("responseData")
    private ResponseData responseData;

    @Override
    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    /**
     * Only responseData is printed; responseStatus is left out.
     */
    @Override
    public String toString() {
        return
                "GetbadgeslistResponse{" +
                        "responseData = '" + responseData + '\'' +
                        "}";
    }

}
