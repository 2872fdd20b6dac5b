/*
 * Keeps every screen's images in static fields shared by the whole program, loading them on demand
 * from theme folders and dropping them when a screen is left or the app quits. Each load method
 * builds its paths as "/res/" + pathImage[CanvasMenu.typeTheme] + file name, so the theme in force
 * at load time decides which folder is read; with typeTheme 1, brick 0 comes from
 * /res/theme/stone/rect0.png. A matching isOK flag makes repeated loads cheap. It is set only
 * after its whole group has loaded, and the release methods never touch it, so only resetIsOK lets
 * a group be read again.
 */
package com.syrelio;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 *
 * Lớp ResourceManager
 * Quản lý việc nạp tài nguyên cho các lớp, nạp và giải phóng.
 * ResourceManager chỉ khai báo các phương thức và các biến tĩnh, truy cập khá dễ dàng 
 * bằng đường dẫn tương đối :  ResourceManager.loadMainMenu();  
 * 
 */
public class ResourceManager {

    /**
     * Each flag becomes true once its group of images has loaded without an IOException; while it
     * is true, the matching load method returns without reading any file.
     */
    public static boolean isOKMainMenu = false;
    public static boolean isOKSelectLevel = false;
    public static boolean isOKGame = false;
    public static boolean isOKHelp = false;
    public static boolean isOKAbout = false;
    public static boolean isOKSetting = false;
    public static boolean isOKPause = false;
    /**
     * The theme the main menu images were last loaded in; leaving the settings reloads them when
     * CanvasMenu.typeTheme differs.
     */
    public static int themeMainMenu;
    

    /**
     * Clears every load flag so each load method reads its files again, for example from a newly
     * chosen theme folder; it frees no images by itself.
     */
    public static void resetIsOK(){
        isOKMainMenu = false;
        isOKSelectLevel = false;
        isOKGame = false;
        isOKHelp = false;
        isOKAbout = false;
        isOKSetting = false;
        isOKPause = false;
    }
    
    /**
     * Frees every group first and then clears the flags, so a later load starts from nothing
     * instead of trusting a flag whose images are gone.
     */
    public static void releaseAll(){
        releaseGame();
        releaseSelectLevel();
        releasePause();
        releaseHelp();
        releaseAbout();
        releaseSetting();
        releaseMainMenu();
        resetIsOK();
    }
    
    public static void releasePause(){
        // The popup images are freed only when the array exists; imgPopSelect is cleared inside
        // this check because loadPause sets it only after filling the array.
        if(imgPop != null){
            for(int i = 0; i < imgPop.length; i++)
            	imgPop[i] = null;
            imgPop = null;
            imgPopSelect = null;
        }	
    }
    
    public static void loadPause(){
        try{
            // An IOException on any image leaves isOKPause false with the array partly filled, so
            // the next call allocates a fresh array and tries every file again.
            if(!isOKPause){
                imgPop = new Image[3];
                for(int i = 0; i < imgPop.length; i++){
                    imgPop[i] = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/pop" + i + ".png");
                }
                imgPopSelect = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/popselect.png");
                isOKPause = true;
            }
        }catch (IOException e) {
            e.printStackTrace();
        }	
    }
    
    public static void loadGame() {
        try {
            if (!isOKGame) {
                // Five brick images, rect0 to rect4, fill the array in index order.
                imgBricks = new Image[5];
                for (int i = 0; i < imgBricks.length; i++) {
                    imgBricks[i] = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/rect" + i + ".png");
                }
                imgBound = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/main.png");
                imgPer = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/per.png");
                imgLevel = Image.createImage("/res/" +  pathImage[CanvasMenu.typeTheme] + "/level.png");
                imgUse = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/use.png");
                imgTime = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/time.png");
                imgSecond = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/second.png");                

                // Set only after all eleven files have loaded; a failing file jumps to the catch
                // and the flag stays false, so the next call retries the whole group.
                isOKGame = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void releaseGame(){
        if (imgBricks != null) {
            for(int i = 0; i< imgBricks.length; i++)
                imgBricks[i] = null;
        }
        
        imgBound = null;
        imgPer = null;
        imgLevel = null;
        imgUse = null;
        imgTime = null;
        imgSecond = null;
        
        imgBricks = null;
    }
    
    public static void loadSelectLevel() {
        try {
            if (!isOKSelectLevel) {
                imgStage = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/stage.png");
                imgSelectLevel = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/numselect.png");
                // Thirteen number images, num0 to num12, are stored at the index named in each
                // file.
                imgNums = new Image[13];
                for (int i = 0; i < imgNums.length; i++) {
                    imgNums[i] = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/num" + i + ".png");
                }
                isOKSelectLevel = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void releaseSelectLevel(){
        imgStage = null;
        imgSelectLevel = null;
        if (imgNums != null) {
            for (int i = 0; i < imgNums.length; i++) {
                imgNums[i] = null;
            }
        }
        imgNums = null;
    }
    
    public static void releaseSetting(){
        // The three settings images load together, so imgSetting being set is taken to mean that
        // all three are set; the flag is left unchanged.
        if(imgSetting != null){
            imgSetting  = null;
            imgSelectSetting = null;
            imgFocusSetting = null;
        }
    }
    
    public static void loadSetting() {
        try {
            if (!isOKSetting) {
                imgSetting = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/setup.png");
                imgSelectSetting = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/soundon.png");
                imgFocusSetting = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/soundfocus.png");
                isOKSetting = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }    
    
    public static void releaseAbout(){
        if(imgAbout != null){
            imgAbout = null;
        }
    }
    
    public static void loadAbout() {
        try {
            if (!isOKAbout) {
                imgAbout = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/about.png");
                isOKAbout = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    public static void releaseHelp(){
        if(imgHelp != null){
             imgHelp = null;
        }
    }    
    
    public static void loadHelp() {
        try {
            if (!isOKHelp) {
                imgHelp = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/help.png");
                isOKHelp = true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadMainMenu() {
        try {
            if (!isOKMainMenu) {
                imgBackground = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/background.png");
                // The title image is shared by all themes and is read from /res directly, not from
                // a theme folder.
                imgGameTitle = Image.createImage("/res/gametitle.png");
                
                imgLight = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/light.png");
                imgShade = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/shade.png");
                imgFocus = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/focus.png");
                imgCompleted = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/complete.png");
                imgOK = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/confirm.png");
                imgBack = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/back.png");
                imgEnter = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] +  "/enter.png");
                
                imgMenu = new Image[5];
                imgGameMenu = new Image[5];
                imgGameMenuFocus = new Image[5];
                for (int i = 0; i < imgMenu.length; i++) {
                    // Each menu and game-menu image has its own catch, so a missing file leaves
                    // that slot null while loading goes on to the next index.
                    try{
                        imgMenu[i] = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/menu" + i + ".png");
                    }catch(Exception e){}
                }
                for (int i = 0; i < imgGameMenu.length; i++) {
                    try{
                        imgGameMenu[i] = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/gamemenu" + i + ".png");
                    }catch(Exception e){}
                    // Unlike the line above it, a missing focus image throws IOException to the
                    // outer catch, which skips the remaining files and leaves isOKMainMenu false.
                    imgGameMenuFocus[i] = Image.createImage("/res/" + pathImage[CanvasMenu.typeTheme] + "/gamemenufocus" + i + ".png");
                }
                isOKMainMenu = true;
                // Recorded only on success, so it names the theme whose folder the current main
                // menu images came from.
                themeMainMenu = CanvasMenu.typeTheme;
            }  
        } catch (IOException ex) {
            ex.printStackTrace();
        }         
    }  
    
    public static void releaseMainMenu(){
        imgBackground = null;
        imgGameTitle = null;
        
        imgLight = null;
        imgShade = null;
        imgFocus = null;
        imgCompleted = null;
        imgOK = null;
        imgBack = null;
        imgEnter = null;
        if (imgMenu != null) {
            for(int i = 0; i< imgMenu.length; i++)
                imgMenu[i] = null;
            imgMenu = null;
        }
    
        if(imgGameMenu != null){
            for(int i = 0; i<imgGameMenu.length; i++){
                imgGameMenu[i] = null;
                // imgGameMenuFocus is cleared inside this loop because loadMainMenu allocates both
                // arrays together, each with length 5.
                imgGameMenuFocus[i] = null;
            }
            imgGameMenu = null;
            imgGameMenuFocus = null;
        }
    }

    /**
     * Theme folders under /res, indexed by CanvasMenu.typeTheme (0 to 2, the three theme boxes).
     */
    public static final String pathImage[] = {
        "theme/wood", "theme/stone", "theme/jade"
    };

    public static boolean isOK = false;
    
    //menu game
    public static Image imgBackground;
    public static Image imgGameTitle;
    public static Image imgLight;
    public static Image imgShade;
    public static Image imgFocus;
    public static Image imgMenu[];
    public static Image imgGameMenu[];
    public static Image imgGameMenuFocus[];
    public static Image imgCompleted;
    public static Image imgSelectLevel;
    /**
     * Filled by loadSelectLevel with the thirteen number images; cleared slot by slot in
     * releaseSelectLevel.
     */
    public static Image imgNums[];
    public static String[] imgLevelData;
    //game
    public static Image imgBricks[];
    public static Image imgBound; //Background of the play on game-menu
    
    public static Image imgPer;
    public static Image imgLevel; 
    public static Image imgUse;
    public static Image imgTime;
    public static Image imgSecond;
    
    /**
     * Three popup images, pop0 to pop2, loaded by loadPause from the current theme folder.
     */
    public static Image imgPop[];
    public static Image imgPopSelect;
    public static Image imgHelp;
    public static Image imgAbout;
    public static Image imgSetting;
    public static Image imgSelectSetting;
    public static Image imgFocusSetting;
    public static Image imgOK;
    public static Image imgBack;
    public static Image imgEnter;
    
    public static Image imgStage;
}//end class ResourceManager
