/*
 * Gives Animation empty init and exit hooks, an update that always returns KEEP, and a status that
 * starts at RUNNING until a subclass calls setStatus.
 */
package animation;

/**
 * アニメーション実装です。
 */
public abstract class AnimationSupport implements Animation {

    protected Status m_status = Status.RUNNING;


    @Override
    public void init() {

    }


    @Override
    public UpdateTime update(final long elapsedTime) {
        return UpdateTime.KEEP;
    }


    @Override
    public void exit() {

    }


    public Status getStatus() {
        return m_status;
    }


    public void setStatus(final Status status) {
        m_status = status;
    }

}
