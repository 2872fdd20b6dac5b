package com.syrelio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 *
 * @midlet MidletPuzzle
 * Khởi tạo các lớp giao diện, có hai loại giao diện chính: giao diện menu và 
 * giao diện chơi game. Ngoài ra giao diện logo xuất hiện vào buổi ban đầu.
 * 
 */
public class MidletPuzzle extends MIDlet {
    
    /**
     * Set in the constructor, so other classes can reach the MIDlet and its Display statically
     * once it exists.
     */
    public static MidletPuzzle midlet;
    public static Display display;
    
    public MidletPuzzle(){
        midlet = this;
        display = Display.getDisplay(midlet);
    }

    public CanvasLogo canvasLogo;
    public CanvasMenu canvasMenu;
    CanvasSelectLevel canvasSelectLevel;

    Displayable current;
    
    /**
     * Hàm thiết lập ban đầu cho chương trình
     */
    public void startApp() {
        // The config is loaded before any canvas is created, so sizes and key codes are already
        // overridden. MIDP can call startApp again after a pause, which reruns all three steps.
        Common.getInstance().setConfig();
        CanvasMenu.loadData(CanvasMenu.NAME_GAME);
        showCanvasLogo();
    }
    
    public void pauseApp() {
        
    }
    
    public void destroyApp(boolean unconditional) {

    }
    
    public final void showCanvasLogo() {
        if(canvasLogo == null)
            canvasLogo = new CanvasLogo();
        display.setCurrent(canvasLogo);
    }

    public final void showCanvasMenu(){
        if(canvasMenu == null){
            // Drops the logo once the menu exists; showCanvasLogo would build a new one.
            if(canvasLogo != null)
                canvasLogo = null;
            canvasMenu = new CanvasMenu();
        }
        display.setCurrent(canvasMenu);
    }
    
    public final void showSelectLevel() {
        if(canvasSelectLevel == null)
            canvasSelectLevel = new CanvasSelectLevel();
        // The selection goes back to the first entry every time this screen is shown.
        canvasSelectLevel.indexSelect = 0;
        display.setCurrent(canvasSelectLevel);
    }
    
    /**
     * Drops the canvas references and closes the game's player before discarding the game canvas.
     */
    public final void releaseAll(){
        if(canvasMenu != null)
            canvasMenu = null;
        if(canvasSelectLevel != null){
            if(canvasSelectLevel.canvasGame != null){
                canvasSelectLevel.canvasGame.releasePlayer();
                canvasSelectLevel.canvasGame = null;
            }
            canvasSelectLevel = null;
        }            
    }

    public final void quitApp() {
        try {
            // Images are released and canvases dropped before notifyDestroyed ends the MIDlet.
            ResourceManager.releaseAll();
            releaseAll();
            destroyApp(true);
            notifyDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



}//end midlet
