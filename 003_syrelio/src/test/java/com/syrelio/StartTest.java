package com.syrelio;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.hellomoto.fullscreen.FullCn;

/** 003 starts with 002's logo, then puts up its own menu canvas. */
public class StartTest {

    @Test
    public void logoThenOwnMenu() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        assertTrue(Emu.current() instanceof CanvasLogo);
        Emu.waitFor(() -> Emu.current() instanceof CanvasMenu);
        assertTrue(Emu.current() instanceof FullCn);
    }
}
