/*
 * Sends the user's feedback to the backend. buildFeedbackRequest fills a request with the stored
 * user id, the futureSurvey value and the rating. sendFeedback turns it into JSON, posts it to
 * /api/sendfeedbackmail through ApiRequester.send, reads the reply as a MasterResponse and hands
 * it to the inherited validate.
 */
package app.core;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.manager.JacksonHandler;
import com.fenlelio.ieltsprep.requestmodel.SendFeedbackMailRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class FeedbackMailSender extends ResponseValidator {

    private static SendFeedbackMailRequest buildFeedbackRequest(int futureSurvey, int appRate) {
        SendFeedbackMailRequest requestModel = new SendFeedbackMailRequest();
        // The user id is read from PreferenceStore when the request is built, not passed in.
        requestModel.setUserId(PreferenceStore.getUserId());
        requestModel.setAppRate(appRate);
        requestModel.setFutureSurvey(futureSurvey);
        return requestModel;
    }

    public static void sendFeedback(int futureSurvey, int appRate) throws IELTSException {
        String requestUrl = "/api/sendfeedbackmail";
        SendFeedbackMailRequest requestObj = buildFeedbackRequest(futureSurvey, appRate);
        String requestJson = JacksonHandler.toJson(requestObj);
        String responseJson = ApiRequester.send(requestUrl, requestJson);
        MasterResponse masterResponse = JacksonHandler.readResponse(responseJson, MasterResponse.class);
        validate(masterResponse);
    }
}
