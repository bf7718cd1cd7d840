/*
 * Shows a player view and plays one stream address. play hides any offline picture and schedules
 * playback after a delay. PlayerEventListener replays the same url when it ends and counts errors,
 * releasing the player and showing an offline picture once too many pile up.
 */
package com.norlabex.cat.dog.player.players;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norlabex.cat.dog.player.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.squareup.picasso.Picasso;

public class ExoPlayerFragment extends Fragment {

    /**
     * Static, so one meter is shared by every instance of this fragment.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    public DataSource.Factory dataSourceFactory;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public ImageView offlineImage;
    public View rootView;
    private String contentUrl = "";
    /**
     * Consecutive playback errors; reset only when the player reaches the ready state.
     */
    private int errorCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exo_player, container, false);
        playerView = rootView.findViewById(R.id.player_view);
        offlineImage = rootView.findViewById(R.id.image_offline);
        return rootView;
    }

    public void play(String url) {
        if (offlineImage != null && offlineImage.getVisibility() == View.VISIBLE)
            offlineImage.setVisibility(View.GONE);
        this.contentUrl = url;
        Log.e("url", url);
        // A Handler built with no looper argument binds to the calling thread's looper, so this
        // must run on a thread that has one; PlayTask runs 1500 ms later.
        new Handler().postDelayed(new PlayTask(this, url), 1500);
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the field makes repeated calls do nothing.
            player = null;
        }
    }

    public class PlayerEventListener implements Player.EventListener {
        public PlayerEventListener() {}

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED)
            {
                // The stream ended, so the old player is freed and the stored url starts again,
                // giving endless replay.
                releasePlayer();
                play(contentUrl);
            }
            else if(playbackState == Player.STATE_READY)
                errorCount = 0;
        }

        @Override
        public void onPlayerError(@NonNull ExoPlaybackException error) {
            // Counting from zero, errors one to four only raise the count to 4; the fifth error
            // finds 4 > 3 and gives up.
            if(errorCount > 3)
            {
                releasePlayer();
                offlineImage.setVisibility(View.VISIBLE);
                Picasso.get().load("https://panel.example/app/offline.png").into(offlineImage);
            }
            else
                errorCount++;
        }
    }
}
