package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: a level played to its end by keys, a tap and a drag; the next level comes in. */
public class PlayTest {

    private static PuzzleBlock block(PuzzleCanvas game, int i) throws Exception {
        return ((PuzzleBlock[]) Emu.get(game, "blocks"))[i];
    }

    @Test
    public void levelTwoPlayedToItsEnd() throws Exception {
        Game.startToMenu();
        final PuzzleCanvas game = Game.startLevel(1);
        Game.untilPlaying();
        Emu.keys('4', Emu.DOWN);
        assertSame(block(game, 4), Emu.get(game, "selectedBlock"));
        assertEquals(3, block(game, 4).getGridY());

        // Piece 9 picked by a tap and dragged one cell down.
        Emu.access().pointerPressed(195, 145);
        Emu.access().pointerDragged(195, 180);
        Emu.access().pointerReleased(195, 180);
        Emu.settle();
        assertSame(block(game, 9), Emu.get(game, "selectedBlock"));
        assertEquals(3, block(game, 9).getGridY());

        // The key piece: blocked on the left, then out at the right edge.
        Emu.keys(Emu.FIRE, Emu.LEFT);
        assertEquals(2, block(game, 10).getGridX());
        Emu.waitFor(() -> Game.seconds() >= 1);
        Emu.keys(Emu.RIGHT, Emu.RIGHT);
        assertTrue(AppConfig.levelCleared[1]);
        Emu.waitFor(() -> ((Integer) Emu.get(game, "level")).intValue() == 2 && PuzzleCanvas.gameState == 0);
        assertEquals(0, Game.seconds());
    }
}
