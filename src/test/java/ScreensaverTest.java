/*
 * Presses '#' on the running canvas and checks that the emulator's current MIDlet is no longer the
 * screensaver.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScreensaverTest {

    @Test
    public void hashEndsTheMidlet() throws Throwable {
        MyCanvasTest.startScreensaver();
        MyCanvasTest.onEventThread(c -> {
            c.keyPressed('#');
            assertNotSame(Screensaver.midlet, MIDletBridge.getCurrentMIDlet());
        });
    }
}
