/*
 * Runs the separate SMSPackDemoMIDlet, whose SplashScreen shows first and then hands over to a
 * Form. The hand-over comes either from the timer or from a key.
 */
package com.syrelio;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SMSPackDemoMIDlet;
import unnamed.SplashScreen;

/** Job 17: SplashScreen shows the logo, then its MIDlet's screen after 2 s or at once on a key. */
public class SplashTest {
    /**
     * This time is taken before the MIDlet starts, so the measured time includes the start-up.
     */
    private static long started;

    @BeforeClass
    public static void start() throws Exception {
        started = System.currentTimeMillis();
        Emu.start("unnamed.SMSPackDemoMIDlet");
        assertTrue(Emu.current() instanceof SplashScreen);
    }

    @Test
    public void theTimerEndsTheSplashAfterTwoSeconds() throws Exception {
        Emu.waitFor(() -> Emu.current() instanceof Form);
        // At least 2000 ms must pass, so the timer cannot end the splash early.
        assertTrue(System.currentTimeMillis() - started >= 2000);
    }

    @Test
    public void aKeyEndsTheSplashAtOnce() throws Exception {
        // The test waits first for the MIDlet's own splash to finish, so its timer cannot switch
        // screens during this test.
        Emu.waitFor(() -> Emu.current() instanceof Form);
        // Building a SplashScreen makes it the current screen, as the next assert checks.
        SplashScreen splash = new SplashScreen(Emu.display(), (SMSPackDemoMIDlet) Emu.midlet());
        Emu.settle();
        assertTrue(Emu.current() == splash);
        Emu.keys('1');
        assertTrue(Emu.current() instanceof Form);
    }
}
