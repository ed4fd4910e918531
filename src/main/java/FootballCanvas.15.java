/*
 * Runs a MIDP game canvas in which a game thread ticks a clock, repaints about every 80 ms and
 * waits for each paint to finish, while the paint path reads keys, runs the frame and switches
 * screens. The same thread first loads a packed index table, which readResource uses to find and
 * read resources from bundled files by seeking forward through one open stream. Sound is a set of
 * MMAPI players built from raw bytes, with one active player tracked by index. Key events become
 * bit flags in static masks that the frame code reads. Nearly all state is static and shared by
 * the thread, the paint callbacks and the other classes.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Fields and most methods are static, so the game thread, the paint and key callbacks and other
 * classes all read and write the same state.
 */
public final class FootballCanvas extends Canvas implements Runnable
{
    public static String[] mStrings;
    public static byte[] mPauseState;
    public static int[] mCurrentAction;
    public static String[] mExtraStrings;
    /**
     * Number of entries of SOUNDS that createPlayers turns into players.
     */
    public static int SOUNDS_COUNT;
    /**
     * Raw audio bytes per sound; createPlayers treats an entry as WAV when it starts with RIFF and
     * as MIDI otherwise, so each entry needs at least four bytes.
     */
    public static byte[][] SOUNDS;
    public static Team[] MEMORY_PLAYERS = null;
    public static Match mMatch = null;
    public static int mCount;
    public static boolean mInitialized = false;
    public static int mLevel = 1;
    public static int mLoadTotal;
    public static int RESOURCE_LOAD_STEP;
    public static int RESOURCE_LOAD_MARKER;
    public static boolean mLoadingDone;
    public static boolean mLoadingStarted;
    public static boolean mNeedsRedraw;
    public static boolean mMenuActive;
    public static int mMenuIndex = 0;
    public static Popup mPopup = null;
    public static boolean mPopupVisible = false;
    public static int mPopupTimer = 0;
    public static int mScrollX;
    public static int mScrollY;
    public static int mLastKey = -1;
    public static boolean mHasFocus = false;
    public static int mNumPlanets;
    public static int mClock2DirX;
    public static Graphics mScreenGraphics2D;
    /**
     * Clearing value 1 ends the loop in run, which then saves and shuts the application down;
     * setting value 2 stops repaints and makes renderFrame return before drawing.
     */
    public static int mStateFlags;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static int mClock2TimerAux;
    public static long frameTime;
    public static int SOUND_ENABLE;
    public static int VIBRATION_ENABLE;
    public static int mCurrentScreen2;
    public static int mPendingId;
    public static boolean mScreenChangePending;
    public static boolean mFirstLoad;
    public static int mFrameNumber;
    public static int mKeyReleased;
    public static int mKeyPressed;
    public static int mKeyDoublePress;
    public static int mKeyAction;
    public static GameClock mClock;
    public static int mClock2dTimer;
    static Player[] mPlayers;
    /**
     * Index into mPlayers of the sound last started, or -1 when none; stopSound and releasePlayers
     * reset it.
     */
    static int activeAudio;
    static boolean isPaused;
    /**
     * Index table of 10-byte entries filled by loadResourceData; paint draws nothing while it is
     * null.
     */
    public static byte[] mResourceData;
    /**
     * Open stream for the file mResoucesIdLoaded; mResourceStreamOffset counts bytes already
     * consumed, so later reads can reach a larger offset by skipping ahead.
     */
    public static InputStream mResourceStream;
    public static int mResoucesIdLoaded;
    public static int mResourceStreamOffset;
    public static int mResourceDataCount;
    static int soundIdSafe;

    public void paint(Graphics g)
    {
        // Frames are skipped until the game thread has loaded the index table.
        if (mResourceData != null)
        {
            renderFrame(g);
        }
    }

    public static final void renderFrame(Graphics g)
    {
        int state = 0;
        // mNumPlanets swings between -2 and 2; the direction flips before the add, so a value at 2
        // moves back toward zero in the same step. The bound is drawn again on each frame.
        mClock2dTimer += mClock.getDelta();
        if (mClock2dTimer > GameMath.randomInt(1, 12))
        {
            mClock2dTimer = 0;
            if (mNumPlanets >= 2 || mNumPlanets <= -2)
            {
                mClock2DirX *= -1;
            }
            mNumPlanets += mClock2DirX;
        }

        updateKeys();
        // state is always 0, so the history grows whenever any key action bit is set.
        if (mKeyAction != state)
        { // has anything changed
            // keep a history of the pressed digit keys, one per nibble
            mClock2TimerAux <<= 4;
            // Each set bit ORs its digit into the freshly cleared low nibble; mKeyAction 0x8 gives
            // nibble 3. Bit 0x1 leaves the nibble at 0, and several bits at once are ORed
            // together.
            if ((mKeyAction & 0x1) > 0) mClock2TimerAux |= 0x0;
            if ((mKeyAction & 0x2) > 0) mClock2TimerAux |= 0x1;
            if ((mKeyAction & 0x4) > 0) mClock2TimerAux |= 0x2;
            if ((mKeyAction & 0x8) > 0) mClock2TimerAux |= 0x3;
            if ((mKeyAction & 0x10) > 0) mClock2TimerAux |= 0x4;
            if ((mKeyAction & 0x20) > 0) mClock2TimerAux |= 0x5;
            if ((mKeyAction & 0x40) > 0) mClock2TimerAux |= 0x6;
            if ((mKeyAction & 0x80) > 0) mClock2TimerAux |= 0x7;
            if ((mKeyAction & 0x100) > 0) mClock2TimerAux |= 0x8;
            if ((mKeyAction & 0x200) > 0) mClock2TimerAux |= 0x9;
            // Keeps only the last four entries.
            mClock2TimerAux &= 0xFFFF;
        }
        // suspended
        if ((mStateFlags & 2) != 0)
        {
            // Key history is still kept while suspended, but nothing is drawn.
            return;
        }
        // The Graphics of the current paint call is used for this frame.
        mScreenGraphics2D = g;
        mScreenGraphics2D.setColor(0);
        mScreenGraphics2D.setClip(0, 0, mScreenWidth, mScreenHeight);

        // ====== PAINT
        runFrame();
        // ==============================================================

        dispatchEvent(mCurrentScreen2, 2);
        if (mScreenChangePending)
        {
            // leave the current screen and switch to the pending one
            dispatchEvent(mCurrentScreen2, 3);
            mScreenChangePending = false;
            mFirstLoad = true;
            // Leaving screen 98 skips clearData.
            if (mCurrentScreen2 != 98) clearData();

            // The pending screen becomes current on the next frame, with mFirstLoad set for it.
            mCurrentScreen2 = mPendingId;
            mPendingId = -1;
        }
        drawBanner();
        mFrameNumber++;
    }

    public static final void drawBanner()
    {
        mScreenGraphics2D.setColor(0x00FFFFFF);
        mScreenGraphics2D.drawString("", 2, 15, 20);
    }

    /**
     * Releases any old players, then builds one realized player per sound; an entry whose creation
     * fails stays null.
     */
    static final void createPlayers()
    {

        releasePlayers();
        mPlayers = new Player[SOUNDS_COUNT];
        for (int i = 0; i < SOUNDS_COUNT; i++)
        {
            try
            {

                if (SOUNDS[i][0] == 'R' && SOUNDS[i][1] == 'I' && SOUNDS[i][2] == 'F' && SOUNDS[i][3] == 'F')
                {
                    mPlayers[i] = Manager.createPlayer(new ByteArrayInputStream(SOUNDS[i]), "audio/x-wav");
                } else
                    mPlayers[i] = Manager.createPlayer(new ByteArrayInputStream(SOUNDS[i]), "audio/midi");
                // A failure affects only this entry; the loop continues with the next sound.
                mPlayers[i].realize();
            } catch (Exception e)
            {
            }
        }
    }

    public static final void vibrate2(int time)
    {
        if (VIBRATION_ENABLE == 1)
            Display.getDisplay(GloftNFLU.instance).vibrate(time);
    }

    /**
     * A negative id or disabled sound does nothing. Otherwise a started previous player is stopped
     * and deallocated, and the new one is realized if needed, prefetched and started.
     */
    static final void playSound(int soundId, boolean loop)
    {
        if (soundId < 0) return;
        if (SOUND_ENABLE == 0) return;
        if (activeAudio >= 0)
        {
            if (mPlayers[activeAudio].getState() == Player.STARTED)
            {
                try
                {
                    mPlayers[activeAudio].stop();
                    mPlayers[activeAudio].deallocate();
                } catch (Exception e)
                {
                }
            }
        }
        // Set before the try, so it names the new sound even when starting fails.
        activeAudio = soundId;
        try
        {

            if (mPlayers[activeAudio].getState() != Player.PREFETCHED)
                mPlayers[activeAudio].realize();
            mPlayers[activeAudio].prefetch();

            // A loop count of -1 repeats until stopped; 1 plays once.
            mPlayers[activeAudio].setLoopCount(loop ? -1 : 1);
            mPlayers[activeAudio].start();
        } catch (Exception e)
        {
        }
    }

    /**
     * Rewinds to 0 so the next start begins at the top; activeAudio is reset only if every call
     * succeeds.
     */
    public static final void stopSound()
    {
        if (activeAudio >= 0)
        {
            try
            {
                mPlayers[activeAudio].stop();
                mPlayers[activeAudio].setMediaTime(0);
                mPlayers[activeAudio].deallocate();
                activeAudio = -1;
            } catch (Exception e)
            {
            }
        }

    }

    /**
     * Only a started player is paused; isPaused lets resumeSound restart the same player from
     * where it stopped.
     */
    public static final void pauseSound()
    {
        if (activeAudio >= 0)
            if (mPlayers[activeAudio].getState() == Player.STARTED)
            {
                isPaused = true;
                try
                {
                    mPlayers[activeAudio].stop();
                } catch (Exception e)
                {
                }
            }
    }

    /**
     * Realizes again if the player was unrealized, then prefetches and starts it.
     */
    public static final void resumeSound()
    {
        if (isPaused)
        {
            isPaused = false;
            try
            {
                if (mPlayers[activeAudio].getState() == Player.UNREALIZED)
                    mPlayers[activeAudio].realize();
                mPlayers[activeAudio].prefetch();
                mPlayers[activeAudio].start();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Closes and deallocates each player and nulls its slot, keeping the array itself.
     */
    static final void releasePlayers()
    {
        activeAudio = -1;
        if (mPlayers == null)
            return;
        for (int i = 0; i < mPlayers.length; i++)
        {
            try
            {
                mPlayers[i].close();
                mPlayers[i].deallocate();
            } catch (Exception e)
            {
            }
            mPlayers[i] = null;
        }

        System.gc();
    }

    /**
     * Reads 2192 bytes of the resource "0" into the index table; a failure only prints the stack
     * trace.
     */
    public static final void loadResourceData()
    {
        try
        {
            InputStream stream = GloftNFLU.instance.getClass().getResourceAsStream("0");
            mResourceData = new byte[2192];
            readFully(stream, mResourceData, 0, 2192);
            stream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * read may return fewer bytes than asked, so it loops; the count returned is smaller than len
     * only at end of stream.
     */
    private static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException
    {
        int n = 0;
        while (n < len)
        {
            int r = in.read(buf, off + n, len - n);
            if (r < 0)
                break;
            n += r;
        }
        return n;
    }

    /**
     * Resetting the offset matches the fresh stream that readResource opens next.
     */
    public static final void closeResourceStream()
    {
        try
        {
            mResourceStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        mResourceStream = null;
        System.gc();
        mResourceStreamOffset = 0;
    }

    // --------------------------------------------------------------------------------------------------
    public static final void loadStrings(byte[] data, int len)
    {
        mStrings = null;
        FootballCanvas.collectGarbage();
        mStrings = new String[len];

        for (int i = 0; i < len; i++)
            mStrings[i] = readString(data, i);
    }

    /**
     * data[0] gives the width w of each number; the next w bytes hold strBase, the table from
     * index 3 holds one w-byte offset per string, and text begins after 3 + w*strBase bytes. With
     * w=2 and strBase=3, text starts at 9, and entry 1 at bytes 5-6 equal to 4 gives p = 13. A
     * string ends at the first zero byte.
     */
    public static final String readString(byte[] data, int i)
    {
        int strBase, strLen, size;
        strLen = data[0];
        strBase = 0;

        for (int j = 0; j < strLen; j++)
            strBase = (strBase << 8) + (data[1 + j] & 0xFF);

        int offset = 0;
        for (int j = 0; j < strLen; j++)
            offset = (offset << 8) + (data[3 + j + i * strLen] & 0xFF);

        int p = (3 + strLen * strBase) + offset;

        for (size = 0; data[p + size] != 0; size++)
            ;

        // Decoded with the platform default character encoding.
        return new String(data, p, size);
    }

    public static final byte[] readResource(int resID, boolean closeStream)
    {
        int offset, size, toSkip;
        byte[] data = null;
        // each 10-byte entry: file id, 1 unused byte, 4-byte size, 4-byte offset
        byte fileId = mResourceData[resID * 10];
        // Fields are big-endian; for resID 3 the entry starts at 30 and the offset is bytes 36 to
        // 39.
        offset = (mResourceData[10 * resID + 6] & 0xFF) << 24
                | (mResourceData[10 * resID + 7] & 0xFF) << 16
                | (mResourceData[10 * resID + 8] & 0xFF) << 8
                | (mResourceData[10 * resID + 9] & 0xFF);

        size = (mResourceData[10 * resID + 2] & 0xFF) << 24
                | (mResourceData[10 * resID + 3] & 0xFF) << 16
                | (mResourceData[10 * resID + 4] & 0xFF) << 8
                | (mResourceData[10 * resID + 5] & 0xFF);
        // Set from the table even when the read below fails.
        mResourceDataCount = size;

        // check what resource file to use
        if (mResoucesIdLoaded != fileId)
        {
            if (mResourceStream != null)
                closeResourceStream();
            mResoucesIdLoaded = fileId;
        }

        // check if we already opened the resource file
        if (mResourceStream == null)
        {
            // The file name comes from getResName for the entry's file id.
            mResourceStream = GloftNFLU.instance.getClass().getResourceAsStream(getResName(fileId));

            // file not found
            if (mResourceStream == null)
                return null;
            // open and mark the beginning of the stream
            mResourceStream.mark(0);
            mResourceStreamOffset = 0;
        }
        // make a stream skip to desired data offset, read the data into a
        // buffer and return it.
        toSkip = offset - mResourceStreamOffset;
        if (toSkip >= 0)
        {
            try
            {
                // Skips by reading into a throwaway buffer of toSkip bytes.
                readFully(mResourceStream, new byte[toSkip], 0, toSkip);
                data = new byte[size];
                readFully(mResourceStream, data, 0, size);
                if (closeStream)
                    closeResourceStream();
                else
                    mResourceStreamOffset += toSkip + size;
                return data;
            } catch (Exception e)
            {
                return null;
            }
        }

        return null;
    }

    public FootballCanvas()
    {
        // Full-screen mode is requested again in showNotify.
        setFullScreenMode(true);
        initClock();
        FootballCanvas.collectGarbage();
    }

    public static final void startThread()
    {
        // The new thread runs the shared canvas; what run does depends on state flag 1.
        Thread t = new Thread(GloftNFLU.gameCanvas);
        t.start();
    }

    public void run()
    {
        // bit 1: main loop running, bit 2: suspended
        if ((mStateFlags & 1) != 0)
        {
            // A second thread started while the main loop runs becomes a loader, stepping
            // updateLoading until RESOURCE_LOAD_STEP reaches RESOURCE_LOAD_MARKER and yielding
            // while suspended.
            while (RESOURCE_LOAD_STEP < RESOURCE_LOAD_MARKER)
            {
                if ((mStateFlags & 2) == 0)
                    updateLoading();
                Thread.yield();
            }
        } else
        {
            mStateFlags |= 1;
            // The index table is read before the first repaint, so paint starts drawing from here.
            loadResourceData();
            while ((mStateFlags & 1) != 0)
            {
                mClock.tick();

                frameTime = mClock.getFrameTime();

                if ((mStateFlags & 2) == 0)
                {
                    repaint();
                    // Blocks until paint returns, so each frame finishes before the sleep.
                    serviceRepaints();
                }
                try
                {
                    // Pads each frame to 80 ms: a 30 ms frame sleeps 50 ms, and one of 80 ms or
                    // more does not sleep.
                    if (frameTime >= 0 && frameTime < 80L)
                    {
                        Thread.sleep(80L - frameTime);
                    }
                } catch (Exception ex)
                {

                }

                if (frameTime % 10 > 8)
                {
                    Runtime.getRuntime().totalMemory();
                    Runtime.getRuntime().freeMemory();
                }
            }

            // After the loop ends the game is saved, the players are dropped and the display is
            // cleared before destroyApp.
            syncSaveRecord(true);

            mPlayers = null;
            Display.getDisplay(GloftNFLU.instance).setCurrent(null);
            GloftNFLU.instance.destroyApp(true);
        }
    }

    public void showNotify()
    {
        resumeGame();
        setFullScreenMode(true);
        // With pause state 0 and an action other than 10, 13 or 14, pause flag 1 is set.
        if (mPauseState != null && mPauseState[0] == 0
                && mCurrentAction != null && mCurrentAction[0] != 10 && mCurrentAction[0] != 14 && mCurrentAction[0] != 13)
            mPauseState[1] = 1;

        if (mCurrentAction != null)
            if (mCurrentAction[0] == 33)
            {
                // Action 33 becomes 23; action 23 clears pause flag 1.
                setCurrentAction(23);
            } else if (mCurrentAction[0] == 23)
                mPauseState[1] = 0;
        // The saved sound plays once, unless action is 23 or pause state is 0, and is then cleared
        // to -1.
        if (mPlayers != null && soundIdSafe >= 0 && mCurrentAction != null && mCurrentAction[0] != 23)
        {
            if (mPauseState != null && mPauseState[0] == 0)
                return;
            playSound(soundIdSafe, false);
            soundIdSafe = -1;
        }
    }

    public void hideNotify()
    {
        pauseGame();
        // On screen 50 the first team's 11 players are reset to animation 0.
        if (mCurrentScreen2 == 50
                && MEMORY_PLAYERS != null)
        {
            for (int i = 0; i < 11; i++)
            {
                MEMORY_PLAYERS[0].players[i].reset();
                MEMORY_PLAYERS[0].players[i].setAnimation(0);
            }
        }
        // Keys held when hidden would otherwise stay set.
        resetKeys();
    }

    // ---------------------------------------------------------------------------------------------------

    protected final void keyPressed(int code)
    {
        // A press sets the key's bit and clears any pending release of it.
        int key = keyToFlag(code);
        mKeyPressed |= key;
        mKeyReleased &= ~key;
    }

    protected final void keyReleased(int code)
    {
        int key = keyToFlag(code);

        // Keys in mKeyDoublePress clear their pressed bit directly instead of setting a released
        // bit.
        if ((key & mKeyDoublePress) == 0)
            mKeyReleased |= key; // surpress key released
        else
            mKeyPressed &= ~key;
    }

    protected final int keyToFlag(int code)
    {
        // Negative codes are folded to positive, so -1 and 1 give the same flag.
        if (code < 0)
            code = -code;
        switch (code)
        {
            case 1:
                return 16384;
            case 2:
                return 131072;
            case 3:
                return 32768;
            case 4:
                return 65536;
            case 5:
                return 262144;
            case 6:
                return 8192;
            case 7:
                return 4096;
            case 23:
                return 524288;
            case 24:
                return 1048576;
            case 35:
                return 1024;
            case 42:
                return 2048;
            // Codes 48 to 57 are the MIDP digit keys KEY_NUM0 to KEY_NUM9, mapped to bits 1 to
            // 512; 35 and 42 are KEY_POUND and KEY_STAR.
            case 48:
                return 1;
            case 49:
                return 2;
            case 50:
                return 4;
            case 51:
                return 8;
            case 52:
                return 16;
            case 53:
                return 32;
            case 54:
                return 64;
            case 55:
                return 128;
            case 56:
                return 256;
            case 57:
                return 512;
        }
        // Unknown codes give 0, which leaves the key masks unchanged.
        return 0;
    }

}
