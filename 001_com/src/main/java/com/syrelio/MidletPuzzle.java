/*
 * Acts as the MIDlet entry point: it keeps one instance of each screen, creates each on first use
 * and switches the shared Display between them. The constructor publishes itself and the Display
 * in static fields that screens reach through MidletPuzzle.midlet. The first startApp loads the
 * configuration and the "puzzle" record and shows the logo. pauseApp remembers the current screen
 * and stops the game thread, and a later startApp restarts that thread and shows the saved screen
 * again. quitApp unloads assets and drops the screen references, stopping music when a game
 * exists, before notifying the platform.
 */
package com.syrelio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MidletPuzzle extends MIDlet {
    public LogoCanvas splashLogo;
    public MenuCanvas canvasMenu;
    public IntroCanvas canvasIntro;
    private LevelSelectCanvas levelCanvas;

    /**
     * This stays null until the first pauseApp, so startApp treats null as a first launch and
     * otherwise shows again whatever screen was current when the app was paused.
     */
    private Displayable savedDisplayable;
    public static MidletPuzzle midlet;

    public static Display display;

    public MidletPuzzle() {
        midlet = this;
        display = Display.getDisplay(this);
    }

    public void startApp() {
        if (savedDisplayable == null) {
            AppConfig.getInstance().loadConfig();
            MenuCanvas.loadRecord("puzzle");
            showCanvasLogo();
        } else {
            // The game thread halted in pauseApp is restarted only when the paused screen was the
            // game canvas.
            if (this.levelCanvas != null && savedDisplayable == this.levelCanvas.game) {
                this.levelCanvas.game.startGameThread();
            }
            MidletPuzzle.display.setCurrent(savedDisplayable);
        }
    }

    public void pauseApp() {
        savedDisplayable = MidletPuzzle.display.getCurrent();
        if (this.levelCanvas != null && savedDisplayable == this.levelCanvas.game) {
            this.levelCanvas.game.stopGameThread();
        }
    }

    public void destroyApp(boolean unconditional) { }

    public final void showCanvasLogo() {
        if (splashLogo == null) {
            splashLogo = new LogoCanvas();
        }
        MidletPuzzle.display.setCurrent(splashLogo);
    }

    public final void showCanvasIntro() {
        if (canvasIntro == null) {
            canvasIntro = new IntroCanvas();
        }
        MidletPuzzle.display.setCurrent(canvasIntro);
    }

    public final void showCanvasMenu() {
        if (canvasMenu == null) {
            // Building the menu for the first time drops the logo and intro screens, so going back
            // to either later builds a fresh one.
            if (splashLogo != null) {
                splashLogo = null;
            }
            if (canvasIntro != null) {
                canvasIntro = null;
            }
            canvasMenu = new MenuCanvas();
        }
        MidletPuzzle.display.setCurrent(canvasMenu);
    }

    public final void showSelectLevel() {
        if (this.levelCanvas == null) {
            this.levelCanvas = new LevelSelectCanvas();
        }
        // The selection returns to the first entry every time this screen is shown, even when the
        // canvas is reused.
        this.levelCanvas.selectedIndex = 0;
        MidletPuzzle.display.setCurrent(this.levelCanvas);
    }

    public final void releaseAll() {
        if (this.canvasMenu != null) {
            this.canvasMenu = null;
        }
        if (this.levelCanvas != null) {
            if (this.levelCanvas.game != null) {
                PuzzleCanvas.stopMusic();
                this.levelCanvas.game = null;
            }
            this.levelCanvas = null;
        }
    }

    /**
     * If any step throws, the exception is printed and notifyDestroyed is not reached.
     */
    public final void quitApp() {
        try {
            AssetLoader.unloadAll();
            releaseAll();
            destroyApp(true);
            notifyDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
