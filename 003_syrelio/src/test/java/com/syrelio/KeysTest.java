/*
 * Drives 003's menu, setting boxes, mode list and level grid with pressed and released keys and
 * one tap, on one emulator started once for the class. Both tests act on that running MIDlet and
 * on what the first leaves behind, so they run in name order.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 11: keys released the way the handset delivers them reach 003's menu and level grid. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeysTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        Emu.waitFor(() -> Emu.current() instanceof CanvasMenu);
    }

    @Test
    public void keysMoveAndSelectInTheMenuAndTheLevelGrid() throws Exception {
        CanvasMenu menu = MidletPuzzle.midlet.canvasMenu;
        Emu.keys(Emu.UP);
        // One Up lands on index 4, so the selection wraps from the first item to the last.
        assertEquals(4, menu.indexMenu);
        Emu.keys('8', '8', '5');
        // Two 8s step 4 to 0 and then to 1, and 5 chooses that item.
        assertEquals(CanvasMenu.SETTING, menu.state);
        // Up and down (2 and 8) step through the four setting boxes and wrap.
        Emu.keys(Emu.UP, '2');
        // Up wraps 0 to 3, then 2 steps back to 2.
        assertEquals(2, menu.indexSelectSetting);
        Emu.keys('8', Emu.DOWN);
        // 8 and Down step 2 to 3, then wrap to 0.
        assertEquals(0, menu.indexSelectSetting);
        Emu.keys(Emu.SOFT_RIGHT, '2', Emu.FIRE);
        // The right soft key leaves the settings, 2 moves from item 1 to 0, and fire opens the
        // mode list.
        assertEquals(CanvasMenu.MODE, menu.state);
        Emu.keys(Emu.FIRE);
        CanvasSelectLevel grid = MidletPuzzle.midlet.canvasSelectLevel;
        assertTrue(Emu.current() == grid);
        Emu.keys(Emu.UP, '4', Emu.RIGHT, '6', Emu.DOWN);
        assertEquals(1, grid.indexSelect);
        Emu.keys('5');
        assertEquals(CanvasSelectLevel.PROMPT, grid.state);
        Emu.keys(Emu.FIRE);
        assertTrue(Emu.current() instanceof CanvasGame);
        // The level opened follows the grid cell that was selected.
        assertEquals(1, grid.canvasGame.curLevel);
        // The level thread is stopped before the grid is put back, so it does not run on into the
        // next test.
        grid.canvasGame.threadStop();
        Emu.display().setCurrent(grid);
        Emu.keys(Emu.SOFT_RIGHT);
        assertTrue(Emu.current() == menu);
    }

    @Test
    public void tapBelowTheLastModePicksTheLastMode() throws Exception {
        // With levels 0 to 79 marked passed, a tap at y 300, below the mode items, still picks
        // mode 4, the last one.
        for (int i = 0; i < 80; i++) {
            CanvasMenu.passLevel(i);
        }
        CanvasMenu menu = MidletPuzzle.midlet.canvasMenu;
        Emu.keys(Emu.SOFT_RIGHT);
        // Up steps until the menu is back on its first item, wherever the first test left it.
        while (menu.indexMenu != 0) {
            Emu.keys(Emu.UP);
        }
        Emu.keys(Emu.FIRE);
        assertEquals(CanvasMenu.MODE, menu.state);
        Emu.tap(120, 300);
        assertTrue(Emu.current() instanceof CanvasSelectLevel);
        assertEquals(4, CanvasMenu.curMode);
    }
}
