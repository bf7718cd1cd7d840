/*
 * Replaces an ExoPlayerFragment's player with a new one for one URL: it releases the old player,
 * builds a data source factory metered by the fragment's shared BANDWIDTH_METER and a player on
 * it, stores both in the fragment's fields, then attaches view and listener before preparing and
 * playing.
 */
package com.norlabex.cat.dog.player.players;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class PlayTask implements Runnable {
    private final ExoPlayerFragment fragment;
    private final String url;

    public PlayTask(ExoPlayerFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        fragment.releasePlayer();
        fragment.dataSourceFactory = new DefaultDataSourceFactory(fragment.requireContext(), null,
                ExoPlayerFragment.BANDWIDTH_METER);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(fragment.requireContext())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(fragment.dataSourceFactory)).build();
        fragment.player = player;
        fragment.playerView.setPlayer(player);
        // PlayerEventListener is an inner class, so this listener is bound to this fragment.
        player.addListener(fragment.new PlayerEventListener());
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }
}
