/*
 * Checks the chapter screen, the unlocking of chapters and the saved progress, on one menu started
 * once for the whole class. The tests share static state, so their fixed name order matters:
 * "chapterGrid…" runs on a fresh start, then "clearedLevels…", then "eighteenCleared…", which
 * finds the first chapter's levels already cleared. Levels are cleared through
 * MenuCanvas.unlockLevel, and AppConfig.chapterOpen and levelCleared are read back.
 */
package com.syrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 3 and 13: the chapters with their locks, and progress kept in store "puzzle". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChapterTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.startToMenu();
    }

    private static int chapter() throws Exception {
        // Reads the menu's chapterIndex field and unboxes it.
        return ((Integer) Emu.get(Game.menu(), "chapterIndex")).intValue();
    }

    @Test
    public void chapterGridOpensOnlyForOpenChapters() throws Exception {
        Game.open(0);
        assertEquals(4, Game.screen());
        // On a fresh start only the first of the five chapters is open.
        assertArrayEquals(new boolean[] {true, false, false, false, false}, AppConfig.chapterOpen);
        // RIGHT is refused because chapter 1 is locked, so the index stays at 0.
        Emu.keys(Emu.RIGHT);
        assertEquals(0, chapter());
        Emu.keys(Emu.FIRE);
        Emu.waitFor(() -> Emu.current() instanceof LevelSelectCanvas);
        assertEquals(0, MenuCanvas.selectedChapter);
        Emu.keys(Emu.SOFT_RIGHT);
        Emu.waitFor(() -> Emu.current() instanceof MenuCanvas);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(0, Game.screen());
    }

    @Test
    public void eighteenClearedLevelsOpenTheNextChapter() throws Exception {
        // Levels 18 to 34 are only 17 of the second chapter's 18, so chapter 2 must stay locked.
        for (int i = 18; i < 35; i++) {
            MenuCanvas.unlockLevel(i);
        }
        assertFalse(AppConfig.chapterOpen[2]);
        // Clearing levels 0 to 17 completes the first chapter of 18 and opens chapter 1.
        for (int i = 0; i < 18; i++) {
            MenuCanvas.unlockLevel(i);
        }
        assertTrue(AppConfig.chapterOpen[1]);
        assertFalse(AppConfig.chapterOpen[2]);
        // chapterCleared is a static array on MenuCanvas, so it is read from the class.
        assertTrue(((boolean[]) Emu.get(MenuCanvas.class, "chapterCleared"))[0]);
        assertFalse(((boolean[]) Emu.get(MenuCanvas.class, "chapterCleared"))[1]);
    }

    @Test
    public void clearedLevelsPersistAndUnlockAfterARestart() throws Exception {
        for (int i = 0; i < 18; i++) {
            MenuCanvas.unlockLevel(i);
        }
        // The record: the saved stage as an int, then one byte per level.
        RecordStore store = RecordStore.openRecordStore("puzzle", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        // 94 bytes is the 4-byte int followed by one byte for each of the 90 levels.
        assertEquals(94, record.available());
        assertEquals(0, record.readInt());
        assertTrue(record.readBoolean());

        // As a restart does: the records load, then the menu is built.
        AppConfig.levelCleared = null;
        // Both arrays are nulled so the checks below pass only if loadRecord and the constructor
        // rebuild them from the store.
        AppConfig.chapterOpen = null;
        MenuCanvas.loadRecord("puzzle");
        new MenuCanvas();
        assertTrue(AppConfig.levelCleared[17]);
        // Index 35 is the last level of the second chapter. This test runs before
        // "eighteenCleared…", so that level has not been cleared yet.
        assertFalse(AppConfig.levelCleared[18 + 17]);
        assertTrue(AppConfig.chapterOpen[1]);
    }
}
