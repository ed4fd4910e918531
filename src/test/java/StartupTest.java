import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest {
    @Test
    public void startsThroughIntroLoadingAndPromptsToTheMainMenu() {
        Phone.start("memory");
        // first boot: the "enable sound?" prompt, then the title screen, then the main menu
        Phone.waitForScreen(29);
        Phone.press("SELECT");
        Phone.waitForScreen(28);
        Phone.press("SELECT");
        Phone.waitForScreen(1);
        int row = GameScreen.flags[1];
        Phone.press("DOWN");
        assertEquals(row + 1, GameScreen.flags[1]);
        Phone.press("UP");
        assertEquals(row, GameScreen.flags[1]);
    }
}
