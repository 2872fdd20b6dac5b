/*
 * Runs the game's main menu and the screens reached from it on one full-screen canvas: chapter
 * selection, sound settings, the about form and the exit prompt. The integer screen field chooses
 * what paint draws and how key and touch input are handled. Touch releases are turned into an
 * index or a corner hit box and then passed to keyReleased, so both kinds of input share one set
 * of state changes. A background thread started by the constructor lowers the current screen's
 * slide offset by 40 every 40 ms and repaints, which slides the items into their row; taps on the
 * menu and chapter screens are ignored until that offset reaches 0. Level progress lives in
 * AppConfig.levelCleared, which the static record methods save and load and updateUnlocks turns
 * into per-chapter open and cleared flags, so the array must be filled (loadRecord does this)
 * before the constructor runs.
 */
package com.syrelio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

final class MenuCanvas extends Canvas implements Runnable, CommandListener {

    private int screen; //0为菜单FULL分屏 1为关于界面FULL分屏 3为设置界面 4闯关界面 5为退出界面
    /**
     * Sleep between animation ticks in run, in milliseconds.
     */
    private long delayTime = 40L;
    /**
     * One less than menuImages.length; paint draws this many menu items and left and right wrap
     * menuIndex inside 0..menuCount-1.
     */
    private int menuCount;
    /**
     * Taken from highRectImages.length; paint indexes AppConfig.chapterOpen and chapterCleared up
     * to this count, so it must not exceed their 5 entries.
     */
    private int chapterCount;
    private int focusX;
    private int itemWidth;
    private int focusY;
    /**
     * Set from chapterIndex just before the level selection screen is shown, and public so that
     * screen can read which chapter was picked.
     */
    public static int selectedChapter;
    /**
     * Per-chapter flags rebuilt by updateUnlocks: true only when all 18 levels of that chapter are
     * cleared.
     */
    private static boolean[] chapterCleared;
    /**
     * Copied from LogoCanvas.soundOn at construction and toggled on the settings screen; it gates
     * every PuzzleCanvas.playMusic call here.
     */
    public static boolean soundOn;
    /**
     * Written as the first int of the saved record and read back by loadRecord; the settings
     * screen sets it to puzzleIndex - 1.
     */
    private static int savedStage;
    /**
     * Settings cursor, wrapped inside 0..puzzleCount-1 by the left and right keys and set directly
     * by taps.
     */
    private int puzzleIndex;
    /**
     * Value of puzzleIndex when the settings screen opened; if it differs on leaving, the menu
     * images are reloaded.
     */
    private int savedPuzzleIndex;
    private int puzzleCount = 4;
    private int rowStep;
    /**
     * Pixel distance the chapter tiles are drawn from their rest row. run counts it down to 0, and
     * taps on screen 4 are ignored until it gets there.
     */
    public static int chapterSlideOffset = 402;
    private Thread animThread;
    private boolean running;
    /**
     * Same slide distance for the main menu items. It starts at 402, so the menu slides in on
     * first display, and it is reset when returning from the chapter screen.
     */
    public static int menuSlideOffset = 402;
    /**
     * Slide distance of the sound icon on the settings screen, reset to 402 each time that screen
     * opens.
     */
    private int puzzleSlideOffset = 402;
    /**
     * Rest row and left edge for the menu, chapter and settings items; the touch hit tests use the
     * same origin.
     */
    public static int baseY = 120;
    public static int baseX = 12;
    public static int puzzleShift = 0; //这个用来设置拼图界面的偏移
    /**
     * Built on the first paint of screen 1 and reused on later visits.
     */
    private Form aboutForm;
    private Command backCommand;

    public MenuCanvas() {
        // updateUnlocks must run before paint, because paint reads chapterOpen and chapterCleared
        // on screen 4.
        setFullScreenMode(true);

        //更新非锁定的解谜数量
        updateUnlocks();
        menuCount = AssetLoader.menuImages.length;
        menuCount--;
        chapterCount = AssetLoader.highRectImages.length;
        //计算状态选择步进值
        rowStep = AppConfig.screenHeight / (menuCount + 1);
        itemWidth = AssetLoader.focusImage.getWidth();
        focusX = AppConfig.centerX;
        focusY = rowStep;
        AssetLoader.completeImage.getWidth();
        soundOn = LogoCanvas.soundOn;
        // Starts the animation loop in run, which keeps decreasing the slide offsets and
        // repainting while running is true.
        if (animThread == null) {
            running = true;
            animThread = new Thread(this);
            animThread.start();
        }
    }

    /**
     * Each frame first clears to white and draws the shared background, then the content for the
     * current screen value. Screen 2 draws nothing beyond the background.
     */
    protected final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        int cellWidth = 0;
        if (AssetLoader.menuImages != null) {
            // Every item column is assumed to be as wide as the first menu image, and hit tests
            // use the same width.
            cellWidth = AssetLoader.menuImages[0].getWidth();
        }
        // Any exception while drawing ends the frame where it happened and is swallowed, so the
        // next repaint simply tries again.
        try {
            g.drawImage(AssetLoader.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            switch (screen) {
                default:
                    break;

                case 0:
                    g.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(AssetLoader.titleImage, AppConfig.centerX, 35, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(AssetLoader.titleHighlightImage, AppConfig.centerX, AppConfig.screenHeight - 35, Graphics.HCENTER | Graphics.VCENTER);

                    for (int col = 0; col < menuCount; col++) {
                        // Items 1 and 3 slide down from above, while the others slide up from
                        // below. Both groups meet at baseY when menuSlideOffset reaches 0; at the
                        // start value of 402 they sit well outside the visible row.
                        if (col == 1 || col == 3) {

                            g.drawImage(AssetLoader.menuImages[col], baseX + cellWidth * col, baseY - menuSlideOffset, 0);
                        } else {

                            g.drawImage(AssetLoader.menuImages[col], baseX + cellWidth * col, baseY + menuSlideOffset, 0);
                        }

                    }
                    //绘制选中指针
                    g.drawImage(AssetLoader.right0Image, baseX + menuIndex * cellWidth, baseY - AssetLoader.right0Image.getHeight(), 0);

                    break;

                case 3:
                    //绘制分屏背景
                    g.drawImage(AssetLoader.backgroundAlt, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);
                    //绘制标题
                    g.drawImage(AssetLoader.titleImage, AppConfig.centerX, // 居中
                            35, Graphics.HCENTER | Graphics.VCENTER);
                    //绘制标题背景
                    g.drawImage(AssetLoader.titleHighlightImage, AppConfig.centerX, //居中
                            AppConfig.screenHeight - 35, Graphics.HCENTER | Graphics.VCENTER); //底部
                    //绘制返回箭头
                    g.drawImage(AssetLoader.backImage, AppConfig.screenWidth,
                            AppConfig.screenHeight - 13, Graphics.RIGHT | Graphics.BOTTOM);

                    if (soundOn) {
                        //绘制声音图标on
                        g.drawImage(AssetLoader.setImages[0], baseX * 6 + cellWidth, baseY + puzzleSlideOffset, 0);
                    } else {
                        //绘制声音图标OFF
                        g.drawImage(AssetLoader.setImages[1], baseX * 6 + cellWidth, baseY + puzzleSlideOffset, 0);
                    }

                    //绘制选中指针
                    g.drawImage(AssetLoader.right0Image, baseX * 6 + 3 + cellWidth + (cellWidth << 1) * puzzleShift, baseY - AssetLoader.right0Image.getHeight(), 0);
                    break;

                case 2:
                    break;

                case 5:
                    //退出游戏绘制：
                    //设置字体
                    g.setColor(0);
                    g.setFont(AppConfig.largeFont);

                    g.drawString("是否退出游戏", AppConfig.screenWidth / 5, AppConfig.screenHeight / 3, 0);

                    //添加 是 软件菜单
                    g.setColor(255, 255, 255);

                    // The "是" label sits over the bottom-left 50x50 hit box that pointerReleased
                    // maps to keySoftLeft, which quits; "否" sits over the bottom-right box, which
                    // returns to the menu.
                    g.drawString("是", 10, AppConfig.screenHeight - 35, 0);
                    //添加 否 软件菜单

                    g.drawString("否", AppConfig.screenWidth - 30, AppConfig.screenHeight - 35, 0);
                    break;

                case 1:
                    // The about content is shown as a separate Form by switching the display, so
                    // this canvas is not painted again until commandAction switches back.
                    if (aboutForm == null) {
                        aboutForm = new Form("关于");
                        if (backCommand == null) {
                            backCommand = new Command("返回", Command.BACK, 1);
                        }
                        aboutForm.append(AssetLoader.aboutText);
                        aboutForm.append(AssetLoader.helpText);
                        aboutForm.addCommand(backCommand);
                        aboutForm.setCommandListener(this);
                    }
                    MidletPuzzle.display.setCurrent(aboutForm);
                    break;

                case 4:
                    //绘制分屏背景
                    g.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);

                    //绘制标题
                    g.drawImage(AssetLoader.titleImage, AppConfig.centerX, 35, Graphics.HCENTER | Graphics.VCENTER);

                    //绘制标题背景
                    g.drawImage(AssetLoader.titleHighlightImage, AppConfig.centerX, //居中
                            AppConfig.screenHeight - 35, Graphics.HCENTER | Graphics.VCENTER); //底部

                    //绘制选中指针
                    g.drawImage(AssetLoader.right0Image, baseX + chapterIndex * cellWidth, baseY - AssetLoader.right0Image.getHeight(), 0);

                    // Chapters 0, 2 and 3 slide down from above and chapters 1 and 4 slide up from
                    // below, all landing on baseY at offset 0.
                    for (int col = 0; col < chapterCount; col++) {

                        // Unlocked chapters get the mid image with a light overlay, and locked ones
                        // get the high image under a shade.
                        if (AppConfig.chapterOpen[col]) {
                            // The complete badge is drawn first, so the mid image and the light
                            // overlay are drawn over it at the same position.
                            if (chapterCleared[col]) {

                                if ((col == 0) || (col == 2) || (col == 3)) {
                                    g.drawImage(AssetLoader.completeImage, baseX + cellWidth * col, baseY - chapterSlideOffset, 0);
                                } else {
                                    g.drawImage(AssetLoader.completeImage, baseX + cellWidth * col, baseY + chapterSlideOffset, 0);
                                }
                            }

                            if ((col == 0) || (col == 2) || (col == 3)) {
                                g.drawImage(AssetLoader.midRectImages[col], baseX + cellWidth * col, baseY - chapterSlideOffset, 0);
                                g.drawImage(AssetLoader.lightImage, baseX + cellWidth * col, baseY - chapterSlideOffset, 0);
                            } else {
                                g.drawImage(AssetLoader.midRectImages[col], baseX + cellWidth * col, baseY + chapterSlideOffset, 0);
                                g.drawImage(AssetLoader.lightImage, baseX + cellWidth * col, baseY + chapterSlideOffset, 0);
                            }
                        } else {
                            // 是否可点击，通过灰屏来标识
                            if ((col == 0) || (col == 2) || (col == 3)) {
                                g.drawImage(AssetLoader.highRectImages[col], baseX + cellWidth * col, baseY - chapterSlideOffset, 0);
                                g.drawImage(AssetLoader.shadeImage, baseX + cellWidth * col, baseY - chapterSlideOffset, 0);
                            } else {
                                g.drawImage(AssetLoader.highRectImages[col], baseX + cellWidth * col, baseY + chapterSlideOffset, 0);
                                g.drawImage(AssetLoader.shadeImage, baseX + cellWidth * col, baseY + chapterSlideOffset, 0);
                            }
                        }
                    }

                    //绘制光标
                    g.drawImage(AssetLoader.focusImage, focusX, focusY + chapterIndex * rowStep, Graphics.HCENTER | Graphics.VCENTER);

                    //绘制返回箭头
                    g.drawImage(AssetLoader.backImage, AppConfig.screenWidth,
                            AppConfig.screenHeight - 13, Graphics.RIGHT | Graphics.BOTTOM);

                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Bounds are inclusive on all sides. hitTest(50, 50, 0, 0, 50, 50) is true, and with w and h
     * both 0 only the exact point (x1, y1) matches.
     */
    private static boolean hitTest(int x, int y, int x1, int y1, int w, int h) {
        boolean hit = false;
        if ((x >= x1) && (x <= x1 + w)
                && (y >= y1) && (y <= y1 + h)) {
            hit = true;
        }
        return hit;
    }
    //属性
    private int menuIndex;
    private int chapterIndex;

    /**
     * Each screen maps the tap to a key code and reuses keyReleased, so touch follows the same
     * rules as the keypad.
     */
    protected final void pointerReleased(int x, int y) {
        int cellWidth = AssetLoader.menuImages[0].getWidth();
        int cellHeight = AssetLoader.menuImages[0].getHeight();
        switch (screen) {
            case 0: //MENU
                // Taps are ignored while the items are still sliding in.
                if (menuSlideOffset != 0) {
                    break;
                }
                // For example, with baseX 12 and a 60-pixel cell, x = 140 gives 128 / 60 = 2, the
                // third item. Only negative results are clamped; an index past the last item falls
                // into keyReleased's default case and does nothing.
                menuIndex = (x - baseX) / cellWidth;

                if (menuIndex < 0) {
                    menuIndex = 0;
                }
                repaint();
                // A single tap both moves the pointer and activates the item.
                keyReleased(AppConfig.keyFire);
                break;

            case 1: //关于界面    
                // keyReleased's soft-right branch takes no action for screen 1; the about screen
                // is left through the form's back command in commandAction.
                keyReleased(AppConfig.keySoftRight);
                break;

            case 5:
                //否软件菜单
                if (hitTest(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 50, 50, 50)) {
                    keyReleased(AppConfig.keySoftRight);
                }

                //是软件菜单
                if (hitTest(x, y, 0, AppConfig.screenHeight - 50, 50, 50)) {
                    keyReleased(AppConfig.keySoftLeft);
                }


                break;

            case 2:
                keyReleased(AppConfig.keyFire);

                break;

            case 3:
                //退出FULL分屏当键为"取消"
                if (hitTest(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 50, 50, 50)) {
                    keyReleased(AppConfig.keySoftRight);
                    return;
                }

                //退出FULL分屏当键为"确定"
                if (hitTest(x, y, 0, AppConfig.screenHeight - 50, 50, 50)) {
                    keyReleased(AppConfig.keySoftLeft);
                    return;
                }

                // This box matches where paint draws the sound icon at rest. Setting puzzleShift
                // to 0 makes the fire key toggle the sound, and puzzleIndex 0 leaves savedStage
                // unchanged.
                if (hitTest(x, y, baseX * 6 + cellWidth, baseY, cellWidth, cellHeight)) {
                    puzzleIndex = 0;
                    puzzleShift = 0;
                    keyReleased(AppConfig.keyFire);
                    break;
                }

                // A box three cells in sets puzzleIndex 1. The fire key then sets savedStage to 0
                // and, because puzzleShift is 0, also toggles the sound.
                if (hitTest(x, y, baseX * 6 + cellWidth * 3, baseY, cellWidth, cellHeight)) {
                    puzzleIndex = 1;
                    puzzleShift = 0;
                    keyReleased(AppConfig.keyFire);
                    break;
                }
                // With width and height 0, only a tap exactly on that configured point matches.
                if (hitTest(x, y, AppConfig.xSettings[2], AppConfig.ySettings[2], 0, 0)) {
                    puzzleIndex = 2;
                    keyReleased(AppConfig.keyFire);
                    break;
                }
                if (hitTest(x, y, AppConfig.xSettings[3], AppConfig.ySettings[3], 0, 0)) {
                    puzzleIndex = 3;
                    keyReleased(AppConfig.keyFire);
                    break;
                }
                break;

            case 4:
                // Chapter taps wait until the slide-in has finished.
                if (chapterSlideOffset != 0) {
                    return;
                }
                //退出FULL分屏

                if (hitTest(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 50, 50, 50)) {
                    keyReleased(AppConfig.keySoftRight);
                    return;
                }

                // Columns are clamped to 0..4 to match the five entries of AppConfig.chapterOpen, and
                // only an unlocked chapter is taken.
                int index = (x - baseX) / cellWidth;

                if (index < 0) {
                    index = 0;
                }
                if (index > 4) {
                    index = 4;
                }
                System.out.println("index = " + index);
                System.out.println("Common.PASS_MODE.length = " + AppConfig.chapterOpen.length);
                // A tap on a locked chapter changes nothing.
                if (AppConfig.chapterOpen[index]) {
                    chapterIndex = index;
                    repaint();
                    keyReleased(AppConfig.keyFire);
                }

                break;
        }
    }

    /**
     * Keys are checked in a fixed order: left, right, fire, then the two soft keys, with each
     * branch then switching on the current screen.
     */
    protected final void keyReleased(int key) {
        // The number keys 4, 6 and 5 are handled the same as the matching navigation codes.
        if ((key == AppConfig.keyLeft) || (key == KEY_NUM4)) {
            //左键
            switch (screen) {
                case 0:
                    // The menu wraps around, so left from item 0 goes to item menuCount - 1.
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuCount - 1;
                    }
                    repaint();
                    break;
                case 3:
                    puzzleIndex--;

                    if (puzzleIndex < 0) {
                        puzzleIndex = puzzleCount - 1;
                    }
                    // puzzleShift is decremented and then clamped at 0, so from 0 it stays at 0
                    // and the pointer stays over the sound icon.
                    puzzleShift--;
                    if (puzzleShift < 0) {
                        puzzleShift = 0;
                    }
                    repaint();
                    break;
                case 4:

                    // The chapter cursor stops at chapter 0 instead of wrapping.
                    if (chapterIndex > 0) {
                        chapterIndex--;
                    }

                    repaint();
                    break;
            }
        } else if ((key == AppConfig.keyRight) || (key == KEY_NUM6)) {
            //右键
            switch (screen) {
                case 0:
                    menuIndex++;

                    if (menuIndex >= menuCount) {
                        menuIndex = 0;
                    }
                    repaint();
                    break;
                case 3:
                    puzzleIndex++;
                    if (puzzleIndex >= puzzleCount) {
                        puzzleIndex = 0;
                    }
                    // Incrementing and then clamping to a maximum of 0 returns puzzleShift to 0,
                    // so the right key also leaves the pointer on the sound icon.
                    puzzleShift++;
                    if (puzzleShift > 0) {
                        puzzleShift = 0;
                    }

                    repaint();
                    break;
                case 4:
                    // Moving right stops at the last chapter or at the first locked one, so the
                    // focus never moves onto a locked chapter this way.
                    if (chapterIndex >= chapterCount - 1 || !AppConfig.chapterOpen[chapterIndex + 1]) {
                        break;
                    }
                    chapterIndex++;

                    repaint();
                    break;
            }
        } else if ((key == AppConfig.keyFire) || (key == KEY_NUM5)) {
            switch (screen) {
                case 0:
                    // Activating any menu item plays the music when sound is on.
                    if (soundOn) {
                        PuzzleCanvas.playMusic();
                    }
                    // A menuIndex outside 0..4 (possible after a tap) does nothing.
                    switch (menuIndex) {
                        default:
                            return;

                        case 0:
                            screen = 4; //选关
                            // Resetting the offset to 402 replays the slide-in each time the chapter
                            // screen opens. Taps are ignored until it reaches 0.
                            chapterSlideOffset = 402;
                            repaint();
                            break;

                        case 1:
                            MidletPuzzle.midlet.showCanvasIntro(); //帮助
                            // The intro screen starts from the top each time it is opened from the
                            // menu.
                            IntroCanvas.scrollY = 0; //恢复原来的状态
                            break;

                        case 2:
                            // Snapshot compared when leaving settings, to decide whether the menu
                            // images must be reloaded.
                            savedPuzzleIndex = puzzleIndex;
                            // setImages must be loaded before paint draws screen 3.
                            AssetLoader.loadSetImages();
//声音与拼图
                            screen = 3;
                            puzzleSlideOffset = 402;
                            if (soundOn) {
                                PuzzleCanvas.playMusic();
                            }
                            repaint();
                            break;

                        case 3:
                            // The next paint builds the about Form if needed and makes it current.
                            screen = 1;

                            if (soundOn) {
                                PuzzleCanvas.playMusic();
                            }
                            repaint();
                            break;

                        case 4:
                            if (soundOn) {
                                PuzzleCanvas.playMusic();
                            }
                            // No repaint is requested here; run's next tick, at most about 40 ms
                            // later, draws the exit prompt.
                            screen = 5;
                            break;
                    }
                    break;

                case 3:
                    //拼图
                    if (puzzleIndex != 0) {
                        // For example, puzzleIndex 3 stores savedStage 2. The value is written to
                        // storage only when settings is left or a level is unlocked.
                        savedStage = puzzleIndex - 1;
                    }

                    // The sound toggles only while the pointer sits on the sound icon, which is
                    // when puzzleShift is 0.
                    if (puzzleShift == 0) {
                        soundOn = !soundOn;
                    }

                    repaint();
                    break;
                case 4:
                    // Published before switching screens so the level selection screen knows which
                    // chapter to list.
                    selectedChapter = chapterIndex;
                    AssetLoader.loadLevelSelectImages();
                    MidletPuzzle.midlet.showSelectLevel();
                    break;
            }
        } else {
            // Only the exit prompt reacts to the left soft key; on every other screen it is
            // ignored.
            if (key == AppConfig.keySoftLeft) {
                switch (screen) {
                    default:
                        break;

                    case 5:
                        MidletPuzzle.midlet.quitApp();
                        break;

                    case 3: //FULL 分屏在设置中退出屏蔽这里
                    case 4:
                        break;
                }
                return;
            }
            if (key == AppConfig.keySoftRight) {
                switch (screen) {
                    case 1:
                        break;

                    case 3:
                        // The whole record is saved first. The menu images are then reloaded only
                        // if the settings cursor moved while the screen was open.
                        screen = 0;
                        // Leaving the settings persists savedStage and the cleared levels before the menu
                        // is shown.
                        saveRecord("puzzle");
                        if (savedPuzzleIndex != puzzleIndex) {
                            AssetLoader.resetLoadFlags();
                            AssetLoader.loadMenuImages();
                        }
                        repaint();
                        break;

                    case 4:
                        screen = 0;
                        // Resetting the offset makes the menu slide in again.
                        menuSlideOffset = 402;

                        if (soundOn) {
                            PuzzleCanvas.playMusic();
                        }
                        repaint();
                        break;

                    case 5:
                        // The menu reappears on the animation thread's next repaint.
                        screen = 0;
                        break;

                    case 2:
                        break;
                }
            }
        }
    }

    /**
     * onIndex must be 0..89. Only a flag that changes from false to true is saved and triggers a
     * recount, so repeat calls for the same index do nothing.
     */
    public static final void unlockLevel(int onIndex) {
        if (!AppConfig.levelCleared[onIndex]) {
            AppConfig.levelCleared[onIndex] = true;
            saveRecord("puzzle");
            updateUnlocks();
        }
    }

    /**
     * Recomputes the unlock and cleared flags from AppConfig.levelCleared, which must already hold at
     * least 90 entries (5 chapters of 18). Chapter j owns flags j*18 to j*18+17, so chapter 2 uses
     * 36..53.
     */
    private static void updateUnlocks() {
        int item;
        // The array is created once and then reused on every recount.
        if (AppConfig.chapterOpen == null) {
            AppConfig.chapterOpen = new boolean[5];
        }

        // All chapters start open, and the loop below closes the ones whose predecessor is
        // unfinished.
        for (int i1 = 0; i1 < 5; i1++) {
            AppConfig.chapterOpen[i1] = true;
        }
        // A fresh array is built on each call, so chapters never keep old cleared flags.
        chapterCleared = new boolean[5];

        // A chapter counts as cleared only when all 18 of its levels are cleared; the first false entry
        // ends the scan.
        for (int j = 0; j < 5; j++) {
            chapterCleared[j] = true;

            for (item = 0; item < 18; item++) {
                if (!AppConfig.levelCleared[j * 18 + item]) {
                    chapterCleared[j] = false;
                    break;
                }
            }
        }

        // 前一关全部完成后才解锁下一关
        for (int k = 0; k < 4; k++) {
            // Chapter k+1 is closed when chapter k has any uncleared level. For example,
            // levelCleared[20] false (chapter 1, level 2) closes chapter 2. Chapter 0 is never
            // closed, and each chapter depends only on the one just before it.
            for (item = 0; item < 18; item++) {
                if (!AppConfig.levelCleared[k * 18 + item]) {
                    AppConfig.chapterOpen[k + 1] = false;
                    break;
                }
            }
        }

    }

    /**
     * The record is one int (savedStage) followed by 90 booleans. DataOutputStream writes a
     * boolean as one byte, so the record is 4 + 90 = 94 bytes, which is the layout loadRecord
     * reads back.
     */
    private static void saveRecord(String recordStoreName) {
        RecordStore recordStore = null;
        try {
            // The second argument creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(os);
            data.writeInt(savedStage);
            for (int i = 0; i < 90; i++) {
                data.writeBoolean(AppConfig.levelCleared[i]);
            }
            byte[] Buf = os.toByteArray();
            // Once the store holds a record, record 1 is overwritten in place, so the store keeps
            // a single save.
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, Buf, 0, Buf.length);
            } else {
                // On a new store the first added record gets id 1, which is the id that later
                // saves and loadRecord use.
                recordStore.addRecord(Buf, 0, Buf.length);
            }
            data.close();
            os.close();
        } catch (Exception e) {
            // Failures are only printed; callers get no sign that the save did not happen.
            System.out.println("Save Record Error!");
        } finally {
            // Closed even when the write fails, so a later save does not open it once more.
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces AppConfig.levelCleared with a new 90-entry array. With an empty store every flag
     * starts false and savedStage is 0. This must run before the constructor, since updateUnlocks
     * reads the flags.
     */
    public static final void loadRecord(String recordStoreName) {
        try {
            // The store is created if missing, so a first run takes the empty branch below instead
            // of failing.
            RecordStore recordStore = RecordStore.openRecordStore(recordStoreName, true);
            if (recordStore.getNumRecords() > 0) {
                // Record 1 is read in saveRecord's order: savedStage first, then the 90 level
                // flags.
                byte[] Buf = recordStore.getRecord(1);
                ByteArrayInputStream is = new ByteArrayInputStream(Buf);
                DataInputStream data = new DataInputStream(is);
                AppConfig.levelCleared = new boolean[90];
                savedStage = data.readInt();
                for (int i = 0; i < 90; i++) {
                    AppConfig.levelCleared[i] = data.readBoolean();
                }
                data.close();
                is.close();
            } else {
                AppConfig.levelCleared = new boolean[90];
                savedStage = 0;
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // A failure is only printed. If it happens before the array is assigned,
            // AppConfig.levelCleared keeps its earlier value.
            System.out.println("Load Record Error!");
        }
    }

    /**
     * Each tick moves only the current screen's offset 40 pixels toward 0. From 402 it takes 11
     * ticks (402, 362, ..., 42, 2, then 0), which is about 440 ms of sleep.
     */
    public final void run() {
        while (running) {
            if (screen == 0) {
                menuSlideOffset -= 40;
                if (menuSlideOffset <= 0) {
                    menuSlideOffset = 0;
                }
            }

            if (screen == 3) {
                puzzleSlideOffset -= 40;
                if (puzzleSlideOffset <= 0) {
                    puzzleSlideOffset = 0;
                }
            }

            if (screen == 4) {
                chapterSlideOffset -= 40;
                if (chapterSlideOffset <= 0) {
                    chapterSlideOffset = 0;
                }
            }

            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // This repaint on every tick also draws screen changes that keyReleased makes without
            // calling repaint itself.
            repaint();
        }
    }

    /**
     * The about form's back command returns to the menu and makes this canvas current again,
     * full-screen mode included.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            screen = 0;
            setFullScreenMode(true);
            MidletPuzzle.display.setCurrent(this);
        }
    }
}
