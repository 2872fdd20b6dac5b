package com.syrelio;

/** Test helper for edition 002: reaches the screens the way a player does, from the start. */
final class Game {

    static void startToMenu() throws Exception {
        Emu.start("com.syrelio.MidletPuzzle");
        Emu.waitFor(() -> Emu.current() instanceof CanvasMenu);
    }

    static CanvasMenu menu() {
        return MidletPuzzle.midlet.canvasMenu;
    }

    static CanvasSelectLevel grid() {
        return MidletPuzzle.midlet.canvasSelectLevel;
    }

    /** From the main menu, opens item n. */
    static void open(int item) throws Exception {
        while (menu().indexMenu != item) {
            Emu.keys(Emu.DOWN);
        }
        Emu.keys(Emu.FIRE);
    }

    /** From the main menu: play, the first mode, then cell n of its grid (past the help prompt). */
    static CanvasGame startLevel(int cell) throws Exception {
        open(0);
        Emu.keys(Emu.FIRE);
        for (int i = 0; i < cell; i++) {
            Emu.keys(Emu.RIGHT);
        }
        Emu.keys(Emu.FIRE);
        if (grid().state == CanvasSelectLevel.PROMPT) {
            Emu.keys(Emu.FIRE);
        }
        return grid().canvasGame;
    }

    static void untilPlaying(CanvasGame game) throws Exception {
        Emu.waitFor(() -> game.state == CanvasGame.GAMING);
    }
}
