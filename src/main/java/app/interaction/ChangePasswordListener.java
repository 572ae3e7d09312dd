package app.interaction;

/**
 * Receives the passwords the change-password dialog collected once they pass its checks.
 */
public interface ChangePasswordListener {
    void onChangePasswordSaveBtnClick(String oldPassword, String newPassword);
}
