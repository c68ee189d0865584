package com.welvibex.utcsclient.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import sun.audio.AudioPlayer;

/**
 * Plays and stops sound resources through the shared AudioPlayer.
 */
public final class SoundPlayer {
    /**
     * The singleton instance.
     */
    private static SoundPlayer instance;

    /**
     * Streams handed to the player, by sound resource.
     */
    private final Map<String, InputStream> playing = new HashMap<String, InputStream>();

    /**
     *
     * @return the singleton instance
     */
    public static SoundPlayer getInstance() {
        // Lazy creation is not synchronized, so two threads calling this at once can each create
        // an instance.
        if (instance == null) {
            instance = new SoundPlayer();
        }

        return instance;
    }

    public void play(String soundResource) {
        // Each call opens the sound resource again through ResourceManager and hands the new
        // stream to the player.
        InputStream stream = ResourceManager.getInstance().openSound(soundResource);
        playing.put(soundResource, stream);
        AudioPlayer.player.start(stream);
    }

    public void stop(String soundResource) {
        // The stream passed to stop is the one given to play.
        InputStream stream = playing.remove(soundResource);
        if (stream != null) {
            AudioPlayer.player.stop(stream);
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }
}
