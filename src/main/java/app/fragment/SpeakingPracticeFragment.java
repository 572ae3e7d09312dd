package app.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlelio.ieltsprep.R;

import app.adapter.SpeakingPracticePagerAdapter;
import app.core.ErrorReporter;
import app.model.PartData;
import app.model.QuestionPart2;
import app.util.AppUtils;
import app.util.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fragment class responsible for all processing of audio part on Practice test
 * screen in Speaking test.
 */
public class SpeakingPracticeFragment extends Fragment
		implements
			View.OnClickListener,
			MediaPlayer.OnCompletionListener,
			SeekBar.OnSeekBarChangeListener,
			MediaPlayer.OnPreparedListener,
			ViewPager.OnPageChangeListener,
			View.OnTouchListener
{
	/**
	 * Implemented by the host activity, which receives the updated PartData after each state
	 * change.
	 */
	public interface PartDataListener
	{
		void setPartData(PartData partData);
	}

	/** Adapter class for view pager */
	private  SpeakingPracticePagerAdapter pagerAdapter;

	/** Array list containing names of recordings */
	ArrayList<String> recordingNames = new ArrayList<String>();

	/** instance of Media Recorder class needed for recording */
	private MediaRecorder recorder = null;

	/** instance of MediaPlayer class needed for playing */
	private MediaPlayer player = null;

	/** To handle all playing and recording runnables */
	private Handler handler = new Handler();

	/** ImageButton for recording */
	private ImageButton recordButton;

	/** ImageButton for playing */
	private ImageButton playButton;

	/** Seekbar for playing audio */
	private SeekBar audioSeekBar;

	private SeekBar playingSeekBar;

	/** To provide dots layout */
	private LinearLayout dotsLayout;

	/** TextViews to show duration for recording and playing */
	private TextView durationText, playDurationText;

	/** View pager class */
	private ViewPager viewPager;

	/** Layout containing record button and duration text view */
	private LinearLayout buttonsLayout, playButtonLayout;

	/** State variable to keep track of current state */
	private int state;

	/** Variable representing idle state */
	private final int stateIdle = 1;

	/** Variable representing recording state */
	private final int stateRecording = 2;

	/** Variable representing recording stopped state */
	private final int stateStopped = 3;

	/** Variable representing playing state */
	private final int statePlaying = 4;

	/** Constant to store maximum recording time value for 5 min test */
	private static int maxRecordingTime = 5 * 60 * 1000;

	/** ImageView array to store dots */
	private ImageView[] dotIndicators;

	/** Constant for location of audio file needed for Recording and Playing */
	private static String audioFilePath;

	/** Variables needed for seekbar handling */
	private static int totalDuration, elapsedTime;

	/**
	 * Variable to store max limit text which can not be stores statically as
	 * for Part 2 it will be different
	 */
	private String maxDurationLabel;

	/** Number of dots needed for page indicators */
	private int dotCount;

	/** Instance of PartData parcelable class to store all part data */
	private PartData partData;

	/** Part index, 1 for part1, 2 for part2 and 3 for part3 */
	private int partIndex;

	/** Section data needed for recording */
	private QuestionPart2 sectionData;

	/** Listener context */
	private PartDataListener listener;

	/** Boolean flag for idle or not */
	private boolean isIdle = true;

	/** Set when onPause cut a recording short; onResume then shows the completion message once */
	private boolean isRecordingInterrupted;
	
	private Context context;

	/**
	 * Runnable to increase seekbar position
	 */
	private Runnable playProgressTask = new Runnable()
	{
		@Override
		public void run()
		{
			updatePlayProgress();
		}
	};

	/** Runnable needed for recording */
	private Runnable recordTimerTask = new Runnable()
	{
		@Override
		public void run()
		{
			onRecordTick();
		}

	};

	/**
	 * Start recording from empty using MediaRecorder class
	 */
	private void startRecording()
	{
			// block the record button until the delay timer finishes
			recordButton.setEnabled(false);
			// The record button stays disabled for 1000 ms, so a quick second tap cannot stop a
			// recorder that has only just started.
			startRecordDelay();

			// change image for record button
			recordButton
					.setImageResource(R.drawable.speaking_stop_recording_selector);

			// initialize recorder object
			recorder = new MediaRecorder();

			// Set microphone as source
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			// Set format of audio
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

			// Set file in which recorded audio to be stored
			recorder.setOutputFile(audioFilePath);

			// Set encoder
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			try
			{
				recorder.prepare();
			}
			catch (IOException ex)
			{
				ErrorReporter.logException("1009", ex.getMessage(), ex);
				abortRecording();
				return;
			}

			try
			{
				recorder.start();
			}
			catch (IllegalStateException e)
			{
				ErrorReporter.logException("1012", e.getMessage(), e);
				abortRecording();
				return;
			}

			// Update state variable
			state = stateRecording;

		isIdle = false;

		// method to handle time tick
		onRecordTick();
		// The host receives the recording state and the non-idle flag right after the recorder
		// starts.
		notifyPartDataChanged();
	}

	private void abortRecording()
	{
		if (recordDelayTimer != null)
			recordDelayTimer.cancel();
		recorder.reset();
		recorder.release();
		recorder = null;
		recordButton
				.setImageResource(R.drawable.speaking_practice_test_record_button_selector);
		recordButton.setEnabled(true);
	}

	private void stopPlaying()
	{
		playButton
				.setImageResource(R.drawable.speaking_practice_test_play_button_selector);

		// Remove all runnables waiting and running on handler
		handler.removeCallbacks(playProgressTask);

		// reset seekbar progress
		audioSeekBar.setProgress(0);

		// update state
		state = stateStopped;

		// The player is set to null after release, which ends the updatePlayProgress loop at its
		// null check.
		if (player != null)
		{
			player.stop();
			player.reset();
			player.release();
			player = null;
		}

		setPlayLabel("<big><b>"
				+ getString(R.string.label_button_play_audio) + "</b></big>");
		audioSeekBar.setVisibility(View.GONE);

		isIdle = true;

		notifyPartDataChanged();
	}

	private void stopRecording()
	{
		handler.removeCallbacks(recordTimerTask);
		// elapsedTime is static and is pushed to partData by notifyPartDataChanged, so it is
		// cleared here for the next recording to count from zero.
		elapsedTime = 0;
		state = stateStopped;
		setRecordLabel("<big><b>"
				+ getString(R.string.label_button_record_audio)
				+ "</b></big>");
		// Check for null
		if (recorder != null)
		{
			try
			{
				// stop() throws a RuntimeException when the recorder is not in a stoppable
				// state or has no data yet. In that case the activity is finished, but the
				// recorder is still reset and released below.
				recorder.stop();
			}
			catch (RuntimeException e)
			{
				getActivity().finish();
			}
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		recordButton
				.setImageResource(R.drawable.speaking_practice_test_record_button_selector);

		isIdle = true;

		notifyPartDataChanged();
	}

	private void checkPermissions()
	{
		// Below API 23, permissions are granted at install, so listeners are attached directly.
		// Otherwise the controls only respond once onRequestPermissionsResult sees every
		// permission granted.
		if (Build.VERSION.SDK_INT >= 23)
		{
			PermissionHelper permissionHelper = PermissionHelper
					.getInstance(getActivity());
			if (permissionHelper.hasAllPermissions())
				setListeners();
			else
			{
				permissionHelper.setActivity(getActivity());
				// Don't request permissions while the activity is finishing
				if (getActivity() != null && !getActivity().isFinishing())
					permissionHelper.requestWithRationale(this);
			}
		}
		else
		{
			setListeners();
		}
	}

	CountDownTimer recordDelayTimer = null;

	private void disablePlayButton()
	{
		playButtonLayout
				.setBackgroundResource(R.drawable.spaking_test_bar_gray_shape);
		playButton.setImageDrawable(ContextCompat
				.getDrawable(context, R.drawable.play_audio_disabled));

		playDurationText.setTextColor(ContextCompat.getColor(context,
				R.color.disable_text_color));
		playButton.setEnabled(false);
	}

	private void disableRecordButton()
	{
		buttonsLayout
				.setBackgroundResource(R.drawable.spaking_test_bar_gray_shape);
		recordButton.setImageDrawable(ContextCompat
				.getDrawable(context, R.drawable.record_audio_icon_disabled));
		durationText.setTextColor(ContextCompat.getColor(context,
				R.color.disable_text_color));

		recordButton.setEnabled(false);
	}

	private void enablePlayButton()
	{
		playButton.setEnabled(true);
		playButtonLayout
				.setBackgroundResource(R.drawable.speaking_practice_test_view_pager_shape);
		playButton.setImageDrawable(ContextCompat.getDrawable(context,
				R.drawable.speaking_practice_test_play_button_selector));
		playDurationText.setTextColor(ContextCompat.getColor(context,
				R.color.black));
	}

	private void startRecordDelay()
	{

		recordDelayTimer = new CountDownTimer(1000, 10)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				recordButton.setEnabled(true);
			}
		}.start();

	}

	private void enableRecordButton()
	{
		recordButton.setEnabled(true);
		recordButton.setImageDrawable(ContextCompat.getDrawable(context,
				R.drawable.speaking_practice_test_record_button_selector));
		buttonsLayout
				.setBackgroundResource(R.drawable.speaking_practice_test_view_pager_shape);
		durationText.setTextColor(ContextCompat.getColor(context,
						R.color.black));
	}

	private void onRecordClicked()
	{
		switch (state)
		{
			case stateIdle :
			case stateStopped :
			{
				// The recorder writes to the same file the player reads, so any player is released
				// before recording overwrites it.
				stopPlaying();
				startRecording();
				if (recorder != null)
					disablePlayButton();
				break;
			}

			case stateRecording :
			{
				Toast.makeText(context, R.string.speaking_completion_msg,
						Toast.LENGTH_SHORT).show();
			}
			{
				stopRecording();
				enablePlayButton();
				
				
				break;
			}
		}
	}

	private void onPlayClicked()
	{
		switch (state)
		{
			case stateRecording :
			case stateStopped :
			{
				startPlayback();
				if (player != null)
					disableRecordButton();
				break;
			}
			case statePlaying :
			{
				pausePlayback();
				enableRecordButton();
				break;
			}
		}
	}

	private void bindViews(View view)
	{
		// View binding for pager layout
		recordButton = (ImageButton) view
				.findViewById(R.id.buttonStartRecordAudio);
		playingSeekBar = (SeekBar) view
				.findViewById(R.id.seekBarAudioPlaying);
		durationText = view.findViewById(R.id.textViewDuration);
		viewPager = view.findViewById(R.id.viewPager);
		dotsLayout = (LinearLayout) view
				.findViewById(R.id.linearLayoutViewPagerCountDots);

		// View binding for Play audio
		playButton = view.findViewById(R.id.buttonPlayButton);
		playDurationText = (TextView) view
				.findViewById(R.id.textViewPlayDuration);
		buttonsLayout = (LinearLayout) view
				.findViewById(R.id.relativeLayoutButtons);
		playButtonLayout = (LinearLayout) view
				.findViewById(R.id.relativeLayoutPlayButton);
		audioSeekBar = view.findViewById(R.id.seekBarAudio);


		// The path depends on partIndex, so onCreate must have set it first. For part 2 it ends in
		// "/.PracticeTestAudioPart2.mp3", and the leading dot makes it a hidden file name. The
		// field is static, so the path is shared by every instance of this fragment.
		audioFilePath = getActivity().getFilesDir().getAbsolutePath();
		audioFilePath = audioFilePath + "/." + "PracticeTestAudioPart"
				+ this.partIndex + ".mp3";
	}

	private void pausePlayback()
	{
		playButton
				.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
		handler.removeCallbacks(playProgressTask);
		// reset state to stop if handler stopped updating
		state = stateStopped;

		// Stop playback
		if (player != null)
		{
			if (player.isPlaying())
			{
				player.pause();
			}
			else
			{
				player.stop();
				player.release();
				player = null;
			}

		}

		isIdle = true;
		notifyPartDataChanged();
	}

	private void collectRecordings()
	{
		// Collect all recordings in array
		for (int count = 0; count < sectionData.getQuestions().size(); count++)
		{
			// Only the first recording of each question is used, so each non-null recordings list
			// must hold at least one entry.
			if (sectionData.getQuestions().get(count).getRecordings() != null)
			{
				if (recordingNames != null)
					recordingNames.add(sectionData.getQuestions().get(count)
							.getRecordings().get(0).getName());
				else
				{
					recordingNames = new ArrayList<String>();
					recordingNames.add(sectionData.getQuestions().get(count)
							.getRecordings().get(0).getName());
				}

			}
		}
	}

	private void restoreState(Bundle bundle)
	{

		/** Get data from saved state and assign to local value */
		partData = bundle.getParcelable("SPEAKING_FRAGMENT_DATA");

		/**
		 * Change state to stopped
		 */
		if (state >= stateStopped)
		{
			setPlayLabel("<big><b>"
					+ getString(R.string.label_button_play_audio)
					+ "</b></big>");
			state = stateStopped;
		}

	}

	private void initUi()
	{
		String playLabel = "<big><b>" + getString(R.string.label_button_play_audio)
				+ "</b></big>";

		setRecordLabel("<big><b>"
				+ getString(R.string.label_button_record_audio)
				+ "</b></big>");

		setPlayLabel(playLabel);

		File file = new File(audioFilePath);
		// A recording kept from an earlier session makes the fragment start in the stopped state
		// with play enabled.
		if (file.exists())
		{
			state = stateStopped;
			enablePlayButton();
		}
		else
		{
			disablePlayButton();
		}
	}

	private void setupPager()
	{
		// Names restored from partData are kept; they are collected from sectionData only when
		// none came in.
		if (recordingNames == null || AppUtils.isListEmpty(recordingNames))
			collectRecordings();

		// Instantiate pager adapter and set it to viewPager
		pagerAdapter = new SpeakingPracticePagerAdapter(getActivity(),
				recordingNames);
		viewPager.setAdapter(pagerAdapter);

		notifyPartDataChanged();
	}

	/** Method to set listeners on all controls */
	private void setListeners()
	{
		recordButton.setOnClickListener(this);
		audioSeekBar.setOnSeekBarChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		audioSeekBar.setOnTouchListener(this);
		playButton.setOnClickListener(this);
	}

	private void setRecordLabel(String text)
	{
		// FROM_HTML_MODE_LEGACY exists only from API 24; older versions use the single-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			durationText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
		else
			durationText.setText(Html.fromHtml(text));
	}

	private void setPlayLabel(String text)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			playDurationText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
		else
			playDurationText.setText(Html.fromHtml(text));
	}

	/**
	 * Method which set dots equal to number of tabs
	 */
	private void createDots()
	{

		// pagerAdapter must already exist, so setupPager has to run before this method.
		dotCount = pagerAdapter.getCount();

		dotIndicators = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++)
		{
			dotIndicators[i] = new ImageView(getActivity());
			dotIndicators[i].setImageDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(4, 0, 4, 0);

			dotsLayout.addView(dotIndicators[i], params);
		}

		// This assumes the adapter has at least one page; with zero pages, index 0 is out of
		// bounds.
		dotIndicators[0].setImageDrawable(ContextCompat.getDrawable(
				getActivity(), R.drawable.selecteditem_dot));

		viewPager.addOnPageChangeListener(this);
	}

	private void startPlayback()
	{
		playButton
				.setImageResource(R.drawable.speaking_practice_test_pause_button_selector);

		// With no player, playback starts asynchronously and onPrepared finishes the setup.
		// Otherwise a paused player is resumed in place.
		if (player == null)
		{
			player = new MediaPlayer();
			try
			{
				player.setOnPreparedListener(this);
				audioSeekBar.setVisibility(View.VISIBLE);
				player.setDataSource(audioFilePath);
				player.prepareAsync();
			}
			catch (IOException ex)
			{
				ErrorReporter.logException("1009", ex.getMessage(), ex);
				player.release();
				player = null;
				audioSeekBar.setVisibility(View.GONE);
				playButton
						.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
				return;
			}

		}
		else
		{
			player.start();

			// Set initial values
			audioSeekBar.setMax((int) player.getDuration());
			state = statePlaying;

			// Initialize total time
			totalDuration = player.getDuration();
			// Set label for seekbar
			setPlayLabel("<b>" + getString(R.string.timer_zero) + " / </b>"
					+ AppUtils.formatDuration(totalDuration));
			// Start seek bar progress method
			updatePlayProgress();

		}

		isIdle = false;

		// State becomes playing even while preparation is still pending, so a second tap goes to
		// pausePlayback.
		state = statePlaying;
		notifyPartDataChanged();
	}

	/**
	 * Method called every second during recording
	 */
	public void onRecordTick()
	{

		setRecordLabel("<b>"
				+ AppUtils.formatDuration((int) elapsedTime)
				+ " / </b>" + maxDurationLabel);

		// method to stop recording if elapsed time exceeds max recording time
		if (elapsedTime >= maxRecordingTime)
		{
			stopRecording();
			enablePlayButton();
			Toast.makeText(context, R.string.speaking_completion_msg,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			elapsedTime += 1000;
			handler.postDelayed(recordTimerTask, 1000);

		}
	}

	public void updatePlayProgress()
	{
		if (player != null)
		{
			// set seekbar progress to curr position
			audioSeekBar.setProgress(player.getCurrentPosition());
			// Post this method after 1 second again
			handler.postDelayed(playProgressTask, 1000);
		}

	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.context = context;
		// The host activity must implement PartDataListener, or attaching throws a
		// RuntimeException.
		if (context instanceof PartDataListener)
		{
			listener = (PartDataListener) context;
		}
		else
		{
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		if (viewId == R.id.buttonPlayButton)
		{
			onPlayClicked();
		}
		else if (viewId == R.id.buttonStartRecordAudio)
		{
			onRecordClicked();
		}
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		stopPlaying();
		setPlayLabel("<big><b>"
				+ getString(R.string.label_button_play_audio)
				+ "</b></big>");
		audioSeekBar.setVisibility(View.GONE);
		enableRecordButton();
		isIdle = true;
		notifyPartDataChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			partData = getArguments().getParcelable("SPEAKING_FRAGMENT_DATA");

			// collect data needed for fragment from partdata
			if (partData != null)
			{
				recordingNames = (ArrayList<String>) partData.getRecordingNames();
				sectionData = partData.getSectionData();
				partIndex = partData.getPartIndex();
				state = partData.getState();
				isIdle = partData.isIdle();
				elapsedTime = partData.getElapsedTime();
				totalDuration = partData.getTotalDuration();

				// Define MaxLimit for recording label with respect to part.
				if (partIndex == 2)
				{
					// 2 * 60 * 1000 = 120000 ms for part 2; every other part gets 300000 ms. The
					// field is static, so the last fragment created sets the limit for all of
					// them.
					maxRecordingTime = 2 * 60 * 1000;
					maxDurationLabel = getString(R.string.timer_max_limit_2_min);
				}
				else
				{
					maxRecordingTime = 5 * 60 * 1000;
					maxDurationLabel = getString(R.string.timer_max_limit);
				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_speaking_practice_test,
		                             container, false);

		// The order matters. Views must be bound before checkPermissions may attach listeners,
		// setupPager must run before createDots, and initUi needs the path built in bindViews.
		bindViews(view);

		checkPermissions();

		if (savedInstanceState != null)
		{
			restoreState(savedInstanceState);
		}

		setupPager();

		initUi();

		createDots();

		return view;
	}

	@Override
	public void onDestroy()
	{
		if (player != null)
		{
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		listener = null;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int id)
	{
		for (int i = 0; i < dotCount; i++)
		{
			dotIndicators[i].setImageDrawable(ContextCompat.getDrawable(
					getActivity(), R.drawable.nonselecteditem_dot));
		}

		// id is the page index from the adapter, so it is always below dotCount.
		dotIndicators[id].setImageDrawable(ContextCompat.getDrawable(
				getActivity(), R.drawable.selecteditem_dot));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Read this before stopRecording, because that method sets state to stopped; the flag
		// makes onResume show the completion message once after an interrupted recording.
		if (state == stateRecording)
		{
			isRecordingInterrupted = true;
		}

		if (recorder != null)
		{
			stopRecording();
			enablePlayButton();
			recordButton.setEnabled(true);
		}

		if (player != null)
		{
			if (player.isPlaying())
			{
				player.pause();
				enableRecordButton();
			}
			else
			{
				player.stop();
				player.release();
				player = null;
			}

		}
		if (state == stateRecording)
		{
			state = stateIdle;
			elapsedTime = 0;
		}
		if (state == statePlaying)
		{
			state = stateStopped;
			elapsedTime = 0;
		}
		// Cancelled so onFinish cannot touch the record button after the fragment pauses.
		if (recordDelayTimer != null)
		{
			recordDelayTimer.cancel();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		player.start();
		player.setOnCompletionListener(this);

		// Set initial values
		audioSeekBar.setMax((int) player.getDuration());
		state = statePlaying;

		// Initialize total time
		totalDuration = player.getDuration();
		// Set label for seekbar
		setPlayLabel("<b>" + getString(R.string.timer_zero) + " / </b>"
				+ AppUtils.formatDuration(totalDuration));
		// Start seek bar progress method
		updatePlayProgress();

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int curPosition,
	        boolean arg2)
	{
		setPlayLabel("<b>"
				+ AppUtils.formatDuration(curPosition)
				+ " / </b>" + AppUtils.formatDuration(totalDuration));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults)
	{
		// Stays false when grantResults is empty, so the listeners are set only if every result is
		// PERMISSION_GRANTED.
		boolean recordAudio = false;

		for (int grantResult : grantResults)
		{
			if (grantResult != PackageManager.PERMISSION_GRANTED)
			{
				recordAudio = false;
				Toast.makeText(getActivity(),
						R.string.permission_deny_message,
						Toast.LENGTH_SHORT).show();
				break;
			}
			recordAudio = true;
		}

		if (recordAudio)
			setListeners();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (player != null)
		{
			player.start();
			state = statePlaying;
			isIdle = false;
			disableRecordButton();
			notifyPartDataChanged();
		}

		// check for idle state, important when we come back from background
		if (state == stateIdle)
		{
			recordButton
					.setImageResource(R.drawable.speaking_practice_test_record_button_selector);

			isIdle = true;

			notifyPartDataChanged();
		}

		if(isRecordingInterrupted)
		{
			// Reports a recording that onPause cut short, then clears the flag so the message
			// appears only once.
			Toast.makeText(context,R.string.speaking_completion_msg,Toast.LENGTH_SHORT).show();
			isRecordingInterrupted = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saved under the same key as the arguments, so restoreState and onCreate read the same
		// record.
		outState.putParcelable("SPEAKING_FRAGMENT_DATA", partData);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Consume touches so the seek bar can't be dragged by the user
		return true;
	}

	public void notifyPartDataChanged()
	{
		// This only runs while attached. partData must be non-null here, and it comes only from
		// the arguments or the saved state.
		if (listener != null)
		{
			// Copies every tracked field into partData so the host and onSaveInstanceState always
			// see the current values.
			partData.setRecordingNames(recordingNames);
			partData.setState(state);
			// The host lets the user move to another part only while nothing records or plays.
			partData.setCompleted(state != stateRecording && state != statePlaying);
			partData.setIdle(isIdle);
			partData.setTotalDuration(totalDuration);
			partData.setElapsedTime(elapsedTime);
			partData.setPartIndex(partIndex);
			partData.setSectionData(sectionData);

			listener.setPartData(partData);
		}
	}

}
