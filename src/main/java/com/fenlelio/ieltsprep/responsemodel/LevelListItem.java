/*
 * Describes one level as a lock flag, an int id, a name and a list of ExerciseListItem, each bound
 * by Jackson from the JSON key on its field. The accessor names do not follow the field names: the
 * lock flag goes through getLockStatus and setLockStatus, and the list goes through
 * getExerciseListItems and setExerciseListItems. As a Parcelable, the object is flattened by
 * writeToParcel and rebuilt through CREATOR, which calls the protected Parcel constructor.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenlelio.ieltsprep.responsemodel.VocabExerciseResponseModel.ExerciseListItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LevelListItem implements Parcelable{

	@JsonProperty("isLevelLock")
	private boolean isLevelLock;

	@JsonProperty("levelId")
	private int levelId;

	@JsonProperty("levelName")
	private String levelName;

	@JsonProperty("exercises")
	private List<ExerciseListItem> exercises;

	public void setLockStatus(boolean isLevelLock){
		this.isLevelLock = isLevelLock;
	}

	public boolean getLockStatus(){
		return isLevelLock;
	}

	public void setLevelId(int levelId){
		this.levelId = levelId;
	}

	public int getLevelId(){
		return levelId;
	}

	public void setLevelName(String levelName){
		this.levelName = levelName;
	}

	public String getLevelName(){
		return levelName;
	}

	public List<ExerciseListItem> getExerciseListItems() {
		return exercises;
	}

	public void setExerciseListItems(List<ExerciseListItem> exercise) {
		this.exercises = exercise;
	}

	/**
	 * Leaves out the exercise list, so two levels that differ only in their exercises print the
	 * same text.
	 */
	@Override
 	public String toString(){
		return 
			"LevelListItem{" + 
			"lockStatus = '" + isLevelLock + '\'' + 
			",levelId = '" + levelId + '\'' + 
			",levelName = '" + levelName + '\'' + 
			"}";
		}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order lock flag, levelId, levelName, exercises. The Parcel constructor
		// reads them in that same order and must change with it. The boolean takes one byte, 1 for
		// true and 0 for false.
		dest.writeByte(this.isLevelLock ? (byte) 1 : (byte) 0);
		dest.writeInt(this.levelId);
		dest.writeString(this.levelName);
		dest.writeList(this.exercises);
	}

	/**
	 * Jackson can use this to create the object empty before it fills the annotated fields.
	 */
	public LevelListItem() {

	}


	/**
	 * readArrayList rebuilds each element with the ExerciseListItem class loader. A list that
	 * writeList wrote as null comes back as null.
	 */
	protected LevelListItem(Parcel in) {
		// Any nonzero byte reads as true.
		this.isLevelLock = in.readByte() != 0;
		this.levelId = in.readInt();
		this.levelName = in.readString();
		this.exercises = in.readArrayList(ExerciseListItem.class.getClassLoader());
	}

	public static final Creator<LevelListItem> CREATOR = new Creator<LevelListItem>() {
		@Override
		public LevelListItem createFromParcel(Parcel source) {
			return new LevelListItem(source);
		}

		@Override
		public LevelListItem[] newArray(int size) {
			return new LevelListItem[size];
		}
	};
}
