package animation.java2d;

import animation.AnimationManager;

import java.awt.Graphics2D;

/**
 * Java2Dアニメーションマネージャーインターフェース
 * Java2D用のアニメーションマネージャーです。<br>
 */
public interface Java2DAnimationManager extends AnimationManager<Java2DAnimation> {

    /**
     * アニメーション開始
     */
    public void runAsynchronous();


    /**
     * アニメーション開始・待ち
     * アニメーションが終了するまで処理は戻りません。
     */
    public void run();


    /**
     * アニメーションキャンセル
     */
    public void cancel();


    /**
     * 描画処理
     * @param graphics Graphics2D
     */
    public void display(Graphics2D graphics);

}
