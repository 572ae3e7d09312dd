/*
 * Shows a five-minute countdown before a practice test while it fetches that test's data, then
 * moves to the instruction screen when the user taps start or when the timer runs out. The intent
 * extras supply sectionCode, position and testSectionId. A background task then loads the
 * practice-test list for the section, and for section 8 a second call loads the reading test
 * before the start button is enabled. The start button, the countdown's finish and the quit dialog
 * share clickedOnStartNow, so the timer does not navigate after the user has started or quit. The
 * timer is cancelled in onDestroy.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.NetworkUtil;
import app.core.PracticeTestApi;
import app.listener.DialogClickListener;
import app.listener.PracticeTestListener;
import app.remote.BadgeCheckTask;
import app.remote.ReadingPracticeTestCall;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;

import java.util.ArrayList;
import java.util.Locale;

import app.model.PracticeTestRecord;

public class FiveMinutesOneGoTestTimer extends BaseActivity implements DialogClickListener, View.OnClickListener, PracticeTestListener {

    private TextView showTimer;
    private AppCompatButton startNow;
    private TestCountDownTime testCountDownTime;
    /**
     * sectionCodeToApi is set only when sectionCode is 8, 9 or 2, inside the background task; for
     * any other code it keeps its previous value, which is 0 on the first fetch.
     */
    private int sectionCode, position, testSectionId, sectionCodeToApi;
    /**
     * Filled by the background fetch and indexed by position; it stays null until a fetch
     * succeeds, and openNextTest does nothing while it is null.
     */
    private ArrayList<PracticeTestRecord> practiceTestRecords;
    /**
     * Set when the user taps start or confirms leaving, so the countdown's onFinish does not open
     * the next test a second time or after quitting.
     */
    private boolean clickedOnStartNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_minutes_one_go_test_timer);
        getDataFromBundle();
        initializeView();
    }

    /**
     * getExtras() must be non-null, so the launching intent has to carry extras; each key read
     * with getInt that is missing yields 0.
     */
    private void getDataFromBundle() {
        Bundle extras = getIntent().getExtras();
        sectionCode = extras.getInt("KEY_SECTION_CODE");
        position = extras.getInt("KEY_POSITION");
        testSectionId = extras.getInt("KEY_TEST_SECTION_CODE");
    }

    private void getPracticeTestListFromServer() {
        GetPracticeTestListAsyncTask asyncTask = new GetPracticeTestListAsyncTask();
        asyncTask.execute();
    }

    /**
     * Runs the badge refresh and the practice-test list request off the main thread. An
     * IELTSException is kept in a field instead of thrown, so onPostExecute, back on the main
     * thread, can choose the success or the failure handler.
     */
    class GetPracticeTestListAsyncTask extends AsyncTask<Void, Void, Void> {
        private Dialog dialog;
        private IELTSException ieltsException;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AppUtils.refreshBadgesIfNeeded();
                if (sectionCode == Integer.valueOf("8")) {
                    sectionCodeToApi = 8;
                } else if (sectionCode == Integer.valueOf("9")) {
                    sectionCodeToApi = 9;
                } else if (sectionCode == Integer.valueOf("2")) {
                    sectionCodeToApi = 2;
                }

                practiceTestRecords = PracticeTestApi.fetchPracticeTests(sectionCodeToApi);
            } catch (IELTSException e) {
                ieltsException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (ieltsException == null) {
                onSuccessGetPracticeTestList();
            } else {
                onFailGetPracticeTestList(ieltsException);
            }
        }
    }

    private void onFailGetPracticeTestList(IELTSException ieltsException) {
        showToolBarHomeNavIcon();
        switch (ieltsException.getExceptionCode()) {
            default:
                showErrorLayout(2, ieltsException.getExceptionCode());
                return;
        }
    }

    /**
     * Overwrites testSectionId with the value from the fetched record at position, replacing the
     * one from the extras. Section 8 needs the reading test first: ReadingPracticeTestCall answers
     * through onSuccessPracticeTestApi or onFailPracticeTestApi, and only success enables start.
     * Other sections enable start here directly.
     */
    private void onSuccessGetPracticeTestList() {

        if (practiceTestRecords != null) {
            // position must be a valid index into the fetched list, or get throws.
            testSectionId = practiceTestRecords.get(position).getSectionId();

            if (sectionCodeToApi == 8) {
                if (NetworkUtil.isNetworkAvailable()) {
                    ReadingPracticeTestCall readingPracticeTest = new ReadingPracticeTestCall(this);
                    readingPracticeTest.fetchReadingPracticeTest(practiceTestRecords.get(position).getPracticeTestId(), testSectionId);
                } else {
                    DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
                }
            } else {

                Log.d("successfull", "data");
                startNow.setAlpha(1f);
                startNow.setEnabled(true);
            }
        }
    }

    private void initializeView() {
        setToolbar(getString(R.string.full_practice_test));
        getPracticeTestListFromServer();
        showTimer = findViewById(R.id.show_timer);
        startNow = findViewById(R.id.start_now);
        // Start begins half-transparent and disabled, and only the success paths make it usable,
        // so the user cannot start before the test data has loaded.
        startNow.setAlpha(0.5f);
        startNow.setEnabled(false);
        startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedOnStartNow = true;
                openNextTest();
            }
        });
        // 300000 ms with a 1000 ms interval is a five-minute countdown that ticks once a second;
        // it starts at once, alongside the fetch started above.
        testCountDownTime = new TestCountDownTime(300000, 1000);
        testCountDownTime.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the error layout by passing -1 and repeats the whole list fetch.
            case R.id.buttonServerErrorRetry:
                showErrorLayout(-1);
                getPracticeTestListFromServer();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (testCountDownTime != null) {
            testCountDownTime.cancel();
        }
    }

    private class TestCountDownTime extends CountDownTimer {

        TestCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole minutes and leftover seconds, each padded to
            // two digits. For 245000 ms, 245000 / 60000 = 4 and 245000 % 60000 / 1000 = 5, shown
            // as 04:05. Locale.ENGLISH keeps the digits Western whatever the device locale.
            String fiveMinutes = String.format(Locale.ENGLISH, "%02d", (millisUntilFinished / (1000 * 60)));
            String oneGo = String.format(Locale.ENGLISH, "%02d", (int) (millisUntilFinished % (1000 * 60) / 1000));
            showTimer.setText(fiveMinutes+":"+oneGo);
        }

        @Override
        public void onFinish() {
            // When time runs out the test opens automatically unless the user has already tapped
            // start or quit; with no network only the message dialog appears and the screen stays.
            if (NetworkUtil.isNetworkAvailable()) {
                if (!clickedOnStartNow)
                    openNextTest();
            } else {
                DialogHelper.showMessageDialog(FiveMinutesOneGoTestTimer.this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return showHomeIconOnToolbar(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home action leaves at once, while the up arrow first asks for confirmation
        // through showTheDialog.
        switch (id){
            case R.id.home_action: {
                backToHomeActivity();
                break;
            }
            case android.R.id.home:{
                showTheDialog();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showTheDialog(){
        // Passing this as the listener routes the dialog buttons to onPositiveClick and
        // onNegativeClick below.
        DialogHelper.showConfirmDialog(this, this, null,getString(R.string.test_quit_dialog_msg),getString(R.string.quiz_exit_dialog_positive_action),getString(R.string.no));
    }

    /**
     * Passes the section, the practice test id, the position and the section id from the fetched
     * record to the instruction screen. It then finishes this screen, so back navigation skips the
     * countdown. If the records have not loaded, nothing happens even with a network.
     */
    private void openNextTest() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (practiceTestRecords != null) {
                Intent testInstructionIntent = new Intent(FiveMinutesOneGoTestTimer.this, SpeakingListeningPracticeTestInstruction.class);
                Bundle bundleTestInstruction = new Bundle();
                bundleTestInstruction.putInt("KEY_SECTION_CODE", sectionCode);
                bundleTestInstruction.putInt("KEY_PRACTICE_TEST_ID", practiceTestRecords.get(position).getPracticeTestId());
                bundleTestInstruction.putInt("KEY_POSITION", position);
                bundleTestInstruction.putInt("KEY_TEST_SECTION_CODE", testSectionId);
                testInstructionIntent.putExtras(bundleTestInstruction);
                startActivity(testInstructionIntent);
                finish();
            }
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    public void onFailPracticeTestApi(IELTSException ieltsException) {
        showErrorLayout(2, ieltsException.getExceptionCode());
    }

    @Override
    public void onSuccessPracticeTestApi(GetPracticeTestResponse getPracticeTestResponse) {
        // Keeps the reading test response in AppState before enabling start; the intent built by
        // openNextTest carries only ids.
        AppState.setPracticeTest(getPracticeTestResponse);
        startNow.setAlpha(1f);
        startNow.setEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to the screen repeats the badge checks.
        checkForTestRelatedBadge();
    }

    protected void checkForTestRelatedBadge() {
        // executeOnExecutor with the thread pool lets both checks run at the same time instead of
        // queuing on the serial AsyncTask executor.
        new BadgeCheckTask(this, this, 3).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
        new BadgeCheckTask(this, this, 13).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPositiveClick(DialogInterface dialog) {

        if (sectionCode == Integer.valueOf("8")) {
            //READING
            AnalyticsLogger.logEvent(this, "Reading_LeaveTest");
        } else if (sectionCode == Integer.valueOf("9")) {
            //WRITING
            AnalyticsLogger.logEvent(this, "Writing_LeaveTest");
        } else if (sectionCode == Integer.valueOf("2")) {
            //SPEAKING
            AnalyticsLogger.logEvent(this, "Speaking_LeaveTest");
        }
        // Marks the screen as left, so a countdown that finishes before destruction does not open
        // the test.
        clickedOnStartNow = true;
        dialog.dismiss();
        finish();

    }

    @Override
    public void onNegativeClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
