/*
 * Starts the game once on an in-memory store and waits until its loading has read the resource
 * index. Each test then passes the listed entries to the game's own readers: string tables through
 * readString and loadStrings, sprite sheets through SpriteSheet, images through Image.createImage
 * and loadImage, sounds through a MIDI Player, and formations and fixed-size tables through Team.
 * All tests read static state, so the start in @BeforeClass must come first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Every entry the game loads parses with the game's own readers. */
public class ResourcesTest {
    @BeforeClass
    public static void startGame() {
        Phone.start("memory");
        // the loading steps have read the index and the menu entries by the time the prompt shows
        Phone.waitForScreen(29);
    }

    /**
     * Fails with the entry id when readResource gives null or no bytes, so every reader below only
     * ever sees a nonempty array.
     */
    private static byte[] entry(int id) {
        byte[] data = GameScreen.readResource(id, true);
        assertNotNull("entry " + id, data);
        assertTrue("entry " + id + " is empty", data.length > 0);
        return data;
    }

    @Test
    public void stringTablesHoldEveryStringTheCodeReads() {
        // Each pair is an entry id and the count of strings, from index 0, that must come back
        // nonempty; 32 * 33 asks for 1056 from the last table.
        int[][] tables = {{79, 494}, {291, 446}, {102, 32 * 33}};
        for (int[] t : tables) {
            byte[] data = entry(t[0]);
            for (int i = 0; i < t[1]; i++) {
                assertTrue("string " + i + " of " + t[0], GameScreen.readString(data, i).length() > 0);
            }
        }
        // loadStrings must keep exactly the requested count, 494.
        GameScreen.loadStrings(entry(79), 494);
        assertEquals(494, GameScreen.strings.length);
    }

    @Test
    public void spriteSheetsParse() {
        int[] sheets = {0, 1, 2, 3, 6, 7, 8, 77, 101, 104, 105, 176, 177, 178, 179, 180, 181, 182, 184};
        for (int id : sheets) {
            SpriteSheet sheet = new SpriteSheet(entry(id), 0);
            assertTrue("sheet " + id + " has cells", sheet.getCellWidth(0) >= 0 && sheet.paletteCount > 0);
            assertNotNull("sheet " + id + " has pixels", sheet.palettes);
        }
    }

    @Test
    public void imagesDecode() {
        int[] images = {4, 5, 9, 10, 76, 82, 83, 84, 172, 173, 174};
        for (int id : images) {
            // The second entry call only supplies the length; the bytes are read from the resource
            // again.
            Image image = Image.createImage(entry(id), 0, entry(id).length);
            assertTrue("image " + id, image.getWidth() > 0);
        }
        // loadImage with false is checked for each team index from 0 to 31.
        for (int team = 0; team < 32; team++) {
            assertTrue(GameScreen.loadImage(team, false).getWidth() > 0);
        }
    }

    @Test
    public void soundsRealizeAsMidi() throws Exception {
        for (int id = 85; id <= 100; id++) {
            // realize makes the player parse the MIDI stream, so bad data throws here; close
            // releases the player before the next id.
            Player player = Manager.createPlayer(new ByteArrayInputStream(entry(id)), "audio/midi");
            player.realize();
            player.close();
        }
    }

    @Test
    public void formationsAndTablesLoad() {
        // Builds one Team before loadFormations runs; the loop then expects all 72 formation
        // arrays to be nonempty.
        new Team(0);
        Team.loadFormations();
        for (int z = 0; z < 72; z++) {
            assertTrue("formation " + z, Team.formationData[z].length > 0);
        }
        // Entry 78 has exactly 132 bytes, and entries 187 to 218 have 33 * 11 = 363 bytes each.
        assertEquals(132, entry(78).length);
        for (int team = 0; team < 32; team++) {
            assertEquals(33 * 11, entry(187 + team).length);
        }
    }
}
