/*
 * Turns mouse and multi-touch events into presses, releases and drags on six clip-playing buttons
 * tiled over the container's component. The constructor builds the shared controllers, loads the
 * default clips into buttons, lays them out again on every resize and registers with the event
 * dispatcher. eventFired routes each event by type. The handlers hit-test the point against the
 * button shapes and record in a TouchStateManager which button each touch id holds, so a drag can
 * move a press from one button to another.
 */
package anoj.tambourine;

import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.MouseButtonEvent;
import anoj.core.eventsource.ScreenDraggedEvent;
import anoj.core.eventsource.ScreenTouchEvent;
import anoj.core.eventsource.multitouch.TUIOMultiTouchEventSource;

import gui.Notifier;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class TambourinePlayingMode implements EventConsumer {
	/**
	 * タッチ表示・演奏用パネル。
	 */
	private AnoJTambourineContainer m_anoj;
	
	private PlayClipTouchButton[] m_touchButtons;
	private int m_numberOfKey = 6;
	private TouchStateManager m_touchStateManager = new TouchStateManager();
	private PlayClipTouchButtonControllers m_controllers;
	
	private static final String PROP_KEY_SIMPLE_MODE = "anoj.simple.mode";
	private boolean m_simpleMode = false;	// 簡単モード
	
	public TambourinePlayingMode(AnoJTambourineContainer anoj) throws LineUnavailableException, UnsupportedAudioFileException, IOException {
		// Must run before changeToDefalutClips, which reads m_simpleMode to pick the button class
		// for single-shot clips.
		checkSimpleMode();
		m_anoj = anoj;
		m_controllers = new PlayClipTouchButtonControllers();
		changeToDefalutClips();
		
		// The listener and the dispatcher registration come after the buttons exist, because
		// updateTouchButton and findTouchButton both index m_touchButtons.
		m_anoj.getComponent().addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent e) {
				updateTouchButton();
			}	
		});
		
		m_anoj.getEventDispatcher().addEventConsumer(this);
	}
	
	private void checkSimpleMode() {
		m_simpleMode =Boolean.parseBoolean(System.getProperty(PROP_KEY_SIMPLE_MODE, "false"));
		if (m_simpleMode) {
			System.out.println("Start simple mode.");
		}
	}
	
	/**
	 * 音声ファイルをデフォルト（リソース）のものに変更する。
	 */
	public void changeToDefalutClips() throws LineUnavailableException, UnsupportedAudioFileException, IOException {
		loadClipAndMakeTouchButton(new ResourceClipLoader("wav/defaultsetting/"));
	}
	
	/**
	 * 音声ファイルを読み込み、タッチボタンを生成する。
	 */
	public void loadClipAndMakeTouchButton(ClipLoader loader) throws LineUnavailableException, UnsupportedAudioFileException, IOException {
		Clip[] clips = new Clip[m_numberOfKey];
		List<String> notExistFileNames = new LinkedList<String>();
		
		// All new buttons share these placeholder bounds until updateTouchButton gives each one
		// its own shape.
		RectangularShape dummyShape = new Rectangle2D.Double(10, 10, 20, 30);
		
		// The old buttons stay until every new clip is loaded. On a failure the new clips are
		// closed and the old buttons keep playing.
		// updateTouchButton sets exactly six shapes, so m_numberOfKey has to stay 6.
		PlayClipTouchButton[] touchButtons = new PlayClipTouchButton[m_numberOfKey];
		try {
			for(int i = 0; i < m_numberOfKey; i++){
				// Files for key i are probed in a fixed order: "i.wav" as single-shot, then
				// "i_loop.wav", then "i_off.wav", and the first found wins, e.g. with both 3.wav
				// and 3_loop.wav present, key 3 is single-shot.
				String fileName = Integer.toString(i + 1) + ".wav";	// 1がスタート
				String loopFileName = Integer.toString(i + 1) + "_loop.wav";
				String offFileName = Integer.toString(i + 1) + "_off.wav";
			
				if (loader.isExist(fileName)) {
					// 単発クリップとして読み込む
					clips[i] = loader.loadClip(fileName);
					// Simple mode changes only this case; loop and off files get the same button
					// class either way.
					if (m_simpleMode) {
						touchButtons[i] = new PlayClipOffTouchButton(dummyShape, clips[i], m_controllers, m_anoj.getEventDispatcher());					
					} else {
						touchButtons[i] = new PlayClipTouchButton(dummyShape, clips[i], m_controllers, m_anoj.getEventDispatcher());
					}
				} else if (loader.isExist(loopFileName)) {
					// ループさせるクリップとして読み込む。
					clips[i] = loader.loadClip(loopFileName);
					touchButtons[i] = new PlayLoopClipTouchButton(dummyShape, clips[i], m_controllers, m_anoj.getEventDispatcher());
				} else if (loader.isExist(offFileName)) {
					// タッチを離すと再生が止まるクリップ
					clips[i] = loader.loadClip(offFileName);
					touchButtons[i] = new PlayClipOffTouchButton(dummyShape, clips[i], m_controllers, m_anoj.getEventDispatcher());				
				} else {
					// A button with a null clip still fills the slot, so the six-shape layout and
					// hit-testing keep working; only the plain "i.wav" name is listed in the
					// warning.
					touchButtons[i] = new PlayClipTouchButton(dummyShape, null, m_controllers, m_anoj.getEventDispatcher());
					notExistFileNames.add(fileName);
				}

			}
		} catch (Exception e) {
			for (Clip c: clips) {
				if (c != null) {
					c.close();
				}
			}
			// Java's precise rethrow lets this catch-all rethrow e under the method's three
			// declared checked exceptions, so callers see the original exception.
			throw e;
		}
		// The old clips are released before the swap, and updateTouchButton must follow the
		// assignment because it lays out m_touchButtons.
		closeTouchButtons();
		m_touchButtons = touchButtons;
		updateTouchButton();
		
		// タッチボタンのグリッド表示の更新
		TouchButtonGridAnimation gridAnimation = m_anoj.getTouchButtonGridAnimation();
		// The grid keeps its own reference to the array, so it is handed the new one.
		if (gridAnimation != null) {
			gridAnimation.setButtons(m_touchButtons);
		}

		// ファイルが見つからなかったものがあれば、表示
		if (! notExistFileNames.isEmpty()) {
			// One header line plus one quoted name per missing key, e.g. missing 2 and 5 gives
			// three lines.
			String[] msg = new String[notExistFileNames.size() + 1];
			msg[0] = "下記のファイルが見つからないため、タッチしても音の出ないボタンがあります。";
			int i = 1;
			for (String fileName: notExistFileNames) {
				msg[i++] = "\"" + fileName + "\"";
			}
			Notifier.warning(msg);
		}
	}
	
	private void closeTouchButtons() {
		if (m_touchButtons == null) {
			return;
		}
		for (PlayClipTouchButton b: m_touchButtons) {
			if (b != null) {
				b.close();
			}
		}		
	}
	
	/**
	 * Does nothing before the first load.
	 */
	public void reset() {
		if (m_touchButtons == null) {
			return;
		}
		for (PlayClipTouchButton b: m_touchButtons) {
			if (b != null) {
				b.reset();
			}
		}
	}
	
	/**
	 * Rectangle2D.contains counts left and top edges as inside but not right and bottom ones, so
	 * the tiles never overlap and a point on the far right or bottom edge of the component matches
	 * none, returning null.
	 */
	private PlayClipTouchButton findTouchButton(Point2D point) {
		for(PlayClipTouchButton b: m_touchButtons){
			if (b.getShape().contains(point)) {
				return b;
			}
		}
		return null;
	}	

	/**
	 * タッチボタンをコンポーネントのサイズにあわせて更新する。
	 */
	public void updateTouchButton(){
		// Four equal columns: an 800x600 component gives w = 200 and h = 300; indices 0 and 1 are
		// full-height columns at x = 200 and 400, 2 and 3 split the left column at y = 300, and 4
		// and 5 split the right column at x = 600.
		double windowWidth = m_anoj.getComponent().getSize().getWidth();
		double windowHeight = m_anoj.getComponent().getSize().getHeight();
		double w = windowWidth/4;
		double h = windowHeight/2;		
		int i = 0;
		m_touchButtons[i++].setShape(new Rectangle2D.Double(w            , 0, w, windowHeight));		
		m_touchButtons[i++].setShape(new Rectangle2D.Double(windowWidth/2, 0, w, windowHeight));
		m_touchButtons[i++].setShape(new Rectangle2D.Double(0            , 0, w, h));
		m_touchButtons[i++].setShape(new Rectangle2D.Double(0            , h, w, h));		
		m_touchButtons[i++].setShape(new Rectangle2D.Double(windowWidth-w, 0, w, h));
		m_touchButtons[i  ].setShape(new Rectangle2D.Double(windowWidth-w, h, w, h));
	}
	
	/**
	 * @see EventConsumer#eventFired(Event, EventDispatcher)
	 */
	public void eventFired(Event event, EventDispatcher dispatcher){
		if (event.getType().equals(MouseButtonEvent.TYPE_MOUSE_PRESSED) ||
			event.getType().equals(TUIOMultiTouchEventSource.TYPE_POINTER_TOUCHED)) {
				touched((ScreenTouchEvent)event, dispatcher);
		} else if (event.getType().equals(MouseButtonEvent.TYPE_MOUSE_RELEASED) ||
			event.getType().equals(TUIOMultiTouchEventSource.TYPE_POINTER_RELEASED)) {
				released((ScreenTouchEvent)event, dispatcher);
		} else if (event.getType().equals(ScreenDraggedEvent.TYPE_MOUSE_DRAGGED) ||
			event.getType().equals(TUIOMultiTouchEventSource.TYPE_POINTER_DRAGGED)) {
				dragged((ScreenDraggedEvent)event);
		}
	}
	
	/**
	 * @see EventConsumer#getCosumingEventType()
	 */
	public String[] getCosumingEventType() {
		// Lists exactly the six types eventFired branches on; a type added to one needs adding to
		// the other.
		return new String[] {MouseButtonEvent.TYPE_MOUSE_PRESSED, MouseButtonEvent.TYPE_MOUSE_RELEASED,
				ScreenDraggedEvent.TYPE_MOUSE_DRAGGED, TUIOMultiTouchEventSource.TYPE_POINTER_TOUCHED,
				TUIOMultiTouchEventSource.TYPE_POINTER_RELEASED, TUIOMultiTouchEventSource.TYPE_POINTER_DRAGGED};
	}
	
	private void touched(ScreenTouchEvent e, EventDispatcher d) {
		PlayClipTouchButton b = findTouchButton(e.getPoint());
		if (b != null) {
			pressButton(e, b);
		}
	}
	
	private void pressButton(ScreenTouchEvent e, TouchButton b) {
		b.pressed(e);
		// The touch id is mapped to the button so a later drag from the same finger can find it.
		m_touchStateManager.pressed(e.getTouchId(), b);
	}
	
	private void released(ScreenTouchEvent e, EventDispatcher d) {
		// The release goes to whatever button lies under the point, which may differ from the
		// pressed one; a release outside every button changes nothing.
		PlayClipTouchButton b = findTouchButton(e.getPoint());
		if (b != null) {
			releaseButton(e, b);
		}
	}
	
	private void releaseButton(ScreenTouchEvent e, TouchButton b) {
		b.released(e);
		m_touchStateManager.released(e.getTouchId(), b);
	}
	
	private void dragged(ScreenDraggedEvent e) {
		// A drag within the held button is forwarded; moving onto another button releases the old
		// one and presses the new one, so sliding across keys triggers each in turn; leaving all
		// buttons releases the old one.
		TouchButton oldButton = m_touchStateManager.pressingButton(e.getTouchId());
		PlayClipTouchButton newButton = findTouchButton(e.getPoint());
		
		if (newButton != null) {
			if (oldButton == newButton) {
				newButton.dragged(e);
			} else {
				if (oldButton != null) {
					releaseButton(e, oldButton);
				}
				pressButton(e, newButton);
			}			
		} else {
			if (oldButton != null) {
				releaseButton(e, oldButton);
			}
		}
	}

	public PlayClipTouchButton[] getTouchButtons() {
		return m_touchButtons;
	}

	public PlayClipTouchButtonControllers getControllers() {
		return m_controllers;
	}
	

}
