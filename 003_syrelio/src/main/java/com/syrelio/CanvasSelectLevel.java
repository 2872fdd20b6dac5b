/*
 * Runs the level-select canvas, drawn as a grid of `COLS` × `ROWS` cells for the mode chosen in
 * `CanvasMenu.curMode`, with the passed levels ticked. Arrow keys, number keys and taps move
 * `indexSelect`. Fire, the left soft key or a tap on a cell enters the game, and the right soft
 * key goes back to the menu. The first entry in each run shows the help screen (PROMPT) once.
 * Confirming it sets `state` back to LEVEL and replays fire, so the same selection then goes on to
 * `showGame`. That method loads the level text once, then builds a new `CanvasGame` for the
 * level's global index.
 */
package com.syrelio;

import com.hellomoto.fullscreen.FullCn;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class CanvasSelectLevel extends FullCn {
    /**
     * LEVEL for the grid, PROMPT for the one-time help screen.
     */
    int state;

    /* ********************** Constants ********************** */
    public static final int LEVEL  = 0;
    public static final int PROMPT = 1;
    public static final String dataPath = "/res/data/level.txt";

    /**
     * The grid holds COLS × ROWS = 20 cells; index i sits in column `i % COLS`, row `i / COLS`.
     */
    public static final int COLS     = 4;
    public static final int ROWS     = 5;

    /* ********************** Variables ********************** */
    int indexSelect;

    /**
     * Top-left corner of the grid, which is centred on screen by the constructor.
     */
    int rectX, rectY;
    int widthRect, heightRect;

    int completedX, completeY;

    int heightLargeFont = Common.largeFont.getHeight();

    public CanvasGame  canvasGame;
    /**
     * Shared by all instances and loaded only once, by `setLevelData`.
     */
    public static String[] levelData;

    int curLevel;

    int yMenu, yInfo;

    // Dùng để xét xem ng sử dụng đã qua màn hình giới thiệu ban đầu chưa
    static boolean isFirst = true;

    /* ********************** Constructor ********************** */
    public CanvasSelectLevel() {
        setFullScreenMode(true);

        widthRect  = ResourceManager.imgSelectLevel.getWidth();
        heightRect = ResourceManager.imgSelectLevel.getHeight();

        // Centres the grid; for example a width of 240 with cells 50 wide gives (240−200)/2 = 20.
        rectX = (Common.WIDTH  - widthRect * COLS) >>> 1;
        rectY = (Common.HEIGHT - heightRect * ROWS) >>> 1;

        // Offset that centres the tick inside cell 0; paint adds the column and row offsets for
        // the other cells.
        completedX = ((widthRect - ResourceManager.imgCompleted.getWidth()) >>> 1) + rectX;
        completeY  = ((heightRect - ResourceManager.imgCompleted.getHeight()) >>> 1) + rectY;

        // Centres a line of large-font height in the space above the grid, where the mode title is
        // drawn.
        yMenu = (rectY - Common.largeFont.getHeight()) >>> 1;
    }

    /* ********************** Content ********************** */
    public final void setLevelData() {
        // Reads and splits the level file only on first use; later calls keep the cached array.
        if (levelData == null) {
            String content = Common.getInstance().loadText(dataPath);

            levelData = Common.spliteString(content);
        }
    }

    /* ********************** Paint ********************** */
    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, Common.WIDTH, Common.HEIGHT);
        try {
            g.setFont(Common.largeFont);

            // Vẽ backgroud
            g.drawImage(ResourceManager.imgBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

            switch (state) {
                case LEVEL:
                    //Vẽ tiêu đề
                    g.drawImage(ResourceManager.imgStage, Common.HALF_WIDTH, Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);

                    //Vẽ loại chế độ (màu và dấu tick completed)
                    g.drawImage(ResourceManager.imgGameMenuFocus[CanvasMenu.curMode], Common.HALF_WIDTH , yMenu, Graphics.HCENTER | Graphics.TOP);

                    // The tick is placed with its left edge at the right end of the centred mode
                    // title.
                    if (CanvasMenu.completeMode[CanvasMenu.curMode]) {
                        g.drawImage(
                                ResourceManager.imgCompleted,

                                Common.HALF_WIDTH + (ResourceManager.imgGameMenuFocus[CanvasMenu.curMode].getWidth() / 2),
                                yMenu,

                                Graphics.LEFT | Graphics.TOP
                        );
                    }

                    // The highlight covers cell `indexSelect`, with column and row taken by `%`
                    // and `/` of COLS.
                    g.drawImage(ResourceManager.imgSelectLevel, rectX + widthRect * (indexSelect % COLS), rectY + heightRect * (indexSelect / COLS), Graphics.LEFT | Graphics.TOP);

                    // Vẽ mark
                    for (int i = 0; i < Common.PER_MODES; i++) {
                        if (Common.PASS_LEVEL[CanvasMenu.curMode * Common.PER_MODES + i]) {
                            g.drawImage(ResourceManager.imgCompleted, completedX + widthRect * (i % COLS), completeY + heightRect * (i / COLS), Graphics.LEFT | Graphics.TOP);
                        }
                    }

                    g.setColor(0x0);
                    for (int i = 0; i < Common.PER_MODES; i++) {
                        // Labels show the global level number; for example, if `PER_MODES` is 20,
                        // cell 0 of mode 1 reads "21".
                        String num = (CanvasMenu.curMode * Common.PER_MODES + i + 1) + "";

                        int widthNum = Common.largeFont.stringWidth(num);

                        // Subtraction binds tighter than `>>>`, so this halves the free width and
                        // centres the number in its cell.
                        int x =  rectX + (widthRect - widthNum >>> 1);
                        int y =  rectY + ((heightRect - heightLargeFont) >>> 1);

                        g.drawString(num, x + widthRect * (i % COLS), y + heightRect * (i / COLS), Graphics.LEFT | Graphics.TOP);
                    }

                    g.drawImage(ResourceManager.imgEnter, 0, Common.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);

                    g.drawImage(ResourceManager.imgBack, Common.WIDTH , Common.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
                    break;

                case PROMPT:
                    g.drawImage(ResourceManager.imgHelp, Common.HALF_WIDTH, Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);

                    g.drawImage(ResourceManager.imgOK, 0, Common.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
                    break;
            }
        } catch(Exception e){}
    }

    /* ********************** PointerReleased ********************** */
    protected void pointerReleased(int x, int y) {
        switch (state) {
            case LEVEL:
                if (CanvasGame.pointArea(x, y, 0, Common.HEIGHT - 50, 50, 50)) {
                    KEYRELEASED(Common.KEY_SOFT_LEFT);
                } else if (CanvasGame.pointArea(x, y, Common.WIDTH - 50, Common.HEIGHT - 50, 50, 50)){
                    KEYRELEASED(Common.KEY_SOFT_RIGHT);
                } else if (CanvasGame.pointArea(x, y, rectX, rectY, widthRect * COLS, heightRect * ROWS)) {
                    // Cell from the tap position; a tap 120 px right of and 70 px below
                    // `rectX`/`rectY` with 50×50 cells gives row 1, column 2, index 1·4+2 = 6.
                    indexSelect = ((y - rectY) / heightRect) * COLS + (x - rectX) / widthRect;

                    repaint();
                    // As on the menu, a tap both selects the cell and enters it.
                    KEYRELEASED(Common.KEY_SOFT_LEFT);
                }
                break;

            case PROMPT:
                KEYRELEASED(Common.KEY_FIRE);
                break;
        }
    }

    /* ********************** KeyReleased ********************** */
    protected void KEYRELEASED(int key) {
        if (state == PROMPT) {
            if (key == Common.KEY_SOFT_LEFT || key == Common.KEY_FIRE || key == KEY_NUM5) {
                // Leaving PROMPT and re-sending fire makes the next pass take the LEVEL branch,
                // where `isFirst` is already false, so the game starts.
                state = LEVEL;

                // Xử lý locgic chế độ chơi
                KEYRELEASED(Common.KEY_FIRE);
            }
        } else {
            if (key == Common.KEY_UP || key == KEY_NUM2) {
                indexSelect -= COLS;

                if (indexSelect < 0) {
                    // Wraps to the same column at the bottom; for example, with `PER_MODES` 20,
                    // index 2 goes to −2 and then to 18.
                    indexSelect = Common.PER_MODES + indexSelect;
                }

                repaint();
            } else if (key == Common.KEY_DOWN || key == KEY_NUM8) {
                indexSelect += COLS;

                if (indexSelect >= Common.PER_MODES) {
                    // For example, with `PER_MODES` 20, index 17 goes to 21 and then to 1, the
                    // same column at the top.
                    indexSelect -= Common.PER_MODES;
                }

                repaint();
            } else if (key == Common.KEY_LEFT || key == KEY_NUM4) {
                indexSelect--;

                if (indexSelect < 0) {
                    // Left and right step through the whole list in order, wrapping between the
                    // first and last cells.
                    indexSelect = Common.PER_MODES - 1;
                }

                repaint();
            } else if (key == Common.KEY_RIGHT || key == KEY_NUM6) {
                indexSelect++;

                if (indexSelect >= Common.PER_MODES) {
                    indexSelect = 0;
                }

                repaint();
            } else if (key == Common.KEY_FIRE || key == KEY_NUM5 || key == Common.KEY_SOFT_LEFT) { // ENTER GAME
                // `isFirst` is static, so the help screen appears only on the first entry in each
                // run of the application.
                if (isFirst) {
                    isFirst = false;

                    ResourceManager.loadHelp();

                    state = PROMPT;
                    repaint();
                } else {
                    showGame();
                }
            } else if (key == Common.KEY_SOFT_RIGHT) {
                MidletPuzzle.midlet.showCanvasMenu();
            }
        }
    }

    /* ********************** GetLevelData ********************** */
    public static final int[] getLevelData(String source, char ch) {
        // Splits `source` at each `ch` and parses every piece as an int.
        if (source == null)
            return null;

        int[] result = null;
        Vector vector = new Vector();

        int startIndex = 0;
        String element = null;

        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == ch) {
                element = source.substring(startIndex, i);
                vector.addElement(element);
                startIndex = i + 1;
            } else if (i == source.length() - 1) {
                element = source.substring(startIndex);
                vector.addElement(element);
                break;
            }
        }

        result = new int[vector.size()];
        for (int i = 0; i < result.length; i++) {
            String num = (String) vector.elementAt(i);
            // A piece that is not a decimal integer makes `parseInt` throw
            // `NumberFormatException`, which is not caught here.
            result[i] = Integer.parseInt(num);
        }
        return result;
    }

    /* ********************** showGame ********************** */
    public final void showGame() {
        setLevelData();

        ResourceManager.loadGame();
        // Turns the cell index into the global level index, the same index used into
        // `Common.PASS_LEVEL`.
        curLevel = indexSelect + CanvasMenu.curMode * Common.PER_MODES;
        // A new game canvas is built on every entry, so no state carries over from an earlier
        // game.
        canvasGame = new CanvasGame(curLevel);
        MidletPuzzle.display.setCurrent(canvasGame);
    }
}
