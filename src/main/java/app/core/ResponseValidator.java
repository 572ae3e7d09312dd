/*
 * Turns a parsed MasterResponse into an exception when its status is missing or reports failure; a
 * status code of 0 passes without effect.
 */
package app.core;

import com.fenlelio.ieltsprep.exception.IELTSBusinessException;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.ResponseStatus;

public class ResponseValidator
{

	public static void validate(MasterResponse response) throws IELTSException
	{
		if (response == null || response.getResponseStatus() == null) {
			throw new IELTSException("1000", "NULL Response");
		}

        ResponseStatus status = response.getResponseStatus();
        if (status.getStatusCode() != 0) {
            String displayMessage = "";

            // Only error types 1 and 7 carry a message to show
            if (status.getErrorTypeCode() == 1) {
                displayMessage = status.getMessage();
            } else if (status.getErrorTypeCode() == 7) {
                displayMessage = status.getMessage();
            } else {
                displayMessage = "";
            }

            // The status code goes into the first argument, so status 5 yields "S - 5". Error
            // types other than 1 and 7 carry an empty display message.
            throw new IELTSBusinessException("S -" + " " + Integer.toString(status.getStatusCode()), displayMessage);
        }
    }
}
