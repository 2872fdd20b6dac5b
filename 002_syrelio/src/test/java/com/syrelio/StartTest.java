package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: config and saved data load; the logo shows until the menu images are loaded. */
public class StartTest {

    @Test
    public void logoThenMenu() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        assertTrue(Emu.current() instanceof CanvasLogo);
        assertEquals(30, CanvasGame.SPEED_FLY);
        assertEquals(168, Common.X_SETTING[3]);
        assertEquals(100, Common.PASS_LEVEL.length);
        Emu.waitFor(() -> Emu.current() instanceof CanvasMenu);
        assertTrue(ResourceManager.isOKMainMenu);
    }
}
