/*
 * Stand-in for the SMS activation SDK's purchase screen. Billing is not rebuilt here: this plain
 * screen shows the title and text it was given, and every answer is "not paid". It puts the screen
 * it was given back on the display and reports onResult(false); it sends nothing and keeps nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class ActivationDialog extends Form implements CommandListener {
    private final Display display;
    private final Displayable back;
    private Callback callback;

    public ActivationDialog(MIDlet midlet, Displayable back, String cid, String tid, String lid,
            String pid, int version, String title, String text, String serviceNumber) {
        super(title);
        this.display = Display.getDisplay(midlet);
        this.back = back;
        append(text);
        addCommand(new Command("确定", Command.OK, 1));
        setCommandListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void commandAction(Command command, Displayable displayable) {
        display.setCurrent(back);
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
