package com.syrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 7 and 9: music and theme, saved by the left soft key, kept across a restart. */
public class SettingsTest {

    /** The colour of the background image now loaded. */
    private static int background() {
        int[] pixel = new int[1];
        ResourceManager.imgBackground.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void musicAndEachThemeSavedAndKeptAcrossARestart() throws Exception {
        Game.startToMenu();
        int wood = background();
        CanvasMenu menu = Game.menu();
        Game.open(1);
        Emu.keys(Emu.FIRE);
        assertFalse(CanvasMenu.hasMusic);
        // Up and down (2 and 8) step through the four boxes and wrap.
        Emu.keys(Emu.UP);
        assertEquals(3, menu.indexSelectSetting);
        Emu.keys('8', Emu.DOWN, '2');
        assertEquals(0, menu.indexSelectSetting);
        // A tap on the third theme box, then the right soft key: nothing is saved.
        Emu.tap(Common.X_SETTING[3] + 5, Common.Y_SETTING[3] + 5);
        assertEquals(2, CanvasMenu.typeTheme);
        Emu.keys(Emu.SOFT_RIGHT);
        assertEquals(CanvasMenu.MENU, menu.state);
        assertEquals(wood, background());

        int[] colours = new int[3];
        for (int theme = 0; theme < 3; theme++) {
            Game.open(1);
            menu.indexSelectSetting = theme + 1;
            Emu.keys(Emu.FIRE, Emu.SOFT_LEFT);
            assertEquals(theme, CanvasMenu.typeTheme);
            assertTrue(ResourceManager.isOKMainMenu);
            colours[theme] = background();
        }
        assertEquals(wood, colours[0]);
        assertTrue(colours[1] != wood && colours[2] != wood && colours[1] != colours[2]);

        // The record: music, theme, one byte per level; as a restart does, it loads again.
        CanvasMenu.passLevel(3);
        RecordStore store = RecordStore.openRecordStore(CanvasMenu.NAME_GAME, false);
        assertEquals(105, store.getRecordSize(1));
        store.closeRecordStore();
        CanvasMenu.hasMusic = true;
        CanvasMenu.typeTheme = 0;
        Common.PASS_LEVEL = null;
        CanvasMenu.loadData(CanvasMenu.NAME_GAME);
        assertFalse(CanvasMenu.hasMusic);
        assertEquals(2, CanvasMenu.typeTheme);
        assertTrue(Common.PASS_LEVEL[3]);
        assertFalse(Common.PASS_LEVEL[4]);
    }
}
