package app.listener;

/**
 * Receives the confirmation of the delete-account dialog.
 */
public interface DeleteAccountListener {
    void deleteBtnClick();
}
