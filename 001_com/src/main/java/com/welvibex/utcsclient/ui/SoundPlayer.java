package com.welvibex.utcsclient.ui;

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
        AudioPlayer.player.start(ResourceManager.getInstance().openSound(soundResource));
    }

    public void stop(String soundResource) {
        // The stream passed to stop is newly opened, not the one given to play.
        AudioPlayer.player.stop(ResourceManager.getInstance().openSound(soundResource));
    }
}
