/*
 * Builds an 800x300 drawing panel owned by a JPanelAnimationManager and puts it in a window. It
 * then creates the instrument with an EffectManager that shares the same manager and panel, and
 * starts the animation loop once the window is shown. Closing the window cancels the animation
 * first and then destroys the instrument.
 */
import animation.java2d.JPanelAnimationManager;

import anoj.core.AnoGakki;
import anoj.core.EffectManager;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Starts the AnoGakki instrument in a window: a piano-style keyboard played with the mouse.
 */
public class AnoGakkiApplication {

    public static void main(String[] args) {
        final JPanelAnimationManager animationManager = new JPanelAnimationManager();
        final JFrame frame = new JFrame("AnoGakki");
        animationManager.getJPanel().setPreferredSize(new Dimension(800, 300));
        frame.getContentPane().add(animationManager.getJPanel());
        // pack() sizes the frame from the panel's preferred size, so that size has to be set
        // before this call.
        frame.pack();

        final AnoGakki anoGakki = new AnoGakki(
                new EffectManager(animationManager, animationManager.getJPanel()),
                animationManager, animationManager.getJPanel());
        anoGakki.init();

        // Stop the animation before destroying the instrument it draws.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                animationManager.cancel();
                anoGakki.destroy();
            }
        });
        frame.setVisible(true);
        animationManager.runAsynchronous();
    }
}
