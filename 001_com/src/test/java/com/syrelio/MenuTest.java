/*
 * Exercises the main menu and the intro, settings and about screens, all on one menu started once
 * for the class. The test order is not fixed, so each test leaves the menu on screen 0 for the
 * next. The five items wrap, and the number keys '4', '6' and '5' act like LEFT, RIGHT and FIRE.
 */
package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2, 9, 10 and 11: the menu and the intro, settings and about screens it opens. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.startToMenu();
    }

    @Test
    public void pointerMovesAndWrapsAndATapOpensTheItem() throws Exception {
        Emu.waitFor(() -> Game.screen() == 0);
        // The index is set directly so the wrap check starts from item 0, whatever earlier tests
        // left.
        Emu.set(Game.menu(), "menuIndex", Integer.valueOf(0));
        Emu.keys(Emu.LEFT);
        assertEquals(4, Game.menuIndex());
        // '6' moves right and wraps from 4 back to 0.
        Emu.keys('6');
        assertEquals(0, Game.menuIndex());
        // RIGHT, '4' and RIGHT give a net move of one item.
        Emu.keys(Emu.RIGHT, '4', Emu.RIGHT);
        assertEquals(1, Game.menuIndex());
        Emu.keys('5');
        assertTrue(Emu.current() instanceof IntroCanvas);
        Emu.keys(Emu.SOFT_RIGHT);
        // A tap on the first item opens the chapters, once the items have slid in.
        Emu.waitFor(() -> MenuCanvas.menuSlideOffset == 0);
        Emu.tap(20, 150);
        assertEquals(4, Game.screen());
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(0, Game.screen());
    }

    @Test
    public void introScrollsAndGoesBack() throws Exception {
        Game.open(1);
        assertTrue(Emu.current() instanceof IntroCanvas);
        Thread scroller = (Thread) Emu.get(Emu.current(), "thread");
        // The test waits until the intro has scrolled past five pixels, so its scrolling thread is
        // known to be running before leaving.
        Emu.waitFor(() -> IntroCanvas.scrollY < -5);
        Emu.tap(230, 310);
        assertTrue(Emu.current() instanceof MenuCanvas);
        // Leaving stops the scrolling; the next visit scrolls again.
        scroller.join(2000);
        assertFalse(scroller.isAlive());
        Game.open(1);
        // The current offset is read first so the wait checks new movement and not movement left
        // from the first visit.
        int y = IntroCanvas.scrollY;
        Emu.waitFor(() -> IntroCanvas.scrollY < y - 5);
        Emu.keys(Emu.SOFT_RIGHT);
        assertTrue(Emu.current() instanceof MenuCanvas);
    }

    @Test
    public void settingsToggleSoundAndSaveOnLeaving() throws Exception {
        // The starting value is recorded so the toggle check holds whichever sound setting earlier
        // tests left.
        boolean before = MenuCanvas.soundOn;
        Game.open(2);
        assertEquals(3, Game.screen());
        Emu.keys(Emu.FIRE);
        assertEquals(!before, MenuCanvas.soundOn);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(0, Game.screen());
        RecordStore store = RecordStore.openRecordStore("puzzle", false);
        // The saved record is 94 bytes: a 4-byte int and then one byte for each of the 90 levels.
        assertEquals(94, store.getRecordSize(1));
        store.closeRecordStore();
    }

    @Test
    public void aboutShowsAFormWhoseBackReturns() throws Exception {
        Game.open(3);
        Emu.waitFor(() -> Emu.current() instanceof Form);
        // The about form holds two items.
        assertEquals(2, ((Form) Emu.current()).size());
        // Command 0 on the form is the one that returns to the menu.
        Emu.command(0);
        assertTrue(Emu.current() instanceof MenuCanvas);
        assertEquals(0, Game.screen());
        assertFalse(Emu.current() instanceof Form);
    }
}
