/*
 * Plays the program's fixed sound effects, one wav file per event, from the music folder under the
 * working directory. Each public method passes its file path to play, which hands the file to the
 * JDK's internal sun.audio player.
 */
package org.renrifen.alading.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.renrifen.alading.constvalue.ConstValue;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

/**
 * Silences compiler warnings about using the internal sun.audio classes.
 */
@SuppressWarnings("restriction")
public class AudioUtils {

    //=============================================================
    private static String MUSICDIR = ConstValue.BASE_CONF_PATH + File.separator + "music" + File.separator;
    private static String SUCCESSSOUND = MUSICDIR + "success.wav";
    public static String INFOSOUND = MUSICDIR + "info.wav";
    private static String WARNSOUND = MUSICDIR + "warning.wav";
    private static String ERRORSOUND = MUSICDIR + "error.wav";

    private static String STARTSOUND = MUSICDIR + "start.wav";
    private static String SHUTDOWNSOUND = MUSICDIR + "shutdown.wav";

    /**
     * Any failure, such as a missing file or a format the player cannot read, is swallowed, so
     * callers never see an error and simply hear nothing.
     */
    private static void play(String soundFilePath) {
        try {
            InputStream in = new FileInputStream(soundFilePath);
            // create an audiostream from the inputstream
            AudioStream as = new AudioStream(in);
            // play the audio clip with the audioplayer class
            AudioPlayer.player.start(as);
        } catch (Exception e) {
        }
    }

    public static void playSuccess() {
        play(SUCCESSSOUND);
    }

    public static void playInfo() {
        play(INFOSOUND);
    }

    public static void playWarning() {
        play(WARNSOUND);
    }

    public static void playError() {
        play(ERRORSOUND);
    }

    public static void playStart() {
        play(STARTSOUND);
    }

    public static void playShutdown() {
        play(SHUTDOWNSOUND);
    }


}
