/*
 * Stand-in for the maker's promotion portal (an ad service outside this program, not rebuilt).
 * GameScreen's menus call it; this stand-in answers that the portal is not available and has no
 * badges, so the main menu hides the portal entries. Where a call still reaches it, it lets the
 * menu go on: a key closes it, and it is done at once.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class PortalMenu
{
    /** The first portal entry of the main menu: never available here. */
    public static boolean isAvailable()
    {
        return false;
    }

    /** The second portal entry of the main menu: never available here. */
    public static boolean isExtraAvailable()
    {
        return false;
    }

    public static void open(String loadingText, int mode)
    {
    }

    public static void openExtra(String loadingText, int mode)
    {
    }

    /** Takes a key code of the portal screen; true means the portal is closed. */
    public static boolean handleKey(int code)
    {
        return true;
    }

    public static void init(MIDlet midlet, Canvas canvas, int width, int height)
    {
    }

    public static void paint(Graphics g)
    {
    }

    public static boolean isReady()
    {
        return false;
    }

    public static boolean isDone()
    {
        return true;
    }

    public static boolean showFirstBadge()
    {
        return false;
    }

    public static boolean showSecondBadge()
    {
        return false;
    }

    public static boolean isSecondBadgeSeen()
    {
        return true;
    }

    public static void drawFirstBadge(Graphics g, Image icon, int x, int y, int anchor)
    {
    }

    public static void drawSecondBadge(Graphics g, Image icon, int x, int y, int anchor)
    {
    }
}
