/*
 * Drives a speaking-test bottom sheet that shows one of two things. It either lists bookmarked
 * answers played through SpeakingAudioAdapter, or shows a model-answer panel whose buttons open a
 * video, show an HTML transcript in a WebView, or stream the answer audio with a MediaPlayer.
 * onViewCreated reads the arguments, binds the views, loads the bookmarks and picks the panel. The
 * MediaPlayer, playState, the seek bar and one Handler loop are shared state: playAudio creates or
 * resumes the player, while onPrepared and updateProgress drive the seek bar and time text.
 * resetAudio tears all of it down when the user opens the video or transcript, collapses the
 * sheet, or the fragment is destroyed.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.adapter.SpeakingAudioAdapter;
import app.core.AppState;
import app.core.ErrorReporter;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.model.AnsweredQuestion;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.SpeakingViewTestActivity;
import com.fenlelio.ieltsprep.activity.VideoViewActivity;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelAnswerFragment extends Fragment implements View.OnClickListener , SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener , MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {


    SeekBar seekBar;
    TextView durationText;
    ProgressBar bufferProgressBar;
    private ModelQuestionAnswer modelAnswer;
    /**
     * True shows the bookmarked-answers list, and false shows the model-answer panel.
     */
    private boolean isAudioList;
    /**
     * Set in onAttach, which runs before onViewCreated, so bindViews can already use it for the
     * layout manager.
     */
    private Context context;
    private WebView webView;
    /**
     * The host activity, cast in onAttach; collapseModelAnswer asks it to slide the sheet down.
     */
    private SpeakingViewTestActivity activity;
    private View modelAnswerView;
    private RelativeLayout webViewParent;
    private LinearLayout answeredLayout;
    private RecyclerView recyclerView;
    private ImageButton dropDownButton;
    private TextView noResultTv;
    private SpeakingAudioAdapter adapter;
    private List<AnsweredQuestion> answeredList;
    private MediaPlayer mediaPlayer = null;
    /**
     * Length of the loaded audio in milliseconds, taken from MediaPlayer.getDuration; it stays 0
     * until the first onPrepared.
     */
    private int duration = 0;
    /**
     * Runs the one-second progress loop; progressRunnable is posted to and removed from this same
     * instance.
     */
    private Handler handler = new Handler();
    private int PLAYING_STATE = 1;
    // 0 = stopped or paused, PLAYING_STATE = playing
    private int playState;
    private ImageButton playButton;
    /**
     * Comes from the IS_MODE_TABLET argument and controls whether the drop-down button stays
     * hidden.
     */
    private boolean isTabletMode;
    private ContentLoadingProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speaking_test_bottom_sheet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before bindViews, which hides the drop-down button when
        // isTabletMode is set.
        readArguments();
        bindViews(view);
        // Runs after bindViews, whose empty list it replaces, and before showAnswerView, which
        // uses it to choose between the recycler and the no-result text.
        answeredList = AppState.getBookmarks();
        showAnswerView();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isTabletMode = bundle.getBoolean("IS_MODE_TABLET");
            isAudioList = bundle.getBoolean("IS_AUDIO_LIST");
            // Missing keys give false for both flags and null for modelAnswer; the transcript,
            // video and audio buttons all need modelAnswer to be present.
            modelAnswer = (ModelQuestionAnswer) bundle.getParcelable("modelAnswerQA");

        }
    }

    private void bindViews(View view) {
        answeredList = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        noResultTv = view.findViewById(R.id.noRedFoundTv);

        seekBar =  view.findViewById(R.id.seekBarAudio);
        bufferProgressBar =view.findViewById(R.id.bufferProgressBar);

        ImageButton modelVideoPlay = view.findViewById(R.id.buttonPlayButton);
        modelVideoPlay.setOnClickListener(this);
        durationText = view.findViewById(R.id.textViewPlayDuration);
        dropDownButton = view.findViewById(R.id.dropDown);
        ImageButton modelTranscriptButton = view.findViewById(R.id.transCriptBtn);
        playButton = view.findViewById(R.id.audioBtnPlay);
        LinearLayout modelVideoLayout = view.findViewById(R.id.modelVideoPlayButton);
        LinearLayout modelAnswerTransCriptLayout = view.findViewById(R.id.answerTranscriptLayout);
        modelAnswerView = view.findViewById(R.id.modelAnswerViewParent);
        webViewParent = view.findViewById(R.id.webViewParent);
        webView = view.findViewById(R.id.webview);
        answeredLayout = view.findViewById(R.id.answeredRecyclerLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        dropDownButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        modelVideoLayout.setOnClickListener(this);
        modelAnswerTransCriptLayout.setOnClickListener(this);
        modelTranscriptButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // In tablet mode the drop-down starts hidden; opening the transcript shows it again.
        if (isTabletMode) {
            dropDownButton.setVisibility(View.GONE);
        }
    }

    private void showAnswerView() {
        if (isAudioList) {
            answeredLayout.setVisibility(View.VISIBLE);
            modelAnswerView.setVisibility(View.GONE);
            webViewParent.setVisibility(View.GONE);

            // Only a non-null empty list shows the no-result text; a null list falls through to
            // the adapter branch.
            if(answeredList !=null && answeredList.size() ==0) {
                recyclerView.setVisibility(View.GONE);
                noResultTv.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                noResultTv.setVisibility(View.GONE);
                setAnsweredAdapter();
            }



        } else {
            answeredLayout.setVisibility(View.GONE);
            modelAnswerView.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a SpeakingViewTestActivity, or this cast throws ClassCastException on
        // attach.
        activity = (SpeakingViewTestActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answerTranscriptLayout:
            case R.id.transCriptBtn:
                // When online, opening the transcript swaps the panel for the WebView and tears
                // down any model-answer audio.
                if (NetworkUtil.isNetworkAvailable()) {
                    dropDownButton.setVisibility(View.VISIBLE);
                    webViewParent.setVisibility(View.VISIBLE);
                    loadTranscript(modelAnswer.getModelTranscriptAnswer());
                    if(mediaPlayer !=null) {
                        resetAudio();
                    }
                }else{
                    DialogHelper.showAlertDialog(context,getString(R.string.no_internet_connection_heading),getString(R.string.no_internet_connection_msg));
                }
                break;

            case R.id.buttonPlayButton:
            case R.id.modelVideoPlayButton:
                // Audio is torn down before the network check, so tapping the video button stops
                // playback even when offline.
                if(mediaPlayer !=null) {
                    resetAudio();
                }
                if (NetworkUtil.isNetworkAvailable()) {
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    // The model answer's video path is appended to a fixed base URL and passed as
                    // the videoPath extra.
                    String videoUrl = "https://content-store.example/" + modelAnswer.getModelVideoAnswer();
                    intent.putExtra("videoPath", videoUrl);
                    context.startActivity(intent);
                }else{
                    DialogHelper.showAlertDialog(context,getString(R.string.no_internet_connection_heading),getString(R.string.no_internet_connection_msg));
                }
               break;

            case R.id.dropDown:
                // In tablet mode the drop-down hides itself again after collapsing back from the
                // transcript.
                if (isTabletMode) {
                    dropDownButton.setVisibility(View.GONE);
                }
                collapseModelAnswer();
                if(mediaPlayer !=null) {
                    resetAudio();
                }
                break;
            case R.id.audioBtnPlay:
                if (NetworkUtil.isNetworkAvailable()) {
                    // playState switches between starting or resuming and pausing; it becomes
                    // PLAYING_STATE as soon as playAudio runs, even while the stream is still
                    // preparing.
                    if (playState == 0) {
                        playAudio();
                    } else if (playState == PLAYING_STATE) {
                        pauseOrReleaseAudio();
                    }
                }else{
                    DialogHelper.showAlertDialog(context,getString(R.string.no_internet_connection_heading),getString(R.string.no_internet_connection_msg));
                }

                break;
        }
    }


    /**
     * Resets the play icon, buffer bar and progress loop. A playing player is paused and kept, so
     * playAudio can resume it with start(). A player that is not playing (still preparing or
     * already paused) is stopped and released, so the next play creates a new one. Example: tap
     * play, tap pause, then onPause fires; the first call keeps the player, the second releases
     * it.
     */
    private void pauseOrReleaseAudio() {
        playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
        bufferProgressBar.setVisibility(View.GONE);
        // Removing the pending callback ends the one-second loop; without it, a later resume would
        // start a second loop alongside the first.
        handler.removeCallbacks(progressRunnable);
        playState = 0;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Releases any bookmarked-answer player first. A visible transcript is then closed back to the
     * model-answer panel; only when no transcript is showing is the host asked to slide the sheet
     * down.
     */
    private void collapseModelAnswer() {
        if (adapter != null) {
            adapter.releasePlayer();
        }

        if (webViewParent.getVisibility() == View.VISIBLE) {
            modelAnswerView.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.GONE);
        } else {
            activity.performSlideDownOperation();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops both audio sources: the adapter's active player and this
        // fragment's own player.
        if (adapter != null) {
            adapter.resetActivePlayer();
        }
        if (mediaPlayer != null) {
            pauseOrReleaseAudio();
        }
    }

    /**
     * The time text carries a bold tag. The Html.fromHtml overload that takes a mode flag exists
     * only from API 24, so older devices use the single-argument form.
     */
    private void setDurationText(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            durationText.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
        }else{
            durationText.setText(Html.fromHtml(text));
        }
    }
    /**
     * Called only from showAnswerView, and only when the bookmarks list is not exactly empty.
     */
    private void setAnsweredAdapter() {
        adapter = new SpeakingAudioAdapter(context, answeredList);
        adapter = new SpeakingAudioAdapter(context, answeredList);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadTranscript(String path) {
        // Hides the other two panels; the caller is the one that makes webViewParent visible.
        modelAnswerView.setVisibility(View.GONE);
        answeredLayout.setVisibility(View.GONE);
        webView.clearFormData();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Forced dark rendering is applied only when the WebView supports it and the app's
        // dark-mode preference is on.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }

        // The client shows the progress bar and disables the WebView while each page loads.
        webView.setWebViewClient(new ModelAnswerWebClient());
        webView.loadUrl("https://content-store.example/" + path);
    }

    /**
     * With no player, this creates one, registers the prepare, error and info callbacks, shows the
     * buffer bar and starts an asynchronous prepare; playback itself begins in onPrepared. With an
     * existing paused player, it resumes at once and restarts the progress loop. Either way
     * playState becomes PLAYING_STATE, except when setDataSource throws.
     */
    private void playAudio() {
        playButton.setImageResource(R.drawable.speaking_practice_test_pause_button_selector);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                bufferProgressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                mediaPlayer.setDataSource("https://content-store.example/" + modelAnswer.getModelAudioAnswer());
                // While the stream buffers, this shows zero elapsed against the last known
                // duration, which is 0 before the first prepare.
                setDurationText("<b>" + context.getString(R.string.timer_zero) + " / </b>" +AppUtils.formatDuration(duration));
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                ErrorReporter.logException("1009", e.getMessage(), e);
                // On a bad data source the player is torn down, and the early return keeps
                // playState at 0 so the next tap tries again.
                resetAudio();
                return;
            }
        } else {
            mediaPlayer.start();
            seekBar.setMax(mediaPlayer.getDuration());
            playState = PLAYING_STATE;
            duration = mediaPlayer.getDuration();
            setDurationText("<b>" + context.getString(R.string.timer_zero) + " / </b>" +AppUtils.formatDuration(duration));
            updateProgress();
        }
        playState = PLAYING_STATE;
    }

    /**
     * Full teardown used by every exit path: play icon back, loop stopped, player stopped, reset,
     * released and nulled. setProgress(0) can fire onProgressChanged, which shows the seek bar and
     * writes a time string. The text and visibility lines therefore come after it, so the prompt
     * and the hidden bars win.
     */
    private void resetAudio() {
        playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
        handler.removeCallbacks(progressRunnable);
        seekBar.setProgress(0);
        playState = 0;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setDurationText(context.getString(R.string.play_model_answer_audio));
        seekBar.setVisibility(View.GONE);
        bufferProgressBar.setVisibility(View.GONE);
    }

    /**
     * A single Runnable instance, so handler.removeCallbacks can find and cancel exactly what
     * updateProgress posted.
     */
    private Runnable progressRunnable = this::updateProgress;

    @Override
    public void onCompletion(MediaPlayer mp) {
        resetAudio();
        setDurationText(context.getString(R.string.play_model_answer_audio));
        seekBar.setVisibility(View.GONE);
    }

    // Moves the seek bar to the current position and reschedules itself every second
    public void updateProgress() {
        if (mediaPlayer != null) {
            // setProgress triggers onProgressChanged, which refreshes the time text. For example,
            // 65000 ms into a 180000 ms track puts the bar at 65000 of a max of 180000.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // No new post is made once mediaPlayer is null, so the loop ends by itself after a
            // teardown.
            handler.postDelayed(progressRunnable, 1000);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        bufferProgressBar.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.GONE);
        mp.start();
        // The completion listener is attached only after playback has started, so onCompletion
        // follows a prepared stream.
        mp.setOnCompletionListener(this);
        // Seek bar max and progress are both in milliseconds, so getCurrentPosition values map
        // onto it directly.
        seekBar.setMax(mp.getDuration());
        playState = PLAYING_STATE;
        duration = mp.getDuration();
        setDurationText("<b>" + context.getString(R.string.timer_zero) + " / </b>" +AppUtils.formatDuration(duration));
        // Starts the progress loop; the seek bar stays hidden until the first onProgressChanged
        // reveals it and hides the buffer bar.
        updateProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for changes made in code and by the user alike. The first call after buffering
        // swaps the buffer bar for the seek bar, then the text becomes the elapsed time in bold, a
        // slash, and the total, both from formatDuration.
        seekBar.setVisibility(View.VISIBLE);
        bufferProgressBar.setVisibility(View.GONE);
        setDurationText("<b>" + AppUtils.formatDuration(progress) + " / </b>" +AppUtils.formatDuration(duration));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Final cleanup releases the adapter's player and, if one exists, this fragment's own
        // player.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        if (mediaPlayer != null) {
            resetAudio();
        }
    }



    /**
     * Toggles the shared progress bar and the WebView's enabled state around each page load.
     */
    private class ModelAnswerWebClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Hides the progress bar once the new page content becomes visible; onPageFinished
            // repeats this in case this callback does not fire.
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
            // clearCache(true) also removes cached disk files, so the next transcript open fetches
            // the page again.
            webView.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            webView.setEnabled(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != null) {
            resetAudio();
        }
        DialogHelper.showMessage("something went wrong");
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start swaps the seek bar for the buffer bar, and buffering end swaps them
        // back; other info codes change nothing.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                bufferProgressBar.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }
}
