/*
 * Runs Java2D animations on a timer supplied by subclasses. runAsynchronous initialises the
 * animations, runs one update and starts the timer. Each tick measures the ms since the previous
 * tick and passes it to updateAnimations. run blocks until cancel clears the running flag and
 * notifies. display draws only animations that are initialised and still RUNNING.
 */
package animation.java2d;

import animation.Animation;
import animation.AnimationManagerSupport;

import java.awt.Graphics2D;
import java.util.Iterator;

/**
 * Java2Dアニメーションマネージャー
 */
public abstract class Java2DAnimationManagerSupport extends AnimationManagerSupport<Java2DAnimation>  {

    /**
     * 33 ms per update gives getFps 1000 / 33 = 30. The period must be non-zero for getFps.
     */
    private int m_updatePeriod = 33;

    private long m_previousTime;
    private long m_elapsedTime;

    /**
     * Volatile because the timer thread and the thread waiting in run read it while cancel writes
     * it.
     */
    private volatile boolean m_running = false;


    public void display(final Graphics2D g) {
        Iterator<AnimationContainer> itr = getAnimationContainerIterator();
        while (itr.hasNext()) {
            AnimationContainer ac = itr.next();
            if (ac.isInitialized() && ac.getAnimation().getStatus() == Animation.Status.RUNNING) {
                ac.getAnimation().display(g);
            }
        }
    }


    public void runAsynchronous() {
        // Set before the first update so that update() does not return early.
        m_running = true;
        beforeInit();
        initAnimations();
        afterInit();

        // Taken just before the first update, so its elapsed time is near 0.
        m_previousTime = System.currentTimeMillis();
        update();
        startUpdateTimer();
    }


    public void run() {
        runAsynchronous();

        // Leaves only once isRunning is false; cancel clears it before notifyAll, and interrupts
        // are ignored. The flag is checked under the lock, so a cancel between the check and the
        // wait cannot be missed.
        synchronized (this) {
            while (isRunning()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }

        stopUpdateTimer();
    }


    public void cancel() {
        // Cleared first, so any tick still in flight returns at once from update.
        m_running = false;

        stopUpdateTimer();

        for (AnimationContainer ac : m_animationContainerList) {
            remove(ac);
        }

        synchronized (this) {
            // Wakes a thread blocked in run so it can see the cleared flag.
            notifyAll();
        }
    }


    /**
     * 状態更新
     */
    protected void update() {
        if (!isRunning()) {
            return;
        }

        updateElapsedTime();

        updateAnimations(m_elapsedTime);
    }


    private void updateElapsedTime() {
        long currentTime = System.currentTimeMillis();
        // Example: previous 1000, now 1033 gives elapsed 33, and 1033 becomes the base for the
        // next tick.
        m_elapsedTime = currentTime - m_previousTime;
        m_previousTime = currentTime;
    }


    /**
     * 更新間隔(msec)を指定
     * @param updatePeriod 更新間隔(msec)
     */
    public void setUpdatePeriod(final int updatePeriod) {
        m_updatePeriod = updatePeriod;
        setUpdateTimerPeriod(updatePeriod);
    }


    /**
     * 更新間隔(msec)を取得
     * @return updatePeriod 更新間隔(msec)
     */
    public int getUpdatePeriod() {
        return m_updatePeriod;
    }


    /**
     * FPS取得
     */
    public int getFps() {
        return 1000 / m_updatePeriod;
    }


    /**
     * アニメーション中か
     */
    public boolean isRunning() {
        return m_running;
    }


    protected abstract void startUpdateTimer();

    protected abstract void stopUpdateTimer();

    protected abstract void setUpdateTimerPeriod(final int updatePeriod);

    /**
     * アニメーションマネージャー初期化前処理
     */
    protected void beforeInit() {

    }

    /**
     * アニメーションマネージャー初期化後処理
     */
    protected void afterInit() {

    }

}
