import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

/** Music and jingles go through MicroEmulator's player; the sound answer and option switch them. */
public class SoundTest {
    static Object player() {
        try {
            Field f = GameScreen.class.getDeclaredField("player");
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void yesToSoundPlaysTheMenuMusicAndTheOptionSilencesIt() {
        Phone.start("memory");
        Phone.waitForScreen(29);
        Phone.press("UP", "SELECT"); // "yes"
        Phone.waitForScreen(28);
        assertEquals(1, GameScreen.musicEnabled);
        Phone.waitFor("the title music plays", () -> player() != null, 5000);
        Phone.press("SELECT");
        Phone.waitForScreen(1);
        assertNotNull(player());
        // options, row 2: sound off stops the music at once
        Phone.press("DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
        Phone.waitForScreen(26);
        Phone.press("DOWN", "DOWN", "RIGHT");
        Phone.waitFor("sound off", () -> GameScreen.musicEnabled == 0, 5000);
        assertNull(player());
        Phone.press("SOFT2");
        Phone.waitForScreen(1);
        // the season entry plays a jingle, but not with sound off
        Phone.press("DOWN", "SELECT");
        Phone.waitForScreen(7);
        assertNull(player());
    }
}
