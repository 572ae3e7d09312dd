package app.listener;

/**
 * Receives the actions of the user consent dialog shown before a new Google account is created.
 */
public interface UserConsentListener {
    void onConfirmUserConsentBtnClick();

    void onTermsOfUseClick();

    void onPrivacyPolicyClick();
}
