/*
 * Pauses and resumes the MIDlet through the emulator's MIDletAccess, as a handset would. Pausing
 * clears the level's running flag and ends its thread. Resuming shows the same canvas again with a
 * live thread.
 */
package com.syrelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletAccess;

/** Job 14: the handset pauses and resumes the MIDlet; the game thread stops and starts again. */
public class HandsetPauseTest {

    @Test
    public void gameThreadStopsAndStartsOnTheSameScreen() throws Exception {
        Game.startToMenu();
        PuzzleCanvas game = Game.startLevel(1);
        Game.untilPlaying();
        MIDletAccess handset = MIDletBridge.getMIDletAccess(Emu.midlet());
        // The thread is captured before pausing because resuming puts a new thread in this field.
        Thread before = (Thread) Emu.get(game, "gameThread");
        handset.pauseApp();
        assertFalse(((Boolean) Emu.get(game, "running")).booleanValue());
        // The two-second limit keeps a thread that never stops from hanging the test; the assert
        // below then fails instead.
        before.join(2000);
        assertFalse(before.isAlive());
        handset.startApp();
        Emu.settle();
        assertSame(game, Emu.current());
        assertTrue(((Thread) Emu.get(game, "gameThread")).isAlive());
    }
}
