import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Full-screen canvas that runs the frame loop, key input, sound playback and packed-resource
 * reading, all as static state. The constructor stores the instance in canvas.
 */
public final class GameScreen extends GameCanvas implements Runnable {

    /**
     * Digit, star and pound values equal the standard MIDP Canvas key codes. The negative codes
     * are device-specific and are not Canvas constants.
     */
    static final int KEY_NUM0 = 48;
    static final int KEY_NUM1 = 49;
    static final int KEY_NUM2 = 50;
    static final int KEY_NUM3 = 51;
    static final int KEY_NUM4 = 52;
    static final int KEY_NUM5 = 53;
    static final int KEY_NUM6 = 54;
    static final int KEY_NUM7 = 55;
    static final int KEY_NUM8 = 56;
    static final int KEY_NUM9 = 57;
    static final int KEY_STAR = 42;
    static final int KEY_POUND = 35;
    static final int KEY_UP = -1;
    static final int KEY_DOWN = -2;
    static final int KEY_FIRE = -5;
    static final int KEY_SOFT1 = -6;

    public static Canvas canvas = null;
    public static String[] strings;
    public static SpriteSheet[] sprites;
    public static String[] labels2;
    public static int frameCounter2;
    public static byte[][] blocks;
    public static Image iconImage;
    public static Image panelImage;
    public static Image highlightBgImage;
    public static String titleText;
    public static String footer;
    public static String hintText;
    public static String awayName;
    public static byte awayKit;
    public static byte fileData[] = null;
    public static boolean blinkToggle = false;
    public static long deadline = 0L;
    public static int speed = 1;
    public static int frameIndex;
    public static int frameCount;
    public static int frameLimit;
    public static boolean complete;
    public static int level;
    public static int kills;
    public static Graphics graphics;
    public static int stateFlags;
    public static int screenWidth;
    public static int screenHeight;
    public static int actionCode;
    public static long elapsedTime;
    public static int musicEnabled;
    public static int musicToggle;
    public static int commandTarget;
    public static int nextState;
    public static boolean commandReady;
    public static boolean firstRun;
    public static int retryCount;
    public static int keysReleased;
    public static int heldMask;
    public static int keyMask;
    public static int keyPressed;
    public static TimerPool timer;
    public static int animTimer3;
    static long lastSaveMs;
    static long lastLoadMs;
    private static Player bgmPlayer;
    private static byte[][] soundData;
    private static int soundChannel;
    private static boolean soundMuted;
    public static long audioPosition;
    public static byte[] indexTable;
    public static InputStream audioStream;
    public static int audioBufferPos;
    public static int audioBufferLen;
    public static int audioRetries;

    /**
     * Per frame: step the level oscillation, fold new key presses into actionCode, then draw and
     * dispatch to the current command target.
     */
    public static final void render(Graphics graphics) {
        animTimer3 += timer.getPulse1000();
        if (animTimer3 > Config.getInt(1, 12)) {
            animTimer3 = 0;
            // With kills at ±1, level walks 0,1,2,1,0,-1,-2,-1,0 and never leaves [-2, 2]. The
            // sign flips before the step is added.
            if ((level >= 2) || (level <= -2)) {
                kills *= -1;
            }
            level += kills;
        }
        updateInputState();

        if (keyPressed != 0) {
            // Keeps the last four presses as hex digits. Bit n of keyPressed contributes digit n.
            // Pressing digit 3 then digit 5 ends with 0x..35, and the 16-bit mask drops older
            // presses. If several bits are set in one frame, their digits are ORed together.
            actionCode = (actionCode) << 4;
            if ((keyPressed & 0x01) > 0) {
                actionCode |= 0;
            }

            if ((keyPressed & 0x02) > 0) {
                actionCode |= 1;
            }

            if ((keyPressed & 0x04) > 0) {
                actionCode |= 2;
            }

            if ((keyPressed & 0x08) > 0) {
                actionCode |= 3;
            }

            if ((keyPressed & 0x10) > 0) {
                actionCode |= 0x04;
            }

            if ((keyPressed & 0x20) > 0) {
                actionCode |= 0x05;
            }

            if ((keyPressed & 0x40) > 0) {
                actionCode |= 6;
            }

            if ((keyPressed & 0x80) > 0) {
                actionCode |= 7;
            }

            if ((keyPressed & 0x100) > 0) {
                actionCode |= 8;
            }

            if ((keyPressed & 0x200) > 0) {
                actionCode |= 9;
            }
            actionCode &= 65535;

        }

        // Input is still collected above while drawing is suspended by flag bit 2.
        if ((stateFlags & 2) != 0) {
            return;
        }
        GameScreen.graphics = graphics;
        GameScreen.graphics.setColor(0);
        // Clears the full 240x300 area that run assigns as the screen size.
        GameScreen.graphics.setClip(0, 0, 240, 300);
        GameScreen.graphics.fillRect(0, 0, 240, 300);
        // lastSaveMs and lastLoadMs end up holding the durations in ms of updateFrame and of phase
        // 2 dispatch, not timestamps.
        lastSaveMs = System.currentTimeMillis();
        updateFrame();
        lastSaveMs = System.currentTimeMillis() - lastSaveMs;
        lastLoadMs = System.currentTimeMillis();
        dispatchCommand(commandTarget, 2);
        lastLoadMs = System.currentTimeMillis() - lastLoadMs;
        // A pending switch first sends phase 3 to the old target, then installs nextState.
        // nextState is reset to -1 so the switch happens once.
        if (commandReady) {
            dispatchCommand(commandTarget, 3);
            commandReady = false;
            firstRun = true;

            if (commandTarget != 0x000000062) {
                releaseArrays();
            }
            commandTarget = nextState;
            nextState = -1;
        }
        retryCount++;
    }

    static final void releaseResources() {
        // Moves ownership of the first frameCounter2 blocks to soundData and nulls them in blocks.
        // If blocks is shorter, the exception stops the copy and the rest of soundData stays null.
        soundData = new byte[frameCounter2][];
        try {
            for (int i = 0; i < frameCounter2; i++) {
                soundData[i] = blocks[i];
                blocks[i] = null;
            }
            System.gc();
        } catch (Exception exception) {
        }
    }

    public static final void vibrate2(int d) {
        if (musicToggle == 1) {
            Display.getDisplay(GloftNFLU.instance).vibrate(d);
        }
    }

    static final void playSound(int index, boolean loop) {
        if (index < 0 || musicEnabled == 0) {
            return;
        }
        // Channels 0–2 always restart. Any other index restarts if it differs from the current one
        // or at least 1000 ms have passed since it started. So a repeat of the same effect within
        // a second is ignored.
        if ((soundChannel == 2 || soundChannel == 0 || soundChannel == 1 || index != soundChannel) || (System.currentTimeMillis() - audioPosition >= 1000L)) {
            stopSound();
            // The channel is recorded before the player is built, so a failed creation still
            // changes soundChannel.
            soundChannel = index;
            try {
                ByteArrayInputStream inputstream = new ByteArrayInputStream(soundData[soundChannel]);
                // pick the content type from the header: "RIFF" for WAV, "#!AMR" for AMR
                if (soundData[soundChannel][0] == (byte) 82 && soundData[soundChannel][1] == (byte) 73 && soundData[soundChannel][2] == (byte) 70 && soundData[soundChannel][3] == (byte) 70) {
                    bgmPlayer = Manager.createPlayer(inputstream, "audio/x-wav");

                } else if (soundData[soundChannel][0] == (byte) 35 && soundData[soundChannel][1] == (byte) 33 && soundData[soundChannel][2] == (byte) 65 && soundData[soundChannel][3] == (byte) 77 && soundData[soundChannel][4] == (byte) 82) {
                    bgmPlayer = Manager.createPlayer(inputstream, "audio/amr");

                } else {
                    // Data with neither header is treated as MIDI.
                    bgmPlayer = Manager.createPlayer(inputstream, "audio/midi");

                }

                bgmPlayer.realize();
                bgmPlayer.setLoopCount(loop ? -1 : 1);
                bgmPlayer.start();
                // audioPosition of 0 makes the one-second check always pass for channels 0–2.
                if (soundChannel == 2 || soundChannel == 0 || soundChannel == 1) {
                    audioPosition = 0L;

                } else {
                    audioPosition = System.currentTimeMillis();
                }
            } catch (Exception exception) {

            }
        }
    }

    public static final void stopSound() {
        if (bgmPlayer == null) {
            return;
        }

        if (soundChannel < 0 || bgmPlayer == null) {
            return;
        }
        try {
            if (bgmPlayer.getState() == Player.STARTED) {
                bgmPlayer.stop();
            }
            if (bgmPlayer.getState() == Player.PREFETCHED) {
                bgmPlayer.deallocate();
            }

            bgmPlayer.close();
            bgmPlayer = null;


            Thread.sleep(10L);
        } catch (Exception e) {
        }
    }

    public static final void suspendSound() {
        // Only a playing player is suspended. soundMuted tells resumeSound that playback was
        // interrupted.
        if (soundChannel < 0 || bgmPlayer == null || bgmPlayer.getState() != Player.STARTED) {
            return;
        }
        soundMuted = true;
        try {
            stopSound();
        } catch (Exception e) {
        }
    }

    public static final void resumeSound() {
        if (!soundMuted) {
            return;
        }
        if (bgmPlayer == null) {
            return;
        }
        soundMuted = false;
        try {
            // The player is always rebuilt as MIDI. It loops endlessly only when commandTarget is
            // 3 and the channel is 0–4.
            bgmPlayer = Manager.createPlayer(new ByteArrayInputStream(soundData[soundChannel]), "audio/midi");

            bgmPlayer.realize();
            if (commandTarget == 3) {
                if (soundChannel >= 0 && soundChannel <= 4) {
                    bgmPlayer.setLoopCount(-1);
                }
            }
            bgmPlayer.start();
        } catch (Exception exception) {
        }
    }

    public static final void loadIndex() {
        try {
            InputStream inputstream = GloftNFLU.instance.getClass().getResourceAsStream("0");
            // 2920 bytes hold 292 entries of 10 bytes, the entry size readResource indexes by.
            indexTable = new byte[2920];
            inputstream.read(indexTable, 0, 2920);
            inputstream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final void closeResource() {
        try {
            audioStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioStream = null;
        System.gc();
        // Position restarts at 0 because the next open starts at the beginning of the file.
        audioBufferLen = 0;
    }

    public static final void loadStrings(byte[] data, int optClass) {
        // The old array is dropped before checkMemory so it can be collected.
        strings = null;
        checkMemory();
        strings = new String[optClass];
        for (int i = 0; i < optClass; i++) {
            strings[i] = readString(data, i);
        }

    }

    public static final String[] loadStringBlock(byte[] data, int index1) {
        int off = 0;
        // Block size is 33 strings, numbered from 187. index1 = 189 reads strings 66 to 98.
        String[] result = new String[33];
        int l = (index1 - 187) * 33;
        for (int i1 = 0; i1 < 33; i1++) {
            result[i1] = readString(data, i1 + l);
        }
        return result;
    }

    // Layout: [width][count, width bytes][offset table, width bytes each][zero-terminated strings]
    public static final String readString(byte[] buffer, int i) {
        int byteCount = buffer[0];
        int stringKey = 0;
        for (int k1 = 0; k1 < byteCount; k1++) {
            stringKey = (stringKey << 8) + (buffer[k1 + 1] & 0xff);
        }
        int strOffset = 0;
        for (int l1 = 0; l1 < byteCount; l1++) {
            strOffset = (strOffset << 8) + (buffer[(l1 + 3) + i * byteCount] & 0xff);
        }

        // Strings start after the 3-byte header and count*width table bytes. With width 2 and
        // count 5, the table is bytes 3–12 and offset 0 is byte 13. A string without a terminating
        // zero runs off the array and throws.
        int start = (3 + (stringKey * byteCount)) + strOffset;
        int end = start;
        while (buffer[end] != 0) {
            end++;
        }
        // Decoded with the platform default charset.
        return new String(buffer, start, end - start);
    }

    // Each index entry is 10 bytes: file id, unused byte, length, offset (big endian)
    public static final byte[] readResource(int index, boolean readByte) {
        byte category = indexTable[index * 10];
        int strCount = ((indexTable[(index * 10 + 1 + 1 + 4)] & 0xff) << 24) | ((indexTable[(index * 10 + 1 + 1 + 4 + 1)] & 0xff) << 16) | ((indexTable[(index * 10 + 1 + 1 + 4 + 2)] & 0xff) << 8) | (indexTable[(index * 10 + 1 + 1 + 4 + 3)] & 0xff);
        int length = ((indexTable[(index * 10 + 1 + 1)] & 0xff) << 24) | ((indexTable[(index * 10 + 1 + 1 + 1)] & 0xff) << 16) | ((indexTable[(index * 10 + 1 + 1 + 2)] & 0xff) << 8) | (indexTable[(index * 10 + 1 + 1 + 3)] & 0xff);
        audioRetries = length;
        // One stream stays open per file. audioBufferLen is how far into it has been read.
        // Switching files closes the current stream.
        if (audioBufferPos != category) {
            if (audioStream != null) {
                closeResource();
            }
            audioBufferPos = category;
        }


        if (audioStream == null) {


            System.out.println("Open Resource " + timer.getFrameDelta() + ", RES = " + index);

            audioStream = GloftNFLU.instance.getClass().getResourceAsStream(getResourceName(category));

            if (audioStream == null) {
                return null;
            }
            audioStream.mark(0);
            audioBufferLen = 0;

        }
        int skipNum = 0;
        // Within one open stream, entries must be requested in rising offset order. An offset
        // behind the current position returns null. Example: reading offset 100 with length 50
        // leaves the position at 150, so offset 150 skips nothing.
        if ((skipNum = strCount - audioBufferLen) >= 0) {
            try {
                long currPos = 0;
                for (currPos = skipNum; currPos > 0;) {
                    // skip may advance less than asked, so it repeats until the gap is covered.
                    currPos -= audioStream.skip(currPos);
                }
                byte[] byteBuffer = new byte[length];
                audioStream.read(byteBuffer, 0, byteBuffer.length);
                if (readByte) {
                    // readByte closes the stream after this read, so the next request reopens the
                    // file from the start.
                    closeResource();
                } else {
                    audioBufferLen += skipNum + length;
                }
                return byteBuffer;
            } catch (Exception exception) {

            }
        }
        return null;
    }

    public GameScreen() {
        // false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
        initEngine();
        canvas = this;
        checkMemory();
    }

    public static final void startThread() {
        new Thread(GloftNFLU.game).start();
    }

    public final void run() {
        screenWidth = 240;
        screenHeight = 300;
        // A second caller, seen by flag bit 1 already set, only drives updateProgress until
        // frameCount reaches frameLimit. The main loop belongs to the first caller.
        if ((stateFlags & 1) != 0) {
            while (frameCount < frameLimit) {
                updateProgress();
                Thread.yield();
            }
            return;
        }
        stateFlags |= 1;
        loadIndex();
        // Clearing bit 1 ends the loop. The record is then saved and the application destroyed.
        while ((stateFlags & 1) != 0) {
            timer.tick();
            elapsedTime = timer.getFrameDelta();

            if ((stateFlags & 2) == 0) {
                render(getGraphics());
                flushGraphics();
            }
            try {
                // Pads each frame to 120 ms while frameCount < frameLimit. An elapsed time of 45
                // sleeps 75, and negative or slow frames do not sleep.
                if ((frameCount < frameLimit) && (elapsedTime >= 0L) && (elapsedTime < 120)) {
                    Thread.sleep(120L - elapsedTime);
                }

            } catch (Exception exception) {
            }
            checkMemory();
            if ((elapsedTime % 10L) > 8L) {
                Runtime.getRuntime().totalMemory();
                Runtime.getRuntime().freeMemory();
            }
            Thread.yield();
        }
        saveOrLoadRecord(true);
        bgmPlayer = null;
        Display.getDisplay(GloftNFLU.instance).setCurrent(null);
        GloftNFLU.instance.destroyApp(true);
    }

    public final void showNotify() {
        resumeGame();
        // Full-screen mode is requested again each time the canvas becomes visible.
        setFullScreenMode(true);
    }

    public final void hideNotify() {
        pauseGame();
    }

    protected final void keyPressed(int keyCode) {
        int key = keyToMask(keyCode);
        heldMask |= key;
        // A new press cancels any release still pending for the same key.
        keysReleased &= (~key);
    }

    protected final void keyReleased(int i) {
        int j = keyToMask(i);
        // Keys outside keyMask keep their held bit and only record the release in keysReleased.
        // Keys in keyMask clear their held bit at once.
        if ((j & keyMask) == 0) {
            keysReleased |= j;
            return;
        } else {
            heldMask &= ~j;
            return;
        }
    }

    protected final int keyToMask(int keyCode) {
        // Digits map to bits 0–9, pound to bit 10, star to bit 11, and the other codes to bits
        // 12–20. Unlisted codes give 0 and change no state.
        switch (keyCode) {

            case -22:
                return 4096;

            case -21:
                return 8192;

            case -20:
                return 262144;

            case KEY_SOFT1:
                return 131072;

            case KEY_FIRE:
                return 65536;

            case KEY_DOWN:
                return 32768;

            case KEY_UP:
                return 16384;

            case 23:
                return 524288;

            case 24:
                return 1048576;

            case KEY_POUND:
                return 1 << (KEY_POUND - 35 + 10);

            case KEY_STAR:
                return 1 << (KEY_STAR - 42 + 11);

            case KEY_NUM0:
                return 1;

            case KEY_NUM1:
                return 1 << (KEY_NUM1 - 48);

            case KEY_NUM2:
                return 1 << (KEY_NUM2 - 48);

            case KEY_NUM3:
                return 1 << (KEY_NUM3 - 48);

            case KEY_NUM4:
                return 1 << (KEY_NUM4 - 48);

            case KEY_NUM5:
                return 1 << (KEY_NUM5 - 48);

            case KEY_NUM6:
                return 1 << (KEY_NUM6 - 48);

            case KEY_NUM7:
                return 1 << (KEY_NUM7 - 48);

            case KEY_NUM8:
                return 1 << (KEY_NUM8 - 48);

            case KEY_NUM9:
                return 1 << (KEY_NUM9 - 48);

            default:
                return 0;
        }
    }
}
