/*
 * Splash screen that shows three logo images in turn on a background thread, then waits on the
 * last one for a sound choice before moving to the menu. run ticks every 50 ms: frame counts up to
 * fadeFrames on stage 0 and up to twice fadeFrames on stage 1, then stage 2 holds until keyPressed
 * or pointerPressed clears showingLogo. On the next tick the images are dropped, the loop is told
 * to stop, and showCanvasMenu is called. The constructor also loads the menu images before the
 * thread starts.
 */
package com.syrelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoCanvas extends Canvas implements Runnable {
    private boolean running;         // Thread 运行标志
    private Thread thread;         // Thread
    private Image[] logoImages;
    private int frame = 0;
    /**
     * At 50 ms per tick, 20 frames keeps stage 0 and then stage 1 on screen for about one second
     * each.
     */
    private int fadeFrames = 20;
    private int stage = 0;
    private boolean showingLogo = true;
    static boolean soundOn = false;
    /**
     * Each row is {x, y, width, height} in fixed pixels. Hit tests use <= on both edges, so the
     * first button covers x 0 to 50 and y 280 to 330.
     */
    private static int[][] buttonBounds = {
            {0, 280, 50, 50},
            {190, 280, 50, 50}
    };
    private boolean pointerHeld = false;

    public LogoCanvas() {
        super.setFullScreenMode(true);
        this.logoImages = new Image[3];
        try {
            // 加载三张 logo
            this.logoImages[2] = Image.createImage("/res/logo2.png");
            this.logoImages[1] = Image.createImage("/res/logo1.png");
            this.logoImages[0] = Image.createImage("/res/logo0.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (this.thread == null) {
            this.running = true;
            // The menu images load on the constructor's thread before the logo thread starts, so
            // they are ready when showCanvasMenu runs.
            AssetLoader.loadMenuImages();
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    protected final void paint(final Graphics g) {
        if (this.stage == 0) {
            g.setColor(255, 255, 255); // 白底
        } else {
            g.setColor(0); // 黑底
        }
        g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        if (this.showingLogo) {
            g.drawImage(this.logoImages[this.stage], AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER); // 居中显示
        }
    }

    public final void keyPressed(final int keyCode) {
        // Keys are ignored until stage 2. The left soft key turns sound on and the right soft key
        // turns it off.
        if (this.showingLogo && this.stage == 2) {
            if (keyCode == AppConfig.keySoftLeft) {
                soundOn = true;
                this.showingLogo = false;
                return;
            }
            if (keyCode == AppConfig.keySoftRight) {
                soundOn = false;
                this.showingLogo = false;
                return;
            }
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        this.pointerHeld = true;
        // As with keys, only taps on the last logo (stage 2) count.
        if (this.pointerHeld && this.stage == 2) {
            if (x >= buttonBounds[0][0] && x <= buttonBounds[0][0] + buttonBounds[0][2]
                    && y >= buttonBounds[0][1] && y <= buttonBounds[0][1] + buttonBounds[0][3]) {
                soundOn = true;
                this.showingLogo = false;
                return;
            }
            if (x >= buttonBounds[1][0] && x <= buttonBounds[1][0] + buttonBounds[1][2]
                    && y >= buttonBounds[1][1] && y <= buttonBounds[1][1] + buttonBounds[1][3]) {
                // This button also clears MenuCanvas.soundOn. The first button sets only this
                // class's flag.
                soundOn = MenuCanvas.soundOn = false;
                this.showingLogo = false;
                return;
            }
        }
    }

    protected final void pointerReleased(final int x, final int y) {
        super.pointerReleased(x, y);
        this.pointerHeld = false;
    }

    public final void run() {
        while (this.running) {
            try {
                if (this.showingLogo) {
                    //　处理 logo 的切换逻辑：每一阶段按 fadeFrames 控制显示长度
                    if (this.frame < this.fadeFrames) {
                        this.frame++;
                    } else {
                        this.stage = 1;
                        if (this.frame < 2 * this.fadeFrames) {
                            this.frame++;
                        } else {
                            this.stage = 2;
                        }
                    }
                } else {
                    //　非显示阶段，释放资源并切换到菜单
                    this.logoImages = null;
                    this.running = false;
                    if (this.thread != null) {
                        this.thread = null;
                    }
                    // 切换到菜单界面
                    MidletPuzzle.midlet.showCanvasMenu();
                }
                this.repaint();
                Thread.sleep(50L);
            } catch (Exception ex) {
            }
        }

    }

}
