package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 12: the exit screen; right soft key returns, left soft key quits. */
public class ExitTest {

    @Test
    public void rightSoftKeyReturnsLeftSoftKeyQuits() throws Exception {
        Game.startToMenu();
        // The intro loads the back images.
        Game.open(1);
        Emu.keys(Emu.SOFT_RIGHT);
        Game.open(4);
        assertEquals(5, Game.screen());
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(0, Game.screen());
        Game.open(4);
        Emu.keys(Emu.SOFT_LEFT);
        Emu.waitFor(() -> MIDletBridge.getCurrentMIDlet() == null || AssetLoader.menuImages == null);
        assertNull(AssetLoader.menuImages);
        assertNull(Game.menu());
        // Quitting dropped the back image; the loader that the intro calls reads it again.
        AssetLoader.loadBackImages();
        assertNotNull(AssetLoader.backImage);
    }
}
