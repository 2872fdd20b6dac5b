package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on: pieces move only along their line, into free cells, inside the board. */
public class PuzzleBlockTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        AssetLoader.loadGameImages();
        AssetLoader.loadLevelSelectImages();
    }

    @Test
    public void piecesMoveAlongTheirLineIntoFreeCellsOnly() {
        PuzzleBlock.clearOccupancy();
        PuzzleBlock across = new PuzzleBlock(new int[] {0, 0, 0, 3}, 0);
        PuzzleBlock down = new PuzzleBlock(new int[] {3, 1, 1, 2}, 1);
        across.moveDown();
        down.moveLeft();
        assertEquals(0, across.getGridY());
        assertEquals(3, down.getGridX());
        across.moveLeft();
        assertEquals(0, across.getGridX());
        // Blocked by the upright piece once it moves up into row 0.
        down.moveUp();
        across.moveRight();
        assertEquals(0, down.getGridY());
        assertEquals(0, across.getGridX());
        // Moving frees the cells left behind; the board's edges stop both.
        down.moveDown();
        down.moveDown();
        for (int i = 0; i < 4; i++) {
            across.moveRight();
        }
        assertEquals(3, across.getGridX());
        for (int i = 0; i < 3; i++) {
            down.moveDown();
        }
        assertEquals(4, down.getGridY());
        assertFalse(PuzzleBlock.solved);
    }

    @Test
    public void onlyTheKeyPieceAtTheRightEdgeSolves() {
        PuzzleBlock.clearOccupancy();
        PuzzleBlock other = new PuzzleBlock(new int[] {3, 0, 0, 2}, 0);
        PuzzleBlock key = new PuzzleBlock(new int[] {3, 2, 0, 2}, 1);
        key.makeMainPiece(true);
        other.moveRight();
        assertFalse(PuzzleBlock.solved);
        key.moveRight();
        assertTrue(PuzzleBlock.solved);
        PuzzleBlock.solved = false;
    }
}
