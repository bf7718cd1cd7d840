/*
 * Shows an ExoPlayerFragment as the activity's whole content and, if the launching intent carries
 * a data URI, passes that URI to the fragment to play; onDestroy releases the fragment's player
 * before the activity goes.
 */
package com.norlabex.cat.dog.player;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norlabex.cat.dog.player.players.ExoPlayerFragment;

public class MainActivity extends FragmentActivity {
    private final ExoPlayerFragment fragment = new ExoPlayerFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        if (getIntent().getData() != null)
            fragment.play(getIntent().getDataString());
    }

    @Override
    protected void onDestroy() {
        fragment.releasePlayer();
        super.onDestroy();
    }
}
