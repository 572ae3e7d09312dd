/*
 * Wraps the exerciseList JSON array as ExerciseListItem objects. The list is stored and returned
 * as given, and it stays null when the key is missing.
 */
package com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResponseData {

    @JsonProperty("exerciseList")
    private List<ExerciseListItem> exerciseList;

    public List<ExerciseListItem> getExerciseList() {
        return exerciseList;
    }

    public void setExerciseList(List<ExerciseListItem> exerciseList) {
        this.exerciseList = exerciseList;
    }

    /**
     * The string includes each item's own toString through the List's string form.
     */
    @Override
    public String toString() {
        return
                "ResponseData{" +
                        "exerciseList = '" + exerciseList + '\'' +
                        "}";
    }
}
