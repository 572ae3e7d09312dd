/*
 * Carries a section code and a user id as ints.
 */
package com.fenlelio.ieltsprep.requestmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * When this class is read from JSON, keys without a matching property are skipped instead of
 * raising an error; writing is unaffected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTopicsRequest extends MasterRequest {

	private int sectionCode;
	private int userId;

	public int getSectionCode() {
		return sectionCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * The fields are joined without separators, so sectionCode 2 and userId 5 give
	 * "GetTopicsRequest [sectioncode=2userid5]".
	 */
	@Override
	public String toString() {
		return "GetTopicsRequest [sectioncode=" + sectionCode + "userid" + userId + "]";
	}

}
