/*
 * Makes synchronous backend calls that all follow the same steps. Each builds a request model,
 * mostly with the stored user id, turns it into JSON with JsonConverter and sends it to one
 * endpoint through ApiRequester.sendWithTimeout with a 30000 timeout. It then logs the raw
 * response, parses it into a response model and runs ResponseValidator.validate before reading any
 * data. PreferenceStore is the shared state: it supplies the user id and test type, and
 * getPracticeTestList writes the per-section test counts back into it. The score-saving overload
 * first saves on the server and then records the result with BadgeService.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.BlogCountRequest;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestListRequest;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestMasterRequest;
import com.fenlelio.ieltsprep.requestmodel.GetTestRecordRequest;
import com.fenlelio.ieltsprep.requestmodel.SaveTestRecordRequest;
import com.fenlelio.ieltsprep.requestmodel.SaveTestRequestOtherModel;
import com.fenlelio.ieltsprep.requestmodel.SaveWritingTestRecordRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestListResponse;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestListResponseData;
import com.fenlelio.ieltsprep.responsemodel.GetTestRecordData;
import com.fenlelio.ieltsprep.responsemodel.GetTestRecordResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.PracticalTestMasterData;
import com.fenlelio.ieltsprep.responsemodel.PracticalTestMasterDataResponse;
import com.fenlelio.ieltsprep.responsemodel.SaveRecordResponseModel.ResponseData;
import com.fenlelio.ieltsprep.responsemodel.SaveTestRecordResponse;
import com.fenlelio.ieltsprep.responsemodel.SaveWritingTestRecordResponse;
import com.fenlelio.ieltsprep.responsemodel.SaveWritingTestRecordResponseData;

import java.util.ArrayList;
import java.util.List;

import app.model.PracticeTestRecord;
import app.model.QuizItem;
import app.model.ScoreItem;

/**
 * Synchronous calls of the practice-test part of the backend (test lists, scores, writing
 * answers, purchase details, blog count). Callers run them off the main thread; every failure
 * is thrown as an IELTSException.
 */
public class PracticeTestApi {

    /**
     * Fetches the practice tests of one section (8 and 9 send the stored practice test type),
     * stores how many there are and returns them as records.
     */
    public static ArrayList<PracticeTestRecord> getPracticeTestList(int sectionCode) throws IELTSException {
        GetPracticeTestListRequest request = new GetPracticeTestListRequest();
        request.setSectionCode(sectionCode);
        request.setUserId(PreferenceStore.getUserId());
        // Only sections 8 and 9 send the practice test type, and saveTestCount also stores the
        // counts of these two sections per type.
        if (sectionCode == 8 || sectionCode == 9) {
            request.setPracticeTestType(PreferenceStore.getTestType());
        }
        String data = JsonConverter.toJson(request);
        // The response is validated before its data is read, so a failed response throws and
        // stores no count.
        String response = ApiRequester.sendWithTimeout("/api/getpracticetestlistbysectioncode", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        GetPracticeTestListResponseData responseData =
                (GetPracticeTestListResponseData) JsonConverter.fromJson(GetPracticeTestListResponseData.class, response);
        ResponseValidator.validate(responseData);
        ArrayList<PracticeTestRecord> records = toPracticeTestRecords(responseData.getResponseData());
        // A null list skips the count and returns null, while an empty list stores 0 and returns
        // an empty list.
        if (records != null) {
            saveTestCount(sectionCode, records.size());
        }
        return records;
    }

    /**
     * Same as getPracticeTestList, including the stored count.
     */
    public static ArrayList<PracticeTestRecord> fetchPracticeTests(int sectionCode) throws IELTSException {
        return getPracticeTestList(sectionCode);
    }

    /**
     * One record per list entry, in order; a null list gives null.
     */
    public static ArrayList<PracticeTestRecord> toPracticeTestRecords(ArrayList<GetPracticeTestListResponse> list) {
        if (list == null) {
            return null;
        }
        ArrayList<PracticeTestRecord> records = new ArrayList<>();
        // The order of the constructor arguments must match PracticeTestRecord's constructor.
        // Several of them are flags with similar names, so a swap would still compile.
        for (GetPracticeTestListResponse item : list) {
            records.add(new PracticeTestRecord(item.getTestDetailId(), item.getPracticeTestName(),
                    item.getIsAttempted(), item.getIsLive(), item.getIsTestPurchased(),
                    item.getIsTestPurchasedForAcademic(), item.getIsTestPurchasedForGeneral(),
                    item.getMasterId(), item.getTestSectionId()));
        }
        return records;
    }

    /**
     * Stores the number of tests of a section; reading and writing by the stored test type
     * (1 Academic, 0 General Training).
     */
    public static void saveTestCount(int sectionCode, int size) {
        // Section codes without a case store nothing. Example: section 8 with 12 tests and stored
        // type 1 sets the Academic reading size to 12, and any other type sets the General reading
        // size.
        switch (sectionCode) {
            case 1:
                PreferenceStore.setListeningTestSize(size);
                break;
            case 2:
                PreferenceStore.setSpeakingTestSize(size);
                break;
            case 8:
                if (PreferenceStore.getTestType() == 1) PreferenceStore.setReadingTestSizeAcademic(size);
                else PreferenceStore.setReadingTestSizeGeneral(size);
                break;
            case 9:
                if (PreferenceStore.getTestType() == 1) PreferenceStore.setWritingTestSizeAcademic(size);
                else PreferenceStore.setWritingTestSizeGeneral(size);
                break;
        }
    }

    /**
     * Saves the score of a finished test section, then records it for the test badges.
     */
    public static void saveTestRecord(int testSectionId, int score, String sectionCode, Context context) throws IELTSException {
        // The badge step runs only after submitSection returns, so a failed server save throws and
        // records no badge.
        submitSection(testSectionId, score, sectionCode, context);
        BadgeService.recordTestResult(testSectionId, score, sectionCode);
    }

    /**
     * Same as the four-argument saveTestRecord.
     */
    public static void saveAnswerResult(int testSectionId, int score, String sectionCode, Context context) throws IELTSException {
        saveTestRecord(testSectionId, score, sectionCode, context);
    }

    /**
     * Saves the score of a test section on the server only.
     */
    public static void submitSection(int testSectionId, int score, String sectionCode, Context context) throws IELTSException {
        SaveTestRequestOtherModel request = new SaveTestRequestOtherModel();
        request.setUserId(PreferenceStore.getUserId());
        request.setTestDetailId(testSectionId);
        request.setScore(score);
        String data = JsonConverter.toJson(request);
        // This posts to the same endpoint as the vocabulary overload of saveTestRecord, but sends
        // no exercise or level id. The response body is only validated, and nothing is returned.
        String response = ApiRequester.sendWithTimeout("/api/savetestrecord", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        MasterResponse responseData = JsonConverter.fromJson(SaveTestRecordResponse.class, response);
        ResponseValidator.validate(responseData);
    }

    /**
     * Saves the score of a vocabulary exercise and returns the level progress it gives.
     */
    public static ResponseData saveTestRecord(int score, int arenaId, int exerciseId, int levelId) throws IELTSException {
        SaveTestRecordRequest request = new SaveTestRecordRequest();
        request.setUserId(PreferenceStore.getUserId());
        // The arena id is sent in the test detail id field.
        request.setTestDetailId(arenaId);
        request.setScore(score);
        request.setExerciseId(exerciseId);
        request.setLevelId(levelId);
        String data = JsonConverter.toJson(request);
        String response = ApiRequester.sendWithTimeout("/api/savetestrecord", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        MasterResponse responseData = JsonConverter.fromJson(SaveTestRecordResponse.class, response);
        ResponseValidator.validate(responseData);
        try {
            // The untyped response data is converted into the typed ResponseData, and unknown
            // fields are ignored so extra server fields do not fail the conversion. If the
            // conversion fails, the error is reported with code "1124" and null is returned, so
            // callers must allow for a null result even though the save succeeded.
            return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .convertValue(responseData.getResponseData(), ResponseData.class);
        } catch (IllegalArgumentException e) {
            ErrorReporter.handleException("1124", e.getMessage(), e);
            return null;
        }
    }

    /**
     * The caller builds the whole request, and no user id is added here.
     */
    public static SaveWritingTestRecordResponseData saveWritingTestRecord(SaveWritingTestRecordRequest request) throws IELTSException {
        String data = JsonConverter.toJson(request);
        String response = ApiRequester.sendWithTimeout("/api/savewritingans", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        SaveWritingTestRecordResponse responseData =
                (SaveWritingTestRecordResponse) JsonConverter.fromJson(SaveWritingTestRecordResponse.class, response);
        ResponseValidator.validate(responseData);
        return responseData.getResponseData();
    }

    /**
     * The latest score of each attempted test of a section, as progress-chart points.
     */
    public static List<QuizItem> fetchSectionItems(int sectionCode) throws IELTSException {
        GetTestRecordRequest request = new GetTestRecordRequest();
        request.setUserId(PreferenceStore.getUserId());
        request.setSectionCode(sectionCode);
        String data = JsonConverter.toJson(request);
        String response = ApiRequester.sendWithTimeout("/api/gettestrecord", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        GetTestRecordData responseData = (GetTestRecordData) JsonConverter.fromJson(GetTestRecordData.class, response);
        ResponseValidator.validate(responseData);
        List<QuizItem> items = new ArrayList<>();
        // Missing response data gives an empty list instead of null.
        if (responseData.getResponseData() != null) {
            for (GetTestRecordResponse record : responseData.getResponseData()) {
                // Example: a record with test number 3 and score 6 becomes a ScoreItem labelled
                // "Test 3" with score 6, in the server's order.
                items.add(new ScoreItem("Test " + record.getTestNumber(), record.getTestScore()));
            }
        }
        return items;
    }

    /**
     * Purchase details of a practice test: heading, benefits, the store product id and whether
     * it is already bought.
     */
    public static PracticalTestMasterData getPracticeTestMasterData(String masterId, String practiceTestType) throws IELTSException {
        GetPracticeTestMasterRequest request = new GetPracticeTestMasterRequest();
        request.setMasterId(masterId);
        request.setUserId(PreferenceStore.getUserId());
        request.setPracticeTestType(practiceTestType);
        String data = JsonConverter.toJson(request);
        String response = ApiRequester.sendWithTimeout("/api/getpracticetestmasterdata", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        PracticalTestMasterDataResponse responseData =
                (PracticalTestMasterDataResponse) JsonConverter.fromJson(PracticalTestMasterDataResponse.class, response);
        ResponseValidator.validate(responseData);
        return responseData.getResponseData();
    }

    /**
     * Counts one more blog read (by its position in the blog list) for the user.
     */
    public static void recordItem(int position) throws IELTSException {
        BlogCountRequest request = new BlogCountRequest();
        // The blog is identified only by its position, so this position must follow the order of
        // the list the server uses.
        request.setIndex(position);
        request.setUserId(PreferenceStore.getUserId());
        String data = JsonConverter.toJson(request);
        String response = ApiRequester.sendWithTimeout("/api/saveblogcount", data, 0, 30000);
        Log.e("LOGS", "Response" + response);
        // The response is parsed with the save-record response type, only checked for failure, and
        // then discarded.
        MasterResponse responseData = JsonConverter.fromJson(SaveTestRecordResponse.class, response);
        ResponseValidator.validate(responseData);
    }
}
