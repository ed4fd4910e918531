import java.io.File;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts GloftNFLU in MicroEmulator without a window (its headless start, as the README's start
 * does with a window) and drives it with key events, the way the phone's keypad does.
 * MicroEmulator and the game keep their state in statics, so each test class runs in a JVM of
 * its own (see the surefire settings in pom.xml).
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Phone() {
    }

    static void start(String rms) {
        System.setProperty("java.awt.headless", "true");
        String jad = new File("src/main/resources/GloftNFLU.jad").getAbsolutePath();
        org.microemu.app.Headless.main(new String[] {"--rms", rms, "--appclassloader", "system",
                "--device", "device/device.xml", "GloftNFLU", "--propertiesjad", jad});
        waitFor("the game starts", () -> GloftNFLU.game != null, 20000);
    }

    /** One key press and release, held for a few frames so the game loop sees it. */
    static void press(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        sleep(250);
        display.keyReleased(keyCode);
        sleep(250);
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            sleep(50);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
