package animation;

/**
 * アニメーションインターフェースです。
 */
public interface Animation {

    /** アニメーション状態 */
    public enum Status {
        /** 実行中 */
        RUNNING,
        /** 終了 */
        FINISHED
    }

    /** 更新時間設定 */
    public enum UpdateTime {
        /** 前回の更新時刻から更新 */
        KEEP,
        /** 現在時刻で更新 */
        RESET
    }

    /**
     * 初期化
     */
    public abstract void init();

    /**
     * 状態更新
     *
     * @param elapsedTime 経過時間(msec)
     * @return 更新時間設定
     */
    public abstract UpdateTime update(long elapsedTime);

    /**
     * 終了
     */
    public abstract void exit();

    /**
     * アニメーション状態取得
     *
     * @return アニメーション状態
     */
    public abstract Status getStatus();

}
