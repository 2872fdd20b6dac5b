package com.syrelio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper shared by the editions: starts a MIDlet under MicroEmulator's Headless at 240x320 and
 * hands it keys and taps through MicroEmulator's event queue, as the handset does.
 */
final class Emu {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition {
        boolean holds() throws Exception;
    }

    static void start(String midletClass) throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", midletClass});
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != null && display().getCurrent() != null;
            }
        });
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Display display() {
        return Display.getDisplay(midlet());
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
    }

    /** Presses and releases each key in turn, waiting until the game has handled it. */
    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            access().keyPressed(code);
            access().keyReleased(code);
            settle();
        }
    }

    static void tap(int x, int y) throws Exception {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        settle();
    }

    /** Chooses the index-th command of the screen on display, as its soft key would. */
    static void command(int index) throws Exception {
        Displayable screen = current();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        access().commandAction((Command) ((Vector) commands.invoke(screen)).elementAt(index), screen);
        settle();
    }

    /** Reads a field the game keeps to itself; target is the object, or the class for a static. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Returns once every event queued before it has been handled, and the events those queued in
     * turn (a screen change is one).
     */
    static void settle() throws Exception {
        drain();
        drain();
    }

    private static void drain() throws Exception {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        synchronized (done) {
            display().callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + 5000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the game");
            }
            Thread.sleep(20);
        }
    }
}
