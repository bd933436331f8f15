/*
 * Builds the tambourine desktop window. It creates an animation manager, hosts that manager's
 * panel in a frame, and attaches a popup menu that opens on the platform's popup trigger over the
 * panel. Each menu entry uses a listener pair: one callback reads the current setting from the
 * container or animation manager, and the other writes the chosen value back. The run method fixes
 * the order of construction: panel and listener first, then frame, then container initialisation,
 * then the menu, which queries the initialised container. Both shutdown paths, the exit item and
 * window closing, cancel the animation before destroying the container.
 */
import animation.java2d.JPanelAnimationManager;

import anoj.core.effect.EffectGenerator;
import anoj.core.gui.OSCConfigDialog;
import anoj.tambourine.AnoJTambourineContainer;
import anoj.tambourine.DirectoryClipLoader;
import anoj.tambourine.PlayClipTouchButtonControllers;

import gui.JColorChooserMenu;
import gui.JNumberChooserMenu;
import gui.JObjectChooserMenu;
import gui.Notifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AnoJTambourineApplication {
    /**
     * Created and initialised in run. Nearly every menu callback reaches its target (effects,
     * background, grid, playing mode) through this object.
     */
    private AnoJTambourineContainer m_anojTambourine;

    /**
     * Created first in run. It supplies the panel shown in the frame and the update period that
     * the FPS menu edits.
     */
    private JPanelAnimationManager m_jPanelAnimationManager;
    
    /**
     * Assigned in run only after the mouse listener is registered. The listener reads this field
     * when a click arrives, not when it is registered.
     */
    private JPopupMenu m_menu;

    private JFrame m_frame;

    /**
     * Created lazily on first use and then reused, so a second opening starts where the previous
     * one left off.
     */
    private JFileChooser m_soundDirectoryChooser;

    /**
     * Lazily created and reused the same way as the sound directory chooser, but it accepts
     * ordinary files.
     */
    private JFileChooser m_backgroundImageChooser;
    
    public static void main(String[] args) {
        new AnoJTambourineApplication().run();
    }
    
    public void run() {
        m_jPanelAnimationManager = new JPanelAnimationManager();

        // Both press and release are checked because isPopupTrigger reports the trigger on
        // different events depending on the platform. The menu is shown at the click point on the
        // clicked component.
        m_jPanelAnimationManager.getJPanel().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    m_menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    m_menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        
        // フレームを作成
        m_frame = makeFrame();

        // コンテナを作成して初期化
        m_anojTambourine = new AnoJTambourineContainer(m_jPanelAnimationManager);
        // init must finish before makeMenu, because the effect shape submenu reads the list of
        // effect generators from the container.
        m_anojTambourine.init();

        // メニューを作成
        m_menu = makeMenu();

        // フレームを表示
        m_frame.setVisible(true);

        // アニメーションを開始
        m_jPanelAnimationManager.runAsynchronous();
    }

    private JPopupMenu makeMenu() {
        JPopupMenu menu = new JPopupMenu();
        
        // 表示設定変更のメニューを作成
        menu.add(makeDisplayMenu());

        // サウンド設定変更のメニューを作成
        menu.add(makeSoundMenu());
        
        // 演奏設定変更のメニューを作成
        menu.add(makePlayingOptionMenu());
        
        // The separator keeps the exit item apart from the three settings submenus.
        menu.addSeparator();
        
        // 終了メニュー
        JMenuItem exit = new JMenuItem("終了");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Exit shuts down in order: stop the animation loop, release the container,
                // dispose the window, then terminate the JVM with status 0.
                m_jPanelAnimationManager.cancel();
                m_anojTambourine.destroy();
                m_frame.dispose();
                System.exit(0);
            }
        });
        menu.add(exit);
        return menu;
    }

    /**
     * @return メニューを生成して返す。
     */
    private JMenu makeDisplayMenu() {
        JMenu menu = new JMenu("表示設定変更");

        // エフェクトの色
        JColorChooserMenu color = new JColorChooserMenu("エフェクトの色...",
                new JColorChooserMenu.ColorListener() {
                    // colorChoosed applies the picked colour directly to the effect manager.
                    // getInitialColor seeds the chooser with the colour currently in use.
                    public void colorChoosed(Color color) {
                        m_anojTambourine.getEffectManager().setEffectColor(color);
                    }

                    public Color getInitialColor() {
                        return m_anojTambourine.getEffectManager().getEffectColor();
                    }
                });
        menu.add(color);

        // エフェクトの線の太さ
        JNumberChooserMenu strokeWidth = new JNumberChooserMenu("エフェクトの線の太さ",
                new int[] {1,2,3,4,5,6,8,10,15,20,25,30,40,50},
                new JNumberChooserMenu.NumberListener() {
                    public int getCurrentNumber() {
                        return m_anojTambourine.getEffectManager().getEffectStrokeWidth();
                    }

                    public void numberSelected(int number) {
                        m_anojTambourine.getEffectManager().setEffectStrokeWidth(number);
                    }
                });
        menu.add(strokeWidth);

        // エフェクトの形
        menu.add(makeEffectShapeMenu());

        // 目印線の色
        JColorChooserMenu gridColor = new JColorChooserMenu("目印線の色...",
                new JColorChooserMenu.ColorListener() {
                    public void colorChoosed(Color color) {
                        // Applies the same read/write colour pattern to the touch button grid
                        // animation instead of the effect manager.
                        m_anojTambourine.getTouchButtonGridAnimation().setColor(color);
                    }

                    public Color getInitialColor() {
                        return m_anojTambourine.getTouchButtonGridAnimation().getColor();
                    }
                });
        menu.add(gridColor);
        
        // 背景の色
        JColorChooserMenu backgroundColor = new JColorChooserMenu("背景色...",
                new JColorChooserMenu.ColorListener() {
                    public void colorChoosed(Color color) {
                        m_anojTambourine.getBackground().setColor(color);
                    }
                    public Color getInitialColor() {
                        return m_anojTambourine.getBackground().getColor();
                    }
                });
        menu.add(backgroundColor);
        
        // 背景画像
        JMenuItem backgroundImage = new JMenuItem("壁紙を設定...");
        backgroundImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openBackgroundImageDialog();
            }
        });
        menu.add(backgroundImage);
        JMenuItem removeBackgroundImage = new JMenuItem("壁紙を外す");
        removeBackgroundImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passing null as the image removes the wallpaper. The background colour chosen in
                // the menu above is left as it is.
                m_anojTambourine.getBackground().setImage(null);
            }
        });
        menu.add(removeBackgroundImage);

        // FPS
        JObjectChooserMenu<Integer> fps = new JObjectChooserMenu<Integer>("FPS(エフェクトのなめらかさ)",
                new String[] {"10", "15", "30", "60", "90"},
                new Integer[] {100, 66, 33, 16, 11},
                new JObjectChooserMenu.ObjectSelectionListener<Integer>() {
                    public Integer getCurrentObject() {
                        return m_jPanelAnimationManager.getUpdatePeriod();
                    }

                    public void objectSelected(Integer obj) {
                        m_jPanelAnimationManager.setUpdatePeriod(obj);
                    }
                });
        menu.add(fps);

        return menu;
    }

    private JMenu makeEffectShapeMenu() {
        // labels[i] is filled from egs[i] in the same loop, so every label stays paired with the
        // generator at the same index.
        EffectGenerator[] egs = m_anojTambourine.getEffectController().getEffectGenerators();
        String[] labels = new String[egs.length];
        for (int i=0; i<egs.length; i++) {
            labels[i] = egs[i].getName();
        }
        return new JObjectChooserMenu<EffectGenerator>("エフェクトの図形", labels, egs
                , new JObjectChooserMenu.ObjectSelectionListener<EffectGenerator>() {
                    public EffectGenerator getCurrentObject() {
                        // The current selection is read from the effect manager, not from the
                        // effect controller that supplied the list.
                        return m_anojTambourine.getEffectManager().getEffectGenerator();
                    }

                    public void objectSelected(EffectGenerator obj) {
                        m_anojTambourine.getEffectManager().setEffectGenerator(obj);
                    }
        });
    }

    private JMenu makeSoundMenu() {
        JMenu menu = new JMenu("サウンド設定変更");

        // 音声ファイルを変更
        JMenuItem changeSoundFile = new JMenuItem("音声を変更...");
        changeSoundFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSoundDirectoryDialog();
            }
        });
        menu.add(changeSoundFile);

        // 音声ファイルをデフォルトに戻す
        JMenuItem changeSoundToDefault = new JMenuItem("音声をデフォルトに戻す");
        changeSoundToDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Any exception from restoring the default clips is caught. Its message is
                    // shown to the user and the stack trace is printed, so the menu action itself
                    // never throws.
                    m_anojTambourine.getPlayingMode().changeToDefalutClips();
                } catch (Exception ex) {
                    Notifier.error(new String[] {"エラーが発生しました。", ex.getMessage()});
                    ex.printStackTrace();
                }
            }
        });
        menu.add(changeSoundToDefault);
        return menu;
    }

    private void openSoundDirectoryDialog() {
        if(m_soundDirectoryChooser == null) {
            m_soundDirectoryChooser = new JFileChooser();
            m_soundDirectoryChooser.setDialogTitle("音声ファイルのあるディレクトリを開く");
            // DIRECTORIES_ONLY guarantees that the selected file is a directory, which is what
            // DirectoryClipLoader is constructed from.
            m_soundDirectoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        int result = m_soundDirectoryChooser.showOpenDialog(m_frame);
        // Cancelling the dialog or closing it leaves the current clips and touch buttons
        // unchanged.
        if (result == JFileChooser.APPROVE_OPTION) {
            try {
                // The three failure types each produce an error dialog. Line-unavailable and I/O
                // failures share the same message, while an unsupported audio format gets its own.
                // None of these failures is rethrown.
                m_anojTambourine.getPlayingMode().loadClipAndMakeTouchButton(
                        new DirectoryClipLoader(m_soundDirectoryChooser.getSelectedFile()));
            } catch (LineUnavailableException e) {
                Notifier.error(new String[] {"音声ファイルを開くのに失敗しました。", e.getMessage()});
            } catch (UnsupportedAudioFileException e) {
                Notifier.error(new String[] {"対応していない形式の音声ファイルです。", e.getMessage()});
            } catch (IOException e) {
                Notifier.error(new String[] {"音声ファイルを開くのに失敗しました。", e.getMessage()});
            }
        }
    }
    
    private JMenu makePlayingOptionMenu() {
        JMenu menu = new JMenu("演奏設定変更");
        {
            // The loop fills the array with 1 + i, giving volume choices 1 to 5.
            int[] volumes =new int[5];
            for(int i=0; i<volumes.length; i++) {
                volumes[i] = 1 + i;
            }
            JNumberChooserMenu volume = new JNumberChooserMenu("音量"
                    , volumes
                    , new JNumberChooserMenu.NumberListener() {
                        public void numberSelected(int number) {
                            m_anojTambourine.getPlayingMode().getControllers()
                                .getGainController().setIntValue(number);
                        }

                        public int getCurrentNumber() {
                            // When the gain controller is disabled, Integer.MIN_VALUE is returned
                            // instead of a real value. That value lies outside the offered range
                            // of 1 to 5.
                            PlayClipTouchButtonControllers.GainController gc = m_anojTambourine.getPlayingMode().
                                getControllers().getGainController();
                            if(gc.isEnabled()) {
                                return gc.getCurrentIntValue();
                            }
                            return Integer.MIN_VALUE;
                        }
            });
            menu.add(volume);
        }
        
        {
            // Filled with i, giving pitch control sizes 0 to 10, where 0 is one of the choices.
            int[] pitches =new int[11];
            for(int i=0; i<pitches.length; i++) {
                pitches[i] = i;
            }
            JNumberChooserMenu pitch = new JNumberChooserMenu("ピッチ制御の大きさ"
                    , pitches
                    , new JNumberChooserMenu.NumberListener() {
                        public void numberSelected(int number) {
                            m_anojTambourine.getPlayingMode().getControllers()
                                .getPitchController().setIntValue(number);
                        }

                        public int getCurrentNumber() {
                            PlayClipTouchButtonControllers.PitchController pc = m_anojTambourine.getPlayingMode().getControllers().getPitchController();
                            if(pc.isEnabled()) {
                                return pc.getCurrentIntValue(); 
                            }
                            // Uses the same Integer.MIN_VALUE fallback as the volume menu when the
                            // pitch controller is disabled.
                            return Integer.MIN_VALUE;
                        }
            });
            menu.add(pitch);
        }

        // OSC 外部入力
        {
            JMenuItem osc = new JMenuItem("OSC入力...");
            osc.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openOSCConfigDialog();
                }
            });
            menu.add(osc);
        }
        return menu;
    }

    private void openOSCConfigDialog() {
        // A new dialog is built on every selection, with the frame as its owner. It receives the
        // event source manager and the pointer animation from the container.
        OSCConfigDialog d = new OSCConfigDialog(m_frame
                , m_anojTambourine.getEventSourceManager()
                , m_anojTambourine.getPointersAnimation());
        d.setVisible(true);
    }
    
    private void openBackgroundImageDialog() {
        if(m_backgroundImageChooser == null) {
            m_backgroundImageChooser = new JFileChooser();
            m_backgroundImageChooser.setDialogTitle("壁紙に使う画像ファイルを開く");
        }
        // Only APPROVE_OPTION proceeds. A cancelled dialog keeps the current wallpaper.
        final int result = m_backgroundImageChooser.showOpenDialog(m_frame);
        if(result == JFileChooser.APPROVE_OPTION) {
            BufferedImage image = null;
            try {
                // ImageIO.read throws on an I/O failure and returns null when no installed reader
                // accepts the file's format. The two cases are reported separately below.
                image = ImageIO.read(m_backgroundImageChooser.getSelectedFile());
            } catch (IOException ex) {
                Notifier.error(new String[] {"ファイルの読み込みに失敗しました。"
                        , "ファイル名: " + m_backgroundImageChooser.getSelectedFile().getName()
                        , "詳細: " + ex.getMessage()});
                // Returning here leaves the existing background image unchanged.
                return;
            }
            if(image == null) {
                Notifier.error(new String[] {"対応していない画像ファイルです。"
                        , "ファイル名: " + m_backgroundImageChooser.getSelectedFile().getName()});
                return;
            }
            // Reached only with a decoded, non-null image, which replaces any previous wallpaper.
            m_anojTambourine.getBackground().setImage(image);
        }
    }

    private JFrame makeFrame() {
        JFrame frame = new JFrame("AnoJ タンバリン");
        
        // The preferred size must be set before pack, so pack sizes the frame around an 800 by 300
        // panel.
        m_jPanelAnimationManager.getJPanel().setPreferredSize(new Dimension(800, 300));
        frame.getContentPane().add(m_jPanelAnimationManager.getJPanel());
        frame.pack();
        
        // EXIT_ON_CLOSE ends the JVM after the window listeners run. The windowClosing handler
        // therefore stops the animation and destroys the container first, without disposing the
        // frame itself.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_jPanelAnimationManager.cancel();
                m_anojTambourine.destroy();
            }
        });
        return frame;
    }
}
