package animation.java2d;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * アニメーションマネージャーJPanel実装版
 * JPanelをアニメーションマネージャーに使いたい場合はこのクラスを使用します。<br>
 */
public class JPanelAnimationManager extends AnimationManagerSwingTimerImpl {

    /** アニメーション描画パネル */
    AnimationPanel m_animationPanel = new AnimationPanel();


    /**
     * アニメーション描画パネル取得
     * @return パネル
     */
    public JPanel getJPanel() {
        return m_animationPanel;
    }


    /**
     * アニメーション描画パネル
     */
    class AnimationPanel extends JPanel {

        protected void paintComponent(final Graphics g) {
            // Swing paints with a Graphics2D, so this cast holds.
            Graphics2D g2 = (Graphics2D)g;
            // The opaque panel clears its background first, so earlier frames leave no trails.
            super.paintComponent(g);
            display(g2);
        }
    }


    @Override
    protected void update() {
        super.update();
        // repaint only queues a request; paintComponent later draws the animations through
        // display.
        m_animationPanel.repaint();

    }

}
