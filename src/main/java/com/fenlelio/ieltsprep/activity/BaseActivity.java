package com.fenlelio.ieltsprep.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.TestCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.BadgeService;
import app.core.PreferenceStore;
import app.dialog.EarnedBadgeDialog;
import app.fragment.HelpFragment;
import app.listener.BadgeListener;
import app.listener.BookmarkListener;
import app.model.Bookmark;
import app.network.ApiClientFactory;
import app.remote.AddBookmarkCall;
import app.remote.BadgeCheckTask;
import app.remote.RemoveBookmarkCall;
import app.util.AppUtils;
import app.util.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's screens: the toolbar, the error layout with its retry button, the API-version
 * alert, reading text aloud when the user turned it on, the user's font scale, the bookmark icon
 * and the earned-badge screens.
 */
public class BaseActivity extends AppCompatActivity implements BookmarkListener, BadgeListener {

    protected Toolbar toolbar;
    protected Toolbar toolbar1;
    protected TextView textViewTestTime;
    protected LinearLayout linearLayoutErrorAlert;
    protected boolean isActivityIsVisible;
    private View errorView;
    private TextToSpeech speech;
    private ImageView bookMarkImage;
    private Bookmark currentBookmark;

    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = PreferenceStore.getFontScale();
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    /**
     * Makes the layout's toolbar the action bar, with the title and a back arrow.
     */
    public void setToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * The title is shown when showTitle is true; otherwise the toolbar stays without one.
     */
    public void setToolbar(String title, boolean showTitle) {
        setToolbar(showTitle ? title : "");
    }

    public void showToolBarHomeNavIcon() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideToolBarHomeNavIcon() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Adds the toolbar menu with its home action.
     */
    public boolean showHomeIconOnToolbar(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    public void backToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void navigateToSignUpAfterDeleteAccount() {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The booking screen reads its countries from the "countries" extra; they are fetched first.
     * Without them (no answer) it opens in its no-country state.
     */
    public void navigateToBookNowActivity() {
        Intent intent = new Intent(this, BookNowActivity.class);
        ApiClientFactory.getInstance().getBookNowApiService().getTestCountriesData().enqueue(new Callback<List<TestCountry>>() {
            @Override
            public void onResponse(Call<List<TestCountry>> call, Response<List<TestCountry>> response) {
                if (response.body() != null) {
                    intent.putExtra("countries", new ArrayList<>(response.body()));
                }
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<List<TestCountry>> call, Throwable t) {
                startActivity(intent);
            }
        });
    }

    public void navigateToExternalLink(String url, String title) {
        Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("section name", title);
        startActivity(intent);
    }

    public void navigateToExternalLinkWithHtmlContext(String htmlContext, String title) {
        Intent intent = new Intent(this, OpenExternalLinkActivity.class);
        intent.putExtra("htmlContext", htmlContext);
        intent.putExtra("section name", title);
        startActivity(intent);
    }

    /**
     * Opens the purchase screen for a test; the result comes back with request code 123.
     */
    public void navigateToTestPurchaseActivity(String testName, int masterId, String testType) {
        Intent intent = new Intent(this, TestPurchaseActivity.class);
        intent.putExtra("IS_COMMIG_FROM_PURCHASE", true);
        intent.putExtra("TEST_NAME", testName);
        intent.putExtra("master_id", masterId);
        intent.putExtra("TEST_TYPE", testType);
        startActivityForResult(intent, 123);
    }

    /**
     * A row of a vocabulary list was tapped; the list screens handle it.
     */
    public void onClickListenerArenaListAdapter(int position) {
    }

    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * -1 hides the error layout; 3 tells the user there is no connection, any other type that the
     * server failed.
     */
    public void showErrorLayout(int errorType) {
        showErrorLayout(errorType, null);
    }

    public void showErrorLayout(int errorType, String errorCode) {
        ViewGroup content = findViewById(android.R.id.content);
        if (errorView != null) {
            content.removeView(errorView);
            errorView = null;
        }
        if (errorType == -1) {
            return;
        }
        errorView = LayoutInflater.from(this).inflate(R.layout.layout_error, content, false);
        linearLayoutErrorAlert = (LinearLayout) errorView;
        // 1: an empty list (nothing to retry), 3: no connection, any other: a server error.
        String message = getString(errorType == 1 ? R.string.no_bookmarks_yet
                : errorType == 3 ? R.string.no_internet_found_check_your_connection_and
                : R.string.our_server_is_on_a_break_please_try_after_some);
        errorView.findViewById(R.id.buttonServerErrorRetry).setVisibility(errorType == 1 ? View.GONE : View.VISIBLE);
        if (errorCode != null && !errorCode.isEmpty()) {
            message = message + " (" + errorCode + ")";
        }
        ((TextView) errorView.findViewById(R.id.textViewError)).setText(message);
        content.addView(errorView);
        onRetry(errorView);
    }

    public void hideErrorLayout() {
        showErrorLayout(-1);
    }

    public void hideErrorLinearLayout() {
        showErrorLayout(-1);
    }

    /**
     * The error layout with the toolbar's title kept visible.
     */
    public void showErrorScreenToolbar(String title) {
        setToolbar(title);
    }

    public void hideErrorLayoutToolbarAndShowTransparenttoolbar(String title) {
        showErrorLayout(-1);
        setToolbar(title);
    }

    /**
     * Wires the retry button; by default it hides the error and starts the screen again.
     */
    protected void onRetry(View errorView) {
        Button retry = errorView.findViewById(R.id.buttonServerErrorRetry);
        retry.setOnClickListener(v -> {
            showErrorLayout(-1);
            recreate();
        });
    }

    /**
     * The server no longer accepts this version of the app.
     */
    public void showAlertOnApiVersionChanges() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_update_title)
                .setMessage(R.string.app_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.okey, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void textToSpeech(String text, String utteranceId) {
        if (!PreferenceStore.isTextToSpeechEnabled() || text == null || text.isEmpty()) {
            return;
        }
        if (speech == null) {
            speech = new TextToSpeech(getApplicationContext(), status -> {
                if (status == TextToSpeech.SUCCESS) {
                    speech.setLanguage(Locale.UK);
                    speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            });
        } else {
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * Reads the text followed by the extra text.
     */
    public void textToSpeech(String text, String utteranceId, String extra) {
        textToSpeech(extra == null || extra.isEmpty() ? text : text + " " + extra, utteranceId);
    }

    @Override
    protected void onDestroy() {
        if (speech != null) {
            speech.shutdown();
            speech = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the screen's bookmark icon to the listener.
     */
    public void initializeBookMark(Activity activity, View.OnClickListener listener) {
        bookMarkImage = activity.findViewById(R.id.imageViewBookMark);
        if (bookMarkImage != null) {
            bookMarkImage.setOnClickListener(listener);
        }
    }

    /**
     * Looks the item up among the saved bookmarks and shows the icon's state.
     */
    public void getBookMarkStatus(String itemId, String html, int position, String dataKey, String dataValue) {
        currentBookmark = AppUtils.findBookmarkedItem(itemId, html, position, dataKey, dataValue);
        showBookmarkIcon(currentBookmark != null);
    }

    /**
     * Removes the bookmark when the item is bookmarked, else adds it.
     */
    public void handleBookMarkButton(Bookmark record) {
        if (currentBookmark != null) {
            new RemoveBookmarkCall(this, currentBookmark).removeBookmark();
        } else {
            new AddBookmarkCall(this, record, this, true).submit();
        }
    }

    private void showBookmarkIcon(boolean bookmarked) {
        if (bookMarkImage != null) {
            bookMarkImage.setImageResource(bookmarked ? R.drawable.bookmark_selected : R.drawable.bookmark_normal);
        }
    }

    @Override
    public void onSuccessAddOrDeleteBookMark(boolean added, Bookmark bookmarkModel) {
        currentBookmark = added ? bookmarkModel : null;
        showBookmarkIcon(added);
    }

    @Override
    public void onFailAddOrDeleteBookMark(Exception exception) {
        DialogHelper.showToast(getString(R.string.sonthing_went_wrong));
    }

    /**
     * Checks whether the badge is earned; the listener shows its screen once.
     */
    public void handleEarnedBadgeScreen(Context context, BadgeListener listener, int badgeId, String tag) {
        new BadgeCheckTask(context, listener, badgeId, tag).execute();
    }

    /**
     * A badge newly earned shows its screen, whose button goes on through onClick; otherwise the
     * caller goes on at once.
     */
    @Override
    public void onSucess(boolean isSuccess, int typeId, String refId) {
        if (isSuccess && !PreferenceStore.isBadgeShown(typeId)) {
            showSCreen(typeId, refId);
        } else {
            afterBadgeCheck(typeId, refId);
        }
    }

    /**
     * What the callers of badges 2, 9 and 10 go on to: 2 sends the device logs by mail, 9 leads
     * to booking a test and 10 opens the link it was checked for.
     */
    private void afterBadgeCheck(int typeId, String refId) {
        if (typeId == 2) {
            HelpFragment.sendSupportEmail(this, getString(R.string.app_name) + " device logs", "");
        } else if (typeId == 9) {
            navigateToBookNowActivity();
        } else if (typeId == 10 && refId != null && !refId.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(refId)));
        }
    }

    @Override
    public void onFail() {
    }

    /**
     * The earned-badge screen hands back badges 2, 9 and 10: they are awarded here, then the
     * caller goes on.
     */
    @Override
    public void onClick(int position, String fragmentName) {
        PreferenceStore.markBadgeShown(position);
        BadgeService.awardBadge(position);
        afterBadgeCheck(position, fragmentName);
    }

    @Override
    public void showSCreen(int type, String body) {
        new EarnedBadgeDialog(this, this, type, body).show();
    }
}
