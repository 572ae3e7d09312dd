/*
 * Checks how ApiResponseCallback turns each server answer into success or one error code. The
 * tests feed built Retrofit responses and failures straight into onResponse and onFailure, with no
 * network and a null Call. Told records whatever reaches success or error as one string.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import app.core.PreferenceStore;

import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.ResponseStatus;
import com.fenlelio.ieltsprep.retrofit.NoConnectivityException;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** How every answer of the server, or its absence, reaches a screen: success, or one error code. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodeTest {

    /** What the callback passed on: "ok" or "code|message". */
    private static class Told extends ApiResponseCallback<String> {
        /**
         * Stays null unless the callback calls success or error.
         */
        String what;

        @Override
        public void success(MasterResponse<String> response) {
            what = "ok";
        }

        @Override
        public void error(String errorCode, String errorMSG) {
            what = errorCode + "|" + errorMSG;
        }
    }

    /**
     * The message is fixed, so the tests can see whether an error passes it on.
     */
    private static MasterResponse<String> body(int statusCode, int errorTypeCode) {
        ResponseStatus status = new ResponseStatus();
        status.setStatusCode(statusCode);
        status.setErrorTypeCode(errorTypeCode);
        status.setMessage("Server says no");
        MasterResponse<String> body = new MasterResponse<>();
        body.setResponseStatus(status);
        return body;
    }

    private static String answer(Response<MasterResponse<String>> response) {
        Told told = new Told();
        told.onResponse(null, response);
        return told.what;
    }

    private static String httpError(int code) {
        // An error response with the given HTTP status and an empty JSON body.
        return answer(Response.error(code, ResponseBody.create("", MediaType.get("application/json"))));
    }

    private static String failure(Throwable t) {
        Told told = new Told();
        told.onFailure(null, t);
        return told.what;
    }

    @Test
    public void successKeepsAHandedOutTokenButNotAnEmptyOne() {
        assertEquals("ok", answer(Response.success(body(0, 0), Headers.of("Authorization", "Bearer abc"))));
        assertEquals("Bearer abc", PreferenceStore.getAuthorization());
        // An empty Authorization header leaves the token stored by the previous answer in place.
        assertEquals("ok", answer(Response.success(body(0, 0), Headers.of("Authorization", ""))));
        assertEquals("Bearer abc", PreferenceStore.getAuthorization());
    }

    @Test
    public void aRefusalCarriesTheServersMessageOnlyForUserErrors() {
        assertEquals("S - 3204|Server says no", answer(Response.success(body(3204, 1))));
        assertEquals("S - 3204|Server says no", answer(Response.success(body(3204, 7))));
        // Error types 1 and 7 pass the message on; type 2 gives an empty message after the
        // separator.
        assertEquals("S - 1010|", answer(Response.success(body(1010, 2))));
    }

    @Test
    public void httpStatusesMapToTheirCodes() {
        // Expected mapping: 401 and 455 keep their status, 404 and 500 both give 4040, and 426
        // gives 4260.
        assertEquals("401|", httpError(401));
        assertEquals("4040|", httpError(404));
        assertEquals("455|", httpError(455));
        assertEquals("4260|", httpError(426));
        assertEquals("4040|", httpError(500));
    }

    @Test
    public void noConnectionIs1009AndAnyOtherFailure1010() {
        // Only the code before the separator is compared. A SocketException counts as no
        // connection, and a plain IOException counts as the other failure.
        assertEquals("1009", failure(new NoConnectivityException()).split("\\|")[0]);
        assertEquals("1009", failure(new SocketException("reset")).split("\\|")[0]);
        assertEquals("1010", failure(new IOException("broken")).split("\\|")[0]);
    }
}
