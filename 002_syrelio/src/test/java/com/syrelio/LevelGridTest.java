package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: the 4x5 level grid; its first start of a run shows the help prompt, then the level. */
public class LevelGridTest {

    @Test
    public void arrowsWrapAndTheFirstStartShowsTheHelpPrompt() throws Exception {
        Game.startToMenu();
        Game.open(0);
        Emu.keys(Emu.FIRE);
        CanvasSelectLevel grid = Game.grid();
        Emu.keys(Emu.UP);
        assertEquals(16, grid.indexSelect);
        Emu.keys('8', Emu.LEFT);
        assertEquals(19, grid.indexSelect);
        Emu.keys(Emu.RIGHT, '6', Emu.DOWN, '2', '4');
        assertEquals(0, grid.indexSelect);
        Emu.keys(Emu.RIGHT, Emu.FIRE);
        assertEquals(CanvasSelectLevel.PROMPT, grid.state);
        Emu.keys(Emu.SOFT_LEFT);
        assertTrue(Emu.current() instanceof CanvasGame);
        assertEquals(1, grid.canvasGame.curLevel);
        grid.canvasGame.threadStop();

        // The prompt shows once a run; a tap on a cell starts its level.
        Emu.display().setCurrent(grid);
        Emu.tap(grid.rectX + grid.widthRect * 2 + 5, grid.rectY + grid.heightRect + 5);
        assertTrue(Emu.current() instanceof CanvasGame);
        assertEquals(6, grid.canvasGame.curLevel);
        grid.canvasGame.threadStop();
        Emu.display().setCurrent(grid);
        Emu.keys(Emu.SOFT_RIGHT);
        assertTrue(Emu.current() instanceof CanvasMenu);
    }
}
