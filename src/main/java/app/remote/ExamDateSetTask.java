/*
 * Refreshes badge data off the main thread and then calls back into ExamDateSetActivity, choosing
 * the handler by the location type given at construction. doInBackground keeps any refresh
 * exception in a field. onPostExecute reads that field to choose between a location handler and
 * the error layout.
 */
package app.remote;

import android.os.AsyncTask;

import com.fenlelio.ieltsprep.activity.ExamDateSetActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;

import app.core.BadgeService;

public class ExamDateSetTask extends AsyncTask<Void, Void, Void> {


    private ExamDateSetActivity activity = null;
    private IELTSException exception = null;
    private final int locationType;
    private final boolean flag;

    public ExamDateSetTask(ExamDateSetActivity activity,int locationType,boolean flag) {
        this.activity = activity;
        this.locationType = locationType;
        this.flag = flag;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            BadgeService.refreshBadges();
        } catch (IELTSException e) {
            // The exception is stored rather than thrown because this runs on a worker thread;
            // onPostExecute reports it on the main thread.
            exception = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (exception == null) {
            // Only 101, 102 and 103 have handlers, so any other type does nothing after a
            // successful refresh; flag is used only for 103.
            switch (locationType){
                case 101:
                    activity.handleSpeakingCity();
                    break;
                case 102:
                    activity.handleOthersCity();
                    break;
                case 103:
                    activity.handleLocationTextSpeaking(flag);
                    break;
            }

        } else {
            activity.showErrorLayout(2, exception.getExceptionCode());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
