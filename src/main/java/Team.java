/*
 * Keeps one side's eleven Actors and the drive state of a play: it lays players out from packed
 * formation records and a 33-row roster table, steers them through play states, and settles each
 * play through an integer event dispatcher. The dispatcher moves the line of scrimmage, counts
 * downs, adds points and shows labels. Static fields (line of scrimmage, down and distance, play
 * counters, the three key players, the selected index, the formation table) are shared by both
 * Team objects. Expected order: construct both teams, setOpponent, loadPlaybook, loadFormations,
 * runFormation, changeState(5), startPlay, then handleEvent traffic ending in event 110. Spatial
 * queries (range, nearest, collision) and the pass and catch rolls serve the Actors during play.
 */
import java.util.Vector;

public final class Team {
    /**
     * The eleven Actors on the field. loadPlaybook creates them; each applyFormationData call
     * re-initialises the same objects from roster rows rather than allocating new ones.
     */
    public Actor[] players = null;
    /**
     * Static, so both teams read and write the same three slots. Filled by applyFormationData on
     * pass layouts (sorted left to right by anchorX) or by changeState for play types 2, 3 and 4.
     * Slot i is paired with GameScreen.effects[i]. Cleared when state 25 is entered.
     */
    public static Actor[] keyPlayers = null;
    /**
     * Set through setOpponent. Most queries and event forwarding dereference it, so it must be set
     * before any play runs.
     */
    Team opponent = null;

    /**
     * Set by setBallCarrier, which also sets flag bit 1 on the Actor; releaseBallCarrier clears
     * both. getBallCarrier falls back to the opponent's field when this one is null.
     */
    public Actor ballCarrier = null;
    /**
     * 0 or 1. It picks which axis applyFormationData negates, offsets cellRow by 11 per side, and
     * decides which marker and flag handling the carrier and selection code use.
     */
    public int side;

    /**
     * Starts at the lowest accepted id; setTeamId only accepts 187 to 218.
     */
    private int teamId;
    private int kit;

    /**
     * Defaults to 5, the only state in which onPlayTick does anything beyond returning.
     */
    public int playState;

    /**
     * A y coordinate at 36 units per yard: event 110 turns a y difference into yards by dividing
     * by 36, and the 5-yard penalty adds 180. Event 501 and event 615 measure the remaining
     * distance to a goal as 1800 minus this value.
     */
    public static int lineOfScrimmage;
    private static int selectedIndex = -1;

    /**
     * 360 units is ten yards at 36 units per yard. It shrinks by the gain of each scrimmage play
     * and is reset to 360 on a first down or a change of possession.
     */
    public static short distanceToFirstDown = 360;

    /**
     * 1 on offense, 0 on defense; event 112 swaps the values of the two teams together.
     */
    public byte offense = 0;

    /**
     * -1 means no play chosen. Values below 2 are scrimmage plays that count toward downs; 0 feeds
     * GameScreen.passPlayYards and 1 feeds runPlayYards. At the end of event 110, nextPlayType is
     * copied in and then reset to -1.
     */
    public byte playType = -1;
    public byte nextPlayType = -1;
    public byte formationKind = 3;

    public byte pointsScored = 0;

    /**
     * Zero-based: event 110 shows the "4TH DOWN" label when the count reaches 3 and hands the ball
     * over when it reaches 4.
     */
    public static byte downCount = 0;
    public static byte playCount = 0;

    /**
     * snapPlayCount records playCount at a touchdown. lastPlayCount is set to playCount when a
     * dead ball is resolved, and downs only advance in event 110 while playCount differs from it.
     */
    public static byte snapPlayCount = -1;
    public static byte lastPlayCount = 0;

    /**
     * Whole yards of the current drive (gain divided by 36), shown on the stats panel after a
     * touchdown and cleared by event 112.
     */
    public static byte yardsGained = 0;
    /**
     * Sum of frameTimer.elapsed over the plays of the drive; formatted onto the stats panel and
     * cleared on a change of possession.
     */
    public static long driveTime = 0L;

    /**
     * +1 or -1, the sign of forward y for this team. It flips gains in event 110 and decides
     * isAhead and isBehind; any value other than 1 acts as -1 there.
     */
    private byte facing = 0;

    /**
     * 363 bytes, read as 33 rows of 11 bytes. Column 0 is the player number copied into
     * playerStats, column 1 is the role that formation spots match, and columns 3 and 4 form a
     * big-endian short passed to Actor.init.
     */
    private byte[] playbook = null;
    /**
     * Ten x/y pairs, each with a speed, refilled with random values by scatterPlayers.
     */
    private int[][] positions = null;
    private short[] speeds = null;
    /**
     * Created by loadPlaybook with cellRow 22 + side, after the 22 player rows of the two teams.
     */
    private Actor ballObject = null;

    /**
     * Static. Event 200 sets it for a return play; while it is set, event 110 leaves distance and
     * yards alone, skips down counting, allows touchbacks and enters state 16. It is cleared at
     * the end of the offense branch of event 110 and on a touchdown.
     */
    private static boolean specialTeams = false;

    /**
     * Raised by a touchdown (event 1500). Event 110 then pins the line near the goal, freezes the
     * down count and clears the flag again.
     */
    public boolean deadBall = false;
    /**
     * Static and only ever set here: by a touchdown, or by a pass or run of 30 or more yards.
     */
    public static boolean bigPlay = false;

    public int passCount = 0;
    public int runCount = 0;
    public int sackCount = 0;
    public int penaltyCount = 0;

    public int incompleteCount = 0;
    public int firstDownCount = 0;

    public int turnoverCount = 0;
    public int firstDownsTotal = 0;
    public int totalTime = 0;
    public int touchdownCount = 0;

    /**
     * 33 rows of 13 shorts, one row per roster row. Column 12 holds the player number that
     * loadPlaybook copies from the playbook; indexOfPlayerNumber searches that column.
     */
    public short[][] playerStats;

    /**
     * Static table of 72 packed formation records. Each constructor call allocates a fresh table,
     * so loadFormations must run after both teams exist, or the second constructor discards what
     * was loaded.
     */
    static byte[][] formationData = null;

    public String playName = null;

    /**
     * Read from the optional trailer of a formation record. In event 12, targetIndex 0 makes the
     * passer hand off to the event source, 3 does nothing, and any other value throws to
     * players[receiverIndex]. A value of 2 also makes applyFormationData gather key players.
     */
    public byte targetIndex = -1;
    public byte receiverIndex = 0;
    public byte blockerIndex = 0;

    /**
     * Four role-group tallies rebuilt by each applyFormationData call; the role groups differ
     * between offense and defense.
     */
    byte[] counters = null;
    /**
     * Extent of the current formation's paths: largest absolute x, largest y and smallest y. Each
     * layout restarts all three at zero, so the range always includes the origin.
     */
    public short maxOffset = 0;
    public short maxOffsetUp = 0;
    public short maxOffsetDown = 0;

    /**
     * Reads resources 219 to 290 into the 72 slots; the second argument is true only for the last
     * one. The static table must already be allocated by the constructor.
     */
    public static final void loadFormations() {
        for (int z = 0; z < 72; z++) {
            formationData[z] = GameScreen.readResource(219 + z, z == 71);
        }
        GameScreen.checkMemory();
    }

    /**
     * Sets the play name from strings[70 + formationIndex], lays the players out unflipped, then
     * randomises the scatter positions.
     */
    public final void runFormation(int formationIndex, int offsetY) {
        playName = GameScreen.strings[70 + formationIndex];
        applyFormationData(formationData[formationIndex], offsetY, false);
        scatterPlayers();
    }

    /**
     * Identical except for flipped = true. Inside applyFormationData that flag only changes the
     * extent bounds, and only for an offense on side 0 with formationType 1.
     */
    public final void runFormationFlipped(int formationIndex, int offsetY) {
        playName = GameScreen.strings[70 + formationIndex];
        applyFormationData(formationData[formationIndex], offsetY, true);
        scatterPlayers();
    }

    /**
     * Record layout: byte 0 is skipped, byte 1 is formationType, byte 2 is the player count. For
     * each player come a role byte, a coordinate count n, n big-endian x/y short pairs (4n bytes),
     * and a path-flag byte; a flag of 7 is followed by a big-endian short spread. An offense
     * record for playType below 5 ends with a has-targets byte, followed by three target bytes
     * when that byte is 1.
     */
    public final void applyFormationData(byte[] data, int offsetY, boolean flipped) {
        int ptr = 0;

        // The pointer is advanced past bytes 0 and 1 while formationType is read directly from
        // index 1. After the next read the pointer sits at 3, the first role byte.
        ++ptr;
        ++ptr;
        byte formationType = data[1];

        ++ptr;
        byte playerCount = data[2];

        // Defaults for defense and for records without a target trailer, so values from the
        // previous layout never carry over.
        targetIndex = -1;
        receiverIndex = 0;
        blockerIndex = 0;

        // Declared outside the player loop, so it is not reset per player. A player whose flag is
        // not 7 keeps the spread of the last player that had one, and that value reaches setPath.
        short spreadOrDepth = 0;

        // Marks roster rows already placed in this layout, so two spots with the same role take
        // different players.
        boolean[] usedSlots = new boolean[33];
        for (int z = 0; z < 33; ++z) {
            usedSlots[z] = false;
        }
        for (int z = 0; z < counters.length; ++z) {
            counters[z] = (byte)0;
        }

        maxOffset = 0;
        maxOffsetUp = 0;
        maxOffsetDown = 0;

        for (int pIdx = 0; pIdx < playerCount; ++pIdx) {
            byte role = data[ptr++];

            // tally the roles of this formation into four groups
            if (offense == 1) {
                // Offense counts roles 1 to 7 and defense roles 8 to 14. Role 12 on defense, and
                // roles outside these ranges, are not counted at all.
                switch (role) {
                case 1:
                case 2:
                case 3:
                    counters[0]++;
                    break;

                case 4:
                    counters[1]++;
                    break;

                case 5:
                case 6:
                    counters[3]++;
                    break;

                case 7:
                    counters[2]++;
                    break;

                default:
                    break;
                }
            } else {
                switch (role) {

                case 8:
                case 9:
                case 10:
                    counters[0]++;
                    break;

                case 11:
                    counters[1]++;
                    break;

                case 13:
                    counters[3]++;
                    break;

                case 14:
                    counters[2]++;
                    break;

                default:
                    break;
                }
            }

            int coordCount = data[ptr++];
            short[] xCoords = new short[coordCount];
            short[] yCoords = new short[coordCount];
            byte specialType;

            // Looks ahead past the 4n coordinate bytes to the path flag before the coordinates are
            // parsed, because the spread is needed by the extent checks inside the loop. With n =
            // 2 the flag sits 8 bytes ahead and the spread in the two bytes after it.
            if ((specialType = data[ptr + (coordCount << 2)]) == 7) {
                spreadOrDepth = (short)((((int)data[ptr + (coordCount << 2) + 1]) & 0xFF) << 8 | (((int)data[ptr + (coordCount << 2) + 2]) & 0xFF));
            }

            int ci;
            for (ci = 0; ci < coordCount; ++ci) {
                // Big-endian decode with each byte masked to 0..255 so sign extension cannot leak
                // in: bytes 0x01 and 0x2C give 300.
                xCoords[ci] = (short)((((int)data[ptr]) & 0xFF) << 8
                           |(((int)data[ptr + 1]) & 0xFF));
                       ptr += 2;
                yCoords[ci] = (short)((((int)data[ptr]) & 0xFF) << 8
                           |(((int)data[ptr + 1]) & 0xFF));
                       ptr += 2;
                // Mirrors the shared record for each side. An offense on side 1 or a defense on
                // side 0 negates x; the other two cases negate y. For example, a raw y of 200 with
                // y negated and offsetY 1080 lands at 880.
                if ((offense == 1 && side == 1) || (offense == 0 && side == 0)) {
                    xCoords[ci] *= -1;
                } else {
                    yCoords[ci] *= -1;
                }
                yCoords[ci] += offsetY;

                // Each branch grows maxOffset to the largest absolute x and pushes maxOffsetUp and
                // maxOffsetDown out to the highest and lowest y. With the spread flag, each point
                // is widened by spreadOrDepth before it is compared.
                if (flipped) {
                    if (specialType == 7) {
                        if (((xCoords[ci] + spreadOrDepth) > 0 ? (xCoords[ci] + spreadOrDepth) : -(xCoords[ci] + spreadOrDepth)) > maxOffset) {
                            maxOffset = (short)((xCoords[ci] + spreadOrDepth) > 0 ? (xCoords[ci] + spreadOrDepth) : -(xCoords[ci] + spreadOrDepth));
                        }

                        if ((yCoords[ci] + spreadOrDepth) > maxOffsetUp) {
                            maxOffsetUp = (short)(yCoords[ci] + spreadOrDepth);
                        }

                        if ((yCoords[ci] - spreadOrDepth) < maxOffsetDown) {
                            maxOffsetDown = (short)(yCoords[ci] - spreadOrDepth);
                        }

                    } else if (offense == 1 && side == 0) {
                        // For this formation type the bounds are not a running maximum. They are a
                        // fixed box around the first point of each role-1 player: 250 above, 400
                        // below and 350 to the side of its x, with the sign of x kept. A later
                        // role-1 player overwrites the box.
                        if (formationType == 1) {
                            if (role == 1) {
                                maxOffsetUp = (short)(yCoords[0] + 250);
                                maxOffsetDown = (short)(yCoords[0] - 400);
                                maxOffset = (short)(xCoords[0] + 350);
                            }
                        } else {
                            if ((xCoords[ci] > 0 ? xCoords[ci] : -xCoords[ci]) > maxOffset) {
                                maxOffset = (short)(xCoords[ci] > 0 ? xCoords[ci] : -xCoords[ci]);
                            }

                            if (yCoords[ci] > maxOffsetUp) {
                                maxOffsetUp = yCoords[ci];
                            }

                            if (yCoords[ci] < maxOffsetDown) {
                                maxOffsetDown = yCoords[ci];
                            }
                        }
                    } else {
                        if ((xCoords[ci] > 0 ? xCoords[ci] : -xCoords[ci]) > maxOffset) {
                            maxOffset = (short)(xCoords[ci] > 0 ? xCoords[ci] : -xCoords[ci]);
                        }

                        if (yCoords[ci] > maxOffsetUp) {
                            maxOffsetUp = yCoords[ci];
                        }

                        if (yCoords[ci] < maxOffsetDown) {
                            maxOffsetDown = yCoords[ci];
                        }
                    }
                } else if (specialType == 7) {
                    if (((xCoords[ci] + spreadOrDepth) > 0 ? (xCoords[ci] + spreadOrDepth) : -(xCoords[ci] + spreadOrDepth)) > maxOffset) {
                        maxOffset = (short)((xCoords[ci] + spreadOrDepth) > 0 ? (xCoords[ci] + spreadOrDepth) : -(xCoords[ci] + spreadOrDepth));
                    }

                    if ((yCoords[ci] + spreadOrDepth) > maxOffsetUp) {
                        maxOffsetUp = (short)(yCoords[ci] + spreadOrDepth);
                    }

                    if ((yCoords[ci] - spreadOrDepth) < maxOffsetDown) {
                        maxOffsetDown = (short)(yCoords[ci] - spreadOrDepth);
                    }
                } else {
                    if ((xCoords[ci] > 0 ? xCoords[ci] : -xCoords[ci]) > maxOffset) {
                        maxOffset = (short)(xCoords[ci] > 0 ? xCoords[ci] : -xCoords[ci]);
                    }

                    if (yCoords[ci] > maxOffsetUp) {
                        maxOffsetUp = yCoords[ci];
                    }

                    if (yCoords[ci] < maxOffsetDown) {
                        maxOffsetDown = yCoords[ci];
                    }
                }
            }

            byte pathFlags;
            // The spread bytes were already read by the look-ahead above, so only the pointer is
            // moved past them.
            if ((pathFlags = data[ptr++]) == 7) {
                ptr += 2;
            }

            // the first unused roster slot with this role takes the spot
            int rosterIdx;
            // If no unused row carries the role, the loop ends without a match and players[pIdx]
            // keeps its state from the previous layout.
            for (rosterIdx = 0; rosterIdx < 33; ++rosterIdx) {
                if (playbook[rosterIdx * 11 + 1] != role || usedSlots[rosterIdx]) {
                    continue;
                }
                usedSlots[rosterIdx] = true;
                // Passes columns 0, 1 and 2, the big-endian short from columns 3 and 4, and
                // columns 5 to 10 as the Actor's fields.
                players[pIdx].init(playbook[rosterIdx * 11],
                                   playbook[rosterIdx * 11 + 1],
                                   playbook[rosterIdx * 11 + 2],
                                   (short)(((((int)playbook[rosterIdx * 11 + 3]) & 0xFF) << 8)
                                   | (((int)playbook[rosterIdx * 11 + 4]) & 0xFF)),
                                   playbook[rosterIdx * 11 + 5],
                                   playbook[rosterIdx * 11 + 6],
                                   playbook[rosterIdx * 11 + 7],
                                   playbook[rosterIdx * 11 + 8],
                                   playbook[rosterIdx * 11 + 9],
                                   playbook[rosterIdx * 11 + 10]);
                // Rows 0 to 10 belong to side 0 and 11 to 21 to side 1; the ball object uses 22 +
                // side.
                players[pIdx].cellRow = pIdx + 11 * side;
                players[pIdx].setLayerEnabled(false);
                players[pIdx].setPath(xCoords, yCoords, pathFlags, spreadOrDepth);
                // setPath gets the mirrored, offset coordinates before reset, so reset works from
                // this layout's path.
                players[pIdx].reset();
                break;
            }
        }
        byte hasTargets;

        // The has-targets byte is consumed only for an offense with playType below 5; a defense
        // leaves the trailer unread and keeps the defaults.
        if (offense == 1 && playType < 5 && (hasTargets = data[ptr++]) == 1) {
            targetIndex = data[ptr++];
            receiverIndex = data[ptr++];
            blockerIndex = data[ptr];
        }

        // Collects players whose frame count is 9 into the three static slots, so a layout must
        // contain at most three of them. Slots past the number found keep their previous contents.
        // Because the array is static, whichever team runs last decides what it holds.
        if (playType == 0 || targetIndex == 2) {
            int keyCount = 0;
            for (int z = 0; z < players.length; ++z) {
                if (players[z].getFrameCount() == 9) {
                    keyPlayers[keyCount++] = players[z];
                }
            }

            // order the key players by x position
            for (int z = 0; z < keyCount; ++z) {
                // An exchange sort ascending by anchorX, so keyPlayers[0] ends up with the
                // smallest x; effects[0] later follows that player.
                for (int w = z + 1; w < keyCount; ++w) {
                    if (keyPlayers[z].anchorX > keyPlayers[w].anchorX) {
                        Actor t = keyPlayers[w];
                        keyPlayers[w] = keyPlayers[z];
                        keyPlayers[z] = t;
                    }
                }
            }
        } else if (offense == 1) {
            // On other offense plays the slots are emptied so onPlayTick and event 13 find no key
            // players.
            keyPlayers[0] = null;
            keyPlayers[1] = null;
            keyPlayers[2] = null;
        }
        Actor.initScale();
    }

    /**
     * Reverses each player's velocity and swaps the two outer key players. This mirrors the
     * left-to-right order the sort produced, while slot 1 stays in the middle.
     */
    public final void flipTeamSides() {

        for (int z = 0; z < players.length; ++z) {
            players[z].reverseVelocity();
        }

        Actor t = keyPlayers[2];
        keyPlayers[2] = keyPlayers[0];
        keyPlayers[0] = t;
    }

    /**
     * Allocates the static formation table again on every call, but keyPlayers only when it is
     * still null, so both teams share one array. The players array holds nulls until loadPlaybook
     * runs.
     */
    public Team(int side) {
        formationData = new byte[72][];
        playbook = null;

        this.side = side;
        teamId = 187;
        kit = 0;
        playState = 5;

        if (keyPlayers == null) {
            keyPlayers = new Actor[3];
        }

        players = new Actor[11];
        counters = new byte[4];
        positions = new int[10][2];
        speeds = new short[10];
        playerStats = new short[33][];

        for (int z = 0; z < playerStats.length; ++z) {
            playerStats[z] = new short[13];
        }
    }

    /**
     * Nulls both per-team and static arrays, so after this neither team can play until it is
     * constructed and loaded again.
     */
    public final void clearData() {
        formationData = null;
        keyPlayers = null;
        players = null;
        counters = null;
        positions = null;
        speeds = null;
        playbook = null;
    }

    /**
     * Uses only the first three players: x at 288, 180 and 288 times facing, y at 108, 0 and -108.
     * With facing -1 the x values become -288, -180 and -288. The direction codes differ by side.
     */
    public final void setupKickoffLine() {
        players[0].anchorX = 288 * getFacing();
        players[0].anchorY = 108;
        players[0].setAnimWithDelay(24, (byte)1);
        players[1].anchorX = 180 * getFacing();
        players[1].anchorY = 0;
        players[1].setAnimWithDelay(24, (byte)1);
        players[2].anchorX = 288 * getFacing();
        players[2].anchorY = -108;
        players[2].setAnimWithDelay(24, (byte)1);

        if (side == 0) {
            players[0].setDirection(3);
            players[1].setDirection(2);
            players[2].setDirection(6);
        } else {
            players[0].setDirection(9);
            players[1].setDirection(8);
            players[2].setDirection(12);
        }
    }

    public final byte getFacing() {
        return facing;
    }

    /**
     * The ball gets x velocity -4096 and animation 32. Masking with 0x7FFFFFFF keeps the random
     * value non-negative before the modulo. Each x lies 972 to 1175 units from the centre,
     * negative for side 0, and y is (p - 5) times 100 to 119. For example, p = 0 with a factor of
     * 107 gives y = -535.
     */
    public final void scatterPlayers() {
        ballObject.setVelocity(-4096, 0);
        ballObject.setAnim(32, (byte)0);
        int p = 0;

        for (int z = 0; z < positions.length; ++z) {
            speeds[z] = 32;

            if (side == 0) {
                positions[z][0] = -(960 + ((GameScreen.random.nextInt() & 0x7FFFFFFF) % 204 + 12));
            } else {
                positions[z][0] = 960 + ((GameScreen.random.nextInt() & 0x7FFFFFFF) % 204 + 12);
            }

            positions[z][1] = (p - 5) * ((GameScreen.random.nextInt() & 0x7FFFFFFF) % 20 + 100);
            ++p;
        }

        ballObject.setLayerEnabled(true);
    }

    public final void setOpponent(Team opponent) {
        this.opponent = opponent;
    }

    /**
     * Searches column 12 of the stats rows. A number that is not found returns 0, which cannot be
     * told apart from a match in row 0.
     */
    public final int indexOfPlayerNumber(int number) {
        for (int z = 0; z < 33; ++z) {
            if (playerStats[z][12] == number) {
                return z;
            }
        }

        return 0;
    }

    /**
     * Copies all of data into a fresh 363-byte buffer: shorter data leaves trailing zeros, and
     * longer data would overrun the buffer. It then creates the eleven players and the ball, so it
     * must run before applyFormationData, scatterPlayers or any event handling.
     */
    public final void loadPlaybook(int index, byte[] data) {
        int z = 0;
        this.playbook = new byte[363];
        int len = data.length;
        for (z = 0; z < len; ++z) {
            playbook[z] = data[z];
        }

        for (z = 0; z < playerStats.length; ++z) {
            // The byte is widened with its sign, so a number byte of 0x80 or above is stored as a
            // negative short.
            playerStats[z][12] = (short)playbook[z * 11];
        }

        players = new Actor[11];

        for (z = 0; z < 11; ++z) {
            players[z] = new Actor(this, (byte)0, (byte)0, (short)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
        }

        ballObject = new Actor(this, (byte)0, (byte)0, (short)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);

        ballObject.cellRow = 22 + side;
    }

    /**
     * Only state 5 does work. Every player gets its tick; then only side 0, on offense with
     * playType 0, updates the three key-player markers.
     */
    public final void onPlayTick(int tick) {
        switch(playState) {
        case 5:
            for (int z = 0; z < players.length; ++z) {
                players[z].updateState(tick);
            }

            if (offense == 0) {
                return;
            }

            if (side == 0 && playType == 0) {
                Actor target = null;
                Actor[] defenders;

                // target is the first own player of kind 0. Without one, no marker changes.
                if (((defenders = getPlayersOfType(0)).length > 0)) {
                    target = defenders[0];
                }

                int dist = 0;
                Actor dummy = null;

                // marker colour shows how closely each key player is covered
                if(keyPlayers[0] != null && GameScreen.effects[0] != null && target != null) {
                    // dist counts whole 720-unit steps of y between the key player and the target.
                    // The second search radius is 36 × (2 + dist): a gap of 1500 gives dist 2 and
                    // a radius of 144. An opponent within 36 sets frames 22, one within the wider
                    // radius sets 13, and otherwise the frames are 4.
                    dist = (keyPlayers[0].anchorY - target.anchorY > 0
                            ? keyPlayers[0].anchorY - target.anchorY
                            : -(keyPlayers[0].anchorY - target.anchorY)) / 720;
                    if ((dummy = opponent.findClosestInRange(keyPlayers[0], keyPlayers[0].anchorX, keyPlayers[0].anchorY, 36, 0, 0)) != null) {
                        GameScreen.effects[0].setBaseFrame(22, 22);
                    } else if((dummy = opponent.findClosestInRange(keyPlayers[0], keyPlayers[0].anchorX, keyPlayers[0].anchorY, 36 * (2 + dist), 0, 0)) != null) {
                        GameScreen.effects[0].setBaseFrame(13, 13);
                    } else {
                        GameScreen.effects[0].setBaseFrame(4, 4);
                    }
                }

                if(keyPlayers[1] != null && GameScreen.effects[1] != null && target != null) {
                    dist = (keyPlayers[1].anchorY - target.anchorY > 0
                            ? keyPlayers[1].anchorY - target.anchorY
                            : -(keyPlayers[1].anchorY - target.anchorY)) / 720;
                    if ((dummy = opponent.findClosestInRange(keyPlayers[1], keyPlayers[1].anchorX, keyPlayers[1].anchorY, 36, 0, 0)) != null) {
                        GameScreen.effects[1].setBaseFrame(22, 22);
                    } else if ((dummy = opponent.findClosestInRange(keyPlayers[1], keyPlayers[1].anchorX, keyPlayers[1].anchorY, 36 * (2 + dist), 0, 0)) != null) {
                        GameScreen.effects[1].setBaseFrame(13, 13);
                    } else {
                        GameScreen.effects[1].setBaseFrame(4, 4);
                    }
                }

                if(keyPlayers[2] != null && GameScreen.effects[2] != null && target != null) {
                    dist = (keyPlayers[2].anchorY - target.anchorY > 0
                            ? keyPlayers[2].anchorY - target.anchorY
                            : -(keyPlayers[2].anchorY - target.anchorY)) / 720;
                    if ((dummy = opponent.findClosestInRange(keyPlayers[2], keyPlayers[2].anchorX, keyPlayers[2].anchorY, 36, 0, 0)) != null) {
                        GameScreen.effects[2].setBaseFrame(22, 22);
                    } else if ((dummy = opponent.findClosestInRange(keyPlayers[2], keyPlayers[2].anchorX, keyPlayers[2].anchorY, 36 * (2 + dist), 0, 0)) != null) {
                        GameScreen.effects[2].setBaseFrame(13, 13);
                    } else {
                        GameScreen.effects[2].setBaseFrame(4, 4);
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * playState is only stored at the end, so every branch here still sees the old state.
     */
    public final void changeState(int newState) {
        if (newState == 5) {
            if (offense == 1) {
                // All three markers are reset to frame 4 and attached to the key players the
                // formation chose. These attach calls receive null if the layout had fewer than
                // three such players.
                if (playType == 0 && side == 0) {
                    GameScreen.effects[0].setBaseFrame(4, 4);
                    GameScreen.effects[0].attach(keyPlayers[0]);
                    GameScreen.effects[0].attached = true;
                    GameScreen.effects[1].setBaseFrame(4, 4);
                    GameScreen.effects[1].attach(keyPlayers[1]);
                    GameScreen.effects[1].attached = true;
                    GameScreen.effects[2].setBaseFrame(4, 4);
                    GameScreen.effects[2].attach(keyPlayers[2]);
                    GameScreen.effects[2].attached = true;
                }
                if (playType == 2) {
                    // getPlayersOfType returns an empty array when no player matches, so these
                    // lines throw unless the layout has a kind 17 (playType 2) or kind 0
                    // (playTypes 3 and 4) player.
                    Actor[] found = getPlayersOfType(17);
                    keyPlayers[0] = found[0];
                }
                if (playType == 3 || playType == 4) {
                    Actor[] found = getPlayersOfType(0);
                    keyPlayers[0] = found[0];
                }
                // Offense players start with action 1, or 500 on playType 5; the defense uses 250
                // or 600.
                int action = 1;
                if (playType == 5) {
                    action = 500;
                }
                for (int z = 0; z < players.length; ++z) {
                    players[z].setAction(action);
                }
            } else if (offense == 0) {
                int action = 250;
                if (playType == 5) {
                    action = 600;
                }
                for (int z = 0; z < players.length; ++z) {
                    players[z].setAction(action);
                }
                if (side == 0) {
                    if (playType != 2 && playType != 5) {
                        // Chooses the kind-11 player within 378 of the centre line whose x is
                        // closest to any kind-10 player. Only the kind-11 index is kept. For
                        // example, a kind-11 player at x 100 with kind-10 players at 40 and 250
                        // scores a gap of 60.
                        Actor[] group10 = getPlayersOfType(10);
                        Actor[] group11 = getPlayersOfType(11);
                        int best = Integer.MAX_VALUE;
                        int chosen = -1;
                        for (int z = 0; z < group11.length; ++z) {
                            if ((group11[z].anchorX > 0 ? group11[z].anchorX : -group11[z].anchorX) <= 378) {
                                for (int w = 0; w < group10.length; ++w) {
                                    int gap = group11[z].anchorX - group10[w].anchorX > 0
                                            ? group11[z].anchorX - group10[w].anchorX
                                            : -(group11[z].anchorX - group10[w].anchorX);
                                    if (gap < best) {
                                        best = gap;
                                        chosen = indexOf(group11[z]);
                                    }
                                }
                            }
                        }
                        if (chosen == -1) {
                            // fall back to the player nearest the middle of the field
                            int nearest = Integer.MAX_VALUE;
                            for (int z = 0; z < players.length; ++z) {
                                int offset = players[z].anchorX > 0 ? players[z].anchorX : -players[z].anchorX;
                                // If no player stands within 378 of centre, chosen stays -1 and
                                // the selection is cleared.
                                if (offset <= 378 && offset < nearest) {
                                    nearest = offset;
                                    chosen = z;
                                }
                            }
                        }
                        setSelectedIndex(chosen);
                    } else {
                        setSelectedIndex(-1);
                    }
                }
                if (playType != 5) {
                    // pair each defender with a free opposing receiver
                    for (int z = 0; z < 11; ++z) {
                        if (players[z].getKind() < 11) {
                            int match = -1;
                            int limit = Integer.MAX_VALUE;
                            for (int w = 0; w < 11; ++w) {
                                int distance;
                                if (opponent.players[w].getKind() < 4 && opponent.players[w].getKind() > 0
                                        && (opponent.players[w].flags & 8) > 0
                                        && (distance = opponent.players[w].anchorX - players[z].anchorX > 0
                                                ? opponent.players[w].anchorX - players[z].anchorX
                                                : -(opponent.players[w].anchorX - players[z].anchorX)) < limit) {
                                    match = w;
                                    limit = distance;
                                }
                            }
                            if (match > -1) {
                                opponent.players[match].target = players[z];
                                players[z].flags |= 4;
                                players[z].anchorX = opponent.players[match].anchorX;
                                opponent.players[match].flags &= ~8;
                            }
                        }
                    }
                }
            }
        } else if (newState == 25) {
            // Leaving a play detaches the three key markers and empties the shared slots that both
            // teams use.
            GameScreen.effects[0].attached = false;
            GameScreen.effects[1].attached = false;
            GameScreen.effects[2].attached = false;
            for (int z = 0; z < keyPlayers.length; ++z) {
                keyPlayers[z] = null;
            }
        }

        this.playState = newState;
    }

    public final void forgetBallCarrier() {
        ballCarrier = null;
    }

    /**
     * The play clock starts and the stats panel is hidden for the snap. On playType 2, changeState(5) must run first,
     * because the ball is thrown to keyPlayers[0]. On other plays, a position-0 player requires a
     * position-1 partner.
     */
    public final void startPlay() {
        GameScreen.frameTimer.restart();
        Hud.visible = false;
        if (offense == 1 && playType != 5) {
            GameScreen.playSound(7, false);
        }
        // Every player first gets updateAnimState(true). The offense then gets action 5 (540 on
        // playType 5) and the defense 251 (640 on playType 5).
        for (int z = 0; z < 11; ++z) {
            players[z].updateAnimState(true);
            if (offense == 1) {
                int action = 5;
                if (playType == 5) {
                    action = 540;
                }
                players[z].setAction(action);
                if (players[z].getKind() == 0 && playType != 2) {
                    Actor partner = getPlayersOfType(1)[0];
                    // When the kind-0 player is more than 48 units in y from the partner, it gets
                    // event 1 with the partner; otherwise it gets event 0 alone.
                    if ((players[z].anchorY - partner.anchorY > 0 ? players[z].anchorY - partner.anchorY
                            : -(players[z].anchorY - partner.anchorY)) > 48) {
                        players[z].handleEvent(1, z, 0, partner);
                    } else {
                        players[z].handleEvent(0, z, 0, null);
                    }
                } else if (players[z].getKind() == 1 && playType == 2) {
                    // The carrier is released before the pass so the ball no longer belongs to the
                    // old holder once passTo starts the throw to keyPlayers[0].
                    releaseBallCarrier();
                    GameScreen.ball.passTo(players[z], keyPlayers[0], 1, 260, 1, 1, 0, 40, 0);
                }
            } else if (offense == 0) {
                int action = 251;
                if (playType == 5) {
                    action = 640;
                }
                players[z].setAction(action);
            }
        }
    }

    /**
     * Central dispatcher. Some cases act on the opponent, some on GameScreen, and several call
     * themselves again. Outcome codes are routed through event 110 on whichever team is on
     * offense, and event 110 itself forwards to the opponent, so both teams finish the play.
     */
    public final void handleEvent(int event, int param, int extra, Actor source) {
        switch (event) {
        case 12:
            // Only playType above 0 acts; on playType 0 this event only breaks out of the switch.
            // The camera follows the first kind-0 player.
            if (playType > 0) {
                Actor passer = getPlayersOfType(0)[0];
                GameScreen.camera.attachTo(passer, 0, 0);
                if (targetIndex == 0) {
                    passer.setShield(MathUtil.RUN_SPEED);
                    releaseBallCarrier();
                    source.handleEvent(3, 0, 0, null);
                } else if (targetIndex != 3) {
                    passer.setShield(MathUtil.JOG_SPEED);
                    releaseBallCarrier();
                    Actor receiver = players[receiverIndex];
                    int distance;
                    // The distance is converted to whole units and capped at 100. The receiver's
                    // shield is then ONE minus div(distance, 100), floored at div(1, 10), so a
                    // longer throw gives a smaller value down to that floor.
                    if ((distance = MathUtil.toInt(GraphicsUtil.distance(passer.anchorX, passer.anchorY, receiver.anchorX, receiver.anchorY))) > 100) {
                        distance = 100;
                    }
                    // the further the throw, the slower the receiver moves
                    int speed;
                    if ((speed = MathUtil.ONE - MathUtil.div(distance, 100)) < MathUtil.div(1, 10)) {
                        speed = MathUtil.div(1, 10);
                    }
                    receiver.setShield(speed);
                    GameScreen.ball.passTo(passer, receiver, 2, 400, 1, 1, 0, 40, 0);
                    passer.setAction(120);
                }
                return;
            }
            break;
        case 13: {
            Actor carrier;
            // The early returns stop this event while there is no carrier, while the carrier's
            // state is above 199, or once the line of scrimmage is behind the carrier in the
            // facing direction. With facing 1, a carrier at y 500 and the line at 600 continues.
            if ((carrier = this.ballCarrier) == null) {
                return;
            }
            if (carrier.state > 199) {
                return;
            }
            if (isBehind(carrier.anchorY, lineOfScrimmage)) {
                return;
            }
            if (offense == 1 && param > 0) {
                // param is a 1-based marker number; the hit is counted on effects[param - 1].
                GameScreen.effects[param - 1].hits++;
            }
            if (carrier.getKind() != 0) {
                return;
            }
            // On a pass play the kind-0 carrier is sent at the key player: target set, forward
            // velocity of one unit in fixed point, flag 4, state 119 and the camera on it. On
            // other play types any target and flag 4 are cleared instead.
            if (playType == 0) {
                if (param > 0 && keyPlayers[param - 1] != null) {
                    carrier.target = keyPlayers[param - 1];
                    carrier.velY = MathUtil.toFixed(getFacing());
                    carrier.velX = 0;
                    carrier.flags |= 4;
                    if ((carrier.flags & 0x80) == 0) {
                        carrier.setAnimWithDelay(56, (byte)0);
                    }
                    carrier.setAction(119);
                    carrier.state = 119;
                    carrier.nextState = 119;
                    GameScreen.camera.attachTo(carrier, 0, 0);
                    return;
                }
                break;
            }
            carrier.target = null;
            carrier.flags &= ~4;
            return;
        }
        case 14:
            source.handleEvent(event, param, extra, null);
            return;
        case 19:
            // Only side 1 fills the three random parameters. Play types 3 and 4 draw 720 to 749,
            // 42 and -10 to 9; types 2 and 5 draw 800 to 849, 35 to 49 and -25 to 24.
            if (side == 1) {
                if (playType != 5 && playType != 2) {
                    if (playType == 4 || playType == 3) {
                        GameScreen.stateInts[11] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 30 + 720;
                        GameScreen.stateInts[14] = 42;
                        GameScreen.stateInts[15] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 20 - 10;
                    }
                } else {
                    GameScreen.stateInts[11] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 50 + 800;
                    GameScreen.stateInts[14] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 15 + 35;
                    GameScreen.stateInts[15] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 50 - 25;
                }
            }
            // On playType 5 both teams start the snap and state 33 begins. Any other play type
            // needs a carrier for action 71.
            if (playType == 5) {
                GameScreen.teams[0].startPlay();
                GameScreen.teams[1].startPlay();
                GameScreen.enterState(33);
                return;
            }
            this.ballCarrier.setAction(71);
            return;
        case 50:
            if (GameScreen.stateLocked) {
                return;
            }
            // On defense the selected player gets the input as event 49, with its animation state
            // set by whether param is 0.
            if (offense == 0 && selectedIndex >= 0 && (players[selectedIndex].flags & 0x80) == 0) {
                if (param == 0) {
                    players[selectedIndex].updateAnimState(false);
                } else {
                    players[selectedIndex].updateAnimState(true);
                }
                players[selectedIndex].handleEvent(49, param, extra, null);
            }
            // On offense the input goes to the carrier unless it is in states 502, 550 or 551.
            // Further exits: playType 3, a kind-0 runner on playType 1 with frame count 10, and a
            // carrier with flag 0x80.
            if (offense == 1 && this.ballCarrier != null && this.ballCarrier.state != 502
                    && this.ballCarrier.state != 550 && this.ballCarrier.state != 551) {
                if (playType == 3) {
                    return;
                }
                if (this.ballCarrier.getKind() == 0 && playType == 1 && this.ballCarrier.getFrameCount() == 10) {
                    return;
                }
                if ((this.ballCarrier.flags & 0x80) != 0) {
                    return;
                }
                // A zero param stops the animation when extra is 1023, or when stats[0] is 0 and
                // flag 0x1000 is clear; otherwise it leaves it running. Any non-zero param resumes
                // it.
                if (param == 0) {
                    if (extra == 1023) {
                        this.ballCarrier.updateAnimState(false);
                    } else if (this.ballCarrier.stats[0] == 0 && (this.ballCarrier.flags & 0x1000) == 0) {
                        this.ballCarrier.updateAnimState(false);
                    }
                } else {
                    this.ballCarrier.updateAnimState(true);
                }
                this.ballCarrier.handleEvent(event, param, extra, null);
                // Flag 0x4000 marks a started directional animation. While it is set, the
                // direction switch is skipped until the animation finishes and the flag is
                // cleared, so each turn animation plays out before another one starts.
                if (this.ballCarrier.stats[0] > 3 && this.ballCarrier.stats[0] < 8 && this.ballCarrier.state != 190) {
                    int direction = this.ballCarrier.getDirection();
                    if (this.ballCarrier.animFinished(0)) {
                        this.ballCarrier.setAnimWithDelay(0, (byte)1);
                        this.ballCarrier.flags &= ~0x4000;
                    }
                    if (direction != 0 && (this.ballCarrier.flags & 0x4000) == 0) {
                        // pick the running animation that matches the direction
                        switch (direction) {
                        case 1:
                            if (this.ballCarrier.getAnimId() == 128) {
                                if (this.ballCarrier.animFinished(0)) {
                                    this.ballCarrier.setAnimWithDelay(0, (byte)1);
                                }
                                break;
                            }
                            this.ballCarrier.setAnimWithDelay(128, (byte)0);
                            this.ballCarrier.flags |= 0x4000;
                            break;
                        case 3:
                            if (this.ballCarrier.getAnimId() == 249) {
                                if (this.ballCarrier.animFinished(0)) {
                                    this.ballCarrier.setAnimWithDelay(0, (byte)1);
                                }
                                break;
                            }
                            this.ballCarrier.setAnimWithDelay(249, (byte)0);
                            this.ballCarrier.flags |= 0x4000;
                            break;
                        case 4:
                            if (this.ballCarrier.getAnimId() == 241) {
                                if (this.ballCarrier.animFinished(0)) {
                                    this.ballCarrier.setAnimWithDelay(0, (byte)1);
                                }
                                break;
                            }
                            this.ballCarrier.setAnimWithDelay(241, (byte)0);
                            this.ballCarrier.flags |= 0x4000;
                            break;
                        case 6:
                            // Directions 6 and 7 have one animation per side: 161 or 163, and 167
                            // or 165. Either one already running counts as current.
                            if (this.ballCarrier.getAnimId() != 161 && this.ballCarrier.getAnimId() != 163) {
                                if (side == 0) {
                                    this.ballCarrier.setAnimWithDelay(161, (byte)0);
                                    this.ballCarrier.flags |= 0x4000;
                                    break;
                                }
                                this.ballCarrier.setAnimWithDelay(163, (byte)0);
                                this.ballCarrier.flags |= 0x4000;
                                break;
                            }
                            if (this.ballCarrier.animFinished(0)) {
                                this.ballCarrier.setAnimWithDelay(0, (byte)1);
                            }
                            break;
                        case 7:
                            if (this.ballCarrier.getAnimId() != 167 && this.ballCarrier.getAnimId() != 165) {
                                if (side == 0) {
                                    this.ballCarrier.setAnimWithDelay(167, (byte)0);
                                    this.ballCarrier.flags |= 0x4000;
                                    break;
                                }
                                this.ballCarrier.setAnimWithDelay(165, (byte)0);
                                this.ballCarrier.flags |= 0x4000;
                                break;
                            }
                            if (this.ballCarrier.animFinished(0)) {
                                this.ballCarrier.setAnimWithDelay(0, (byte)1);
                            }
                            break;
                        default:
                            this.ballCarrier.flags &= ~0x4000;
                            break;
                        }
                    } else if (this.ballCarrier.animFinished(0)) {
                        this.ballCarrier.setAnimWithDelay(0, (byte)1);
                        this.ballCarrier.flags &= ~0x4000;
                    }
                    return;
                }
                // Carriers outside stats[0] 4 to 7, or in state 190, only lose the directional
                // flag.
                this.ballCarrier.flags &= ~0x4000;
                return;
            }
            break;
        case 51:
            // Forwards event 51 to the carrier unless there is none or it is a kind-0 player.
            if (this.ballCarrier == null) {
                return;
            }
            if (this.ballCarrier.getKind() == 0) {
                return;
            }
            this.ballCarrier.handleEvent(51, 0, 0, null);
            return;
        case 70:
            // Events 70 and 75 reach every player without flag bit 1, which means every player
            // except the one carrying the ball.
            for (int z = 0; z < players.length; ++z) {
                if ((players[z].flags & 1) == 0) {
                    players[z].handleEvent(event, param, extra, source);
                }
            }
            break;
        case 75:
            for (int z = 0; z < players.length; ++z) {
                if ((players[z].flags & 1) <= 0) {
                    players[z].handleEvent(event, param, extra, source);
                }
            }
            break;
        case 80:
            for (int z = 0; z < 11; ++z) {
                // Skips players in state 263 and those whose stats[0] is 13, the value event 200
                // gives players it moves to the other side.
                if (players[z].state != 263 && players[z].stats[0] != 13) {
                    players[z].handleEvent(80, 0, 0, null);
                }
            }
            break;
        case 110: {
            // the play is over: hide markers and stop everyone
            GameScreen.effects[0].attach((Actor) null);
            GameScreen.effects[1].attach((Actor) null);
            GameScreen.effects[2].attach((Actor) null);
            GameScreen.effects[3].attach((Actor) null);
            GameScreen.effects[9].attach((Actor) null);
            GameScreen.effects[4].attach((Actor) null);
            GameScreen.effects[10].attach((Actor) null);
            GameScreen.effects[5].attach((Actor) null);
            GameScreen.effects[6].attach((Actor) null);
            GameScreen.effects[7].attach((Actor) null);
            GameScreen.effects[8].attach((Actor) null);
            GameScreen.effects[0].attached = false;
            GameScreen.effects[1].attached = false;
            GameScreen.effects[2].attached = false;
            GameScreen.effects[4].attached = false;
            GameScreen.effects[10].attached = false;
            GameScreen.effects[5].attached = false;
            GameScreen.effects[6].attached = false;
            GameScreen.effects[7].attached = false;
            GameScreen.effects[8].attached = false;
            GameScreen.effects[3].attached = false;
            GameScreen.effects[9].attached = false;
            Actor[] own = players;
            Actor[] others = getOpponentPlayers();
            // Both rosters are stopped the same way. Anyone already in state 4000 is left alone,
            // so the second run when the event is forwarded to the opponent changes nothing.
            for (int z = 0; z < 11; ++z) {
                Actor player;
                if ((player = own[z]).state != 4000) {
                    if ((player.flags & 0x80) == 0) {
                        player.setAnimWithDelay(24, (byte)0);
                    }
                    player.updateAnimState(false);
                    player.clearAction();
                    player.setShield(0);
                    player.setAction(4000);
                    player.state = 4000;
                    player.nextState = 4000;
                }
                Actor other;
                if ((other = others[z]).state != 4000) {
                    if ((other.flags & 0x80) == 0) {
                        other.setAnimWithDelay(24, (byte)0);
                    }
                    other.updateAnimState(false);
                    other.clearAction();
                    other.setShield(0);
                    other.setAction(4000);
                    other.state = 4000;
                    other.nextState = 4000;
                }
            }
            // The end-of-play sound is skipped after a score or conversion code (600 to 621, 2050)
            // or while either team has a dead ball.
            if (param != 2050 && !GameScreen.teams[0].deadBall && !GameScreen.teams[1].deadBall && param != 600
                    && param != 601 && param != 605 && param != 606 && param != 610 && param != 620 && param != 621) {
                GameScreen.playSound(12, false);
            }
            // Outside a full game (currentPhase other than activeId) every play resets both teams
            // and returns before any yardage, down or playType update, as at the start of such a
            // session: in practicePhase team 0 starts on offense at 1080, otherwise team 1 starts
            // at −1080.
            if (GameScreen.currentPhase != GameScreen.activeId) {
                if (GameScreen.currentPhase == GameScreen.practicePhase) {
                    GameScreen.teams[0].offense = 1;
                    GameScreen.teams[0].playType = -1;
                    GameScreen.teams[0].setFacing((byte)-1);
                    GameScreen.teams[0].deadBall = false;
                    GameScreen.teams[0].pointsScored = 0;
                    GameScreen.teams[1].offense = 0;
                    GameScreen.teams[1].playType = -1;
                    GameScreen.teams[1].setFacing((byte)1);
                    GameScreen.teams[1].deadBall = false;
                    GameScreen.teams[1].pointsScored = 0;
                    lineOfScrimmage = 1080;
                } else {
                    GameScreen.teams[0].offense = 0;
                    GameScreen.teams[0].playType = -1;
                    GameScreen.teams[0].setFacing((byte)-1);
                    GameScreen.teams[0].deadBall = false;
                    GameScreen.teams[0].pointsScored = 0;
                    GameScreen.teams[1].offense = 1;
                    GameScreen.teams[1].playType = -1;
                    GameScreen.teams[1].setFacing((byte)1);
                    GameScreen.teams[1].deadBall = false;
                    GameScreen.teams[1].pointsScored = 0;
                    lineOfScrimmage = -1080;
                }
                GameScreen.enterState(17);
                return;
            }
            // Only the team on offense settles yardage; the defense falls through to the playType
            // update at the end.
            if (offense == 1) {
                int yards = 0;
                if (this.ballCarrier != null) {
                    // Gain is the carrier's y minus the line, sign-flipped for facing -1. For
                    // example, facing -1 with the line at 1080 and the carrier at 900 gives a gain
                    // of 180, which is 5 yards. Integer division truncates toward zero, so a gain
                    // of 35 counts as 0 yards and -50 as -1.
                    int gain = this.ballCarrier.anchorY - lineOfScrimmage;
                    if (facing == -1) {
                        gain *= -1;
                    }
                    if (playType < 2 && !specialTeams) {
                        distanceToFirstDown -= gain;
                        yardsGained += gain / 36;
                    }
                    yards = gain / 36;
                    if (playType == 0) {
                        GameScreen.passPlayYards = yards;
                    } else if (playType == 1) {
                        GameScreen.runPlayYards = yards;
                    }
                    // The line follows the carrier unless the ball is flagged and the carrier is
                    // beyond 1800. After a dead ball it goes to ±1728, 72 units (two yards) short
                    // of 1800, on the carrier's side.
                    if (!GameScreen.ball.flagged || (this.ballCarrier.anchorY > 0 ? this.ballCarrier.anchorY : -this.ballCarrier.anchorY) <= 1800) {
                        if (deadBall) {
                            if (this.ballCarrier.anchorY > 0) {
                                lineOfScrimmage = 1728;
                            } else {
                                lineOfScrimmage = -1728;
                            }
                        } else {
                            lineOfScrimmage = this.ballCarrier.anchorY;
                        }
                    }
                }
                GameScreen.resolveTurn();
                if ((playType == 0 || playType == 1) && yards >= 30) {
                    bigPlay = true;
                }
                // Code 1000 shows a return length for play types 2 and up, or a gain or loss for
                // scrimmage plays. A negative return is shown as 0, and exactly one yard takes the
                // final else.
                if (param == 1000 && playType >= 2) {
                    if (yards < 0) {
                        GameScreen.setLabels(" ", "0-YARDS RETURN");
                    } else {
                        GameScreen.setLabels(" ", yards + "-YARD RETURN");
                    }
                    GameScreen.flags[13] = 1;
                }
                if (param == 1000 && playType < 2) {
                    if (yards < 0) {
                        GameScreen.setLabels(" ", (yards > 0 ? yards : -yards) + "-YARD LOSS");
                    } else if (yards > 1) {
                        GameScreen.setLabels(" ", yards + "-YARD GAIN");
                    } else if (yards == 0) {
                        GameScreen.setLabels(" ", "NO GAIN");
                    } else {
                        GameScreen.setLabels(" ", yards + "-YARD GAIN");
                    }
                    GameScreen.flags[13] = 1;
                }
                if (param == 4000 && playType >= 2) {
                    if (yards < 0) {
                        GameScreen.setLabels("TACKLED", "0-YARDS RETURN");
                    } else {
                        GameScreen.setLabels("TACKLED", yards + "-YARD RETURN");
                    }
                }
                // attacking is this team on side 0 and the opponent on side 1. A SACKED label
                // needs a pass play, a carrier with stats[0] equal to 0 and a loss.
                if (param == 4000 && playType < 2 && !specialTeams) {
                    Team attacking;
                    if (side == 0 && offense == 1) {
                        attacking = this;
                    } else {
                        attacking = opponent;
                    }
                    Actor carrier = attacking.getBallCarrier();
                    if (attacking.playType == 0 && carrier != null && carrier.stats[0] == 0 && yards < 0) {
                        GameScreen.setLabels("SACKED", (yards > 0 ? yards : -yards) + "-YARD LOSS");
                    } else if (yards < 0) {
                        GameScreen.setLabels("TACKLED", (yards > 0 ? yards : -yards) + "-YARD LOSS");
                    } else if (yards > 1) {
                        GameScreen.setLabels("TACKLED", yards + "-YARD GAIN");
                    } else if (yards == 0) {
                        GameScreen.setLabels("TACKLED", "NO GAIN");
                    } else {
                        GameScreen.setLabels("TACKLED", yards + "-YARD GAIN");
                    }
                }
                if (GameScreen.ball.flagged) {
                    GameScreen.ball.flagged = false;
                    // With the ball flagged, a carrier past 1800 behind its own facing direction
                    // gives a touchback with the line at ±1080 on the carrier's side.
                    if (this.ballCarrier != null && (getFacing() == 1 && this.ballCarrier.anchorY < -1800
                            || getFacing() == -1 && this.ballCarrier.anchorY > 1800)) {
                        GameScreen.setLabels("TOUCHBACK", "");
                        if (this.ballCarrier.anchorY < 0) {
                            lineOfScrimmage = -1080;
                        } else {
                            lineOfScrimmage = 1080;
                        }
                    }
                }
                if (specialTeams && this.ballCarrier != null && (this.ballCarrier.anchorY > 0 ? this.ballCarrier.anchorY : -this.ballCarrier.anchorY) > 1800 && param != 1500) {
                    GameScreen.setLabels("TOUCHBACK", "");
                    if (this.ballCarrier.anchorY < 0) {
                        lineOfScrimmage = -1080;
                    } else {
                        lineOfScrimmage = 1080;
                    }
                }
                // Reads as code 621, or a dead ball that is not a touchdown or a two-point try
                // (always on special teams). Setting lastPlayCount here stops the down counter
                // below; the nested 621 shows the failed-conversion label and enters state 29.
                if (param == 621 || deadBall && (param != 1500 && param != 620 || specialTeams)) {
                    lastPlayCount = playCount;
                    deadBall = false;
                    handleEvent(621, 0, 0, null);
                }
                // tackled in the own end zone
                if (!deadBall && this.ballCarrier != null && this.ballCarrier.world.side == 1) {
                    if (lineOfScrimmage < -1800) {
                        handleEvent(1400, 0, 0, null);
                    }
                } else if (!deadBall && this.ballCarrier != null && this.ballCarrier.world.side == 0 && lineOfScrimmage > 1800) {
                    handleEvent(1400, 0, 0, null);
                }
                if (specialTeams) {
                    GameScreen.enterState(16);
                }
                // Downs count only for scrimmage plays that are not penalties (501), celebrations
                // (2050), touchdowns or two-point tries, and only once per play count. On a
                // turnover on downs this returns early, so the playType update at the end is
                // skipped.
                if (playType < 2 && param != 501 && param != 2050 && !specialTeams && playCount != lastPlayCount
                        && param != 1500 && param != 620) {
                    if (distanceToFirstDown > 0) {
                        downCount++;
                        if (downCount == 3) {
                            GameScreen.setLabels("4TH DOWN", "");
                        }
                        if (downCount == 4) {
                            GameScreen.setLabels("TURNOVER|ON DOWNS", "");
                            handleEvent(112, 0, 0, null);
                            GameScreen.enterState(29);
                            return;
                        }
                    } else {
                        firstDownsTotal++;
                        distanceToFirstDown = 360;
                        downCount = 0;
                        GameScreen.setLabels("FIRST DOWN", "");
                    }
                }
                if (deadBall) {
                    downCount = 0;
                }
                // The opponent runs this same case with offense 0: it repeats the marker and
                // player shutdown and advances its own playType from nextPlayType.
                sendToOpponent(event, param, 0, null);
                playCount++;
                specialTeams = false;
                // After a touchdown the drive summary (plays, yards, time) is shown before the
                // timer is added, so the last play's time is not included.
                if (param == 1500) {
                    GameScreen.statsPanel.setRow(0, "", "" + playCount);
                    GameScreen.statsPanel.setRow(1, "", "" + yardsGained);
                    GameScreen.statsPanel.setRow(2, "", GraphicsUtil.formatTime(driveTime));
                    GameScreen.statsPanel.show();
                    GameScreen.playSound(2, false);
                }
                driveTime += GameScreen.frameTimer.elapsed;
                totalTime = (int)(totalTime + GameScreen.frameTimer.elapsed);
                GameScreen.frameTimer.setPaused(true);
                specialTeams = false;
                if (this.ballCarrier != null) {
                    releaseBallCarrier();
                }
                GameScreen.ball.clearRefs();
                forgetBallCarrier();
                GameScreen.enterState(29);
            }
            // Reached by both teams unless a branch above returned; nextPlayType is consumed so
            // the following play starts from -1 unless a scoring case set it again.
            playType = nextPlayType;
            nextPlayType = -1;
            return;
        }
        case 112: {
            // change of possession
            driveTime = 0L;
            // A change of possession resets the drive counters and down and distance. The line
            // moves to the current carrier, taken from either team through getBallCarrier;
            // releaseBallCarrier only clears this team's carrier.
            yardsGained = 0;
            playCount = 0;
            snapPlayCount = -1;
            lastPlayCount = 0;
            if (offense == 1) {
                offense = 0;
                opponent.offense = 1;
            } else {
                offense = 1;
                opponent.offense = 0;
            }
            if (playType == 5) {
                GameScreen.flags[13] = 0;
            }
            distanceToFirstDown = 360;
            downCount = 0;
            Actor carrier;
            if ((carrier = getBallCarrier()) != null) {
                lineOfScrimmage = carrier.anchorY;
                releaseBallCarrier();
                return;
            }
            break;
        }
        case 200:
            // Runs over this team's players, then the opponent's. Players with stats[0] of 8 or
            // more join this team's world with stats[0] 5 and action 31 if they held the ball
            // (read before flags are cleared) or 50 otherwise. Everyone else is moved to the
            // opponent's world with stats[0] 13 and action 254.
            for (int pass = 0; pass < 2; ++pass) {
                Actor[] group;
                if (pass == 0) {
                    group = players;
                    // On side 1 the opponent reselects its controlled defender before the players
                    // are reassigned.
                    if (side == 1) {
                        opponent.autoSelectDefender();
                    }
                } else {
                    group = getOpponentPlayers();
                }
                for (int z = 0; z < 11; ++z) {
                    boolean carrying = (group[z].flags & 1) > 0;
                    if (group[z].stats[0] >= 8) {
                        group[z].hitCount = 0;
                        group[z].state = 0;
                        group[z].flags = 0;
                        group[z].target = null;
                        group[z].startX = group[z].anchorX;
                        group[z].startY = group[z].anchorY;
                        group[z].stats[0] = 5;
                        group[z].setAnimWithDelay(0, (byte)1);
                        group[z].updateAnimState(true);
                        if (carrying) {
                            group[z].setAction(31);
                            group[z].nextState = 31;
                        } else {
                            group[z].setAction(50);
                            group[z].nextState = 50;
                        }
                        group[z].world = this;
                    } else {
                        group[z].hitCount = 0;
                        group[z].state = 0;
                        group[z].flags = 0;
                        group[z].target = null;
                        group[z].startX = group[z].anchorX;
                        group[z].startY = group[z].anchorY;
                        group[z].stats[0] = 13;
                        group[z].setAnimWithDelay(0, (byte)1);
                        group[z].updateAnimState(true);
                        group[z].setAction(254);
                        group[z].nextState = 254;
                        group[z].world = opponent;
                    }
                }
            }
            opponent.playType = 0;
            playType = 0;
            specialTeams = true;
            return;
        case 501:
            nextPlayType = -1;
            opponent.nextPlayType = -1;
            GameScreen.flags[13] = 1;
            // Within 180 of 1800, half the remaining distance is used instead of five yards: a
            // line at 1700 leaves 100 and moves by 50. A remaining distance of 1 or less moves
            // nothing.
            if (lineOfScrimmage >= 1620) {
                GameScreen.setLabels("DELAY|OF GAME", "||HALF THE DISTANCE|TO THE GOAL");
                int remaining;
                if ((remaining = 1800 - lineOfScrimmage) > 1) {
                    lineOfScrimmage += remaining >> 1;
                    distanceToFirstDown += remaining >> 1;
                }
            } else {
                GameScreen.setLabels("DELAY|OF GAME", "||5 YARD PENALTY");
                lineOfScrimmage += 180;
                distanceToFirstDown += 180;
            }
            GameScreen.enterState(29);
            break;
        case 600:
            // Each scoring result adds its points, sets nextPlayType on both teams and reports
            // through event 110 on whichever team has offense 1.
            GameScreen.playSound(8, false);
            deadBall = false;
            this.pointsScored++;
            nextPlayType = 5;
            opponent.nextPlayType = 5;
            GameScreen.setLabels("EXTRA POINT", "SUCCESSFUL");
            if (offense == 1) {
                handleEvent(110, 600, 0, null);
                return;
            }
            opponent.handleEvent(110, 600, 0, null);
            return;
        case 601:
            GameScreen.playSound(9, false);
            deadBall = false;
            nextPlayType = 5;
            opponent.nextPlayType = 5;
            GameScreen.setLabels("EXTRA POINT", "FAILED");
            if (offense == 1) {
                handleEvent(110, 601, 0, null);
                return;
            }
            opponent.handleEvent(110, 601, 0, null);
            return;
        case 605:
            GameScreen.playSound(8, false);
            this.pointsScored += 3;
            nextPlayType = 5;
            opponent.nextPlayType = 5;
            GameScreen.setLabels("SUCCESSFUL", "FIELD GOAL");
            if (offense == 1) {
                handleEvent(110, 605, 0, null);
                return;
            }
            opponent.handleEvent(110, 605, 0, null);
            return;
        case 606:
            GameScreen.playSound(9, false);
            nextPlayType = -1;
            opponent.nextPlayType = -1;
            // A failed field goal changes possession first, so the 110 call goes to the team that
            // just gained the ball.
            handleEvent(112, 0, 0, null);
            GameScreen.setLabels("FIELD GOAL", "FAILED");
            if (offense == 1) {
                handleEvent(110, 606, 0, null);
                return;
            }
            opponent.handleEvent(110, 606, 0, null);
            return;
        case 610:
            // The line is set to 360 (ten yards) on this side's sign before possession changes.
            if (side == 0) {
                lineOfScrimmage = -360;
            } else {
                lineOfScrimmage = 360;
            }
            nextPlayType = -1;
            opponent.nextPlayType = -1;
            handleEvent(112, 0, 0, null);
            GameScreen.setLabels(GameScreen.strings[180], GameScreen.strings[197]);
            if (offense == 1) {
                handleEvent(110, 610, 0, null);
                return;
            }
            opponent.handleEvent(110, 610, 0, null);
            return;
        case 611:
            nextPlayType = -1;
            opponent.nextPlayType = -1;
            // The new line is the ball's y, unless the ball is beyond 2160 on this side, in which
            // case it goes to 1080 on that side.
            if (side == 0) {
                if (GameScreen.ball.anchorY < -2160) {
                    lineOfScrimmage = -1080;
                } else {
                    lineOfScrimmage = GameScreen.ball.anchorY;
                }
            } else if (GameScreen.ball.anchorY > 2160) {
                lineOfScrimmage = 1080;
            } else {
                lineOfScrimmage = GameScreen.ball.anchorY;
            }
            handleEvent(112, 0, 0, null);
            GameScreen.setLabels("PUNT OUT|OF BOUNDS", "");
            if (offense == 1) {
                handleEvent(110, 611, 0, null);
                return;
            }
            opponent.handleEvent(110, 611, 0, null);
            return;
        case 615:
            nextPlayType = -1;
            opponent.nextPlayType = -1;
            if (lineOfScrimmage >= 1620) {
                GameScreen.setLabels("OFFSIDES", "HALF THE DISTANCE|TO THE GOAL");
                int remaining;
                // Like the delay penalty, but distanceToFirstDown shrinks. A drop to zero or below
                // gives a first down with 360 to go.
                if ((remaining = 1800 - lineOfScrimmage) > 1) {
                    lineOfScrimmage += remaining >> 1;
                    distanceToFirstDown -= remaining >> 1;
                }
            } else {
                GameScreen.setLabels("OFFSIDES", "5 YARD PENALTY");
                lineOfScrimmage += 180;
                distanceToFirstDown -= 180;
                if (distanceToFirstDown <= 0) {
                    distanceToFirstDown = 360;
                    downCount = 0;
                    GameScreen.setLabels("FIRST DOWN", "");
                }
            }
            GameScreen.enterState(29);
            return;
        case 620:
            GameScreen.playSound(8, false);
            this.pointsScored += 2;
            nextPlayType = 5;
            opponent.nextPlayType = 5;
            GameScreen.setLabels("2PT CONVERSION", "SUCCESSFUL");
            if (offense == 1) {
                handleEvent(110, 620, 0, null);
                return;
            }
            opponent.handleEvent(110, 620, 0, null);
            return;
        case 621:
            GameScreen.playSound(9, false);
            nextPlayType = 5;
            opponent.nextPlayType = 5;
            GameScreen.setLabels("2PT CONVERSION", "FAILED");
            GameScreen.enterState(29);
            return;
        case 1400:
            nextPlayType = 5;
            // The opponent scores two and both teams are set to play type 5 next.
            opponent.pointsScored += 2;
            opponent.nextPlayType = 5;
            GameScreen.setLabels(GameScreen.strings[185], "");
            GameScreen.enterState(29);
            return;
        case 1500: {
            // touchdown
            GameScreen.flags[13] = 1;
            this.pointsScored += 6;
            // The scorer always moves to play type 4. The opponent follows to 4 only when side 1
            // scored; otherwise it gets -1.
            if (side == 1) {
                nextPlayType = 4;
                opponent.nextPlayType = 4;
            } else {
                nextPlayType = 4;
                opponent.nextPlayType = -1;
            }
            int delay;
            // The random value is 0 to 2. Animations 273 and 265 hold for 3000 and 257 for 1700;
            // that delay goes to offerPriority with 11500.
            switch ((GameScreen.random.nextInt() & 0x7FFFFFFF) % 3) {
            case 0:
                source.setAnimWithDelay(273, (byte)1);
                delay = 3000;
                break;
            case 1:
                source.setAnimWithDelay(257, (byte)0);
                delay = 1700;
                break;
            case 2:
                source.setAnimWithDelay(265, (byte)1);
                delay = 3000;
                break;
            default:
                source.setAnimWithDelay(273, (byte)1);
                delay = 3000;
                break;
            }
            source.velX = 0;
            // The scorer stops sideways and moves one unit against its world's facing. It is
            // frozen in state 2050 with no shield, and the team's dead-ball flag is raised for
            // event 110.
            source.velY = MathUtil.toFixed(-source.world.getFacing());
            source.setAction(2050);
            source.state = 2050;
            source.nextState = 2050;
            source.updateAnimState(false);
            source.clearAction();
            source.setShield(0);
            deadBall = true;
            snapPlayCount = playCount;
            specialTeams = false;
            bigPlay = true;
            GameScreen.setLabels(GameScreen.strings[186], "");
            source.offerPriority(delay, (short)11500);
            return;
        }
        case 1600: {
            GameScreen.flags[13] = 1;
            GameScreen.playSound(10, false);
            // The x velocity has the opposite sign to the source's x, so it runs back toward the
            // centre line, and the y velocity follows its world's facing.
            if (source.anchorX < 0) {
                source.velX = MathUtil.RUN_SPEED;
            } else {
                source.velX = -MathUtil.RUN_SPEED;
            }
            source.velY = MathUtil.toFixed(source.world.getFacing());
            source.clampVelocity();
            source.updateAnimState(false);
            source.setAnimWithDelay(16, (byte)1);
            source.setShield(MathUtil.div(4, 10));
            source.setAction(2000);
            source.state = 2000;
            source.nextState = 2000;
            Actor[] own = players;
            Actor[] others = getOpponentPlayers();
            // everyone else stops and turns toward the source
            for (int z = 0; z < 11; ++z) {
                Actor player;
                // The source's own team goes to state 2050 and the other team to 2100. Players
                // with flag 0x80 keep their animation and velocity but are still frozen.
                if ((player = own[z]) != source) {
                    if ((player.flags & 0x80) == 0) {
                        player.setAnimWithDelay(32, (byte)1);
                        player.setVelocityTowards(player.anchorX, player.anchorY, source.anchorX, source.anchorY);
                    }
                    player.updateAnimState(false);
                    player.clearAction();
                    player.setShield(0);
                    player.setAction(2050);
                    player.state = 2050;
                    player.nextState = 2050;
                }
                Actor other;
                if ((other = others[z]) != source) {
                    if ((other.flags & 0x80) == 0) {
                        other.setAnimWithDelay(32, (byte)1);
                        other.setVelocityTowards(other.anchorX, other.anchorY, source.anchorX, source.anchorY);
                    }
                    other.updateAnimState(false);
                    other.clearAction();
                    other.setShield(0);
                    other.setAction(2100);
                    other.state = 2100;
                    other.nextState = 2100;
                }
            }
            source.offerPriority(1500, (short)11000);
            return;
        }
        default:
            break;
        }
    }

    public final void sendToOpponent(int event, int param, int extra, Actor source) {
        opponent.handleEvent(event, param, extra, source);
    }

    /**
     * Returns null, not an empty array, when nobody matches, so callers must check for null.
     */
    public final Actor[] findPlayersInRange(int x, int y, int range, int requiredFlags, int excludedFlags) {
        Vector<Actor> vector = new Vector<Actor>(7);
        for (int z = 0; z < players.length; ++z) {
            if (distanceSqInRange(players[z], x, y, range, requiredFlags, excludedFlags) >= 0) {
                vector.addElement(players[z]);
            }
        }
        Actor[] found = null;
        if (vector.size() > 0) {
            found = new Actor[vector.size()];
            vector.copyInto(found);
        }
        return found;
    }

    public final int countPlayersInRange(int x, int y, int range, int requiredFlags, int excludedFlags) {
        int count = 0;
        for (int z = 0; z < players.length; ++z) {
            if (distanceSqInRange(players[z], x, y, range, requiredFlags, excludedFlags) >= 0) {
                count++;
            }
        }
        return count;
    }

    // the four nearest opponents, closest first
    public final Actor[] findNearestOpponents(Actor from, int x, int y) {
        Actor[] nearest = new Actor[4];
        int best0 = Integer.MAX_VALUE;
        int best1 = Integer.MAX_VALUE;
        int best2 = Integer.MAX_VALUE;
        int best3 = Integer.MAX_VALUE;
        for (int z = 0; z < opponent.players.length; ++z) {
            Actor other;
            if ((other = opponent.players[z]).active) {
                int dx = from.anchorX - other.anchorX;
                int dy = from.anchorY - other.anchorY;
                int distanceSq;
                if ((distanceSq = dx * dx + dy * dy) < best0) {
                    best3 = best2;
                    best2 = best1;
                    best1 = best0;
                    best0 = distanceSq;
                    nearest[3] = nearest[2];
                    nearest[2] = nearest[1];
                    nearest[1] = nearest[0];
                    nearest[0] = other;
                } else if (distanceSq < best1) {
                    best3 = best2;
                    best2 = best1;
                    best1 = distanceSq;
                    nearest[3] = nearest[2];
                    nearest[2] = nearest[1];
                    nearest[1] = other;
                } else if (distanceSq < best2) {
                    best3 = best2;
                    best2 = distanceSq;
                    nearest[3] = nearest[2];
                    nearest[2] = other;
                } else if (distanceSq < best3) {
                    best3 = distanceSq;
                    nearest[3] = other;
                }
            }
        }
        return nearest;
    }

    public final Actor[] findOpponentsInRange(int x, int y, int range, int requiredFlags, int excludedFlags) {
        return opponent.findPlayersInRange(x, y, range, requiredFlags, excludedFlags);
    }

    public final int countOpponentsInRange(int x, int y, int range, int requiredFlags, int excludedFlags) {
        return opponent.countPlayersInRange(x, y, range, requiredFlags, excludedFlags);
    }

    // squared distance to the actor, or -1 when it is out of range or its flags do not match
    public final int distanceSqInRange(Actor actor, int x, int y, int range, int requiredFlags, int excludedFlags) {
        if (requiredFlags > 0 && (actor.flags & requiredFlags) == 0) {
            return -1;
        }
        if (excludedFlags > 0 && (actor.flags & excludedFlags) != 0) {
            return -1;
        }
        if (actor.anchorX < x - range) {
            return -1;
        }
        if (actor.anchorX > x + range) {
            return -1;
        }
        if (actor.anchorY < y - range) {
            return -1;
        }
        if (actor.anchorY > y + range) {
            return -1;
        }
        int dx = x - actor.anchorX;
        int dy = y - actor.anchorY;
        int distanceSq;
        if ((distanceSq = dx * dx + dy * dy) < range * range) {
            return distanceSq;
        }
        return -1;
    }

    /**
     * exclude is compared by identity; on equal distances the lower index wins.
     */
    public final Actor findClosestInRange(Actor exclude, int x, int y, int range, int requiredFlags, int excludedFlags) {
        int best = Integer.MAX_VALUE;
        int bestIndex = -1;
        for (int z = 0; z < players.length; ++z) {
            int distanceSq;
            if (exclude != players[z] && (distanceSq = distanceSqInRange(players[z], x, y, range, requiredFlags, excludedFlags)) >= 0
                    && distanceSq < best) {
                best = distanceSq;
                bestIndex = z;
            }
        }
        if (bestIndex >= 0) {
            return players[bestIndex];
        }
        return null;
    }

    public final Actor findClosestOpponentInRange(int x, int y, int range, int requiredFlags, int excludedFlags) {
        return opponent.findClosestInRange(null, x, y, range, requiredFlags, excludedFlags);
    }

    /**
     * The flag filters test self, not the candidate; candidates only need flag 0x80 clear. The box
     * allows |dx| up to 64 and |dy| up to 32, and a squared distance below 1024 (radius 32)
     * decides. The first match in array order is returned.
     */
    public final Actor findCollision(Actor[] candidates, Actor self, int x, int y, int requiredFlags, int excludedFlags) {
        for (int z = 0; z < candidates.length; ++z) {
            if ((requiredFlags <= 0 || (self.flags & requiredFlags) != 0) && (excludedFlags <= 0 || (self.flags & excludedFlags) <= 0)
                    && (candidates[z].flags & 0x80) <= 0
                    && candidates[z] != self && candidates[z].anchorX + 32 >= x - 32 && candidates[z].anchorX - 32 <= x + 32
                    && candidates[z].anchorY + 16 >= y - 16 && candidates[z].anchorY - 16 <= y + 16) {
                int dx = candidates[z].anchorX - x;
                int dy = candidates[z].anchorY - y;
                if (dx * dx + dy * dy < 1024) {
                    return candidates[z];
                }
            }
        }
        return null;
    }

    /**
     * Fixed five slots filled in roster order with trailing nulls, so at most five opponents may
     * share the position.
     */
    public final Actor[] getOpponentsOfPosition(int position) {
        Actor[] found = new Actor[5];
        int count = 0;
        for (int z = 0; z < opponent.players.length; ++z) {
            if (opponent.players[z].getKind() == position) {
                found[count++] = opponent.players[z];
            }
        }
        return found;
    }

    public final void releaseBallCarrier() {
        if (ballCarrier != null) {
            // Side 1 detaches markers 10 and 4. Side 0 clears 0x2000, the same bit
            // setSelectedIndex uses for the selected player.
            ballCarrier.flags &= ~1;
            if (side == 1) {
                GameScreen.effects[10].attached = false;
                GameScreen.effects[4].attached = false;
            } else {
                ballCarrier.flags &= ~0x2000;
            }
        }
        ballCarrier = null;
    }

    /**
     * ballCarrier must be non-null. A side-1 kind-0 carrier on a scrimmage play gets action 100
     * unless its stats[11] is 1 or 10.
     */
    public final void setBallCarrier(Actor ballCarrier) {
        this.ballCarrier = ballCarrier;
        this.ballCarrier.flags |= 1;
        if (side == 0) {
            this.ballCarrier.flags |= 0x2000;
        }
        if (ballCarrier.getKind() == 0 && side == 1 && playType < 2 && ballCarrier.stats[11] != 1 && ballCarrier.stats[11] != 10) {
            ballCarrier.setAction(100);
        }
    }

    /**
     * Returns an empty array when nobody matches, so indexing the result with 0 throws in that
     * case.
     */
    public final Actor[] getPlayersOfType(int position) {
        Vector<Actor> vector = new Vector<Actor>(3);
        for (int z = 0; z < players.length; ++z) {
            if (position == players[z].getKind()) {
                vector.addElement(players[z]);
            }
        }
        Actor[] found = new Actor[vector.size()];
        vector.copyInto(found);
        return found;
    }

    public final Actor findOpponentOfType(int position) {
        for (int z = 0; z < 11; ++z) {
            if (position == opponent.players[z].getKind()) {
                return opponent.players[z];
            }
        }
        return null;
    }

    public final int indexOf(Actor actor) {
        for (int z = 0; z < players.length; ++z) {
            if (actor == players[z]) {
                return z;
            }
        }
        return -1;
    }

    /**
     * Looks at this team first, so during a play either team can ask who holds the ball.
     */
    public final Actor getBallCarrier() {
        if (ballCarrier == null) {
            return opponent.ballCarrier;
        }
        return ballCarrier;
    }

    public final Actor[] getOpponentPlayers() {
        return opponent.players;
    }

    public final void setFacing(byte facing) {
        this.facing = facing;
    }

    // true when "to" lies ahead of "from" in the facing direction
    public final boolean isAhead(int from, int to) {
        if (facing == 1) {
            if (to > from) {
                return true;
            }
        } else if (to < from) {
            return true;
        }
        return false;
    }

    // true when "to" lies behind "from" in the facing direction
    public final boolean isBehind(int from, int to) {
        if (facing == 1) {
            if (to < from) {
                return true;
            }
        } else if (to > from) {
            return true;
        }
        return false;
    }

    public final int getTeamId() {
        return teamId;
    }

    /**
     * Stores the value only when it lies in 187..218.
     */
    public final void setTeamId(int value) {
        // Values outside 187..218 are ignored and the old team stays.
        if (value >= 187 && value <= 218) {
            teamId = value;
            return;
        }
    }

    public final int getKit() {
        return kit;
    }

    /**
     * Stores the value only when it lies in 0..2.
     */
    public final void setKit(int value) {
        // Values outside 0..2 are ignored and the old kit stays.
        if (value >= 0 && value <= 2) {
            kit = value;
            return;
        }
    }

    // returns 2 for an accurate pass, 3 for an inaccurate one with the error filled in
    public static final int resolvePass(Actor passer, Actor receiver, int[] error) {
        // The roll is 1 to 99. turnPenalty divides before multiplying by 8, and a stats[3] of 0
        // would throw. Each opponent within 108 ahead of the passer, without flag 128 and not in
        // state 1010, adds 5 pressure. distancePenalty is |dy| / 360. A receiver more than 180 to
        // the side counts as wide.
        int roll = (GameScreen.random.nextInt() & 0x7FFFFFFF) % 99 + 1;
        int bonus = 0;
        if (receiver != null && passer != null) {
            int turnPenalty = MathUtil.toInt(passer.actionTimer) / passer.stats[3] * 8;
            int pressure = 0;
            Actor[] rushers;
            if ((rushers = passer.world.findOpponentsInRange(passer.anchorX, passer.anchorY, 108, 0, 128)) != null) {
                for (int z = 0; z < rushers.length; ++z) {
                    if (passer.world.isAhead(passer.anchorY, rushers[z].anchorY) && rushers[z].state != 1010) {
                        pressure += 5;
                    }
                }
            }
            int distancePenalty = (passer.anchorY - receiver.anchorY > 0 ? passer.anchorY - receiver.anchorY
                    : -(passer.anchorY - receiver.anchorY)) / 36 / 10;
            int anglePenalty = 0;
            boolean wide;
            if ((receiver.anchorX - passer.anchorX > 0 ? receiver.anchorX - passer.anchorX
                    : -(receiver.anchorX - passer.anchorX)) > 180) {
                wide = true;
            } else {
                wide = false;
            }
            // Directions 2 and 6 are penalised more for a wide receiver on the smaller-x side, and
            // 8 and 12 for one on the larger-x side (5 or 7 instead of 1 or 2). Other directions
            // add nothing.
            switch (passer.getDirection()) {
            case 2:
                if (wide && receiver.anchorX < passer.anchorX) {
                    anglePenalty = 5;
                    break;
                }
                anglePenalty = 1;
                break;
            case 6:
                if (wide && receiver.anchorX < passer.anchorX) {
                    anglePenalty = 7;
                    break;
                }
                anglePenalty = 2;
                break;
            case 8:
                if (wide && receiver.anchorX > passer.anchorX) {
                    anglePenalty = 5;
                    break;
                }
                anglePenalty = 1;
                break;
            case 12:
                if (wide && receiver.anchorX > passer.anchorX) {
                    anglePenalty = 7;
                    break;
                }
                anglePenalty = 2;
                break;
            default:
                break;
            }
            if (pressure == 0 && turnPenalty == 0 && distancePenalty <= 3) {
                bonus = 20;
            }
            // The pass is accurate when the roll does not exceed stats[7] minus all penalties plus
            // the bonus. With stats[7] 70, pressure 5, distance 2 and angle 1, the threshold is
            // 62, so rolls of 63 to 99 miss. A missing passer or receiver returns 3 and leaves
            // error untouched.
            if (roll > passer.stats[7] - pressure - turnPenalty - distancePenalty - anglePenalty + bonus) {
                int spread = distancePenalty + turnPenalty + anglePenalty + pressure - bonus;
                error[0] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % (spread + 10 - 10) + 10;
                error[1] = (GameScreen.random.nextInt() & 0x7FFFFFFF) % (spread + 10 - 10) + 10;
                return 3;
            }
            error[0] = 0;
            error[1] = 0;
            return 2;
        }
        return 3;
    }

    // returns 1 when the defender wins the ball, 4 when the defender gets there first, otherwise 0
    public final int resolveCatch(Actor receiver, Actor passer, Actor defender) {
        // Starts from the mean of receiver catching and passer accuracy. It loses 5 if the
        // defender is close to a ball in flight, and loses the defender's lead in stats[8] and
        // stats[6]. For example, 80 and 70 give 75; contested gives 70; a defender 6 higher in
        // stats[8] leaves 64.
        int chance = (receiver.stats[6] + passer.stats[7]) >> 1;
        boolean contested = false;
        boolean defenderFirst = false;
        if (GameScreen.ball.anchorDepth > 8 && GameScreen.ball.anchorDepth <= 100
                && GraphicsUtil.distance(defender.anchorX, defender.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY) < MathUtil.toFixed(72)
                && MathUtil.toInt(GraphicsUtil.distance(receiver.anchorX, receiver.anchorY, defender.anchorX, defender.anchorY)) <= 48) {
            contested = true;
            chance -= 5;
        }
        if (defender.stats[8] > receiver.stats[8]) {
            chance -= defender.stats[8] - receiver.stats[8] > 0 ? defender.stats[8] - receiver.stats[8] : -(defender.stats[8] - receiver.stats[8]);
        }
        if (defender.stats[6] > receiver.stats[6]) {
            chance -= defender.stats[6] - receiver.stats[6] > 0 ? defender.stats[6] - receiver.stats[6] : -(defender.stats[6] - receiver.stats[6]);
        }
        // Only a contested ball can be won by the defender. An uncontested one skips straight to
        // the distance race.
        if ((GameScreen.random.nextInt() & 0x7FFFFFFF) % 99 + 1 > chance && contested) {
            return 1;
        }
        int defenderDistance = MathUtil.toInt(GraphicsUtil.distance(defender.anchorX, defender.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY));
        int receiverDistance = MathUtil.toInt(GraphicsUtil.distance(receiver.anchorX, receiver.anchorY, GameScreen.ball.anchorX, GameScreen.ball.anchorY));
        // 10 to 19 units are taken off the defender's distance before comparing, so a defender
        // slightly farther from the ball than the receiver still counts as getting there first.
        if (defenderDistance - ((GameScreen.random.nextInt() & 0x7FFFFFFF) % 10 + 10) <= receiverDistance) {
            defenderFirst = true;
        }
        if (defenderFirst) {
            return 4;
        }
        return 0;
    }

    /**
     * selectedIndex is static, but the index is applied to this team's players. Flag 0x2000 moves
     * from the old player to the new one, and -1 clears the selection.
     */
    public final void setSelectedIndex(int index) {
        if (selectedIndex >= 0) {
            players[selectedIndex].flags &= ~0x2000;
        }
        selectedIndex = index;
        if (selectedIndex >= 0) {
            players[selectedIndex].flags |= 0x2000;
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final Actor getSelectedPlayer() {
        if (selectedIndex >= 0) {
            return players[selectedIndex];
        }
        return null;
    }

    // hands control to the defender best placed to reach the ball
    public final void autoSelectDefender() {
        // Keeps the current choice after a manual switch, while on offense, when there is no ball
        // carrier or holder, or when the ball's y is below the line of scrimmage.
        if (GameScreen.playerSwitched) {
            return;
        }
        if (offense == 1) {
            return;
        }
        boolean reselect = false;
        Actor focus;
        if ((focus = getBallCarrier()) == null) {
            focus = GameScreen.ball.holder;
        }
        if (focus == null) {
            return;
        }
        if (GameScreen.ball.anchorY < lineOfScrimmage) {
            return;
        }
        if (selectedIndex >= 0 && focus != null) {
            Actor selected = players[selectedIndex];
            if (!players[selectedIndex].active) {
                reselect = true;
            }
            if (!reselect) {
                int distanceSq;
                // A new pick is made when the selected player is inactive or has flag 0x80, or is
                // 180 or more units from the focus (32400 squared). It is also made when the
                // player is 72 or more units away (5184) and has a lower y than the focus.
                if ((distanceSq = (selected.anchorX - focus.anchorX) * (selected.anchorX - focus.anchorX)
                        + (selected.anchorY - focus.anchorY) * (selected.anchorY - focus.anchorY)) >= 32400) {
                    reselect = true;
                }
                if (distanceSq >= 5184 && selected.anchorY < focus.anchorY) {
                    reselect = true;
                }
            }
            if (!reselect && (selected.flags & 0x80) != 0) {
                reselect = true;
            }
        } else {
            reselect = true;
        }
        if (!reselect) {
            return;
        }
        int best = -1;
        for (int z = 0; z < players.length; ++z) {
            Actor candidate;
            // Among active players not in state 1010, one with y above the focus beats one at or
            // below it, in absolute y regardless of facing. On the same side of the focus the
            // nearer one wins.
            if ((candidate = players[z]).active && candidate.state != 1010) {
                if (best >= 0) {
                    Actor current = players[best];
                    if (candidate.anchorY > focus.anchorY && current.anchorY <= focus.anchorY) {
                        best = z;
                    }
                    if ((candidate.anchorY >= focus.anchorY && current.anchorY >= focus.anchorY
                            || candidate.anchorY <= focus.anchorY && current.anchorY <= focus.anchorY)
                            && (candidate.anchorX - focus.anchorX) * (candidate.anchorX - focus.anchorX)
                                    + (candidate.anchorY - focus.anchorY) * (candidate.anchorY - focus.anchorY)
                            < (current.anchorX - focus.anchorX) * (current.anchorX - focus.anchorX)
                                    + (current.anchorY - focus.anchorY) * (current.anchorY - focus.anchorY)) {
                        best = z;
                    }
                } else {
                    best = z;
                }
            }
        }
        // If no candidate qualified, the nearest player overall is taken, whether active or not.
        if (best < 0) {
            int nearest = Integer.MAX_VALUE;
            for (int z = 0; z < players.length; ++z) {
                Actor candidate;
                int distanceSq;
                if ((distanceSq = ((candidate = players[z]).anchorX - focus.anchorX) * (candidate.anchorX - focus.anchorX)
                        + (candidate.anchorY - focus.anchorY) * (candidate.anchorY - focus.anchorY)) < nearest) {
                    nearest = distanceSq;
                    best = z;
                }
            }
        }
        // Only an actual change clears pending keys and moves markers 3 and 9 onto the new player.
        if (best >= 0 && best != selectedIndex) {
            setSelectedIndex(best);
            GameScreen.clearKeys();
            Actor selected = getSelectedPlayer();
            GameScreen.effects[3].setBaseFrame(48, 47);
            GameScreen.effects[3].attach(selected);
            GameScreen.effects[9].setFrame(2);
            GameScreen.effects[9].attach(selected);
        }
    }
}
