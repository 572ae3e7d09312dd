/*
 * Shows either a BadgeFragment or a HelpFragment in frameLayoutFragmentContainer, chosen by
 * comparing the intent's title extra with the badges and help drawer strings. On a fresh start
 * manageFragment adds the chosen fragment; after recreation the saved fragment and title come from
 * the instance state instead. onSaveInstanceState writes both under the keys
 * handleSaveInstanceState reads. Error callbacks from the fragment record the error type and pass
 * it on to the base class's error layout.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.fragment.BadgeFragment;
import app.fragment.HelpFragment;
import app.listener.InteractionListener;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

public class BadgeActivity extends BaseActivity implements  InteractionListener {

    /**
     * The hosted fragment; stays null when the title matches neither string, in which case nothing
     * is added and nothing is saved.
     */
    Fragment fragment=null;
    private String title;
    private int errorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        initView();
        // Runs after setContentView so the container exists when a fragment is added or replaced.
        handleSaveInstanceState(savedInstanceState);
    }

    private void handleSaveInstanceState(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("HOME_SELECTED_FRAGMENT_TITLE");
            // getFragment returns the instance the fragment manager restored under FRAGMENT_STATE,
            // or null when none was saved, in which case replaceFragmnet does nothing.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "FRAGMENT_STATE");
            replaceFragmnet(fragment);
        } else {
            manageFragment();
        }
    }

    private void initView(){
        FrameLayout fragmentFrameLayout= findViewById(R.id.frameLayoutFragmentContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the activity directly with finish instead of going through back
                // handling.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void manageFragment() {
        // pick the fragment matching the title passed in the intent

        if (getIntent() != null) {
            // Reads the key "title", while the saved state uses HOME_SELECTED_FRAGMENT_TITLE.
            title = getIntent().getStringExtra("title");
        }

        // Compares with the localised string resources, so the caller must pass exactly that text;
        // the badges drawer string yields a BadgeFragment, the help string a HelpFragment.
        if (title != null && title.equals(getString(R.string.home_drawer_badges))) {
            fragment = BadgeFragment.newInstance(getString(R.string.home_drawer_badges));
        } else if (title != null && title.equals(getString(R.string.home_drawer_help))) {
            fragment = HelpFragment.newInstance(title);
        }

        if (fragment != null){
            addFragment(fragment);
        }
    }

    private void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();

        if (fragment != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frameLayoutFragmentContainer, fragment, fragment.getClass().getName());
            ft.commit();
        }
    }

    private void replaceFragmnet(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.frameLayoutFragmentContainer, fragment, fragment.getClass().getName());
            ft.commit();
        }
    }


    @Override
    public void onFragmentInteraction(Bundle bundle) {
        if (bundle != null && bundle.containsKey(("HOME_SELECTED_FRAGMENT_TITLE"))) {
            String title = bundle.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (AppUtils.isNotBlank(title)) {
                setToolbar(title);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment is saved only while attached; otherwise the restore path finds nothing
        // under FRAGMENT_STATE.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "FRAGMENT_STATE", fragment);
        }
        // The title is saved even when null, and restored as null.
        outState.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
    }

    @Override
    public void onHomeActivityArticleSelection(int carouselItemViewType, String moduleType, ListItem result) {

    }

    @Override
    public void onShowErrorLayout(int errorType) {
        // Stores the type before delegating to the base class's error layout.
        this.errorType = errorType;
        showErrorLayout(errorType);
    }

    @Override
    public void onShowErrorLayout(int errorType, String failureMsg) {
        this.errorType = errorType;
        showErrorLayout(errorType, failureMsg);
    }

    public void nativeigateToMoreAboutIelts(){
        // Opens the external-link screen with a URL and a section name taken from the
        // moreaboutielts string.
        Intent intent = new Intent(BadgeActivity.this, OpenExternalLinkActivity.class);
        intent.putExtra("URL", "http://exam-info.example/");
        intent.putExtra("section name", getResources().getString(R.string.moreaboutielts));
        startActivity(intent);
    }


}
