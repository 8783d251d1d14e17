/*
 * Stand-in for the JDK 8 class sun.audio.AudioPlayer, gone since JDK 9: plays a sound through
 * javax.sound.sampled on its own thread, without blocking the caller.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class AudioPlayer {
	public static final AudioPlayer player = new AudioPlayer();

	public void start(InputStream in) {
		// Each call gets its own thread and line here, while the JDK 8 player mixed all streams on
		// one daemon thread.
		Thread thread = new Thread(() -> {
			try (InputStream stream = in) {
				AudioInputStream audio = stream instanceof AudioStream ? ((AudioStream) stream).getAudioInputStream()
						: new AudioStream(stream).getAudioInputStream();
				SourceDataLine line = AudioSystem.getSourceDataLine(audio.getFormat());
				line.open(audio.getFormat());
				line.start();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = audio.read(buffer)) > 0) {
					line.write(buffer, 0, len);
				}
				line.drain();
				line.close();
			} catch (IOException | RuntimeException | javax.sound.sampled.LineUnavailableException e) {
				e.printStackTrace();
			}
		}, "AudioPlayer");
		thread.setDaemon(true);
		thread.start();
	}
}
