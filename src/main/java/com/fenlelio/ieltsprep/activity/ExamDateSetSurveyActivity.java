/*
 * Lets the user pick an exam date and time, shows them on screen, and on save stores both in
 * preferences, schedules alarms for the exam and closes the screen. Two calendars carry the state.
 * dateCalendar holds the full exam moment: the date picker sets its day, and the time picker
 * copies its hour and minute into it. timeCalendar holds only what the time view shows. Starting
 * values come from the clock, then from saved instance state, then from stored preferences when
 * either stored value is non-zero. A booking button refreshes badges in the background, records
 * the visit and starts a badge check, and the activity's dialog callbacks show an earned-badge
 * dialog and open an external booking page.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.BadgeService;
import app.core.ErrorReporter;
import app.core.NetworkUtil;
import app.core.NotificationHelper;
import app.core.PreferenceStore;
import app.dialog.EarnedBadgeDialog;
import app.remote.BadgeCheckTask;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;

import java.util.Calendar;

public class ExamDateSetSurveyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearLayoutCalenderTime;
    private LinearLayout linearLayoutCalenderDate;
    private TextView      textViewMonthAndYear;
    private TextView      textViewDay;
    private TextView      textViewTime;
    private Button        buttonSave;

    /**
     * The exam date and, once a time is picked, the exam hour and minute too; this is the value
     * used for alarms.
     */
    private Calendar      dateCalendar;
    /**
     * Only its hour and minute matter; it feeds the time picker and the time label.
     */
    private Calendar      timeCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_date_set_survey_layout);
        initializeView(savedInstanceState);
    }

    private void initializeView(Bundle savedInstanceState) {
        setToolbar(getString(R.string.exam_date_set_sceen_title));
        // Both calendars start at the current time, so a first visit with nothing stored shows
        // today and now.
        dateCalendar = Calendar.getInstance();
        timeCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(AppUtils.nowMillis());
        timeCalendar.setTimeInMillis(AppUtils.nowMillis());
        // This must run before setTimeAndDate so that a restored value can be displayed, though
        // stored preferences still win there.
        restoreHandle(savedInstanceState);
        textViewTime = this.findViewById(R.id.textViewTime);
        textViewDay = this.findViewById(R.id.textViewDay);
        buttonSave = this.findViewById(R.id.buttonSave);
        textViewMonthAndYear = this.findViewById(R.id.textViewMonthAndYear);
        linearLayoutCalenderTime = this.findViewById(R.id.linearLayoutCalenderTime);
        linearLayoutCalenderDate = this.findViewById(R.id.linearLayoutCalenderDate);
        linearLayoutCalenderTime.setOnClickListener(this);
        linearLayoutCalenderDate.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        setTimeAndDate();
    }

    private void restoreHandle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Both keys are always written in onSaveInstanceState, so a non-null bundle carries
            // real values here.
            dateCalendar.setTimeInMillis(savedInstanceState.getLong("KEY_PREF_EXAM_DATE"));
            timeCalendar.setTimeInMillis(savedInstanceState.getLong("KEY_PREF_EXAM_TIME"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_PREF_EXAM_DATE", dateCalendar.getTimeInMillis());
        outState.putLong("KEY_PREF_EXAM_TIME", timeCalendar.getTimeInMillis());
    }

    @Override
    public void onClick(int dialogId, String buttonAction) {
        // Awards badge 9, records the analytics event, then opens the booking page through an
        // ACTION_VIEW intent, so any installed browser handles it.
        BadgeService.awardBadge(9);
        AnalyticsEvents.trackBookIeltsClicked(this);

        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://booking.example/book-your-test/book-now?utm_source=IELTS_Prep_App&utm_medium=Book_Now_button&utm_campaign=IELTSPrepApp_Book_now")));
    }

    @Override
    public void onFail() {

    }

    @Override
    public void showSCreen(int dialogId, String buttonAction) {
        // The window is stretched to full screen with a transparent background, so the dialog's
        // own layout supplies the visible area; the dialog is shown only when a window exists.
        EarnedBadgeDialog rateUsDialog = new EarnedBadgeDialog(this, this,dialogId,buttonAction);
        rateUsDialog.setCancelable(true);
        Window window = rateUsDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // set animation
            window.setWindowAnimations(R.style.DialogAnimation);
            rateUsDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayoutCalenderDate: {
                handleClickOnDate();
                break;
            }
            case R.id.linearLayoutCalenderTime: {
                handleClickOnTime();
                break;
            }
            case R.id.buttonSave: {
                handleButtonSave();
                break;
            }
            case R.id.buttonBookYourTest:{
                handleButtonBookYourTest();
                break;
            }
            default:
                break;
        }

    }

    private void handleButtonBookYourTest() {
        // Connectivity is checked up front so the offline case gets an immediate message instead
        // of a background failure.
        if(NetworkUtil.isNetworkAvailable()){
            GetMasterData eventListReaderTask = new GetMasterData();
            eventListReaderTask.execute();
        }else{
            DialogHelper.showMessageDialog(this,this.getString(R.string.no_internet_connection_heading),this.getString(R.string.no_internet_connection_msg));
        }

    }

    /**
     * Refreshes badges off the main thread behind a progress dialog, then continues to
     * launchBookTest on success or shows the no-internet message on any exception.
     */
    private  class GetMasterData extends  AsyncTask{

        Dialog dialog;
        private Exception exception;
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                BadgeService.refreshBadges();
            } catch (Exception ex) {
                // The exception is kept so that onPostExecute, on the main thread, can choose the
                // branch.
                this.exception = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (this.exception == null) {
                launchBookTest();
            }else{
                DialogHelper.showMessageDialog(AppState.getContext(),ExamDateSetSurveyActivity.this.getString(R.string.no_internet_connection_heading),ExamDateSetSurveyActivity.this.getString(R.string.no_internet_connection_msg));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is built from AppState.getContext() rather than from this
            // activity.
            dialog = DialogHelper.showProgressDialog(AppState.getContext());
        }
    }

    private void launchBookTest() {
        try{
            // Setting the browsed flag makes a later save also log the Save_IELTS_TEST event.
            AnalyticsLogger.logEvent(this, "Book_IELTS_TEST");
            PreferenceStore.setBookIeltsTestPageBrowsed(true);
            BadgeCheckTask badgeCheckTask = new BadgeCheckTask(this,this, 9,"");
            // The thread-pool executor lets this task run in parallel rather than queue behind
            // other AsyncTasks on the default serial executor.
            badgeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            // Any failure while logging, storing the flag or starting the task is reported under
            // code 1000 and the screen stays open.
            ErrorReporter.logException("1000", "Browser not found", ex);
        }
    }

    private void handleButtonSave() {
        if (dateCalendar == null || timeCalendar == null) {
            return;
        }
        if (PreferenceStore.isBookIeltsTestPageBrowsed()) {
            AnalyticsLogger.logEvent(this, "Save_IELTS_TEST");
        }
        PreferenceStore.setExamDate(dateCalendar.getTimeInMillis());
        PreferenceStore.setExamTime(timeCalendar.getTimeInMillis());
        // Alarms use dateCalendar because it combines the picked date with the picked hour and
        // minute.
        NotificationHelper.scheduleAlarms(dateCalendar.getTimeInMillis());
        navigateToHomeScreen();
    }

    private void navigateToHomeScreen() {
        // Finishing simply returns to whichever screen launched this one.
        this.finish();
    }

    private void handleClickOnDate() {
        showDatePicker();
    }

    private void handleClickOnTime() {
        // The picker opens on the currently shown time; the final true selects 24-hour mode.
        int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = timeCalendar.get(Calendar.MINUTE);
        TimePickerDialog examTimePickerDialog = new TimePickerDialog(this, new ExamTimePickerDialogListener(),
                hour, minutes, true);
        examTimePickerDialog.show();
    }

    /**
     * Only year, month and day change, so an hour and minute picked earlier stay on dateCalendar.
     */
    private class ExamDatePickerDialogListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
            dateCalendar.set(Calendar.YEAR, i);
            // The picker reports months zero-based, matching Calendar.MONTH.
            dateCalendar.set(Calendar.MONTH, i2);
            dateCalendar.set(Calendar.DAY_OF_MONTH, i3);
            // setDate also rewrites the time label, from dateCalendar, which holds the same hour
            // and minute as timeCalendar once a time has been picked.
            setDate(dateCalendar.getTimeInMillis());
        }
    }

    private class ExamTimePickerDialogListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            timeCalendar.set(Calendar.HOUR_OF_DAY, hour);
            timeCalendar.set(Calendar.MINUTE, minute);
            // The time is copied into dateCalendar so that the saved date and the scheduled alarms
            // carry the chosen time.
            dateCalendar.set(Calendar.HOUR_OF_DAY, hour);
            dateCalendar.set(Calendar.MINUTE, minute);
            setTime(timeCalendar.getTimeInMillis());
        }
    }

    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new ExamDatePickerDialogListener(),
                dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH));
        // One second before now, so today stays selectable while earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        Calendar prefYear = Calendar.getInstance();
        prefYear.set(Calendar.YEAR, prefYear.get(Calendar.YEAR) + 1);
        long millisInDay = AppUtils.getMillisPerDay();
        // The upper limit is one year from now minus AppUtils.getMillisPerDay().
        long minusOneYear = prefYear.getTimeInMillis() - (millisInDay);
        datePickerDialog.getDatePicker().setMaxDate(minusOneYear);
        datePickerDialog.show();
    }

    private void setTimeAndDate() {
        long d = PreferenceStore.getExamDate();
        long m = PreferenceStore.getExamTime();
        // The stored values are read before this guard, but nothing is applied when a calendar is
        // missing.
        if (dateCalendar == null || timeCalendar == null) {
            return;
        }
        // Both stored values zero means nothing was saved, so the calendars keep the clock or
        // restored values.
        if ((d == 0L) && (m == 0L)) {
            setDate(dateCalendar.getTimeInMillis());
            setTime(timeCalendar.getTimeInMillis());
        } else {
            // Stored preferences replace any values restored from instance state.
            dateCalendar.setTimeInMillis(d);
            timeCalendar.setTimeInMillis(m);
            setDate(d);
            // Runs after setDate so the time label ends with the stored time rather than the time
            // part of the stored date.
            setTime(m);
        }
    }

    private void setDate(long d) {
        // The pattern yields four space-separated words: day of month, month abbreviation, year
        // and HH:mm, so the first word is the day and the fourth is the time.
        String day = AppUtils.formatDate(d, "dd MMM yyyy HH:mm");
        String monthName = AppUtils.getRangeText(day);
        String date = AppUtils.getFirstWord(day);
        String time = AppUtils.getFourthWord(day);
        textViewDay.setText(date);
        textViewMonthAndYear.setText(monthName);
        textViewTime.setText(time);
    }

    private void setTime(long t) {
        // Uses the same pattern as setDate and keeps only its fourth word, the HH:mm time.
        String day = AppUtils.formatDate(t, "dd MMM yyyy HH:mm");
        String time = AppUtils.getFourthWord(day);
        textViewTime.setText(time);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
