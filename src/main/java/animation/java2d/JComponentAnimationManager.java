/*
 * Swing-timer manager that also owns a JComponent. After each update it asks that component to
 * repaint, and painting calls display to draw the running animations.
 */
package animation.java2d;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * アニメーションマネージャーJComponent実装版
 * JComponentをアニメーションマネージャーに使いたい場合はこのクラスを使用します。<br>
 */
public class JComponentAnimationManager extends AnimationManagerSwingTimerImpl {

    /** アニメーション描画JComponent */
    AnimationJComponent m_animationJComponent = new AnimationJComponent();


    /**
     * アニメーション描画JComponent取得
     * @return JComponent
     */
    public JComponent getJCmponent() {
        // Add this component to a container to show the animations.
        return m_animationJComponent;
    }


    /**
     * アニメーション描画JComponent
     */
    class AnimationJComponent extends JComponent {

        protected void paintComponent(final Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            display(g2);
        }
    }


    @Override
    protected void update() {
        super.update();
        // repaint only schedules a paint on the event dispatch thread. Drawing then happens in
        // paintComponent.
        m_animationJComponent.repaint();

    }

}
