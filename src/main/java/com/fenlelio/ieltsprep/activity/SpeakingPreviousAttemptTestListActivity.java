/*
 * Lists the user's earlier Speaking attempts for one test. onCreate reads the test details id and
 * test section code from the intent and asks SpeakingAttemptedCall to fetch them, and the result
 * arrives through the SpeakingAttemptListener callbacks. A failure shows the error layout, whose
 * retry button repeats the same fetch with the stored ids.
 */
package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetSpeakingAttemptedTestResponseData;

import app.adapter.PreviousAttemptAdapter;

import app.remote.SpeakingAttemptedCall;

import app.listener.SpeakingAttemptListener;

/**
 * SpeakingPreviousAttemptTestListActivity activity
 */

public class SpeakingPreviousAttemptTestListActivity extends BaseActivity implements View.OnClickListener, SpeakingAttemptListener {


    public final String TAG = this.getClass().getName();
    private RecyclerView recyclerView;
    private TextView textViewHomeFragmentCommon;
    private TextView noDataAvailableTv;
    /**
     * Kept as fields so a retry reuses the same ids; both are -1 when the intent lacks the extra.
     */
    private int testDetailsID;
    private int testSectionID;

    private void setAdpater(GetSpeakingAttemptedTestResponseData attemptedTestResponseData){
        PreviousAttemptAdapter adapter = new PreviousAttemptAdapter(this,attemptedTestResponseData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonServerErrorRetry:
                // Hides the error layout with -1 before refetching.
                showErrorLayout(-1);
                new SpeakingAttemptedCall(this).fetchSpeakingAttempt(testDetailsID
                        ,testSectionID);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_previous_attempt_test_list);
        setToolbar(getString(R.string.speaking));
        recyclerView = findViewById(R.id.recyclerViewPreviousAttemptTestList);
        textViewHomeFragmentCommon = findViewById(R.id.textViewHomeFragmentCommon);
        noDataAvailableTv = findViewById(R.id.noDataAvailableTv);

        testDetailsID = getIntent().getIntExtra("TEST_DETAILS_ID",-1);
        testSectionID = getIntent().getIntExtra("KEY_TEST_SECTION_CODE",-1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The fetch starts only once, from onCreate; a later retry comes through onClick.
        new SpeakingAttemptedCall(this).fetchSpeakingAttempt(testDetailsID,testSectionID);

    }

    @Override
    public void onFailAPiHit(IELTSException ieltsException) {
        showToolBarHomeNavIcon();
        showErrorLayout(2, ieltsException.getExceptionCode());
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
    protected void onRetry(View errorView) {
        super.onRetry(errorView);
        Button btnRetry = errorView.findViewById(R.id.buttonServerErrorRetry);
        btnRetry.setOnClickListener(this);
    }

    @Override
    public void onSuccessfullHitOfApi(GetSpeakingAttemptedTestResponseData attemptedTestResponseData) {
        // Only a non-null response with an empty attempt list counts as no data. A null response
        // or a null list falls to the adapter branch, which receives the response as it is.
        if(attemptedTestResponseData!= null && attemptedTestResponseData.getSpeckingAttemptModels() != null && attemptedTestResponseData.getSpeckingAttemptModels().isEmpty()){
            noDataAvailableTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else{
            noDataAvailableTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setAdpater(attemptedTestResponseData);
        }
    }
}
