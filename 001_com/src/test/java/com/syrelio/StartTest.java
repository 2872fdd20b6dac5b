package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: config and progress load, the three logos, the sound choice, then the menu. */
public class StartTest {

    @Test
    public void logosThenSoundChoiceThenMenu() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        assertTrue(Emu.current() instanceof LogoCanvas);
        assertEquals(204, AppConfig.xSettings[1]);
        assertEquals(90, AppConfig.levelCleared.length);
        // A key on the first logo is ignored.
        Emu.keys(Emu.SOFT_LEFT);
        assertTrue(Emu.current() instanceof LogoCanvas);
        Emu.waitFor(() -> ((Integer) Emu.get(Emu.current(), "stage")).intValue() == 2);
        Emu.keys(Emu.SOFT_LEFT);
        Emu.waitFor(() -> Emu.current() instanceof MenuCanvas);
        assertTrue(MenuCanvas.soundOn);

        // A tap bottom-right on the last logo chooses sound off.
        LogoCanvas logo = new LogoCanvas();
        Emu.display().setCurrent(logo);
        Emu.waitFor(() -> ((Integer) Emu.get(logo, "stage")).intValue() == 2);
        Emu.tap(220, 300);
        assertFalse(LogoCanvas.soundOn);
        assertFalse(MenuCanvas.soundOn);
        Emu.waitFor(() -> Emu.current() instanceof MenuCanvas);
    }
}
