/*
 * Checks pausing and resuming through the emulated display. Making a Form current hides the game
 * canvas and sets bit 2 of GameScreen.stateFlags, and making the game current again clears it.
 * Microemu's MIDletAccess drives pauseApp and startApp directly. Tests run in name order on one
 * MIDlet started by the first test, and the last destroys it, so that test must stay last.
 * SoundTest.player() being non-null is taken as music playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The phone hides and shows the game (hideNotify/showNotify -> pauseGame/resumeGame), and the
 * window pauses and restarts the MIDlet (pauseApp/startApp).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
    @Test
    public void a_hidingTheMenuStopsItsMusicAndShowingItRestartsIt() {
        Phone.start("memory");
        // The two screens shown before the main menu are passed with UP, SELECT and then SELECT.
        Phone.waitForScreen(29);
        Phone.press("UP", "SELECT");
        Phone.waitForScreen(28);
        Phone.press("SELECT");
        Phone.waitForScreen(1);
        Phone.waitFor("the menu music plays", () -> SoundTest.player() != null, 5000);
        Display display = Display.getDisplay(GloftNFLU.instance);
        display.setCurrent(new Form("incoming call"));
        Phone.waitFor("paused", () -> (GameScreen.stateFlags & 2) != 0, 5000);
        assertNull(SoundTest.player());
        display.setCurrent(GloftNFLU.game);
        Phone.waitFor("resumed", () -> (GameScreen.stateFlags & 2) == 0, 5000);
        Phone.waitFor("the music plays again", () -> SoundTest.player() != null, 5000);
        // The menu must still react to keys after resuming. UP puts the cursor back on row 0 so
        // the next test's SELECT opens exhibition.
        Phone.press("DOWN");
        assertEquals("the menu runs on", 1, GameScreen.flags[1]);
        Phone.press("UP");
    }

    /** Waits until the match asks for a play (states 17 and 18), pressing on through the kick-off. */
    private static void toPlaySelect() {
        // Presses SELECT up to 30 times, half a second apart, to get through the kick-off. The
        // final wait fails unless state 17 or 18 is reached within 1 s more.
        for (int i = 0; i < 30 && !(GameScreen.commandTarget == 50
                && (GameScreen.stateInts[0] == 17 || GameScreen.stateInts[0] == 18)); i++) {
            Phone.press("SELECT");
            Phone.sleep(500);
        }
        Phone.waitFor("the match waits for a play", () -> GameScreen.commandTarget == 50
                && (GameScreen.stateInts[0] == 17 || GameScreen.stateInts[0] == 18), 1000);
    }

    /** An incoming call hides the game and ends: the match opens its pause menu. */
    private static void hideAndShow() {
        // Hiding and then showing the game during a match does not simply resume: it opens the
        // pause menu (state 23).
        Display display = Display.getDisplay(GloftNFLU.instance);
        display.setCurrent(new Form("incoming call"));
        Phone.waitFor("paused", () -> (GameScreen.stateFlags & 2) != 0, 5000);
        display.setCurrent(GloftNFLU.game);
        Phone.waitFor("the pause menu", () -> GameScreen.stateInts[0] == 23, 5000);
    }

    private static void resume() {
        // Row 0 of the pause menu resumes play.
        Phone.waitFor("row 0", () -> GameScreen.flags[1] == 0, 5000);
        Phone.press("SELECT");
        Phone.waitFor("the match goes on", () -> GameScreen.stateInts[0] != 23, 5000);
    }

    @Test
    public void b_aHiddenMatchGetsItsMusicBack() {
        Phone.waitForScreen(1);
        Phone.press("SELECT"); // exhibition: options, team picker, kit, match
        Phone.waitForScreen(26);
        Phone.press("SELECT");
        Phone.waitForScreen(2);
        Phone.press("SELECT");
        Phone.waitForScreen(3);
        toPlaySelect();
        // Starts a sound by hand so a player exists before hiding. The assertion then shows that
        // music returns after the pause.
        GameScreen.playSound(1, false); // the match's opening jingle
        hideAndShow();
        Phone.waitFor("the match music plays again", () -> SoundTest.player() != null, 5000);
        resume();
    }

    @Test
    public void c_theWindowsPauseAndStartLeaveTheMatchRunning() throws Exception {
        toPlaySelect();
        MIDletAccess host = MIDletBridge.getMIDletAccess(GloftNFLU.instance);
        // pauseApp followed by startApp, without the display changing, must also land in the pause
        // menu.
        host.pauseApp();
        host.startApp();
        Phone.waitFor("the pause menu", () -> GameScreen.stateInts[0] == 23, 5000);
        Phone.sleep(500);
        resume();
    }

    @Test
    public void d_resumeAfterHelpRunsTheClockAgain() {
        // the kick-off, then the play-type choice (state 17)
        for (int i = 0; i < 120 && GameScreen.stateInts[0] != 17; i++) {
            Phone.press("SELECT");
        }
        GameScreen.flags[13] = 0; // the clock runs
        hideAndShow();
        // Five DOWN presses move from row 0 to the help row.
        Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
        Phone.waitFor("help", () -> GameScreen.stateInts[0] == 42, 5000);
        Phone.press("SOFT2");
        Phone.waitFor("the pause menu", () -> GameScreen.stateInts[0] == 23, 5000);
        resume();
        assertEquals("the clock runs", 0, GameScreen.flags[13]);
    }

    @Test
    public void e_thePauseMenuLeavesTheGame() {
        toPlaySelect();
        hideAndShow();
        // the last entry leaves the game once confirmed
        Phone.press("UP");
        Phone.waitFor("last row", () -> GameScreen.flags[1] == 7, 5000);
        Phone.press("SELECT");
        Phone.waitFor("the confirmation", () -> GameScreen.stateInts[0] == 24, 5000);
        Phone.press("UP", "SELECT"); // the cursor starts on "no"
        Phone.waitFor("the MIDlet is destroyed", () -> GloftNFLU.game == null, 10000);
    }
}
