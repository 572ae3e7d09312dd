/*
 * Shows one listening part as a pager of its question contents with a dot indicator, plus a local
 * player for the part's audio file, read from the app's files directory, unless the part uses a
 * single shared audio track. In local mode the file is prepared synchronously on view creation
 * only to show its duration, and the play button is disabled when the part's audio was already
 * played. Tapping play prepares the file again asynchronously; onPrepared starts playback and a
 * one-second progress loop, and onCompletion releases the player. The host activity, acting as
 * MediaPlayerListener, is told when playback starts and stops, and in single-audio mode it is
 * asked to show its own seek bar while the local controls are hidden.
 */
package app.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SpeakingPracticePagerAdapter;
import app.listener.MediaPlayerListener;
import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.ListeningPracticeTestActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;

public class ListeningFragment2 extends Fragment implements ViewPager.OnPageChangeListener, SeekBar.OnSeekBarChangeListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnTouchListener {

    private MediaPlayer mediaPlayer = null;
    private QuestionPart2 questionPart;
    private Context context;
    private TextView timeText;
    private Handler handler = new Handler();
    private boolean started;
    private ImageView playButton;
    private MediaPlayerListener listener;
    /**
     * Static, so the last read duration in milliseconds is shared by every instance of this
     * fragment.
     */
    private static int duration;
    private boolean singleAudio = false;
    /**
     * Reposted by updateProgress each second; releasePlayer removes pending posts to end the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private SeekBar seekBar;
    private ViewPager viewPager;
    private SpeakingPracticePagerAdapter adapter;
    private LinearLayout dotsLayout;
    private int dotCount;
    private ImageView[] dots = null;
    private RelativeLayout audioLayout;

    /**
     * For an already-played part the play button is greyed and disabled and the seek bar shown
     * full; 100 fills it because the maximum stays at its default of 100 until onPrepared sets it
     * to the duration.
     */
    private void refreshPlayerState()
    {
        if(questionPart.isAudioPlayed())
        {
            playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.listening_play_icon_disabled));
            seekBar.setProgress(100);
            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();
                timeText.setText(AppUtils.formatDuration(duration));
            }
            playButton.setEnabled(false);
        }
        else
        {
            playButton.setEnabled(true);
        }
    }

    /**
     * Keeps the text after the last slash: a path ending in /part1.mp3 gives part1.mp3; with no
     * slash, lastIndexOf returns -1 and the whole string is kept.
     */
    private String getFileName(String audioPath) {
        return audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.length());
    }

    /**
     * The content of every question across all sets, in order, becomes one pager page each.
     */
    private ArrayList<String> getAudioPaths() {
        ArrayList<String> audioList = new ArrayList<>();
        for(QuestionSet2 set: questionPart.getQuestionSets()) {
            for(QuestionItem item: set.getQuestions()) {
                audioList.add(item.getContent());
            }
        }
        return audioList;
    }

    /**
     * Playback itself starts later in onPrepared. The button is disabled at once so it cannot be
     * tapped twice, and started lets onResume restart the player after a pause. If preparing
     * failed, the method returns before touching the UI or the host.
     */
    private void playAudio() {
        preparePlayer();
        if (mediaPlayer == null) {
            return;
        }
        playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.listening_play_icon_disabled));
        playButton.setEnabled(false);
        listener.onMediaPlayOrStop(true);
        started = true;
    }

    /**
     * Synchronous prepare used only to read and display the duration; on IOException the player is
     * released and left null.
     */
    private void prepareAudio() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context.getFilesDir() + "/" + getFileName(questionPart.getAudioUrl()));
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            timeText.setText(AppUtils.formatDuration(duration));
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnTouchListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The text carries bold markup; the fromHtml overload with a mode flag exists only from
     * Android N, so older versions use the single-argument form.
     */
    private void setTimerText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            timeText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            timeText.setText(Html.fromHtml(text));
        }
    }

    /**
     * One unselected dot per page with 4-pixel side margins, then the first dot is marked selected
     * to match the pager's starting page.
     */
    private void setupDots() {
        dotCount = adapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecteditem_dot));
    }

    private void setupPager() {
        adapter = new SpeakingPracticePagerAdapter(context, getAudioPaths());
        viewPager.setAdapter(adapter);
        setupDots();
    }

    /**
     * Clears every dot, then highlights the one for the page just selected.
     */
    private void updateDots(int pos) {
        for (int i = 0; i < dotCount; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonselecteditem_dot));
        }
        dots[pos].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecteditem_dot));
    }

    /**
     * Any player left from prepareAudio is released before a new one is built; prepareAsync
     * returns at once and onPrepared, registered first, starts playback.
     */
    private void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setOnPreparedListener(this);
            seekBar.setVisibility(View.VISIBLE);
            mediaPlayer.setDataSource(context.getFilesDir() + "/" + getFileName(questionPart.getAudioUrl()));
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Removes the pending progress update first, then frees the player; the null field also makes
     * any later updateProgress call do nothing.
     */
    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a ListeningPracticeTestActivity, which serves as the
        // MediaPlayerListener.
        listener = (ListeningPracticeTestActivity) context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageViewPlayAudio) {
            playAudio();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mPlayer) {
        releasePlayer();
        listener.onMediaPlayOrStop(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.practice_test_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // In single-audio mode the host's shared playback is left alone; otherwise the local
        // player is stopped and the host told.
        if(!singleAudio) {
            stopPlayer();
            listener.onMediaPlayOrStop(false);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        updateDots(pos);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing player is only paused so onResume can continue it; an idle one is stopped and
        // released, and onResume then skips the null player.
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mPlayer) {
        mPlayer.start();
        mPlayer.setOnCompletionListener(this);
        // The seek bar range is the duration in milliseconds, so positions from getCurrentPosition
        // map directly onto it.
        seekBar.setMax(mPlayer.getDuration());
        duration = mPlayer.getDuration();
        setTimerText("<b>" + getString(R.string.timer_zero) + " / </b>" + AppUtils.formatDuration(duration));
        updateProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // i is the position in milliseconds; the elapsed part is shown bold and the total plain.
        setTimerText("<b>" + AppUtils.formatDuration(i) + " / </b>" + AppUtils.formatDuration(duration));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mediaPlayer != null && started) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Consuming every touch keeps the user from dragging the seek bar, so only updateProgress
     * moves it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        seekBar = view.findViewById(R.id.seekBar);
        viewPager = view.findViewById(R.id.viewPagerTestQuestion);
        dotsLayout = view.findViewById(R.id.linearLayoutViewPagerCountDots);
        timeText = view.findViewById(R.id.textViewAudioBufferTime);
        playButton = view.findViewById(R.id.imageViewPlayAudio);
        audioLayout = view.findViewById(R.id.relativeAudioLayout);

        Bundle args = getArguments();
        questionPart = args.getParcelable("KEY_QUESTION_PART");
        singleAudio = args.getBoolean("IS_SINGLE_AUDIO");

        if(singleAudio) {
            listener.makeActivitySeekBarVisible();
            audioLayout.setVisibility(View.GONE);
            // With the audio controls gone, the dots are pinned to the bottom of the parent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotsLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            dotsLayout.setLayoutParams(layoutParams);
        } else {
            audioLayout.setVisibility(View.VISIBLE);
        }

        setupPager();

        setListeners();

        // refreshPlayerState runs after prepareAudio so an already-played part can show its real
        // duration.
        if(!singleAudio) {
            prepareAudio();
            refreshPlayerState();
        }
    }

    /**
     * Lets the host stop this part's audio; it does nothing when no player exists.
     */
    public void stopPlayer() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Moves the seek bar to the current position and reschedules itself one second later for as
     * long as a player exists.
     */
    public void updateProgress() {
        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressUpdater, 1000);
        }
    }
}
