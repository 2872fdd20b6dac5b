/*
 * Checks the story page, which PuzzleCanvas.gameState shows as 6, at the start of the first level
 * and again before level 19. It also checks the game clock around those pages. The tests run in
 * name order, and the last one stops the game that the second one left running.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 6: the story pages, and the game clock around them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.startToMenu();
    }

    private static long frameDelay() throws Exception {
        return ((Long) Emu.get(PuzzleCanvas.class, "frameDelay")).longValue();
    }

    @Test
    public void backingOutOfTheStoryStopsTheGame() throws Exception {
        PuzzleCanvas game = Game.startLevel(0);
        // The first level opens on its story page.
        Emu.waitFor(() -> PuzzleCanvas.gameState == 6);
        Thread gameThread = (Thread) Emu.get(game, "gameThread");
        // SOFT_RIGHT on the story goes back to the menu and ends the game thread.
        Emu.keys(Emu.SOFT_RIGHT);
        assertTrue(Emu.current() instanceof MenuCanvas);
        assertFalse(((Boolean) Emu.get(game, "running")).booleanValue());
        gameThread.join(2000);
        assertFalse(gameThread.isAlive());
    }

    @Test
    public void confirmingTheStoryPlaysAtPlaySpeed() throws Exception {
        Game.startLevel(0);
        Emu.waitFor(() -> PuzzleCanvas.gameState == 6);
        // SOFT_LEFT confirms the story and play begins.
        Emu.keys(Emu.SOFT_LEFT);
        assertEquals(0, PuzzleCanvas.gameState);
        // Once play begins, each frame waits 100 ms.
        assertEquals(100L, frameDelay());
    }

    @Test
    public void storyPageBeforeLevelNineteen() throws Exception {
        // The game started by "confirming…" is still running, so it is stopped before a new canvas
        // is made.
        Game.grid().game.stopGameThread();
        // Level 17 is the last of the first chapter, counting from 0.
        PuzzleCanvas game = new PuzzleCanvas(17);
        Emu.display().setCurrent(game);
        Game.untilPlaying();
        // Marking the puzzle solved lets the next key finish the level without playing it.
        PuzzleBlock.solved = true;
        Emu.keys(Emu.RIGHT);
        Emu.waitFor(() -> PuzzleCanvas.gameState == 6);
        // Finishing the level moves on to level 18, the first level of the next chapter, which
        // opens on its story page.
        assertEquals(18, ((Integer) Emu.get(game, "level")).intValue());
    }
}
