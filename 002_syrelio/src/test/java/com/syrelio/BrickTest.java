/*
 * Checks the move rules of Brick in edition 002. Occupied cells are kept in static state, so each
 * test clears them with resetStuffed before placing its bricks. The win flag is static too, so it
 * is reset at the end.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on: bricks move only along their line, into free cells, inside the board. */
public class BrickTest {

    @BeforeClass
    public static void start() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        ResourceManager.loadSelectLevel();
        ResourceManager.loadGame();
    }

    @Test
    public void bricksMoveAlongTheirLineIntoFreeCellsOnly() {
        Brick.resetStuffed();
        Brick across = new Brick(new int[] {0, 0, 0, 3}, 0);
        Brick down = new Brick(new int[] {3, 1, 1, 2}, 1);
        // Each brick is moved against its own line first; neither move changes its position.
        across.moveDown();
        down.moveLeft();
        assertEquals(0, across.getPositionY());
        assertEquals(3, down.getPositionX());
        across.moveLeft();
        assertEquals(0, across.getPositionX());
        // The upright brick moves up from row 1 to row 0 and then blocks the across brick's step
        // to the right.
        down.moveUp();
        across.moveRight();
        assertEquals(0, down.getPositionY());
        assertEquals(0, across.getPositionX());
        // Two moves take the upright brick down from row 0 to row 2, which frees the cells in row
        // 0.
        down.moveDown();
        down.moveDown();
        // Four attempts move the across brick only three cells; the board edge refuses the last
        // one.
        for (int i = 0; i < 4; i++) {
            across.moveRight();
        }
        assertEquals(3, across.getPositionX());
        // From row 2, only two of the three moves succeed, so the brick stops at row 4 on the
        // edge.
        for (int i = 0; i < 3; i++) {
            down.moveDown();
        }
        assertEquals(4, down.getPositionY());
        assertFalse(Brick.isWin);
    }

    @Test
    public void onlyTheKeyBrickAtTheRightEdgeWins() {
        Brick.resetStuffed();
        Brick other = new Brick(new int[] {3, 0, 0, 2}, 0);
        Brick key = new Brick(new int[] {3, 2, 0, 2}, 1);
        key.setIsKey(true);
        // A brick that is not the key reaching the right edge does not win.
        other.moveRight();
        assertFalse(Brick.isWin);
        key.moveRight();
        assertTrue(Brick.isWin);
        // The static flag is cleared so later tests do not see a win.
        Brick.isWin = false;
    }
}
