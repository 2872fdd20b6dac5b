/*
 * Starts the game with sound on and follows the static music player through the chapter screen, a
 * level and its pause menu, then quits. A player built for a resource that does not exist ends up
 * with no player.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 15: with sound on, the music plays on the menu, the pause menu and a level start. */
public class MusicTest {

    private static Player player() throws Exception {
        // The player is reached through the static SoundPlayer held on PuzzleCanvas.
        return ((SoundPlayer) Emu.get(PuzzleCanvas.class, "musicPlayer")).player;
    }

    @Test
    public void musicPlaysWithSoundOnAndStopsOnQuit() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        while (!(Emu.current() instanceof MenuCanvas)) {
            // SOFT_LEFT is used on the logos, unlike Game.startToMenu, so that sound stays on.
            Emu.keys(Emu.SOFT_LEFT);
            Thread.sleep(50);
        }
        Game.open(0);
        assertEquals(Player.STARTED, player().getState());
        PuzzleCanvas game = Game.startLevel(1);
        Game.untilPlaying();
        // SOFT_RIGHT pauses the game and FIRE takes the first pause choice.
        Emu.keys(Emu.SOFT_RIGHT, Emu.FIRE);
        // The player is kept in a local because quitting sets the static field to null.
        Player player = player();
        assertEquals(Player.STARTED, player.getState());

        MidletPuzzle.midlet.quitApp();
        assertEquals(Player.CLOSED, player.getState());
        assertNull(Emu.get(PuzzleCanvas.class, "musicPlayer"));
        // The level's thread is stopped so it does not outlive the test.
        game.stopGameThread();
    }

    @Test
    public void aMissingSoundLeavesNoPlayer() {
        assertNull(new SoundPlayer("/res/music/none.mp3", "audio/mp3").player);
    }
}
