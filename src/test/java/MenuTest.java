/*
 * Checks the main menu and the screens it opens by pressing keys on the running MIDlet and reading
 * GameScreen's static fields for the cursor row, screen and option values. Tests run in name order
 * from one main menu reached once. Each ends back on screen 1, since the next test's open() waits
 * for it. Options toggled in one test are not all set back, so the later tests first read the
 * current value rather than assume a default.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.function.IntSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu and the screens it opens: exhibition, season, practice, help, options, about, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void toTheMainMenu() {
        Phone.toMainMenu();
    }

    /** Moves the main menu cursor to row and accepts it. */
    private static void open(int row) {
        Phone.waitForScreen(1);
        // flags[1] is the main menu row. Rows are counted from wherever the cursor was left, and
        // flags[1] is re-read after each press.
        while (GameScreen.flags[1] != row) {
            Phone.press("DOWN");
        }
        Phone.press("SELECT");
    }

    /** Waits for the game loop to take a key in before comparing (a frame may lag a press). */
    private static void expect(int expected, IntSupplier actual) {
        // Fails if the value has not appeared within 5 s.
        Phone.waitFor("value " + expected, () -> actual.getAsInt() == expected, 5000);
    }

    private static void back() {
        // SOFT2 goes back. The wait makes sure the main menu (screen 1) is showing before the next
        // step.
        Phone.press("SOFT2");
        Phone.waitForScreen(1);
    }

    @Test
    public void everyMainMenuEntryOpensItsScreenAndThePortalEntriesStayHidden() {
        Phone.waitForScreen(1);
        // ten entries, minus the portal's two and the one never shown
        assertEquals(7, GameScreen.flags[3]);
        // No visible cell may carry strings[42] or strings[44], the portal entries.
        for (String label : GameScreen.cellTexts) {
            assertFalse(label, label.equals(GameScreen.strings[42]) || label.equals(GameScreen.strings[44]));
        }
        // exhibition: its options first, then the team picker (which draws the versus image)
        open(0);
        Phone.waitForScreen(26);
        assertEquals(32, GameScreen.flags[8]);
        Phone.press("SELECT");
        Phone.waitForScreen(2);
        // SOFT2 on the team picker returns to the exhibition options (screen 26). back() then
        // takes the menu from there.
        Phone.press("SOFT2");
        Phone.waitForScreen(26);
        back();
        // Indexed by row. Row 0 was covered above, so its -1 is never used. Rows 1 to 5 must open
        // screens 7, 8, 22, 26 and 5.
        int[] screens = {-1, 7, 8, 22, 26, 5};
        for (int row = 1; row < screens.length; row++) {
            open(row);
            Phone.waitForScreen(screens[row]);
            back();
        }
        // Row 6, exit, shows screen 0 with flags[8] at 91. SELECT on the default "no" returns to
        // the menu.
        open(6);
        Phone.waitForScreen(0);
        assertEquals("the exit confirmation", 91, GameScreen.flags[8]);
        Phone.press("SELECT"); // the cursor starts on "no"
        Phone.waitForScreen(1);
    }

    @Test
    public void optionsAreChangedWithLeftAndRightKeptAndRead() {
        open(4);
        Phone.waitForScreen(26);
        int difficulty = GameScreen.normalValue;
        // Difficulty (normalValue) cycles through three values with RIGHT. For example, 2 goes to
        // 0. LEFT steps back, so (length + 2) % 3 takes game length 0 to 2.
        Phone.press("RIGHT");
        expect((difficulty + 1) % 3, () -> GameScreen.normalValue);
        assertEquals(GameScreen.normalValue, GameScreen.getDisplayValue());
        Phone.press("LEFT");
        expect(difficulty, () -> GameScreen.normalValue);
        Phone.press("DOWN");
        int length = GameScreen.gameLength;
        Phone.press("LEFT");
        expect((length + 2) % 3, () -> GameScreen.gameLength);
        // Two DOWN presses skip a row. The next three rows are two-state options, and each key
        // press flips its value between 0 and 1.
        Phone.press("DOWN", "DOWN");
        int vibration = GameScreen.musicToggle;
        Phone.press("RIGHT");
        expect(1 - vibration, () -> GameScreen.musicToggle);
        Phone.press("DOWN");
        int replays = GameScreen.effectsSetting;
        Phone.press("LEFT");
        expect(1 - replays, () -> GameScreen.effectsSetting);
        Phone.press("DOWN");
        int hints = GameScreen.hintToggle;
        Phone.press("RIGHT");
        expect(1 - hints, () -> GameScreen.hintToggle);
        back();
        // reopened, the screen shows what was chosen
        open(4);
        Phone.waitForScreen(26);
        // Reopening rebuilds the texts from the stored values. The game length label is
        // strings[157 + gameLength]. The effects row shows strings[232] when on and strings[233]
        // when off.
        assertEquals(GameScreen.strings[157 + GameScreen.gameLength], GameScreen.cellTexts[7]);
        assertEquals(GameScreen.strings[GameScreen.effectsSetting == 1 ? 232 : 233], GameScreen.cellTexts[10]);
        back();
    }

    @Test
    public void hardDifficultyTurnsHintsOffAndLeavingItTurnsThemOn() {
        open(4);
        Phone.waitForScreen(26);
        // Starting from medium (1) means one RIGHT reaches hard (2). Hard forces hints off, and
        // cell 11 then shows the same off text. Wrapping on to 0 turns hints back on whatever they
        // were before.
        while (GameScreen.normalValue != 1) {
            Phone.press("RIGHT");
        }
        Phone.press("RIGHT");
        expect(2, () -> GameScreen.normalValue);
        expect(0, () -> GameScreen.hintToggle);
        assertEquals(GameScreen.strings[233], GameScreen.cellTexts[11]);
        Phone.press("RIGHT");
        expect(0, () -> GameScreen.normalValue);
        expect(1, () -> GameScreen.hintToggle);
        back();
    }

    @Test
    public void helpHasSevenPagesBothWays() {
        open(3);
        Phone.waitForScreen(22);
        int start = GameScreen.flags[4];
        // Seven RIGHT presses wrap all the way around to the starting page, checking (start + i) %
        // 7 at each step.
        for (int i = 1; i <= 7; i++) {
            Phone.press("RIGHT");
            expect((start + i) % 7, () -> GameScreen.flags[4]);
        }
        while (GameScreen.flags[4] != 0) {
            Phone.press("RIGHT");
        }
        // left from the first page shows the seventh, and its text block
        Phone.press("LEFT");
        expect(6, () -> GameScreen.flags[4]);
        Phone.waitFor("the seventh page's text", () -> GameScreen.strings[67 + 60].equals(GameScreen.cellTexts[0]), 5000);
        Phone.press("RIGHT");
        expect(0, () -> GameScreen.flags[4]);
        back();
    }

    @Test
    public void aboutShowsTheVersionFromTheDescriptorAndPagesToTheEnd() throws Exception {
        Properties jad = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/resources/GloftNFLU.jad")) {
            jad.load(in);
        }
        // The descriptor is read relative to the working directory. Its MIDlet-Version must exist
        // and match what the running MIDlet reports.
        assertTrue(jad.getProperty("MIDlet-Version") != null);
        assertEquals(jad.getProperty("MIDlet-Version"), GloftNFLU.instance.getAppProperty("MIDlet-Version"));
        open(5);
        Phone.waitForScreen(5);
        expect(0, () -> GameScreen.flags[4]);
        for (int page = 1; page <= 9; page++) {
            Phone.press("RIGHT");
            expect(page, () -> GameScreen.flags[4]);
        }
        // Unlike help, the about pages stop at 9: RIGHT on the last page leaves flags[4] at 9.
        Phone.press("RIGHT");
        expect(9, () -> GameScreen.flags[4]);
        Phone.press("SELECT");
        Phone.waitForScreen(1);
    }
}
