import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes the game's resources: the index "0" (292 entries of 10 bytes: pack id, unused byte,
 * big-endian length, big-endian offset) and the five packs that GameScreen.getResourceName names.
 * Every entry is plain placeholder data in the format its reader parses (see
 * GameScreen.readResource and the readers named beside each entry below).
 *
 * Usage: java tools/ResourceGenerator.java outputDir
 */
public class ResourceGenerator {

    static final String[] PACKS = {"RES_MENU_240", "RES_LOGOS", "RES_SYSTEM", "RES_SOUND", "RES_INGAME"};
    static final int MENU = 0, LOGOS = 1, SYSTEM = 2, SOUND = 3, INGAME = 4;
    static final int TEAMS = 32;

    static final byte[][] data = new byte[292][];

    /*
     * Pack order. One stream per pack stays open between reads, and an entry behind the stream's
     * position reads as null, so the entries of each pack lie in the order the code reads them:
     * intro (76, 77), load steps 1-6 of GameScreen.loadCurrentStage, the menus, and steps 1-5 of
     * the match loader (GameScreen.advanceState case 8) followed by Team.loadFormations.
     */
    static int[][] packOrder() {
        return new int[][] {
            // menu images and tables; 4 first, since the bracket screen reads it without closing
            join(new int[] {4, 9, 78, 79, 80, 82, 83, 84, 102}),
            // intro, then the team logos (loadImage reads each with close)
            join(new int[] {76, 77}, range(12, 44)),
            // fonts and menu sheets (step 1), menu strip and team colours (step 2), rosters (step 5)
            join(new int[] {0, 1, 2, 3, 5, 6, 7, 8, 10}, range(140, 172), range(187, 219)),
            // sounds 85..100
            range(85, 101),
            // match: sheets, map, tints, backgrounds, formations, match strings
            join(new int[] {101, 103, 104, 105, 107}, range(108, 140),
                 new int[] {172, 173, 174, 176, 177, 178, 179, 180, 181, 182, 184}, range(219, 291), new int[] {291}),
        };
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : ".");
        dir.mkdirs();
        build();
        byte[] index = new byte[2920];
        int[][] order = packOrder();
        for (int p = 0; p < order.length; p++) {
            ByteArrayOutputStream pack = new ByteArrayOutputStream();
            for (int id : order[p]) {
                int at = id * 10;
                index[at] = (byte) p;
                putInt(index, at + 2, data[id].length);
                putInt(index, at + 6, pack.size());
                pack.write(data[id]);
            }
            write(new File(dir, PACKS[p]), pack.toByteArray());
        }
        write(new File(dir, "0"), index);
    }

    // ---------------------------------------------------------------- entries

    static void build() {
        for (int i = 0; i < data.length; i++) {
            data[i] = new byte[0]; // ids nothing reads: empty
        }
        // fonts: GameScreen.loadCurrentStage step 1 (smallFont, boldFont, bigFont, spriteSheet1);
        // SpriteSheet.drawString draws character c as frame c - 32 and advances by its rect width
        data[0] = font(5, 9, 6, 12);
        data[1] = font(6, 10, 8, 12);
        data[2] = font(9, 14, 11, 18);
        data[3] = font(6, 10, 8, 12);
        // backdrop: menu frames up to 199 (drawAllCellsAt 196/199, getCellHeight(41)), 2 slots
        // frame 199 is the HUD's message box (Hud.paintMessage): a 200 x 28 box holds a name
        int[] backdropW = new int[200], backdropH = new int[200];
        java.util.Arrays.fill(backdropW, 16);
        java.util.Arrays.fill(backdropH, 16);
        backdropW[199] = 200;
        backdropH[199] = 28;
        data[6] = sheet(backdropW, backdropH, null, null, 200, 2, new int[] {1, 1}, 2, 0xFF3060A0, (1 << 0) | (1 << 8) | (1 << 16));
        // spriteSheet3 (frame 0, 2 slots), spriteSheet2 (frame 0, palette 1)
        data[7] = sheet(1, 1, 2, 240, 20, 1, 0xFF204080);
        data[8] = sheet(1, 1, 1, 16, 16, 2, 0xFF808080);
        // images: loadCurrentStage / menu (createImage with a fixed length: PNG padded with zeros)
        data[4] = png(240, 100, 0x204080, 4622);   // bracket background (menu 53)
        data[5] = png(240, 60, 0x204080, 7002);    // image3 / menu icon image
        data[9] = png(16, 16, 0x808080, 136);      // image2 (portal icon)
        data[10] = png(16, 16, 0x808080, 284);     // imageArray[1]
        data[82] = png(32, 32, 0x808080, 794);     // image4
        data[83] = png(16, 16, 0x808080, 401);     // image5
        data[84] = png(240, 300, 0x102040, 23053); // imageArray[0]: menu background
        // team logos: GameScreen.loadImage(team) reads 12 + team, length from the index
        for (int t = 0; t < TEAMS; t++) {
            data[12 + t] = png(48, 48, teamColor(t), 0);
        }
        // intro (runIntro): image 76 revealed left to right; sheet 77 with animations 0, 1, 2
        data[76] = png(200, 100, 0x808080, 0);
        data[77] = sheet(3, 3, 3, 8, 16, 1, 0xFF808080);
        // 78: four ratings per team (bars of value / 100, match odds), 33 x 4 bytes
        data[78] = fill(new byte[132], 50);
        // 79: menu strings (loadStrings 494); 291: match strings (loadStrings 446)
        data[79] = strings(menuStrings());
        data[291] = strings(matchStrings());
        // 80: season schedule, 16 weeks of 16 games: home, away, day label, time label
        data[80] = schedule();
        // 85..100: sounds (playSound channels via releaseResources): minimal MIDI files
        for (int i = 85; i <= 100; i++) {
            data[i] = midi();
        }
        // 101: crowd sheet sprites[8], animations 0 and 1
        data[101] = sheet(2, 2, 2, 8, 8, 1, 0xFF808080);
        // 102: player names, 33 per team (loadStringBlock)
        String[] names = new String[33 * TEAMS];
        for (int i = 0; i < names.length; i++) {
            names[i] = "T102." + i;
        }
        data[102] = strings(names);
        // 103: weather table (prepareBackground), 15 bytes per team
        data[103] = weather();
        // 104 / 105: field tiles (20x20 cells; 112 and 113 are tinted with the team colours)
        data[104] = sheet(114, 114, 1, 20, 20, 1, 0xFF2E8B3A);
        data[105] = sheet(114, 114, 1, 20, 20, 1, 0xFF6E9B6A);
        // 107: field map, 2 skipped bytes + 74 x 124 cells of (tile, transform): all tile 0
        data[107] = new byte[2 + 18352];
        // 108..139: tint per team, 6 big-endian shorts (hue, saturation, value) x 2
        for (int t = 0; t < TEAMS; t++) {
            int hue = t * 11 - 170;
            data[108 + t] = shorts(hue, 0, 0, hue, 0, 0);
        }
        // 140..171: team colour (computeTaskPriority): big-endian shorts r, g, b
        for (int t = 0; t < TEAMS; t++) {
            int c = teamColor(t);
            data[140 + t] = shorts(c >> 16 & 255, c >> 8 & 255, c & 255);
        }
        // match images: 172 sparkle (length 194), 173 rain (186), 174 snow (289)
        data[172] = png(4, 4, 0xFFFF80, 194);
        data[173] = png(8, 8, 0x8080FF, 186);
        data[174] = png(8, 8, 0xE0E0E0, 289);
        // match sheets: 176 end zones (spriteSheet5), 177 kit badge (palette team*3+kit),
        // 178 arrows (frames 0..5), 179 ball (animations), 180 scene (frame 3, animation 0),
        // 181 referee (animation 0 up to frame 4), 182 effects (animations to 58 plus 7 for the
        // facing that Sprite adds, frames to 84)
        data[176] = sheet(1, 1, 1, 240, 60, 1, 0xFF1A5A25);
        data[177] = sheet(1, 1, 1, 16, 16, 96, 0);
        data[178] = sheet(6, 6, 1, 8, 8, 1, 0xFF808080);
        data[179] = sheet(4, 4, 128, 4, 4, 1, 0xFF8B4513);
        data[180] = sheet(4, 4, 1, 8, 8, 1, 0xFF808080);
        data[181] = sheetAnim0(5, 8, 16, 0xFF202020);
        data[182] = sheet(96, 96, 66, 6, 6, 1, 0xFFC0C000);
        // 184: players, animation base up to 273 plus 8 directions, palette team*3+kit; Actor
        // waits for a frame of some animations: the throw (56..63) lets the ball go past frame 1,
        // the punt and kick (104..119) kick at frame 10 / 11, the holder (120..127) at frame 8
        int[] playerAnims = new int[288];
        java.util.Arrays.fill(playerAnims, 1);
        java.util.Arrays.fill(playerAnims, 56, 64, 4);
        java.util.Arrays.fill(playerAnims, 104, 128, 12);
        data[184] = sheet(new int[] {8, 8, 8, 8, 8, 8, 8, 8}, new int[] {14, 14, 14, 14, 14, 14, 14, 14}, null, null,
                8, 288, playerAnims, 96, 0, (1 << 0) | (1 << 8) | (1 << 16));
        // 187..218: rosters of 33 players (byteBlocks1, Team.loadPlaybook)
        for (int t = 0; t < TEAMS; t++) {
            data[187 + t] = roster(t);
        }
        // 219..290: formations 0..71 (Team.applyFormationData)
        for (int f = 0; f < 72; f++) {
            data[219 + f] = formation(f);
        }
    }

    // ---------------------------------------------------------------- strings

    /** GameScreen.readString: [width 2][count][offset table, 2 bytes each][zero-terminated]. */
    static byte[] strings(String[] s) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] head = new byte[3 + 2 * s.length];
        head[0] = 2;
        head[1] = (byte) (s.length >> 8);
        head[2] = (byte) s.length;
        for (int i = 0; i < s.length; i++) {
            head[3 + 2 * i] = (byte) (text.size() >> 8);
            head[4 + 2 * i] = (byte) text.size();
            byte[] b = s[i].getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            text.write(b, 0, b.length);
            text.write(0);
        }
        return join(head, text.toByteArray());
    }

    static String[] table(String prefix, int n, String[] labels) {
        String[] s = new String[n];
        for (int i = 0; i < n; i++) {
            s[i] = prefix + i;
        }
        for (String l : labels) {
            int eq = l.indexOf('=');
            s[Integer.parseInt(l.substring(0, eq))] = l.substring(eq + 1);
        }
        return s;
    }

    /** 79: menu table. Labels from the code that shows them; team names at 237/269/301 + team. */
    static String[] menuStrings() {
        String[] s = table("T79.", 494, new String[] {
            "1=PAGE", "2=NEXT", "3=BACK", "4=SELECT", "5=OK", "7=OK", "11=YES", "12=NO",
            "13=KIT 1", "14=KIT 2", "15=KIT 3",
            "32=QUIT GAME?",
            // main menu entries (GameScreen.16 case 1 / 31) and their hints at 48 + entry
            "38=EXHIBITION", "39=SEASON", "40=PRACTICE", "41=HELP", "42=MORE GAMES", "43=-",
            "44=EXTRAS", "45=OPTIONS", "46=ABOUT", "47=QUIT",
            "48=PLAY ONE GAME", "49=PLAY A SEASON", "50=PRACTICE OFFENSE OR DEFENSE", "51=HOW TO PLAY",
            "52=MORE GAMES", "53=-", "54=EXTRAS", "55=SOUND AND GAME OPTIONS", "56=ABOUT THIS GAME",
            "57=LEAVE THE GAME", "66=HELP",
            "176=FOOTBALL", "232=ON", "233=OFF",
            "333=OFFENSE", "334=DEFENSE", "335=SPECIAL TEAMS", "336=OVERALL",
            "423=DIVISION", "477=RECORD", "471=POINTS", "425=WEEK", "426=WEEK", "427=HOME",
            "428=AWAY", "429=DATE",
        });
        for (int t = 0; t < TEAMS; t++) {
            s[237 + t] = "CITY " + (t + 1);
            s[269 + t] = "TEAM " + (t + 1);
            s[301 + t] = "T" + (t < 9 ? "0" : "") + (t + 1);
        }
        for (int w = 0; w < 16; w++) {
            s[371 + w] = "WEEK " + (w + 1);
        }
        for (int h = 0; h < 10; h++) {
            s[413 + h] = (h + 1) + ":00";
        }
        return s;
    }

    /** 291: match table. Play names at 70 + formation (Team.runFormation), team names at 249 + team. */
    static String[] matchStrings() {
        String[] s = table("T291.", 446, new String[] {
            "38=END OF QUARTER", "39=HALFTIME", "40=TWO MINUTE WARNING", "59=ON", "60=OFF",
            "180=OUT OF BOUNDS", "185=SAFETY", "186=TOUCHDOWN!", "232=TEAM", "233=SCORE", "234=FIRST DOWNS", "235=TOTAL YARDS",
            "236=PASSING", "237=RUSHING", "238=TURNOVERS", "239=PENALTIES", "240=SACKS", "241=TIME",
            "116=FIELD GOAL", "117=PUNT", "118=KICKOFF", "136=GL ALL IN", "137=PUNT RETURN",
            "138=PUNT RETURN", "139=FG BLOCK", "140=KICK RETURN", "141=RUN OUT",
        });
        for (int f = 0; f < 19; f++) {
            s[70 + f] = "PASS " + (f + 1);
        }
        for (int f = 19; f < 46; f++) {
            s[70 + f] = "RUN " + (f - 18);
        }
        for (int f = 49; f < 66; f++) {
            s[70 + f] = "DEFENSE " + (f - 48);
        }
        for (int t = 0; t < TEAMS; t++) {
            s[249 + t] = "T" + (t < 9 ? "0" : "") + (t + 1);
        }
        return s;
    }

    // ---------------------------------------------------------------- sprites

    /** Font: frames 0..94 are the glyphs of characters 32..126; the space glyph has no cell. */
    static byte[] font(int boxW, int boxH, int advance, int height) {
        int[] w = new int[95], h = new int[95], rw = new int[95], rh = new int[95];
        for (int g = 0; g < 95; g++) {
            w[g] = g == 0 ? 0 : boxW;
            h[g] = g == 0 ? 0 : boxH;
            rw[g] = advance;
            rh[g] = height;
        }
        return sheet(w, h, rw, rh, 95, 1, new int[] {1}, 8, 0xFFDFDFDF, (1 << 0) | (1 << 8) | (1 << 16));
    }

    /** Flat sheet: cell i a box, frame i draws cell i mod cells, animation i one frame. */
    static byte[] sheet(int cells, int frames, int anims, int w, int h, int palettes, int color) {
        int[] cw = new int[cells], ch = new int[cells];
        java.util.Arrays.fill(cw, w);
        java.util.Arrays.fill(ch, h);
        int[] len = new int[anims];
        java.util.Arrays.fill(len, 1);
        return sheet(cw, ch, null, null, frames, anims, len, palettes, color, (1 << 0) | (1 << 8) | (1 << 16));
    }

    /** As sheet, with animation 0 of the given frame count (GameScreen restores frame 4). */
    static byte[] sheetAnim0(int frames, int w, int h, int color) {
        int[] cw = new int[frames], ch = new int[frames];
        java.util.Arrays.fill(cw, w);
        java.util.Arrays.fill(ch, h);
        return sheet(cw, ch, null, null, frames, 1, new int[] {frames}, 1, color, (1 << 0) | (1 << 8) | (1 << 16));
    }

    /**
     * SpriteSheet.load, little-endian: magic 991, flags (1 cells, 256 frames, 65536 animations),
     * cells (width, height), frame cell entries (cell low byte, x, y, attributes whose top bits
     * extend the cell), frames (cell count, first entry), frame rects (left, top, width, height),
     * animation frames (frame low byte, duration, x, y, attributes), animations (count, first),
     * palettes in format 0x8888 (ARGB), pixels in format 10225 (runs of one palette index).
     * A colour of 0 gives each palette the colour of team palette / 3.
     */
    static byte[] sheet(int[] cw, int[] ch, int[] rw, int[] rh, int frames, int anims, int[] animLen,
                        int palettes, int color, int flags) {
        Le o = new Le();
        int cells = cw.length;
        o.s(991).i(flags).s(cells);
        for (int c = 0; c < cells; c++) {
            o.b(cw[c]).b(ch[c]);
        }
        o.s(frames);
        for (int f = 0; f < frames; f++) {
            int c = f % cells;
            o.b(c).b(0).b(0).b((c >> 8) << 6);
        }
        o.s(frames);
        for (int f = 0; f < frames; f++) {
            o.s(1).s(f);
        }
        for (int f = 0; f < frames; f++) {
            int c = f % cells;
            o.b(0).b(0).b(rw == null ? cw[c] : rw[f]).b(rh == null ? ch[c] : rh[f]);
        }
        int total = 0;
        for (int a = 0; a < anims; a++) {
            total += animLen[a];
        }
        o.s(total);
        for (int a = 0, k = 0; a < anims; a++) {
            for (int j = 0; j < animLen[a]; j++, k++) {
                int f = (animLen[a] == 1 ? a : j) % frames;
                o.b(f).b(1).b(0).b(0).b((f >> 8) << 6);
            }
        }
        o.s(anims);
        for (int a = 0, k = 0; a < anims; k += animLen[a], a++) {
            o.s(animLen[a]).s(k);
        }
        o.s(0x8888).b(palettes).b(1);
        for (int p = 0; p < palettes; p++) {
            o.i(color != 0 ? color : 0xFF000000 | teamColor(p / 3 % TEAMS));
        }
        o.s(10225);
        for (int c = 0; c < cells; c++) {
            int n = cw[c] * ch[c];
            o.s((n + 126) / 127 * 2);
            for (; n > 0; n -= 127) {
                o.b(128 + Math.min(n, 127)).b(0);
            }
        }
        return o.bytes();
    }

    // ---------------------------------------------------------------- images and sounds

    /** Flat RGB PNG of w x h; when length > 0, zero bytes follow up to that fixed length. */
    static byte[] png(int w, int h, int rgb, int length) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater z = new Deflater(9);
        z.setInput(raw);
        z.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = z.deflate(buf);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        Be ihdr = new Be().i(w).i(h).b(8).b(2).b(0).b(0).b(0);
        chunk(o, "IHDR", ihdr.bytes());
        chunk(o, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(o, "IEND", new byte[0]);
        byte[] png = o.toByteArray();
        if (length > 0) {
            if (png.length > length) {
                throw new IllegalStateException("PNG of " + png.length + " bytes exceeds " + length);
            }
            png = java.util.Arrays.copyOf(png, length);
        }
        return png;
    }

    static void chunk(ByteArrayOutputStream o, String type, byte[] body) {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        byte[] all = join(new Be().i(body.length).bytes(), t, body, new Be().i((int) crc.getValue()).bytes());
        o.write(all, 0, all.length);
    }

    /** Standard MIDI file, format 0, one track holding only its end marker. */
    static byte[] midi() {
        return new Be().i(0x4D546864).i(6).s(0).s(1).s(96)
                .i(0x4D54726B).i(4).b(0).b(0xFF).b(0x2F).b(0).bytes();
    }

    // ---------------------------------------------------------------- game data

    /** Team colours spread round the hue circle. */
    static int teamColor(int t) {
        return java.awt.Color.HSBtoRGB(t / (float) TEAMS, 0.7f, 0.8f) & 0xFFFFFF;
    }

    /**
     * Round-robin circle: team 31 fixed, the others rotate, so each week pairs every team once;
     * 16 weeks x 16 games, home side alternating. Record: home, away, day label (week), time label.
     */
    static byte[] schedule() {
        Be o = new Be();
        for (int w = 0; w < 16; w++) {
            for (int g = 0; g < 16; g++) {
                int a = g == 0 ? 31 : (w + g) % 31;
                int b = g == 0 ? w : (w - g + 31) % 31;
                boolean swap = (w + g) % 2 == 1;
                o.b(swap ? b : a).b(swap ? a : b).b(w).b(g % 4);
            }
        }
        return o.bytes();
    }

    /** 15 bytes per team: 4 difficulty bands + the mode-4 record, each (chance of 4096, kind). */
    static byte[] weather() {
        Be o = new Be();
        for (int t = 0; t < TEAMS; t++) {
            o.s(0).b(0).s(0).b(0).s(1024).b(0).s(1024).b(40).s(1024).b(0);
        }
        return o.bytes();
    }

    /**
     * 33 players of 11 bytes: number, role, height (inches), weight (big-endian short), then
     * ratings. Roles: 16 offense (types 0..7), 14 defense (8..14), 3 kickers (16, 17, 18), the
     * group sizes that GameScreen.splitRecords and loadPlayerStats hold.
     */
    static final int[] ROLES = {0, 0, 1, 2, 2, 3, 3, 4, 4, 5, 6, 6, 7, 7, 7, 7,
                                8, 9, 10, 10, 11, 11, 11, 11, 12, 13, 13, 14, 14, 14, 16, 17, 18};

    static byte[] roster(int team) {
        Be o = new Be();
        for (int p = 0; p < 33; p++) {
            int role = ROLES[p];
            o.b(p + 1).b(role).b(role >= 1 && role <= 3 ? 77 : 72).s(role >= 1 && role <= 3 ? 300 : 220);
            o.b(50).b(50).b(50).b(50).b(50).b(50);
        }
        return o.bytes();
    }

    /**
     * Team.applyFormationData: skipped byte, type, player count, then per player role, point count,
     * points (big-endian x, y), path flag; offense plays below kickoff add the targets byte.
     * Offense y: negative behind the line; defense y: depth from the line.
     */
    static byte[] formation(int f) {
        boolean defense = f >= 49 && f <= 70;
        Be o = new Be().b(0).b(0).b(11);
        int[][] team;
        if (f == 48) {
            // kickoff: kicker and ten cover men
            team = new int[][] {{16, 0, -100}, {11, -500, 0}, {11, -300, 0}, {11, 300, 0}, {11, 500, 0},
                {13, -700, 0}, {13, 700, 0}, {14, -900, 0}, {14, 900, 0}, {14, -100, 0}, {12, 100, 0}};
        } else if (f == 70) {
            // kick return: returner deep (a type-7 player: Ball.shootAt gives a long kick to one), ten blockers
            team = new int[][] {{7, 0, 1400}, {11, -500, 300}, {11, -300, 300}, {11, 300, 300}, {11, 500, 300},
                {13, -400, 700}, {13, 400, 700}, {14, -700, 400}, {14, 700, 400}, {14, 0, 900}, {12, 0, 500}};
        } else if (defense) {
            // 4-3 with two safeties and two corners; 66..69 (kick defence and punt return) also
            // take the returner, a type-7 player (the punt cover and Ball.shootAt look for one)
            team = new int[][] {{8, 0, 0}, {9, -60, 0}, {10, -150, 0}, {10, 150, 0}, {11, -200, 150},
                {11, 0, 150}, {11, 200, 150}, {13, -250, 450}, {f >= 66 ? 7 : 13, 250, 450},
                {14, -650, 120}, {14, 650, 120}};
        } else {
            // pro set: line, quarterback under centre, two backs, tight end, two receivers; 47 (field
            // goal and extra point, playType 3 / 4) puts the quarterback back as the holder and a
            // kicker (16) behind him, since the kick meter and Team.changeState read both
            int qbY = f == 47 ? -250 : -40;
            team = new int[][] {{1, 0, -10}, {2, -60, -10}, {2, 60, -10}, {3, -120, -10}, {3, 120, -10},
                {0, 0, qbY}, {f == 46 ? 17 : 5, 0, -150}, {f == 46 || f == 47 ? 16 : 6, 0, f == 47 ? -330 : -250},
                {4, 180, -10}, {7, -650, -10}, {7, 650, -10}};
        }
        int passRoute = f <= 18 ? 9 : 0;
        for (int[] p : team) {
            int role = p[0], x = p[1], y = p[2];
            int routeFlag = 0;
            int points = 1;
            if (f == 71) {
                points = 3; // run-out: startPath begins at point 2
            } else if (f == 48 || f == 70) {
                points = 2; // kickoff and return: a second point starts the run (flag 6: the kicker kicks)
                routeFlag = f == 48 ? 6 : 0;
            } else if (passRoute == 9 && (role == 7 || role == 4)) {
                points = 3;
                routeFlag = 9;
            } else if (f >= 19 && f <= 45 && role == 6) {
                points = 3;
                routeFlag = 1;
            }
            o.b(role).b(points);
            for (int k = 0; k < points; k++) {
                int dx = routeFlag == 1 ? k * (f % 2 == 0 ? 60 : -60) : 0;
                int dy = f == 71 ? k * 300 : routeFlag == 1 ? k * 120 : k * 300;
                o.s(x + dx).s(y + dy);
            }
            o.b(routeFlag);
        }
        // targets byte, read for offense below kickoff (0 elsewhere): type, receiver, hand-off point
        if (f >= 19 && f <= 45) {
            o.b(1).b(0).b(7).b(1); // hand-off to the running back (player 7) at point 1
        } else if (f == 46) {
            o.b(1).b(2).b(6).b(0); // field goal: targetIndex 2 refills the key players
        } else {
            o.b(0);
        }
        return o.bytes();
    }

    // ---------------------------------------------------------------- helpers

    static byte[] fill(byte[] b, int v) {
        java.util.Arrays.fill(b, (byte) v);
        return b;
    }

    static byte[] shorts(int... v) {
        Be o = new Be();
        for (int x : v) {
            o.s(x);
        }
        return o.bytes();
    }

    static int[] range(int from, int to) {
        int[] r = new int[to - from];
        for (int i = 0; i < r.length; i++) {
            r[i] = from + i;
        }
        return r;
    }

    static int[] join(int[]... parts) {
        int n = 0;
        for (int[] p : parts) {
            n += p.length;
        }
        int[] r = new int[n];
        n = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, r, n, p.length);
            n += p.length;
        }
        return r;
    }

    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p, 0, p.length);
        }
        return o.toByteArray();
    }

    static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }

    static void write(File f, byte[] b) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
    }

    /** Big-endian byte writer. */
    static class Be {
        final ByteArrayOutputStream o = new ByteArrayOutputStream();
        Be b(int v) { o.write(v); return this; }
        Be s(int v) { return b(v >> 8).b(v); }
        Be i(int v) { return s(v >> 16).s(v); }
        byte[] bytes() { return o.toByteArray(); }
    }

    /** Little-endian byte writer (SpriteSheet). */
    static class Le {
        final ByteArrayOutputStream o = new ByteArrayOutputStream();
        Le b(int v) { o.write(v); return this; }
        Le s(int v) { return b(v).b(v >> 8); }
        Le i(int v) { return s(v).s(v >> 16); }
        byte[] bytes() { return o.toByteArray(); }
    }
}
