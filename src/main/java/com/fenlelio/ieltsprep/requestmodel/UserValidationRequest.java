/*
 * Asks the server to validate a user by email address and by the network the account belongs to.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class UserValidationRequest extends MasterRequest {

    private String emailId;
    /**
     * Defaults to "native", so a request built without calling setSocialNetwork still names a
     * network, while calling the setter with null replaces the default with null.
     */
    private String socialNetwork = "native";

    public UserValidationRequest() {
        super();
    }

    public String getEmailId() {
        return emailId;
    }

    public String getSocialNetwork() {
        return socialNetwork;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setSocialNetwork(String socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    @Override
    public String toString() {
        return "UserValidationRequest [emailId=" + emailId + ", socialNetwork=" + socialNetwork + "]";
    }


}
