/*
 * Plays one video from the URL in the videoPath intent extra, using an ExoPlayer attached to the
 * layout's PlayerView. The player is built and prepared in onCreate, stopped in onPause, prepared
 * and started again in onResume, and released in onDestroy. There the field is set to null so the
 * lifecycle guards skip it afterwards. As the player's listener, the activity shows the progress
 * bar while buffering, hides it when ready or ended, and shows a dialog on playback errors.
 */
package com.fenlelio.ieltsprep.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoViewActivity extends AppCompatActivity implements Player.EventListener {

    private final String TAG = getClass().getName();
    private ProgressBar progressBar;
    private PlayerView exoPlayer;
    private String videoPath;
    private SimpleExoPlayer simpleExoPlayer;

    private void getData() {
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("videoPath");
        }
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        exoPlayer = findViewById(R.id.exoplayerView);

    }

    /**
     * Stopping as well as pausing frees the loaded media; onResume prepares the player again.
     */
    private void pausePlayer() {
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.stop();
    }


    private void setData() {
        // The media source is set before prepare, and the player is attached to the view before
        // playback is requested. Any exception, such as Uri.parse throwing on a null videoPath, is
        // only logged. Because the player is built first, it then stays non-null but holds no
        // media.
        try {
            simpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getString(R.string.app_name)));
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(videoPath));
            simpleExoPlayer.setMediaSource(videoSource);
            simpleExoPlayer.prepare();
            exoPlayer.setPlayer(simpleExoPlayer);
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.addListener(this);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_view);
        getData();
        initView();
        // Must follow getData and initView: setData reads videoPath and attaches the player to
        // exoPlayer.
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.clearMediaItems();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            pausePlayer();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        DialogHelper.showDialog(this, "error", getString(R.string.sonthing_went_wrong));
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Other states, such as idle after the stop in onPause, leave the progress bar as it was.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
            case Player.STATE_READY:
                progressBar.setVisibility(View.GONE);
                break;
            default:
                // Do Nothing;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch prepare is called a second
        // time on the player that setData already prepared.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.prepare();
            simpleExoPlayer.setPlayWhenReady(true);
        }

    }

}
