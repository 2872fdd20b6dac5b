package unnamed;

import java.util.TimerTask;

/**
 * Timer task that SplashScreen schedules for its DELAY: when it runs, the splash is dismissed.
 */
final class ShowMenuTask extends TimerTask {

    /** splash screen to dismiss */
    private final SplashScreen splash;

    ShowMenuTask(SplashScreen splash) {
        this.splash = splash;
    }

    public void run() {
        splash.dismiss();
    }
}
