/*
 * Talks to the exercise and arena endpoints and prepares local answer state. Each fetch builds a
 * request object, serialises it with JsonConverter, posts it through ApiRequester.sendWithTimeout
 * and parses the reply. Only fetchArenaList then checks the parsed reply with ResponseValidator.
 * The other helpers build blank AnswerModels from questions and apply per-character edits to an
 * answer.
 */
package app.core;

import android.util.Log;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.ArenaListRequest;
import com.fenlelio.ieltsprep.requestmodel.ExerciseListRequest;
import com.fenlelio.ieltsprep.responsemodel.ArenaListResponseData;
import com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel.VocabExerciseListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.AnswerModel;
import app.model.QuestionItem;
import app.model.QuizOption;

public class ExerciseApi {

    /**
     * Produces one unanswered AnswerModel per question, in the same order, each with its own empty
     * edits map. A question with no correct option gets a null correct answer.
     */
    public static ArrayList<AnswerModel> toExerciseItems(ArrayList<QuestionItem> questionItemList) {
        ArrayList<AnswerModel> result = new ArrayList<>();
        for (QuestionItem item : questionItemList) {
            AnswerModel model = new AnswerModel();
            model.setAnswered(false);
            model.setCorrectAnswer(correctAnswerText(item));
            model.setEdits(new HashMap<Integer, String>());
            result.add(model);
        }
        return result;
    }

    /**
     * Returns the text of the first option flagged correct. It returns null when questionModel is
     * null or no option is flagged.
     */
    public static String correctAnswerText(QuestionItem questionModel) {
        if (questionModel != null) {
            List<QuizOption> options = questionModel.getOptions();
            for (QuizOption option : options) {
                if (option.isCorrect()) {
                    return option.getText();
                }
            }
        }
        return null;
    }

    /**
     * The reply is parsed and returned without a ResponseValidator check.
     */
    public static VocabExerciseListResponse fetchExerciseList(int sectionCode,
                                                              int levelId)
            throws IELTSException {
        ExerciseListRequest exerciseListRequest = buildExerciseRequest(sectionCode, levelId);
        String data = JsonConverter.toJson(exerciseListRequest);
        // Request and response bodies are logged at error level under the tag "LOGS".
        Log.e("LOGS", "Request" + data);
        String response =
                ApiRequester.sendWithTimeout("/api/getexerciselist", data,
                        0, 30000);
        Log.e("LOGS", "Response" + response);
        return (VocabExerciseListResponse) JsonConverter.fromJson(VocabExerciseListResponse.class, response);
    }

    public static ArenaListResponseData fetchArenaList(int sectionCode) throws IELTSException {
        ArenaListRequest arenaListRequest = buildArenaRequest(sectionCode);
        String data = JsonConverter.toJson(arenaListRequest);
        Log.e("LOGS", "Request" + data);
        String response =
                ApiRequester.sendWithTimeout("/api/getarenalist", data,
                        0, 30000);
        Log.e("LOGS", "Response" + response);
        ArenaListResponseData arenaListResponseData =
                (ArenaListResponseData) JsonConverter.fromJson(ArenaListResponseData.class, response);
        // Validation runs before the data is returned, so callers only get replies that pass
        // ResponseValidator.
        ResponseValidator.validate(arenaListResponseData);
        return arenaListResponseData;
    }

    private static ArenaListRequest buildArenaRequest(int sectionCode) {
        ArenaListRequest request = new ArenaListRequest();
        request.setSectionCode(sectionCode);
        return request;
    }

    private static ExerciseListRequest buildExerciseRequest(int sectionCode, int levelId) {
        ExerciseListRequest request = new ExerciseListRequest();
        request.setSectionCode(sectionCode);
        request.setLevelId(levelId);
        return request;
    }

    /**
     * Each edit key is a character position in the trimmed answer, and its value replaces that one
     * character. For example, the answer " c_t " trims to "c_t", and the edit {1:"a"} yields
     * "cat". Edits are applied one after another to the same builder, so a value longer than one
     * character shifts the positions of later edits. A key equal to the text length appends the
     * value.
     */
    public static String fillBlanks(AnswerModel item) {
        String answer = item.getAnswerText();
        // Trimming first means edit positions count from the first non-blank character.
        StringBuilder data = new StringBuilder(answer.trim());
        Map<Integer, String> wrongOptions = item.getEdits();
        for (Map.Entry<Integer, String> entry : wrongOptions.entrySet()) {
            int index = entry.getKey();
            String value = entry.getValue();
            try {
                // A negative position or one past the text length throws
                // StringIndexOutOfBoundsException and is caught below.
                data.replace(index, index + 1, value);
            } catch (Exception ex) {
                // Invalid positions are skipped.
            }
        }
        return data.toString();
    }
}
