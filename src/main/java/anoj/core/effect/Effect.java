/*
 * Lists the effect kinds, each constant overriding makeAnimation to build a new animation at the
 * given point. Four of them wrap a shape drawn around the origin in a ShapeRotationAnimation
 * through shape(). Line builds a LineAnimation, and Negi shows a bitmap that is loaded once from
 * the class path and then shared.
 */
package anoj.core.effect;

import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The effect shapes. Each makes a new animation at a point of a screen of the given size.
 */
public enum Effect {
	Circle {
		public EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize) {
			return shape(point, screenSize, new Ellipse2D.Double(-20, -20, 40, 40));
		}
	},
	Line {
		public EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize) {
			return new LineAnimation(point, screenSize);
		}
	},
	Triangle {
		public EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize) {
			Path2D.Double p = new Path2D.Double();
			p.moveTo(0, -20);
			// The three corners lie on a circle of radius 20 around the origin: 17.3 ≈ 20·cos 30°
			// and 10 = 20·sin 30°, the same reach as the 40-wide circle and square.
			p.lineTo(17.3, 10);
			p.lineTo(-17.3, 10);
			p.closePath();
			return shape(point, screenSize, p);
		}
	},
	Rectangle {
		public EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize) {
			return shape(point, screenSize, new Rectangle2D.Double(-20, -20, 40, 40));
		}
	},
	Negi {
		public EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize) {
			return new BufferedImageEffectAnimation(point, negiImage());
		}
	},
	NegiRotation {
		public EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize) {
			// A leek outline: a straight stalk whose top splits into two leaves.
			Path2D.Double p = new Path2D.Double();
			p.moveTo(-3, 25);
			p.lineTo(-3, -5);
			p.lineTo(-12, -25);
			p.moveTo(3, 25);
			p.lineTo(3, -5);
			p.lineTo(12, -25);
			p.moveTo(-3, 25);
			p.lineTo(3, 25);
			p.moveTo(0, -5);
			p.lineTo(0, -25);
			return shape(point, screenSize, p);
		}
	};

	private static final String NEGI_IMAGE = "image/negi.png";
	private static BufferedImage s_negiImage;

	public abstract EffectAnimation makeAnimation(Point2D point, Dimension2D screenSize);

	/**
	 * Each makeAnimation call builds its own Shape before passing it here, so no two animations
	 * share a shape object.
	 */
	private static EffectAnimation shape(Point2D point, Dimension2D screenSize, final Shape shape) {
		return new ShapeRotationAnimation(point, screenSize) {
			protected Shape makeShape() {
				return shape;
			}
		};
	}

	/**
	 * The lock and the null check mean the image is read only once and is then shared by every
	 * Negi animation. A failed read throws IllegalStateException naming the path and leaves the
	 * field null, so the next call tries to read it again.
	 */
	private static synchronized BufferedImage negiImage() {
		if (s_negiImage == null) {
			try {
				s_negiImage = ImageIO.read(Effect.class.getClassLoader().getResource(NEGI_IMAGE));
			} catch (IOException e) {
				throw new IllegalStateException(NEGI_IMAGE, e);
			}
		}
		return s_negiImage;
	}
}
