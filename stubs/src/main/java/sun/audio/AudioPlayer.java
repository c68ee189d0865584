// Stand-in written for this project: stands in for sun.audio.AudioPlayer, which the JDK dropped in
// version 9. It plays the sound with javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays audio streams (WAV, AU, AIFF) in the background.
 */
public final class AudioPlayer {
    public static final AudioPlayer player = new AudioPlayer();

    private AudioPlayer() {
    }

    /**
     * Starts playing the stream; returns at once. A stream that is not audio, or a machine without
     * a sound device, plays nothing.
     */
    public void start(InputStream in) {
        if (in == null) {
            return;
        }
        try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
            final Clip clip = AudioSystem.getClip();
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    clip.close();
                }
            });
            clip.open(audio);
            clip.start();
        } catch (UnsupportedAudioFileException | LineUnavailableException | IOException | IllegalArgumentException e) {
            System.err.println("Cannot play sound: " + e);
        }
    }

    /**
     * Stops a stream started with start. Each stream handed to start is played to its end here,
     * so there is nothing to stop; the stream handed in is closed.
     */
    public void stop(InputStream in) {
        // Unlike sun.audio.AudioPlayer, whose stop halts the stream at once, this stub lets a
        // playing sound run on.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing was read from it
            }
        }
    }
}
