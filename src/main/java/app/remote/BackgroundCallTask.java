/*
 * Saves one badge record through BadgeService on a newly started thread, so the caller returns at
 * once. An IELTSException from the save is handed to ErrorReporter with its code and message.
 */
package app.remote;

import app.core.BadgeService;
import app.core.ErrorReporter;

import com.fenlelio.ieltsprep.exception.IELTSException;

/**
 * Sends an earned badge to the server away from the calling thread.
 */
public class BackgroundCallTask {

    private final int badgeId;
    private final String badgeName;

    public BackgroundCallTask(int badgeId, String badgeName) {
        this.badgeId = badgeId;
        this.badgeName = badgeName;
    }

    public void execute() {
        // Each execute call starts its own thread, so calling it twice sends the save twice.
        new Thread(() -> {
            try {
                BadgeService.saveBadgeRecord(badgeId, badgeName);
            } catch (IELTSException e) {
                ErrorReporter.logException(e.getExceptionCode(), e.getExceptionMessage(), e);
            }
        }).start();
    }
}
