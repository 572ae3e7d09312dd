/*
 * Collects a star rating and a yes/no answer and, when the rating is at least one star and a
 * network is available, sends both in a background task. On success the screen closes; on a
 * recognised failure a dialog chosen by error code is shown. The yes/no answer lives in
 * feedbackStatus (1 yes, 0 no, 2 unset), kept in step by the radio group's change listener and
 * carried across recreation in the instance state. The rating is read from the bar only at submit
 * time. Inner listener classes route clicks, rating changes and task results back to the activity.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import app.core.ErrorReporter;
import app.core.FeedbackMailSender;
import app.core.NetworkUtil;
import app.listener.FeedbackListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSBusinessException;
import com.fenlelio.ieltsprep.exception.IELTSException;

public class FeedbackActivity extends BaseActivity {

	private TextView		     textViewRateDescription;
	private AppCompatRatingBar ratingBar;
	private Button             buttonFeedbackClear;
	private Button             buttonFeedbackSubmit;
	private RadioGroup         radioGroupFeedback;
	private AppCompatRadioButton radioButtonYes;
	private AppCompatRadioButton radioButtonNo;

	/**
	 * Written by validateRating just before the task starts and read by doInBackground, so it
	 * always holds the rating at submit time.
	 */
	private int                  rating;
	/**
	 * 1 means yes, 0 means no and 2 means no choice, which is the value sent when neither button
	 * is checked.
	 */
	private int                  feedbackStatus = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initializeView();
		// Must run after initializeView: it needs the radio views, and the change listener must
		// already be registered. A restored 1 checks Yes and 0 checks No; the initial 2 checks
		// neither.
		restoreInstanceState(savedInstanceState);
	}

	private void restoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			feedbackStatus = savedInstanceState.getInt("FEEDBACK_SELECTION_LIST");
			if(feedbackStatus == 1){
				radioGroupFeedback.check(radioButtonYes.getId());
			}else if (feedbackStatus == 0){
				radioGroupFeedback.check(radioButtonNo.getId());
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the yes/no code is saved here.
		outState.putInt("FEEDBACK_SELECTION_LIST",feedbackStatus);
	}

	private void initializeView() {
		setToolbar(getString(R.string.feedback_title));
		textViewRateDescription = findViewById(R.id.textViewRateDescription);
		ratingBar = (AppCompatRatingBar) findViewById(R.id.ratingBar);
		buttonFeedbackClear = findViewById(R.id.buttonFeedbackClear);
		buttonFeedbackSubmit = findViewById(R.id.buttonFeedbackSubmit);
		radioGroupFeedback = findViewById(R.id.radioGroupFeedback);
		radioButtonYes = (AppCompatRadioButton) findViewById(R.id.radioButtonFeedbackYes);
		radioButtonNo = (AppCompatRadioButton) findViewById(R.id.radioButtonFeedbackNo);
		DialogHelper.applyTypeface(this, radioButtonYes);
		DialogHelper.applyTypeface(this,radioButtonNo);
		applyRatingBarColor();
		registerListener();
	}

	private void applyRatingBarColor() {
		try {
			// Index 2 is the progress layer of the standard rating bar drawable, the filled stars,
			// so only selected stars are tinted.
			LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
			stars.getDrawable(2).setColorFilter(ContextCompat.getColor(this, R.color.feedback_star_color), PorterDuff.Mode.SRC_ATOP);
		} catch (Exception e) {
			// If the drawable is not a LayerDrawable or lacks that layer, the default colour stays
			// and the error is only logged.
			ErrorReporter.logException("1000", "Error during overriding rate bar color", e);
		}
	}

	private void registerListener() {
		OnButtonClick buttonClick = new OnButtonClick();
		this.buttonFeedbackSubmit.setOnClickListener(buttonClick);
		this.buttonFeedbackClear.setOnClickListener(buttonClick);
		this.ratingBar.setOnRatingBarChangeListener(new RateBarListener());
		this.radioGroupFeedback.setOnCheckedChangeListener(new FeedbackYesNoListener());
	}

	private void handleFeedbackClear() {
		if (radioGroupFeedback != null) {
			// Only the yes/no choice is cleared; the rating bar keeps its stars. clearCheck fires
			// the change listener, which resets feedbackStatus.
			radioGroupFeedback.clearCheck();
		}
	}

	private void handleFeedbackSubmit() {
		// Validation runs first, so a missing rating shows its toast even when offline.
		boolean isValid = validateRating();
		boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
		if (isValid) {
			if (isNetworkAvailable) {
				doFeedbackSubmitTask();
			} else {
				DialogHelper.showMessageDialog(this, this.getString(R.string.no_internet_connection_heading),
						this.getString(R.string.no_internet_connection_msg));
			}
		}
	}

	private void doFeedbackSubmitTask() {
		SendFeedbackTask sendFeedbackTask = new SendFeedbackTask();
		sendFeedbackTask.addListener(new OnFeedbackSubmit());
		sendFeedbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private boolean validateRating() {
		// The float rating is truncated, so 2.5 stars sends 2, and a zero rating blocks
		// submission.
		rating = (int) ratingBar.getRating();
		if (rating <= 0) {
			Toast.makeText(this, getString(R.string.feedback_no_rate_toast_message), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home: {
				this.finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a progress dialog, sends the feedback off the main thread and reports the result to
	 * the listener set by addListener, which must be called before execute.
	 */
	private class SendFeedbackTask extends AsyncTask<Void, Void, Void> {

		private Dialog dialog;

		private FeedbackListener feedbackListener;

		private Exception        exception;

		void addListener(FeedbackListener listener) {
			this.feedbackListener = listener;
		}

		private void dismissDialog() {
			// The isShowing check avoids dismissing a dialog that is already closed.
			if (this.dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = DialogHelper.showProgressDialog(FeedbackActivity.this);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// Both calls share one try block, so a failure while refreshing badges skips
				// sending the feedback.
				AppUtils.refreshBadgesIfNeeded();
				FeedbackMailSender.sendFeedback(feedbackStatus,rating);
			}  catch (Exception e) {
				this.exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// The progress dialog is dismissed before the listener runs, so error dialogs appear
			// over a clear screen.
			this.dismissDialog();
			if (this.exception == null) {
				feedbackListener.onSuccessFeedbackSubmit();
			} else if (exception instanceof IELTSBusinessException) {
				IELTSBusinessException ieltsBusinessException = (IELTSBusinessException) exception;
				String code = ieltsBusinessException.getExceptionCode();
				String message = ieltsBusinessException.getExceptionMessage();
				feedbackListener.onFailFeedbackSubmit(exception, code, message);
			} else if (exception instanceof IELTSException) {
				IELTSException ieltsException = (IELTSException) exception;
				String code = ieltsException.getExceptionCode();
				String message = ieltsException.getExceptionMessage();
				feedbackListener.onFailFeedbackSubmit(exception, code, message);
			}
		}
	}

	private class RateBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			String rateDescription = "";
			// Truncation maps a rating of 3.5 to 3 and the good label; zero stars matches no case
			// and clears the label.
			int numOfStars = (int) rating;
			switch (numOfStars) {
				case 1: {
					rateDescription = getString(R.string.feedback_improvement);
					break;
				}
				case 2: {
					rateDescription = getString(R.string.feedback_satisfactory);
					break;
				}
				case 3: {
					rateDescription = getString(R.string.feedback_good);
					break;
				}
				case 4: {
					rateDescription = getString(R.string.feedback_very_good);
					break;
				}
				case 5: {
					rateDescription = getString(R.string.feedback_excellent);
					break;
				}
			}
			textViewRateDescription.setText(rateDescription);
		}
	}

	private class OnFeedbackSubmit implements FeedbackListener {
		@Override
		public void onSuccessFeedbackSubmit() {
			FeedbackActivity.this.finish();
			return;
		}

		@Override
		public void onFailFeedbackSubmit(Exception ex, String errorCode, String errorMsg) {
			switch (errorCode) {
				// Code 1009 gets the timeout dialog with the code appended, for example "(1009)".
				case "1009": {
					DialogHelper.showMessageDialog(FeedbackActivity.this,
							getString(R.string.connection_timeout_title), getString(R.string.connection_timeout)
									+ " (" + errorCode + ")");
					break;
				}
				case "3008": {
					// Code 3008 shows the returned message with an empty title, or an empty
					// message when it is blank.
					DialogHelper.showMessageDialog(FeedbackActivity.this, "",
							AppUtils.isBlank(errorMsg) ? "" : errorMsg);
					break;
				}
				default: {
					// Every other code gets the server error dialog with an S prefix, so code 42
					// shows "(S42)".
					DialogHelper.showMessageDialog(FeedbackActivity.this, getString(R.string.server_error),
							getString(R.string.server_error_msg) + " (S" + errorCode + ")");
				}
			}
		}
	}

	private class OnButtonClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.buttonFeedbackClear: {
					handleFeedbackClear();
					break;
				}
				case R.id.buttonFeedbackSubmit: {
					handleFeedbackSubmit();
					break;
				}
				default:
					break;
			}
		}
	}

	private class FeedbackYesNoListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// clearCheck reports -1, which resets feedbackStatus to the unset value 2.
			if (checkedId == -1) {
				feedbackStatus = 2;
			} else {
				switch (checkedId) {
					case R.id.radioButtonFeedbackYes: {
						feedbackStatus = 1;
						break;
					}
					case R.id.radioButtonFeedbackNo: {
						feedbackStatus = 0;
						break;
					}
				}
			}
		}
	}

}
