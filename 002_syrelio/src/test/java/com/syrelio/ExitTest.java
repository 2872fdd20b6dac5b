package com.syrelio;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 2: the exit item quits the MIDlet. */
public class ExitTest {

    @Test
    public void exitQuits() throws Exception {
        Game.startToMenu();
        Game.open(4);
        assertNull(ResourceManager.imgBackground);
        assertNull(Game.menu());
    }
}
