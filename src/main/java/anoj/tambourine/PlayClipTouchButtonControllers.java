/*
 * Builds the lookup tables that touch buttons read for volume and pitch. A gain controller and a
 * pitch controller each fill a 128-entry array from the controls of one shared clip, loaded once
 * from the default resource folder. Both are created in field initializers, so constructing the
 * container already loads that clip. Each controller rebuilds its table whenever its integer
 * setting changes, then posts a status line through the container's status animation, so
 * setStatusAnimation has to be called before any up, down or setIntValue.
 */
package anoj.tambourine;

import anoj.core.Controller;
import anoj.core.StatusAnimation;

import gui.Notifier;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;

/**
 * {@link PlayClipTouchButton}から利用されるコントローラ群。
 */
public class PlayClipTouchButtonControllers {
	/**
	 * 音量コントローラ。
	 */
	private GainController m_gainController = new GainController(this);
	
	/**
	 * ピッチコントローラ
	 */
	private PitchController m_pitchController = new PitchController(this);
	
	/**
	 * Null until setStatusAnimation is called; both controllers reach it through
	 * getStatusAnimation to report a change.
	 */
	private StatusAnimation m_statusAnimation;
	
	public PitchController getPitchController() {
		return m_pitchController;
	}
	
	public GainController getGainController() {
		return m_gainController;
	}
	
	/**
	 * Static, so every container and both of its controllers share one clip; after a failed load
	 * it stays null, so each later call tries the load again and notifies again.
	 */
	private static Clip m_clip = null;
	
	// 一度読み込んだクリップは使い回す
	static Clip loadClip() {
		if (m_clip != null) {
			return m_clip;
		}
		try {
			ResourceClipLoader clipLoader = new ResourceClipLoader("wav/defaultsetting/");
			m_clip = clipLoader.loadClip("1.wav");
			return m_clip;		
		} catch (LineUnavailableException e) {
			// Both failure paths notify the user and fall through to return null, which both calc
			// methods take as a reason to disable their controller.
			Notifier.error(new String[] {"リソース不足のために、音声を出力できません。", e.getMessage()});
			e.printStackTrace();
		} catch (Exception e) {
			Notifier.error(new String[] {"音声ファイルを読み込めません。", e.getMessage()});
			e.printStackTrace();
		}

		return null;
	}	
	
	/**
	 * 音量コントローラ。
	 */
	public static class GainController implements Controller {
		/**
		 * System property names, read again on every table rebuild; any value that
		 * Boolean.parseBoolean does not read as true turns the feature off.
		 */
		public static final String PROP_KEY_VOLUME_CONTROLLER_ENABLED = "anoj.volume.controller.enabled";		
		public static final String PROP_KEY_VOLUME_CONTROLLER_CHANGE_GAIN_ENABLED = "anoj.volume.controller.change.gain.enabled";
		
		private PlayClipTouchButtonControllers m_controllers;
		
		/**
		 * Once false it stays false, and setIntValue then only posts the disabled status, leaving
		 * the setting and the table unchanged.
		 */
		private boolean m_enabled = true;
		private boolean m_changeGainEnabled = true;
		
		public GainController(PlayClipTouchButtonControllers controllers) {
			m_controllers = controllers;
			calcGainValus();				
		}
		
		private float[] m_gainValues = null;
		public static final int NUMBER_OF_GAIN_VALUES = 128;
		
		/**
		 * 最大のゲインです。
		 * 実際は音割れしないように m_maxGain - 0.01 になっています。
		 */
		private int m_maxGain = 5;
		
		public static final int MAX_MAX_GAIN = 5;
		public static final int MIN_MAX_GAIN = 1;
		
		/**
		 * ここでいうゲインはスカラー値ではなく、dbの値です。
		 */
		private void calcGainValus() {
			Clip clip = loadClip();			
			// Any of the three conditions disables the gain controller for good, because nothing
			// sets m_enabled back to true. The clip closed here is the shared one returned by
			// loadClip, so it is dropped and the next loadClip opens a new one.
			if (clip == null || ! clip.isControlSupported(FloatControl.Type.MASTER_GAIN) || ! getVolumeControllerEnabledProerty()) {
				System.err.println("gaincontroller disabled.");
				m_enabled = false;	// ゲインが取得できない場合は、ゲイン変更を無効とする。
				if (clip != null) {
					clip.close();		// 念のため閉じておく
					m_clip = null;
				}
				return;
			}
			if (! getChangeGainEnabledProperty()) {
				m_changeGainEnabled = false;
			}
			FloatControl gain = (FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN);
			
			// Converts the control's minimum from decibels to a linear amplitude, e.g. -80 dB
			// gives 10^-4.
			double minValue = Math.pow(10, gain.getMinimum()/20.0);
			// If the hardware maximum is below the dB of the requested ceiling, the ceiling is
			// lowered to fit: a 6.02 dB maximum (linear 2.0) against 20·log10(4.99) ≈ 13.96 dB
			// gives m_maxGain = 2, which getCurrentValue then reports.
			if (gain.getMaximum() < Math.log10(m_maxGain -0.01) * 20) {
				m_maxGain = (int)(Math.pow(10, gain.getMaximum()/20.0) + 0.01);	// int型は小数点以下は捨てるので0.01以上の値が必要
			}
			double maxValue = m_maxGain - 0.01;	// 音割れしないように
			
			m_gainValues = new float[NUMBER_OF_GAIN_VALUES];
			// Entries are evenly spaced in linear amplitude and only then converted to dB, so they
			// crowd the top: with 10^-4 and 4.99, index 0 is -80 dB, index 1 about -28 dB, index
			// 64 about 8 dB and index 127 about 13.96 dB.
			for (int i = 0; i < NUMBER_OF_GAIN_VALUES; i++) {
					double linearScalar = minValue + (maxValue - minValue) * (i / ((double)(NUMBER_OF_GAIN_VALUES - 1)));
					m_gainValues[i] = (float) (Math.log10(linearScalar) * 20.0);						
			}
		}
		
		/**
		 * Callers must check isEnabled() first, since the table is only built on the enabled path,
		 * and keep index within 0 to 127.
		 */
		public float getGainValue(int index) {
			if (m_changeGainEnabled) {				
				return m_gainValues[index];
			}			
			return m_gainValues[m_gainValues.length - 1];		// ゲイン変更無効の場合は、必ず最大値を返す
		}
		
		public void up() {
			setIntValue(m_maxGain + 1);
		}
		
		public void down() {
			setIntValue(m_maxGain - 1);
		}
		
		public int getCurrentIntValue() {
			return m_maxGain;
		}
		
		public String getCurrentValue() {
			return Integer.toString(m_maxGain);
		}
		
		public String getName() {
			return "音量";			
		}
		
		public String getShortName() {
			return getName();
		}
		
		public void setIntValue(int value) {
			if (! m_enabled) {
				displayDisabledStatus();
				return;
			}
			
			m_maxGain = value;
			if (m_maxGain < MIN_MAX_GAIN) {
				m_maxGain = MIN_MAX_GAIN;
			} else if (m_maxGain > MAX_MAX_GAIN) {
				m_maxGain = MAX_MAX_GAIN;
			}
			// Rebuilding after the clamp to 1..5 keeps the table in step with m_maxGain, and may
			// lower m_maxGain again to the hardware limit.
			calcGainValus();
			displayStatus();
		}
		
		private void displayStatus() {
			StringBuilder sb = new StringBuilder();
			sb.append("音量: ");
			sb.append(m_maxGain);
			m_controllers.getStatusAnimation().addStatus(sb.toString());
		}
		
		private void displayDisabledStatus() {
			m_controllers.getStatusAnimation().addStatus("音量: 無効");
		}
		
		public boolean isEnabled() {
			return m_enabled;
		}
		
		// anoj.volume.controller.enabledがtrueか、プロパティが設定されていなければtrue
		private boolean getVolumeControllerEnabledProerty() {
			String v = System.getProperty(PROP_KEY_VOLUME_CONTROLLER_ENABLED, "true");			
			return Boolean.parseBoolean(v);
		}
		
		private boolean getChangeGainEnabledProperty() {
			String v = System.getProperty(PROP_KEY_VOLUME_CONTROLLER_CHANGE_GAIN_ENABLED, "true");			
			return Boolean.parseBoolean(v);
		}
		
		public boolean isChangeGainEnabled() {
			return m_changeGainEnabled;
		}
	}
	
	/**
	 * ピッチコントローラ
	 */
	public static class PitchController implements Controller {	
		public static final String PROP_KEY_PITCH_CONTROLLER_ENABLED = "anoj.pitch.controller.enabled";
		
		public static final int MAX = 10;
		public static final int MIN = 0;
		private int m_pitch = MIN +  (MAX - MIN) / 2;
		/**
		 * Set false only in calcSampleRates and never reset; unlike the gain path, the clip is
		 * left open here.
		 */
		private boolean m_enabled = true;
		public static final int NUMBER_OF_SAMPLE_RATES = 128;
		private float[] m_sampleRates = null;
		private PlayClipTouchButtonControllers m_controllers;
		
		public PitchController(PlayClipTouchButtonControllers controllers) {
			m_controllers = controllers;
			calcSampleRates();
		}
		
		/**
		 * Callers must check isEnabled() first, since the table stays null otherwise, and keep
		 * index within 0 to 127.
		 */
		public float getSampleRate(int index) {
			return m_sampleRates[index];
		}
		
		public void up() {
			setIntValue(m_pitch + 1);
		}
		
		public void down() {
			setIntValue(m_pitch - 1);
		}
		
		public int getCurrentIntValue() {
			return m_pitch;
		}
		
		public String getCurrentValue() {
			return Integer.toString(m_pitch);
		}
		
		public String getName() {
			return "ピッチ制御";
		}
		
		public String getShortName() {
			return "PIT";
		}
		
		public void setIntValue(int value) {
			if (m_enabled) {
				m_pitch = value;
				if (m_pitch > MAX) {
					m_pitch = MAX;
				} else if (m_pitch < MIN){
					m_pitch = MIN;
				}
				calcSampleRates();				
			} else {
				displayDisabledStatus();
				return;
			}
			displayStatus();
		}
		
		// pitch の値を元にサンプルレートを計算する。
		// 0から10までの値を設定できる。
		
		private void calcSampleRates() {
			Clip clip = loadClip();
			if (clip == null || ! clip.isControlSupported(FloatControl.Type.SAMPLE_RATE) || ! gePitchControllerEnabledProerty()) {
				m_enabled = false;	// サンプルレートが取得できない場合はサンプルレート変更を無効とする。
				return;
			}

			FloatControl sampleRate = (FloatControl)clip.getControl(FloatControl.Type.SAMPLE_RATE);
			// The top of the table is the control's current rate and the bottom is that rate
			// lowered by 0.5% per pitch step, e.g. at 44100 Hz pitch 5 gives 42997.5, pitch 10
			// gives 41895, and pitch 0 makes every entry 44100.
			float maxValue = sampleRate.getValue();
			
			// 最小値から最大値まで線形間隔
			float minValue = maxValue - maxValue * (m_pitch * 0.005f );					
			m_sampleRates = new float[NUMBER_OF_SAMPLE_RATES];
			for (int i = 0; i < NUMBER_OF_SAMPLE_RATES; i++) {
				// Equal steps of (max - min) / 127, about 8.68 Hz in the pitch 5 example, so index
				// 0 holds the lowest rate and index 127 the top.
				m_sampleRates[i] = minValue + (maxValue - minValue) / (NUMBER_OF_SAMPLE_RATES - 1) * i;
			}
		}
		
		private void displayStatus() {
			StringBuilder sb = new StringBuilder();
			sb.append("ピッチ制御: ");
			sb.append(m_pitch);
			m_controllers.getStatusAnimation().addStatus(sb.toString());
		}
		
		private void displayDisabledStatus() {
			m_controllers.getStatusAnimation().addStatus("ピッチ制御: 無効");
		}
		
		// anoj.pitch.controller.enabledがtrueか、プロパティが設定されていなければtrue
		private boolean gePitchControllerEnabledProerty() {
			String v = System.getProperty(PROP_KEY_PITCH_CONTROLLER_ENABLED, "true");			
			return Boolean.parseBoolean(v);
		}
		
		public boolean isEnabled() {
			return m_enabled;
		}
	}



	public StatusAnimation getStatusAnimation() {
		return m_statusAnimation;
	}
	public void setStatusAnimation(StatusAnimation statusAnimation) {
		m_statusAnimation = statusAnimation;
	}
}
