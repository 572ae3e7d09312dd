/*
 * Runs a matching exercise: a ViewPager of images sits above a grid of labels, and tapping a label
 * assigns it to the image on screen and moves to the next page. State shared across methods is the
 * two lists plus isSubmitted, and these are saved and restored with the instance state. Submit
 * switches to review mode, where the pages are rebuilt and the text is coloured as correct or
 * wrong; try again clears the lists and reloads them from the intent extras. The public helpers
 * changeGridRowBackGroundColor and changeViewPagerTextColor style a cell from the list state and
 * isSubmitted.
 */
package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.VocabularyGridAdapter;
import app.adapter.VocabularyPagerAdapter;
import app.listener.RecyclerTouchListener;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.model.ImageUrlItem;
import app.model.QuestionItem;

public class VocabularyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RecyclerTouchListener.OnItemClickListener {

    private ViewPager viewPager;
    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private RecyclerView recyclerView;
    private Button buttonSubmit;
    private VocabularyGridAdapter vocabularyGridAdapter;
    private VocabularyPagerAdapter vocabularyImagePagerAdapter;
    /**
     * Label items; placing a label sets its selected flag and the matched answer.
     */
    private ArrayList<QuestionItem> labelGridList = new ArrayList<>();
    /**
     * One item per page, holding the correct answer, the user's answer and the answered flag.
     */
    private ArrayList<ImageUrlItem> labelViewPagerList = new ArrayList<>();
    /**
     * False while answering and true in review mode; it drives the button text and all colouring.
     */
    public boolean isSubmitted;
    private String titleHeader;
    private int testId;
    private String setName;
    private String partName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);
        getData();
        initViews();
        // Restores after getData and initViews, so the saved lists replace the intent lists and
        // buttonSubmit already exists for setText.
        if (savedInstanceState != null) {
            restoreData(savedInstanceState);
        }
        setAdapter();
        setListeners();
        // The instruction dialog is shown on every create, including after recreation.
        DialogHelper.showNoInternetErrorForUnlockFeilds(this,titleHeader,getString(R.string.vocab_inst_msg));
    }

    private void restoreData(Bundle savedInstanceState) {
        labelGridList = savedInstanceState.getParcelableArrayList("labelGridList");
        labelViewPagerList = savedInstanceState.getParcelableArrayList("labelViewPagerList");
        isSubmitted = savedInstanceState.getBoolean("isSubmitted");
        testId = savedInstanceState.getInt("VOCABULARY_TEST_ID");
        setName = savedInstanceState.getString("VOCABULARY_SET_NAME");
        partName = savedInstanceState.getString("VOCABULARY_PART_NAME");
        titleHeader = savedInstanceState.getString("title");
        // Brings back the button label that matches the restored mode.
        if (isSubmitted)
            buttonSubmit.setText(getString(R.string.try_again));
        else
            buttonSubmit.setText(getString(R.string.label_vocabulary_activity_button_submit));
    }

    /**
     * Also called by prepareList on try again, to reload both lists from the same extras.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        titleHeader = bundle.getString("title");
        labelGridList = bundle.getParcelableArrayList("VOCABULARY_GRID_LIST");
        labelViewPagerList = bundle.getParcelableArrayList("VOCABULARY_VIEW_PAGER_LIST");
        testId = bundle.getInt("VOCABULARY_TEST_ID");
        setName = bundle.getString("VOCABULARY_SET_NAME");
        partName = bundle.getString("VOCABULARY_PART_NAME");
    }

    private void initViews() {
        setToolbar(getString(R.string.vocabulary_activity_title));
        viewPager = findViewById(R.id.viewPager);
        imageViewLeft = findViewById(R.id.imageViewLeft);
        imageViewRight = findViewById(R.id.imageViewRight);
        recyclerView = findViewById(R.id.recyclerView);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        TextView textViewHeader = findViewById(R.id.textViewHeader);
        // The first page has nothing to its left, so that arrow starts hidden.
        imageViewLeft.setVisibility(View.INVISIBLE);
        initializeBookMark(this, this);
        if (titleHeader != null) {
            textViewHeader.setText(titleHeader);
        }

        GridLayoutManager manager;
        // The isTablet boolean resource selects five grid columns instead of two.
        if (getResources().getBoolean(R.bool.isTablet)) {
            manager = new GridLayoutManager(getApplicationContext(), 5);
        } else {
            manager = new GridLayoutManager(getApplicationContext(), 2);
        }
        recyclerView.setLayoutManager(manager);
    }

    private void setAdapter() {
        setGridAdapter();
        setViewPagerAdapter();
    }

    private void setListeners() {
        imageViewLeft.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        // Grid taps arrive in onItemClick through this listener, not through view click listeners.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, this));
    }


    /**
     * Selected cells are highlighted only while answering; in review mode they fall back to the
     * same plain style as unselected cells.
     */
    public void changeGridRowBackGroundColor(TextView textView, int position) {

        if (labelGridList.get(position).isSelected()) {
            if (isSubmitted) {
                textView.setBackgroundResource(R.drawable.vocabulary_page_boundary);
                textView.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else {
                textView.setBackgroundResource(R.drawable.vocabulary_selected_button_background);
                textView.setTextColor(ContextCompat.getColor(this, R.color.vocabulary_activity_font_color_after_selection));
            }
        } else {
            textView.setBackgroundResource(R.drawable.vocabulary_page_boundary);
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    private void setGridAdapter() {
        vocabularyGridAdapter = new VocabularyGridAdapter(this, labelGridList);
        recyclerView.setAdapter(vocabularyGridAdapter);
    }

    private void setViewPagerAdapter() {
        vocabularyImagePagerAdapter = new VocabularyPagerAdapter(this, labelViewPagerList);
        viewPager.setAdapter(vocabularyImagePagerAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("labelViewPagerList", labelViewPagerList);
        outState.putParcelableArrayList("labelGridList", labelGridList);
        outState.putBoolean("isSubmitted", isSubmitted);
        outState.putInt("VOCABULARY_TEST_ID", testId);
        outState.putString("VOCABULARY_SET_NAME", setName);
        outState.putString("VOCABULARY_PART_NAME", partName);
        outState.putString("title", titleHeader);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Example: with four images, page 0 hides the left arrow, page 3 hides the right one, and
        // pages 1 and 2 show both.
        if (position == 0) {
            imageViewLeft.setVisibility(View.INVISIBLE);
        } else {
            imageViewLeft.setVisibility(View.VISIBLE);
        }
        if (position == labelViewPagerList.size() - 1) {
            imageViewRight.setVisibility(View.INVISIBLE);
        } else {
            imageViewRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        handleGridItem(position);
    }

    // Places the tapped label on the current image, then moves to the next image after a short delay.
    private void handleGridItem(int position) {

        // Acts only if the label is unused, the current image has no answer and the screen is not
        // in review mode, so each label and each image is assigned at most once per attempt.
        if (!labelGridList.get(position).isSelected() && !labelViewPagerList.get(viewPager.getCurrentItem()).isAnswered() && !isSubmitted) {

            // Both steps read the current page before the delayed advance changes it.
            prepareGridModel(position);
            prepareImageModel(position);
            // Refreshes the pages so the placed label text appears on the image.
            vocabularyImagePagerAdapter.notifyDataSetChanged();

            Handler handler = new Handler();
            // After 500 ms moves on one page; on the last page ViewPager clamps the index, so the
            // page stays where it is.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBookMark:
                // Uses the same "4" and ids that onResume passes to getBookMarkStatus.
                handleBookMarkButton(AppUtils.buildItemRecord("4", "", testId, setName, partName, ""));
                break;
            case R.id.imageViewLeft:
                handleViewPagerSlideLeft();
                break;

            case R.id.imageViewRight:
                handleViewPagerSlideRight();
                break;

            case R.id.buttonSubmit:
                handleSubmit();
                break;

            default:
                break;
        }
    }

    private void prepareGridModel(int position) {
        labelGridList.get(position).setSelected(true);
        // Records on the label the correct answer of the image it was placed on.
        labelGridList.get(position).setMatchedAnswer(labelViewPagerList.get(viewPager.getCurrentItem()).getCorrectAnswer());

    }

    private void prepareImageModel(int position) {
        int itemPosition = viewPager.getCurrentItem();
        // Copies the label's text and answer onto the current page and marks that page answered.
        String textToDisplay = labelGridList.get(position).getText();
        String answer = labelGridList.get(position).getAnswer();
        labelViewPagerList.get(itemPosition).setText(textToDisplay);
        labelViewPagerList.get(itemPosition).setUserAnswer(answer);
        labelViewPagerList.get(itemPosition).setAnswered(true);

    }

    private void handleViewPagerSlideLeft() {
        // At page 0 getItem(-1) gives -1, which ViewPager clamps to 0; the left arrow is hidden
        // there anyway.
        viewPager.setCurrentItem(getItem(-1), true);
    }

    private void handleViewPagerSlideRight() {
        viewPager.setCurrentItem(getItem(+1), true);
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void handleSubmit() {
        // Try again: leaves review mode, returns to page 0, and empties and reloads both lists.
        if (isSubmitted) {
            buttonSubmit.setText(getString(R.string.label_vocabulary_activity_button_submit));
            isSubmitted = false;
            viewPager.setCurrentItem(0);
            clearLists();
            prepareList();
        } else {
            buttonSubmit.setText(getString(R.string.label_vocabulary_activity_button_try_again));
            isSubmitted = true;
            // Setting the adapter again rebuilds the pages so the review colours apply, and it
            // brings the pager back to the first page.
            viewPager.setAdapter(vocabularyImagePagerAdapter);
            recyclerView.scrollToPosition(0);
        }
        // Both paths end on the first page, so the arrows are reset to match.
        imageViewLeft.setVisibility(View.INVISIBLE);
        imageViewRight.setVisibility(View.VISIBLE);
        // Restyles the grid cells for the new isSubmitted value.
        vocabularyGridAdapter.notifyDataSetChanged();
    }

    private void clearLists() {
        labelViewPagerList.clear();
        labelGridList.clear();

    }

    public void changeViewPagerTextColor(TextView textViewOption, int position) {

        // In review mode an answered page whose user answer equals the correct one turns
        // green-coded, any other answered page turns wrong-coded, and an unanswered page keeps its
        // colour.
        if (isSubmitted) {
            if (labelViewPagerList.get(position).getCorrectAnswer().equals(labelViewPagerList.get(position).getUserAnswer())
                    && labelViewPagerList.get(position).isAnswered()) {
                textViewOption.setTextColor(ContextCompat.getColor(this, R.color.vocabulary_correct_answer));
            } else if (labelViewPagerList.get(position).isAnswered()) {
                textViewOption.setTextColor(ContextCompat.getColor(this, R.color.vocabulary_wrong_answer));
            }
        } else {
            // While answering, every page uses the dark text colour.
            textViewOption.setTextColor(ContextCompat.getColor(this, R.color.dark_text_color));
        }
    }

    private void prepareList() {
        getData();
        setGridAdapter();
        setViewPagerAdapter();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the bookmark state on each resume with the same identifiers used by the bookmark
        // click.
        getBookMarkStatus("4", "", testId, setName, partName);
    }
}
