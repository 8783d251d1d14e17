/*
 * Stand-in for the JDK 8 class sun.audio.AudioStream, gone since JDK 9: a sound read through
 * javax.sound.sampled.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends FilterInputStream {

	public AudioStream(InputStream in) throws IOException {
		super(open(in));
	}

	AudioInputStream getAudioInputStream() {
		return (AudioInputStream) in;
	}

	private static AudioInputStream open(InputStream in) throws IOException {
		try {
			return AudioSystem.getAudioInputStream(new BufferedInputStream(in));
		} catch (UnsupportedAudioFileException e) {
			// Unlike the JDK 8 class, which then tried the stream as MIDI, any unrecognised format
			// fails here.
			throw new IOException(e);
		}
	}
}
