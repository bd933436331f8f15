package anoj.core.replay;

import anoj.core.AnoGakki;

/**
 * The replay of an instrument's playing; it holds the instrument it belongs to.
 */
public class ReplayManager {

	private AnoGakki m_anoGakki;

	public ReplayManager(AnoGakki anoGakki) {
		m_anoGakki = anoGakki;
	}
}
