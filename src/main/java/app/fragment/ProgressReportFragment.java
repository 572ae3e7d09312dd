/*
 * Builds a progress report with two collapsible panels: a score panel listing quiz scores in a
 * RecyclerView, and a content panel showing a grid of coverage values for four sections. onStart
 * starts LoadReportTask while no scores are loaded; the task fetches two section lists off the
 * main thread, and on success onDataReady keeps only their ScoreItem entries and binds them. The
 * coverage grid is built once from BadgeDataAccess. Taps open one panel at a time, long presses
 * speak the panel name, and load errors reach the host through DataReceiveListener, with codes 455
 * and 4260 also passed to BaseActivity.
 */
package app.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.core.BadgeDataAccess;
import app.core.PracticeTestApi;
import app.adapter.ProgressCircleAdapter;
import app.adapter.ProgressReportAdapter;
import app.model.ProgressItem;
import app.model.QuizItem;
import app.model.ScoreItem;
import app.listener.DataReceiveListener;
import app.listener.FailureCallback;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.ProgressReportActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;

import java.util.ArrayList;
import java.util.List;

public class ProgressReportFragment extends BaseListFragment<QuizItem> implements View.OnClickListener {

    private List<ArrayList<ScoreItem>> sections;
    /**
     * Reassigned by every filterScoreItems call, so after a load it holds the last list filtered.
     * onStart takes null here to mean no load has succeeded yet.
     */
    private ArrayList<ScoreItem> scoreItems;
    private RecyclerView progressRecycler;
    private LinearLayout expandScoreLayout;
    private Context fragmentContext;
    private DataReceiveListener listener3;
    private ImageView expandScoreArrow;
    private LinearLayout expandContentLayout;
    private ImageView expandContentArrow;
    private LinearLayout contentMainLayout, scoreMainLayout, contentLayoutData;
    private GridView gridViewContent;

    private static final String TAG8 = ProgressReportFragment.class.getSimpleName();

    /**
     * Starts empty and is filled once by buildSummaryItems; showData does not rebuild it
     * afterwards.
     */
    private ArrayList<ProgressItem> summaryItems = new ArrayList<>();

    private void buildSummaryItems() {
        // Each id is read for coverage and named by sectionTitle, so the list receives four items
        // in this order.
        int[] sectionIds = {1, 2, 8, 9};

        for(int id : sectionIds){

            ProgressItem item = new ProgressItem();

            int progress = BadgeDataAccess.getContentCovered(id);
            String title = sectionTitle(id);

            item.setProgress(progress);
            item.setTitle(title);
            summaryItems.add(item);

        }
    }

    /**
     * Returns both panels to the closed state: both headers visible, both data areas hidden, and
     * both arrows rotated 180 degrees.
     */
    private void collapseAll() {
        scoreMainLayout.setVisibility(View.VISIBLE);
        contentMainLayout.setVisibility(View.VISIBLE);
        progressRecycler.setVisibility(View.GONE);
        contentLayoutData.setVisibility(View.GONE);
        expandScoreArrow.setRotation(180);
        expandContentArrow.setRotation(180);
    }

    /**
     * Opening the content panel hides the score header, so only one panel is open at a time; a
     * second tap closes it through collapseAll.
     */
    private void toggleContent() {
        if (contentLayoutData.getVisibility() == View.GONE) {
            scoreMainLayout.setVisibility(View.GONE);
            contentMainLayout.setVisibility(View.VISIBLE);
            contentLayoutData.setVisibility(View.VISIBLE);
            expandContentArrow.setRotation(0);
        } else {
            collapseAll();
        }
    }

    /**
     * onViewCreated calls this no-argument overload; the overriding readArguments(Bundle) below
     * has an empty body.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("HOME_SELECTED_FRAGMENT_TITLE")) {
            title = arguments.getString("HOME_SELECTED_FRAGMENT_TITLE");
            if (title != null) {
                listener.onFragmentInteraction(arguments);
            }
        }
    }

    private void loadData() {
        fetchData();
    }

    /**
     * Mirrors toggleContent: opening scores hides the content header and turns the arrow to 0
     * degrees.
     */
    private void toggleScore() {
        if (progressRecycler.getVisibility() == View.GONE) {
            contentMainLayout.setVisibility(View.GONE);
            scoreMainLayout.setVisibility(View.VISIBLE);
            progressRecycler.setVisibility(View.VISIBLE);
            expandScoreArrow.setRotation(0);
        } else {
            collapseAll();
        }
    }

    private void bindViews(View view){
        progressRecycler = view.findViewById(R.id.progressRecyclerView);
        expandScoreLayout = view.findViewById(R.id.expandScoreLayout);
        expandScoreArrow = view.findViewById(R.id.expandScoreLayoutImage);
        expandContentLayout = view.findViewById(R.id.expandContentLayout);
        expandContentArrow = view.findViewById(R.id.expandContentLayoutImage);
        contentMainLayout = view.findViewById(R.id.contentMainLayout);
        scoreMainLayout = view.findViewById(R.id.scoreMainLayout);
        contentLayoutData = view.findViewById(R.id.contentLayoutData);
        gridViewContent = view.findViewById(R.id.gridViewContent);

        expandScoreLayout.setOnClickListener(this);
        // The long-press handlers return true, which consumes the press, so no click follows it.
        expandScoreLayout.setOnLongClickListener(v -> onScoreLongClick(v));
        expandContentLayout.setOnLongClickListener(v -> onContentLongClick(v));
        expandScoreArrow.setOnClickListener(this);
        expandContentLayout.setOnClickListener(this);
        expandContentArrow.setOnClickListener(this);

    }

    private boolean onScoreLongClick(View v) {
        openSection("Score");
        return true;
    }

    private boolean onContentLongClick(View v) {
        openSection("Content");
        return true;
    }

    /**
     * A long press on a panel header reads its name aloud.
     */
    private void openSection(String section) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).textToSpeech(section, "");
        }
    }

    public static ProgressReportFragment newInstance(String selectedItemText) {
        ProgressReportFragment fragment = new ProgressReportFragment();
        Bundle args = new Bundle();
        args.putString("HOME_SELECTED_FRAGMENT_TITLE", selectedItemText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onPostExecute on the main thread. Sections are ordered by the add calls: listening
     * comes first, although writingItems is the first parameter.
     */
    private void onDataReady(List<QuizItem> writingItems, List<QuizItem> listeningItems) {

        listener3.onDataReceiveSuccessfully();

        sections = new ArrayList<>();
        sections.add(filterScoreItems(listeningItems));
        sections.add(filterScoreItems(writingItems));

        listener.onShowErrorLayout(-1);

        setupRecyclerView2();
    }

    private ArrayList<ScoreItem> filterScoreItems(List<QuizItem> quizItems) {
        // A new list is made on each call, so the two sections never share one. Null or empty
        // input, or input with no ScoreItem entries, gives an empty list.
        scoreItems = new ArrayList<ScoreItem>();

        if (!AppUtils.isListEmpty(quizItems)) {
            for (QuizItem item : quizItems) {
                if (item instanceof ScoreItem) {
                    scoreItems.add((ScoreItem) item);
                }
            }
        }

        return scoreItems;
    }

    private void showData(){
        // Builds the items only while the list is empty. The second check then keeps an empty list
        // from being bound to the grid.
        if (summaryItems != null && summaryItems.isEmpty()) {
            buildSummaryItems();
        }
        if(summaryItems==null || summaryItems.isEmpty()){
            return;
        }
        ProgressCircleAdapter progressCircleAdapter = new ProgressCircleAdapter(getContext(), summaryItems);
        gridViewContent.setAdapter(progressCircleAdapter);
    }

    private void setupRecyclerView2() {

        // The layout manager uses the base class's context field, while the adapter gets the
        // activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        progressRecycler.setLayoutManager(layoutManager);
        ProgressReportAdapter adapter = new ProgressReportAdapter(getActivity(), sections);
        progressRecycler.setAdapter(adapter);
    }

    public void fetchData() {
        // Each call starts a new task. The callback is set before execute, so a failure in
        // onPostExecute can reach it.
        LoadReportTask task = new LoadReportTask();
        SectionDataCallback callback = new SectionDataCallback();
        task.setCallback(callback);
        task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentContext = context;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        // The header and its arrow lead to the same toggle, so tapping either one opens or closes
        // that panel.
        switch (view.getId()) {
            case R.id.expandScoreLayout:
                toggleScore();
                break;
            case R.id.expandScoreLayoutImage:
                toggleScore();
                break;
            case R.id.expandContentLayout:
                toggleContent();
                break;
            case R.id.expandContentLayoutImage:
                toggleContent();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host (ProgressReportActivity or HomeDetailActivity) must implement DataReceiveListener.
        listener3 = (DataReceiveListener) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_progress_report_fragment, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scores load only while scoreItems is null, and a failed load leaves it null, so each
        // onStart retries until one load succeeds. The grid is rebound every time with the items
        // built on the first call.
        if (scoreItems == null) {
            loadData();
        }
        showData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        readArguments();
        bindViews(view);
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onLayoutReady() {

    }

    @Override
    protected void onDataLoaded(List<QuizItem> data) {

    }

    @Override
    protected void onRequestFailed(Exception ex, String exceptionCode, String exceptionMessage) {
        // Code 455 also sends the host to sign-up through BaseActivity before the error is
        // reported; any other code is only reported.
        if (exceptionCode.equals("455") && getActivity() != null) {
            ((BaseActivity) getActivity()).navigateToSignUpAfterDeleteAccount();
        }
        listener3.onDataReceiveError();
    }

    @Override
    protected void onSectionFailed(Exception ex, String exceptionCode, String exceptionMessage) {
        if (exceptionCode.equals("455") && getActivity() != null) {
            ((BaseActivity) getActivity()).navigateToSignUpAfterDeleteAccount();
        }
        listener3.onDataReceiveError();
    }

    @Override
    protected void onItemClick(View view, int position, QuizItem data) {

    }

    /**
     * Any id other than 1, 2, 8 or 9 gives an empty title.
     */
    private String sectionTitle(int id) {
        String sectionTitle = "";
        switch (id) {
            case 1:
                sectionTitle = "Listening";
                break;
            case 2:
                sectionTitle = "Speaking";
                break;
            case 8:
                sectionTitle = "Reading";
                break;
            case 9:
                sectionTitle = "Writing";
                break;
        }
        return sectionTitle;
    }

    /**
     * Performs the fetches off the main thread. A progress dialog covers the wait: it is shown in
     * onPreExecute and dismissed in onPostExecute.
     */
    private class LoadReportTask extends AsyncTask<Void, Void, Void> {

        private List<QuizItem> writingItems;
        private List<QuizItem> listeningItems;
        private FailureCallback callback;
        private Dialog progressDialog;
        private IELTSException error;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An IELTSException from any of these calls skips the remaining calls and is kept
                // in error for onPostExecute.
                AppUtils.refreshBadgesIfNeeded();
                // Section codes 8 and 1 are parsed from strings; the first result is stored as
                // writingItems and the second as listeningItems.
                writingItems = PracticeTestApi.fetchSectionItems(Integer.parseInt("8"));

                listeningItems = PracticeTestApi.fetchSectionItems(Integer.parseInt("1"));

            } catch (IELTSException ex) {
                this.error = ex;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Errors while dismissing are swallowed, and the dialog reference is cleared either
            // way, so result delivery below still runs.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
            } finally {
                progressDialog = null;
            }
            try {
                // On error, code 455 goes to sign-up and 4260 to an alert through BaseActivity. In
                // every error case the host listener and then the callback are told. Any exception
                // raised during delivery is swallowed.
                if (error == null) {
                    onDataReady(writingItems, listeningItems);
                } else {
                    if (error.getExceptionCode().equals("455") && getActivity() != null) {
                        ((BaseActivity) getActivity()).navigateToSignUpAfterDeleteAccount();
                    } else if (error.getExceptionCode().equals("4260") && getActivity() != null) {
                        ((BaseActivity) getActivity()).showAlertOnApiVersionChanges();
                    }
                    listener3.onDataReceiveError();
                    callback.onFail(error, error.getExceptionCode(), error.getExceptionMessage());
                }

            } catch (Exception e) {
            }
        }

        public void setCallback(FailureCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the context saved in onAttach; this runs on the main thread before
            // doInBackground.
            progressDialog = DialogHelper.showProgressDialog(fragmentContext);
        }
    }
}
