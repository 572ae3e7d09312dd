/*
 * Outcome of saving test-day reminder data: an IELTSException on failure, or the
 * SaveTestDayReminderDataResponse on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.SaveTestDayReminderDataResponse;

public interface SaveTestDayReminderListener {
    void onFailSaveData(IELTSException error);

    void onSuccessSaveData(SaveTestDayReminderDataResponse saveTestDayReminderDataResponse);
}
