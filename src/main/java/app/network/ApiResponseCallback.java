/*
 * Maps the outcome of a Retrofit call that returns MasterResponse onto two abstract hooks, success
 * and error, with string error codes. Transport failures become 1009 or 1010, and HTTP errors get
 * codes picked by status. A body whose status code is not 0 gets an "S - " code, while a good body
 * also refreshes the stored Authorization token.
 */
package app.network;

import android.util.Log;

import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.ResponseStatus;
import com.fenlelio.ieltsprep.retrofit.NoConnectivityException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.core.PreferenceStore;

/**
 * Base callback that turns a MasterResponse result into a success or an error call.
 */
public abstract class ApiResponseCallback<T> implements Callback<MasterResponse<T>> {
  private static final String TAG = "a";

  /**
   * Lost connectivity yields 1009, whether ConnectivityInterceptor reports it or it arrives as a
   * SocketException; any other throwable, such as a read timeout, yields 1010.
   */
  @Override
  public void onFailure(Call<MasterResponse<T>> call, Throwable e) {
    Log.d(TAG, "onFailure: " + e.toString());
    if (e instanceof NoConnectivityException) {
      error("1009", e.getMessage());
    } else if (e instanceof SocketException) {
      error("1009", e.getMessage());
    } else {
      error("1010", e.getMessage());
    }
  }

  @Override
  public void onResponse(Call<MasterResponse<T>> call, Response<MasterResponse<T>> response) {
    // When response.isSuccessful() holds but body() is null, error is called with "1010".
    if (response.isSuccessful()) {

      if (response.body() != null) {
        ResponseStatus responseStatus = response.body().getResponseStatus();
        if (responseStatus.getStatusCode() == 0) {
          String auth = response.headers().get("Authorization");
          // The else binds to the inner if. A missing header does nothing, while a blank,
          // single-space or bare "Bearer " header is reported to Crashlytics and the stored token
          // is kept. success is called in both cases.
          if (auth != null  )
          if (!auth.equals("") && !auth.equals(" ") && !auth.equals("Bearer "))
            PreferenceStore.setAuthorization(response.headers().get("Authorization"));
          else
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Getting empty auth headers back from the server"));

          success(response.body());
        } else {
          // Only error types 1 and 7 pass the server message on; others give an empty one, e.g.
          // status 5 with type 2 gives ("S - 5", "").
          if (responseStatus.getErrorTypeCode() == 1 || responseStatus.getErrorTypeCode() == 7) {
            error("S - " + Integer.toString(responseStatus.getStatusCode()),
                responseStatus.getMessage());
          } else {
            error("S - " + Integer.toString(responseStatus.getStatusCode()), "");
          }
        }
      } else {
        error("1010", "");
      }
    } else {
      // Unlisted codes fall to the default, so a 500 is reported as "4040", the same as a 404.
      switch (response.code()) {
        case 401:
          error("401", "");
          break;
        case 404:
          error("4040", "");
          break;
        case 455:
          error("455", "");
          break;
        case 426:
          error("4260", "");
          break;
        default:
          error("4040", "");
          break;
      }
    }

  }

  public abstract void success(MasterResponse<T> response);

  public abstract void error(String errorCode, String errorMSG);
}
