package app.listener;

/**
 * Host of badge work: told when a call succeeded or failed, when a badge row is clicked and when
 * an earned-badge screen is to be shown.
 */
public interface BadgeListener {
    void onSucess(boolean isSuccess, int typeId, String refId);

    void onFail();

    void onClick(int position, String fragmentName);

    void showSCreen(int type, String body);
}
