/*
 * Drives a Java2DAnimationManagerSupport from a Swing timer. Each tick calls update() on the event
 * dispatch thread, so animation state changes on the same thread that paints. Changing the period
 * changes the timer's delay.
 */
package animation.java2d;

import animation.AnimationManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * アニメーションマネージャー実装です。<br>
 * AnimationManagerSwingTimerImplの時はSwingTimerクラスで機能し、適切なタイミングで更新されます。<br>
 */
public class AnimationManagerSwingTimerImpl extends Java2DAnimationManagerSupport
    implements
        AnimationManager<Java2DAnimation>, Java2DAnimationManager {

    /** 更新用タイマー */
    private Timer m_timer;


    @Override
    protected void startUpdateTimer() {
        // Swing Timer fires its listener on the event dispatch thread every getUpdatePeriod() ms.
        // It is created anew on each start.
        m_timer = new Timer(getUpdatePeriod(), new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                update();
            }
        });
        // With coalescing on, ticks that queue up while the thread is busy are merged into one
        // update.
        m_timer.setCoalesce(true);
        m_timer.start();
    }


    @Override
    protected void stopUpdateTimer() {
        m_timer.stop();
    }


    @Override
    public void setUpdatePeriod(final int updatePeriod) {
        // The base class stores the period and calls setUpdateTimerPeriod, so the running timer
        // already gets the new delay there.
        super.setUpdatePeriod(updatePeriod);
        if (m_timer != null) {
            m_timer.setDelay(updatePeriod);
        }
    }


    @Override
    protected void setUpdateTimerPeriod(final int updatePeriod) {
        if (m_timer != null) {
            m_timer.setDelay(updatePeriod);
        }
    }

}
