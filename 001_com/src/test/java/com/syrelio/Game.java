package com.syrelio;

/** Test helper for edition 001: reaches the screens the way a player does, from the start. */
final class Game {

    static void startToMenu() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        // Keys count only on the last logo; there the right soft key chooses sound off.
        while (!(Emu.current() instanceof MenuCanvas)) {
            Emu.keys(Emu.SOFT_RIGHT);
            Thread.sleep(50);
        }
        Emu.waitFor(() -> MenuCanvas.menuSlideOffset == 0);
    }

    static MenuCanvas menu() {
        return MidletPuzzle.midlet.canvasMenu;
    }

    static int screen() throws Exception {
        return ((Integer) Emu.get(menu(), "screen")).intValue();
    }

    static int menuIndex() throws Exception {
        return ((Integer) Emu.get(menu(), "menuIndex")).intValue();
    }

    /** The game clock, in seconds. */
    static int seconds() throws Exception {
        return ((Integer) Emu.get(PuzzleCanvas.class, "elapsedSeconds")).intValue();
    }

    /** From the menu, opens menu item n. */
    static void open(int item) throws Exception {
        Emu.waitFor(() -> Emu.current() == menu() && screen() == 0);
        while (menuIndex() != item) {
            Emu.keys(Emu.RIGHT);
        }
        Emu.keys(Emu.FIRE);
    }

    static LevelSelectCanvas grid() throws Exception {
        return (LevelSelectCanvas) Emu.get(MidletPuzzle.midlet, "levelCanvas");
    }

    /** From the menu or the chapters: the chapters, the first chapter's level grid, then cell n (0 to 7). */
    static PuzzleCanvas startLevel(int cell) throws Exception {
        if (screen() != 4) {
            open(0);
        }
        Emu.waitFor(() -> MenuCanvas.chapterSlideOffset == 0);
        Emu.keys(Emu.FIRE);
        for (int i = 0; i < cell; i++) {
            Emu.keys(Emu.RIGHT);
        }
        Emu.keys(Emu.FIRE);
        return grid().game;
    }

    static void untilPlaying() throws Exception {
        Emu.waitFor(() -> PuzzleCanvas.gameState == 0);
    }
}
