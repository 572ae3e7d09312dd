/*
 * Screen where the user sets two test-day reminders: the speaking section (record id 1, keyed by
 * sectionCode 2) and the reading, listening and writing section (record id 2, keyed by sectionCode
 * 100), each with a date, a time, a city and a venue. Both sections share dateCalendar and
 * timeCalendar, and the isSpeakingSection/isOthersSection flags decide which section's views and
 * fields a picked date or time updates. City and venue come from Places Autocomplete screens
 * started with request codes 2 and 1, and sectionCode routes their results. Saving validates the
 * fields and the date, checks for a clash with the other section, and passes the model to
 * TestDayReminderSaver. It then adds a calendar event, stores the record through BadgeDataAccess
 * and schedules alarms from the earliest stored exam date.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.core.AnalyticsEvents;
import app.core.AnalyticsLogger;
import app.core.AppState;
import app.core.BadgeDataAccess;
import app.core.BadgeService;
import app.core.CalendarHelper;
import app.core.GpsLocator;
import app.core.NetworkUtil;
import app.core.NotificationHelper;
import app.core.OverlayDialogs;
import app.core.PlacesHelper;
import app.core.PreferenceStore;
import app.dialog.EarnedBadgeDialog;
import app.listener.SaveTestDayReminderListener;
import app.remote.ExamDateSetTask;
import app.remote.HomeScreenDataCall;
import app.remote.TestDayReminderSaver;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.databasemodel.TestDayRemainderModel;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetHomeScreenDataResponse;
import com.fenlelio.ieltsprep.responsemodel.SaveTestDayReminderDataResponse;
import com.fenlelio.ieltsprep.responsemodel.TestRemainderModels;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.listener.ApiResultListener;
import app.listener.BaseFragmentListener;

import app.model.CalendarEvent;

public class ExamDateSetActivity extends BaseActivity implements View.OnClickListener,
		BaseFragmentListener, View.OnTouchListener,
		ApiResultListener, SaveTestDayReminderListener {

	private Button buttonBookYourTest;

	/**
	 * Shared by both sections: refreshCalendarInstance loads the section's stored date into it
	 * before a picker opens, and the date and time listeners write the user's choice back into it.
	 */
	private Calendar dateCalendar;
	private Button buttonSave;
	/**
	 * Also shared by both sections; the time picker reads its start hour and minute from here, and
	 * the time listener writes hour and minute here as well as into dateCalendar.
	 */
	private Calendar timeCalendar;
	private TextView textViewDaySpeaking;
	private TextView textViewDayOthers;
	private TextView textViewMonthAndYearSpeaking;
	private TextView textViewMonthAndYearOthers;
	private LinearLayout linearLayoutCalenderTime;
	private LinearLayout linearLayoutCalenderDate;
	private LinearLayout linearLayoutCalenderTimeOthers;
	private LinearLayout linearLayoutCalenderDateOthers;
	private TextView textViewTimeSpeaking;
	private TextView textViewTimeOthers;
	private ImageView expandSpeaking;
	/**
	 * Millis last shown by setDate/setTime for each section; handleButtonSave merges a section's
	 * date and time pair with AppUtils.combineDateTime into the saved exam date.
	 */
	private long speakingDate;
	private long speakingTime;
	private long othersTime;
	private long othersDate;
	private LinearLayout speaking;
	private LinearLayout others;
	private LinearLayout othersLayout;
	private LinearLayout speakingLayout;
	private ImageView expandOthers;
	private TextView textViewLocationTextSpeaking;
	private TextView textViewLocationTextOthers;
	private LinearLayout locateOnMapLayout;
	private LinearLayout locateOnMapLayoutOthers;
	/**
	 * Coordinates of the last city picked in the city autocomplete; they are fed to the geocoder
	 * and stored per section in PreferenceStore.
	 */
	private LatLng latLng;
	/**
	 * Kept opposite by insideSpeakingSection/insideOthersSection; setDate reads isSpeakingSection
	 * and setTime, save and calendar code read isOthersSection, so both must be set through those
	 * two methods.
	 */
	private boolean isOthersSection, isSpeakingSection;
	/**
	 * Country code from the most recent geocoder lookup, overwritten by each lookup; it is copied
	 * into countryCodeSpeaking or countryCodeOthers, which limit the venue search.
	 */
	private String countryCode;
	/**
	 * Venue texts restored from saved instance state; setVisibility reads them only to decide
	 * whether the locate-on-map links show after a restore.
	 */
	private String speakingLocation;
	private String othersLocation;
	/**
	 * True only when restoreHandle found a saved Bundle.
	 */
	private boolean isFromBackground = false;
	private boolean isSaved;
	private String countryCodeSpeaking;
	private String countryCodeOthers;
	/**
	 * Read from the launch intent extra; when true, setVisibility shows the survey layout.
	 */
	private boolean navigateFromPopUp;
	private Location location;
	/**
	 * Device city as "locality,country" from createGeocodeObject; setLocationAndCountry uses it as
	 * the default city when a section has none stored. A city pick also overwrites it, because the
	 * pick runs the same geocoder lookup.
	 */
	private String city;
	/**
	 * Set true by handleOverLay and by the help icon; it is saved and restored across
	 * configuration changes, and dismissDialog reads it.
	 */
	private boolean isOverLayActive;
	private Dialog overlayDialog;
	/**
	 * Built fresh on each save by handleButtonSave and read right after by handleCalendarEvent for
	 * the event time.
	 */
	private TestDayRemainderModel speakingModel;
	private TestDayRemainderModel othersModel;
	/**
	 * Current data for each section: loaded in initializeView, replaced on save, and read by
	 * refreshCalendarInstance, setLocationAndCountry and the clash check. getRemainderModel always
	 * returns a model, so these are non-null after initializeView.
	 */
	private TestDayRemainderModel speakingData;
	private TestDayRemainderModel othersData;
	/**
	 * Input list for saveTheTestDayReminderDataToLocal; only lists of size one or two are written.
	 */
	private List<TestRemainderModels> testRemainderModelsData= new ArrayList<>();
	private Button retryButton;
	private EditText textViewCitySpeaking;
	private TextView textViewCityOthers;
	private TextView speakingCityErrorTv;
	private TextView othersCityErrorTv;
	private TextView speakingLocationErrorTv;
	private TextView othersLocationErrorTv;
	LinearLayout expandSpeakingTestDateLayout;
	private Button buttonSaveOthers;
	private LinearLayout expandOthersTestDateLayout;
	private LinearLayout mainLayout;
	/**
	 * 2 means speaking and 100 means the other section; expanding a section or opening a city or
	 * venue search sets it, and it is also the PreferenceStore key for that section's location and
	 * country code.
	 */
	private int sectionCode;
	private LinearLayout surveyPopUplayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_date_set_layout);

		// The city lookup runs before initializeView so that city and countryCode are ready when
		// setLocationAndCountry falls back to them. Reading the intent comes next so that
		// setVisibility sees navigateFromPopUp.
		fetchCity();
		getDataFrombundle();
		initializeView(savedInstanceState);
		// Must follow initializeView, because it uses the section layouts that initializeWidgets
		// looks up.
		handleOverLay();
		toolbar.setTitleTextColor(getResources().getColor(R.color.black));
	}


	/**
	 * create a geocode object so that we convert latitude
	 * and longitude into city and country name.
	 */
	private void createGeocodeObject(double latitude, double longitude) {
		// Any failure is caught and leaves city and countryCode as they were, including an empty
		// result list (get(0) throws) and a geocoder that cannot reach its service.
		try {
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());

			// Only the best match is requested; for example, a locality of "Pune" in India gives
			// city "Pune,India" and countryCode "IN".
			List<Address> addressesList = geocoder.getFromLocation(latitude, longitude, 1);
			city = addressesList.get(0).getLocality() + "," + addressesList.get(0)
							.getCountryName();
			countryCode = addressesList.get(0).getCountryCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fetch city name on the basis of current latitude and longitude.
	 */
	private void fetchCity() {
		// A null location or any locator failure ends up in the catch, so city stays null and
		// sections without a stored city show no default.
		try {
			GpsLocator gpsLocator = new GpsLocator(this);

			location = gpsLocator.getCurrentLocation();
			createGeocodeObject(location.getLatitude(), location.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize all the view for this activity.
	 */
	private void initializeView(Bundle savedInstanceState) {
		setToolbar(getString(R.string.exam_date_set_sceen_title));

		// The calendars are created before restoreHandle, which writes the saved millis into them,
		// and before getRemainderModel, which only touches them when they are non-null.
		setDateAndTimeCalendar();

		restoreHandle(savedInstanceState);

		// Widgets are looked up before setListeners and before the data and visibility steps
		// below, which all read these fields.
		initializeWidgets();

		setListeners();

		// Each call moves the shared calendars to that section's stored values when any exist, so
		// after both calls they hold the other section's values if it has stored ones.
		speakingData = getRemainderModel(1);
		othersData = getRemainderModel(2);
		setTestDayRemainderData();
		setVisibility();


		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				hideKeyboard(v);
				return false;
			}
		});

		// At this point isOverLayActive can only come from restoreHandle, so this reopens the help
		// overlay after a configuration change while it was active.
		if (isOverLayActive) {
			showOverLayOnHelpSection();
			isOverLayActive = true;
		}
	}

	/**
	 * handle the visibility of different elements.
	 */
	private void setVisibility() {
		// Runs after setTestDayRemainderData, so after a restore these choices override the
		// map-link visibility that setLocationAndCountry set from stored data.
		if (isFromBackground) {
			if (speakingLocation != null && ! speakingLocation.isEmpty()) {
				locateOnMapLayout.setVisibility(View.VISIBLE);
			} else {
				locateOnMapLayout.setVisibility(View.GONE);
			}

			if (othersLocation != null && ! othersLocation.isEmpty()) {
				locateOnMapLayoutOthers.setVisibility(View.VISIBLE);
			} else {
				locateOnMapLayoutOthers.setVisibility(View.GONE);
			}

		}

		if (navigateFromPopUp) {
			surveyPopUplayout.setVisibility(View.VISIBLE);
		} else {
			surveyPopUplayout.setVisibility(View.GONE);
		}
	}

	/**
	 * check whether this activity was launched from the survey popup.
	 */
	private void getDataFrombundle() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// A missing key gives false, so the survey layout stays hidden.
			navigateFromPopUp = bundle.getBoolean("IS_ACTIVITY_LAUNCH_FROM_SURVEY_POPUP");
		}
	}

	/**
	 * initialize all the widgets for this activity.
	 */
	private void initializeWidgets() {
		expandSpeakingTestDateLayout =
				findViewById(R.id.expandSpeakingTestDateLayout);
		expandOthersTestDateLayout =
				findViewById(R.id.expandOthersTestDateLayout);
		mainLayout   =
				findViewById(R.id.parent_layout);
		othersLayout = findViewById(R.id.othersSaveTestLayout);
		speakingLayout = findViewById(R.id.speakingSaveTestLayout);
		speaking = findViewById(R.id.speakingMainLayout);
		others = findViewById(R.id.othersMainLayout);
		textViewDaySpeaking = findViewById(R.id.textViewDaySpeaking);
		textViewDayOthers = findViewById(R.id.textViewDayOthers);
		textViewTimeSpeaking = findViewById(R.id.textviewTimeSpeaking);
		textViewTimeOthers = findViewById(R.id.textViewTimeOthers);
		textViewLocationTextSpeaking =
				findViewById(R.id.textViewLocationTextSpeaking);
		textViewLocationTextOthers = findViewById(R.id.textViewLocationTextOthers);
		textViewCitySpeaking = findViewById(R.id.textViewCitySpeaking);
		textViewCityOthers = findViewById(R.id.textViewCityOthers);
		buttonSave = findViewById(R.id.buttonSave);
		buttonSaveOthers = findViewById(R.id.buttonSaveOthers);
		buttonBookYourTest = findViewById(R.id.buttonBookYourTest);
		textViewMonthAndYearSpeaking = findViewById(R.id.textViewMonthAndYearSpeaking);
		textViewMonthAndYearOthers = findViewById(R.id.textViewMonthAndYearOthers);
		linearLayoutCalenderTime =
						findViewById(R.id.linearLayoutCalenderTimeSpeaking);
		linearLayoutCalenderDate =
						findViewById(R.id.linearLayoutCalenderDateSpeaking);
		linearLayoutCalenderTimeOthers =
						findViewById(R.id.linearLayoutCalenderTimeOthers);
		linearLayoutCalenderDateOthers =
						findViewById(R.id.linearLayoutCalenderDateOthers);
		expandSpeaking = findViewById(R.id.expandSpeakingTestDate);
		expandOthers = findViewById(R.id.expandOthersTestDate);
		locateOnMapLayout = findViewById(R.id.locateOnMapLayout);
		locateOnMapLayoutOthers = findViewById(R.id.locateOnMapLayoutOthers);
		surveyPopUplayout = findViewById(R.id.surveyPopUplayout);
		speakingCityErrorTv = findViewById(R.id.speakingCityErrorTv);
		speakingLocationErrorTv = findViewById(R.id.speakingLocationErrorTv);
		othersCityErrorTv = findViewById(R.id.othersCityErrorTv);
		othersLocationErrorTv = findViewById(R.id.othersLocationErrorTv);
	}

	/**
	 * get the saved reminder data of the section.
	 */
	private TestDayRemainderModel getRemainderModel(int section) {
		// The stored record for the section comes from BadgeDataAccess; when there is none, a new
		// model is returned instead, so the caller never gets null.
		TestDayRemainderModel model = BadgeDataAccess.getTestDayRemainder(section);
		long date = 0;
		long time = 0;

		if (model != null) {
			date = model.getExamDate();
			time = model.getExamTime();
		} else {
			model = new TestDayRemainderModel();
		}

		if (dateCalendar != null && timeCalendar != null) {
			// Both values are 0 whenever no record is stored, because date and time are read only
			// from a stored model. The model is then stamped with the current time and the
			// calendars keep their current values.
			if (date == 0 && time == 0) {
				model.setExamDate(AppUtils.nowMillis());
				model.setExamTime(AppUtils.nowMillis());
			} else {
				dateCalendar.setTimeInMillis(date);
				timeCalendar.setTimeInMillis(time);
			}
		}
		return model;
	}



	/**
	 * refresh the calendars from the section's data.
	 */
	private void refreshCalendarInstance(int section) {
		// Section 2 maps to othersData and any other value maps to speakingData; the in-memory
		// data is used, so values saved earlier in this session are picked up.
		TestDayRemainderModel model;

		if (section == 2) {
			model = othersData;
		} else {
			model = speakingData;
		}

		BadgeDataAccess.getTestDayRemainder(section);
		long date = 0;
		long time = 0;

		if (model != null) {
			date = model.getExamDate();
			time = model.getExamTime();
		} else {
			model = new TestDayRemainderModel();
		}

		// With stored values, the calendars move to them so the picker opens on that section's
		// date. With both values 0, the model instead takes dateCalendar's millis for both date
		// and time.
		if (dateCalendar != null && timeCalendar != null) {
			if (date == 0 && time == 0) {
				model.setExamDate(dateCalendar.getTimeInMillis());
				model.setExamTime(dateCalendar.getTimeInMillis());
			} else {
				dateCalendar.setTimeInMillis(date);
				timeCalendar.setTimeInMillis(time);
			}
		}
	}

	/**
	 * set listener to the different button elements and layout.
	 */
	private void setListeners() {
		linearLayoutCalenderTime.setOnClickListener(this);
		linearLayoutCalenderDate.setOnClickListener(this);
		linearLayoutCalenderTimeOthers.setOnClickListener(this);
		linearLayoutCalenderDateOthers.setOnClickListener(this);
		buttonSaveOthers.setOnClickListener(this);
		buttonSave.setOnClickListener(this);
		buttonBookYourTest.setOnClickListener(this);
		expandSpeaking.setOnClickListener(this);
		expandOthers.setOnClickListener(this);
		expandOthersTestDateLayout.setOnClickListener(this);
		expandSpeakingTestDateLayout.setOnClickListener(this);
		locateOnMapLayout.setOnClickListener(this);
		locateOnMapLayoutOthers.setOnClickListener(this);
		textViewLocationTextSpeaking.setOnClickListener(this);
		textViewLocationTextOthers.setOnClickListener(this);
		// On the venue fields the touch listener consumes ACTION_UP and returns true, so the
		// search opens from the touch path. The city fields return false and keep normal edit-text
		// handling.
		textViewLocationTextSpeaking.setOnTouchListener(this);
		textViewLocationTextOthers.setOnTouchListener(this);
		textViewCitySpeaking.setOnTouchListener(this);
		textViewCityOthers.setOnTouchListener(this);
		// A long press passes the section heading text to textToSpeech with two empty extra
		// arguments.
		expandSpeakingTestDateLayout.setOnLongClickListener(v -> {
			String speakingString = ((TextView) findViewById(R.id.speakingTv)).getText().toString();
			textToSpeech(speakingString, "", "");
			return true;
		});

		expandOthersTestDateLayout.setOnLongClickListener(v -> {
			String othersString = ((TextView) findViewById(R.id.othersTv)).getText().toString();
			textToSpeech(othersString, "", "");
			return true;
		});
	}

	/**
	 * check network and load master data before opening the booking screen.
	 */
	private void handleButtonBookYourTest() {
		// With a network, GetMasterData refreshes the badges in the background and opens the
		// booking screen only if that refresh throws nothing.
		if (NetworkUtil.isNetworkAvailable()) {
			new GetMasterData().execute();
		} else {
			DialogHelper.showErrorDialog(this, getString(R.string.no_internet_connection_heading),
							getString(R.string.no_internet_connection_msg));
		}
	}

	/**
	 * show datePicker Dialog.
	 */
	private void handleClickOnDate() {
		showDatePicker();
	}

	/**
	 * Shows the DatePicker dialog
	 */
	private void showDatePicker() {
		final DatePickerDialog datePicker = new DatePickerDialog(this, new ExamDatePickerDialogListener(),
						dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH),
						dateCalendar.get(Calendar.DAY_OF_MONTH));

		// Subtracting one second keeps today selectable while blocking earlier days.
		datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

		final Calendar maxDate = Calendar.getInstance();
		// The upper bound is one year from now minus one day; for example, opening the picker on
		// the 10th allows days up to the 9th of the same month next year.
		maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) + 1);

		long ONE_DAY = AppUtils.getMillisPerDay();
		datePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis() - ONE_DAY);

		datePicker.show();
	}

	/**
	 * show TimePicker Dialog.
	 */
	private void handleClickOnTime() {
		// The picker starts at the section time loaded by refreshCalendarInstance and runs in
		// 24-hour mode.
		int hour   = timeCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = timeCalendar.get(Calendar.MINUTE);
		TimePickerDialog tpd = new TimePickerDialog(this, new ExamTimePickerDialogListener(),
						hour, minute, true);
		tpd.show();
	}

	/**
	 * set the date on the basis of section.
	 */
	private void setDate(long timeInMillis) {
		// Both setDate and setTime format with the pattern "dd MMM yyyy HH:mm", so the first word
		// is the day and the fourth is the time; the date picker therefore also refreshes the time
		// text from dateCalendar.
		String datePickerDate = AppUtils.formatDate(timeInMillis, "dd MMM yyyy HH:mm");

		String date = AppUtils.getRangeText(datePickerDate);
		String day = AppUtils.getFirstWord(datePickerDate);
		String time = AppUtils.getFourthWord(datePickerDate);

		// The speaking or other section's views and date field are chosen by the flag set through
		// insideSpeakingSection/insideOthersSection.
		if (isSpeakingSection) {
			textViewDaySpeaking.setText(day);
			textViewMonthAndYearSpeaking.setText(date);
			textViewTimeSpeaking.setText(time);
			speakingDate = timeInMillis;
		} else {
			textViewDayOthers.setText(day);
			textViewMonthAndYearOthers.setText(date);
			textViewTimeOthers.setText(time);
			othersDate = timeInMillis;
		}
	}

	/**
	 * set time on the  basis of section.
	 */
	private void setTime(long timeInMillis) {
		String dateString = AppUtils.formatDate(timeInMillis, "dd MMM yyyy HH:mm");
		String timeString = AppUtils.getFourthWord(dateString);

		// Here the section is chosen through isOthersSection, the opposite flag of setDate, which
		// works only because the two flags are kept opposite.
		if (isOthersSection) {
			textViewTimeOthers.setText(timeString);
			othersTime = timeInMillis;
		} else {
			textViewTimeSpeaking.setText(timeString);
			speakingTime = timeInMillis;
		}
	}

	/**
	 * initialize the date and time calendars with the current time.
	 */
	private void setDateAndTimeCalendar() {
		dateCalendar = Calendar.getInstance();     // for your date picker
		timeCalendar = Calendar.getInstance();     // for your time picker
		dateCalendar.setTimeInMillis(AppUtils.nowMillis());
		timeCalendar.setTimeInMillis(AppUtils.nowMillis());
	}

	/**
	 * start the OnActivityResult call on the basis of section.
	 */
	public void handleLocationTextSpeaking(boolean isSpeakingSectionActive) {
		// A venue search is allowed only after the section's city text is non-empty; a city of
		// only spaces still counts as filled here.
		if (checkIfCityIsFilled(isSpeakingSectionActive)) {
			if (AppUtils.hasSession()) {
				navigateToAutoPlaceActivity(isSpeakingSectionActive);
			} else {
				// Without a session, an ExamDateSetTask with request code 103 runs instead of
				// opening the search.
				new ExamDateSetTask(this, 103,
								isSpeakingSectionActive).execute();
			}
		} else {
			Toast.makeText(this, AppState.getContext().getString(R.string.empty_city_text),
							Toast.LENGTH_LONG).show();
		}

	}

	private void setCityNameOnCurrentLatLongBasis(int index) {
	}

	/**
	 * close this screen.
	 */
	private void navigateToHomeScreen() {
		finish();
	}

	/**
	 * start the OnActivityResult call.
	 */
	private void navigateToAutoPlaceActivity(boolean isSpeakingSectionActive) {
		// Each section limits the venue search to its own country code, which was set when its
		// city was picked or loaded.
		String countryCode;

		if (isSpeakingSectionActive) {
			countryCode = countryCodeSpeaking;
		} else {
			countryCode = countryCodeOthers;
		}

		PlacesHelper.initPlaces();
		String location;

		if (isSpeakingSectionActive) {
			location = textViewLocationTextSpeaking.getText().toString();
		} else {
			location = textViewLocationTextOthers.getText().toString();
		}

		if (isSpeakingSectionActive) {
			sectionCode = 2;
		}else{
			sectionCode = 100;
		}

		PreferenceStore.getLocation(sectionCode);

		List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
				Place.Field.ADDRESS);

		Intent intent = null;

		// With no country code the search is unrestricted; otherwise results are limited to that
		// country.
		if (countryCode == null || countryCode.isEmpty()) {
			intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
							fields).build(this);
		} else {
			intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
					fields).setCountry(countryCode).build(ExamDateSetActivity.this);
		}

		// An empty query is replaced by a single space before it is sent as the initial query.
		if (location == null || location.isEmpty()) {
				location = " ";
			}


		intent.putExtra("initial_query", location);
		// Request code 1 sends the result to handleOnActivityResultInCaseOfLocation; any other
		// code goes to the city handler.
		startActivityForResult(intent, 1);
	}

	/**
	 * start the OnActivityResult call on the basis of section for city.
	 */
	public void handleSpeakingCity() {
		if (AppUtils.hasSession()) {
			textViewCitySpeaking.setCursorVisible(true);
			handleAutoPlaceApiForCitySearch(true);
		} else {
			new ExamDateSetTask(this, 101, isSpeakingSection).execute();
		}
	}

	/**
	 * start the city autocomplete on the basis of section.
	 */
	private void handleAutoPlaceApiForCitySearch(boolean isSpeakingActive) {
		PlacesHelper.initPlaces();

		String text = "";

		if (isSpeakingActive) {
			text = textViewCitySpeaking.getText().toString();
			sectionCode = 2;
		} else {
			text =  textViewCityOthers.getText().toString();
			sectionCode = 100;
		}

		// LAT_LNG is requested only here, because the city result handler reads the place's
		// coordinates to run the geocoder lookup.
		List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
				Place.Field.ADDRESS, Place.Field.LAT_LNG);
		Intent intent = new Autocomplete.IntentBuilder(
				AutocompleteActivityMode.OVERLAY, fields).setTypeFilter(TypeFilter.CITIES).build(
				this);

		// The section flag travels on the outgoing intent, but the result is routed by
		// sectionCode.
		intent.putExtra("initial_query", text);
		intent.putExtra("IS_SPEAKING_SECTION", isSpeakingActive);
		startActivityForResult(intent, 2);
	}

	/**
	 * start the OnActivityResult call on the basis of section for city.
	 */
	public void handleOthersCity() {
		if (AppUtils.hasSession()) {
			textViewCityOthers.setCursorVisible(true);
			handleAutoPlaceApiForCitySearch(false);
		} else {
			new ExamDateSetTask(this, 102,
							isSpeakingSection).execute();
		}
	}

	/**
	 * observes various return call from previous activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 handles venue results; every other request code, including 2, goes to the
		// city handler.
		if (requestCode == 1) {
			handleOnActivityResultInCaseOfLocation(requestCode, resultCode, data);
		} else {
			handleOnActivityResultInCaseOfCity(requestCode, resultCode, data);
		}
	}

	/**
	 * handle the city picked from the autocomplete screen.
	 */
	private void handleOnActivityResultInCaseOfCity(int requestCode, int resultCode, Intent data) {
		// The extra read on the next line is discarded; the section is taken from sectionCode.
		if (resultCode == RESULT_OK && data != null) {
			data.getBooleanExtra("IS_SPEAKING_SECTION", false);
			Place place = Autocomplete.getPlaceFromIntent(data);
			String address = place.getAddress();

			latLng = place.getLatLng();

			// The lookup overwrites countryCode and also the city field, so a later default-city
			// fallback uses the picked city.
			createGeocodeObject(latLng.latitude, latLng.longitude);

			if (sectionCode == 100) {
				countryCodeOthers = countryCode;
			} else {
				countryCodeSpeaking = countryCode;
			}

			// Coordinates are stored under the section key (2 or 100) in PreferenceStore.
			PreferenceStore.setLocation(latLng, sectionCode);

			// Routing follows the current sectionCode, which was set when a section was expanded
			// or a city or location search was opened.
			if (sectionCode == 2) {
				textViewCitySpeaking.setText(address);
			} else {
				textViewCityOthers.setText(address);
			}


		} else if (resultCode == 2) {
			// Result code 2 is Autocomplete's error result; its status is read but not used
			// further.
			Autocomplete.getStatusFromIntent(data);
		}
	}

	/**
	 * handle the location picked from the autocomplete screen.
	 */
	private void handleOnActivityResultInCaseOfLocation(int requestCode, int resultCode,
																											Intent data) {

		if (resultCode == RESULT_OK && data != null) {
			Place place = Autocomplete.getPlaceFromIntent(data);
			String name = place.getName();
			String address = place.getAddress();

			// The venue text is name and address joined by a comma, and handleLocateOnMap later
			// uses it as the map query.
			String location = name + "," + address;


			// A picked venue also expands the section and shows its locate-on-map link.
			if (sectionCode == 2) {
				textViewLocationTextSpeaking.setText(location);
				speakingLayout.setVisibility(View.VISIBLE);
				locateOnMapLayout.setVisibility(View.VISIBLE);
				textViewCitySpeaking.setCursorVisible(false);
			} else {
				textViewLocationTextOthers.setText(location);
				othersLayout.setVisibility(View.VISIBLE);
				locateOnMapLayoutOthers.setVisibility(View.VISIBLE);
				textViewCityOthers.setCursorVisible(false);
			}

		} else if (resultCode == 2) {
			Autocomplete.getStatusFromIntent(data);
		}
	}

	/**
	 * hide the keyboard on the onscreen touch.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager =
						(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * observes touch action fired on the different components.
	 */
	@Override
	public boolean onTouch(View currentView,  MotionEvent motionEvent) {
		// Only ACTION_UP acts, so a single tap opens at most one search.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			switch (currentView.getId()) {
				case R.id.textViewLocationTextSpeaking:
					handleLocationTextSpeaking(true);
					// Returning true consumes the touch, so the click listener on the same view
					// does not fire a second venue search.
					return true;

				case R.id.textViewLocationTextOthers:
				 handleLocationTextSpeaking(false);
					return true;

				// The city cases fall through to return false, so the edit text still handles the
				// touch as usual.
				case R.id.textViewCitySpeaking:
					handleSpeakingCity();
					break;

				case R.id.textViewCityOthers:
					handleOthersCity();
					break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.textViewLocationTextSpeaking:
				handleLocationTextSpeaking(true);
				break;

			case R.id.textViewLocationTextOthers:
				handleLocationTextSpeaking(false);
				break;

			// Order matters for every picker row: set the section flags, move the shared calendars
			// to that section's data, then open the picker, whose listener writes into those
			// calendars.
			case R.id.linearLayoutCalenderDateSpeaking:
				insideSpeakingSection();
				refreshCalendarInstance(1);
				handleClickOnDate();
				break;

			case R.id.linearLayoutCalenderTimeSpeaking:
				insideSpeakingSection();
				refreshCalendarInstance(1);
				handleClickOnTime();
				break;

			case R.id.linearLayoutCalenderTimeOthers:
				insideOthersSection();
				refreshCalendarInstance(2);
				handleClickOnTime();
				break;

			case R.id.linearLayoutCalenderDateOthers:
				insideOthersSection();
				refreshCalendarInstance(2);
				handleClickOnDate();
				break;

			case R.id.expandOthersTestDate:
				handleOthersLayout();
				break;

			case R.id.expandSpeakingTestDate:
				handleSpeakingLayout();
				break;

			case R.id.buttonSave:
				validateSpeakingSection();
				break;

			case R.id.buttonSaveOthers:
				validateOthersSection();
				break;

			case R.id.buttonBookYourTest:
				navigateToBookNowActivity();
				break;

			case R.id.expandOthersTestDateLayout:
				handleOthersLayout();
				break;

			case R.id.expandSpeakingTestDateLayout:
				handleSpeakingLayout();
				break;

			case R.id.locateOnMapLayout:
				handleLocateOnMap(true);
				break;

			case R.id.locateOnMapLayoutOthers:
				handleLocateOnMap(false);
				break;

			// The retry button is wired up in onRetry; this reruns ExamDateSetTask with request
			// code 102.
			case R.id.buttonServerErrorRetry:
				showErrorLayout(-1);
				new ExamDateSetTask(this, 102, isSpeakingSection).execute();
				break;

		}
	}

	/**
	 * handleSpeaking layout on click action.
	 */
	private void handleSpeakingLayout() {
		// A closed section shows its arrow rotated 180 and an open one shows it at 0. Closing
		// speaking makes sure the other section's main layout is visible.
		if (speakingLayout.getVisibility() == View.VISIBLE) {
			//Close the SPEAKING SECTION
			speakingLayout.setVisibility(View.GONE);
			setAnimation(R.anim.out_to_top, speakingLayout);
			expandSpeaking.setRotation(180);
			others.setVisibility(View.VISIBLE);

		} else {
			//Open the SPEAKING SECTION
			sectionCode = 2;
			// Opening also sets sectionCode to 2 (the line above), so later autocomplete results
			// fill the speaking fields.
			speakingLayout.setVisibility(View.VISIBLE);
			setAnimation(R.anim.in_from_top, speakingLayout);
			expandSpeaking.setRotation(0);
		}
	}

	/**
	 * handleOthers layout on click action.
	 */
	private void handleOthersLayout() {
		if (othersLayout.getVisibility() == View.VISIBLE) {
			//Close the Read Write and Listening SECTION
			othersLayout.setVisibility(View.GONE);
			setAnimation(R.anim.out_to_top, othersLayout);
			expandOthers.setRotation(180);
			speaking.setVisibility(View.VISIBLE);

		} else {
			//Open the Read Write and Listening SECTION
			sectionCode = 100;
			othersLayout.setVisibility(View.VISIBLE);
			setAnimation(R.anim.in_from_top, othersLayout);
			expandOthers.setRotation(0);
		}
	}

	/**
	 * animation hook for a section layout; currently does nothing.
	 */
	private void setAnimation(int animId, final LinearLayout linearLayout) {
	}

	/**
	 * open the chosen location in Google Maps.
	 */
	private void handleLocateOnMap(boolean section) {
		// With no network, an error dialog is shown and no map intent is built.
		if (NetworkUtil.isNetworkAvailable()) {
			String locationTitle;

			if (section) {
				locationTitle = textViewLocationTextSpeaking.getText().toString();
			} else {
				locationTitle = textViewLocationTextOthers.getText().toString();
			}

			if (locationTitle != null && ! locationTitle.isEmpty()) {
				try {
					// The venue text is URI-encoded into a geo query; for example "Hall, Main St"
					// becomes "geo:0,0?q=Hall%2C%20Main%20St".
					Uri mapIntentUri = Uri.parse(
									"geo:0,0?q=" + Uri.encode(locationTitle));
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapIntentUri);
					// The intent is bound to the Google Maps package, so without that app
					// startActivity throws ActivityNotFoundException and a toast is shown instead.
					mapIntent.setPackage("com.google.android.apps.maps");
					startActivity(mapIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Please enable your Google Map Application.",
									Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Please choose location from.",
								Toast.LENGTH_LONG).show();
			}
		} else {
			DialogHelper.showErrorDialog(this, getString(R.string.no_internet_connection_heading),
							getString(R.string.no_internet_connection_msg));
		}

	}

	/**
	 * notify on-saved successfully action on save component.
	 */
	@Override
	public void onSuccessSaveData(final SaveTestDayReminderDataResponse
					saveTestDayReminderDataResponse) {

		Toast.makeText(this, "Your IELTS test dates have been added to your phone’s calendar.",
				Toast.LENGTH_SHORT).show();

		// The section collapses only when isSaved is true; the home screen refresh below runs in
		// every case, with this activity as listener.
		if (isOthersSection) {
			if (isSaved) {
				handleOthersLayout();
			}
		} else {
			if (isSaved) {
				handleSpeakingLayout();
			}
		}

		// Its results arrive in onSuccessGetHomeScreenData or onFailGetHomeScreenData.
		new HomeScreenDataCall(this, this).fetchHomeScreenData();
	}

	/**
	 * show a full screen dialog for the section.
	 */
	@Override
	public void showSCreen(int sectionId, String dialogTag) {
		Dialog dialog = new EarnedBadgeDialog(ExamDateSetActivity.this, this, sectionId, dialogTag);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();

		// When the dialog has no window, it is not shown at all.
		if (window != null) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setWindowAnimations(R.style.DialogAnimation);
			dialog.show();
		}
	}

	@Override
	public void onFailSaveData(IELTSException exception) {
	}

	/**
	 * send the test day reminder to the server.
	 */
	private void callForPostSaveTestDayReminderApi(TestDayRemainderModel
			testDayRemainderModel, boolean isSpeaking) {
		// This activity is passed as both arguments, so the result comes back through
		// onSuccessSaveData or onFailSaveData.
		TestDayReminderSaver reminderSaver = new TestDayReminderSaver(this, this,
				testDayRemainderModel, isSpeaking);

		reminderSaver.saveTestDay();
	}

	/**
	 * check whether the city is filled or not.
	 */
	private boolean checkIfCityIsFilled(boolean isSpeakingActive) {
		String locationText;

		if (isSpeakingActive) {
			locationText = textViewCitySpeaking.getText().toString();
		} else {
			locationText = textViewCityOthers.getText().toString();
		}

		// Only an empty string fails; text made of spaces counts as filled.
		if (locationText.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * set the location and country code on the basis of section.
	 */
	private void setLocationAndCountry() {
		// Like setDate and setTime, the section is chosen from the flags, so callers set them
		// first.
		if (isOthersSection) {
			// A stored city wins and brings its country code from PreferenceStore under key 100.
			// Otherwise the geocoded device city is used, but only when one was found.
			if (othersData.getCity() != null) {
				textViewCityOthers.setText(othersData.getCity());
				countryCodeOthers = PreferenceStore.getCountryCode(100);
			} else {
				if (city != null && ! city.isEmpty()) {
					textViewCityOthers.setText(city);
					countryCodeOthers = countryCode;
				}
			}

			// A stored venue is always shown, and its map link is visible only when the venue is
			// non-empty.
			if (othersData.getLocation() != null) {
				if(othersData.getLocation().isEmpty()){
					locateOnMapLayoutOthers.setVisibility(View.GONE);
				}else{
					locateOnMapLayoutOthers.setVisibility(View.VISIBLE);
				}
				textViewLocationTextOthers.setText(othersData.getLocation());
			}

		} else {
			if (speakingData.getCity() != null) {
				textViewCitySpeaking.setText(speakingData.getCity());
				countryCodeSpeaking = PreferenceStore.getCountryCode(2);
			} else {
				if (city != null && ! city.isEmpty()) {
					textViewCitySpeaking.setText(city);
					countryCodeSpeaking = countryCode;
				}
			}

			if (speakingData.getLocation() != null) {
				if(speakingData.getLocation().isEmpty()){
					locateOnMapLayout.setVisibility(View.GONE);
				}else{
					locateOnMapLayout.setVisibility(View.VISIBLE);
				}
				textViewLocationTextSpeaking.setText(speakingData.getLocation());
			}
		}
	}

	/**
	 * show already saved data for test day reminder to the calendar view.
	 */
	private void setTestDayRemainderData() {
		// Each block sets the flags before calling setDate, setTime and setLocationAndCountry,
		// which all read them. When both sections have data, the others flags stay active
		// afterwards.
		if (speakingData != null) {
			insideSpeakingSection();
			setDate(speakingData.getExamDate());
			setTime(speakingData.getExamTime());
			setLocationAndCountry();
		}

		if (othersData != null) {
			insideOthersSection();
			setDate(othersData.getExamDate());
			setTime(othersData.getExamTime());
			setLocationAndCountry();
		}
	}


	/**
	 * validate all the filed if found error or not.
	 */
	private void validateOthersSection() {
		String cityText = null;
		String locationText = null;

		if (textViewCityOthers.getText() != null) {
			cityText = textViewCityOthers.getText().toString();
		}

		if (textViewLocationTextOthers.getText() != null) {
			locationText = textViewLocationTextOthers.getText().toString();
		}

		boolean isCityFilled = false;
		boolean isLocationFilled = false;


		// Both error labels are updated on every press, so the user sees every missing field at
		// once.
		if (! AppUtils.isBlank(cityText)) {
			othersCityErrorTv.setVisibility(View.GONE);
			isCityFilled = true;
		} else {
			othersCityErrorTv.setVisibility(View.VISIBLE);
		}

		if (! AppUtils.isBlank(locationText)) {
			othersLocationErrorTv.setVisibility(View.GONE);
			isLocationFilled = true;
		} else {
			othersLocationErrorTv.setVisibility(View.VISIBLE);
		}

		// The date check runs even when a field is missing, but its toast shows only once city and
		// venue are both filled.
		boolean isCurrent = checkForCurrentDate(false);

		// Saving needs a filled city, a filled venue and a date strictly after today.
		if (isCityFilled && isLocationFilled) {

			if(isCurrent){
				insideOthersSection();
				handleButtonSave();
			}else{
				Toast.makeText(ExamDateSetActivity.this,"Date must be greater than current date",Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * validate all the filed if found error or not.
	 */
	private void validateSpeakingSection() {
		String cityText = null;
		String locationText = null;

		if (textViewCitySpeaking.getText() != null) {
			cityText = textViewCitySpeaking.getText().toString();
		}

		if (textViewLocationTextSpeaking.getText() != null) {
			locationText = textViewLocationTextSpeaking.getText().toString();
		}

		boolean isCityFilled = false;
		boolean isLocationFilled = false;

		if (! AppUtils.isBlank(cityText)) {
			speakingCityErrorTv.setVisibility(View.GONE);
			isCityFilled = true;
		} else {
			speakingCityErrorTv.setVisibility(View.VISIBLE);
		}

		if (! AppUtils.isBlank(locationText)) {
			speakingLocationErrorTv.setVisibility(View.GONE);
			isLocationFilled = true;
		} else {
			speakingLocationErrorTv.setVisibility(View.VISIBLE);
		}

		boolean isCurrent = checkForCurrentDate(true);

		if (isCityFilled && isLocationFilled) {

			if(isCurrent){
				insideSpeakingSection();
				handleButtonSave();
			}else{
				Toast.makeText(ExamDateSetActivity.this,"Date must be greater than current date",Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * check whether the chosen date of the section is after today.
	 */
	public boolean checkForCurrentDate(boolean isSpeakingActive) {
		// The date text is rebuilt from the day view and the month-and-year view, and whitespace
		// is stripped before parsing. The format uses the default locale, so month names must
		// match it.
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		String dateText;

		if (isSpeakingActive) {
			dateText = (textViewDaySpeaking.getText().toString() + "-"
					+ textViewMonthAndYearSpeaking.getText().toString()).replaceAll("\\s", "");
		} else {
			dateText = (textViewDayOthers.getText().toString() + "-"
					+ textViewMonthAndYearOthers.getText().toString()).replaceAll("\\s", "");
		}

		try {
			Date chosenDate = new Date(dateFormat.parse(dateText).getTime());
			Date currentDate = new Date(System.currentTimeMillis());
			// Formatting and then reparsing both dates through the same pattern drops the time of
			// day, so the comparison works on whole days and a date equal to today gives 0 and
			// fails.
			int compare = dateFormat.parse(dateFormat.format(chosenDate))
					.compareTo(dateFormat.parse(dateFormat.format(currentDate)));
			return compare > 0;
		} catch (Exception e) {
			// Any parse failure returns false, which blocks saving with the "greater than current
			// date" toast.
			Log.d("Exception", e.toString());
			return false;
		}
	}

	/**
	 * If section is other than speaking then enable do operation for others.
	 */
	private void insideOthersSection() {
		isSpeakingSection = false;
		isOthersSection = true;
	}

	/**
	 * If section is speaking then enable do operation for speaking.
	 */
	private void insideSpeakingSection() {
		isSpeakingSection = true;
		isOthersSection = false;
	}

	/**
	 * save the reminder of the current section.
	 */
	private void handleButtonSave() {

		// The flag is set before the calendar check, so it is stored even when nothing else runs.
		PreferenceStore.setComingFromTestDayReminder(true);

		if (dateCalendar != null && timeCalendar != null) {

			TestDayRemainderModel model = null;

			if (PreferenceStore.isBookIeltsTestPageBrowsed()) {
				AnalyticsLogger.logEvent(this, "Save_IELTS_TEST");
			}

			// The section comes from isOthersSection, which the validator set just before this
			// call.
			if (isOthersSection) {
				othersModel = new TestDayRemainderModel();
				othersModel.setTestDayId(2);
				// The exam date merges the picked day with the picked time; the exam time field
				// keeps the raw time millis.
				othersModel.setExamDate(AppUtils.combineDateTime(othersDate, othersTime));
				othersModel.setExamTime(othersTime);
				othersModel.setCity(textViewCityOthers.getText().toString());
				othersModel.setLocation(textViewLocationTextOthers.getText().toString());

				model = othersModel;
				othersData = othersModel;

				// An others model passes true, so it is checked against speakingData, and a
				// speaking model passes false, so it is checked against othersData. On a clash
				// only the API call is skipped; the country code, analytics, calendar event, local
				// save and alarms below still run.
				if (checkIfDateConside(model, isOthersSection)) {
					DialogHelper.showMessage("Speaking test reminder is already scheduled");
				} else {
					callForPostSaveTestDayReminderApi(model, ! isOthersSection);
				}

				// The country code is stored under the section key, 100 here and 2 for speaking,
				// matching the keys setLocationAndCountry reads.
				PreferenceStore.setCountryCode(100, countryCodeOthers);

				AnalyticsEvents.trackReadingListeningWritingDateSaved(this,
								new SimpleDateFormat("dd/MM/yyyy HH:mm").format(
												new Date(othersModel.getExamDate())));
			} else {
				speakingModel = new TestDayRemainderModel();
				speakingModel.setTestDayId(1);
				speakingModel.setExamDate(AppUtils.combineDateTime(speakingDate, speakingTime));
				speakingModel.setExamTime(speakingTime);
				speakingModel.setCity(textViewCitySpeaking.getText().toString());
				speakingModel.setLocation(textViewLocationTextSpeaking.getText().toString());

				model = speakingModel;
				speakingData = speakingModel;

				if (checkIfDateConside(model, isOthersSection)) {
					DialogHelper.showMessage("Reading, Listening and Writing test is already" +
									" scheduled.");
				} else {
					callForPostSaveTestDayReminderApi(model, ! isOthersSection);
				}

				PreferenceStore.setCountryCode(2, countryCodeSpeaking);

				AnalyticsEvents.trackSpeakingDateSaved(this, new SimpleDateFormat(
								"dd/MM/yyyy HH:mm").format(new Date(speakingModel.getExamDate())));
			}

			// This reads othersModel or speakingModel built just above, so it must stay after the
			// model is built.
			handleCalendarEvent();

			BadgeDataAccess.saveTestDayRemainder(model);

			setExamTestDayRemainder();

		}
	}

	/**
	 * add a calendar event for the saved test date.
	 */
	private void handleCalendarEvent() {
		String title;
		String description;
		int calendarEventId;
		long timeInMillis;

		if (isOthersSection) {
			title = getString(R.string.others_section_title);
			description = "Hi " + PreferenceStore.getUserName()+ ",\n\n"+getString(R.string.des);
			calendarEventId = 8;
			timeInMillis = othersModel.getExamDate();
		} else {
			title = getString(R.string.speaking_section_title);
			description = "Hi " + PreferenceStore.getUserName()+ ",\n\n"+getString(R.string.des);
			calendarEventId = 2;
			timeInMillis = speakingModel.getExamDate();
		}

		CalendarEvent event = new CalendarEvent(timeInMillis, title, description,
						2, calendarEventId);

		CalendarHelper.addEvent(event);
	}

	/**
	 * check whether the date clashes with the saved test time of the other section.
	 */
	private boolean checkIfDateConside(TestDayRemainderModel testDayRemainderModel, boolean
					isSpeakingActive) {
		// The combined date-and-time of the candidate is compared with the stored one of the
		// other section.
		Calendar calendar = Calendar.getInstance();
		// The candidate's combined exam date is compared in full, not just its day.
		calendar.setTimeInMillis(testDayRemainderModel.getExamDate());

		boolean result = false;


		// This branch checks an others candidate against the speaking time S: it clashes when it
		// falls in [S minus 165 minutes, S plus 20 minutes). For example, with speaking at 14:00,
		// 11:15 through 14:19 clash and 14:20 does not.
		if (isSpeakingActive) {
			Calendar speakingStartTime = Calendar.getInstance();
			speakingStartTime.setTimeInMillis(speakingData.getExamDate());

			Calendar speakingEndTime = Calendar.getInstance();
			speakingEndTime.setTimeInMillis(speakingData.getExamDate());
			speakingEndTime.add(Calendar.MINUTE, 20);

			Calendar calendarBeforeSpeaking = Calendar.getInstance();
			calendarBeforeSpeaking.setTimeInMillis(speakingData.getExamDate() - (1000 *
							60 * 165));

			// The four conditions together cover start-165 inclusive through start inclusive, then
			// strictly between start and start+20.
			if ((calendar.getTime().after(speakingStartTime.getTime()) && calendar.getTime().before
							(speakingEndTime.getTime())) ||
							(calendar.getTime().equals(speakingStartTime.getTime()))
							|| (calendar.getTime().equals(calendarBeforeSpeaking.getTime()))
							|| (calendar.getTime().after(calendarBeforeSpeaking.getTime()) &&
							(calendar.getTime().before(speakingStartTime.getTime())))
							) {
				result = true;
				return result;
			}

		} else {
			// This branch checks a speaking candidate against the others time O: it clashes when
			// it falls in [O minus 20 minutes, O plus 165 minutes). For example, with others at
			// 09:00, 08:40 through 11:44 clash and 11:45 does not.
			Calendar othersCalendar = Calendar.getInstance();
			othersCalendar.setTimeInMillis(othersData.getExamDate());

			Calendar othersCalendarTime = Calendar.getInstance();
			othersCalendarTime.setTimeInMillis(othersData.getExamDate());
			othersCalendarTime.add(Calendar.MINUTE, 165);

			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(othersData.getExamDate() - (1000 *
							60 * 20));

			// These are the same four-part window tests as the speaking branch, with the 20-minute
			// and 165-minute offsets swapped.
			if ((calendar.getTime().after(othersCalendar.getTime()) && calendar.getTime().before
							(othersCalendarTime.getTime())) ||
							(calendar.getTime().equals(othersCalendar.getTime()))
							|| (calendar.getTime().equals(calendar1.getTime()))
							|| (calendar.getTime().after(calendar1.getTime()) &&
							(calendar.getTime().before(othersCalendar.getTime())))
							) {
				result = true;
				return result;

			}
		}

		return result;
	}

	/**
	 * show the help overlay dialog.
	 */
	private void showOverLayOnHelpSection() {
		overlayDialog = OverlayDialogs.createOverlayDialog(
						"OVERLAY_STATUS_TEST_DAY_REMAINDER", this, this, navigateFromPopUp);
		OverlayDialogs.showFullScreenDialog(overlayDialog);

	}

	/**
	 * show the help overlay if it was not shown before.
	 */
	private void handleOverLay() {
		// Both sections start expanded, and isOverLayActive is set true whether or not the overlay
		// shows.
		othersLayout.setVisibility(View.VISIBLE);
		speakingLayout.setVisibility(View.VISIBLE);
		isOverLayActive = true;
		// The overlay appears only once: the first time, the speaking header is hidden behind it
		// and the overlay is marked as shown.
		if (! OverlayDialogs.isOverlayShown("OVERLAY_STATUS_TEST_DAY_REMAINDER")) {
			expandSpeakingTestDateLayout.setVisibility(View.INVISIBLE);
			overlayDialog = OverlayDialogs.createOverlayDialog(
							"OVERLAY_STATUS_TEST_DAY_REMAINDER", this, this, navigateFromPopUp);
			OverlayDialogs.showFullScreenDialog(overlayDialog);
			OverlayDialogs.markOverlayShown("OVERLAY_STATUS_TEST_DAY_REMAINDER");
		}
	}

	/**
	 * dismiss the dialog on move but also set the speaking layout enable.
	 */
	@Override
	public void dismissDialog() {
		// Nothing happens unless an overlay was created; otherwise the speaking header is made
		// visible again before dismissing.
		if (overlayDialog != null) {
			expandSpeakingTestDateLayout.setVisibility(View.VISIBLE);
			// When the overlay is active, the speaking section is forced open; otherwise it is
			// toggled.
			if (! isOverLayActive) {
				handleSpeakingLayout();
			} else {
				speakingLayout.setVisibility(View.VISIBLE);
			}

			overlayDialog.dismiss();
		}

	}

	/**
	 * save instance of app on config change.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The calendars and venue texts saved here are read back by restoreHandle under the same
		// keys.
		outState.putBoolean("isOverLayActive", isOverLayActive);
		outState.putLong("KEY_PREF_EXAM_DATE", dateCalendar.getTimeInMillis());
		outState.putLong("KEY_PREF_EXAM_TIME", timeCalendar.getTimeInMillis());
		outState.putString("KEY_SPEAKING_LOCATION", textViewLocationTextSpeaking.getText().toString());
		outState.putString("KEY_OTHERS_LOCATION", textViewLocationTextOthers.getText().toString());
	}

	/**
	 * restore the instance of app on config change.
	 */
	private void restoreHandle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Missing keys read as 0 and null, which would move the calendars to 0 millis and hide
			// the map links in setVisibility.
			isFromBackground = true;
			dateCalendar.setTimeInMillis(savedInstanceState.getLong("KEY_PREF_EXAM_DATE"));
			timeCalendar.setTimeInMillis(savedInstanceState.getLong("KEY_PREF_EXAM_TIME"));
			boolean isOverLayActive = savedInstanceState.getBoolean("isOverLayActive");
			this.isOverLayActive = isOverLayActive;
			speakingLocation = savedInstanceState.getString("KEY_SPEAKING_LOCATION");
			othersLocation = savedInstanceState.getString("KEY_OTHERS_LOCATION");
		}
	}

	/**
	 * manage back arrow action of app on click.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				navigateToHomeScreen();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * show the help icon on the toolbar and open the overlay on its click.
	 */
	@Override
	public void setToolbar(String title) {
		// The help icon listener is attached before the base class sets the title, and each tap
		// reopens the overlay and marks it active.
		findViewById(R.id.toolbarOverLayHelpLayout).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.help_icon)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isOverLayActive = true;
				showOverLayOnHelpSection();
			}
		});
		super.setToolbar(title);
	}

	@Override
	public void onSuccessGetHomeScreenData(GetHomeScreenDataResponse
					getHomeScreenDataResponse) {
	}

	@Override
	public void onFailGetHomeScreenData(IELTSException exception) {
		// Codes 1008 and 1010 show the unexpected-error text, 1009 and 1011 the no-internet text,
		// and 4040 the server-break text. Code 4260 shows nothing, and any other code shows the
		// exception message.
		switch (exception.getExceptionCode()) {
			case "1008":
			case "1010":
				DialogHelper.showMessage(getString(R.string.we_encountered_an_unexpected_error_while));
				break;

			case "1009":
			case "1011":
				DialogHelper.showMessage(getString(R.string.no_internet_found_check_your_connection_and));
				break;

			case "4040":
				DialogHelper.showMessage(getString(R.string.our_server_is_on_a_break_please_try_after_some));
				break;

			case "4260":
				break;

			default:
				DialogHelper.showMessage(exception.getMessage());
				break;
		}
	}
	private void setExamTestDayRemainder() {
		TestDayRemainderModel speakingExamDate = BadgeDataAccess.getTestDayRemainder(1);
		TestDayRemainderModel othersExamDate = BadgeDataAccess.getTestDayRemainder(2);

		// The earlier of the two stored exam dates becomes the app-wide exam date and time; on
		// equal dates the other section's values win.
		if (speakingExamDate != null && othersExamDate != null) {
			if (speakingExamDate.getExamDate() < othersExamDate.getExamDate()) {
				PreferenceStore.setExamDate(speakingExamDate.getExamDate());
				PreferenceStore.setExamTime(speakingExamDate.getExamTime());
			} else {
				PreferenceStore.setExamDate(othersExamDate.getExamDate());
				PreferenceStore.setExamTime(othersExamDate.getExamTime());
			}
		} else if (speakingExamDate != null) {
			PreferenceStore.setExamDate(speakingExamDate.getExamDate());
			PreferenceStore.setExamTime(speakingExamDate.getExamTime());
		} else if (othersExamDate != null) {
			PreferenceStore.setExamDate(othersExamDate.getExamDate());
			PreferenceStore.setExamTime(othersExamDate.getExamTime());
		}

		// Alarms use whatever exam date PreferenceStore holds, which is the earlier value from
		// before when neither record is stored.
		NotificationHelper.scheduleAlarms(PreferenceStore.getExamDate());
	}

	private class ExamDatePickerDialogListener implements  DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Only year, month and day change, so dateCalendar keeps its time of day and setDate
			// also refreshes the time text from it.
			dateCalendar.set(year, monthOfYear, dayOfMonth);
			setDate(dateCalendar.getTimeInMillis());
		}
	}

	private class ExamTimePickerDialogListener implements TimePickerDialog.OnTimeSetListener {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// The hour and minute go into both calendars, so a later date pick keeps the chosen
			// time; seconds and milliseconds are left as they were.
			timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			timeCalendar.set(Calendar.MINUTE, minute);

			dateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateCalendar.set(Calendar.MINUTE, minute);

			setTime(timeCalendar.getTimeInMillis());
		}
	}

	@Override
	protected void onRetry(View popup) {
		super.onRetry(popup);
		// Clicks on the error popup's retry button go to onClick, which reruns the task.
		retryButton = popup.findViewById(R.id.buttonServerErrorRetry);
		retryButton.setOnClickListener(this);
	}

	/**
	 * store the reminders of testRemainderModelsData locally.
	 */
	private void saveTheTestDayReminderDataToLocal() {
		// Server reminders are split by the specking flag into record 1 (speaking) and record 2
		// (others), and getTestDate fills both the exam date and the exam time.
		if(testRemainderModelsData!=null) {
			// With two entries, each one is saved as it is processed. If both carry the same flag,
			// one model is saved twice and ends with the second entry's values.
			if(testRemainderModelsData.size()==2){

				TestDayRemainderModel speakingreminderModel = new TestDayRemainderModel();
				TestDayRemainderModel othersreminderModel = new TestDayRemainderModel();
				othersreminderModel.setTestDayId(2);
				speakingreminderModel.setTestDayId(1);

				for(int i=0;i<testRemainderModelsData.size();i++){
					if(testRemainderModelsData.get(i).specking){

							speakingreminderModel.setCity(testRemainderModelsData.get(i).getCity());
							speakingreminderModel.setExamDate(testRemainderModelsData.get(i).getTestDate());
							speakingreminderModel.setExamTime(testRemainderModelsData.get(i).getTestDate());
							speakingreminderModel.setLocation(testRemainderModelsData.get(i).getTestLocation());

							BadgeDataAccess.saveTestDayRemainder(speakingreminderModel);


					}else{
							othersreminderModel.setCity(testRemainderModelsData.get(i).getCity());
							othersreminderModel.setExamDate(testRemainderModelsData.get(i).getTestDate());
							othersreminderModel.setExamTime(testRemainderModelsData.get(i).getTestDate());
							othersreminderModel.setLocation(testRemainderModelsData.get(i).getTestLocation());

							BadgeDataAccess.saveTestDayRemainder(othersreminderModel);
					}

				}
			}else if(testRemainderModelsData.size()==1) {

					// Lists that are empty or longer than two entries write nothing.
					if (testRemainderModelsData.get(0).specking) {
						TestDayRemainderModel reminderModel = new TestDayRemainderModel();
						reminderModel.setTestDayId(1);
						reminderModel.setCity(testRemainderModelsData.get(0).getCity());
						reminderModel.setExamDate(testRemainderModelsData.get(0).getTestDate());
						reminderModel.setExamTime(testRemainderModelsData.get(0).getTestDate());
						reminderModel.setLocation(testRemainderModelsData.get(0).getTestLocation());

						BadgeDataAccess.saveTestDayRemainder(reminderModel);

					} else {
						TestDayRemainderModel model = new TestDayRemainderModel();
						model.setTestDayId(2);
						model.setCity(testRemainderModelsData.get(0).getCity());
						model.setExamDate(testRemainderModelsData.get(0).getTestDate());
						model.setExamTime(testRemainderModelsData.get(0).getTestDate());
						model.setLocation(testRemainderModelsData.get(0).getTestLocation());

						BadgeDataAccess.saveTestDayRemainder(model);
					}

			}
		}
	}

	@Override
	public void onFail() {

	}

	public void showSpeakingTestLayout() {
		expandSpeakingTestDateLayout.setVisibility(View.VISIBLE);
	}

	public static void checkForMasterData(){

	}

	private class GetMasterData extends AsyncTask<Void, Void, Void> {
		Dialog dialog;
		private Exception exception;

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception is kept for onPostExecute, which runs on the main thread and decides
			// between the booking screen and an error dialog.
			try {
				BadgeService.refreshBadges();
			} catch (Exception e) {
				exception = e;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			// An IllegalArgumentException from dismiss, which Android throws when the dialog's
			// window is no longer attached, is ignored so the result is still handled.
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
			}

			if (exception == null) {
				navigateToBookNowActivity();
			} else {
				DialogHelper.showErrorDialog(ExamDateSetActivity.this,
								getString(R.string.no_internet_connection_heading)
								, getString(R.string.no_internet_connection_msg));
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created on the main thread before the background work starts
			// and is dismissed in onPostExecute.
			dialog = DialogHelper.showProgressDialog(ExamDateSetActivity.this);
		}
	}
}
