/*
 * Shows a support screen whose list entries open help, terms, privacy or legal pages. onCreate
 * inflates the layout and binds the views. onResume attaches a fresh SupportAdapter that receives
 * this activity. Taps come back through RecyclerItemClick, which checks the network before
 * starting the matching activity with a page address and a section title as extras. The
 * text-to-speech callback is handed to the inherited helper.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;

import app.adapter.SupportAdapter;

import app.listener.TextToSpeechListener;

import app.core.NetworkUtil;

public class SupportActivity extends BaseActivity implements TextToSpeechListener {

    private final String TAG = getClass().getName();

    private RecyclerView recyclerProfileViewList;
    private LinearLayout parentLayout;

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * before that both fields would be null and setLayoutManager would throw.
     */
    private void initializeView() {
        recyclerProfileViewList = findViewById(R.id.recyclerProfileViewList);
        parentLayout = findViewById(R.id.parent_layout);

        recyclerProfileViewList.setLayoutManager(new LinearLayoutManager(this));
        setToolbar(getString(R.string.support));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        initializeView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key, and the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is attached on every resume, so the list is rebuilt each time the screen
        // returns to the foreground.
        setUpAdapter();
    }

    private void setUpAdapter() {
        recyclerProfileViewList.setAdapter(new SupportAdapter(this));
    }

    @Override
    public void textToSpeechTask(String textToSpeakString) {
        // Forwards the text to the inherited helper with an empty second argument.
        textToSpeech(textToSpeakString, "");
    }

    // Every support entry requires a network connection; otherwise an alert is shown
    @Override
    public void RecyclerItemClick(int childPosition) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Positions 0 to 3 map to help, terms, privacy and legal in that order; any other
            // position, such as 4, matches no case and does nothing.
            switch (childPosition) {
                case 0:
                    navigateToHelpSection();
                    break;
                case 1:
                    navigateToTermsOfUse();
                    break;
                case 2:
                    navigatePrivacyPolicy();
                    break;
                case 3:
                    launchLegalStatement();
                    break;
            }
        } else {
            DialogHelper.showDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }
    private void launchLegalStatement() {
        // Starts without a custom transition, unlike help and privacy, which slide in from the
        // right.
        Intent intent = new Intent(this,OpenExternalLinkActivity.class);
        intent.putExtra("URL", "https://content-bucket.example/content/options/options_legal_statement.html");
        intent.putExtra("section name", "Legal Statement");
        startActivity(intent);
    }
    private void navigateToHelpSection() {
        Intent intent = new Intent(SupportActivity.this, BadgeActivity.class);
        intent.putExtra("title",getString(R.string.home_drawer_help));
        startActivity(intent, ActivityOptions.makeCustomAnimation(this,R.anim.in_from_right,R.anim.out_to_left).toBundle());
    }
    public void navigatePrivacyPolicy() {
        Intent intent = new Intent(SupportActivity.this, PrivacyPolicyActivity.class);
        // The privacy page is read from the app's bundled assets, using the same "URL" and
        // "section name" keys as the terms and legal pages.
        intent.putExtra("URL", "file:///android_asset/html/PP_ielts.html");
        intent.putExtra("section name", getResources().getString(R.string.home_option_privacy_policy));
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.in_from_right, R.anim.out_to_left).toBundle());

    }

    public void navigateToTermsOfUse() {
        Intent intent = new Intent(this,OpenExternalLinkActivity.class);
        intent.putExtra("URL", "https://org-site.example/terms");
        intent.putExtra("section name", "Terms & Conditions");
        startActivity(intent);
    }
}
