/*
 * Animates a full-screen screensaver: four points travel around the screen border, and each frame
 * draws lines between them or toward fixed points in a color that cycles through the hues. paint
 * moves the points and the color one step, draws, then calls repaint so that it runs again as the
 * next frame. keyPressed only flips flags or sets color channels, which the next paint reads.
 * Points 1 and 2 move by the step vectors (a1,b1) and (a2,b2). Points 3 and 4 move by the negated
 * vectors, so they stay mirrored through the screen center.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MyCanvas extends Canvas {

    /**
     * W and H hold the screen size, Z is the inset of the border path, and R, G, B are the
     * per-frame steps added to red, green and blue.
     */
    public int W, H, Z, R, G, B, red, green, blue;
    public static int x1, x2, x3, x4, y1, y2, y3, y4, a1, b1, a2, b2;
    /**
     * When set, the next paint negates both step vectors once, which reverses the travel. It
     * starts true, so the first frame also does this.
     */
    public static boolean M = true;
    public boolean direction = true, Line_1 = false, Line_2 = false, Line_3 = false, Line_4 = false, Line_5 = false, Line_6 = true;
    /**
     * Hue ramp phase from 0 to 5, each phase moving one channel up or down.
     */
    public int MyColor;
    public static boolean Vibra = false;

    public MyCanvas() {
        red = 0;
        green = 255;
        blue = 0;
        this.setFullScreenMode(true);
        W = this.getWidth();
        H = this.getHeight();

        // Z still holds its default 0 here, so the points start at the corners. Since x1 + x3 = W
        // - 1 and y1 + y3 = H - 1, and later steps add to one coordinate and subtract from the
        // other, these sums never change.
        x1 = Z;
        y1 = Z;
        x2 = (W - (Z + 1));
        y2 = Z;
        x3 = (W - (Z + 1));
        y3 = (H - (Z + 1));
        x4 = Z;
        y4 = (H - (Z + 1));
        a1 = 1;
        b1 = 0;
        a2 = 0;
        b2 = 1;

        // Turns the backlight on at full level for the screensaver.
        DeviceControl.setLights(0, 100);
    }

    public void paint(Graphics g) {
        // On the first frame this turns (1,0) into (-1,0) at the top-left corner. The corner tests
        // below then turn it back to (1,0), so point 1 still starts moving right.
        if (M == true) {
            a1 = (a1 * (-1));
            a2 = (a2 * (-1));
            b1 = (b1 * (-1));
            b2 = (b2 * (-1));
            M = false;
        }
        if (direction == true) {
            // Clockwise travel: each test turns the vector at one corner, for example rightward
            // becomes downward at x = W - 1.
            if (x1 == (W - (Z + 1)) && a1 == 1) {
                a1 = 0;
                b1 = 1;
                Vibra = true;
            }
            if (y1 == (H - (Z + 1)) && b1 == 1) {
                b1 = 0;
                a1 = -1;
                Vibra = true;
            }
            if (x1 == Z && a1 == -1) {
                a1 = 0;
                b1 = -1;
                Vibra = true;
            }
            if (y1 == Z && b1 == -1) {
                b1 = 0;
                a1 = 1;
                Vibra = true;
            }
            // Point 3 takes the opposite step, which keeps it as the reflection of point 1.
            x1 += a1;
            x3 -= a1;
            y1 += b1;
            y3 -= b1;
            if (y2 == (H - (Z + 1)) && b2 == 1) {
                b2 = 0;
                a2 = -1;
                Vibra = true;
            }
            if (x2 == Z && a2 == -1) {
                a2 = 0;
                b2 = -1;
            }
            if (y2 == Z && b2 == -1) {
                b2 = 0;
                a2 = 1;
                Vibra = true;
            }
            if (x2 == (W - (Z + 1)) && a2 == 1) {
                a2 = 0;
                b2 = 1;
            }
            x2 += a2;
            x4 -= a2;
            y2 += b2;
            y4 -= b2;
        }
        // Counterclockwise travel, reached after a reversal. The same corners turn the vector the
        // other way.
        if (direction == false) {
            if (x1 == Z && a1 == -1) {
                a1 = 0;
                b1 = 1;
                Vibra = true;
            }
            if (y1 == (H - (Z + 1)) && b1 == 1) {
                b1 = 0;
                a1 = 1;
                Vibra = true;
            }
            if (x1 == (W - (Z + 1)) && a1 == 1) {
                a1 = 0;
                b1 = -1;
                Vibra = true;
            }
            if (y1 == Z && b1 == -1) {
                b1 = 0;
                a1 = -1;
                Vibra = true;
            }
            x1 += a1;
            x3 -= a1;
            y1 += b1;
            y3 -= b1;
            if (y2 == Z && b2 == -1) {
                b2 = 0;
                a2 = -1;
            }
            if (x2 == Z && a2 == -1) {
                a2 = 0;
                b2 = 1;
                Vibra = true;
            }
            if (y2 == (H - (Z + 1)) && b2 == 1) {
                b2 = 0;
                a2 = 1;
            }
            if (x2 == (W - (Z + 1)) && a2 == 1) {
                a2 = 0;
                b2 = -1;
                Vibra = true;
            }
            x2 += a2;
            x4 -= a2;
            y2 += b2;
            y4 -= b2;
        }
        // A frame that turned a corner gives a short vibration.
        if (Vibra == true) {
            DeviceControl.startVibra(100, 50);
            Vibra = false;
        }
        // Each phase moves one channel by 3 per frame. Every value starts at 0 or 255 and 255 = 85
        // × 3, so the equality tests hit exactly. A ramp takes 85 frames and the full cycle takes
        // 510.
        if (MyColor == 0) {
            R = 3;
        }
        if (red == 255 && MyColor == 0) {
            R = 0;
            MyColor = 1;
        }
        if (MyColor == 1) {
            G = -3;
        }
        if (green == 0 && MyColor == 1) {
            G = 0;
            MyColor = 2;
        }
        if (MyColor == 2) {
            B = 3;
        }
        if (blue == 255 && MyColor == 2) {
            B = 0;
            MyColor = 3;
        }
        if (MyColor == 3) {
            R = -3;
        }
        if (red == 0 && MyColor == 3) {
            R = 0;
            MyColor = 4;
        }
        if (MyColor == 4) {
            G = 3;
        }
        if (green == 255 && MyColor == 4) {
            G = 0;
            MyColor = 5;
        }
        if (MyColor == 5) {
            B = -3;
        }
        if (blue == 0 && MyColor == 5) {
            B = 0;
            MyColor = 0;
        }
        red += R;
        green += G;
        blue += B;
        g.setColor(red, green, blue);
        // Joins each point to its mirror, so both lines pass through the center.
        if (Line_1) {
            g.drawLine(x1, y1, x3, y3);
            g.drawLine(x2, y2, x4, y4);
        }
        // Each line runs from a point to the midpoint of an edge.
        if (Line_2) {
            g.drawLine(x1, y1, W - 1, H / 2);
            g.drawLine(x2, y2, W / 2, H - 1);
            g.drawLine(x3, y3, 0, H / 2);
            g.drawLine(x4, y4, W / 2, 0);
        }
        if (Line_3) {
            g.drawLine(x1, y1, 0, H / 2);
            g.drawLine(x2, y2, W / 2, 0);
            g.drawLine(x3, y3, W - 1, H / 2);
            g.drawLine(x4, y4, W / 2, H - 1);
        }
        // Each line runs to a fixed point a quarter of the way in from the corners.
        if (Line_4) {
            g.drawLine(x1, y1, W / 4, H / 4);
            g.drawLine(x2, y2, W / 4, H - 1 - (H / 4));
            g.drawLine(x3, y3, W - 1 - (W / 4), H - 1 - (H / 4));
            g.drawLine(x4, y4, W - 1 - (W / 4), H / 4);
        }
        if (Line_5) {
            g.drawLine(x1, y1, W - 1 - (W / 4), H - 1 - (H / 4));
            g.drawLine(x2, y2, W - 1 - (W / 4), H / 4);
            g.drawLine(x3, y3, W / 4, H / 4);
            g.drawLine(x4, y4, W / 4, H - 1 - (H / 4));
        }
        // Joins the points in order as a closed quadrilateral. This is the only shape on at start.
        if (Line_6) {
            g.drawLine(x1, y1, x2, y2);
            g.drawLine(x2, y2, x3, y3);
            g.drawLine(x3, y3, x4, y4);
            g.drawLine(x4, y4, x1, y1);
        }
        // Asks for the next paint, which keeps the animation running.
        this.repaint();
    }

    public void keyPressed(int keyCode) {
        if (keyCode == KEY_STAR) {
            Line_1 = !Line_1;
        }
        if (keyCode == KEY_NUM1) {
            Line_2 = !Line_2;
        }
        if (keyCode == KEY_NUM3) {
            Line_3 = !Line_3;
        }
        if (keyCode == KEY_NUM7) {
            Line_4 = !Line_4;
        }
        if (keyCode == KEY_NUM9) {
            Line_5 = !Line_5;
        }
        if (keyCode == KEY_NUM0) {
            Line_6 = !Line_6;
        }
        // These keys set channels to 255, which is still a multiple of 3, so the ramp tests keep
        // matching.
        if (keyCode == KEY_NUM2) {
            green = 255;
        }
        if (keyCode == KEY_NUM4) {
            red = 255;
        }
        if (keyCode == KEY_NUM6) {
            blue = 255;
        }
        if (keyCode == KEY_NUM8) {
            red = 255;
            green = 255;
        }
        // Switches the corner table and asks the next paint to negate the vectors, so each point
        // retraces its path.
        if (keyCode == KEY_NUM5) {
            direction = !direction;
            M = true;
        }
        // Ends the MIDlet through the static midlet reference in Screensaver.
        if (keyCode == KEY_POUND) {
            Screensaver.midlet.notifyDestroyed();
        }
    }
}
