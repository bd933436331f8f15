// STAND-IN, not part of the product: a sound device for machines without a sound card, so that AudioSystem.getClip() and the Java synthesizer have lines to play on.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Registered through META-INF/services; it is on the test and start classpath only.
 */
public class StandInMixerProvider extends MixerProvider {

	private static final StandInMixer MIXER = new StandInMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(MIXER.getMixerInfo())) {
			return MIXER;
		}
		throw new IllegalArgumentException("not a stand-in mixer: " + info);
	}
}
