/*
 * Shows the 18 levels of the chosen chapter as a grid of 3 columns by 6 rows, with cleared marks,
 * a back button and a marker on the selected cell. Pointer taps are turned into keyReleased calls,
 * so keys and touch share one input handler that moves selectedIndex. keyReleased reads
 * progressStore on every call: while the stored value is 0, only cells 0 through 7 can be chosen,
 * and otherwise movement wraps across all 18 cells. Starting a level reads the level text once
 * into the static levelLines, loads the game images, and shows a new PuzzleCanvas for global level
 * selectedChapter*18 + selectedIndex. The constructor dereferences AssetLoader.completeImage, so
 * loadMenuImages must have run first.
 */
package com.syrelio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// 选关界面
final class LevelSelectCanvas extends Canvas {
    int selectedIndex;  // 选关索引
    private int gridX; // 图形界面相关
    private int gridY; // 图形界面相关
    private int cellWidth; // 图形界面相关
    private int cellHeight; // 图形界面相关
    public PuzzleCanvas game;
    public static String[] levelLines; // 关卡数据行
    private int levelIndex;   // 当前关卡
    public static SaveStore progressStore;
    public static int unlockState;

    public LevelSelectCanvas() {
        super.setFullScreenMode(true);

        // 创建持久化存储对象
        try {
            // If opening the store fails, progressStore stays unset, and the readValue call in
            // keyReleased depends on it.
            progressStore = new SaveStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The grid is centred using its 216 x 216 size. For example, a 240 x 320 screen gives
        // gridX (240-216)>>>1 = 12 and gridY (320-216)>>>1 = 52.
        this.cellWidth = 72;
        this.cellHeight = 36;
        this.gridX = AppConfig.screenWidth - this.cellWidth * 3 >>> 1;
        this.gridY = AppConfig.screenHeight - this.cellHeight * 6 >>> 1;
        // These results are unused, but the calls throw a NullPointerException here if
        // completeImage has not been loaded.
        AssetLoader.completeImage.getWidth();
        AssetLoader.completeImage.getHeight();
    }

    protected final void paint(final Graphics g) {
        int i;
        g.setColor(0xFFFFFF); // 白底
        g.fillRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        // Any exception while drawing, such as a null image, ends the frame early and is
        // swallowed, leaving only what was drawn so far over the white fill.
        try {
            g.setFont(AppConfig.largeFont);
            g.drawImage(AssetLoader.backgroundImage, 0, 0, 0);     // 背景图
            g.drawImage(AssetLoader.mainImage, AppConfig.centerX, AppConfig.centerY, Graphics.HCENTER | Graphics.VCENTER);   // 主界面图
            g.drawImage(AssetLoader.titleImage, AppConfig.centerX, 35, Graphics.HCENTER | Graphics.VCENTER);           // 标题
            g.drawImage(AssetLoader.titleHighlightImage, AppConfig.centerX, AppConfig.screenHeight - 35, Graphics.HCENTER | Graphics.VCENTER); // title1
            for (i = 0; i < 6; ++i) {
                for (int j = 0; j < 3; ++j) {
                    g.drawImage(AssetLoader.selectImage, MenuCanvas.baseX + j * this.cellWidth, 53 + this.cellHeight * i, 0);
                }
            }

            for (i = 0; i < 18; ++i) {
                // levelCleared is indexed by selectedChapter * 18 + cell, so page 1, cell 4 reads
                // levelCleared[22].
                if (AppConfig.levelCleared[MenuCanvas.selectedChapter * 18 + i]) {
                    // The mark is drawn 28 px into its cell. Column i % 3 and row i / 3 follow the
                    // same row-major layout as selectedIndex.
                    g.drawImage(AssetLoader.completeImage, MenuCanvas.baseX + 25 + 3 + i % 3 * this.cellWidth, i / 3 * this.cellHeight + 53, 0); // 绘制已通关标记
                }
            }
            // 绘制关卡
            g.setColor(0); // 黑
            for (i = 0; i < 18; ++i) {
                // Labels are global and 1-based, so cell 0 of chapter 1 shows "19".
                g.drawString(MenuCanvas.selectedChapter * 18 + i + 1 + "", MenuCanvas.baseX + 10 + i % 3 * this.cellWidth, MenuCanvas.baseX + i / 3 * this.cellHeight + 53, 0);
            }


            // The button sits at the right edge, 13 px above the bottom of the screen.
            g.drawImage(AssetLoader.backImage,
                    AppConfig.screenWidth - AssetLoader.backImage.getWidth(),                                    // 显示x
                    AppConfig.screenHeight - AssetLoader.backImage.getHeight() - 13,                                                     // 显示y
                    0
            );          // 返回按钮
            // The marker's top-left corner goes to the centre of the selected cell. For index 4
            // (column 1, row 1), x is baseX + 72 + 36 and y is 53 + 36 + 18 = 107.
            g.drawImage(AssetLoader.stageImage,
                    MenuCanvas.baseX + selectedIndex % 3 * this.cellWidth + this.cellWidth/2,
                    53 + selectedIndex / 3 * this.cellHeight + this.cellHeight/2,
                    0
            );    // 选中标记
        } catch (Exception e) {
            ;
        }

    }

    protected final void pointerReleased(final int x, final int y) {
        // A tap in the bottom-left 50 x 50 corner is handled as key keySoftLeft, and one in the
        // bottom-right corner as keySoftRight.
        if (PuzzleCanvas.pointInRect(x, y, 0, AppConfig.screenHeight - 50, 50, 50)) {
            this.keyReleased(AppConfig.keySoftLeft);
        } else if (PuzzleCanvas.pointInRect(x, y, AppConfig.screenWidth - 50, AppConfig.screenHeight - 50, 50, 50)) {
            this.keyReleased(AppConfig.keySoftRight);
        } else if (PuzzleCanvas.pointInRect(x, y, this.gridX, this.gridY, this.cellWidth * 3, this.cellHeight * 6)) {
            // Row and column come from the offset from (baseX, 53). A tap 80 px right of baseX at
            // y = 100 gives row (100-53)/36 = 1 and column 80/72 = 1, so index 1*3 + 1 = 4.
            this.selectedIndex = (y - 53)/this.cellHeight * 3 + (x - MenuCanvas.baseX)/this.cellWidth;
            this.repaint();
            // Tapping a cell also starts that level at once through the keySoftLeft path.
            this.keyReleased(AppConfig.keySoftLeft);
        }
        // 在指针事件中调用 keyReleased()
        System.out.println("indexSelect1 = " + this.selectedIndex);
    }

    protected final void keyReleased(int keyCode) {

        // The stored value is read on every key. SaveCallback adds 5 to this same static field
        // after a successful result.
        unlockState = progressStore.readValue();
        if (unlockState == 0) {
            if (this.selectedIndex <= 7) {
                if (keyCode == AppConfig.keyUp || keyCode == KEY_NUM2) {
                    this.selectedIndex -= 3;
                    // In the locked mode moving up clamps at 0 instead of wrapping.
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    this.repaint();
                }

                if (keyCode == AppConfig.keyDown || keyCode == KEY_NUM8) {
                    // Down works only from cells 0 to 4, so the index never goes past 7.
                    if (this.selectedIndex < 5) {
                        this.selectedIndex += 3;
                    }
                    this.repaint();
                }

                if (keyCode == AppConfig.keyLeft || keyCode == KEY_NUM4) {
                    if (this.selectedIndex <= 7) {
                        --this.selectedIndex;
                    }
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    this.repaint();
                }

                if (keyCode == AppConfig.keyRight || keyCode == KEY_NUM6) {
                    // Right stops at 7, so the locked range 0 to 7 is kept.
                    if (this.selectedIndex < 7) {
                        ++this.selectedIndex;
                    }
                    this.repaint();
                }

                if (this.selectedIndex <= 7 && (keyCode == AppConfig.keySoftLeft || keyCode == AppConfig.keyFire || keyCode == KEY_NUM5)) {
                    this.startLevel();
                    if (MenuCanvas.soundOn) {
                        PuzzleCanvas.playMusic();
                    }
                }

                if (keyCode == AppConfig.keySoftRight) {
                    MidletPuzzle.midlet.showCanvasMenu();
                    MenuCanvas.chapterSlideOffset = 402;
                    if (MenuCanvas.soundOn) {
                        PuzzleCanvas.playMusic();
                    }
                }
            } else {
                // If the index is above 7 while locked, any key just resets it to 0 and does
                // nothing else.
                this.selectedIndex = 0;
                this.repaint();
            }
        } else {
            if (keyCode == AppConfig.keyUp || keyCode == KEY_NUM2) {
                this.selectedIndex -= 3;
                if (this.selectedIndex < 0) {
                    // Up wraps to the same column in the bottom row: index 1 gives -2, which
                    // becomes 16.
                    this.selectedIndex = 18 + this.selectedIndex;
                }

                this.repaint();
            }

            if (keyCode == AppConfig.keyDown || keyCode == KEY_NUM8) {
                this.selectedIndex += 3;
                if (this.selectedIndex >= 18) {
                    // Down wraps to the top row: index 16 gives 19, which becomes 1.
                    this.selectedIndex -= 18;
                }

                this.repaint();
            }

            if (keyCode == AppConfig.keyLeft || keyCode == KEY_NUM4) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    // Left from cell 0 goes to 17 and right from 17 goes to 0, wrapping in
                    // row-major order.
                    this.selectedIndex = 17;
                }

                this.repaint();
            }

            if (keyCode == AppConfig.keyRight || keyCode == KEY_NUM6) {
                ++this.selectedIndex;
                if (this.selectedIndex >= 18) {
                    this.selectedIndex = 0;
                }

                this.repaint();
            }

            if (keyCode == AppConfig.keySoftLeft || keyCode == AppConfig.keyFire || keyCode == KEY_NUM5) {
                this.startLevel();
                if (MenuCanvas.soundOn) {
                    PuzzleCanvas.playMusic();
                }
            }

            if (keyCode == AppConfig.keySoftRight) {
                MidletPuzzle.midlet.showCanvasMenu();
                MenuCanvas.chapterSlideOffset = 402;
                if (MenuCanvas.soundOn) {
                    PuzzleCanvas.playMusic();
                }
            }
        }
        System.out.println("indexSelect2 = " + this.selectedIndex);
    }
    private void startLevel() {
        // The level text is parsed only once and kept in a static field, so every later instance
        // reuses it.
        if (levelLines == null) {
            String data = AppConfig.getInstance().readTextResource("/res/data/level.txt");
            levelLines = AppConfig.splitLines(data);
        }
        AssetLoader.loadGameImages();
        // Global level number: selectedChapter * 18 + selectedIndex, so page 2, index 5 gives 41.
        levelIndex = selectedIndex + MenuCanvas.selectedChapter * 18;
        // Each start builds a new PuzzleCanvas, replacing whatever this.game held before.
        this.game = new PuzzleCanvas(levelIndex);
        System.out.println("curLevel = " + levelIndex);
        System.out.println("Common.PASS_LEVEL[CanvasMenu.curMode * Common.PER_MODES]  = " + AppConfig.levelCleared[MenuCanvas.selectedChapter * 18]);
        // These are the first levels of the five chapters (0, 18, 36, 54 and 72). Only those set
        // gameState to 6, and this happens before the canvas is shown.
        if( levelIndex==0 || levelIndex==18 || levelIndex==36 || levelIndex==54 || levelIndex==72){
            PuzzleCanvas.gameState = 6;
        }
        MidletPuzzle.display.setCurrent(this.game);
    }
}
