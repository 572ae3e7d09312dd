/*
 * Hosts a single content fragment in one container, chosen by a title. The title comes from the
 * launching intent, a tile selection or saved state; it is turned into an uppercase key, and
 * getFragment maps that key to a fragment that is added or swapped in with a replace transaction.
 * The key COMPLETE_PRACTICE_TEST opens a full-screen dialog instead: it stores the chosen test
 * type in PreferenceStore and then starts OneGoTestListActivity. Fragments report errors through
 * onShowErrorLayout, and the error layout's retry button reloads the current fragment. The shown
 * fragment, its title and errorType are saved and restored across recreation.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AnalyticsEvents;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.fragment.AboutWritingFragment;
import app.fragment.BaseListFragment;
import app.fragment.EdgarBlogFragment;
import app.fragment.BookmarkFragment;
import app.fragment.GrammarFragment;
import app.fragment.ListeningFragment;
import app.fragment.PrepHelpFragment;
import app.fragment.ProgressReportFragment;
import app.fragment.ReadingFragment;
import app.fragment.SpeakingFragment;
import app.fragment.TestTipsFragment;
import app.fragment.VocabularyListFragment;
import app.listener.InteractionListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

import java.util.Locale;

import app.listener.DataReceiveListener;

public class HomeDetailActivity extends BaseActivity implements InteractionListener, DataReceiveListener {
	private static final String TAG = HomeDetailActivity.class.getSimpleName();
	/**
	 * Set only when loadInitialFragment adds a fragment, and written into the saved state.
	 */
	private boolean isFragmentInitialized;
	private String title;
	private FrameLayout frameLayoutFragmentContainer;
	private ReadingSelectoDialog dialog;
	/**
	 * Holds the last fragment chosen by getFragment or restored from saved state. getFragment
	 * returns this field, so a key with no matching case returns whatever it held before, which
	 * may be null.
	 */
	private Fragment fragment;
	/**
	 * Starts at -1, the same value commitTransaction passes to showErrorLayout before each
	 * replace. It is updated by onShowErrorLayout and saved so that restoreStateData can show the
	 * same error again.
	 */
	private int errorType = -1;
	/**
	 * Set by onDataReceiveError and never reset, so every later menu creation shows the home
	 * action.
	 */
	private boolean isErrorOccurd;

	/**
	 * Used only for the initial fragment. It adds the fragment without animation and tags it with
	 * its class name, as commitTransaction also does.
	 */
	private void addFragment(Fragment fragment) {
		FragmentManager fragManager = getSupportFragmentManager();
		if (fragManager != null && fragment != null) {
			FragmentTransaction transaction = fragManager.beginTransaction();
			String name = fragment.getClass().getName();
			transaction.add(R.id.frameLayoutFragmentContainer, fragment, name);
			transaction.commit();
		}
	}

	/**
	 * Passes -1 to showErrorLayout before the replace, so an earlier error layout does not stay up
	 * over the new fragment. The fragment argument is not null-checked here; updateFragment checks
	 * it before calling.
	 */
	private void commitTransaction(FragmentTransaction transaction, Fragment fragment) {
		if (transaction != null) {
			showErrorLayout(-1);
			String fragmentName = fragment.getClass().getName();
			Logger2.getInstance().logDebugTagged(TAG, "commitTransaction : FragmentReplace by : " + fragmentName);
			transaction.replace(R.id.frameLayoutFragmentContainer, fragment, fragmentName);
			transaction.commit();
		}
	}

	/**
	 * Blank or null input gives null. KEY_FRAGMENT_USER passes through unchanged. Any other title
	 * is trimmed, uppercased with the English locale so the result does not depend on the device
	 * language, and has its spaces replaced by underscores, e.g. "My Progress Report" becomes
	 * "MY_PROGRESS_REPORT".
	 */
	private String convertFragmentTitleIntoKey(String keyTitle) {
		if (keyTitle != null) {
			if (keyTitle.equals("KEY_FRAGMENT_USER")) {
				return keyTitle;
			}
			if (!AppUtils.isBlank(keyTitle)) {
				String key = keyTitle.trim().toUpperCase(Locale.ENGLISH).replace(" ", "_");
				Logger2.getInstance().logDebugTagged(TAG, "convertFragmentTitleIntoKey(String keyTitle) : FragmentName as key : " + keyTitle);
				return key;
			}
		}
		return null;
	}

	/**
	 * The condition groups as (network && key != null) || (key != null && key is WELCOME). So a
	 * null key always leads to the no-connection dialog, even when online, and WELCOME is the only
	 * key let through offline.
	 */
	private Fragment getFragment(String title) {
		String fragmentKey = convertFragmentTitleIntoKey(title);
		if (NetworkUtil.isNetworkAvailable() && fragmentKey != null || (fragmentKey != null && fragmentKey.equals("WELCOME"))) {
			switch (fragmentKey) {
				case "IELTS_BLOG:_OPPORTUNITIES_ABROAD": {
					fragment = EdgarBlogFragment.newInstance(title);
					break;
				}
				case "IELTS_TEST_TIPS": {
					fragment = TestTipsFragment.newInstance(title);
					break;
				}
				case "ABOUT_THE_READING_TEST": {
					String desc = getResources().getString(R.string.about_reading);
					fragment = ReadingFragment.newInstance(desc);
					break;
				}
				// Assigns no fragment. The dialog opens and getFragment returns the field's
				// previous value.
				case "COMPLETE_PRACTICE_TEST":
					AnalyticsEvents.trackPrepareCategorySelected(this, "Full Practice Test");
					showReadingTestSelectorDialog();
					break;
				case "ABOUT_THE_LISTENING_TEST": {
					String desc = getResources().getString(R.string.about_listening);
					fragment = ListeningFragment.newInstance(desc);
					break;
				}
				case "ABOUT_THE_SPEAKING_TEST": {
					String desc = getResources().getString(R.string.about_speaking);
					fragment = SpeakingFragment.newInstance(desc);
					break;
				}
				case "ABOUT_THE_WRITING_TEST": {
					String desc = getResources().getString(R.string.about_writing);
					fragment = AboutWritingFragment.newInstance(desc);
					break;
				}
				case "GRAMMAR": {
					fragment = GrammarFragment.newInstance(title);
					break;
				}
				case "VOCABULARY": {
					fragment = VocabularyListFragment.newInstance(title);
					break;
				}
				case "MY_BOOKMARKS": {
					fragment = BookmarkFragment.newInstance(title);
					break;
				}
				case "MY_PROGRESS_REPORT": {
					fragment = ProgressReportFragment.newInstance(title);
					break;
				}
			}
		} else {
			DialogHelper.showDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
		}
		return fragment;
	}

	/**
	 * Compares class names only. A new GrammarFragment with a different title therefore counts as
	 * already loaded when a GrammarFragment is showing.
	 */
	private boolean hasFragmentLoaded(Fragment fragment) {
		FragmentManager fragManager = getSupportFragmentManager();
		Fragment currentFragment = fragManager.findFragmentById(R.id.frameLayoutFragmentContainer);
		String loadedFragmentName = currentFragment != null ? currentFragment.getClass().getName() : null;
		String fragmentSelectedName = fragment.getClass().getName();
		return (loadedFragmentName != null && fragmentSelectedName.equals(loadedFragmentName));
	}

	private void initializeView() {
		frameLayoutFragmentContainer = findViewById(R.id.frameLayoutFragmentContainer);
	}

	/**
	 * getInitialFragmentTitle returns an empty string, so a blank title stays blank, its key is
	 * null, and getFragment shows the no-connection dialog instead of adding anything.
	 */
	private void loadInitialFragment() {
		if (frameLayoutFragmentContainer != null) {
			/*Load the initial fragment  */
			if (AppUtils.isBlank(title)) {
				title = getInitialFragmentTitle();
			}
			Logger2.getInstance().logDebugTagged(TAG, "loadInitialFragment() : InitialFragment title : " + title);
			Fragment fragment = getFragment(title);
			if (fragment != null) {
				addFragment(fragment);
				isFragmentInitialized = true;
			}
		}
	}

	private void navigateTheIELTSTestActivity(ListItem TILES_DATA) {
		Intent intent = new Intent(this, TheIELTSTestListActivity.class);
		intent.putExtra("TILES_DATA", TILES_DATA);
		Bundle bundleAnimation = ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle();
		startActivity(intent, bundleAnimation);
	}

	/*Restore the fragment which held on configuration changes*/
	private void restoreFragmentState(Bundle savedInstanceState) {
		// Reinstates the fragment saved under FRAGMENT_STATE with an animated replace.
		// getArguments is dereferenced directly, so the restored fragment is expected to carry an
		// arguments bundle; if it carries no title, the toolbar keeps the default home title.
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragment = fragmentManager.getFragment(savedInstanceState, "FRAGMENT_STATE");
		if (fragment != null) {
			updateFragment(fragment);
			title = fragment.getArguments().getString("HOME_SELECTED_FRAGMENT_TITLE");
			if (title != null) {
				setToolbar(title);
			}
		} else {
			//Restore Initial fragment, from the title that onSaveInstanceState stored
			title = savedInstanceState.getString("HOME_SELECTED_FRAGMENT_TITLE");
			loadInitialFragment();
		}
	}

	/**
	 * On recreation the saved fragment and error layout are restored. On a fresh start the
	 * intent's KEY_TITLE decides what loads, and that extra has to be present, because title is
	 * otherwise null when compared below.
	 */
	private void restoreStateData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			restoreFragmentState(savedInstanceState);
			errorType = savedInstanceState.getInt("ERROR_TYPE", -1);
			showErrorLayout(errorType);
		} else {
			String listTittle = "", listId = "", listDescription = "";
			Intent intent = getIntent();
			if (intent.hasExtra("KEY_TITLE")) {
				title = intent.getStringExtra("KEY_TITLE");
				listTittle = intent.getStringExtra("listTitle");
				listId = intent.getStringExtra("listWelcomeId");
				listDescription = intent.getStringExtra("listDescription");
			}

			/*A title of "123" opens the preparation help list*/
			if (title.equals("123")) {
				// PrepHelpFragment receives the list title, the fixed value "4" and the
				// description; the intent's listWelcomeId is read but not passed on.
				updateFragmentOnSelectionForPrepartionHelp(listTittle, listId, listDescription);
			} else {
				updateFragmentOnSelection(title);
			}
		}
	}

	/**
	 * Reached only from the dialog's buttons, so dialog has already been created when it is
	 * dismissed here.
	 */
	private void showFullPracticeTestList() {
		Intent intent = new Intent(this, OneGoTestListActivity.class);
		startActivity(intent);
		dialog.dismiss();
	}

	/**
	 * The dialog is created once and then reused. Its first show happens only when its window
	 * exists, after the window has been made full-screen with a transparent background and a
	 * custom animation.
	 */
	private void showReadingTestSelectorDialog() {
		if (dialog == null) {
			dialog = new ReadingSelectoDialog(this);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setWindowAnimations(R.style.DialogAnimation);
				dialog.show();

			}
		} else {
			dialog.show();
		}
	}

	/**
	 * setCustomAnimations is called before commitTransaction adds the replace, because transaction
	 * animations apply only to operations added after the call.
	 */
	private void updateFragment(Fragment fragment) {
		FragmentManager fragManager = getSupportFragmentManager();
		if (fragManager != null && fragment != null) {
			FragmentTransaction transaction = fragManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
			commitTransaction(transaction, fragment);
		}
	}

	/**
	 * Skips the transaction when a fragment of the same class is already in the container, which
	 * avoids replaying the slide animation.
	 */
	private void updateFragmentOnSelection(String title) {
		Fragment fragment = getFragment(title);
		if (fragment != null) {
			boolean isAlreadyLoaded = hasFragmentLoaded(fragment);
			Logger2.getInstance().logDebugTagged(TAG, "updateFragmentOnSelection(String title) : Fragment already loaded : " + isAlreadyLoaded);

			if (!isAlreadyLoaded) {
				updateFragment(fragment);
			}
		}
	}

	private void updateFragmentOnSelectionForPrepartionHelp(String listTittle, String listId, String listDescription) {
		Fragment fragment = PrepHelpFragment.newInstance(listTittle, "4", listDescription);

		if (fragment != null) {
			boolean isAlreadyLoaded = hasFragmentLoaded(fragment);
			Logger2.getInstance().logDebugTagged(TAG, "updateFragmentOnSelection(String title) : Fragment already loaded : " + isAlreadyLoaded);

			if (!isAlreadyLoaded) {
				updateFragment(fragment);
			}
		}
	}

	/**
	 * Acts only when the menu's first item is home_action; every other menu layout is left alone.
	 */
	@Override
	public void hideToolBarHomeNavIcon() {
		if (toolbar.getMenu().size() > 0) {
			int itemId = toolbar.getMenu().getItem(0).getItemId();
			if (itemId == R.id.home_action) {
				toolbar.getMenu().getItem(0).setVisible(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_detail_fragment_container_activity);
		setToolbar(getString(R.string.home_title_bar_text));
		initializeView();
		restoreStateData(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		/*Inflate the options menu from XML*/
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.toolbar_menu, menu);
		/*Get the menu item.*/
		MenuItem item = menu.getItem(0);
		if (isErrorOccurd) {
			item.setVisible(true);
		} else {
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public void onDataReceiveError() {
		isErrorOccurd = true;
		showToolBarHomeNavIcon();
	}

	@Override
	public void onDataReceiveSuccessfully() {
		hideToolBarHomeNavIcon();
	}

	/**
	 * Updates only the toolbar text. The title field is left unchanged, so onSaveInstanceState
	 * still stores the earlier title.
	 */
	@Override
	public void onFragmentInteraction(Bundle bundle) {
		if (bundle != null && bundle.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
			String fragmentTitle = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
			if (AppUtils.isNotBlank(fragmentTitle)) {
				setToolbar(fragmentTitle);
			}
		}
	}

	@Override
	public void onClick(int PositionNo, String fragmentName) {
	}

	/**
	 * An articleType of -1 is ignored. A file type of TILE opens the test list activity with the
	 * tile data; any other file type is used as the title, e.g. "GRAMMAR" maps to GrammarFragment.
	 */
	@Override
	public void onHomeActivityArticleSelection(int articleType, String title, ListItem TILES_DATA) {
		if (articleType != -1) {
			Logger2.getInstance().logDebugTagged(TAG, "onHomeActivityArticleSelection(int articleType,String title) : HomeFragment Position : " + articleType + ", Title : " + title);
			if (TILES_DATA.getFileType().equals("TILE")) {
				navigateTheIELTSTestActivity(TILES_DATA);
			} else {
				updateFragmentOnSelection(TILES_DATA.getFileType());
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.home_action:
				backToHomeActivity();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onSucess(boolean isSuccess, int typeId, String refId) {

	}

	@Override
	public void onFail() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityIsVisible = true;
	}

	@Override
	protected void onRetry(View errorView) {
		super.onRetry(errorView);
		if (errorView != null) {
			/*Register Retry Button Click Event*/
			Button buttonRetry = errorView.findViewById(R.id.buttonServerErrorRetry);
			if (buttonRetry != null) {
				buttonRetry.setOnClickListener(new OnButtonClickListener());
			}
		} else {
			Logger2.getInstance().logDebugTagged(TAG, "onRetry(View view) -> ERROR VIEW NOT LOADED ");

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The fragment is stored only while it is added, because FragmentManager.putFragment
		// cannot save a detached fragment; restoreFragmentState otherwise falls back to the saved
		// title.
		super.onSaveInstanceState(outState);
		if (fragment != null && fragment.isAdded()) {
			FragmentManager fragManager = getSupportFragmentManager();
			fragManager.putFragment(outState, "FRAGMENT_STATE", fragment);
		}
		outState.putBoolean("FRAGMENT_INITIALISED", isFragmentInitialized);
		//HomeFragment Title
		outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
		outState.putInt("ERROR_TYPE", errorType);
	}

	@Override
	public void onShowErrorLayout(int errorType) {
		this.errorType = errorType;
		showErrorLayout(errorType);
	}

	@Override
	public void onShowErrorLayout(int errorType, String message) {
		this.errorType = errorType;
		showErrorLayout(errorType, message);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityIsVisible = false;
	}

	@Override
	public void showSCreen(int type, String body) {

	}

	@Override
	public void showToolBarHomeNavIcon() {
		if (toolbar.getMenu().size() > 0) {
			int itemId = toolbar.getMenu().getItem(0).getItemId();
			if (itemId == R.id.home_action) {
				toolbar.getMenu().getItem(0).setVisible(true);
			}
		}
	}

	private String getInitialFragmentTitle() {
		return "";
	}

	/*Handle Retry Button Click Event*/
	private class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.buttonServerErrorRetry:
					handleButtonRetry();
					break;
			}
		}

		/**
		 * Checks the current fragment against ProgressReportFragment, then BaseListFragment, then
		 * VocabularyListFragment, and the first match reloads its data. Any other fragment type
		 * does nothing.
		 */
		private void handleButtonRetry() {
			FragmentManager fm = HomeDetailActivity.this.getSupportFragmentManager();
			Fragment currentFragment = fm.findFragmentById(R.id.frameLayoutFragmentContainer);
			if (currentFragment != null && currentFragment instanceof ProgressReportFragment) {
				ProgressReportFragment myProgressListFragment = (ProgressReportFragment) currentFragment;
				myProgressListFragment.fetchData();
			} else if (currentFragment != null && currentFragment instanceof BaseListFragment) {
				((BaseListFragment) currentFragment).reload();
			} else if (currentFragment != null && currentFragment instanceof VocabularyListFragment) {
				((VocabularyListFragment) currentFragment).refresh();
			}

		}


	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * A full-screen dialog, using the platform Theme, that asks which test type to practise before
	 * the full practice test list opens.
	 */
	class ReadingSelectoDialog extends Dialog implements View.OnClickListener {


		ReadingSelectoDialog(Context context) {
			super(context, android.R.style.Theme);
		}

		private void initializeDialog() {
			Button generalTrainingButton = findViewById(R.id.generalTrainingButton);
			Button academicButton = findViewById(R.id.acadmicButton);
			generalTrainingButton.setOnClickListener(this);
			academicButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.generalTrainingButton:
					PreferenceStore.setTestType(0);
					PreferenceStore.setFullTestType(0);
					showFullPracticeTestList();
					break;
				case R.id.acadmicButton:
					PreferenceStore.setTestType(1);
					PreferenceStore.setFullTestType(1);
					showFullPracticeTestList();
					break;
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog_reading_test_chooser);
			initializeDialog();
		}
	}
}
