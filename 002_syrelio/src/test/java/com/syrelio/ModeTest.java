/*
 * Checks the five play modes in edition 002. Passing all 20 levels of a mode through
 * CanvasMenu.passLevel opens the next mode in Common.PASS_MODE and marks the passed mode in
 * completeMode. The tests share one menu and run in name order, so later tests keep the levels
 * passed by earlier ones.
 */
package com.syrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 3: five modes; one opens when all 20 levels of the one before are passed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModeTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.startToMenu();
    }

    @Test
    public void lockedModesCannotBeChosenAndFireOpensTheGrid() throws Exception {
        Game.open(0);
        CanvasMenu menu = Game.menu();
        // At the start only the first mode is open.
        assertArrayEquals(new boolean[] {true, false, false, false, false}, Common.PASS_MODE);
        // DOWN is refused because mode 1 is locked, so the index stays at 0.
        Emu.keys(Emu.DOWN);
        assertEquals(0, menu.indexMode);
        Emu.keys(Emu.FIRE);
        assertTrue(Emu.current() instanceof CanvasSelectLevel);
        assertEquals(0, CanvasMenu.curMode);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(CanvasMenu.MODE, menu.state);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(CanvasMenu.MENU, menu.state);
    }

    @Test
    public void passingAllTwentyLevelsOpensTheNextModeAndTicksIt() throws Exception {
        // Levels 0 to 18 are only 19 of the first mode's 20.
        for (int i = 0; i < 19; i++) {
            CanvasMenu.passLevel(i);
        }
        assertFalse(Common.PASS_MODE[1]);
        // The twentieth pass opens mode 1 and marks mode 0 complete, but mode 2 stays locked.
        CanvasMenu.passLevel(19);
        assertTrue(Common.PASS_MODE[1]);
        assertTrue(CanvasMenu.completeMode[0]);
        assertFalse(CanvasMenu.completeMode[1]);
        assertFalse(Common.PASS_MODE[2]);
    }

    @Test
    public void tapBelowTheLastModePicksTheLastMode() throws Exception {
        // Levels 20 to 79 are the 60 levels of modes 1 to 3. With the first mode passed by the
        // test before, this opens every mode up to 4.
        for (int i = 20; i < 80; i++) {
            CanvasMenu.passLevel(i);
        }
        assertTrue(Common.PASS_MODE[4]);
        Game.open(0);
        // A tap below the last mode's row selects that mode, mode 4, and opens its grid.
        Emu.tap(120, 300);
        assertTrue(Emu.current() instanceof CanvasSelectLevel);
        assertEquals(4, CanvasMenu.curMode);
    }
}
