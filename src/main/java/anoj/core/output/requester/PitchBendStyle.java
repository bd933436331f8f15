package anoj.core.output.requester;

import anoj.core.AnoJContainer;
import anoj.core.PlayingManager;

/**
 * How touches bend the pitch; each style sets the sensitivity it needs.
 */
public interface PitchBendStyle {

	/**
	 * Sends the sensitivity this style needs for the current playing mode.
	 */
	public void initPitchBendSensitivity();

	/**
	 * No bending: the manager's own sensitivity is sent again.
	 */
	public static class NoPitchBend implements PitchBendStyle {

		private AnoJContainer m_anoj;

		public NoPitchBend(AnoJContainer anoj) {
			m_anoj = anoj;
		}

		public void initPitchBendSensitivity() {
			PlayingManager pm = m_anoj.getPlayingManager();
			pm.setPitchBendSensitivity(pm.getPitchBendSensitivity());
		}
	}
}
