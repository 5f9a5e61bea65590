/*
 * STAND-IN: the SMS purchase screen of the original engine is not rebuilt here
 * (billing is not part of this project). This Dialog only shows the product
 * and its message with one command that closes it. It never sends a message
 * and never reports a purchase: closing it tells the listener
 * onComplete(false) and gives the screen back to the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class Dialog extends Form implements CommandListener {
    private Display display;
    private Displayable canvas;
    private TransitionListener listener;

    public Dialog(MIDlet midlet, GameConfig config, String feeCode, String feeType, String title,
            String productCode, int count, String product, String message, String serviceNumber) {
        super(product);
        this.display = Display.getDisplay(midlet);
        this.canvas = this.display.getCurrent();
        this.append(message);
        this.addCommand(new Command("Trở về", Command.BACK, 1));
        this.setCommandListener(this);
    }

    public final void setListener(TransitionListener listener) {
        this.listener = listener;
    }

    public final void commandAction(Command command, Displayable displayable) {
        this.listener.onComplete(false);
        this.display.setCurrent(this.canvas);
    }
}
