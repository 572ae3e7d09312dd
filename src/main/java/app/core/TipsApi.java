/*
 * Fetches checklist tips from the server and turns a test response into quiz items. fetchTips
 * builds a TipsRequest, serialises it, posts it to "/api/getchecklisttips" and parses a
 * TipsResponse. It then checks the reply with the inherited validate before returning the reply's
 * data list.
 */
package app.core;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.TipsRequest;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;
import com.fenlelio.ieltsprep.responsemodel.TipsResponse;
import com.fenlelio.ieltsprep.responsemodel.TipsResponseDataItem;

import java.util.ArrayList;
import java.util.List;

import app.model.QuizItem;
import app.model.QuizModel;

public class TipsApi extends ResponseValidator  {
    public static final String TAG = "LOGS[" + TipsApi.class.getSimpleName() + "]";

    public static List<TipsResponseDataItem> fetchTips(int sectionCode,
                                      ArrayList<Integer> checklistId) throws IELTSException {
        TipsRequest data = buildTipsRequest(sectionCode, checklistId);
        String jsonString = JsonConverter.toJson(data);
        String response = ApiRequester.sendWithTimeout("/api/getchecklisttips", jsonString,
                0, 30000);
        Logger2.getInstance().logDebugTagged("LOGS", "Response" + response);
        TipsResponse checklistResponse = (TipsResponse) JsonConverter.fromJson(TipsResponse.class, response);
        // Validation happens before getResponseData, so the returned list comes only from a reply
        // that passes ResponseValidator.
        validate(checklistResponse);
        return checklistResponse.getResponseData();
    }

    /**
     * Always returns a list holding exactly one QuizModel. That model copies the test's id, name
     * and instruction URL, and its question parts are mapped by BookmarkService.mapQuestionParts.
     */
    public static List<QuizItem> toTestModels(TestResponse testResponse) {
        List<QuizItem> testModels = new ArrayList<>();
        QuizModel testModel = new QuizModel();
        testModel.setTestId(testResponse.getTestId());
        testModel.setTestName(testResponse.getTestName());
        testModel.setInstructionUrl(testResponse.getInstructionUrl());
        testModel.setQuestionParts(BookmarkService.mapQuestionParts(testResponse.getQuestionParts()));
        testModels.add(testModel);
        return testModels;
    }


    private static TipsRequest buildTipsRequest(int sectionCode,
                                                ArrayList<Integer> checkListId) {
        TipsRequest request = new TipsRequest();
        // The section code is sent in the request's section-id field, and the checklist ids list
        // is passed through as given.
        request.setSectionId(sectionCode);
        request.setChecklistId(checkListId);
        return request;
    }
}
