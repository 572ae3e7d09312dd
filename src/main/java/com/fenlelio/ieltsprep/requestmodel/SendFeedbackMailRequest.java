/*
 * Carries a user's feedback as three integers (the user id, an app rating and a future-survey
 * value) on top of whatever MasterRequest holds, and callers fill it through the setters before it
 * is sent.
 */
package com.fenlelio.ieltsprep.requestmodel;

public class SendFeedbackMailRequest extends MasterRequest {


    private int userId;
    private int appRate;
    private int futureSurvey;


    /**
     * All three fields stay 0 until their setters run, so an unset rating cannot be told apart
     * from a rating of 0.
     */
    public SendFeedbackMailRequest() {
        super();
    }




    public int getAppRate() {
        return appRate;
    }

    public int getFutureSurvey() {
        return futureSurvey;
    }

    public int getUserId() {
        return userId;
    }

    public void setAppRate(int appRate) {
        this.appRate = appRate;
    }

    public void setFutureSurvey(int futureSurvey) {
        this.futureSurvey = futureSurvey;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "SendFeedbackMailRequest [userId=" + userId + ", appRate=" + appRate + ", listening="
                + futureSurvey + "]";
    }


}
