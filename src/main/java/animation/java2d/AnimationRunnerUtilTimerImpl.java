/*
 * Drives a Java2DAnimationManagerSupport from a java.util.Timer. Its background thread calls
 * update() at a fixed rate starting at once, and a period change restarts the timer.
 */
package animation.java2d;

import animation.AnimationManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * アニメーションマネージャー実装です。<br>
 * AnimationRunnerUtilTimerImpl の時はJavaUtilTimerクラスで機能し、適切なタイミングで更新されます。<br>
 */
public class AnimationRunnerUtilTimerImpl extends Java2DAnimationManagerSupport
    implements
        AnimationManager<Java2DAnimation>, Java2DAnimationManager {

    /** 更新用タイマー */
    private Timer m_timer;


    @Override
    protected void startUpdateTimer() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                update();
            }
        };
        // A cancelled java.util.Timer cannot take new tasks, so each start builds a fresh one.
        m_timer = new Timer();
        // With delay 0 the first update runs at once. Fixed-rate scheduling runs missed ticks late
        // to catch up.
        m_timer.scheduleAtFixedRate(task, 0, getUpdatePeriod());
    }


    @Override
    protected void stopUpdateTimer() {
        m_timer.cancel();
    }


    @Override
    protected void setUpdateTimerPeriod(final int updatePeriod) {
        // タイマー未開始・停止後の場合は開始時に新しい周期が使われる
        if (m_timer != null && isRunning()) {
            stopUpdateTimer();
            startUpdateTimer();
        }
    }

}
