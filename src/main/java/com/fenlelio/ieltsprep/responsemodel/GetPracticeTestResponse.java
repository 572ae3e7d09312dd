/*
 * Holds one practice test as read from JSON: its time, name, instruction link, model answer,
 * question parts, paragraph HTML, media count and image flag. It also implements Parcelable, so it
 * can be passed between Android components. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. The two lists get a presence byte
 * first, so a null list comes back as null and a list, even an empty one, comes back as a list.
 */
package com.fenlelio.ieltsprep.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GetPracticeTestResponse extends MasterResponse implements Parcelable {

	@JsonProperty("testTime")
	private int testTime;

	@JsonProperty("testName")
	private String testName;

	@JsonProperty("instructionUrl")
	private String instructionUrl;

	@JsonProperty("modelQuestionAnswer")
	private ModelQuestionAnswer modelQuestionAnswer;

	/**
	 * Starts as an empty list, so when the JSON has no "questionParts" key the getter returns an
	 * empty list instead of null.
	 */
	@JsonProperty("questionParts")
	private List<QuestionPart> questionParts = new ArrayList<QuestionPart>();

	/**
	 * Has no initializer, so it stays null when its key is missing.
	 */
	@JsonProperty("paragraphHtml")
	private List<ParagraphHtmlItem> paragraphHtml;

	@JsonProperty("mediaCount")
	private int mediaCount;

	@JsonProperty("isImageAvailable")
	private int isImageAvailable;

	/**
	 * The no-argument constructor is the one JSON deserialization uses, since the other
	 * constructor needs a Parcel.
	 */
	public GetPracticeTestResponse() {
	}

	/**
	 * Must read each value in exactly the order writeToParcel writes it; swapping any two reads
	 * shifts every later value.
	 */
	protected GetPracticeTestResponse(Parcel in) {
		testTime = in.readInt();
		testName = in.readString();
		instructionUrl = in.readString();
		// readValue reads the type tag that writeValue stored, so the cast holds only if the value
		// written was a ModelQuestionAnswer or null.
		modelQuestionAnswer = (ModelQuestionAnswer) in.readValue(ModelQuestionAnswer.class.getClassLoader());
		// A byte of 0x01 means a list follows and any other byte means null. For example, an empty
		// questionParts is written as 0x01 plus an empty list and is read back as an empty
		// ArrayList, not as null.
		if (in.readByte() == 0x01) {
			questionParts = new ArrayList<QuestionPart>();
			in.readList(questionParts, QuestionPart.class.getClassLoader());
		} else {
			questionParts = null;
		}
		if (in.readByte() == 0x01) {
			paragraphHtml = new ArrayList<ParagraphHtmlItem>();
			in.readList(paragraphHtml, ParagraphHtmlItem.class.getClassLoader());
		} else {
			paragraphHtml = null;
		}
		mediaCount = in.readInt();
		isImageAvailable = in.readInt();
	}

	/**
	 * Android finds this static CREATOR by name to rebuild instances from a Parcel and to allocate
	 * typed arrays.
	 */
	public static final Creator<GetPracticeTestResponse> CREATOR = new Creator<GetPracticeTestResponse>() {
		@Override
		public GetPracticeTestResponse createFromParcel(Parcel in) {
			return new GetPracticeTestResponse(in);
		}

		@Override
		public GetPracticeTestResponse[] newArray(int size) {
			return new GetPracticeTestResponse[size];
		}
	};

	public int getIsImageAvailable() {
		return isImageAvailable;
	}

	public String getInstructionUrl() {
		return instructionUrl;
	}

	public int getMediaCount() {
		return mediaCount;
	}

	public ModelQuestionAnswer getModelQuestionAnswer() {
		return modelQuestionAnswer;
	}

	public List<ParagraphHtmlItem> getParagraphHtml() {
		return paragraphHtml;
	}

	public List<QuestionPart> getQuestionParts() {
		return questionParts;
	}

	public String getTestName() {
		return testName;
	}

	public int getTestTime() {
		return testTime;
	}

	public void setInstructionUrl(String instructionUrl) {
		this.instructionUrl = instructionUrl;
	}

	public void setIsImageAvailable(int isImageAvailable) {
		this.isImageAvailable = isImageAvailable;
	}

	public void setMediaCount(int mediaCount) {
		this.mediaCount = mediaCount;
	}

	public void setModelQuestionAnswer(ModelQuestionAnswer modelQuestionAnswer) {
		this.modelQuestionAnswer = modelQuestionAnswer;
	}

	public void setParagraphHtml(List<ParagraphHtmlItem> paragraphHtml) {
		this.paragraphHtml = paragraphHtml;
	}

	public void setQuestionParts(List<QuestionPart> questionParts) {
		this.questionParts = questionParts;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields carries a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(testTime);
		dest.writeString(testName);
		dest.writeString(instructionUrl);
		dest.writeValue(modelQuestionAnswer);
		// Writes 0x00 for a null list so that the reader sets the field to null without trying to
		// read a list.
		if (questionParts == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(questionParts);
		}
		if (paragraphHtml == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(paragraphHtml);
		}
		// The two int fields come last, matching the last two reads in the Parcel constructor.
		dest.writeInt(mediaCount);
		dest.writeInt(isImageAvailable);
	}
}
