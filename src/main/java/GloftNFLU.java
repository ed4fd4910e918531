import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GloftNFLU extends MIDlet
{
    public static GloftNFLU instance;
    public static GameScreen game = null;
    public static Display display = null;

    public GloftNFLU()
    {
        System.gc();
        instance = this;
    }

    /**
     * This runs again after pauseApp, so the screen is built only once and later calls just
     * re-show it (when another screen is current) and resume it.
     */
    public final void startApp()
    {
        if(display == null)
            display = Display.getDisplay(this);
        if(game == null)
        {
            game = new GameScreen();
            GloftNFLU.display.setCurrent(game);
            GameScreen.startThread();
        } else
        {
            if(display.getCurrent() != game)
                GloftNFLU.display.setCurrent(game);
            GameScreen.resumeGame();
        }
    }

    public final void pauseApp()
    {
        GameScreen.pauseGame();
    }

    public final void destroyApp(boolean flag)
    {
        if(game != null)
        {
            // The loop task is detached before the reference is dropped.
            GameScreen.releaseFrameTimer();
            game = null;
        }
        notifyDestroyed();
    }
}
