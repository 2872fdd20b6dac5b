/*
 * Plays through the pause menu of level 2: continue, restart, the sound page, about and quit. It
 * then checks that the clock of a newly started level reads 0. PuzzleCanvas.gameState reads 1
 * while paused and 0 while playing, and menuPage tells the pause menu's pages apart.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 7: the pause menu and its five choices; a game opened next starts its clock at 0. */
public class PauseTest {

    private static int page(PuzzleCanvas game) throws Exception {
        return ((Integer) Emu.get(game, "menuPage")).intValue();
    }

    @Test
    public void continueRestartSoundAboutAndQuit() throws Exception {
        Game.startToMenu();
        PuzzleCanvas game = Game.startLevel(1);
        Game.untilPlaying();
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(1, PuzzleCanvas.gameState);
        Emu.keys(Emu.FIRE);
        assertEquals(0, PuzzleCanvas.gameState);

        // Block 4 is selected and moved down, so the restart has a change to undo.
        Emu.keys('4', Emu.DOWN);
        Emu.tap(230, 305);
        assertEquals(1, PuzzleCanvas.gameState);
        // The clock is set to 7 so that a reset to 0 is visible.
        Emu.set(PuzzleCanvas.class, "elapsedSeconds", Integer.valueOf(7));
        Emu.keys(Emu.RIGHT, Emu.FIRE);
        // After the restart, block 4 is back at row 2 and the clock reads 0.
        assertEquals(2, ((PuzzleBlock[]) Emu.get(game, "blocks"))[4].getGridY());
        assertEquals(0, Game.seconds());
        Game.untilPlaying();

        // '6' moves right to the sound choice, and FIRE opens page 2.
        Emu.keys(Emu.SOFT_RIGHT, '6', Emu.FIRE);
        assertEquals(2, page(game));
        boolean sound = MenuCanvas.soundOn;
        Emu.keys(Emu.FIRE);
        assertEquals(!sound, MenuCanvas.soundOn);
        // The test backs out of the sound page, moves right to about and opens its form.
        Emu.keys(Emu.SOFT_RIGHT, Emu.RIGHT, Emu.FIRE);
        Emu.waitFor(() -> Emu.current() instanceof Form);
        Emu.command(0);
        // Leaving the about form returns to the pause menu's first page, on this same game.
        assertEquals(0, page(game));
        assertTrue(Emu.current() == game);

        Emu.keys(Emu.RIGHT, Emu.FIRE);
        assertEquals(4, page(game));
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(0, page(game));
        // FIRE continues play, and the clock is set to 7 again before quitting.
        Emu.keys(Emu.FIRE);
        Emu.set(PuzzleCanvas.class, "elapsedSeconds", Integer.valueOf(7));
        Emu.keys(Emu.SOFT_LEFT);
        assertTrue(Emu.current() instanceof MenuCanvas);
        assertFalse(((Boolean) Emu.get(game, "running")).booleanValue());

        // A new level after the quit starts with the static clock at 0 and not at 7.
        Game.startLevel(2);
        assertEquals(0, Game.seconds());
    }
}
