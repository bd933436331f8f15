/*
 * Paints a component's background. Without an image it fills the component's bounds with the
 * color. With an image it keeps a VolatileImage the size of the component, holding the color plus
 * the image scaled to fit with its aspect ratio kept and centred. The buffer is rebuilt on resize
 * or when it becomes incompatible, and redrawn when it is restored or the color changes.
 */
package animation.java2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;

/**
 * Java2D背景表示
 */
public class Java2DBackground extends Java2DAnimationSupport {

    private Component m_component;

    private Color m_color;
    private BufferedImage m_image;

    private VolatileImage m_bufferImage;


    /**
     * Java2D背景
     * @param component 描画対象コンポーネント
     * @param color 背景色
     */
    public Java2DBackground(Component component, Color color) {
        m_component = component;
        m_color = color;

        // Only rebuilds while a buffer exists, that is while an image is set.
        m_component.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // コンポーネントサイズが変わった場合は背景に使えなくなるため背景再生成
                if (m_bufferImage != null) {
                    createBufferImage();
                }
            }
        });
    }


    @Override
    public void display(Graphics2D g) {
        if (m_bufferImage != null) {
            // VolatileImageを使用
            do {
                // バッファイメージが背景として使用可能か判定
                int returnCode = m_bufferImage.validate(m_component.getGraphicsConfiguration());
                // IMAGE_RESTORED means the surface is back but its contents are gone, so it is
                // redrawn. IMAGE_INCOMPATIBLE needs a new image for the current graphics
                // configuration.
                if (returnCode == VolatileImage.IMAGE_RESTORED) {
                    // バッファイメージを再描画
                    updateBufferImage();
                } else if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE) {
                    // バッファイメージを再生成
                    createBufferImage();
                }
                // The loop repeats the validate and draw if the contents were lost during drawing.
                g.drawImage(m_bufferImage, 0, 0, null);
            } while (m_bufferImage.contentsLost());
        } else {
            // 塗りつぶし
            g.setPaint(m_color);
            // Plain fill used when no image is set.
            g.fill(new Rectangle(0, 0, m_component.getWidth(), m_component.getHeight()));
        }
    }


    /**
     * 背景色取得
     * @return 背景色
     */
    public Color getColor() {
        return m_color;
    }


    /**
     * 背景色設定
     * @param color 背景色
     */
    public void setColor(Color color) {
        m_color = color;
        if (m_bufferImage != null) {
            // The buffer holds the color, so it must be redrawn for the change to show.
            updateBufferImage();
        }
    }


    /**
     * 背景画像取得
     * @return 背景画像
     */
    public BufferedImage getImage() {
        return m_image;
    }


    /**
     * 背景画像設定
     * @param image 背景画像
     */
    public void setImage(BufferedImage image) {
        m_image = image;
        if (image != null) {
            createBufferImage();
        } else if (m_bufferImage != null) {
            // Flush releases the buffer's resources, and display falls back to a plain fill.
            m_bufferImage.flush();
            m_bufferImage = null;
        }
    }


    private void createBufferImage() {
        if (m_bufferImage != null) {
            // Releases the old surface before it is replaced.
            m_bufferImage.flush();
        }
        m_bufferImage = m_component.createVolatileImage(m_component.getWidth(), m_component.getHeight());
        updateBufferImage();
    }


    private void updateBufferImage() {
        Graphics2D g = m_bufferImage.createGraphics();
        // 塗りつぶし
        g.setPaint(m_color);
        g.fill(new Rectangle(0, 0, m_component.getWidth(), m_component.getHeight()));
        // 画像描画
        Rectangle pos = calcImagePostion();
        // The color fill is drawn first, so bars left beside the fitted image show the background
        // color.
        g.drawImage(m_image, pos.x, pos.y, pos.width, pos.height, null);
        g.dispose();
    }


    private Rectangle calcImagePostion() {
        double orgWidth = m_image.getWidth();
        double orgHeight = m_image.getHeight();
        double destWidth = m_bufferImage.getWidth();
        double destHeight = m_bufferImage.getHeight();

        // アスペクト比計算
        double orgRatio = orgWidth / orgHeight;
        double destRatio = destWidth / destHeight;

        Rectangle rect = new Rectangle();

        // Example: a 400x200 image (ratio 2) in a 300x300 buffer (ratio 1) takes the width-fit
        // branch. Scale is 0.75 and height is 150, so the image sits at y = 75.
        if (orgRatio < destRatio) {
            // 縦フィット
            double scale = destHeight / orgHeight;
            double imageWidth = orgWidth * scale;
            // The image fills the height and is centred horizontally. Rectangle keeps ints, so
            // fractional bounds become whole pixels.
            rect.setRect((destWidth - imageWidth) / 2.0, 0, imageWidth, destHeight);
        } else {
            // 横フィット
            double scale = destWidth / orgWidth;
            double imageHeight = orgHeight * scale;
            rect.setRect(0, (destHeight - imageHeight) / 2.0, destWidth, imageHeight);
        }

        return rect;
    }

}
