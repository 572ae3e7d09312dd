/*
 * Loads the attempts in onCreate through WritingAttemptedCall, which reports back through the
 * WritingAttemptListener methods of this activity. A success shows either the no-data text or a
 * PreviousAttemptAdapter2 built from the whole response. A failure shows error layout 2 with the
 * exception's code. onRetry wires the retry button of that layout to onClick, which hides the
 * layout and repeats the call with the same two ids read from the intent.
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
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;

import app.adapter.PreviousAttemptAdapter2;
import app.listener.WritingAttemptListener;
import app.remote.WritingAttemptedCall;

/**
 * The earlier attempts at one writing test (extras TEST_DETAILS_ID, KEY_TEST_SECTION_CODE); a row
 * opens that attempt's answers.
 */
public class WritingPreviousAttemptTestListActivity extends BaseActivity implements View.OnClickListener, WritingAttemptListener {

    private RecyclerView recyclerView;
    private TextView noDataAvailableTv;
    private int testDetailsID;
    private int testSectionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_previous_attempt_test_list);
        setToolbar(getString(R.string.writing));
        recyclerView = findViewById(R.id.recyclerViewPreviousAttemptTestList);
        noDataAvailableTv = findViewById(R.id.noDataAvailableTv);

        // -1 is kept when an extra is missing, and it is sent to the call unchanged.
        testDetailsID = getIntent().getIntExtra("TEST_DETAILS_ID", -1);
        testSectionID = getIntent().getIntExtra("KEY_TEST_SECTION_CODE", -1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new WritingAttemptedCall(this).fetchWritingAttempt(testDetailsID, testSectionID);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonServerErrorRetry) {
            // Hides the error layout first, then repeats the request with the ids from onCreate.
            showErrorLayout(-1);
            new WritingAttemptedCall(this).fetchWritingAttempt(testDetailsID, testSectionID);
        }
    }

    @Override
    public void onFailAPiHit(IELTSException ieltsException) {
        // The home icon is shown with the error so the user can still leave through
        // onOptionsItemSelected.
        showToolBarHomeNavIcon();
        showErrorLayout(2, ieltsException.getExceptionCode());
    }

    @Override
    public void onSuccessfullHitOfApi(GetWritingAttemptedResponseData responseData) {
        // Only a non-null, empty attempt list shows the no-data text. A null response or a null
        // list falls to the else branch, which passes responseData to the adapter as it is.
        if (responseData != null && responseData.getAttempates() != null && responseData.getAttempates().isEmpty()) {
            noDataAvailableTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataAvailableTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new PreviousAttemptAdapter2(this, responseData));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRetry(View errorView) {
        super.onRetry(errorView);
        Button btnRetry = errorView.findViewById(R.id.buttonServerErrorRetry);
        // Makes this activity the listener, so a retry tap reaches onClick.
        btnRetry.setOnClickListener(this);
    }
}
