/*
 * Shows one skill checklist in a RecyclerView and turns the user's unticked items into a tips
 * request. The checklist comes from the parcelable checklists and section code in the launch
 * intent. onCreate reads the extras and sets the title, and onResume builds the adapter. In the
 * writing section, two task buttons switch between the first and second checklist. Submit sends
 * the ids of unticked items to a background GetTipsAsyncTask, whose result is reshaped into
 * ChecklistTip objects and handed to ChecklistTipActivity, while an empty result or a failure
 * shows the error layout, whose retry button resubmits.
 */
package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.CarouselPagerAdapter;
import app.adapter.CheckListAdapter;
import app.adapter.LineDividerDecoration;
import app.core.TipsApi;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.CheckList;
import com.fenlelio.ieltsprep.responsemodel.CheckListData;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.fenlelio.ieltsprep.responsemodel.TipsResponseDataItem;

import java.util.ArrayList;
import java.util.List;

import app.model.CheckItem;
import app.model.ChecklistTip;

public class ChecklistActivity extends BaseActivity implements View.OnClickListener    {
    private String  sectionCode, title;
    private CheckList checkListData;
    private CheckListAdapter checkListAdapter;
    /**
     * One CheckItem per entry of checkListData, matched by checklist id; rebuilt on every
     * setAdapter call and read by handleSubmitButton to find unticked items.
     */
    private ArrayList<CheckItem> statusList;
    private ArrayList<Object> checklistNotSelected ;
    /**
     * Index into list of the checklist on screen, 0 or 1, mirrored by the two selector strips.
     */
    private int currentChecklistNo;
    public CarouselPagerAdapter adapter;
    private Button taskButton1, taskButton2, retryButton, submitButton;
    private LinearLayout buttonLayout, bottomSheet;
    BottomSheetBehavior sheetBehavior;
    private ArrayList<ChecklistTip> customizeTipList;
    private TextView heading, buttontwoSelector, buttonOneSelector;
    private ViewPager tipsViewPager;
    private int taskId;
    private RecyclerView recyclerView;
    private ScrollView parentLayout;
    /**
     * All checklists from the intent; index 0 is shown first, and index 1 is reached only through
     * the second task button.
     */
    private List<CheckList> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist);
        // Extras are read before setToolbar because the title is derived there from the section
        // code.
        getDataFromBundle();
        setToolbar(title,true);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        // Runs after getDataFromBundle so sectionCode is known when deciding whether to show the
        // task buttons; the list itself is filled later, in onResume.
        intilaizeView();

    }

    /**
     * Called on the UI thread from onPostExecute with a non-empty list; the tips must be converted
     * first because showCrausalView sends the converted list.
     */
    public void onSuccessGetTipsAsyncTask(List<TipsResponseDataItem> tipsList) {

        generateTipList(tipsList);
        showCrausalView(tipsList);
    }

    /**
     * Builds customizeTipList, skipping null entries and entries without tip text or item. Text
     * from the first "http" onward becomes the link, and the text before it stays as the tip,
     * which is then split on "$" into content lines. For example, "A$Bhttpx" gives contents ["A",
     * "B"] and link "httpx". The incoming TipsResponseDataItem is modified in place by setTip.
     */
    private void generateTipList(List<TipsResponseDataItem> tipsList) {

        customizeTipList = new ArrayList<>();
        for (TipsResponseDataItem tip : tipsList) {
            if(tip != null && tip.getTip()!= null && tip.getItem() != null) {
                ChecklistTip checklistTip = new ChecklistTip();
                if (tip.getLabel() != null)
                    checklistTip.setLabel(tip.getLabel());
                    checklistTip.setItem(tip.getItem());
                    if(tip.getTip().contains("http"))
                    {
                        // With limit 2 and "http" known to be present, the split yields exactly
                        // two parts: part 0 is put back into the tip, and the link is rebuilt from
                        // part 1 with its "http" prefix restored.
                        String[] urlTips = tip.getTip().split("http", 2);
                        for (int i=0; i<urlTips.length; i++)
                        {
                            if(i == urlTips.length-1)
                                checklistTip.setLink("http" + urlTips[1]);
                            else
                                tip.setTip(urlTips[i]);
                        }
                    }
                    // String.split drops trailing empty strings, so a tip ending in "$" adds no
                    // blank content line.
                    String[] tipsStringSplit = tip.getTip().split("\\$");
                    ArrayList<String> listString = new ArrayList<String>();

                    for (String s : tipsStringSplit) {
                        listString.add(s);
                    }
                    checklistTip.setTipContents(listString);

                customizeTipList.add(checklistTip);
            }
        }

    }



    /**
     * Creates one CheckItem per checklist entry carrying only its id; a null checklist leaves the
     * status list empty.
     */
    private void generatedCheckedStatusList(CheckList checkListData)
    {
        statusList = new ArrayList<>();
        if(checkListData != null)
        {
            for(CheckListData checkListData1: checkListData.getCheckList())
            {
                CheckItem checkItem = new CheckItem();
                checkItem.setChecklistId(checkListData1.getChecklistId());
                statusList.add(checkItem);
            }
        }
    }

    private void getDataFromBundle()
    {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null)
        {
            sectionCode = bundle.getString("SECTION_CODE");
            // The first checklist is shown initially, so a non-null list must hold at least one
            // entry or get(0) throws.
            list = bundle.getParcelableArrayList("CHECKLIST");
            if(list!=null)
                checkListData = list.get(0);
            currentChecklistNo = 0;
        }
        if(sectionCode != null) {
            // Only section codes 2, 8 and 9 are accepted; any other code throws out of onCreate,
            // while a missing code leaves the title null.
            switch (sectionCode){
                case "2":
                    title = "Speaking Skill Checklist";
                    break;
                case "8":
                    title = "Reading Skill Checklist";
                    break;
                case "9":
                    title = "Writing Skill Checklist";
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + sectionCode);
            }
        }
    }

    private void intilaizeView()
    {
        heading = findViewById(R.id.xyz);
        buttonLayout = findViewById(R.id.buttonLayoutChecklist);
        taskButton1 = findViewById(R.id.taskButton1);
        taskButton2 = findViewById(R.id.taskButton2);
        buttontwoSelector = findViewById(R.id.buttontwoSelector);
        buttonOneSelector = findViewById(R.id.buttonOneSelector);
        submitButton = findViewById(R.id.submitButton);
        bottomSheet = findViewById(R.id.bottom_sheet);
        parentLayout = findViewById(R.id.scrollViewChecklist);
        retryButton = findViewById(R.id.buttonServerErrorRetry);
        taskButton1.setOnClickListener(this);
        taskButton2.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.checklistRecyclerView);
        tipsViewPager = findViewById(R.id.tipsAdapter);

        // Only the writing section (code 9) shows the two task buttons, which is what lets
        // handleButton reach list index 1.
        if(sectionCode!=null && sectionCode.equals("9")) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    //region item click listeners
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.taskButton1:
                handleButton(0);
                break;
            case R.id.taskButton2:
                handleButton(1);
                break;
            case R.id.submitButton:
                handleSubmitButton();
                break;
            case R.id.buttonServerErrorRetry:
                handleRetryButton();
                break;
        }
    }

    /**
     * Hides the error layout and resubmits from the same status list, so the retry asks for the
     * same unticked ids.
     */
    private void handleRetryButton() {
        hideErrorLayout();
        handleSubmitButton();
    }

    private void handleSubmitButton() {
        // Collects the ids of items that are not ticked, and tips are requested only for those. If
        // every item is ticked, a toast is shown and the screen closes without a request.
        ArrayList<Integer> selectedCheckedIdList = new ArrayList<>();
        for(CheckItem checkItem: statusList)
            if(!checkItem.isChecked())
                selectedCheckedIdList.add(checkItem.getChecklistId());
        if(!selectedCheckedIdList.isEmpty()) {
            new GetTipsAsyncTask(this, selectedCheckedIdList, sectionCode,
                    taskId).execute();
        }
        else
        {
            Toast.makeText(this, R.string.Checklist_Toast ,Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Highlights the chosen task's selector, then rebuilds the status list and adapter for that
     * checklist, replacing the previous status items.
     */
    private void handleButton(int checklistNo)
    {
        currentChecklistNo = checklistNo;
        setButtonUi(currentChecklistNo);
        checkListData =  list.get(currentChecklistNo);
        setAdapter();

    }

    private void showCrausalView(List<TipsResponseDataItem> tipsList) {
            Intent intent = new Intent(this, ChecklistTipActivity.class);
            Bundle bundle = new Bundle();
            // Passes customizeTipList under the "TIPS_LIST" key, which ChecklistTipActivity reads
            // back in getData.
            bundle.putParcelableArrayList("TIPS_LIST", customizeTipList);
            intent.putExtras(bundle);
            startActivity(intent);

    }




    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow behaves like the back button.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getColor(int) on Context needs API 23; below that the selectors keep their layout
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {


            if(currentChecklistNo == 0)
            {
                buttonOneSelector.setBackgroundColor(getColor(R.color.colorAccent));
                buttontwoSelector.setBackgroundColor(getColor(R.color.grey_light));
            }
            else
            {
                buttonOneSelector.setBackgroundColor(getColor(R.color.grey_light));
                buttontwoSelector.setBackgroundColor(getColor(R.color.colorAccent));
            }
        }

        // Rebuilds the list on every resume, so returning from the tips screen shows the current
        // checklist with a fresh status list.
        setAdapter();
    }

    private void setAdapter()
    {
        generatedCheckedStatusList(checkListData);
        this.checkListAdapter = new CheckListAdapter(checkListData, statusList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration divider = new LineDividerDecoration(this);
        // Dividers are added only once; without this check each resume or task switch would stack
        // another divider.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(checkListAdapter);

    }

    private void setButtonUi(int currentButtonId)
    {
        // Same highlighting as onResume: the chosen task's strip gets the accent colour and the
        // other turns light grey.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if(currentButtonId == 0) {

                buttonOneSelector.setBackgroundColor(getColor(R.color.colorAccent));
                buttontwoSelector.setBackgroundColor(getColor(R.color.grey_light));
            }

            else {
                buttonOneSelector.setBackgroundColor(getColor(R.color.grey_light));
                buttontwoSelector.setBackgroundColor(getColor(R.color.colorAccent));
            }
        }
    }


    /**
     * Fetches tips off the main thread for the given unticked ids, with the section code parsed to
     * an int for the request. A progress dialog is shown while it runs, and results are reported
     * through the enclosing activity's methods.
     */
    private class GetTipsAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private ArrayList<Integer> list;
        private Dialog dialog;
        private List<TipsResponseDataItem> tipsList;
        private String sectionCode;
        private int taskId;
        private IELTSException exception;
        public GetTipsAsyncTask(Context context, ArrayList<Integer> list, String sectionCode, int taskId) {
            this.context = context;
            this.list = list;
            this.sectionCode = sectionCode;
            this.taskId = taskId;
        }

        /**
         * The fetch failure's own code is passed to the error layout.
         */
        private void handleException(IELTSException exception) {
            showErrorLayout(2, exception.getExceptionCode());
        }
        /**
         * Used when the request succeeded but returned no tips.
         */
        private void showGenericError() {
            IELTSException customException = new IELTSException("1010");
            showErrorLayout(2, customException.getExceptionCode());
        }
        public void dismissDialog() {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogHelper.showProgressDialog(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // IELTSException is caught and kept for onPostExecute, since the error layout must
                // be shown on the UI thread.
                tipsList = TipsApi.fetchTips(Integer.valueOf(sectionCode), list);
            } catch (IELTSException e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before any outcome is handled, so it does not stay over the
            // error layout or the tips screen.
            dismissDialog();
            // Outcomes are checked in order: a stored exception, then a non-empty tips list, then
            // anything else (null or empty) as a generic error. The checklist view is hidden in
            // both failure cases.
            if(exception!= null) {
                parentLayout.setVisibility(View.GONE);
                handleException(exception);
            } else if (tipsList != null && !tipsList.isEmpty()) {
                parentLayout.setVisibility(View.VISIBLE);
                onSuccessGetTipsAsyncTask(tipsList);
            } else {
                parentLayout.setVisibility(View.GONE);
                showGenericError();
            }
        }
    }

}
