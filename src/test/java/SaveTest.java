/*
 * Checks that options chosen in one run come back in the next through the file record store. The
 * test starts main in a child JVM with a fresh user.home. That run boots on an empty store, exits
 * with SKIPPED_DEFAULTS if the first-boot values are not all 1, and otherwise changes options and
 * leaves through the main menu's exit with status 0. The test then points this JVM at the same
 * home, starts on the file store and checks the loaded values; the finally block deletes the
 * directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Record store "SB" in MicroEmulator's file RMS, which keeps it under user.home
 * (.microemulator/suite-.../SB.rs): both runs get a temporary user.home, removed afterwards.
 */
public class SaveTest {
    /**
     * Exit status of the child run when the first boot did not set the defaults, kept apart from 0
     * so the test can report that case on its own.
     */
    private static final int SKIPPED_DEFAULTS = 2;

    /**
     * The first run, in a JVM of its own: a first boot on an empty store, options chosen, then the
     * main menu's exit (confirm, save, destroyApp).
     */
    public static void main(String[] args) {
        Phone.start("file");
        Phone.waitForScreen(29);
        // All three must be 1 on an empty store; they are read before any key press can change
        // them.
        if (GameScreen.normalValue != 1 || GameScreen.hintToggle != 1 || GameScreen.musicToggle != 1) {
            System.exit(SKIPPED_DEFAULTS);
        }
        Phone.press("SELECT");
        Phone.waitForScreen(28);
        Phone.press("SELECT");
        Phone.waitForScreen(1);
        // Four rows down on the main menu open the options screen, 26.
        Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(26);
        // difficulty 1 -> 2 (hints off), quarter length 0 -> 1, replays off
        Phone.press("RIGHT", "DOWN", "RIGHT", "DOWN", "DOWN", "DOWN", "RIGHT", "SOFT2");
        Phone.waitForScreen(1);
        // UP and SELECT on the main menu reach the exit confirmation, screen 0, where UP and
        // SELECT answer yes.
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(0);
        Phone.press("UP", "SELECT");
        // The run exits 0 only after destroyApp has cleared GloftNFLU.game, so the save on exit
        // has run by then.
        Phone.waitFor("the MIDlet is destroyed", () -> GloftNFLU.game == null, 20000);
        System.exit(0);
    }

    @Test
    public void firstBootGetsTheDefaultsAndSettingsChosenInOneRunAreLoadedInTheNext() throws Exception {
        File home = Files.createTempDirectory("gloft-rms").toFile();
        try {
            // The child runs this class's main with the same class path and the temporary
            // user.home; its stdout is dropped and its stderr shows in the test output.
            Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
                    "SaveTest").redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            int exit = first.waitFor();
            assertTrue("a first boot on an empty store skipped the defaults", exit != SKIPPED_DEFAULTS);
            assertEquals("the first run ended through the menu's exit", 0, exit);
            try (Stream<java.nio.file.Path> files = Files.walk(home.toPath())) {
                assertTrue("SB written", files.anyMatch(f -> f.endsWith("SB.rs")));
            }

            // Setting user.home before Phone.start makes this JVM's file RMS open the store the
            // child wrote.
            System.setProperty("user.home", home.getPath());
            Phone.start("file");
            Phone.waitForScreen(29);
            // Difficulty 2, hints 0, quarter length 1 and replays 0 are the child's choices; music
            // stays at its default of 1.
            assertEquals(2, GameScreen.normalValue);
            assertEquals(0, GameScreen.hintToggle);
            assertEquals(1, GameScreen.gameLength);
            assertEquals(0, GameScreen.effectsSetting);
            assertEquals(1, GameScreen.musicToggle);
        } finally {
            // Deletes paths in reverse order, so files go before their directories and each
            // directory is empty by the time its turn comes.
            try (Stream<java.nio.file.Path> files = Files.walk(home.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }
}
