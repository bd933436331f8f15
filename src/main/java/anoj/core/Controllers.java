/*
 * Gathers the instrument's adjustable settings into Controller objects that can be stepped up or
 * down and listed in one array. The five integer controllers keep no value of their own; each call
 * reads or writes through the parent's PlayingManager, so that object must exist before any of
 * them is used. After each set, a "name value" line is posted to the status animation. The effect
 * controller instead cycles an index through a static array of effect generators held by the
 * EffectManager, wrapping at both ends.
 */
package anoj.core;

import anoj.core.effect.ConstantEffectGenerator;
import anoj.core.effect.Effect;
import anoj.core.effect.EffectGenerator;
import anoj.core.effect.RandomEffectGenerator;
import anoj.core.effect.SequenceAllEffectGenerator;

/**
 * This is the manager of controllers about the core function.
 */
public class Controllers {
	private final OctaveController m_octaveController = new OctaveController();
	private final TransposeController m_transposeController = new TransposeController();
	private final VelocityController m_velocityController = new VelocityController();
	private final ProgramNumberController m_programNumberController = new ProgramNumberController();
	private final PitchBendSensitiviryController m_pitchBendSensitiviryController = new PitchBendSensitiviryController();
	private final EffectController m_effectController;
	private final Controller[] m_controllers;

	private AnoGakki m_anoGakki;

	/**
	 * Creates a controller object.
	 * @param anoGakki the parent AnoGakki.
	 */
	public Controllers(final AnoGakki anoGakki) {
		m_anoGakki = anoGakki;
		// EffectController stores the status animation it receives here, so the parent must
		// already hold the StatusAnimation that is added to the screen when this constructor runs.
		m_effectController = new EffectController(m_anoGakki.getEffectManager(), m_anoGakki.getStatusAnimation());
		// This order is what getControllers returns, with the effect controller at index 0.
		m_controllers = new Controller[] { m_effectController, m_octaveController,
				m_transposeController, m_programNumberController,
				m_velocityController, m_pitchBendSensitiviryController };
	}

	/**
	 * The value is read back after the set, so the line shows what the PlayingManager actually
	 * kept, not what was requested.
	 */
	private void addStatus(final Controller controller) {
		StringBuilder sb = new StringBuilder();
		sb.append(controller.getName());
		sb.append(' ');
		sb.append(controller.getCurrentValue());
		m_anoGakki.getStatusAnimation().addStatus(sb.toString());
	}

	/**
	 * abstract class for Controller.
	 */
	public abstract class ControllerSupport implements Controller {

		public abstract int getCurrentIntValue();

		@Override
		public String getCurrentValue() {
			int currentValue = getCurrentIntValue();
			// Only positive values get a sign: 3 gives "+3", 0 gives "0" and -2 gives "-2".
			if (0 < currentValue) {
				return "+" + Integer.toString(currentValue);
			} else {
				return Integer.toString(currentValue);
			}
		}

		protected abstract void setIntValueInternal(final int intValue);

		/**
		 * The status line is posted even when the PlayingManager setter ignores the value. For
		 * example, with octave at 4, up calls setOctave(5), which is outside -5..4, so the octave
		 * stays 4 and the status shows "Octave +4".
		 */
		public void setIntValue(final int intValue) {
			setIntValueInternal(intValue);
			addStatus(this);
		}

		/**
		 * No limits are applied here; up and down rely on the PlayingManager setter for any range,
		 * and transpose has none.
		 */
		@Override
		public void up() {
			int currentValue = getCurrentIntValue();
			setIntValue(currentValue + 1);
		}

		@Override
		public void down() {
			int currentValue = getCurrentIntValue();
			setIntValue(currentValue - 1);
		}
	}

	private class OctaveController extends ControllerSupport {

		@Override
		public String getName() {
			return "Octave";
		}

		@Override
		public String getShortName() {
			return "OCT";
		}

		@Override
		public int getCurrentIntValue() {
			return m_anoGakki.getPlayingManager().getOctave();
		}

		@Override
		public void setIntValueInternal(final int intValue) {
			m_anoGakki.getPlayingManager().setOctave(intValue);
		}
	}

	private class TransposeController extends ControllerSupport {

		@Override
		public String getName() {
			return "Transpose";
		}

		@Override
		public String getShortName() {
			return "TRAN";
		}

		@Override
		public int getCurrentIntValue() {
			return m_anoGakki.getPlayingManager().getPitch();
		}

		@Override
		public void setIntValueInternal(final int intValue) {
			m_anoGakki.getPlayingManager().setPitch(intValue);
		}
	}

	private class VelocityController extends ControllerSupport {

		@Override
		public String getName() {
			return "Velocity";
		}

		@Override
		public String getShortName() {
			return "VEL";
		}

		@Override
		public int getCurrentIntValue() {
			return m_anoGakki.getPlayingManager().getVelocity();
		}

		@Override
		public void setIntValueInternal(final int intValue) {
			m_anoGakki.getPlayingManager().setVelocity(intValue);
		}
	}

	private class ProgramNumberController extends ControllerSupport {

		@Override
		public String getName() {
			return "Program Number";
		}

		@Override
		public String getShortName() {
			return "PN";
		}

		@Override
		public int getCurrentIntValue() {
			return m_anoGakki.getPlayingManager().getProgramNumber();
		}

		@Override
		public void setIntValueInternal(final int intValue) {
			m_anoGakki.getPlayingManager().setProgramNumber(intValue);
		}
	}

	private class PitchBendSensitiviryController extends ControllerSupport {

		@Override
		public String getName() {
			return "Pitch Bend Sensivity";
		}

		@Override
		public String getShortName() {
			return "PBS";
		}

		@Override
		public int getCurrentIntValue() {
			return m_anoGakki.getPlayingManager().getPitchBendSensitivity();
		}

		@Override
		public void setIntValueInternal(final int intValue) {
			m_anoGakki.getPlayingManager().setPitchBendSensitivity(intValue);
		}
	}

	/**
	 * controller for visual effect.
	 */
	public static class EffectController implements Controller {

		/**
		 * The array is static and shared by every EffectController, and positions matter:
		 * getCurrentIntValue returns an index into it, and AnoGakki passes element 5, the
		 * RandomEffectGenerator, as the initial generator.
		 */
		private static final EffectGenerator[] m_effectGenerators = { new ConstantEffectGenerator(Effect.Circle),
			new ConstantEffectGenerator(Effect.Line), new ConstantEffectGenerator(Effect.Triangle),
			new ConstantEffectGenerator(Effect.Rectangle), new SequenceAllEffectGenerator(2),
			new RandomEffectGenerator(), new ConstantEffectGenerator(Effect.Negi),
			new ConstantEffectGenerator(Effect.NegiRotation)
		};

		private EffectManager m_effectManager;

		private StatusAnimation m_statusAnimation;


		/**
		 *
		 * @param effectManager effect manager.
		 * @param statusAnimation status animation.
		 */
		public EffectController(final EffectManager effectManager,
				final StatusAnimation statusAnimation) {
			m_effectManager = effectManager;
			m_statusAnimation = statusAnimation;
		}

		public EffectGenerator[] getEffectGenerators() {
			return m_effectGenerators;
		}

		@Override
		public String getName() {
			return "Effect";
		}

		@Override
		public String getShortName() {
			return "EFCT";
		}

		@Override
		public void up() {
			int intValue = getCurrentIntValue();
			intValue++;
			// With 8 generators, up from index 7 wraps to 0, and down from 0 wraps to 7.
			if (m_effectGenerators.length <= intValue) {
				intValue = 0;
			}
			setIntValue(intValue);
		}

		@Override
		public void down() {
			int intValue = getCurrentIntValue();
			intValue--;
			if (intValue < 0) {
				intValue = m_effectGenerators.length - 1;
			}
			setIntValue(intValue);
		}

		/**
		 * The current generator is found with equals. If it is not in the array, the result is -1:
		 * up then moves to 0, while down computes -2, which is below zero and so wraps to 7.
		 */
		public int getCurrentIntValue() {
			EffectGenerator current = m_effectManager.getEffectGenerator();
			for (int i = 0; i < m_effectGenerators.length; i++) {
				if (m_effectGenerators[i].equals(current)) {
					return i;
				}
			}
			// Callers must handle -1, as up and down do.
			return -1;
		}

		@Override
		public String getCurrentValue() {
			return m_effectManager.getEffectGenerator().getName();
		}

		/**
		 * There is no bounds check, so an index outside 0..7 throws ArrayIndexOutOfBoundsException
		 * before the status line is posted.
		 */
		public void setIntValue(final int intValue) {
			m_effectManager.setEffectGenerator(m_effectGenerators[intValue]);
			addStatus();
		}

		/**
		 * This class is static and cannot reach the outer addStatus, so it posts to the
		 * StatusAnimation it was given; its value text is the generator's name, not a number.
		 */
		private void addStatus() {
			StringBuilder sb = new StringBuilder();
			sb.append(getName());
			sb.append(' ');
			sb.append(getCurrentValue());
			m_statusAnimation.addStatus(sb.toString());
		}
	}

	/**
	 *
	 * @return controllers.
	 */
	public Controller[] getControllers() {
		return this.m_controllers;
	}

	/**
	 * @return the octave controller
	 */
	public Controller getOctaveController() {
		return m_octaveController;
	}

	/**
	 * @return the transpose controller
	 */
	public Controller getTransposeController() {
		return m_transposeController;
	}

	/**
	 * @return the velocityController
	 */
	public Controller getVelocityController() {
		return m_velocityController;
	}

	/**
	 * @return the programNumberController
	 */
	public Controller getProgramNumberController() {
		return m_programNumberController;
	}

	/**
	 * @return the pitchBendSensitiviryController
	 */
	public Controller getPitchBendSensitiviryController() {
		return m_pitchBendSensitiviryController;
	}

	/**
	 * @return the effectController
	 */
	public EffectController getEffectController() {
		return m_effectController;
	}

}
