package com.syrelio;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 and 8: the menu wraps over its five items and opens them; help and about go back. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.startToMenu();
    }

    @Test
    public void upAndDownWrapAndFireOpensTheItem() throws Exception {
        CanvasMenu menu = Game.menu();
        menu.indexMenu = 0;
        Emu.keys(Emu.UP);
        assertEquals(4, menu.indexMenu);
        Emu.keys('8');
        assertEquals(0, menu.indexMenu);
        Emu.keys('8', Emu.DOWN, '2');
        assertEquals(1, menu.indexMenu);
        Emu.keys('5');
        assertEquals(CanvasMenu.SETTING, menu.state);
        Emu.keys(Emu.SOFT_RIGHT);
        Emu.keys(Emu.UP, Emu.FIRE);
        assertEquals(CanvasMenu.MODE, menu.state);
        Emu.keys(Emu.SOFT_RIGHT);
        // A tap on a row opens it: the fourth row is about.
        Emu.tap(120, 4 * 320 / 6);
        assertEquals(CanvasMenu.ABOUT, menu.state);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(CanvasMenu.MENU, menu.state);
    }

    @Test
    public void helpAndAboutGoBack() throws Exception {
        Game.open(2);
        assertEquals(CanvasMenu.HELP, Game.menu().state);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(CanvasMenu.MENU, Game.menu().state);
        Game.open(3);
        assertEquals(CanvasMenu.ABOUT, Game.menu().state);
        Emu.tap(120, 160);
        assertEquals(CanvasMenu.MENU, Game.menu().state);
    }
}
