package animation.java2d;

import animation.Animation;

import java.awt.Graphics2D;

/**
 * Java2Dアニメーションインターフェース
 * Java2D用のアニメーションです。<br>
 */
public interface Java2DAnimation extends Animation {

    /**
     * 描画処理
     * @param graphics Graphics2D
     */
    public void display(Graphics2D graphics);

}
