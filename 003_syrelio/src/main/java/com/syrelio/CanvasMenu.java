/*
 * Runs the main menu canvas, which switches by `state` among the main list, help, about, settings
 * and mode-select screens and draws each one in `paint`. Taps go through `pointerReleased`, which
 * picks a row or box and then calls `KEYRELEASED` with a key code, so touch and keypad share one
 * path of logic. The static fields hold music and theme choices and per-level progress. `saveData`
 * and `loadData` keep these in a single record, and `setMode` derives which modes are unlocked and
 * complete. The constructor calls `setMode`, which reads `Common.PASS_LEVEL`, so that array must
 * already exist, as `loadData` creates it, before a `CanvasMenu` is built.
 */
package com.syrelio;

import com.hellomoto.fullscreen.FullCn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

class CanvasMenu extends FullCn {

    /* ********************** Constants ********************** */
    public static final int MENU     = 0;
    public static final int HELP     = 1;
    public static final int ABOUT    = 2;
    public static final int SETTING  = 3;
    public static final int MODE     = 4;

    public static final String NAME_GAME = "puzzle";

    /* ********************** Variables ********************** */
    public int state;

    public int numMenu;
    public int numGameMenu;

    /**
     * Row of the main list under the focus frame, kept in `0..numMenu-1`; the fire handler maps
     * rows 0 to 4 to play, settings, help, about and exit.
     */
    public int indexMenu;
    /**
     * Row of the mode list under the focus frame; the down key and taps only move it onto modes
     * whose `PASS_MODE` entry is true.
     */
    public int indexMode;

    public int widthFocus;
    public int heightFocus;

    public int heightTitle;

    public int titleX;

    public int menuX, menuY;

    /**
     * Centre of the completed tick for mode row 0; paint adds `i * distanceMenu` for each later
     * row.
     */
    public int completeX, completeY;

    public static boolean  isPassLevel;
    /**
     * Mode chosen on the mode screen; the level-select screen reads it to pick its title image and
     * its block of levels.
     */
    public static int       curMode;
    /**
     * Rebuilt by every `setMode` call; entry i is true when all of mode i's levels are passed.
     */
    public static boolean[] completeMode;

    public static boolean hasMusic;
    /**
     * Set by fire in SETTING to `indexSelectSetting - 1`, so boxes 1, 2 and 3 give themes 0, 1 and
     * 2; paint marks box `typeTheme + 1`.
     */
    public static int typeTheme;

    /**
     * Focused settings box: 0 is the music toggle, 1 to 3 are the themes; it wraps within
     * `0..numSetting-1`.
     */
    public int indexSelectSetting;

    /* ********************** Constructor ********************** */
    public CanvasMenu() {
        setFullScreenMode(true);
        // Unlock and completion flags are computed here so the mode screen has them before its
        // first paint.
        setMode();

        // Đưa tham chiếu cho tiêu đề của các mức (Level)
        numMenu     = ResourceManager.imgMenu.length;
        numGameMenu = ResourceManager.imgGameMenu.length;

        // Splits the height into `numMenu + 1` equal gaps; for example a height of 320 with 4
        // items gives 64, so rows sit at 64, 128, 192 and 256, leaving one gap above the first and
        // below the last.
        distanceMenu = Common.HEIGHT / (numMenu + 1);

        widthFocus  = ResourceManager.imgFocus.getWidth();
        heightFocus = ResourceManager.imgFocus.getHeight();

        heightTitle = ResourceManager.imgGameTitle.getHeight();

        // Vẽ tiêu đề để ở giữa Menu
        menuX = Common.HALF_WIDTH;
        // The first row is centred one gap down, and row i is at `menuY + i * distanceMenu`; the
        // tap formulas in `pointerReleased` rely on this spacing.
        menuY = distanceMenu;

        // Vẽ completed
        completeX = (Common.WIDTH  + widthFocus + ResourceManager.imgCompleted.getWidth()) >>> 1;
        // Places the tick just right of the focus frame; for example a width of 240, a frame 160
        // wide and a tick 20 wide give (240+160+20)/2 = 210, so the tick spans 200–220 beside a
        // frame spanning 40–200.
        completeY = menuY;
    }

    /* ********************** Paint ********************** */
    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, Common.WIDTH, Common.HEIGHT);
        // Any exception while drawing, such as an image not yet loaded for this state, ends the
        // frame silently with whatever was drawn so far.
        try {

            // Vẽ backgroud
            g.drawImage(ResourceManager.imgBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

            // The OK and Back images are pinned to the bottom corners that the touch handlers test.
            switch (state) {
                case MENU:
                    for (int i = 0; i < numMenu; i++) {
                        g.drawImage(ResourceManager.imgMenu[i], menuX, menuY + i * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    // Drawn after the items so the frame lies over the selected row.
                    g.drawImage(ResourceManager.imgFocus, menuX, menuY + indexMenu * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);
                    break;

                case HELP:
                    g.drawImage(ResourceManager.imgHelp, Common.HALF_WIDTH, Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);

                    g.drawImage(ResourceManager.imgBack, Common.WIDTH , Common.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
                    break;

                case ABOUT:
                    g.drawImage(ResourceManager.imgAbout, Common.HALF_WIDTH, Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);

                    g.drawImage(ResourceManager.imgBack, Common.WIDTH , Common.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
                    break;

                case SETTING:
                    g.drawImage(ResourceManager.imgSetting, Common.HALF_WIDTH, Common.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);

                    g.drawImage(ResourceManager.imgOK, 0, Common.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawImage(ResourceManager.imgBack, Common.WIDTH , Common.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);

                    // Vẽ ô chọn
                    g.drawImage(ResourceManager.imgFocusSetting, Common.X_SETTING[indexSelectSetting], Common.Y_SETTING[indexSelectSetting], Graphics.LEFT | Graphics.TOP);

                    // Nếu có music mới vẽ trừ type = 0
                    if (hasMusic) {
                        // Box 0 is marked only while music is on, so the mark shows the toggle's
                        // current value.
                        g.drawImage(ResourceManager.imgSelectSetting, Common.X_SETTING[0], Common.Y_SETTING[0], Graphics.LEFT | Graphics.TOP);
                    }

                    // The slot of the theme in use always shows the mark.
                    g.drawImage(ResourceManager.imgSelectSetting, Common.X_SETTING[typeTheme + 1], Common.Y_SETTING[typeTheme + 1], Graphics.LEFT | Graphics.TOP);
                    break;

                case MODE:
                    for (int i = 0; i < numGameMenu; i++) {
                        // Unlocked modes get the focused image with a light overlay and, if
                        // complete, a tick; locked ones get the plain image under a shade.
                        if (Common.PASS_MODE[i]) {
                            if (completeMode[i]) {
                                g.drawImage(ResourceManager.imgCompleted, completeX, completeY + i * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);
                            }

                            g.drawImage(ResourceManager.imgGameMenuFocus[i], menuX, menuY + i * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);

                            g.drawImage(ResourceManager.imgLight, menuX, menuY + i * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            g.drawImage(ResourceManager.imgGameMenu[i], menuX, menuY + i * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);

                            g.drawImage(ResourceManager.imgShade, menuX, menuY + i * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }

                    g.drawImage(ResourceManager.imgFocus, menuX, menuY + indexMode * distanceMenu, Graphics.HCENTER | Graphics.VCENTER);

                    g.drawImage(ResourceManager.imgBack, Common.WIDTH , Common.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
                    break;
            }
        } catch(Exception e) {};
    }

    /* ********************** PointArea ********************** */
    public static final boolean pointArea(int pointX, int pointY, int x, int y, int width, int height) {
        // Both edges are inclusive, so a box of width w accepts w+1 pixel columns.
        boolean isIn = false;

        if (pointX >= x && pointX <= x + width) {
            if (pointY >= y && pointY <= y + height) {
                isIn = true;
            }
        }

        return isIn;
    }

    /* ********************** PointerReleased ********************** */
    protected void pointerReleased(int x, int y) {
        switch (state) {
            case MENU:
                // Rounds the tap to the nearest row centre; with `distanceMenu` 64, y=100 gives
                // (100+32)/64−1 = 1, and every y from 96 to 159 maps to row 1 centred at 128.
                indexMenu = (y + distanceMenu / 2) / distanceMenu - 1;

                if (indexMenu < 0) {
                    indexMenu = 0;
                }

                // Taps below the last row pick the last row.
                if (indexMenu >= numMenu) {
                    indexMenu = numMenu - 1;
                }

                repaint();
                // The tap both moves the focus and activates the row, so one tap opens the chosen
                // item.
                KEYRELEASED(Common.KEY_FIRE);
                break;

            case HELP:
            case ABOUT:
                // Any tap on these screens acts as Back.
                KEYRELEASED(Common.KEY_SOFT_RIGHT);
                break;

            case SETTING:
                // The corner boxes are tested before the setting boxes, so a tap in a corner never
                // selects a setting.
                if (pointArea(x, y, Common.WIDTH - 50, Common.HEIGHT - 50, 50, 50)) {
                    KEYRELEASED(Common.KEY_SOFT_RIGHT);
                } else if (pointArea(x, y, 0, Common.HEIGHT - 50, 50, 50)) {
                    KEYRELEASED(Common.KEY_SOFT_LEFT);
                } else if (pointArea(x, y, Common.X_SETTING[0], Common.Y_SETTING[0], widthSelectSetting, widthSelectSetting)) {
                    indexSelectSetting = 0;

                    KEYRELEASED(Common.KEY_FIRE);
                } else if (pointArea(x, y, Common.X_SETTING[1], Common.Y_SETTING[1], widthSelectSetting, widthSelectSetting)) {
                    indexSelectSetting = 1;

                    KEYRELEASED(Common.KEY_FIRE);
                } else if (pointArea(x, y, Common.X_SETTING[2], Common.Y_SETTING[2], widthSelectSetting, widthSelectSetting)) {
                    indexSelectSetting = 2;

                    KEYRELEASED(Common.KEY_FIRE);
                } else if (pointArea(x, y, Common.X_SETTING[3], Common.Y_SETTING[3], widthSelectSetting, widthSelectSetting)) {
                    indexSelectSetting = 3;

                    KEYRELEASED(Common.KEY_FIRE);
                }
                break;

            case MODE:
                if (pointArea(x, y, Common.WIDTH - 50, Common.HEIGHT - 50, 50, 50)) {
                    KEYRELEASED(Common.KEY_SOFT_RIGHT);
                } else {
                    // Same nearest-row rounding as the main menu, clamped to `0..numGameMenu-1`.
                    int index = (y + distanceMenu / 2) / distanceMenu - 1;

                    if (index < 0) {
                        index = 0;
                    }

                    // Taps below the last mode select the last one
                    if (index >= numGameMenu) {
                        index = numGameMenu - 1;
                    }

                    // A tap on a locked mode leaves the focus and screen unchanged.
                    if (Common.PASS_MODE[index]) {
                        indexMode = index;

                        repaint();
                        KEYRELEASED(Common.KEY_FIRE);
                    }
                }
                break;
        }
    }

    // Setting -------------------------------------------------
    int numSetting = 4;
    /**
     * Side of the square tap target for each settings box, taken from the mark image when SETTING
     * opens.
     */
    int widthSelectSetting;
    /**
     * Vertical spacing between list rows, shared by the menu and mode screens for drawing and for
     * tap rounding.
     */
    int distanceMenu;

    /* ********************** KeyReleased ********************** */
    protected void KEYRELEASED(int key) {
        // The keypad digits 2, 8 and 5 act as up, down and fire.
        if (key == Common.KEY_UP || key == KEY_NUM2) {
            switch (state) {
                case MENU:
                    indexMenu --;

                    if (indexMenu < 0) {
                        // The main menu wraps from the top item to the bottom one, and back again
                        // on the down key.
                        indexMenu = numMenu - 1;
                    }
                    repaint();
                    break;

                case SETTING:
                    // Up and down step through the four setting boxes and wrap, as the main menu
                    // does.
                    indexSelectSetting--;

                    if (indexSelectSetting < 0) {
                        indexSelectSetting = numSetting - 1;
                    }
                    repaint();
                    break;

                case MODE:
                    // Unlike the main menu, the mode list stops at the top instead of wrapping.
                    if (indexMode > 0) {
                        indexMode--;
                    }

                    repaint();
                    break;
            }
        } else if (key == Common.KEY_DOWN || key == KEY_NUM8) {
            switch (state) {
                case MENU:
                    indexMenu++;

                    if (indexMenu >= numMenu) {
                        indexMenu = 0;
                    }
                    repaint();
                    break;

                case SETTING:
                    indexSelectSetting++;

                    if (indexSelectSetting >= numSetting) {
                        indexSelectSetting = 0;
                    }
                    repaint();
                    break;

                case MODE:
                    // Focus moves down only onto an unlocked mode, and nothing is repainted when
                    // it cannot move.
                    if (indexMode < numGameMenu - 1 && Common.PASS_MODE[indexMode + 1]) {
                        indexMode++;
                        repaint();
                    }
                    break;
            }
        } else if (key == Common.KEY_FIRE || key == KEY_NUM5) {
            switch (state) {
                case MENU:
                    if (hasMusic) {
                        CanvasGame.playHit();
                    }

                    switch (indexMenu) {
                        case 0: // Play
                            state = MODE;
                            repaint();
                            break;

                        case 1: // Setting
                            // Each screen's images are loaded before `state` changes, so the
                            // repaint that follows has them to draw.
                            ResourceManager.loadSetting();

                            widthSelectSetting = ResourceManager.imgSelectSetting.getWidth();

                            state = SETTING;
                            repaint();
                            break;

                        case 2: // Help
                            ResourceManager.loadHelp();
                            state = HELP;
                            repaint();
                            break;

                        case 3: // About
                            ResourceManager.loadAbout();
                            state = ABOUT;
                            repaint();
                            break;

                        case 4: // Exit
                            // Row 4 leaves the application from the menu.
                            MidletPuzzle.midlet.quitApp();
                            break;
                    }
                    break;

                case SETTING:
                    if (indexSelectSetting == 0) {
                        // Changes only the in-memory value; the record is written when OK is
                        // pressed.
                        hasMusic = !hasMusic;
                    } else {
                        typeTheme = (indexSelectSetting - 1);
                    }

                    repaint();
                    break;

                case MODE:
                    if (hasMusic) {
                        CanvasGame.playHit();
                    }

                    // `curMode` is set before the level-select screen is shown, because that
                    // screen reads it while drawing.
                    curMode = indexMode;

                    ResourceManager.loadSelectLevel();
                    MidletPuzzle.midlet.showSelectLevel();
                    break;
            }
        } else if (key == Common.KEY_SOFT_LEFT) { //  OK
            switch (state) {
                case SETTING:
                    state = MENU;

                    // Only OK writes the record store. Back (the right soft key) leaves SETTING
                    // without saving, though the in-memory values changed by fire stay as they are.
                    saveData(NAME_GAME);

                    // Main menu images are reloaded only when the theme differs from the one they
                    // were loaded in.
                    if (ResourceManager.themeMainMenu != typeTheme) {
                        ResourceManager.resetIsOK();

                        ResourceManager.loadMainMenu();
                    }

                    repaint();
                    break;
            }
        } else if (key == Common.KEY_SOFT_RIGHT) { // BACK ve menu chinh
            switch (state) {
                case HELP:
                case ABOUT:
                case SETTING:
                case MODE:
                    // Returns to the main list with `indexMenu` unchanged, so the focus stays on
                    // the item that was opened.
                    state = MENU;
                    repaint();
                    break;
            }
        }
    }

    /* ********************** passLevel ********************** */
    public static final void passLevel(int index) {
        // Only the first pass of a level writes the store and recomputes the modes; repeat passes
        // do nothing.
        if (!Common.PASS_LEVEL[index]) {
            Common.PASS_LEVEL[index] = true;
            saveData(NAME_GAME);

            setMode();
        }
    }

    /* ********************** setMode ********************** */
    public static final void setMode() {
        // The array is created once and then overwritten in place on each call.
        if (Common.PASS_MODE == null) {
            Common.PASS_MODE = new boolean[Common.NUM_MODES];
        }

        for (int i = 0; i < Common.NUM_MODES; i++) {
            // Every mode starts unlocked; the last loop then locks the modes whose predecessor has
            // an unpassed level.
            Common.PASS_MODE[i] = true;
        }

        // A mode is complete when all of its 20 levels are passed
        completeMode = new boolean[Common.NUM_MODES];

        for (int i = 0; i < Common.NUM_MODES; i++) {
            completeMode[i] = true;

            for (int j = 0; j < Common.PER_MODES; j++) {
                if (!Common.PASS_LEVEL[i * Common.PER_MODES + j]) {
                    completeMode[i] = false;
                    break;
                }
            }
        }

        // A mode is unlocked only when the previous mode is complete
        for (int i = 0; i < Common.NUM_MODES - 1; i++) {
            // The outer loop stops at `NUM_MODES - 2` and only ever clears entry `i + 1`, so mode
            // 0 is never locked.
            for (int j = 0; j < Common.PER_MODES; j++) {
                if (!Common.PASS_LEVEL[i * Common.PER_MODES + j]) {
                    Common.PASS_MODE[i + 1] = false;
                    break;
                }
            }
        }
    }

    /* ********************** saveData ********************** */
    public static final void saveData(String name) {
        try {
            // Mở kết nối đến cở sở dữ liệu
            RecordStore _Record = RecordStore.openRecordStore(name , true);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            // Hình nền hiện tại đang sử dụng
            dos.writeBoolean(hasMusic);
            // Record layout: the music flag, the theme int, then one boolean per level; `loadData`
            // reads the fields back in exactly this order.
            dos.writeInt(typeTheme);

            for (int i = 0; i < Common.NUM_LEVELS; i++) {
                dos.writeBoolean(Common.PASS_LEVEL[i]);
            }

            // Lưu tất cả vào record
            byte[] data = bos.toByteArray();

            // Chỉ tồn tại một record, thay vì tạo mới cập nhật lại
            if (_Record.getNumRecords() > 0) {
                // In MIDP the first record added to a new store gets ID 1, so this overwrites the
                // single record that the else branch created.
                _Record.setRecord(1, data, 0, data.length);
            } else {
                _Record.addRecord(data, 0, data.length);
            }

            data = null;
            dos.close();
            bos.close();
            dos = null; bos =null;
            _Record.closeRecordStore();
            _Record = null;
        } catch(Exception e) {System.out.println("Save Record Error!");}
    }

    /* ********************** loadData ********************** */
    public static final void loadData(String name) {
        try {
            // Mở hoặc tạo mới Record
            RecordStore _Record = RecordStore.openRecordStore(name , true);

            // Lấy kích thước Record hiện có
            int __size = _Record.getNumRecords();
            // An empty store means no earlier save, so the else branch applies defaults instead.
            if(__size > 0) {
                byte[] data = _Record.getRecord(1);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);

                // Mảng các mức đã được qua
                Common.PASS_LEVEL = new boolean[Common.NUM_LEVELS];

                // Lấy hình nền cũ đang sử dụng
                hasMusic = dis.readBoolean();
                typeTheme = dis.readInt();

                for (int i = 0; i < Common.NUM_LEVELS; i++) {
                    Common.PASS_LEVEL[i] = dis.readBoolean();
                }

                data = null;

                dis.close();
                bis.close();

                dis = null; bis = null;
            } else {
                // Default state: music on, theme 0, no levels passed.
                Common.PASS_LEVEL = new boolean[Common.NUM_LEVELS];
                hasMusic = true;
                typeTheme = 0;
            }

            _Record.closeRecordStore();
            _Record = null;
        } catch(Exception e) {
            System.out.println("Load Record Error!");
        }
    }
}
