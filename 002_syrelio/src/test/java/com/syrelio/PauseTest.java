package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 6: pause by a soft key, a tap at the bottom or the screen being hidden; its three items. */
public class PauseTest {

    @Test
    public void resumeRestartAndBackToTheMenu() throws Exception {
        Game.startToMenu();
        CanvasGame game = Game.startLevel(0);
        Game.untilPlaying(game);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(CanvasGame.PAUSE, game.state);
        Emu.keys(Emu.FIRE);
        assertEquals(CanvasGame.GAMING, game.state);

        Emu.keys('1', Emu.UP);
        assertEquals(1, game.bricks[1].getPositionY());
        Emu.tap(120, 310);
        assertEquals(CanvasGame.PAUSE, game.state);
        Emu.keys(Emu.SOFT_RIGHT);
        Emu.display().setCurrent(new Form("another screen"));
        Emu.settle();
        assertEquals(CanvasGame.PAUSE, game.state);
        Emu.display().setCurrent(game);

        game.curTime = 5;
        Emu.keys('8', Emu.SOFT_LEFT);
        assertEquals(0, game.curTime);
        assertEquals(2, game.bricks[1].getPositionY());
        Game.untilPlaying(game);

        // A tap on the third item goes back to the menu.
        Emu.keys(Emu.SOFT_LEFT);
        Emu.tap(120, 250);
        assertTrue(Emu.current() instanceof CanvasMenu);
        assertFalse(game.isRunning);
    }
}
