package app.listener;

/**
 * Receives the two steps of the forgot-password dialog: the e-mail to send a code to, then the
 * code the user typed.
 */
public interface ForgotPasswordListener {
    void sendCodeBtnClick(String email);

    void continueBtnClick(String code);
}
