/*
 * Drives the canvas that the emulator shows by pressing keys and calling paint into off-screen
 * images, then reads the canvas's fields to check movement, colour, line toggles and vibration.
 * The emulator starts once for the class, and each test hands its checks to onEventThread, which
 * rethrows their failures on the JUnit thread. The along helpers turn the four points' coordinates
 * into distances round the edge, so movement checks become arithmetic modulo the perimeter.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;

/**
 * Runs the program on MicroEmulator's headless phone. Each check runs on the emulator's event
 * thread, between the paints that the animation asks for, so it never races them. '#' ends the
 * program, so ScreensaverTest runs in a JVM of its own.
 */
public class MyCanvasTest {

    @BeforeClass
    public static void startScreensaver() {
        System.setProperty("java.awt.headless", "true");
        // Launches the Screensaver MIDlet, whose startApp stores the instance that onEventThread
        // uses to find the display.
        Headless.main(new String[] {"--appclassloader", "system", "Screensaver"});
    }

    @Test
    public void startShowsFullScreenCanvasWithThePointsSpacedAsTheCorners() throws Throwable {
        onEventThread(c -> {
            DeviceDisplay screen = DeviceFactory.getDevice().getDeviceDisplay();
            assertEquals(screen.getFullWidth(), c.W);
            assertEquals(screen.getFullHeight(), c.H);
            // The emulator has painted since the start, moving all four together.
            int[] p = along(c);
            // Each later point lies one side further on: with W=5 and H=4 (perimeter 14), p[0]=10
            // gives 14%14=0, 17%14=3 and 21%14=7.
            assertEquals((p[0] + c.W - 1) % perimeter(c), p[1]);
            assertEquals((p[0] + c.W - 1 + c.H - 1) % perimeter(c), p[2]);
            assertEquals((p[0] + 2 * (c.W - 1) + c.H - 1) % perimeter(c), p[3]);
        });
    }

    @Test
    public void eachPaintMovesThePointsOnePixelClockwiseAndStepsTheColour() throws Throwable {
        onEventThread(c -> {
            int[] steps = {0x030000, -0x000300, 0x000003, -0x030000, 0x000300, -0x000003};
            int start = colour(c);
            // Six phases of 85 steps, and the frame that wraps from phase 5 to 0 holds the colour.
            for (int frame = 1; frame <= Math.max(perimeter(c), 511); frame++) {
                int colour = colour(c);
                int phase = c.MyColor;
                Image image = paintMoving(c, 1);
                // A paint that changes phase already applies the new phase's step, so the expected
                // step comes from MyColor after the paint; only the wrap from 5 to 0 adds nothing.
                assertEquals(colour + (phase == 5 && c.MyColor == 0 ? 0 : steps[c.MyColor]), colour(c));
                assertEquals(colour(c), pixel(image, MyCanvas.x1, MyCanvas.y1));
                if (frame == 511) {
                    assertEquals(start, colour(c));
                }
            }
        });
    }

    @Test
    public void lineKeysToggleTheirSetsAndOtherKeysNone() throws Throwable {
        onEventThread(c -> {
            // Only Line_6 starts on, so the first '0' turns it off to let each key be seen alone,
            // and the last '0' turns it back on for the tests that share this canvas.
            assertArrayEquals(new boolean[] {false, false, false, false, false, true}, lines(c));
            c.keyPressed('0');
            String keys = "*13790";
            for (int i = 0; i < keys.length(); i++) {
                c.keyPressed(keys.charAt(i));
                boolean[] only = new boolean[6];
                only[i] = true;
                assertArrayEquals(only, lines(c));
                c.keyPressed(keys.charAt(i));
                assertArrayEquals(new boolean[6], lines(c));
            }
            c.keyPressed('A');
            assertArrayEquals(new boolean[6], lines(c));
            c.keyPressed('0');
        });
    }

    @Test
    public void colourKeysSetTheirChannelsFullAndOtherKeysNone() throws Throwable {
        onEventThread(c -> {
            // The channels are restored afterwards, so the colour cycle carries on unchanged for
            // the other tests.
            int red = c.red, green = c.green, blue = c.blue;
            String keys = "2468A";
            // '2' sets green full, '4' red, '6' blue and '8' red and green, while 'A' leaves the
            // zeroes set just before.
            int[] expected = {0x00ff00, 0xff0000, 0x0000ff, 0xffff00, 0};
            for (int i = 0; i < keys.length(); i++) {
                c.red = c.green = c.blue = 0;
                c.keyPressed(keys.charAt(i));
                assertEquals(expected[i], colour(c));
            }
            c.red = red;
            c.green = green;
            c.blue = blue;
        });
    }

    @Test
    public void fiveReversesTheTravelFromTheNextPaint() throws Throwable {
        onEventThread(c -> {
            c.keyPressed('5');
            // After '5' each paint moves every point one pixel back, and one perimeter of frames
            // returns them to the start; the second '5' restores clockwise travel.
            for (int frame = 0; frame < perimeter(c); frame++) {
                paintMoving(c, -1);
            }
            c.keyPressed('5');
            paintMoving(c, 1);
        });
    }

    @Test
    public void aCornerTurnVibratesOnce() throws Throwable {
        onEventThread(c -> {
            // x%(W-1) is 0 only at x=0 or x=W-1, and likewise for y, so the sum is 0 only on a
            // corner.
            while ((MyCanvas.x1 % (c.W - 1)) + (MyCanvas.y1 % (c.H - 1)) != 0) {
                paint(c);
            }
            // The paint that leaves the corner asks for one vibration, and the next one asks for
            // none.
            assertEquals(1, vibrations(c));
            assertEquals(0, vibrations(c));
        });
    }

    static void onEventThread(Consumer<MyCanvas> check) throws Throwable {
        Display display = Display.getDisplay(Screensaver.midlet);
        // The check runs on the event thread, so its failure is kept here and its end signalled by
        // the latch.
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> {
            try {
                check.accept((MyCanvas) display.getCurrent());
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static Image paint(MyCanvas c) {
        Image frame = Image.createImage(c.W, c.H);
        c.paint(frame.getGraphics());
        return frame;
    }

    /** Paints a frame and checks that each point moved by step round the edge. */
    private static Image paintMoving(MyCanvas c, int step) {
        int[] before = along(c);
        Image frame = paint(c);
        int[] after = along(c);
        for (int i = 0; i < 4; i++) {
            // Adding the perimeter before % keeps a backward step from 0 positive: with perimeter
            // 14, (0-1+14)%14 is 13.
            assertEquals((before[i] + step + perimeter(c)) % perimeter(c), after[i]);
        }
        return frame;
    }

    /** Paints a frame and counts the vibrations that the phone was asked for. */
    private static int vibrations(MyCanvas c) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured only for this one paint, where each DeviceControl.startVibra call
        // prints "vibra".
        System.setOut(new PrintStream(printed, true));
        paint(c);
        System.setOut(out);
        // With limit -1 trailing empty pieces are kept, so "x vibra y vibra" splits into 3 pieces,
        // giving 2.
        return printed.toString().split("vibra", -1).length - 1;
    }

    private static int pixel(Image frame, int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    private static int colour(MyCanvas c) {
        return (c.red << 16) | (c.green << 8) | c.blue;
    }

    private static boolean[] lines(MyCanvas c) {
        return new boolean[] {c.Line_1, c.Line_2, c.Line_3, c.Line_4, c.Line_5, c.Line_6};
    }

    private static int perimeter(MyCanvas c) {
        return 2 * (c.W - 1) + 2 * (c.H - 1);
    }

    /** Each point's distance clockwise round the edge from the top-left corner. */
    private static int[] along(MyCanvas c) {
        return new int[] {
            along(c, MyCanvas.x1, MyCanvas.y1), along(c, MyCanvas.x2, MyCanvas.y2),
            along(c, MyCanvas.x3, MyCanvas.y3), along(c, MyCanvas.x4, MyCanvas.y4)
        };
    }

    private static int along(MyCanvas c, int x, int y) {
        // Edges are tried clockwise, so a corner takes the earlier edge's value: with W=5 and H=4,
        // (4,0) gives 4, (4,3) gives 7, (0,3) gives 11 and (0,1) gives 13.
        if (y == 0) {
            return x;
        }
        if (x == c.W - 1) {
            return c.W - 1 + y;
        }
        if (y == c.H - 1) {
            return 2 * (c.W - 1) + c.H - 1 - x;
        }
        assertEquals(0, x);
        return perimeter(c) - y;
    }
}
