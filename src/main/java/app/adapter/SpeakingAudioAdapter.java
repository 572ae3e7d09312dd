/*
 * Lists recorded speaking answers, each row with a play button, a seek bar and a time label, and
 * streams the tapped row's audio URL through a single MediaPlayer owned by the adapter. One shared
 * playback state, the active holder and the active position are kept for all rows. While a
 * position is active, rebinding disables every other row's play button, so only one recording
 * plays at a time. A tap starts or pauses depending on that state; preparation is asynchronous,
 * and onPrepared starts the sound and a once-per-second progress loop. Completion frees the player
 * and re-enables all rows, while resetActivePlayer and releasePlayer let the owning screen pause
 * or free it.
 */
package app.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

import java.io.IOException;
import java.util.List;

import app.core.ErrorReporter;
import app.model.AnsweredQuestion;
import app.util.AppUtils;
import app.util.DialogHelper;

public class SpeakingAudioAdapter extends RecyclerView.Adapter<SpeakingAudioAdapter.AudioViewHolder> {

    /**
     * Holder of the row tapped last; resetActivePlayer pauses playback through it.
     */
    SpeakingAudioAdapter.AudioViewHolder activeHolder;
    /**
     * 0 means not playing and playingState means playing; onClick picks its action from this
     * value.
     */
    private int playbackState;
    /**
     * Shared by every row and null when nothing is loaded.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Length of the loaded clip in milliseconds, shown as the total in the time label.
     */
    private int duration = 0;
    /**
     * Runs the progress loop and the deferred list refreshes on the thread that created the
     * adapter.
     */
    private Handler handler = new Handler();
    private int playingState = 1;
    /**
     * Position of the row that owns playback, or null when none does.
     */
    public Integer activePosition = null;
    private Context context;

    private List<AnsweredQuestion> audioItems;

    public SpeakingAudioAdapter(Context context, List<AnsweredQuestion> audioItems) {
        this.context = context;
        this.audioItems = audioItems;
    }

    class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
        SeekBar seekBar;
        TextView durationText;
        TextView partLabel;
        ImageButton playButton;
        boolean playing;

        /**
         * Calls updateProgress, which reposts this runnable every second while a player exists.
         */
        private Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        };

        AudioViewHolder(View itemView) {
            super(itemView);
            partLabel = itemView.findViewById(R.id.partTv);
            playButton = itemView.findViewById(R.id.buttonPlayButton);
            seekBar = itemView.findViewById(R.id.seekBarAudio);
            seekBar.setOnSeekBarChangeListener(this);
            durationText = itemView.findViewById(R.id.textViewPlayDuration);
            playButton.setOnClickListener(this);
        }

        /**
         * Labels carry simple HTML tags. The flagged fromHtml overload is used from API 24 (N)
         * upward.
         */
        private void setDurationText(String durationText) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.durationText.setText(Html.fromHtml(durationText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                this.durationText.setText(Html.fromHtml(durationText));
            }
        }

        private void startPlayback() {
            playing = true;
            playButton.setImageResource(R.drawable.speaking_practice_test_pause_button_selector);
            // With no player, one is created and the tapped row's URL is prepared asynchronously,
            // and sound starts in onPrepared. With a player already present, as after a pause, it
            // resumes directly.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setOnPreparedListener(this);
                    seekBar.setVisibility(View.VISIBLE);
                    mediaPlayer.setDataSource(audioItems.get(getAdapterPosition()).getAudioUrl());
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // If the source can't be set, the error is logged, the player is freed, the
                    // row returns to its idle look and the active position is cleared.
                    ErrorReporter.logException("1009", e.getMessage(), e);
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayback();
                    activePosition = null;
                    return;
                }
            } else {
                mediaPlayer.start();
                seekBar.setMax(mediaPlayer.getDuration());
                playbackState = playingState;
                duration = mediaPlayer.getDuration();
                // The label is reset to show a zero start over the clip's total length.
                setDurationText("<b>" + context.getString(R.string.timer_zero) + " / </b>" + AppUtils.formatDuration(duration));
                updateProgress();
            }
            playbackState = playingState;
        }

        private void stopPlayback() {
            playing = false;
            playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
            // Pending progress updates are cancelled, the seek bar is reset and the player is
            // freed, then the play prompt is shown.
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
            playbackState = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            setDurationText("<big><b>" + context.getString(R.string.label_button_play_audio) + "</b></big>");
            seekBar.setVisibility(View.GONE);
        }

        public void pausePlayback() {
            playing = true;
            playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
            handler.removeCallbacks(progressUpdater);
            playbackState = 0;
            if (mediaPlayer != null) {
                // A playing player is only paused so it can resume from the same point. One that
                // isn't playing, such as one still preparing, is stopped and released.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }

        public void updateProgress() {
            if (mediaPlayer != null) {
                // The seek bar's maximum is the duration, so its progress is the current position
                // in milliseconds. Changing it fires onProgressChanged, which refreshes the time
                // label.
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(progressUpdater, 1000);
            }
        }

        @Override
        public void onClick(View v) {
            activeHolder = this;
            activePosition = getAdapterPosition();
            // The refresh is posted rather than run inline, so rows rebind after this click
            // returns and other rows' buttons are disabled.
            handler.post(SpeakingAudioAdapter.this::notifyDataSetChanged);
            if (playbackState == 0) { // Not Playing
                startPlayback();
            } else if (playbackState == playingState) {//Playing
                pausePlayback();
            } else {
                DialogHelper.showMessage("Audio is in Playing/Pai mode");
            }

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            playing = false;
            stopPlayback();
            // After stopPlayback shows the play prompt, the label is replaced with the text asking
            // to play the recording.
            setDurationText(context.getString(R.string.play_your_recording));
            seekBar.setVisibility(View.GONE);
            // Clearing the active position and rebinding re-enables every row's play button.
            activePosition = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SpeakingAudioAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            // The completion listener is attached only once the player is prepared.
            mp.setOnCompletionListener(this);
            seekBar.setMax(mp.getDuration());
            playbackState = playingState;
            duration = mp.getDuration();
            setDurationText("<b>" + context.getString(R.string.timer_zero) + " / </b>" + AppUtils.formatDuration(duration));
            updateProgress();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for both user drags and progress updates, pairing the current value with the
            // clip length, e.g. 65000 and 180000 milliseconds, each formatted by formatDuration.
            setDurationText("<b>" + AppUtils.formatDuration(progress) + " / </b>" + AppUtils.formatDuration(duration));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @Override
    public int getItemCount() {
        return audioItems.size();
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.partLabel.setText(audioItems.get(position).getPartLabel());
        // While a position is active, every other row's button is disabled. With none active, all
        // buttons are enabled.
        if ((activePosition != null) && activePosition.intValue() != position) {
            holder.playButton.setEnabled(false);
        } else {
            holder.playButton.setEnabled(true);
        }
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_speaking_audio_item, parent, false);
        return new AudioViewHolder(view);
    }

    public void resetActivePlayer() {
        // Pauses only when playback is marked active, and uses the holder stored by the last
        // click.
        if (playbackState != 0) {
            activeHolder.pausePlayback();
        }
    }

    /**
     * Frees the shared player whatever the rows show; their button icons and labels are not
     * touched here.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }
}
