import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the screensaver; midlet holds the running instance, so the canvas can end
 * the program.
 */
public class Screensaver extends MIDlet {

    public static Screensaver midlet;

    public void startApp() {
        midlet = this;
        Display.getDisplay(this).setCurrent(new MyCanvas());
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
