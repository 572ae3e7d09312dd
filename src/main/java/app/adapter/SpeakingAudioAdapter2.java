/*
 * Shows a list of recorded speaking answers, each row with its part name and a play button that
 * streams that answer's audio. The adapter owns one MediaPlayer, a handler, the track duration and
 * playbackState, and all rows share them. The row clicked last is kept in playingHolder and
 * playingPosition, and while that position is set, binding disables every other row's play button.
 * A click with playbackState 0 calls startPlayback, which creates the player and prepares it
 * asynchronously; onPrepared starts playback and a one-second progress loop. A click while playing
 * calls pausePlayback. Completion and errors call stopPlayback, which releases the player, and
 * completion also clears playingPosition so that every button is enabled again.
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
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.SpeckingAnsModel;

import java.io.IOException;
import java.util.List;

import app.core.ErrorReporter;
import app.util.AppUtils;
import app.util.DialogHelper;

public class SpeakingAudioAdapter2 extends RecyclerView.Adapter<SpeakingAudioAdapter2.AudioViewHolder> {


    /**
     * Single player shared by all rows; null when nothing is loaded or after a stop or release.
     */
    private MediaPlayer mediaPlayer = null;
    private Context context;
    /**
     * Length of the current track in milliseconds, shown as the total in the "elapsed / total"
     * text.
     */
    private int duration = 0;
    private Handler handler = new Handler();
    /**
     * playbackState equals this value while playing and is 0 when stopped or paused. Only these
     * two values are ever assigned here, so the third branch in onClick is never reached by this
     * code.
     */
    private int playingStateValue = 1;
    private int playbackState;

    private List<SpeckingAnsModel> items;
    AudioViewHolder playingHolder;
    /**
     * Null when no row is active. The comparison with the int position in onBindViewHolder unboxes
     * it.
     */
    public Integer playingPosition = null;


    public SpeakingAudioAdapter2(Context context, List<SpeckingAnsModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_speaking_audios3_item, parent, false);
        return new AudioViewHolder(row);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.partText.setText(items.get(position).getPartName());
        // While a row is active, the other rows' buttons are disabled, so only that row drives the
        // shared player.
        if (playingPosition != null && playingPosition != position) {
            holder.playButton.setEnabled(false);
        } else {
            holder.playButton.setEnabled(true);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnErrorListener {

        ImageButton playButton;
        boolean playing;
        SeekBar seekBar;
        TextView durationText;
        ProgressBar bufferProgress;
        TextView partText;


        AudioViewHolder(View itemView) {
            super(itemView);
            partText = itemView.findViewById(R.id.partTv);
            playButton = itemView.findViewById(R.id.buttonPlayButton);
            seekBar = itemView.findViewById(R.id.seekBarAudio);
            seekBar.setOnSeekBarChangeListener(this);
            durationText = itemView.findViewById(R.id.textViewPlayDuration);

            playButton.setOnClickListener(this);
            bufferProgress = itemView.findViewById(R.id.bufferProgressBar);
        }

        /**
         * API 24 and later use the two-argument fromHtml with legacy mode; older versions use the
         * one-argument form.
         */
        private void setDurationHtml(String htmlText) {
            if (Build.VERSION.SDK_INT >= 24) {
                durationText.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                durationText.setText(Html.fromHtml(htmlText));
            }
        }

        /**
         * With no player, builds one, shows the buffering spinner and starts an async prepare,
         * leaving the rest of the setup to onPrepared. With an existing player, which is left
         * after a pause, it resumes, resets the time text to zero elapsed and restarts the
         * progress loop.
         */
        private void startPlayback() {
            playing = true;
            playButton.setImageResource(R.drawable.speaking_practice_test_pause_button_selector);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                try {
                    mediaPlayer.setOnInfoListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnPreparedListener(this);
                    seekBar.setVisibility(View.GONE);
                    bufferProgress.setVisibility(View.VISIBLE);
                    // The source is a fixed base address plus the answer's URL path from the
                    // model, read at the row's current adapter position.
                    mediaPlayer.setDataSource("https://audio-files.example/" + items.get(getAdapterPosition()).getAnsUrl());
                    mediaPlayer.prepareAsync();

                } catch (IOException e) {
                    // Logged, then the player is freed and the row reset before telling the user.
                    ErrorReporter.logException("1009", e.getMessage(), e);
                    // The player is released and nulled before stopPlayback runs, so stopPlayback
                    // skips its stop and reset and only resets the row's views.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayback();
                    DialogHelper.showMessage("something went wrong");
                    return;
                }

            } else {
                mediaPlayer.start();
                seekBar.setMax(mediaPlayer.getDuration());
                playbackState = playingStateValue;
                duration = mediaPlayer.getDuration();
                String text = "<b>" + context.getString(R.string.timer_zero) + " / </b>"
                        + AppUtils.formatDuration(duration);
                setDurationHtml(text);
                updateProgress();
            }
            // Set after both branches, so the state reads as playing even while the async prepare
            // is still running; a second click in that time goes to pausePlayback.
            playbackState = playingStateValue;
        }

        /**
         * Removing progressUpdater ends the one-second loop. updateProgress also stops
         * rescheduling once mediaPlayer is null. The row then goes back to the play label with the
         * seek bar and spinner hidden.
         */
        private void stopPlayback() {
            playing = false;
            playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
            playbackState = 0;

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            setDurationHtml("<big><b>" + context.getString(R.string.label_button_play_audio) + "</b></big>");

            seekBar.setVisibility(View.GONE);
            bufferProgress.setVisibility(View.GONE);
        }

        /**
         * A playing track is paused in place, so the next startPlayback resumes it. Otherwise, for
         * example while the track is still preparing, the player is stopped and released, so the
         * next start builds a new one.
         */
        public void pausePlayback() {
            bufferProgress.setVisibility(View.GONE);
            playing = true;
            playButton.setImageResource(R.drawable.speaking_practice_test_play_button_selector);
            handler.removeCallbacks(progressUpdater);
            playbackState = 0;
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

        @Override
        public void onClick(View v) {
            // Records the active row, then posts the rebind so it runs after this click handler,
            // disabling the other rows' buttons.
            playingHolder = this;
            playingPosition = getAdapterPosition();
            handler.post(() -> notifyDataSetChanged());

            // The shared state, not the row, decides whether this click starts or pauses.
            if (playbackState == 0) {
                startPlayback();
            } else if (playbackState == playingStateValue) {
                pausePlayback();
            }else {
                DialogHelper.showMessage("Audio is in Playing/Pai mode");
            }
        }

        private Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        };


        /**
         * Moves the seek bar to the current position and reschedules itself every 1000 ms while a
         * player exists. Each move triggers onProgressChanged, which refreshes the time text.
         */
        public void updateProgress() {
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(progressUpdater, 1 * 1000);
            }
        }


        @Override
        public void onPrepared(MediaPlayer mp) {
            // The spinner stays visible here; the first onProgressChanged call swaps it for the
            // seek bar.
            bufferProgress.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
            mp.start();
            mp.setOnCompletionListener(this);
            // Using the duration in milliseconds as the maximum lets getCurrentPosition be written
            // straight into the seek bar.
            seekBar.setMax(mp.getDuration());
            playbackState = playingStateValue;
            duration = mp.getDuration();
            String text = "<b>" + context.getString(R.string.timer_zero) + " / </b>"
                    + AppUtils.formatDuration(duration);
            setDurationHtml(text);
            updateProgress();
        }


        @Override
        public void onCompletion(MediaPlayer mp) {
            playing = false;
            // stopPlayback writes the play label, and the next line replaces it with the
            // play-your-recording text.
            stopPlayback();
            setDurationHtml(context.getString(R.string.play_your_recording));
            seekBar.setVisibility(View.GONE);
            // Clearing the position and rebinding re-enables the play button on every row.
            playingPosition=null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            bufferProgress.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            String text = "<b>"
                    + AppUtils.formatDuration(progress)
                    + " / </b>"
                    + AppUtils.formatDuration(duration);

            setDurationHtml(text);
        }


        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Buffering start swaps the seek bar for the spinner, and buffering end swaps them
            // back; both return false.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    bufferProgress.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    bufferProgress.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Stops and releases the shared player and resets the row before telling the user.
            if (mp != null) {
                stopPlayback();
            }
          DialogHelper.showMessage("something went wrong");
            return false;
        }
    }

    /**
     * playingHolder is set by the click that made playbackState non-zero, so it is the row that
     * owns the current playback.
     */
    public void pauseActive() {
        if (playbackState != 0) {
            playingHolder.pausePlayback();
        }
    }


    /**
     * Releases the shared player without touching any row's views or playbackState.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
