package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 5: a level played to its end by keys, a tap and a drag; the next level flies in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @Test
    public void levelOnePlayedToItsEnd() throws Exception {
        Game.startToMenu();
        final CanvasGame game = Game.startLevel(0);
        Game.untilPlaying(game);
        Emu.keys('1', Emu.UP);
        assertSame(game.bricks[1], game.curBrick);
        assertEquals(1, game.bricks[1].getPositionY());

        // Picked again by a tap, then dragged one cell up.
        Emu.keys(Emu.FIRE);
        Emu.access().pointerPressed(195, 130);
        Emu.access().pointerDragged(195, 95);
        Emu.access().pointerReleased(195, 95);
        Emu.settle();
        assertSame(game.bricks[1], game.curBrick);
        assertEquals(0, game.bricks[1].getPositionY());

        // The key brick: a bump on the left plays the hit sound, then out at the right edge.
        Emu.keys(Emu.FIRE, Emu.LEFT, Emu.LEFT);
        assertEquals(1, game.curBrick.getPositionX());
        assertEquals(Player.STARTED, CanvasGame.hitMedia.player.getState());
        Emu.waitFor(() -> game.curTime >= 1);
        Emu.keys(Emu.RIGHT, Emu.RIGHT, Emu.RIGHT);
        assertTrue(Common.PASS_LEVEL[0]);
        Emu.waitFor(() -> game.curLevel == 1 && game.state == CanvasGame.GAMING);
        assertEquals(0, game.curTime);
    }

    @Test
    public void theLastLevelLeadsToTheMenu() throws Exception {
        Game.grid().canvasGame.threadStop();
        CanvasGame game = new CanvasGame(99);
        Emu.display().setCurrent(game);
        Game.untilPlaying(game);
        Brick.isWin = true;
        Emu.keys(Emu.RIGHT);
        Emu.waitFor(() -> Emu.current() instanceof CanvasMenu);
        assertTrue(Common.PASS_LEVEL[99]);
    }
}
