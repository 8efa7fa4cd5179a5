/*
 * Keeps two MediaPlayer instances, one for a radio stream and one for an episode, so starting one
 * never resets the other. play() restarts a player on a new URL and starts it once asynchronous
 * preparation ends. The pause and isPlaying methods each act on one player.
 */
package com.mirabex.tunekast3.controllers;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** Plays the radio and an episode, each in its own media player. */
public class AudioServiceController {

    private final MediaPlayer radio = new MediaPlayer();
    private final MediaPlayer episode = new MediaPlayer();

    public void playRadio(String streamUrl) {
        play(radio, streamUrl);
    }

    public void playEpisode(String streamUrl) {
        play(episode, streamUrl);
    }

    private void play(MediaPlayer player, String streamUrl) {
        try {
            // reset() returns the player to the idle state, the only state in which setDataSource
            // is accepted, so a playing or prepared player can be reused.
            player.reset();
            player.setDataSource(streamUrl);
            // prepareAsync returns at once; playback begins only in this listener, so isPlaying
            // stays false until preparation completes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException e) {
            // A URL that cannot be set is only logged; the player stays reset and nothing plays.
            Log.w("AudioServiceController", "cannot play " + streamUrl, e);
        }
    }

    public boolean isRadioPlaying() {
        return radio.isPlaying();
    }

    public void pauseRadio() {
        radio.pause();
    }

    public boolean isEpisodePlaying() {
        return episode.isPlaying();
    }

    public void pauseEpisode() {
        episode.pause();
    }
}
