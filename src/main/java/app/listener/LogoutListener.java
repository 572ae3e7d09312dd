/*
 * Logout callbacks: the logout button press, plus either an IELTSException on failure or the
 * LogoutResponseData on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.LogoutResponseData;

public interface LogoutListener {
    void onFailLogout(IELTSException error);

    void logoutBtnClick();

    void onSuccessLogout(LogoutResponseData logoutResponseData);
}
