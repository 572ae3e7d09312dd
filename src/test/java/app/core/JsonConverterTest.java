/*
 * Checks the JSON envelope parse and the status check together. envelope builds a response with a
 * given status code, error type code and data. JsonConverter turns it into a LoginResponse, and
 * ResponseValidator either passes it or throws a business exception.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenlelio.ieltsprep.exception.IELTSBusinessException;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.LoginResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    /**
     * The error type and the message "Wrong password" are fixed; data is inserted raw, so "null"
     * gives a JSON null responseData.
     */
    private static String envelope(int statusCode, int errorTypeCode, String data) {
        return "{\"responseStatus\":{\"statusCode\":" + statusCode + ",\"errorTypeCode\":" + errorTypeCode
                + ",\"errorType\":\"E\",\"message\":\"Wrong password\"},\"responseData\":" + data + "}";
    }

    @Test
    public void readsTheEnvelopeAndRejectsAnErrorStatus() throws IELTSException {
        // Status 0 passes, and the unknown field extra does not stop the parse.
        MasterResponse ok = JsonConverter.fromJson(LoginResponse.class,
                envelope(0, 0, "{\"userId\":7,\"name\":\"Asha\",\"emailId\":\"a@b.c\",\"extra\":1}"));
        ResponseValidator.validate(ok);
        assertEquals("Asha", ((LoginResponse) ok).getResponseData().getName());

        try {
            ResponseValidator.validate(JsonConverter.fromJson(LoginResponse.class, envelope(3236, 1, "null")));
            fail("an error status must not pass");
        } catch (IELTSBusinessException e) {
            assertEquals("S - 3236", e.getExceptionCode());
            assertEquals("Wrong password", e.getExceptionMessage());
        }
        try {
            // With error type code 4 the expected message is empty, even though the envelope
            // carries one; with type 1 above, the message is kept.
            ResponseValidator.validate(JsonConverter.fromJson(LoginResponse.class, envelope(12, 4, "null")));
            fail("an error status must not pass");
        } catch (IELTSBusinessException e) {
            assertEquals("S - 12", e.getExceptionCode());
            assertEquals("", e.getExceptionMessage());
        }
    }

    @Test(expected = IELTSException.class)
    public void brokenJsonBecomesAnAppError() throws IELTSException {
        JsonConverter.fromJson(LoginResponse.class, "{not json");
    }
}
