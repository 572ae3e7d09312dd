/*
 * Shows a test section's instruction page in a WebView and then starts the matching practice test.
 * When the activity resumes without question parts or an instruction URL, it requests the practice
 * test through PracticeTestCall. onSuccessGetPractice then stores the question parts and model
 * answers in AppState, keeps the test details in fields and loads the instruction page. The
 * WebView client shows or hides the start button and the error layout as pages start, finish or
 * fail, and it catches two custom link markers. The start button branches on the section code:
 * listening first downloads its audio and waits for the user to confirm, while every other section
 * opens its test activity at once and finishes this one.
 */
package com.fenlelio.ieltsprep.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.listener.DownloadCallback;
import app.listener.FailureCallback;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.BookmarkService;
import app.core.ErrorReporter;
import app.core.FileDownloader;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.listener.DialogClickListener;
import app.listener.GetPracticeListener;
import app.model.QuestionPart2;
import app.remote.PracticeTestCall;
import app.remote.TopicsRequester;
import app.util.DialogHelper;
import app.util.JavascriptBridge;
import app.util.PermissionHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SpeakingListeningPracticeTestInstruction extends BaseActivity implements GetPracticeListener, View.OnClickListener, DownloadCallback, DialogClickListener {
	
	/**
	 * Replaced by the fetched list or by AppState on restore; onResume refetches the test while it
	 * is null or empty.
	 */
	private ArrayList<QuestionPart2> questionPartList = new ArrayList<QuestionPart2>();
	private WebView webView;
	private Button retryButton;
	private int testTime, testId, mediaCount,position=0;
	/**
	 * Set by main-frame page load errors and cleared by a retry reload; handleButtonRetry uses it
	 * to choose between reloading the page and refetching the test.
	 */
	private boolean isError;
	private String url;
	/**
	 * True from a retry reload until the next page commit or finish without an error, which then
	 * restores the normal view.
	 */
	private boolean isReloaded;
	private ContentLoadingProgressBar progressBar;
	private String testName;
	/**
	 * From the intent: 1 is listening, 2 speaking, 8 reading, and any other value is treated as
	 * writing.
	 */
	private int sectionCode;
	private Button buttonStart;
	private PracticeTestCall task;

	// Listening module variables
	CustomProgressDialog dialog;
	private FileDownloader downloadManager;
	/**
	 * Number of audio URLs built by getUrls; onDownloadFinished counts the download as complete
	 * only when it reports this many files.
	 */
	private int fileCount;
	private int imageSet;
	private boolean isImagePresent=true;
	private boolean isActivityPaused;
	/**
	 * Set when downloads finish while the activity is paused, so onResume can show the deferred
	 * confirm dialog.
	 */
	private boolean showDownloadDialog;
	private int testSectionId;

	/**
	 * Runtime permissions exist only from API 23. The download in handleButtonStart goes ahead
	 * without waiting for the user's answer.
	 */
	private void askPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionHelper permissionHelper = PermissionHelper.getInstance(this);
			if (!permissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE)) {
				permissionHelper.requestPermission(Manifest.permission.READ_PHONE_STATE);
			}
		}
	}

	/**
	 * Question parts come back from AppState, not from the bundle. With parts and a URL restored,
	 * onResume skips the network fetch.
	 */
	private void getData(Bundle savedInstanceState) {
		url = savedInstanceState.getString("INSTRUCTION_URL");
		questionPartList = AppState.getQuestionParts();
		testName = savedInstanceState.getString("TEST_NAME");
		testTime = savedInstanceState.getInt("TEST_TIME");
		fileCount = savedInstanceState.getInt("FILE_COUNT");
		mediaCount = savedInstanceState.getInt("MEDIA_COUNT");
		imageSet = savedInstanceState.getInt("IMAGE_SET");
		if (url != null)
			webView.loadUrl(UrlBuilder.baseUrl("https://media.example/")+url);
	}

	/**
	 * Bundle.getInt returns 0 for any key that is missing, so absent extras become 0.
	 */
	private void getDataFormBundle() {
		Bundle bundle = getIntent().getExtras();
		sectionCode = bundle.getInt("KEY_SECTION_CODE");
		testId = bundle.getInt("KEY_PRACTICE_TEST_ID");
		position = bundle.getInt("KEY_POSITION");
		testSectionId = bundle.getInt("KEY_TEST_SECTION_CODE");
	}

	private void hideRetryButton() {}

	private void hideStartButton() {
		buttonStart.setVisibility(View.GONE);
	}

	/**
	 * The home icon stays hidden while the request is in flight. The result arrives through
	 * onSuccessGetPractice or onFailGetPractice. With no network, the error layout uses code 3,
	 * the same code the WebView error callbacks use.
	 */
	private void getPracticeTestAsyncTask() {
		hideToolBarHomeNavIcon();
		if (NetworkUtil.isNetworkAvailable()) {
			showErrorLayout(-1);
			task = new PracticeTestCall(this, this, testId,testSectionId);
			task.fetchPracticeTest();
			showStartButton();
		} else {
			showToolBarHomeNavIcon();
			hideStartButton();
			showErrorLayout(3);
		}
	}

	private void handleAbout() {

		if (NetworkUtil.isNetworkAvailable()) {
			Intent intent = new Intent(this, HomeDetailActivity.class);
			intent.putExtra("KEY_TITLE", getResources().getString(R.string.home_speaking_about));
			startActivity(intent);
		}
		else{
			DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));

		}
	}

	/**
	 * After a page load error, the page is reloaded with the progress bar shown and the WebView
	 * disabled, and isReloaded lets the page callbacks restore the view. Any other failure came
	 * from the fetch, so the fetch is repeated.
	 */
	private void handleButtonRetry() {
		hideToolBarHomeNavIcon();
		if (isError) {

			progressBar.setVisibility(View.VISIBLE);
			webView.setEnabled(false);
			webView.reload();
			isError = false;
			isReloaded = true;
		} else {
			getPracticeTestAsyncTask();
		}
	}

	/**
	 * Listening needs a network connection. A progress dialog that cannot be cancelled is shown,
	 * and FileDownloader reports back through progressUpdate and onDownloadFinished. getUrls sets
	 * fileCount before the download starts. Speaking passes the question parts as parcelables,
	 * reading always sends section code 1, and writing is the fallback for any other code.
	 */
	private void handleButtonStart() {
		if (sectionCode == Integer.valueOf("1")) {
			//Audio
			if(NetworkUtil.isNetworkAvailable()) {
				askPermission();
				registerEvent("Listening_StartTest");
				showDialog();
				downloadManager = new FileDownloader(this, this);
				downloadManager.download(getUrls());
			}
			else{
				DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.media_no_internet_connection));
				return;
			}
		}
		else if (sectionCode == Integer.valueOf("2")) {
			//Speaking
			registerEvent("Speaking_StartTest");
			Intent intent = new Intent();
			intent.setClass(this, SpeakingPracticeTestActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TEST_NAME", testName);
			bundle.putInt("KEY_PRACTICE_TEST_ID", testId);
			bundle.putParcelableArrayList("QUESTION_PART_LIST", questionPartList);
			bundle.putInt("TEST_TIME", testTime);
			bundle.putInt("KEY_POSITION", position);
			bundle.putInt("KEY_TEST_SECTION_CODE", testSectionId);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		} else if (sectionCode == Integer.valueOf("8")) {
			//Reading
			registerEvent("Reading_start_test");
			Intent intent = new Intent(this, ReadingPracticeTestActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_SECTION_CODE", Integer.valueOf("1"));
			bundle.putString("TEST_NAME", testName);
			bundle.putInt("KEY_PRACTICE_TEST_ID", testId);
			bundle.putInt("KEY_POSITION", position);
			bundle.putInt("KEY_TEST_SECTION_CODE", testSectionId);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		} else {
			//Writing
			registerEvent("Writing_start_test");
			Intent intent = new Intent();
			intent.setClass(this, WritingPracticeTestActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_PRACTICE_TEST_ID", testId);
			bundle.putString("TEST_NAME", testName);
			bundle.putInt("TEST_TIME", testTime);
			bundle.putInt("KEY_TEST_SECTION_CODE", testSectionId);
			bundle.putInt("KEY_POSITION", position);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		}

	}

	/**
	 * Sends the topic's checklist set to ChecklistActivity, cast to a parcelable list, under
	 * section code "2".
	 */
	private void handleCheckList(ListItem topic) {
		if(NetworkUtil.isNetworkAvailable()) {
			Intent intent = new Intent(this, ChecklistActivity.class);
			intent.putExtra("SECTION_CODE", "2");
			intent.putParcelableArrayListExtra("CHECKLIST", (ArrayList<? extends Parcelable>) topic.getCheckListSet());
			startActivity(intent);
		}
		else {
			DialogHelper.showMessageDialog(this,getString(R.string.no_internet_connection_heading),
					getString(R.string.no_internet_connection_msg));
		}
	}

	/**
	 * The intent extras are read first because the toolbar title depends on sectionCode. The start
	 * button stays disabled until a page is committed or finished without an error. Pages are
	 * served from the cache when possible, and the JavaScript bridge is exposed to the page as
	 * "androidAppProxy".
	 */
	private void initializeView() {
		getDataFormBundle();
		String title="";
		if(sectionCode==Integer.valueOf("1"))
		{
			title=getString(R.string.listening);
		}
		else if(sectionCode==Integer.valueOf("2"))
		{
			title=getString(R.string.speaking);
		}
		else if(sectionCode==Integer.valueOf("8"))
		{
			title = getString(R.string.reading);
		}
		else
		{
			title = getString(R.string.writing);
		}
		setToolbar(title);
		webView = findViewById(R.id.webview);
		buttonStart = findViewById(R.id.buttonStart);
		progressBar = (ContentLoadingProgressBar) findViewById(R.id.progressBar);
		buttonStart.setEnabled(false);
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null ) {
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setJavaScriptEnabled(true);
			if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode())
				WebSettingsCompat.setForceDark(webView.getSettings(), 2);
		}
		try{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}catch (Exception ex)
		{
			Log.d("",ex.getMessage());
		}
		webView.setWebViewClient(new TestInstructionWebViewClient());
		webView.addJavascriptInterface(new JavascriptBridge(this), "androidAppProxy");
		setListener();
	}

	private void registerEvent(String event_name) {
		AnalyticsLogger.logEvent(this, event_name);
	}

	private void setListener() {
		buttonStart.setOnClickListener(this);
	}

	private void showDialog() {
		dialog = new CustomProgressDialog(this);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showRetryButton() {
		if(retryButton!=null)
		retryButton.setVisibility(View.VISIBLE);
	}

	private void showStartButton() {
		buttonStart.setVisibility(View.VISIBLE);

	}

	/**
	 * Handles the start button and the retry button from the error layout, which onRetry
	 * registers.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonStart:
			handleButtonStart();
			break;
		case R.id.buttonServerErrorRetry:
			handleButtonRetry();
			break;
		default:
			break;
		}
	}

	/**
	 * Saved state is restored after initializeView because getData needs webView to load the page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions_wv);
		View view=findViewById(R.id.activity_instructions_wv);
		if(PreferenceStore.isDarkMode()){view.setBackgroundColor(getResources().getColor(R.color.pitch_black));}
		initializeView();
		if (savedInstanceState != null) {
			getData(savedInstanceState);
		}
	}

	/**
	 * The first toolbar menu item is hidden here; the home icon helpers later toggle that same
	 * item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.toolbar_menu, menu);
		menu.getItem(0).setVisible(false);
		return true;
	}

	/**
	 * Success requires the reported count to equal fileCount. For example, mediaCount 3 with one
	 * part lacking a media path gives a fileCount of 2, so two downloaded files count as complete.
	 * While the activity is paused, the confirm dialog is left for onResume. An
	 * IllegalArgumentException thrown inside is caught and ignored.
	 */
	public void onDownloadFinished(int downloadedFileCount) {
		try {
			if (downloadedFileCount == fileCount) {
				dialog.dismiss();
				showDownloadDialog = true;
				if (!isActivityPaused) {
					DialogHelper.showConfirmDialog(this, this,
							getString(R.string.test_media), getString(R.string.audio_downloaded_msg),
							getString(R.string.audio_download_positive_button_msg),
							getString(R.string.audio_download_negative_button_msg));

					showDownloadDialog = false;
				}
			} else {
				dialog.dismiss();
				DialogHelper.showMessageDialog(this,getString(R.string.connection_timeout_title),
						getString(R.string.listening_media_download_fail_during_downloading));
			}
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * Code "455" navigates to sign-up, and the error layout is still updated afterwards. Code
	 * "1009" is shown as it is; any other code gets an "S" prefix, so "500" is shown as "S500".
	 */
	@Override
	public void onFailGetPractice(IELTSException ex) {
		String exceptionCode=ex.getExceptionCode();
		if(exceptionCode.equals("455"))
			navigateToSignUpAfterDeleteAccount();
		showToolBarHomeNavIcon();
		if (exceptionCode.equals("1009")) {
			hideStartButton();
			showRetryButton();
			showErrorLayout(2, exceptionCode);
		} else {
			hideStartButton();
			showRetryButton();
			showErrorLayout(2, "S" + exceptionCode);
		}
	}

	public void onNegativeClick(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}

	/**
	 * The up arrow finishes the activity, home_action returns to the home activity, and any other
	 * item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
	  }else if (id == R.id.home_action) {
			backToHomeActivity();
			return true;
		}else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityPaused = true;
	}

	/**
	 * Reached when the user confirms the downloaded audio. IS_SINGLE_AUDIO is true only when
	 * mediaCount is exactly 1. The test id goes under "TEST_ID" here, unlike the other sections,
	 * which use "KEY_PRACTICE_TEST_ID".
	 */
	public void onPositiveClick(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(this, ListeningPracticeTestActivity.class);
		Bundle bundle = new Bundle();
		if(mediaCount == 1)
			bundle.putBoolean("IS_SINGLE_AUDIO", true);
		else
			bundle.putBoolean("IS_SINGLE_AUDIO", false);

		bundle.putString("TEST_NAME", testName);
		bundle.putInt("TEST_TIME", testTime);
		bundle.putInt("TEST_ID", testId);
		bundle.putInt("IMAGE_SET",imageSet);
		bundle.putInt("KEY_POSITION", position);
		bundle.putInt("KEY_TEST_SECTION_CODE",testSectionId);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * The fetch runs whenever the parts are missing or empty or the URL is null. The download
	 * dialog deferred by onDownloadFinished is shown here, and its flag is cleared so it appears
	 * only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isActivityPaused = false;
		if (questionPartList == null || (questionPartList != null && questionPartList.size() == 0) || url == null) {
			getPracticeTestAsyncTask();
		}
		if(showDownloadDialog) {
			DialogHelper.showConfirmDialog(this, this,
					getString(R.string.test_media), getString(R.string.audio_downloaded_msg),
					getString(R.string.audio_download_positive_button_msg),
					getString(R.string.audio_download_negative_button_msg));

			showDownloadDialog =false;
		}
	}

	/**
	 * The error layout comes from the base class, and this hooks its retry button into onClick.
	 */
	@Override
	protected void onRetry(View view) {
		super.onRetry(view);
		retryButton = view.findViewById(R.id.buttonServerErrorRetry);
		retryButton.setOnClickListener(this);
	}

	/**
	 * Question parts are not saved here because AppState keeps them. The section code, test id and
	 * position are read from the intent again on recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("INSTRUCTION_URL", url);
		outState.putInt("TEST_TIME", testTime);
		outState.putString("TEST_NAME", testName);
		outState.putInt("FILE_COUNT", fileCount);
		outState.putInt("MEDIA_COUNT", mediaCount);
		outState.putInt("IMAGE_SET", imageSet);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The mapped parts go into AppState so that a recreated activity can restore them in getData.
	 * The image flag is kept in imageSet for the listening test.
	 */
	public void onSuccessGetPractice(GetPracticeTestResponse getPracticeTestResponse) {
		showErrorLayout(-1);
		showStartButton();
		if (getPracticeTestResponse != null) {
			questionPartList = (ArrayList<QuestionPart2>) BookmarkService.mapQuestionParts(
							getPracticeTestResponse.getQuestionParts());
			AppState.setQuestionParts(questionPartList);

			AppState.setQuestionAnswer(getPracticeTestResponse.getModelQuestionAnswer());
			url = getPracticeTestResponse.getInstructionUrl();
			testTime = getPracticeTestResponse.getTestTime();
			testName = getPracticeTestResponse.getTestName();
			mediaCount = getPracticeTestResponse.getMediaCount();
			imageSet=	getPracticeTestResponse.getIsImageAvailable();
			if (url != null) {
				webView.loadUrl(UrlBuilder.baseUrl("https://media.example/")+url);
			}
		}
	}

	/**
	 * Formats the audio_downloading string with the single value fileNo and appends a percent
	 * sign.
	 */
	public void progressUpdate(int fileNo) {
		String message = getString(R.string.audio_downloading, fileNo);
		message = message + "%";
		dialog.updateProgress(message);
	}

	/**
	 * Title-less dialog showing download progress with a cancel link; cancelling dismisses it and
	 * cancels the running downloadManager.
	 */
	private class CustomProgressDialog extends Dialog implements
			View.OnClickListener {

		private TextView textViewCancel;
		private TextView textViewProgress;

		CustomProgressDialog(Context context) {
			super(context);
		}

		private void initializeDialog() {
			textViewProgress = findViewById(R.id.textViewProgress);
			textViewCancel = findViewById(R.id.textViewCancel);
			// Initial text formats the same string with 1 and fileCount.
			textViewProgress.setText(getString(R.string.audio_downloading, 1,
					fileCount));
			textViewCancel.setOnClickListener(this);
		}

		public void onClick(View v) {
			if (v.getId() == R.id.textViewCancel) {
				dismiss();
				downloadManager.cancel();
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_dialog);
			initializeDialog();
		}

		void updateProgress(String progress) {
			textViewProgress.setText(progress);
			textViewProgress.invalidate();
		}
	}

	/**
	 * Acts only if the menu is already inflated and its first item is home_action.
	 */
	@Override
	public void hideToolBarHomeNavIcon() {

		if(toolbar.getMenu().size()>0)
			if(toolbar.getMenu().getItem(0).getItemId()==R.id.home_action)
				toolbar.getMenu().getItem(0).setVisible(false);

	}

	@Override
	public void showToolBarHomeNavIcon() {

		if(toolbar.getMenu().size()>0)
			if(toolbar.getMenu().getItem(0).getItemId()==R.id.home_action)
				toolbar.getMenu().getItem(0).setVisible(true);

	}

	/**
	 * Takes the first mediaCount question parts. Parts with a null media path are skipped, and
	 * malformed URLs are logged with code "1000" and skipped. fileCount becomes the number of URLs
	 * actually added, so it can be smaller than mediaCount.
	 */
	private List<URL> getUrls() {

		List<URL> audioURLs = new ArrayList<URL>();
		for (int mediaNo = 0; mediaNo < mediaCount; mediaNo++) {
			QuestionPart2 questionPart = questionPartList.get(mediaNo);
			URL fileUrl = null;
			if (questionPart.getMediaPath()!= null) {
				try {
					fileUrl = new URL(UrlBuilder.baseUrl("https://media.example/") + questionPart.getMediaPath());
					audioURLs.add(fileUrl);
				} catch (MalformedURLException e) {
					ErrorReporter.logException("1000", e.getMessage(), e);
				}
			}
		}
		fileCount = audioURLs.size();
		return audioURLs;
	}

	/**
	 * Records the full test exit event only when PreferenceStore reports the full test as live.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (PreferenceStore.isFullTestLive()) {
			AnalyticsEvents.trackFullPracticeTestExit(this);
		}
	}

	/**
	 * Catches the custom markers in link URLs and drives the start button, progress bar and error
	 * layout from the page's load events.
	 */
	private class TestInstructionWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // The "speaking_about_@" marker opens the about page instead of navigating.
			 if(url != null && url.contains("speaking_about_@")){
				 handleAbout();
				 return  true;
			 } else if(url != null && url.contains("speaking_checklist_@")) {
				 new TopicsRequester(SpeakingListeningPracticeTestInstruction.this, 2, new FailureCallback<ListItem>() {
					 @Override
					 public void onSuccess(List<ListItem> items) {
						 if (items != null && items.size() > 4) {
							 handleCheckList(items.get(4));
						 }
					 }

					 @Override
					 public void onFail(Exception ex, String localExceptionCode, String serverExceptionCode) {
					 }

					 public void onError(Exception ex, String localExceptionCode, String serverExceptionCode) {
					 }
				 }).loadTopics();
				 return true;
			 }
			else if(url.contains("https://media.example/")){
				 return super.shouldOverrideUrlLoading(view, url);
			 }
			else{
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		/**
		 * After a retry reload that succeeds, the error layout and progress bar are cleared. In
		 * every case, the start button ends up visible and enabled exactly when isError is false.
		 */
		@Override
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			if (isReloaded && !isError) {
				showErrorLayout(-1);
				isReloaded = false;
				progressBar.setVisibility(View.INVISIBLE);
				webView.setEnabled(true);
				webView.setClickable(true);
				buttonStart.setVisibility(View.VISIBLE);
				buttonStart.setEnabled(true);
			} else {
				buttonStart.setVisibility(View.GONE);
			}

			if (!isError) {
				buttonStart.setVisibility(View.VISIBLE);
				buttonStart.setEnabled(true);
			}
		}

		/**
		 * Same button logic as onPageCommitVisible, and the WebView cache is also cleared after
		 * each load.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.INVISIBLE);
			webView.setEnabled(true);
			webView.setClickable(true);
			webView.clearCache(true);
			if (isReloaded && !isError) {
				showErrorLayout(-1);
				isReloaded = false;
				buttonStart.setVisibility(View.VISIBLE);
				buttonStart.setEnabled(true);
			} else {
				buttonStart.setVisibility(View.GONE);
			}

			if (!isError) {
				buttonStart.setVisibility(View.VISIBLE);
				buttonStart.setEnabled(true);
			}
		}

		/**
		 * The start button stays hidden while a page is loading.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			buttonStart.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * This older callback treats any error as a page failure and shows error layout 3, so the
		 * next retry reloads the page.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			isError = true;
			buttonStart.setVisibility(View.GONE);
			showToolBarHomeNavIcon();
			showErrorLayout(3);
		}


		/**
		 * Failed subresources are ignored here; only a main-frame failure sets isError and shows
		 * the error layout.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			if (!request.isForMainFrame())
				return;
			isError = true;
			buttonStart.setVisibility(View.GONE);
			showToolBarHomeNavIcon();
			showErrorLayout(3);

		}

	}
}
