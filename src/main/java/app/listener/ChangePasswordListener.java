/*
 * Completion callbacks for a password-change task: a failure carries an IELTSException, and a
 * success carries the ChangePasswordResponseData.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ChangePasswordResponseData;

public interface ChangePasswordListener {
    void onChangePasswordAsyncTaskFail(IELTSException error);

    void onChangePasswordAsyncTaskSuccess(ChangePasswordResponseData changePasswordResponseData);
}
