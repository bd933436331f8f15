/*
 * Maps each touch id to the button that finger currently holds, so a drag can tell whether it
 * moved onto another button. Entries are created on first press and never removed. A release
 * clears the entry whatever button is passed, and an id never pressed reads as null.
 */
package anoj.tambourine;

import java.util.HashMap;
import java.util.Map;

/**
 * 指の状態を管理する。<br>
 * 指の状態に関する情報を管理する場所。<br>
 * TambourinePlayingModeが持つ。
 */
public class TouchStateManager {
	private class TouchState {
		public int id;
		
		/**
		 * touchedで現在押しているTouchButtonが入る。
		 * releasedされると、nullに戻される。
		 */
		public TouchButton pressingButton = null;
		
		public TouchState(int id) {
			this.id = id;
		}
	}
	
	private Map<Integer, TouchState> m_touchStateMap = new HashMap<Integer, TouchState>();
	
	public void pressed(int touchId, TouchButton pressedButton) {
		TouchState s = m_touchStateMap.get(touchId);
		if (s == null) {
			s = new TouchState(touchId);
			m_touchStateMap.put(touchId, s);
		}
		s.pressingButton = pressedButton;
	}
	
	public void released(int touchId, TouchButton releasedButton) {
		TouchState s = m_touchStateMap.get(touchId);
		if (s == null) {
			return;
		}
		s.pressingButton = null;
	}
	
	/**
	 * 押し続けているTouchButtonを取得する。取得できなければnullを返す。
	 */
	public TouchButton pressingButton(int touchId) {
		TouchState s = m_touchStateMap.get(touchId);
		if (s != null) {
			return s.pressingButton;
		}
		return null;
	}
	
	
}
