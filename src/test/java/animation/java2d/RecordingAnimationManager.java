package animation.java2d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A JPanelAnimationManager that keeps every animation added to it, so tests can see the effects
 * that a press makes.
 */
public class RecordingAnimationManager extends JPanelAnimationManager {

	public final List<Java2DAnimation> added = new CopyOnWriteArrayList<Java2DAnimation>();

	@Override
	public void add(Java2DAnimation animation) {
		added.add(animation);
		super.add(animation);
	}
}
