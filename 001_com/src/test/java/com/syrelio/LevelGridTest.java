/*
 * Drives the first chapter's level grid by keys and a tap, then writes the value 5 into record
 * store "rms" and checks that all 18 cells become reachable. Each started level has its thread
 * stopped and the grid made current again before the next step.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 4: the level grid of a chapter. */
public class LevelGridTest {

    private static int cell() throws Exception {
        return Game.grid().selectedIndex;
    }

    @Test
    public void withoutActivationOnlyTheFirstEightCellsCanBeChosen() throws Exception {
        Game.startToMenu();
        Game.open(0);
        Emu.waitFor(() -> MenuCanvas.chapterSlideOffset == 0);
        Emu.keys(Emu.FIRE);
        Emu.waitFor(() -> Emu.current() instanceof LevelSelectCanvas);
        // From cell 0, DOWN then '8' each move one row of three, giving 6.
        Emu.keys(Emu.DOWN, '8');
        assertEquals(6, cell());
        Emu.keys(Emu.DOWN, Emu.RIGHT, '6', Emu.RIGHT);
        assertEquals(7, cell());
        Emu.keys('2', Emu.LEFT, '4');
        assertEquals(2, cell());
        // A tap on a cell starts its level: row 1, column 1 is level 5.
        Emu.tap(12 + 72 + 10, 53 + 36 + 10);
        Emu.waitFor(() -> Emu.current() instanceof PuzzleCanvas);
        // The level field counts from 0, so the fifth level reads 4.
        assertEquals(4, ((Integer) Emu.get(Game.grid().game, "level")).intValue());
        // The level's thread is stopped so it does not run on while the test keeps using the grid.
        Game.grid().game.stopGameThread();

        // Once activated, all 18 cells can be chosen, and up and down wrap.
        RecordStore store = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // One int is exactly 4 bytes, which is the length passed to setRecord.
        new DataOutputStream(bytes).writeInt(5);
        store.setRecord(1, bytes.toByteArray(), 0, 4);
        store.closeRecordStore();
        Emu.display().setCurrent(Game.grid());
        // Starting at cell 1 makes UP wrap to the last row: with three cells per row, 1 + 5 × 3
        // gives 16.
        Game.grid().selectedIndex = 1;
        Emu.keys(Emu.UP);
        assertEquals(16, cell());
        // DOWN wraps from 16 back to 1, LEFT reaches 0, and a second LEFT wraps backwards to 17.
        Emu.keys(Emu.DOWN, Emu.LEFT, Emu.LEFT);
        assertEquals(17, cell());
        // SOFT_LEFT starts the selected level, just as FIRE does.
        Emu.keys(Emu.SOFT_LEFT);
        Emu.waitFor(() -> Emu.current() instanceof PuzzleCanvas);
        assertEquals(17, ((Integer) Emu.get(Game.grid().game, "level")).intValue());
        Game.grid().game.stopGameThread();

        // Starting a level replaced the current screen, so the grid is shown again before the back
        // key.
        Emu.display().setCurrent(Game.grid());
        Emu.keys(Emu.SOFT_RIGHT);
        Emu.waitFor(() -> Emu.current() instanceof MenuCanvas);
        // Backing out of the grid lands on the chapter screen, number 4, and not on the main menu.
        assertTrue(Game.screen() == 4);
    }
}
