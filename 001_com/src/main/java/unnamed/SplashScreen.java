package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash Screen canvas
 */

public final class SplashScreen extends Canvas {

    /** delay before main menu will be shown (in milliseconds) */
    private final static int DELAY = 2000;

    /** SMSPackDemoMIDlet instance */
    private SMSPackDemoMIDlet midlet;

    /** timer for time to show menu */
    private Timer timer;

    /** logo of midlet */
    private Image logo;

    /** path to logo image */
    private String logoPath = "/logo.png";

    /**
     * Constructor
     *
     * @param display Display instance
     * @param midlet SMSPackDemoMIDlet instance
     */
    public SplashScreen(Display display, SMSPackDemoMIDlet midlet) {
        timer = new Timer();

        try {
            logo = Image.createImage(logoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Full-screen mode makes getHeight() cover the whole display.
        setFullScreenMode(true);
        this.midlet = midlet;
        display.setCurrent(this);
        // Runs after DELAY unless a key press calls dismiss() first, which cancels this timer.
        timer.schedule(new ShowMenuTask(this), DELAY);
    }

    /**
     * Cancels timer, call Menu
     */
    public final void dismiss() {
        // Cancelling keeps a still-pending scheduled task from firing after an early key press.
        timer.cancel();
        midlet.show();
    }

    protected final void paint(Graphics g) {
        // Centres the logo vertically, e.g. a 320-pixel screen and 100-pixel logo give y = 110.
        int y = (getHeight() - logo.getHeight()) / 2;
        g.drawImage(logo, 0, y, Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode) {
        dismiss();
    }
}
