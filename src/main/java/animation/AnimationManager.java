package animation;

/**
 * アニメーションマネージャーインターフェースです。
 */
public interface AnimationManager<E extends Animation> {

    /**
     * アニメーション追加
     *
     * @param animation アニメーション
     */
    public abstract void add(E animation);

    /**
     * アニメーション削除
     *
     * @param animation アニメーション
     */
    public abstract void remove(E animation);

    /**
     * アニメーション実行中か
     *
     * @return アニメーション実行中
     */
    public abstract boolean isRunning();

    /**
     * フレームレート取得
     *
     * @return FPS(frame per sec)
     */
    public abstract int getFps();

    /**
     * 更新周期取得
     *
     * @return 更新周期(msec)
     */
    public abstract int getUpdatePeriod();

}
