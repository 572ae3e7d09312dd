/*
 * Shows the practice tests for one section in a RecyclerView and lets the user open an unlocked
 * test or start buying a locked one. Protected hooks supply the section code, adapter code, title
 * and analytics name. onResume either fetches the list through GetPracticeTestListAsyncTask or
 * rebinds the adapter to the list already held. A tap on a locked record opens a bottom sheet with
 * General Training and Academic choices. The Next button stays disabled until one of them is
 * checked, and then sends the chosen record's product to the purchase screen. The list is kept
 * across recreation under KEY_PRACTICE_TEST_LIST.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapter.PracticeTestListAdapter;

import java.util.ArrayList;

import app.listener.SectionTextListener;

import app.core.NetworkUtil;
import app.core.AnalyticsLogger;
import app.core.AnalyticsEvents;
import app.core.PreferenceStore;
import app.core.PracticeTestApi;
import app.model.PracticeTestRecord;
import app.remote.BadgeCheckTask;

/**
 * Practice Test List
 */
public class SpeakingPracticeTestListActivity extends BaseActivity
        implements SectionTextListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Null until restored or created in initializeView. The background task replaces the whole
     * list, and every handler indexes into it by adapter position.
     */
    private ArrayList<PracticeTestRecord> practiceTestRecords;
    private int sectionCode;
    private RecyclerView recyclerViewPracticeTestList;
    private BottomSheetBehavior<LinearLayout> sheetBehavior;
    private RadioButton generalRadioBtn;
    private RadioButton academicRadioBtn;
    private AppCompatButton nextBtn;
    /**
     * Record from the latest item tap. The Next handler reads its product name and id, which is
     * why the sheet only opens after this is set.
     */
    private PracticeTestRecord practiseTestDetails;
    private RadioGroup radioGroup;

    private void getPracticeTestListFromServer() {
        // Clearing the flag before the fetch means a later onResume rebinds instead of fetching
        // again, unless something sets the flag anew.
        PreferenceStore.setPracticeTestListChanged(false);
        new GetPracticeTestListAsyncTask().execute();
    }

    /**
     * The section this list shows (2 Speaking); the Listening, Reading, Writing and full-test
     * lists are this screen with their own section.
     */
    protected int listSectionCode() {
        return Integer.valueOf("2");
    }

    /** The section code PracticeTestListAdapter is given ("10" for the full-test list). */
    protected String listAdapterCode() {
        return String.valueOf(sectionCode);
    }

    protected String listTitle() {
        return "Practise the Speaking Test";
    }

    /** Section name used in the analytics event names. */
    protected String listName() {
        return "Speaking";
    }

    private void initializeView(Bundle savedInstanceState) {
        setToolbar(listTitle());
        // Runs before the null check below, so a restored list is kept and only a missing one is
        // replaced.
        restoreData(savedInstanceState);


        recyclerViewPracticeTestList = findViewById(
                R.id.recyclerViewPracticeTestList);

        if (practiceTestRecords == null) {
            // An empty list here makes onResume fetch from the server.
            practiceTestRecords = new ArrayList<PracticeTestRecord>();
        }
        // Must be set before onResume starts the fetch task, which reads it on the background
        // thread.
        sectionCode = listSectionCode();

        recyclerViewPracticeTestList.setLayoutManager(new LinearLayoutManager(this));

        LinearLayout bottomSheet = findViewById(R.id.rootView);
        generalRadioBtn = findViewById(R.id.generalRadioBtn);
        academicRadioBtn = findViewById(R.id.academicRadioBtn);
        nextBtn = findViewById(R.id.btnNext);
        // Dimmed and disabled until onCheckedChanged sees a checked radio button.
        nextBtn.setAlpha(0.5f);
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(this);
        radioGroup=findViewById(R.id.radioGroup);

        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet starts hidden; only a tap on a locked record in onSectionItemClick shows it.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        generalRadioBtn.setOnCheckedChangeListener(this);
        academicRadioBtn.setOnCheckedChangeListener(this);

        TextView textViewHomeFragmentCommon = findViewById(R.id.textViewHomeFragmentCommon);

        textViewHomeFragmentCommon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press reads the header text aloud, with an empty second argument.
                textToSpeech(textViewHomeFragmentCommon.getText().toString(),
                        "");

                return true;
            }
        });
    }

    private void moEngageTrackAttribute() {
        // Reads fixed positions 3 and 4, so the list must hold at least five records. The user is
        // reported as a non-buyer only when neither record has a General Training or Academic
        // purchase.
        PracticeTestRecord ieltAcademic = practiceTestRecords.get(3);
        PracticeTestRecord ieltsGt = practiceTestRecords.get(4);
        if (!(ieltAcademic.isGeneralTrainingPurchased() || ieltAcademic.isAcademicPurchased()) &&
                !(ieltsGt.isGeneralTrainingPurchased() || ieltsGt.isAcademicPurchased())) {
            AnalyticsEvents.trackInAppBuyerNo(this);
        }
    }

    private void onFailGetPracticeTestList(IELTSException ieltsException) {
        showToolBarHomeNavIcon();
        showErrorLayout(2, ieltsException.getExceptionCode());
    }

    /**
     * On success the error layout is cleared with -1, a list event is logged and the adapter is
     * bound. For Speaking, the event name is "SpeakingTestList".
     */
    private void onSuccessGetPracticeTestList() {
        hideToolBarHomeNavIcon();
        toolbar.setVisibility(View.VISIBLE);
        AnalyticsLogger.logEvent(this, listName() + "TestList");
        // The buyer check runs only for section 2.
        if (sectionCode == 2) moEngageTrackAttribute();
        showErrorLayout(-1);
        setAdapter();
    }

    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Can yield null when the key is absent; initializeView then falls back to an empty
            // list.
            practiceTestRecords =
                    savedInstanceState.getParcelableArrayList("KEY_PRACTICE_TEST_LIST");
        }
    }

    private void setAdapter() {
        PreferenceStore.setPracticeTestListChanged(false);
        // A new adapter is built on each call over the current list, so a refetched list replaces
        // the old rows.
        PracticeTestListAdapter practiceTestListAdapter = new PracticeTestListAdapter(this,
                practiceTestRecords, listAdapterCode());
        recyclerViewPracticeTestList.setAdapter(practiceTestListAdapter);
    }


    protected void showPracticeListeningTestOnPositionBasis(int position) {
        // Opens a test only when the record exists and its status is 1; any other status does
        // nothing.
        if (practiceTestRecords != null && practiceTestRecords.get(position) != null &&
                practiceTestRecords.get(position).getStatus() == 1) {
            
            if (NetworkUtil.isNetworkAvailable()) {
                AnalyticsLogger.logEvent(this, listName() + "_Test");
                Intent intent = new Intent(this, SpeakingListeningPracticeTestInstruction.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_SECTION_CODE", sectionCode);
                bundle.putInt("KEY_PRACTICE_TEST_ID",
                        practiceTestRecords.get(position).getPracticeTestId());
                bundle.putInt("KEY_TEST_SECTION_CODE",
                        practiceTestRecords.get(position).getTestSectionCode());
                // The instruction screen receives the section, test id, test section code and list
                // position.
                bundle.putInt("KEY_POSITION", position);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                DialogHelper.showAlertDialog(this,
                        getString(R.string.no_internet_connection_heading),
                        getString(R.string.no_internet_connection_msg));
            }
        }
    }

    @Override
    public void hideToolBarHomeNavIcon() {
        // Touches the first menu item only when it is the home action.
        if (toolbar.getMenu().size() > 0 &&
                toolbar.getMenu().getItem(0).getItemId() == R.id.home_action) {
            toolbar.getMenu().getItem(0).setVisible(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result for request code 123 refetches the list whatever the result code.
        if (requestCode == 123) {
            new GetPracticeTestListAsyncTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RadioButton rb=(RadioButton)compoundButton;
        // Only a check enables Next; unchecking, as clearCheck does on each item tap, leaves it as
        // it is.
        if(rb.isChecked()){
            nextBtn.setEnabled(true);
            nextBtn.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Maps the checked button to "General Training" or "Academic". It then logs the
                // purchase click, opens the purchase flow for the tapped record and hides the
                // sheet.
                if(generalRadioBtn.isChecked() || academicRadioBtn.isChecked()){
                    String ieltsType = null;
                    if(generalRadioBtn.isChecked()){
                        ieltsType = "General Training";
                    }else if(academicRadioBtn.isChecked()){
                        ieltsType = "Academic";
                    }

                    AnalyticsEvents.trackPracticeTestPurchaseClicked(this,
                            practiseTestDetails.getProductName(), ieltsType, "IELTS Test Section(LRWS)");
                    navigateToTestPurchaseActivity(practiseTestDetails.getProductName(),practiseTestDetails.getProductId(),ieltsType);
                    PreferenceStore.setIsComesFromSpeakingListening(true);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
                break;
            case R.id.buttonServerErrorRetry:
                // The retry button from onRetry lands here and refetches directly.
                new GetPracticeTestListAsyncTask().execute();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_practice_test_list);
        initializeView(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return showHomeIconOnToolbar(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.home_action:
                backToHomeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches when the list exists but is empty, or when the changed flag is set. For example,
        // on first launch the list is empty and gets fetched, while on a return with rows and no
        // flag the adapter is only rebound.
        if ((practiceTestRecords != null && AppUtils.isListEmpty(practiceTestRecords)) ||
                PreferenceStore.isPracticeTestListChanged()) {
            getPracticeTestListFromServer();
        } else {
            //update view
            setAdapter();
        }
    }

    @Override
    protected void onRetry(View errorView) {
        super.onRetry(errorView);
        errorView.setVisibility(View.VISIBLE);
        Button btnRetry = errorView.findViewById(R.id.buttonServerErrorRetry);
        // Shows both the error view and the base class alert layout before wiring retry to this
        // activity's onClick.
        linearLayoutErrorAlert.setVisibility(View.VISIBLE);
        btnRetry.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistableState) {
        super.onSaveInstanceState(outState, outPersistableState);
        // Both save overloads store the list, so it is kept whichever one the framework calls.
        outState.putParcelableArrayList("KEY_PRACTICE_TEST_LIST", practiceTestRecords);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("KEY_PRACTICE_TEST_LIST", practiceTestRecords);
    }

    @Override
    public void onSectionItemClick(View view, int position, Object object) {

        // Without a network, neither the sheet nor the test opens; only the alert shows.
        if (NetworkUtil.isNetworkAvailable()) {
            // Clears any earlier type choice so each tap starts unselected.
            radioGroup.clearCheck();
            practiseTestDetails= practiceTestRecords.get(position);
            if(!practiseTestDetails.isUnlocked()) {
                // For a locked record, an already purchased type is labelled and disabled, leaving
                // only the other type selectable.
                if (practiseTestDetails.isAcademicPurchased()) {
                    //show academic as purchased, enable GT
                    academicRadioBtn.setText("Academic (Purchased)");
                    academicRadioBtn.setChecked(false);
                    academicRadioBtn.setEnabled(false);
                    generalRadioBtn.setEnabled(true);
                    generalRadioBtn.setText("General Training");
                } else if (practiseTestDetails.isGeneralTrainingPurchased()) {
                    //show GT as purchased, enable academic
                    generalRadioBtn.setText("General Training (Purchased) ");
                    generalRadioBtn.setChecked(false);
                    generalRadioBtn.setEnabled(false);
                    academicRadioBtn.setEnabled(true);
                    academicRadioBtn.setText("Academic");
                }else{
                    //enable both
                    generalRadioBtn.setEnabled(true);
                    academicRadioBtn.setEnabled(true);
                    generalRadioBtn.setText("General Training");
                    academicRadioBtn.setText("Academic");
                }

                // Repeated taps on locked items toggle the sheet between expanded and collapsed.
                if (sheetBehavior.getState() != sheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }else{
                // An unlocked record hides any open sheet and goes straight to the test, subject
                // to its status check.
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                showPracticeListeningTestOnPositionBasis(position);
            }

        } else {
            DialogHelper.showAlertDialog(this,
                    getString(R.string.no_internet_connection_heading),
                    getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so badges are rechecked each time the screen becomes visible.
        checkForTestRelatedBadge();
    }

    /**
     * Checks the test badges (3: a better score, 13: every section tried); an earned one shows
     * its screen through BaseActivity's badge listener.
     */
    protected void checkForTestRelatedBadge() {
        // The thread pool executor lets both badge checks run in parallel instead of queuing
        // behind each other.
        new BadgeCheckTask(this, this, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new BadgeCheckTask(this, this, 13).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void showToolBarHomeNavIcon() {
        if (toolbar.getMenu().size() > 0 &&
                toolbar.getMenu().getItem(0).getItemId() == R.id.home_action) {
            toolbar.getMenu().getItem(0).setVisible(true);
        }
    }

    @Override
    public void textToSpeechTask(String s, String s1) {
        textToSpeech(s, s1);
    }

    /**
     * Shows a progress dialog, fetches the list for sectionCode in the background, then dispatches
     * to the success or failure handler on the main thread.
     */
    private class GetPracticeTestListAsyncTask extends AsyncTask<Void, Void, Void> {

        private Dialog dialog;
        private IELTSException ieltsException;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(SpeakingPracticeTestListActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Badges are refreshed in the same background step as the list fetch.
                AppUtils.refreshBadgesIfNeeded();
                // On an IELTSException the field keeps its previous list and the exception is kept
                // for onPostExecute.
                practiceTestRecords =
                        PracticeTestApi.getPracticeTestList(sectionCode);

            } catch (IELTSException e) {
                ieltsException = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An IllegalArgumentException from dismiss is ignored so the result still gets
            // dispatched.
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException iAe) {
                }
            }

            // Success is judged only by the absence of a stored exception.
            if (ieltsException == null) {
                onSuccessGetPracticeTestList();
            } else {
                onFailGetPracticeTestList(ieltsException);
            }
        }
    }


}
