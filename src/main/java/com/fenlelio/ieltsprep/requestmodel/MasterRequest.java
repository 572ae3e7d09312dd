/*
 * Stateless base for the request classes that implements Parcelable. Its write method and Parcel
 * constructor are both empty, so a subclass owns its whole parcel layout.
 */
package com.fenlelio.ieltsprep.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MasterRequest implements  Parcelable{

	  protected MasterRequest(Parcel in) {
	   }

	  	public MasterRequest(){

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

		/**
		 * Rebuilds only the base type; a subclass needs its own CREATOR, as GoogleLoginRequest
		 * provides.
		 */
		public static final Creator<MasterRequest> CREATOR = new Creator<MasterRequest>() {
		@Override
		public MasterRequest createFromParcel(Parcel in) {
			return new MasterRequest(in);
		}

		@Override
		public MasterRequest[] newArray(int size) {
			return new MasterRequest[size];
		}
	};

}
