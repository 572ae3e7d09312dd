/*
 * Shows one previously attempted speaking question, either as a list of recorded answers or as a
 * model-answer panel with streamed audio, a video and a web transcript. onViewCreated reads the
 * arguments before binding views and picking the panel, since both use the flags the arguments
 * set. Model audio runs through one MediaPlayer tracked by playState, with a handler polling the
 * position each second into the seek bar and an elapsed/total label. The transcript opens in a
 * WebView over the panel; the drop-down control closes it or asks the host activity, which must be
 * SpeakingVewPreviousAttemptedTestActivity, to slide down.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.core.ErrorReporter;
import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.adapter.SpeakingAudioAdapter2;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.SpeakingVewPreviousAttemptedTestActivity;
import com.fenlelio.ieltsprep.activity.VideoViewActivity;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;
import com.fenlelio.ieltsprep.responsemodel.SpeckingAnsModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreviousAnswerFragment extends Fragment implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    private LinearLayout answeredLayout;
    private RelativeLayout webViewParent;
    private ContentLoadingProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Recorded answers from the arguments; null if the bundle lacks the AUDIO_LIST key.
     */
    private List<SpeckingAnsModel> audioList;
    /**
     * isAudioList selects the recordings list over the model-answer panel, and isTablet hides the
     * drop-down control until a transcript opens.
     */
    private boolean isAudioList, isTablet;
    private TextView noRecordText;

    SeekBar seekBar;
    ProgressBar bufferProgress;
    TextView playDuration;
    private ModelQuestionAnswer answer;
    private View answerParent;
    private ImageButton playButton, dropDown;
    private MediaPlayer mediaPlayer = null;
    /**
     * Total length of the model audio in milliseconds, set once prepared and shown on the right of
     * the duration label; it is 0 before the first prepare.
     */
    private int durationMs = 0;
    private Handler handler = new Handler();

    /**
     * 0 when idle or paused, and PLAYING while audio is preparing or playing; the audio button
     * toggles on this value.
     */
    private int playState;

    private int PLAYING = 1;
    private SpeakingAudioAdapter2 adapter;
    private WebView webView;
    private SpeakingVewPreviousAttemptedTestActivity activity;
    private Context context;

    public PreviousAnswerFragment() {

    }

    /**
     * Posted by updateProgress to call it again, forming a once-a-second loop; pausePlayback and
     * stopPlayback remove it from the handler.
     */
    private Runnable progressUpdater = () -> updateProgress();

    /**
     * A missing bundle leaves an empty audioList, but a bundle without AUDIO_LIST replaces it with
     * null.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        audioList = new ArrayList<>();
        if (bundle != null) {
            audioList = bundle.getParcelableArrayList("AUDIO_LIST");
            isTablet = bundle.getBoolean("IS_MODE_TABLET");
            isAudioList = bundle.getBoolean("IS_AUDIO_LIST");
            answer = bundle.getParcelable("modelAnswerQA");
        }
    }

    /**
     * Looks up the views and registers this fragment as the click listener for the play, video,
     * transcript and drop-down controls and as the seek bar listener; it needs isTablet already
     * read.
     */
    private void bindViews(View mView){
        progressBar = mView.findViewById(R.id.progressBar);
        noRecordText = mView.findViewById(R.id.noRedFoundTv);
        seekBar = mView.findViewById(R.id.seekBarAudio);
        bufferProgress = mView.findViewById(R.id.bufferProgressBar);
        ImageButton videoPlayBtn = mView.findViewById(R.id.buttonPlayButton);
        videoPlayBtn.setOnClickListener(this);
        playDuration = mView.findViewById(R.id.textViewPlayDuration);
        dropDown = mView.findViewById(R.id.dropDown);
        ImageButton transcriptButton = mView.findViewById(R.id.transCriptBtn);
        playButton = mView.findViewById(R.id.audioBtnPlay);
        LinearLayout videoPlayBtn1 = (LinearLayout) mView
            .findViewById(R.id.modelVideoPlayButton);
        LinearLayout transcriptTextLayout = (LinearLayout) mView
            .findViewById(R.id.answerTranscriptLayout);
        answerParent = mView.findViewById(R.id.modelAnswerViewParent);
        webViewParent = mView.findViewById(R.id.webViewParent);
        webView = mView.findViewById(R.id.webview);
        answeredLayout = mView.findViewById(R.id.answeredRecyclerLayout);
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        dropDown.setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoPlayBtn1.setOnClickListener(this);
        transcriptTextLayout.setOnClickListener(this);
        transcriptButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        if (isTablet) {
            dropDown.setVisibility(View.GONE);
        }
    }

    /**
     * A playing player is only paused, so the next startPlayback resumes it with start(). One that
     * is not playing, for instance still buffering after prepareAsync, is released, so the next
     * tap prepares a new one.
     */
    private void pausePlayback() {
        playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
        bufferProgress.setVisibility(View.GONE);
        handler.removeCallbacks(progressUpdater);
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
     * Releases the recordings adapter's player, then goes back from the transcript to the answer
     * panel or, if no transcript is open, asks the host activity to slide down.
     */
    private void collapseWebView() {
        if (adapter != null)
            adapter.releasePlayer();

        if ((webViewParent.getVisibility() == View.VISIBLE)) {
            answerParent.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.GONE);
        } else
            activity.performSlideDownOperation();
    }

    /**
     * In list mode an empty list shows the no-records text; a null list takes the else branch and
     * still builds the adapter.
     */
    private void showContent() {
        if (isAudioList) {
            answeredLayout.setVisibility(View.VISIBLE);
            answerParent.setVisibility(View.GONE);
            webViewParent.setVisibility(View.GONE);

            if (audioList != null && audioList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noRecordText.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noRecordText.setVisibility(View.GONE);

                setupAdapter();
            }
        } else {
            answeredLayout.setVisibility(View.GONE);
            answerParent.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the label's bold markup, using FROM_HTML_MODE_LEGACY on Android N and later, where
     * the one-argument fromHtml is deprecated.
     */
    private void setDurationText(String duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playDuration.setText(Html.fromHtml(duration, Html.FROM_HTML_MODE_LEGACY));
        } else {
            playDuration.setText(Html.fromHtml(duration));
        }
    }

    /**
     * The adapter holds its own player, which onPause pauses and collapseWebView and onDestroy
     * release.
     */
    private void setupAdapter() {
        adapter = new SpeakingAudioAdapter2(context,
            audioList);
        adapter = new SpeakingAudioAdapter2(context,
            audioList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the transcript page: hides the other panels, enables JavaScript, applies force dark
     * when the WebView supports it and the app's dark mode preference is on, and prefixes the
     * relative path with the content base URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebUrl(String url) {

        answerParent.setVisibility(View.GONE);
        answeredLayout.setVisibility(View.GONE);

        webView.clearFormData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageLoadClient());
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && PreferenceStore.isDarkMode())
            WebSettingsCompat.setForceDark(webView.getSettings(), 2);

        url = "https://content.example/" + url;

        webView.loadUrl(url);
    }

    /**
     * With no player, builds one, shows the buffering spinner and prepares the remote file
     * asynchronously, and onPrepared then starts it. With a paused player, resumes at once and
     * restarts the progress loop. playState becomes PLAYING in both cases, even before preparation
     * completes.
     */
    private void startPlayback() {

        playButton.setImageResource(R.drawable.speaking_practice_test_pause_button_selector);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);

                bufferProgress.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                String audioPath = "https://content.example/" + answer.getModelAudioAnswer();
                mediaPlayer.setDataSource(audioPath);
                // durationMs here is 0 on the first play, or the last prepared length, until
                // onPrepared rewrites the label.
                String duration = "<b>" + context.getString(R.string.timer_zero)
                    + " / </b>"
                    + AppUtils.formatDuration(durationMs);
                setDurationText(duration);
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                // setDataSource failed, so the player is discarded and the play button restored;
                // the return comes before playState changes, so it stays 0.
                ErrorReporter.logException("1009",
                    e.getMessage(), e);
                mediaPlayer.release();
                mediaPlayer = null;
                playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
                bufferProgress.setVisibility(View.GONE);
                return;
            }

        } else {

            mediaPlayer.start();
            seekBar.setMax(mediaPlayer.getDuration());
            playState = PLAYING;
            durationMs = mediaPlayer.getDuration();

            String duration = "<b>" + context.getString(R.string.timer_zero)
                + " / </b>" + AppUtils.formatDuration(durationMs);
            setDurationText(duration);
            updateProgress();
        }
        playState = PLAYING;

    }

    /**
     * Full reset: the player is stopped, reset and released, so the next play tap prepares the
     * file again from the start.
     */
    private void stopPlayback() {
        playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
        handler.removeCallbacks(progressUpdater);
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
        bufferProgress.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast fails for any other host activity; the activity field is needed for the
        // slide-down in collapseWebView.
        activity = (SpeakingVewPreviousAttemptedTestActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Every action except the drop-down needs the network and shows an alert otherwise.
        switch (v.getId()) {
            case R.id.modelVideoPlayButton :
            // Stops model audio before opening the video screen with the full video URL.
            case R.id.buttonPlayButton :
                if (mediaPlayer != null)
                    stopPlayback();

                if (NetworkUtil.isNetworkAvailable()) {
                    Intent intent = new Intent(context, VideoViewActivity.class);
                    String videoName = "https://content.example/" + answer.getModelVideoAnswer();
                    intent.putExtra("videoPath", videoName);
                    context.startActivity(intent);
                } else {
                    DialogHelper.showAlert(context,
                        getString(R.string.no_internet_connection_heading),
                        getString(R.string.no_internet_connection_msg));
                }
                break;
            case R.id.audioBtnPlay :
                if (NetworkUtil.isNetworkAvailable()) {
                    // Toggles between start and pause based on playState.
                    if (playState == 0) {
                        startPlayback();
                    } else if (playState == PLAYING) {
                        pausePlayback();
                    }
                } else {
                    DialogHelper.showAlert(context,
                        getString(R.string.no_internet_connection_heading),
                        getString(R.string.no_internet_connection_msg));
                }
                break;
            case R.id.transCriptBtn :
            case R.id.answerTranscriptLayout :
                if (NetworkUtil.isNetworkAvailable()) {
                    dropDown.setVisibility(View.VISIBLE);
                    webViewParent.setVisibility(View.VISIBLE);
                    // Loads the transcript over the panel and stops any model audio.
                    loadWebUrl(answer.getModelTranscriptAnswer());
                    if (mediaPlayer != null)
                        stopPlayback();
                } else {
                    DialogHelper.showAlert(context,
                        getString(R.string.no_internet_connection_heading),
                        getString(R.string.no_internet_connection_msg));
                }
                break;
            case R.id.dropDown :
                // On tablets the drop-down is only shown while a transcript is open, so it is
                // hidden again when closing.
                if (isTablet)
                    dropDown.setVisibility(View.GONE);

                collapseWebView();
                if (mediaPlayer != null)
                    stopPlayback();
                break;
        }
    }

    /**
     * Resets the player so the next tap starts the audio from the beginning; this listener is
     * attached only once preparation has finished.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        setDurationText(context.getString(R.string.play_model_answer_audio));
        seekBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speaking_test_previous_qa_sheet,
            container, false);
    }

    /**
     * Releases both the recordings adapter's player and the model-audio player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null)
            adapter.releasePlayer();
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

    /**
     * Releases the failed player and shows a generic message; returning false reports the error as
     * not handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != null) {
            stopPlayback();
        }
        DialogHelper.showMessage("something went wrong");
        return false;
    }

    /**
     * Swaps the seek bar for the spinner while the stream buffers, and back again when buffering
     * ends.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START :
                bufferProgress.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END :
                bufferProgress.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    /**
     * Pauses the recordings adapter's active item and the model audio when the fragment leaves the
     * foreground; onResume does not restart them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null)
            adapter.pauseActive();
        if (mediaPlayer != null)
            pausePlayback();
    }

    /**
     * Starts playback once the stream is ready and attaches the completion listener. The seek bar
     * max is the duration in milliseconds, so getCurrentPosition can be used directly as progress;
     * a 90000 ms file gives a max of 90000. The spinner shown here is hidden by the first progress
     * update.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        bufferProgress.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.GONE);
        mp.start();
        mp.setOnCompletionListener(this);
        seekBar.setMax(mp.getDuration());
        playState = PLAYING;
        durationMs = mp.getDuration();
        String duration = "<b>" + context.getString(R.string.timer_zero)
            + " / </b>" + AppUtils.formatDuration(durationMs);
        setDurationText(duration);
        updateProgress();
    }

    /**
     * Fires for both user drags and the once-a-second setProgress calls; it hides the spinner and
     * rewrites the label, so at 30000 of 90000 ms it shows the formatted 30000 in bold, then the
     * formatted total.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        this.seekBar.setVisibility(View.VISIBLE);
        bufferProgress.setVisibility(View.GONE);
        String duration = "<b>" + AppUtils.formatDuration(progress)
            + " / </b>" + AppUtils.formatDuration(durationMs);
        setDurationText(duration);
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
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Order matters: readArguments sets isTablet, isAudioList and audioList, which bindViews and
     * showContent read.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews(view);
        showContent();
    }

    /**
     * Moves the seek bar to the current position and schedules itself again in 1000 ms through
     * progressUpdater; the loop ends once the player is null or the callback is removed.
     */
    public void updateProgress() {

        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressUpdater, 1000);
        }

    }

    /**
     * Disables the WebView and shows the progress bar while a page loads, then re-enables it once
     * content is visible or the load finishes.
     */
    private class PageLoadClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
        }

        /**
         * Also clears the WebView cache, including disk files, after each load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
            webView.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            webView.setEnabled(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    } // End of PageLoadClient

}
