/*
 * Stand-in for the SMS activation SDK's demo MIDlet, the host of unnamed.SplashScreen. When
 * started it builds the splash on its Display; show(), which the splash calls when it ends, puts up
 * a plain screen of its own.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class SMSPackDemoMIDlet extends MIDlet {

    protected void startApp() {
        new SplashScreen(Display.getDisplay(this), this);
    }

    public void show() {
        Display.getDisplay(this).setCurrent(new Form("SMS Pack Demo"));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
