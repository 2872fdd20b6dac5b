/*
 * Checks that clearing level 8, index 7, raises the activation dialog and how each answer changes
 * which levels can be reached. Both tests share one game started to the menu once for the class.
 * The unpaid test runs first in name order and checks that levels past 8 stay closed. The paid
 * test checks that answering true moves on to level 9 and opens every cell.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ActivationDialog;

/** Job 8: clearing level 8 asks for activation; unpaid, levels past 8 stay closed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivationTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.startToMenu();
    }

    /** Plays level 8 to its end: the key piece's last move, as the solving move makes it. */
    private static PuzzleCanvas clearLevelEight() throws Exception {
        PuzzleCanvas game = Game.startLevel(7);
        Game.untilPlaying();
        // Setting the solved flag makes the next move finish the level, so a single RIGHT key ends
        // it.
        PuzzleBlock.solved = true;
        Emu.keys(Emu.RIGHT);
        Emu.waitFor(() -> Emu.current() instanceof ActivationDialog);
        // Game state 7 is the state the game is in while the activation dialog is shown.
        assertEquals(7, PuzzleCanvas.gameState);
        return game;
    }

    /**
     * Opens chapter 0 and pushes RIGHT ten times from the first cell. The selected index it
     * returns is the furthest cell that can be reached.
     */
    private static int lastCellReached() throws Exception {
        Game.open(0);
        // The test waits until the chapter screen has finished sliding in before it presses FIRE.
        Emu.waitFor(() -> MenuCanvas.chapterSlideOffset == 0);
        Emu.keys(Emu.FIRE);
        for (int i = 0; i < 10; i++) {
            Emu.keys(Emu.RIGHT);
        }
        return Game.grid().selectedIndex;
    }

    @Test
    public void notPaidLeadsBackToTheMenuWithLevelsPastEightClosed() throws Exception {
        PuzzleCanvas game = clearLevelEight();
        assertTrue(AppConfig.levelCleared[7]);
        // The dialog's first command returns to the game with activation still pending, and
        // SOFT_LEFT then leaves to the menu with the game loop stopped.
        Emu.command(0);
        assertTrue(Emu.current() == game);
        assertTrue(PuzzleCanvas.activationPending);
        Emu.keys(Emu.SOFT_LEFT);
        assertTrue(Emu.current() instanceof MenuCanvas);
        assertFalse(((Boolean) Emu.get(game, "running")).booleanValue());
        Emu.keys(Emu.SOFT_RIGHT);
        // The selection stops at cell 7, so every level past 8 is still closed.
        assertEquals(7, lastCellReached());
    }

    @Test
    public void paidOpensTheNextLevelAndAllCells() throws Exception {
        PuzzleCanvas game = clearLevelEight();
        Emu.display().setCurrent(game);
        // A true result from the save callback counts as paid. The game moves on to level index 8
        // and clears the pending flag.
        new SaveCallback(game).onResult(true);
        assertEquals(8, ((Integer) Emu.get(game, "level")).intValue());
        assertFalse(PuzzleCanvas.activationPending);
        assertEquals(5, LevelSelectCanvas.progressStore.readValue());
        assertEquals(5, PuzzleCanvas.saveStore.readProgress());
        Game.untilPlaying();
        Emu.keys(Emu.SOFT_RIGHT, '6', '6', '6', '6', Emu.FIRE, Emu.SOFT_LEFT);
        Emu.keys(Emu.SOFT_RIGHT);
        // All ten RIGHT presses move the selection, so cells past level 8 are now open.
        assertEquals(10, lastCellReached());
    }
}
