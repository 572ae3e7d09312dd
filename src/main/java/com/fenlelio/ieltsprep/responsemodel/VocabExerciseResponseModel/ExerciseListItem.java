/*
 * One exercise entry that Jackson can fill from JSON and Android can carry in a Parcel between
 * components. Jackson uses the no-arg constructor and the annotated fields. Android rebuilds an
 * item through CREATOR, which calls the Parcel constructor. That constructor and writeToParcel
 * must handle name, exerciseId, highestScore and passingScore in the same order.
 */
package com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExerciseListItem implements Parcelable {

    @JsonProperty("highestScore")
    private int highestScore;
    @JsonProperty("exerciseId")
    private int exerciseId;
    @JsonProperty("passingScore")
    private int passingScore;
    @JsonProperty("name")
    private String name;

    /**
     * Jackson needs this empty constructor so it can create an instance before it sets the
     * annotated fields.
     */
    public ExerciseListItem() {
    }

    /**
     * The reads follow writeToParcel field for field; a Parcel holds no field names, so a change
     * in order or type would put values into the wrong fields, for example exerciseId would pick
     * up highestScore.
     */
    protected ExerciseListItem(Parcel in) {
        this.name = in.readString();
        this.exerciseId = in.readInt();
        this.highestScore = in.readInt();
        this.passingScore = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels an item, and
     * newArray sizes the typed arrays it needs.
     */
    public static final Creator<ExerciseListItem> CREATOR = new Creator<ExerciseListItem>() {
        @Override
        public ExerciseListItem createFromParcel(Parcel in) {
            return new ExerciseListItem(in);
        }

        @Override
        public ExerciseListItem[] newArray(int size) {
            return new ExerciseListItem[size];
        }
    };

    public int getExerciseId() {
        return exerciseId;
    }

    /**
     * The accessor pair is named exerciseName, but it reads and writes the name field, whose JSON
     * key is "name".
     */
    public String getExerciseName() {
        return name;
    }

    public int getHighestScore() {
        return highestScore;
    }

    /**
     * The getter and setter spell the property with a lowercase s, but Jackson binds the annotated
     * field under the key "passingScore".
     */
    public int getPassingscore() {
        return passingScore;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setExerciseName(String exerciseName) {
        name = exerciseName;
    }

    public void setHighestScore(int highestScore) {
        this.highestScore = highestScore;
    }

    public void setPassingscore(int passingscore) {
        passingScore = passingscore;
    }

    @Override
    public String toString() {
        return
                "ExerciseListItem{" +
                        "exerciseName = '" + name + '\'' +
                        ",exerciseId = '" + exerciseId + '\'' +
                        ",highestScore = '" + highestScore + '\'' +
                        ",passingscore = '" + passingScore + '\'' +
                        "}";
    }

    /**
     * It returns 0 because the parcel holds only a string and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeString(name);
        dest.writeInt(exerciseId);
        dest.writeInt(highestScore);
        dest.writeInt(passingScore);
    }
}
