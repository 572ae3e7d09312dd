/*
 * Carries device id, email, ID token and name strings, and can be sent both as a Jackson bean and
 * as an Android Parcel. The four strings are parcelled in a fixed order.
 */
package com.fenlelio.ieltsprep.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleLoginRequest extends MasterRequest implements Parcelable {

	private String deviceId;

	private String emailId;
	private String idToken;
	private String name;

	public String getDeviceId() {
		return deviceId;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getName() {
		return name;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setIdToken(String idToken) {
		this.idToken = idToken;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This write order must match the read order in the Parcel constructor; if either side
	 * changes, field values silently swap.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceId);
		dest.writeString(emailId);
		dest.writeString(idToken);
		dest.writeString(name);
	}

	/**
	 * super(in) reads nothing from the Parcel, so reading starts directly at deviceId.
	 */
	protected GoogleLoginRequest(Parcel in) {
		super(in);
		deviceId = in.readString();
		emailId = in.readString();
		idToken = in.readString();
		name = in.readString();
	}

	public GoogleLoginRequest() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this static CREATOR to rebuild GoogleLoginRequest instances from a Parcel.
	 */
	public static final Creator<GoogleLoginRequest> CREATOR = new Creator<GoogleLoginRequest>() {
		@Override
		public GoogleLoginRequest createFromParcel(Parcel in) {
			return new GoogleLoginRequest(in);
		}

		@Override
		public GoogleLoginRequest[] newArray(int size) {
			return new GoogleLoginRequest[size];
		}
	};


}
