/*
 * Shows a booking screen: a swipeable carousel of four advantages with a dot indicator, a country
 * selector, and a button that opens the chosen country's booking URL. The country list arrives as
 * a serializable "countries" extra; onCreate builds the views first, then reads the list and tries
 * to pre-select the country whose ISO code matches the device's first system locale. A pick from
 * CountrySelectorDialog comes back through testCountrySelected, and countrySelected keeps
 * selectedCountry and updateViewState in step so status text, button labels and button background
 * reflect the current choice. Long presses read labels aloud through text-to-speech.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.TestCountry;

import app.adapter.AdvantageAdapter;
import app.listener.CountrySelectListener;
import androidx.core.os.ConfigurationCompat;
import app.consent.CountrySelectorDialog;
import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.model.BookTestAdvantage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.byters.dotsindicator.ViewDotsIndicator;

public class BookNowActivity extends BaseActivity implements CountrySelectListener {
    /**
     * Null when the extra is missing; pre-selection and the selector dialog then do nothing, and
     * the screen shows the no-country state.
     */
    public List<TestCountry> testCountries;
    private Button bookNowButton;
    private Button countrySelectorButton;
    private TextView selectedCountryView;
    private TextView statusView;
    private TextView headerView;
    /**
     * Null until a country is detected or chosen; bookNowClicked acts only when it is set.
     */
    private TestCountry selectedCountry;
    ViewDotsIndicator viewDotsIndicator;
    /**
     * Four fixed carousel items built once per activity instance.
     */
    private final List<BookTestAdvantage> bookTestAdvantageList = new ArrayList<>(
            Arrays.asList(
                    new BookTestAdvantage(R.drawable.play_with_pink,
                            "Free access to preparation \ncourse 'Road to IELTS'",
                            "Includes 9 videos tutorials, 100 interactive activities and 2 IELTS practice tests."),
                    new BookTestAdvantage(R.drawable.calendar_with_pink,
                            "Convenient dates \nand locations",
                            "More than 800 official Examplia IELTS test centres all around the world."),
                    new BookTestAdvantage(R.drawable.doc_text_with_pink,
                            "Five extra Test Report Forms for free",
                            "We send these free of charge to institutions you’re applying to (e.g. immigration offices, universities, etc.)"),
                    new BookTestAdvantage(R.drawable.headset_with_pink,
                            "Easy booking and friendly, \nprofessional staff",
                            "Book online or in person with convenient payment options. We will make sure your IELTS journey runs smoothly.")
            ));

    // detect user's country and set as default
    private void detectUsersCountry() {
        // Takes the region code of the system configuration's first locale, not the app's own
        // locale.
        String locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry();
        TestCountry country = null;
        if (testCountries != null && !testCountries.isEmpty()) {
            for (TestCountry cont : testCountries) {
                // Case-insensitive, so a region code GB matches an ISO code gb; the first match
                // wins because of the break.
                if (cont.getIsoCode().equalsIgnoreCase(locale)) {
                    country = cont;
                    break;
                }
            }
        }

        // No match, or an empty or missing list, leaves selectedCountry null and shows the
        // select-country prompt.
        if (country != null)
            countrySelected(country, true);
        else
            updateViewState(false);
    }

    private void initRecyclerAdapter(RecyclerView rvShowCaseList) {

        if (rvShowCaseList != null) {
            // PagerSnapHelper makes each fling settle on a single advantage card, like a pager.
            SnapHelper itemAnimator = new PagerSnapHelper();
            rvShowCaseList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvShowCaseList.setLayoutManager(layoutManager);
            AdvantageAdapter advantageViewPagerAdapter = new AdvantageAdapter(getBaseContext(), bookTestAdvantageList);
            advantageViewPagerAdapter.setOnItemClickListener((view, position, item) -> Log.d("duck", "Position: " + position + ", Selected item: " + item));
            rvShowCaseList.setAdapter(advantageViewPagerAdapter);

            viewDotsIndicator = findViewById(R.id.dots);
            viewDotsIndicator.setMinimumHeight(12);
            viewDotsIndicator.setMinimumWidth(12);
            // The indicator is bound to the RecyclerView before update sets its data, so update
            // must follow init.
            viewDotsIndicator.init(rvShowCaseList);
            update();
            itemAnimator.attachToRecyclerView(rvShowCaseList);

        }
    }

    private void initViews() {
        setToolbar("", true);

        bookNowButton = findViewById(R.id.book_now);
        countrySelectorButton = findViewById(R.id.country_selector);
        selectedCountryView = findViewById(R.id.country_selected);
        statusView = findViewById(R.id.status_view);
        headerView = findViewById(R.id.header_title);
        countrySelectorButton.setOnClickListener(v -> countrySelectorClicked());
        bookNowButton.setOnClickListener(v -> bookNowClicked());

        selectedCountryView.setOnLongClickListener(v->{
            // Speech follows the current selection: a fixed phrase until a country is chosen, then
            // the country's name.
            if(selectedCountry == null)
                textToSpeech("No country selected","","");
            else textToSpeech("Country name is"+selectedCountry.getName(),"","");

            return true;
        });

        bookNowButton.setOnLongClickListener(v->{
            textToSpeech("Book an IELTS Test button","","");
            return true;
        });

        countrySelectorButton.setOnLongClickListener(v->{
            // The label text is joined to "button" without a space.
            textToSpeech(countrySelectorButton.getText().toString()+"button","","");
            return true;
        });

        statusView.setOnLongClickListener(v->{
            textToSpeech(statusView.getText().toString(),"","");
            return true;
        });

        headerView.setOnLongClickListener(v->{
            textToSpeech("The title is "+headerView.getText().toString(),"","");
            return true;
        });


        initRecyclerAdapter(findViewById(R.id.rv_carousel));
    }

    // logging user's country selection
    private void logBookCountryEvent(String country) {
        AnalyticsLogger.logTestCountry(this, country);
    }

    // logging when user chooses to book
    private void logBookTestEvent() {
        AnalyticsEvents.trackBookIeltsClicked(this);
        AnalyticsLogger.logBookTest(this);
    }

    private void showCountrySelectorDialog() {
        // The dialog opens only with a non-empty list; its choice returns through
        // testCountrySelected.
        if (testCountries != null && testCountries.size() > 0) {
            FragmentManager m = getSupportFragmentManager();
            CountrySelectorDialog dialog = CountrySelectorDialog.newInstance();
            // The list is assigned straight to the dialog's field rather than passed as fragment
            // arguments.
            dialog.countries = testCountries;
            dialog.show(m, "country_selector_dialog");
        }
    }

    // update view states as per selected country
    private void updateViewState(Boolean preSelected) {
        if (selectedCountry == null) {
            // if no country has been selected, update the view to reflect that
            statusView.setText("Please select your country to proceed.");
            statusView.setVisibility(View.VISIBLE);
            countrySelectorButton.setText("Select Country/Territory");
            // The disabled background only changes the look; the click listener stays set, and
            // bookNowClicked ignores taps while no country is chosen.
            bookNowButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_shape_disabled));
            selectedCountryView.setText("Not Available");
        } else {
            // if there is a selected country, update the view to reflect this
            String status = preSelected ? "Your country was pre-selected based on your device settings." : "";
            statusView.setText(status);
            statusView.setVisibility(preSelected ? View.VISIBLE : View.GONE);
            countrySelectorButton.setText("Change Country/Territory");
            bookNowButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_shape_enabled));
            selectedCountryView.setText(selectedCountry.getName());
        }
    }

    void bookNowClicked() {
        if (selectedCountry != null) {
            // log the event
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedCountry.getUrl())));
            // Analytics records the chosen country's name each time the booking page is opened.
            logBookCountryEvent(selectedCountry.getName());
        }
    }

    // process output coming from country selector view
    void countrySelected(TestCountry country, Boolean preSelected) {
        // A null country clears the selection and resets the view to the prompt.
        if (country != null) {
            selectedCountry = country;
        } else {
            selectedCountry = null;
        }
        updateViewState(preSelected);
    }

    void countrySelectorClicked() {
        showCountrySelectorDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_now);

        initViews();
        // Runs on every creation of the activity, including recreation.
        logBookTestEvent();

        Intent i = getIntent();
        // The extra must hold a List of TestCountry. It is read after initViews because
        // detectUsersCountry updates views that initViews looks up.
        testCountries = (List<TestCountry>) i.getSerializableExtra("countries");
        detectUsersCountry();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            // A null item returns true without reaching the superclass.
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void testCountrySelected(TestCountry country) {
        countrySelected(country, false);
    }

    void update() {
        // The 4 here equals the number of entries in bookTestAdvantageList.
        viewDotsIndicator.updateData(4, 0);
    }
}
