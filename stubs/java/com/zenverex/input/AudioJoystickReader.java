package com.zenverex.input;

import android.media.AudioRecord;

/**
 * Stand-in for the audio-jack pad's decoder. The pad sends its keys and sticks as a signal on the
 * microphone line in its own format, which belongs to the device; this stand-in runs the capture
 * the way the callers expect (recording starts on the caller's thread, samples are read on a
 * thread of its own until stop, which stops and releases the recorder) but decodes nothing, so no
 * listener call comes from it.
 */
public class AudioJoystickReader {

	/** What a decoded pad frame reports: Android key codes, and sticks as {LX, LY, RX, RY} 0..255. */
	public interface AudioJoystickListener {
		void onSendKeyDown(int keyCode);

		void onSendKeyUp(int keyCode);

		void onSendMotion(int[] values);

		void onProductId(long productId, int type);
	}

	public int sampleRate = 44100;

	private final AudioJoystickListener listener;
	private AudioRecord record;
	private volatile Thread reader;

	public AudioJoystickReader(AudioJoystickListener listener) {
		this.listener = listener;
	}

	public void start(final AudioRecord rec, int bufSize) {
		record = rec;
		rec.startRecording();
		final short[] samples = new short[Math.max(bufSize / 2, 1)];
		reader = new Thread("AudioJoystickReader") {
			@Override
			public void run() {
				while (reader == this) {
					if (rec.read(samples, 0, samples.length) < 0) {
						break;
					}
					try {
						// as long as the samples last, so a recorder that answers at once does not spin
						Thread.sleep(samples.length * 1000L / sampleRate + 1);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		};
		reader.start();
	}

	public void stop() {
		Thread t = reader;
		reader = null;
		if (t != null) {
			t.interrupt();
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (record != null) {
			record.stop();
			record.release();
			record = null;
		}
	}
}
