import java.io.File;
import java.util.function.BooleanSupplier;

import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts GloftNFLU in MicroEmulator without a window (its headless start, as the README's start
 * does with a window) and drives it with key events, the way the phone's keypad does.
 * MicroEmulator and the game keep their state in statics, so each test class runs in a JVM of
 * its own (see the surefire settings in pom.xml).
 */
final class Phone {
    private Phone() {
    }

    static void start(String rms) {
        System.setProperty("java.awt.headless", "true");
        String jad = new File("src/main/resources/GloftNFLU.jad").getAbsolutePath();
        org.microemu.app.Headless.main(new String[] {"--rms", rms, "--appclassloader", "system",
                "--device", "device/device.xml", "GloftNFLU", "--propertiesjad", jad});
        waitFor("the game starts", () -> GloftNFLU.game != null, 20000);
    }

    /**
     * Starts on an empty memory store, answers the sound prompt "no", passes the title screen
     * (pressing again if the screen did not take the first press) and waits for the main menu.
     */
    static void toMainMenu() {
        start("memory");
        waitForScreen(29);
        press("SELECT");
        waitForScreen(28);
        waitFor("the title screen takes SELECT", () -> {
            if (screen() == 28) {
                press("SELECT");
            }
            return screen() != 28;
        }, 20000);
        waitForScreen(1);
    }

    /**
     * Presses and releases one button of the device description ("UP", "SELECT", "SOFT1", "5",
     * ...) through the emulator's input method, in step with the game loop: the button's bit must
     * be out of GameScreen.previousKeys before the press, in it (a frame took the key) before the
     * release, and out again (that frame is over) before the next step. The 250 ms hold and gap
     * stay as the least time a press takes, the pace the tests' pressing loops count on.
     */
    static void press(String button) {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        J2SEButton found = null;
        for (Object b : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) b).getName().equals(button)) {
                found = (J2SEButton) b;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no button " + button);
        }
        int mask = GloftNFLU.game.keyToMask(found.getKeyCode());
        BooleanSupplier taken = () -> (GameScreen.previousKeys & mask) != 0;
        BooleanSupplier free = () -> !taken.getAsBoolean();
        waitForFrame(free);
        input.buttonPressed(found, '\0');
        sleep(250);
        // A press that no frame takes (the host paused the game, which clears its keys) is made again.
        for (int i = 0; i < 3 && !waitForFrame(taken); i++) {
            input.buttonReleased(found, '\0');
            input.buttonPressed(found, '\0');
        }
        input.buttonReleased(found, '\0');
        sleep(250);
        waitForFrame(free);
    }

    /** Waits up to a few seconds for the game loop; runs on when no frame runs meanwhile. */
    private static boolean waitForFrame(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
        }
        return condition.getAsBoolean();
    }

    static void press(String... buttons) {
        for (String b : buttons) {
            press(b);
        }
    }

    /** The screen that GameScreen's menu code shows (flags[0]) while the menus run. */
    static int screen() {
        return GameScreen.flags == null || GameScreen.commandTarget != 3 ? -1 : GameScreen.flags[0];
    }

    static void waitForScreen(int screen) {
        waitFor("screen " + screen + " shows (now " + screen() + ")", () -> screen() == screen, 20000);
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
