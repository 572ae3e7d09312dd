/*
 * Carries the ansSaved flag set from JSON; as a primitive boolean, a missing key leaves false.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SaveWritingTestRecordResponseData{

	@JsonProperty("ansSaved")
	private boolean ansSaved;

	public void setAnsSaved(boolean ansSaved){
		this.ansSaved = ansSaved;
	}

}
