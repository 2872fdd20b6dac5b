/*
 * Checks that the game music player is started when level 0 begins and again after a restart
 * through the pause menu, and that playEnd starts the end player.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 10: with music on, the music plays at each level start; playEnd plays too. */
public class MusicTest {

    @Test
    public void musicPlaysAtTheLevelStart() throws Exception {
        Game.startToMenu();
        CanvasGame game = Game.startLevel(0);
        assertEquals(Player.STARTED, CanvasGame.gameMedia.player.getState());
        // It is stopped first, so the next check passes only if the restart starts it again.
        CanvasGame.gameMedia.stopPlay();
        Game.untilPlaying(game);
        Emu.keys(Emu.SOFT_LEFT, '8', Emu.FIRE);
        assertEquals(Player.STARTED, CanvasGame.gameMedia.player.getState());
        CanvasGame.playEnd();
        assertEquals(Player.STARTED, CanvasGame.endMedia.player.getState());
    }
}
