/*
 * Runs one side of a two-sided race, made up of eleven cars plus one extra player unit. It decodes
 * 12-byte per-side records and byte feature tables into car paths, updates the cars each frame,
 * and dispatches race events that change roles, phases, markers and the shared score state. Two
 * instances are linked through opponent by setOpponent, and many queries and events read or drive
 * the other instance's cars. The static fields (topCars, heading, leadIndex, trackRemaining,
 * warnings, pace and others) are shared by both instances. The needed call order is: construct
 * both, setOpponent, then loadTrack, which creates the units and trackData, before showSprite,
 * parseTrack, resetLanes or any update runs.
 */
import java.util.Vector;

public final class RaceController {
  /**
   * This side's eleven units. The constructor allocates eleven null slots and loadTrack fills them
   * with new units. The loops here use either cars.length or a literal 11, so the array must keep
   * exactly eleven entries.
   */
  public Unit[] cars = null;
  /**
   * Three slots shared by both controllers. parseTrack fills them with mode-9 cars sorted by
   * ascending x, the role-1 parse clears them, and setState(25) nulls them. release nulls the
   * array itself, and the next constructor recreates it.
   */
  public static Unit[] topCars = null;

  /**
   * Must be set before any update, event or query that reads the other side, since most of them
   * dereference it without a null check.
   */
  RaceController opponent = null;

  /**
   * The unit this side currently holds. setTarget sets bit 1 in its flags and releaseTarget clears
   * it. clearTarget drops the reference and leaves the flags untouched.
   */
  public Unit target = null;
  /**
   * 0 or 1. It selects the coordinate reflection in parseTrack, the sign of the lane x positions,
   * the marker handling and the attackPower offsets.
   */
  public int side;

  /**
   * Kept within 256..287 by setTableBase and starts at 256.
   */
  private int tableBase;
  /**
   * Kept within 0..2 by setDifficulty.
   */
  private int difficulty;
  /**
   * Starts at 5, the only state in which updateCars does any work. setState stores the new value
   * after running its branches.
   */
  public int state;

  /**
   * Shared y position used as the reference line. Events 110, 112, 501, 610, 611 and 615 move it,
   * and isBehind and updateLead compare positions against it.
   */
  public static int heading;
  /**
   * Shared index into the calling controller's cars, where -1 means no lead. setLeadIndex keeps
   * flag bit 8192 set on exactly the car it names.
   */
  private static int leadIndex = -1;
  /**
   * Kept in steps of 36 by event 110. It is restored to 360 whenever it runs out (event 110 or
   * 615) and by event 112.
   */
  public static short trackRemaining = 360;

  /**
   * 0 or 1. Event 112 swaps it with the opponent's, and event 110 reassigns both racers when
   * trackA differs from trackB.
   */
  public byte role = 0;
  /**
   * Event 110 copies nextPhase into this at its end and resets nextPhase to -1. Events 600–1500
   * choose that next value in advance.
   */
  public byte phase = -1;
  public byte nextPhase = -1;
  public byte sub = 3;
  /**
   * Accumulated by events 600 (+1), 620 (+2), 605 (+3), 1500 (+6) and by the opponent's event 1400
   * (+2). It is reset to 0 when event 110 reassigns roles.
   */
  public byte penalty = 0;
  /**
   * Counted in event 110. At 3 a message is shown, and at 4 event 112 swaps the roles.
   */
  public static byte warnings = 0;
  /**
   * Incremented once for each role-1 pass through event 110 that does not end early on the fourth
   * warning. Event 112 resets it.
   */
  public static byte pace = 0;
  /**
   * Set to the current pace by event 1500 and reset to -1 by event 112.
   */
  public static byte mark = -1;
  /**
   * Set to pace when event 110 handles the 621 path. Event 110 counts a warning only while pace
   * differs from stage.
   */
  public static byte stage = 0;
  /**
   * Running total of i4/36 added by event 110 before phase 2, where i4 is how far the target moved
   * from heading. It is written to the scoreboard and reset by event 112.
   */
  public static byte totalDelta = 0;
  /**
   * Only formatted to the scoreboard and reset in this class.
   */
  public static long elapsedTime = 0;
  /**
   * Set to -1 or 1 by event 110. Any other value, including the initial 0, takes the non-1 branch
   * in isAhead and isBehind and places every car from initCars at x 0.
   */
  private byte direction = 0;

  // 33 records of 12 bytes each
  private byte[] trackData = null;
  /**
   * Ten [x, y] starting positions written by resetLanes.
   */
  private int[][] lanePositions = null;
  /**
   * Each lane is set to 32 by resetLanes.
   */
  private short[] laneSpeeds = null;

  /**
   * An extra unit outside cars, created by loadTrack. Its attackPower of 22 + side keeps it clear
   * of the 0..21 range given to the cars of both sides.
   */
  private Unit playerCar = null;

  /**
   * Shared by both controllers. Event 200 sets it and events 110 and 1500 clear it. While it is
   * set, event 110 skips the trackRemaining update and the warning count.
   */
  private static boolean restarting = false;
  /**
   * Set by event 1500. Events 600 and 601 clear it, the 621 path of event 110 clears it, and so
   * does the role reassignment in event 110.
   */
  public boolean overtaking = false;
  /**
   * Set by event 1500, and by event 110 when a phase 0 or 1 gap reaches 30 steps of 36.
   */
  public static boolean showResult = false;

  public int crashes = 0;
  public int collisions = 0;
  public int warnCount = 0;
  public int bumps = 0;
  public int overtakes = 0;
  public int passes = 0;
  public int spins = 0;
  /**
   * Incremented by event 110 when trackRemaining has run out. trackRemaining then returns to 360
   * and warnings to 0.
   */
  public int misses = 0;
  public int pitStops = 0;
  public int finishes = 0;
  /**
   * 33 rows of 13 shorts. loadTrack fills column 12 with the first byte of each 12-byte record,
   * and indexOfStat searches that column.
   */
  public short[][] carStats;

  /**
   * 72 tables shared by both controllers. Every constructor replaces the array with a fresh empty
   * one, so initSprites must run after the last controller has been constructed.
   */
  static byte[][] spriteSheets = null;

  /**
   * Holds Game.strings[69 + offset] from the last showSprite call.
   */
  public String currentLabel = null;

  /**
   * -1 means the parsed table carried no command. Event 12 reads it: 0 passes, 3 does nothing
   * more, and any other value kicks toward cars[commandArg]. The value 2 also makes parseTrack
   * rebuild topCars.
   */
  public byte lastCommand = -1;
  /**
   * Used by event 12 as an index into cars, so it must fall within 0..10.
   */
  public byte commandArg = 0;
  public byte commandArg2 = 0;

  /**
   * Four per-category feature tallies, cleared at the start of each parseTrack.
   */
  byte[] counts = null;

  // bounds of the parsed track features
  public short maxAbsX = 0;
  /**
   * All three are reset to 0 before each parse and then only widened in most branches, so the
   * bounds always contain 0.
   */
  public short maxY = 0;
  public short minY = 0;

  /**
   * Loads 72 tables from sprite ids 288..359 into spriteSheets, passing true as the second
   * argument only for the last one. It then calls Game.finishLoad once.
   */
  public final static void initSprites() {
    // spriteSheets must already hold a 72-slot array from the constructor, or this loop throws.
    for (int i1 = 0; i1 < 72; i1++) {
      spriteSheets[i1] = Game.loadSprite(288 + i1, i1 == 71);
    }

    Game.finishLoad();
  }

  /**
   * Parses table number offset unflipped and then re-randomises the lanes. resetLanes uses
   * playerCar, so loadTrack must have run first.
   */
  public final void showSprite(int offset, int flags) {
    currentLabel = Game.strings[69 + offset];

    parseTrack(spriteSheets[offset], flags, false);
    resetLanes();
  }

  /**
   * Same as showSprite but passes true for flip, which changes how the bounds are computed in
   * parseTrack.
   */
  public final void showSpriteFlipped(int offset, int flags) {
    currentLabel = Game.strings[69 + offset];

    parseTrack(spriteSheets[offset], flags, true);
    resetLanes();
  }

  /**
   * Table layout: byte 1 is the level and byte 2 the feature count. Each feature then holds a kind
   * byte, a vertex count, and that many big-endian 16-bit x,y pairs. A tag byte follows; when the
   * tag is 7, two more bytes hold a big-endian evade value. Role-1 tables before phase 5 may end
   * with a marker byte and three command bytes. Feature i is bound to cars[i] through the first
   * unused 12-byte record of the same kind.
   */
  public final void parseTrack(byte[] table, int y, boolean flip) {
    int base = 0;

    // Byte 0 is skipped. base reaches 3, the first feature, once level and size are read.
    base += 2;
    byte level = table[1];
    base++;
    byte size = table[2];

    // Cleared first so a command from the previous table does not survive when this table has
    // none.
    lastCommand = -1;
    commandArg = 0;
    commandArg2 = 0;

    // Updated only when a feature's tag is 7. Later features without that tag pass the last value
    // read to setPath.
    short evade = 0;

    // flag all track records as unused
    boolean[] used = new boolean[33];
    // Marks records already bound, so two features of the same kind take different records.
    for (int i1 = 0; i1 < 33; i1++) {
      used[i1] = false;
    }

    for (int i1 = 0; i1 < counts.length; i1++) {
      counts[i1 + 0] = (byte)0;
    }

    maxAbsX = 0;
    maxY = 0;
    minY = 0;

    // Each feature writes to cars[i1], so size must not exceed eleven.
    for (int i1 = 0; i1 < size; i1++) {
      byte feature = table[base++];

      // Role 1 counts kinds 1..7 and role 0 counts kinds 8..14 into the same four buckets. For
      // example, role 1 sends kinds 1–3 to bucket 0, 4 to bucket 1, 7 to bucket 2 and 5–6 to
      // bucket 3. Any other kind is not counted.
      if (role == 1) {
        switch (feature) {
          case 1, 2, 3 -> counts[0 + 0] += 1;
          case 4 -> counts[1 + 0] += 1;
          case 5, 6 -> counts[3 + 0] += 1;
          case 7 -> counts[2 + 0] += 1;
          default -> { }
        }
      } else {
        switch (feature) {
          case 8, 9, 10 -> counts[0 + 0] += 1;
          case 11 -> counts[1 + 0] += 1;
          case 13 -> counts[3 + 0] += 1;
          case 14 -> counts[2 + 0] += 1;
          default -> { }
        }
      }

      // Each vertex takes 4 bytes, so the point list spans vertexCount * 4 bytes.
      byte vertexCount = table[base++];
      short[] coordsTrackX = new short[vertexCount];
      short[] coordsTrackY = new short[vertexCount];

      // the tag follows the point list
      byte trackTag = table[base + (vertexCount << 2)];

      // The two bytes are masked to unsigned before being combined. The cast to short then turns
      // values of 32768 and above negative.
      if (trackTag == 7)
        evade = (short)((((int)table[(base + (vertexCount << 2)) + 1] & 0xFF) << 8)
            | ((int)table[(base + (vertexCount << 2)) + 2] & 0xFF));

      // decode point array for track feature
      for (int i3 = 0; i3 < vertexCount; i3++) {
        // Same unsigned-combine-then-short decoding as evade, giving signed coordinates from
        // -32768 to 32767.
        coordsTrackX[i3] = (short)((((int)table[base] & 0xFF) << 8) | ((int)table[base + 1] & 0xFF));

        base += 2;

        coordsTrackY[i3] = (short)((((int)table[base] & 0xFF) << 8) | ((int)table[base + 1] & 0xFF));
        base += 2;

        // reflect features to the correct side of the track
        if ((role == 1 && side == 1)
            || (role == 0 && side == 0)) {
          coordsTrackX[i3] *= -1;
        } else {
          coordsTrackY[i3] *= -1;
        }

        // The offset is applied after the reflection, so y shifts every point in world space
        // whichever axis was negated.
        coordsTrackY[i3] += y;

        // The flipped and unflipped bounds differ only for role 1 on side 0. There, a level-1
        // table ignores the points and sets a fixed box from the first vertex of kind-1 features.
        if (flip) {
          // Tag-7 features widen the bounds by evade. With x = -100 and evade = 40, maxAbsX
          // considers |-60| = 60 and the y range grows to y+40 and y-40.
          if (trackTag == 7) {
            int i5 = (coordsTrackX[i3] + evade) * (coordsTrackX[i3] + evade > 0 ? 1 : -1);

            if (i5 > maxAbsX) {
              maxAbsX = (short)((coordsTrackX[i3] + evade) * (coordsTrackX[i3] + evade > 0 ? 1 : -1));
            }

            if (coordsTrackY[i3] + evade > maxY) maxY = (short)(coordsTrackY[i3] + evade);
            if (coordsTrackY[i3] - evade < minY) minY = (short)(coordsTrackY[i3] - evade);
          } else if (role == 1 && side == 0) {
            if (level == 1) {
              if (feature == 1) {
                // Assigns rather than widens, so the last kind-1 feature in the table sets the
                // final box. For example, a first vertex at (10, 0) gives maxY 250, minY -400 and
                // maxAbsX 360.
                maxY = (short)(coordsTrackY[0] + 250);
                minY = (short)(coordsTrackY[0] - 400);
                maxAbsX = (short)(coordsTrackX[0] + 350);
              }
            } else {
              // Absolute value of x: coordinates at or below zero are negated.
              if (((coordsTrackX[i3] <= 0) ? -coordsTrackX[i3] : coordsTrackX[i3]) > maxAbsX) {
                maxAbsX = (short)((coordsTrackX[i3] <= 0) ? -coordsTrackX[i3] : coordsTrackX[i3]);
              }

              if (coordsTrackY[i3] > maxY) maxY = coordsTrackY[i3];
              if (coordsTrackY[i3] < minY) minY = coordsTrackY[i3];
            }
          } else {
            if (((coordsTrackX[i3] <= 0) ? -coordsTrackX[i3] : coordsTrackX[i3]) > maxAbsX) {
              maxAbsX = (short)((coordsTrackX[i3] <= 0) ? -coordsTrackX[i3] : coordsTrackX[i3]);
            }

            if (coordsTrackY[i3] > maxY) maxY = coordsTrackY[i3];
            if (coordsTrackY[i3] < minY) minY = coordsTrackY[i3];
          }
        } else {
          // The unflipped pass uses the tag-7 widening or plain widening for every role and side,
          // with no level-1 special case.
          if (trackTag == 7) {
            int i5 = (coordsTrackX[i3] + evade) * (coordsTrackX[i3] + evade > 0 ? 1 : -1);

            if (i5 > maxAbsX) {
              maxAbsX = (short)((coordsTrackX[i3] + evade) * (coordsTrackX[i3] + evade > 0 ? 1 : -1));
            }

            if (coordsTrackY[i3] + evade > maxY) maxY = (short)(coordsTrackY[i3] + evade);
            if (coordsTrackY[i3] - evade < minY) minY = (short)(coordsTrackY[i3] - evade);
          } else {
            if (((coordsTrackX[i3] <= 0) ? -coordsTrackX[i3] : coordsTrackX[i3]) > maxAbsX) {
              maxAbsX = (short)((coordsTrackX[i3] <= 0) ? -coordsTrackX[i3] : coordsTrackX[i3]);
            }

            if (coordsTrackY[i3] > maxY) maxY = coordsTrackY[i3];
            if (coordsTrackY[i3] < minY) minY = coordsTrackY[i3];
          }
        }
      }

      // The tag was already peeked above. Reading it here moves base past it.
      byte tag = table[base++];

      if (tag == 7) {
        // skip the two bytes that follow this tag
        base += 2;
      }

      // bind the feature to the next unused track record of the same kind
      for (int i3 = 0; i3 < 33; i3++) {
        // Only byte 1 of a record, its feature kind, is matched. When no unused record matches,
        // cars[i1] keeps whatever the previous parse gave it.
        if (trackData[i3 * 12 + 1] != feature || used[i3]) {
          continue;
        }

        used[i3] = true;

        // Record bytes 0–2 are passed as-is, bytes 3–4 as one big-endian short, and bytes 5–11 in
        // order.
        cars[i1].initialize(trackData[i3 * 12], trackData[i3 * 12 + 1], trackData[i3 * 12 + 2],
            (short)((((int)trackData[i3 * 12 + 3] & 0xFF) << 8) | ((int)trackData[i3 * 12 + 4] & 0xFF)),
            trackData[i3 * 12 + 5], trackData[i3 * 12 + 6], trackData[i3 * 12 + 7], trackData[i3 * 12 + 8],
            trackData[i3 * 12 + 9], trackData[i3 * 12 + 10], trackData[i3 * 12 + 11]);

        // Side 0 gives 0..10 and side 1 gives 11..21, so values stay distinct across both
        // controllers.
        cars[i1].attackPower = i1 + 11 * side;
        cars[i1].setVisible(false);
        // The coordinate arrays are new for each feature, so each car receives its own path
        // arrays.
        cars[i1].setPath(coordsTrackX, coordsTrackY, tag, evade);
        cars[i1].reset();

        break;
      }
    }

    // Because of short-circuit evaluation, the marker byte is consumed only for role 1 before
    // phase 5. When the marker is not 1, the three command bytes are left unread.
    if ((role == 1)
        && (phase < 5)
        && table[base++] == 1) {
      lastCommand = table[base++];
      commandArg = table[base++];
      commandArg2 = table[base];
    }

    // Phase 0, or a command of 2, rebuilds topCars from this side's mode-9 cars. topCars has three
    // slots, so at most three such cars can be stored. Slots past the count found keep their
    // earlier contents.
    if (phase == 0 || lastCommand == 2) {
      int i1 = 0;

      for (int i2 = 0; i2 < cars.length; i2++) {
        if (cars[i2].getMode() == 9) {
          topCars[i1++] = cars[i2];
        }
      }

      // sort by x
      Unit car1 = null;

      // Exchange sort by ascending x. For example, x values 50, -20, 10 end as -20, 10, 50.
      for (int i2 = 0; i2 < i1; i2++) {
        for (int i3 = i2 + 1; i3 < i1; i3++) {
          if (topCars[i2].x > topCars[i3].x) {
            car1 = topCars[i3];

            topCars[i3] = topCars[i2];
            topCars[i2] = car1;
          }
        }
      }
    } else if (role == 1) {
      // Other role-1 parses leave no top cars.
      topCars[0] = null;
      topCars[1] = null;
      topCars[2] = null;
    }

    // Called once, after every bound car has been reset.
    Unit.finishFrame();
  }

  /**
   * Mirrors every car and then exchanges topCars slots 0 and 2, leaving slot 1 in place.
   */
  public final void swapTopCars() {
    for (int i1 = 0; i1 < cars.length; i1++) {
      cars[i1].mirror();
    }

    Unit car = topCars[2];
    topCars[2] = topCars[0];
    topCars[0] = car;
  }

  /**
   * Allocates the arrays only; the cars slots stay null until loadTrack creates the units.
   */
  public RaceController(int side) {
    // Static, so constructing the second controller drops any tables loaded for the first.
    spriteSheets = new byte[72][];

    trackData = null;

    this.side = side;
    tableBase = 256;
    difficulty = 0;
    state = 5;

    // The second controller reuses the array already shared with the first.
    if (topCars == null)
      topCars = new Unit[3];

    cars = new Unit[11];
    counts = new byte[4];
    lanePositions = new int[10][2];
    laneSpeeds = new short[10];

    // One 13-short row per 12-byte record in trackData.
    carStats = new short[33][];

    for (int i1 = 0; i1 < carStats.length; i1++) {
      carStats[i1] = new short[13];
    }
  }

  /**
   * Also nulls the shared topCars and spriteSheets, which affects the opponent as well. After this
   * call the controller needs a new constructor and a new loadTrack.
   */
  public final void release() {
    spriteSheets = null;
    topCars = null;

    cars = null;
    counts = null;
    lanePositions = null;
    laneSpeeds = null;

    trackData = null;
  }

  /**
   * Places the first three cars at x 288, 180 and 288 times the direction, with y 108, 0 and -108.
   * Direction -1 mirrors them to negative x. Side 0 uses facing codes 3, 2, 6 and side 1 uses 9,
   * 8, 12, the same sets rollOvertake checks.
   */
  public final void initCars() {
    cars[0].x = (288 * getDirection());
    cars[0].y = (108 * 1);
    cars[0].setAnimationChecked(24, (byte)1);

    cars[1].x = (180 * getDirection());
    cars[1].y = 0;
    cars[1].setAnimationChecked(24, (byte)1);

    cars[2].x = (288 * getDirection());
    cars[2].y = (-108 * 1);
    cars[2].setAnimationChecked(24, (byte)1);

    if (side == 0) {
      cars[0].setDirection(3);
      cars[1].setDirection(2);
      cars[2].setDirection(6);
    } else {
      cars[0].setDirection(9);
      cars[1].setDirection(8);
      cars[2].setDirection(12);
    }
  }

  /**
   * Gives playerCar velocity (-4096, 0) and animation 32. It then spreads ten lanes: x has
   * magnitude 972..1175 (960 + 12 + 0..203) and is negative on side 0, while y is (i - 5) times
   * 100..119. For example, lane 0 falls between -595 and -500, lane 5 sits at 0 and lane 9 between
   * 400 and 476.
   */
  public final void resetLanes() {
    playerCar.setVelocity(-4096, 0);
    playerCar.setAnimation(32, (byte)0);

    int i1 = 0;

    for (int i2 = 0; i2 < lanePositions.length; i2++) {
      laneSpeeds[i2] = 32;

      if (side == 0) {
        // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is never negative.
        lanePositions[i2][0] = -(960 + ((Game.random.nextInt() & Integer.MAX_VALUE) % 204 + 12));
      } else {
        lanePositions[i2][0] = (960 + ((Game.random.nextInt() & Integer.MAX_VALUE) % 204 + 12));
      }

      // Lane index i1 runs 0..9, so (i1 - 5) runs -5..4 and the lanes straddle y 0.
      lanePositions[i2][1] = ((i1 - 5) * (((Game.random.nextInt() & Integer.MAX_VALUE) % 20) + 100));
      i1++;
    }

    playerCar.setVisible(true);
  }

  public final void setOpponent(RaceController gameController) {
    opponent = gameController;
  }

  /**
   * Returns 0 when no row matches, which a caller cannot tell apart from a match in row 0.
   */
  public final int indexOfStat(int id) {
    for (int i1 = 0; i1 < 33; i1++) {
      if ((int) carStats[i1][12] == id) {
        return i1;
      }
    }

    return 0;
  }

  /**
   * Copies the records into a 396-byte buffer (33 × 12). A longer input throws, and a shorter one
   * leaves a zero tail. It then creates fresh units, discarding any paths bound by earlier parses.
   * The side used for attackPower is the field, not the parameter.
   */
  public final void loadTrack(int side, byte[] track) {
    trackData = new byte[33 * 12];

    for (int i1 = 0; i1 < track.length; i1++) {
      trackData[i1] = track[i1];
    }

    // first byte of each record is the stat id
    for (int i1 = 0; i1 < carStats.length; i1++) {
      // Each byte is sign-extended to short, so ids 128..255 are stored as negative values.
      carStats[i1][12] = trackData[i1 * 12];
    }

    cars = new Unit[11];

    for (int i1 = 0; i1 < 11; i1++) {
      // The units start blank; parseTrack initializes them later from the matching records.
      cars[i1] = new Unit(this, (byte)0, (byte)0, (short)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);
    }

    playerCar = new Unit(this, (byte)0, (byte)0, (short)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0);

    playerCar.attackPower = 11 * 2 + this.side;
  }

  /**
   * Only state 5 does work. It advances every car, then, for role 1 on side 0 in phase 0, sets
   * each marker's limits by how close the opponent's cars are to that top car. Within 36 the
   * limits become 22; within 36 × (2 + i6) they become 13, where i6 = |topCar.y - first kind-0
   * car's y| / 720; otherwise 4. For example, a y gap of 1500 gives i6 = 2 and a radius of 144.
   */
  public final void updateCars(int ms) {
    switch (state) {
      case 5:
        for (int i1 = 0; i1 < cars.length; i1++) {
          cars[i1].updateState(ms);
        }

        if (role == 0)
          return;

        if (side == 0 && phase == 0) {
          Unit[] ljs = null;
          Unit lj = null;

          int i6 = 0;

          // When this side has no kind-0 car, lj stays null and no marker is changed.
          ljs = carsOfType(0);
          if (ljs.length > 0)
            lj = ljs[0];

          if ((topCars[0] != null) && (Game.markers[0] != null) && (lj != null)) {
            i6 = ((topCars[0].y - lj.y) > 0 ? topCars[0].y - lj.y : -(topCars[0].y - lj.y)) / (36 * 20);

            if (opponent.findNearestCar(topCars[0], topCars[0].x, topCars[0].y, 36, 0, 0) != null) {
              Game.markers[0].setLimits(22, 22);
            } else if (opponent.findNearestCar(topCars[0], topCars[0].x, topCars[0].y, 36 * (2 + i6), 0, 0) != null) {
              Game.markers[0].setLimits(13, 13);
            } else {
              Game.markers[0].setLimits(4, 4);
            }
          }

          if ((topCars[1] != null) && (Game.markers[1] != null) && (lj != null)) {
            i6 = ((topCars[1].y - lj.y) > 0 ? topCars[1].y - lj.y : -(topCars[1].y - lj.y)) / (36 * 20);

            if (opponent.findNearestCar(topCars[1], topCars[1].x, topCars[1].y, 36, 0, 0) != null) {
              Game.markers[1].setLimits(22, 22);
            } else if (opponent.findNearestCar(topCars[1], topCars[1].x, topCars[1].y, 36 * (2 + i6), 0, 0) != null) {
              Game.markers[1].setLimits(13, 13);
            } else {
              Game.markers[1].setLimits(4, 4);
            }
          }

          if (topCars[2] != null && Game.markers[2] != null && lj != null) {
            i6 = ((topCars[2].y - lj.y) > 0 ? topCars[2].y - lj.y : -(topCars[2].y - lj.y)) / (36 * 20);

            if (opponent.findNearestCar(topCars[2], topCars[2].x, topCars[2].y, 36, 0, 0) != null) {
              Game.markers[2].setLimits(22, 22);
              // Leaves the switch, which is the same as reaching its end, since the third marker
              // is the last step.
              break;
            }

            if (opponent.findNearestCar(topCars[2], topCars[2].x, topCars[2].y, 36 * (2 + i6), 0, 0) != null) {
              Game.markers[2].setLimits(13, 13);
              break;
            }

            Game.markers[2].setLimits(4, 4);
          }
        }
        break;
      default:
        break;
    }
  }

  public final void setState(int state) {
    // Entering state 5: role 1 prepares the markers and topCars and puts every car in state 1 (500
    // in phase 5). Role 0 uses 250 (600 in phase 5), picks a lead on side 0, and pairs each car
    // with an opponent car.
    if (state == 5) {
      if (role == 1) {
        // The three markers must exist and follow topCars slots 0–2, which may be null.
        if (phase == 0 && side == 0) {
          Game.markers[0].setLimits(4, 4);
          Game.markers[0].setTarget(topCars[0]);
          Game.markers[0].visible = true;

          Game.markers[1].setLimits(4, 4);
          Game.markers[1].setTarget(topCars[1]);
          Game.markers[1].visible = true;

          Game.markers[2].setLimits(4, 4);
          Game.markers[2].setTarget(topCars[2]);
          Game.markers[2].visible = true;
        }

        // Expects at least one kind-17 car, since carsOfType returns an empty array when there is
        // none.
        if (phase == 2) {
          Unit[] ljs = null;

          ljs = carsOfType(17);
          topCars[0] = ljs[0];
        }

        if (phase == 3 || phase == 4) {
          Unit[] ljs = null;

          ljs = carsOfType(0);
          topCars[0] = ljs[0];
        }

        int i1 = 1;

        if (phase == 5) {
          i1 = 500;
        }

        for (int i2 = 0; i2 < cars.length; i2++) {
          cars[i2].setState(i1);
        }
      }

      else if (role == 0) {
        int i1 = 250;

        if (phase == 5) {
          i1 = 600;
        }

        for (int i2 = 0; i2 < cars.length; i2++) {
          cars[i2].setState(i1);
        }

        // Only side 0 manages the lead; phases 2 and 5 clear it.
        if (side == 0) {
          if (phase == 2 || phase == 5) {
            setLeadIndex(-1);

          } else {
            Unit bluetooth[] = carsOfType(10);
            Unit bluetooth2[] = carsOfType(11);
            int i2 = Integer.MAX_VALUE;
            int i3 = -1;

            // among visible kind-11 cars, pick the one closest in x to a kind-10 car
            for (int i4 = 0; i4 < bluetooth2.length; i4++) {
              // Shift binds tighter than <=, so the limit is (screenHeight * 394 / 1480 * 12) >>
              // 1. For example, a screenHeight of 320 gives 126080 / 1480 = 85, then 85 × 12 =
              // 1020, halved to 510.
              if ((bluetooth2[i4].x > 0 ? bluetooth2[i4].x : -bluetooth2[i4].x) <= Game.screenHeight * 394 / 1480 * 12 >> 1) {
                for (int i5 = 0; i5 < bluetooth.length; i5++) {
                  // Keeps the smallest |dx| over every in-band kind-11 and kind-10 pair,
                  // remembering the index of the kind-11 car.
                  if (((bluetooth2[i4].x - bluetooth[i5].x) > 0 ? (bluetooth2[i4].x - bluetooth[i5].x) : -(bluetooth2[i4].x - bluetooth[i5].x)) < i2) {
                    i2 = (bluetooth2[i4].x - bluetooth[i5].x) > 0 ? (bluetooth2[i4].x - bluetooth[i5].x) : -(bluetooth2[i4].x - bluetooth[i5].x);
                    i3 = indexOfCar(bluetooth2[i4]);
                  }
                }
              }
            }

            // otherwise pick the visible car closest to the center line
            if (i3 == -1) {
              // Falls back to the in-band car of any kind with the smallest |x|.
              i2 = Integer.MAX_VALUE;

              for (int i4 = 0; i4 < cars.length; i4++) {
                if (((cars[i4].x > 0 ? cars[i4].x : -cars[i4].x) <= Game.screenHeight * 394 / 1480 * 12 >> 1) && ((cars[i4].x > 0 ? cars[i4].x : -cars[i4].x) < i2)) {
                  i2 = cars[i4].x > 0 ? cars[i4].x : -cars[i4].x;
                  i3 = i4;
                }
              }
            }

            // A result of -1 removes the lead flag and leaves no lead.
            setLeadIndex(i3);
          }
        }

        // Outside phase 5, each car of kind below 11 takes the opponent car of kind 1..3 with flag
        // 8 that is nearest in x alone. It links that car's partner to ours, sets flag 4 on ours,
        // copies its x and clears its flag 8. Because flag 8 is cleared, each opponent car is
        // paired at most once per call.
        if (phase != 5) {
          for (int i4 = 0; i4 < 11; i4++) {
            if (cars[i4].getKind() < 11) {
              int i2 = -1;
              int i5 = Integer.MAX_VALUE;

              // nearest free opponent of kind 1..3
              for (int i6 = 0; i6 < 11; i6++) {
                int i7;
                if ((opponent.cars[i6].getKind() < 4) && (opponent.cars[i6].getKind() > 0) && ((opponent.cars[i6].flags & 8) > 0)
                    && (i7 = (opponent.cars[i6].x - cars[i4].x > 0 ? opponent.cars[i6].x - cars[i4].x : -(opponent.cars[i6].x - cars[i4].x))) < i5) {
                  i5 = i7;
                  i2 = i6;
                }
              }

              if (i2 > -1) {
                opponent.cars[i2].partner = cars[i4];
                cars[i4].flags |= 4;

                cars[i4].x = opponent.cars[i2].x;

                opponent.cars[i2].flags &= ~8;
              }
            }
          }
        }
      }
    }

    else if (state == 25) {
      Game.markers[0].visible = false;
      Game.markers[1].visible = false;
      Game.markers[2].visible = false;

      for (int i1 = 0; i1 < topCars.length; i1++) {
        topCars[i1] = null;
      }
    }

    // Stored for every value, including values that have no branch above.
    this.state = state;
  }

  /**
   * Unlike releaseTarget, this leaves the target's flags unchanged.
   */
  public final void clearTarget() {
    target = null;
  }

  /**
   * Role 1 outside phase 5 first sends a random command 9..11. Then every car picks its animation
   * and moves to its advancing state.
   */
  public final void advanceCars() {
    if (role == 1 && phase != 5) {
      Game.sendCommand((Game.random.nextInt() & Integer.MAX_VALUE) % 3 + 9, false);
    }

    for (int i1 = 0; i1 < 11; i1++) {
      cars[i1].chooseAnimation(true);

      if (role == 1) {
        int i2 = 5;

        if (phase == 5) {
          i2 = 540;
        }

        // Role 1 uses state 5, or 540 in phase 5.
        cars[i1].setState(i2);

        // Expects a kind-1 car on this side. A kind-0 car more than 48 away in y gets event 1 with
        // that car; otherwise it gets event 0.
        if (cars[i1].getKind() == 0 && phase != 2) {
          Unit lj = carsOfType(1)[0];

          if ((((cars[i1].y - lj.y) > 0 ? (cars[i1].y - lj.y) : -(cars[i1].y - lj.y))) > 48) {
            cars[i1].handleEvent(1, i1, 0, lj);
          } else {
            cars[i1].handleEvent(0, i1, 0, null);
          }
        } else if (cars[i1].getKind() == 1 && phase == 2) {
          // In phase 2 the kind-1 car drops the target and throws to topCars[0], which setState
          // placed there from the kind-17 cars.
          releaseTarget();
          Game.ball.startThrow(cars[i1], topCars[0], 1, 260, 1, 1, 0, 40, 0);
        }
      } else if (role == 0) {
        // Role 0 uses state 251, or 640 in phase 5.
        int i2 = 251;

        if (phase == 5) {
          i2 = 640;
        }

        cars[i1].setState(i2);
      }
    }
  }

  public final void handleEvent(int event, int arg1, int arg2, Unit lj) {
    switch (event) {
      // After phase 0, the first kind-0 car acts on the parsed command. Command 0 passes by
      // sending event 3 to lj, which must be non-null. Command 3 stops after the camera follow.
      // Any other command kicks toward cars[commandArg].
      case 12:
        if (phase > 0) {
          Unit lj2 = carsOfType(0)[0];

          Game.sprites.follow(lj2, 0, 0);

          if (lastCommand == 0) {
            lj2.showMessage(Game.passPower);
            releaseTarget();

            lj.handleEvent(3, 0, 0, null);

            return;
          }

          if (lastCommand == 3) {
            return;
          }

          lj2.showMessage(Game.kickPower);
          releaseTarget();

          Unit car1 = cars[commandArg];

          // The distance is capped at 100 before the random draw. The floor check and the
          // replacement value are two separate randomRange(1, 10) draws.
          int i1 = Game.distance(lj2.x, lj2.y, car1.x, car1.y);

          if (i1 > 100)
            i1 = 100;

          i1 = Game.maxAward - Game.randomRange(i1, 100);
          i1 = i1 < Game.randomRange(1, 10) ? Game.randomRange(1, 10) : i1;
          car1.setOffset(i1);

          Game.ball.startThrow(lj2, car1, 2, 400, 1, 1, 0, 40, 0);

          lj2.setState(120);
          return;
        }

        break;
      // Only an unheld-state target (stateCode up to 199) that is not behind heading goes on.
      // Phase 0 links a kind-0 target to topCars[arg1 - 1]; other phases unlink it.
      case 13:
        if (this.target == null) {
          return;
        }

        if (this.target.stateCode > 199) {
          return;
        }

        if (isBehind(this.target.y, heading)) {
          return;
        }

        // Counted before the kind check, so the marker's warned counter rises even when the event
        // stops at the kind test.
        if (role == 1 && arg1 > 0) {
          Game.markers[arg1 - 1].warned++;
        }

        if (this.target.getKind() != 0) {
          return;
        }

        if (phase == 0) {
          if (arg1 <= 0 || topCars[arg1 - 1] == null) {
            break;
          }

          this.target.partner = topCars[arg1 - 1];
          // The velocity points along this side's direction, scaled by Game.scaleToTrack.
          this.target.velocityY = Game.scaleToTrack(getDirection());
          this.target.velocityX = 0;
          this.target.flags |= 4;

          if ((this.target.flags & 128) == 0) {
            this.target.setAnimationChecked(56, (byte)0);
          }

          this.target.setState(119);
          this.target.stateCode = 119;
          this.target.nextStateCode = 119;
          Game.sprites.follow(this.target, 0, 0);

          return;
        }

        this.target.partner = null;
        this.target.flags = (this.target.flags & (~4));
        return;
      // Passed straight to lj, which must be non-null.
      case 14:
        lj.handleEvent(event, arg1, arg2, null);
        return;
      // Side 1 sets three parameters by phase. Phases 3 and 4 use 720..749, 42 and -10..9. Phases
      // 2 and 5 use 800..849, 35..49 and -25..24. Any other phase leaves them alone.
      case 19:
        if (side == 1) {
          if (phase != 5 && phase != 2) {
            if (phase == 4 || phase == 3) {
              Game.params[11] = (Game.random.nextInt() & Integer.MAX_VALUE) % 30 + 720;
              Game.params[14] = 42;
              Game.params[15] = (Game.random.nextInt() & Integer.MAX_VALUE) % 20 - 10;
            }
          } else {
            Game.params[11] = (Game.random.nextInt() & Integer.MAX_VALUE) % 50 + 800;
            Game.params[14] = (Game.random.nextInt() & Integer.MAX_VALUE) % 15 + 35;
            Game.params[15] = (Game.random.nextInt() & Integer.MAX_VALUE) % 50 - 25;
          }
        }

        // Phase 5 advances both controllers and queues action 33. Every other phase needs a
        // non-null target and sets it to state 71.
        if (phase == 5) {
          Game.racers[0].advanceCars();
          Game.racers[1].advanceCars();

          Game.queueAction(33);

          return;
        }

        this.target.setState(71);
        return;
      // Ignored while input is locked. Role 0 forwards the event to its lead car. Role 1 forwards
      // it to its target unless the target is in state 502, 550 or 551, the phase is 3, a phase-1
      // kind-0 target is in mode 10, or the target has flag 128.
      case 50:
        if (Game.inputLocked) {
          return;
        }

        if (role == 0 && leadIndex >= 0 && (cars[leadIndex].flags & 128) == 0) {
          if (arg1 == 0) {
            cars[leadIndex].chooseAnimation(false);
          } else {
            cars[leadIndex].chooseAnimation(true);
          }

          cars[leadIndex].handleEvent(49, arg1, arg2, null);
        }

        if (role != 1)
          break;

        if (this.target == null)
          break;

        if (this.target.stateCode == 502)
          break;

        if (this.target.stateCode == 550)
          break;

        if (this.target.stateCode == 551)
          break;

        if (phase == 3)
          break;

        if (this.target.getKind() == 0 && phase == 1 && this.target.getMode() == 10)
          break;

        if ((this.target.flags & 128) != 0)
          break;

        if (arg1 == 0) {
          this.target.chooseAnimation(false);
        } else {
          this.target.chooseAnimation(true);
        }

        this.target.handleEvent(event, arg1, arg2, null);

        // For attribute 4..7 outside state 190, the findTarget code chooses a special animation: 1
        // gives 128, 3 gives 249, 4 gives 241, 6 gives 161 or 163 and 7 gives 167 or 165,
        // depending on side. Flag 16384 marks that one is running. A repeat event while it plays
        // only resets it to animation 0 once checkHit(0) passes.
        if (this.target.attributes[0] > 3
              && this.target.attributes[0] < 8
              && this.target.stateCode != 190) {

          int i1 = this.target.findTarget();

          // Checked before the switch, so a hit clears 16384 and the same call can start a new
          // special animation.
          if (this.target.checkHit(0)) {
            this.target.setAnimationChecked(0, (byte)1);
            this.target.flags &= ~16384;
          }

          if (i1 != 0 && (this.target.flags & 16384) == 0) {
            switch (i1) {
              case 1 -> {
                if (this.target.getAnimation() == 128) {
                  if (this.target.checkHit(0)) {
                    this.target.setAnimationChecked(0, (byte)1);
                  }
                } else {
                  this.target.setAnimationChecked(128, (byte)0);
                  this.target.flags |= 16384;
                }
                return;
              }
              case 3 -> {
                if (this.target.getAnimation() == 249) {
                  if (this.target.checkHit(0)) {
                    this.target.setAnimationChecked(0, (byte)1);
                  }
                } else {
                  this.target.setAnimationChecked(249, (byte)0);
                  this.target.flags |= 16384;
                }
                return;
              }
              case 4 -> {
                if (this.target.getAnimation() == 241) {
                  if (this.target.checkHit(0)) {
                    this.target.setAnimationChecked(0, (byte)1);
                  }
                } else {
                  this.target.setAnimationChecked(241, (byte)0);
                  this.target.flags |= 16384;
                }
                return;
              }
              case 6 -> {
                if (this.target.getAnimation() == 161
                    || this.target.getAnimation() == 163) {

                  if (this.target.checkHit(0)) {
                    this.target.setAnimationChecked(0, (byte)1);
                  }
                } else {
                  if (side == 0) {
                    this.target.setAnimationChecked(161, (byte)0);

                    this.target.flags |= 16384;
                  } else {
                    this.target.setAnimationChecked(163, (byte)0);
                    this.target.flags |= 16384;
                  }
                }
                return;
              }
              case 7 -> {
                if (this.target.getAnimation() == 167
                    || this.target.getAnimation() == 165) {

                  if (this.target.checkHit(0)) {
                    this.target.setAnimationChecked(0, (byte)1);
                  }
                } else {
                  if (side == 0) {
                    this.target.setAnimationChecked(167, (byte)0);
                    this.target.flags |= 16384;
                  } else {
                    this.target.setAnimationChecked(165, (byte)0);
                    this.target.flags |= 16384;
                  }
                }
                return;
              }
              // Any other code just clears the running flag.
              default -> {
                this.target.flags &= ~16384;
                return;
              }
            }
          } else {
            if (this.target.checkHit(0)) {
              this.target.setAnimationChecked(0, (byte)1);
              this.target.flags &= ~16384;
            }
          }
        } else {
          this.target.flags &= ~16384;
        }

        break;
      case 51:
        if (this.target == null) {
          return;
        }

        if (this.target.getKind() == 0) {
          return;
        }

        this.target.handleEvent(51, 0, 0, null);

        return;
      // Events 70 and 75 reach only cars without bit 1 set. Since flags & 1 is 0 or 1, the <= 0
      // test in case 75 selects the same cars.
      case 70:
        for (int i1 = 0; i1 < cars.length; i1++) {
          if ((cars[i1].flags & 1) == 0) {
            cars[i1].handleEvent(event, arg1, arg2, lj);
          }
        }
        break;
      case 75:
        for (int i1 = 0; i1 < cars.length; i1++) {
          if ((cars[i1].flags & 1) <= 0) {
            cars[i1].handleEvent(event, arg1, arg2, lj);
          }
        }
        break;
      // Cars in state 263, or with attribute 0 equal to 13, are skipped.
      case 80:
        for (int i1 = 0; i1 < 11; i1++) {
          if ((cars[i1].stateCode != 263) && (cars[i1].attributes[0] != 13)) {
            cars[i1].handleEvent(80, 0, 0, null);
          }
        }
        break;
      // Ends a play. It clears and hides markers 0..10 and freezes all 22 units in state 4000. It
      // then either reassigns the roles, when trackA differs from trackB, or runs the role-1
      // bookkeeping. Either way the role-1 bookkeeping does not run in the same call as the
      // reassignment.
      case 110: {
        Game.markers[0].setTarget(null);
        Game.markers[1].setTarget(null);
        Game.markers[2].setTarget(null);
        Game.markers[3].setTarget(null);

        Game.markers[9].setTarget(null);
        Game.markers[4].setTarget(null);
        Game.markers[10].setTarget(null);

        Game.markers[5].setTarget(null);
        Game.markers[6].setTarget(null);
        Game.markers[7].setTarget(null);
        Game.markers[8].setTarget(null);

        Game.markers[0].visible = false;
        Game.markers[1].visible = false;
        Game.markers[2].visible = false;
        Game.markers[4].visible = false;
        Game.markers[10].visible = false;
        Game.markers[5].visible = false;
        Game.markers[6].visible = false;
        Game.markers[7].visible = false;
        Game.markers[8].visible = false;

        Game.markers[3].visible = false;
        Game.markers[9].visible = false;

        Unit[] ljs = cars;
        Unit[] ljs2 = getOpponentCars();

        for (int i1 = 0; i1 < 11; i1++) {
          Unit lj2 = ljs[i1];

          // Units already in state 4000 are skipped, so a repeated 110, including the copy
          // forwarded to the opponent, does not redo them.
          if (lj2.stateCode != 4000) {
            if ((lj2.flags & 128) == 0) {
              lj2.setAnimationChecked(24, (byte)0);
            }

            lj2.chooseAnimation(false);
            lj2.clearStance();
            lj2.setOffset(0);

            lj2.setState(4000);
            lj2.stateCode = 4000;
            lj2.nextStateCode = 4000;
          }

          lj2 = ljs2[i1];

          if (lj2.stateCode != 4000) {
            if ((lj2.flags & 128) == 0) {
              lj2.setAnimationChecked(24, (byte)0);
            }

            lj2.chooseAnimation(false);
            lj2.clearStance();
            lj2.setOffset(0);

            lj2.setState(4000);
            lj2.stateCode = 4000;
            lj2.nextStateCode = 4000;
          }
        }

        // Command 17 is sent unless either racer is overtaking or arg1 is one of the listed end
        // codes.
        if (arg1 != 2050
            && !Game.racers[0].overtaking
            && !Game.racers[1].overtaking
            && arg1 != 600
            && arg1 != 601
            && arg1 != 605
            && arg1 != 606
            && arg1 != 610
            && arg1 != 620
            && arg1 != 621) {

          Game.sendCommand(17, false);
        }

        // Whichever racer gets role 1, racers[0] always gets direction -1 and racers[1] direction
        // 1. heading becomes +1080 when racers[0] attacks and -1080 otherwise.
        if (Game.trackA != Game.trackB) {
          if (Game.trackA == Game.trackC) {
            Game.racers[0].role = 1;
            Game.racers[0].phase = -1;
            Game.racers[0].setDirection((byte)-1);

            Game.racers[0].overtaking = false;
            Game.racers[0].penalty = 0;

            Game.racers[1].role = 0;
            Game.racers[1].phase = -1;
            Game.racers[1].setDirection((byte)1);

            Game.racers[1].overtaking = false;
            Game.racers[1].penalty = 0;

            heading = (30 * 36);
          } else {
            Game.racers[0].role = 0;
            Game.racers[0].phase = -1;
            Game.racers[0].setDirection((byte)-1);

            Game.racers[0].overtaking = false;
            Game.racers[0].penalty = 0;

            Game.racers[1].role = 1;
            Game.racers[1].phase = -1;
            Game.racers[1].setDirection((byte)1);

            Game.racers[1].overtaking = false;
            Game.racers[1].penalty = 0;

            heading = -(30 * 36);
          }

          // Gap in steps of 36, with its sign flipped when racers[0] attacks. For example, a ball
          // y of 1440 against a heading of 1080 gives 10, or -10 with the flip.
          int i1 = (Game.ball.y - heading) / 36;

          if (Game.racers[0].role == 1) {
            i1 *= -1;
          }

          // Switches to strings[51] when attacking racers[0] has no target, is restarting or is
          // under 10 steps. It also switches when defending racers[0] is at 10 or more steps and
          // racers[1] holds a target.
          String details1 = Game.strings[50];

          if (Game.racers[0].role == 1
                && (target == null || restarting || i1 < 10)
              || Game.racers[0].role == 0
                && i1 >= 10 &&
                  Game.racers[1].target != null) {

            details1 = Game.strings[51];
          }

          Game.showMessage(details1, "");
          restarting = false;
          Game.queueAction(29);

          return;
        }

        if (role == 1) {
          int i3 = 0;

          if (target != null) {
            // The target's movement from heading, signed so that progress along this side's
            // direction is positive.
            int i4 = target.y - heading;

            if (direction == -1) {
              i4 *= -1;
            }

            if ((phase < 2 || arg1 == 1500) && !restarting) {
              // Both terms are truncated to whole steps first. From 360 with i4 = 100, it gives
              // (10 - 2) × 36 = 288. With i4 = 400 it gives (10 - 11) × 36 = -36, which counts as
              // run out below.
              trackRemaining = (short)((trackRemaining / 36 - i4 / 36) * 36);
              totalDelta += i4 / 36;
            }

            i3 = i4 / 36;

            if (phase == 0) {
              Game.lapDeltaA = i3;
            } else if (phase == 1) {
              Game.lapDeltaB = i3;
            }

            // heading follows the target unless the ball has landed with the target beyond ±1800.
            // While overtaking, heading is pinned to ±1728 by the target's sign.
            if (!Game.ball.landed || ((target.y > 0 ? target.y : -target.y) <= 1800)) {
              if (overtaking) {
                if (target.y > 0) {
                  heading = 1728;
                } else {
                  heading = -1728;
                }
              } else {
                heading = target.y;
              }
            }
          }

          Game.updateHud();

          if ((phase == 0 || phase == 1) && i3 >= 30) {
            showResult = true;
          }

          // Result messages for arg1 1000 (no title) and 4000 (strings[201] title). From phase 2
          // on, a negative gap shows as 0. Before phase 2, a gap of 1 uses the same text as larger
          // gaps and only 0 has its own string.
          if (arg1 == 1000 && phase >= 2) {
            if (i3 < 0) {
              Game.showMessage(" ", "0" + "-" + Game.strings[210]);
            } else {
              Game.showMessage(" ", i3 + "-" + Game.strings[209]);
            }

            Game.flags[6] = 1;
          }

          if (arg1 == 1000 && phase < 2) {
            if (i3 < 0) {
              Game.showMessage(" ", ((i3 > 0) ? i3 : -i3) + "-" + Game.strings[208]);
            } else if (i3 > 1) {
              Game.showMessage(" ", i3 + "-" + Game.strings[207]);
            } else if (i3 == 0) {
              Game.showMessage(" ", Game.strings[204]);
            } else {
              Game.showMessage(" ", i3 + "-" + Game.strings[207]);
            }

            Game.flags[6] = 1;
          }

          if (arg1 == 4000 && phase >= 2) {
            if (i3 < 0) {
              Game.showMessage(Game.strings[201], "" + 0 + "-" + Game.strings[210]);
            } else {
              Game.showMessage(Game.strings[201], i3 + "-" + Game.strings[209]);
            }
          }

          // The kind check uses the side-0 role-1 controller, which is this when side is 0 and
          // otherwise opponent.
          if (arg1 == 4000
                && phase < 2
                && restarting == false) {
            RaceController gameController = null;

            if (side == 0 && role == 1) {
              gameController = this;
            } else {
              gameController = opponent;
            }

            Unit car = gameController.getTargetCar();

            if (gameController.phase == 0 && car != null && car.attributes[0] == 0 && i3 < 0) {
              Game.showMessage(Game.strings[203], ((i3 > 0) ? i3 : -i3) + "-" + Game.strings[208]);
            } else if (i3 < 0) {
              Game.showMessage(Game.strings[201], ((i3 > 0) ? i3 : -i3) + "-" + Game.strings[208]);
            } else if (i3 > 1) {
              Game.showMessage(Game.strings[201], i3 + "-" + Game.strings[207]);
            } else if (i3 == 0) {
              Game.showMessage(Game.strings[201], Game.strings[204]);
            } else {
              Game.showMessage(Game.strings[201], i3 + "-" + Game.strings[207]);
            }
          }

          // The landed flag is consumed here. A target past 1800 against this side's direction
          // shows strings[200] and resets heading to ±1080 by the target's sign.
          if (Game.ball.landed) {
            Game.ball.landed = false;

            if (this.target != null
                && ((getDirection() == 1 && this.target.y < -1800)
                  || (getDirection() == -1 && this.target.y > 1800))) {

              Game.showMessage(Game.strings[200], "");

              if (this.target.y < 0) {
                heading = -(30 * 36);
              } else {
                heading = (30 * 36);
              }
            }
          }

          // A restart with the target beyond ±1800, outside event 1500, gets the same message and
          // heading reset.
          if (restarting
                && this.target != null
                && ((this.target.y > 0 ? this.target.y : -this.target.y) > 1800)
                && arg1 != 1500) {

            Game.showMessage(Game.strings[200], "");

            if (this.target.y < 0) {
              heading = -(30 * 36);
            } else {
              heading = (30 * 36);
            }
          }

          // Ends an overtake: stage catches up with pace, so this pass adds no warning. Event 621
          // then sends command 13, sets both nextPhase values to 5 and queues action 29.
          if (arg1 == 621
                || (overtaking
                    && (arg1 != 1500 && arg1 != 620
                        || restarting))) {
            stage = pace;
            overtaking = false;
            handleEvent(621, 0, 0, null);
          }

          // A heading past ±1800 on the target's own side triggers event 1400. For a side-1 target
          // that means below -1800; for a side-0 target, above 1800.
          if (!overtaking && this.target != null && this.target.battlefield.side == 1) {
            if (heading < -1800) {
              handleEvent(1400, 0, 0, null);
            }
          } else if (!overtaking && this.target != null && this.target.battlefield.side == 0 && heading > 1800) {
            handleEvent(1400, 0, 0, null);
          }

          // A restart waits 25000, resets the race if racers[1] is overtaking, and queues action
          // 18.
          if (restarting == true) {
            Game.waitFor(25000);

            if (Game.racers[1].overtaking) {
              Game.resetRace();
            }

            Game.queueAction(18);
          }

          // A warning is counted only before phase 2, outside restarts and the listed codes, and
          // only while pace differs from stage. With distance left it warns, and the fourth
          // warning swaps roles and returns before pace and phase advance. With none left it
          // records a miss and restores trackRemaining to 360.
          if (phase < 2
                && arg1 != 501
                && arg1 != 2050
                && restarting == false
                && pace != stage
                && arg1 != 1500
                && arg1 != 620) {

            if (trackRemaining > 0) {
              warnings++;

              if (warnings == 3) {
                Game.showMessage(Game.strings[152], "");
              }

              if (warnings == 4) {
                Game.showMessage(Game.strings[43], "");

                handleEvent(112, 0, 0, null);
                Game.queueAction(29);
                return;
              }
            } else {
              misses++;
              trackRemaining = 360;
              warnings = 0;

              Game.showMessage(Game.strings[150], "");
            }
          }
          if (overtaking) {
            warnings = 0;
          }

          // The opponent also handles event 110, which applies its own nextPhase. Its units were
          // already frozen above, and the command-17 check runs again there.
          forwardEvent(event, arg1, 0, null);

          // Incremented after the warning check, so that check compared stage with the previous
          // pace.
          pace++;
          restarting = false;

          // Event 1500 snapshots pace, totalDelta and elapsed time to the scoreboard before
          // command 2.
          if (arg1 == 1500) {
            Game.scoreboard.put(0, "", "" + pace);
            Game.scoreboard.put(1, "", "" + totalDelta);
            Game.scoreboard.put(2, "", Game.formatTime(elapsedTime));
            Game.scoreboard.setSide(side);

            Game.sendCommand(2, false);
          }

          if (arg1 == 601 && side == 0) {
            Game.sendCommand(6, false);
          }

          if (arg1 == 606 && side == 1) {
            Game.sendCommand(6, false);
          }

          if (this.target != null) {
            releaseTarget();
          }

          // The target is released first so its flags are cleared. clearTarget then only drops the
          // reference.
          Game.ball.detach();

          clearTarget();
          Game.queueAction(29);
        }

        // Reached by every role unless a branch above returned. phase takes the value prepared by
        // the triggering event, and nextPhase returns to -1.
        this.phase = this.nextPhase;
        this.nextPhase = -1;
        return;
      }
      // Snapshots the score to the scoreboard, resets the shared counters and swaps roles with the
      // opponent. heading then moves to the target car's y, with this side's target released.
      case 112: {
        Game.scoreboard.put(0, "", "" + pace);
        Game.scoreboard.put(1, "", "" + totalDelta);
        Game.scoreboard.put(2, "", Game.formatTime(elapsedTime));
        Game.scoreboard.setSide(side);

        elapsedTime = 0;
        totalDelta = 0;
        pace = 0;
        mark = -1;
        stage = 0;

        if (role == 1) {
          role = 0;
          opponent.role = 1;
        } else {
          role = 1;
          opponent.role = 0;
        }

        if (phase == 5) {
          Game.flags[6] = 0;
        }

        trackRemaining = 360;
        warnings = 0;

        // Falls back to the opponent's target. releaseTarget touches only this side's target, so
        // an opponent-held target keeps its flags.
        Unit lj2 = getTargetCar();

        if (lj2 != null) {
          heading = lj2.y;
          releaseTarget();
          return;
        }

        break;
      }
      // Resets all 22 units for a restart. Units with attribute 0 of 8 or more become attribute 5,
      // state 31 if they were held (bit 1) or 50 otherwise, and belong to this controller. Every
      // other unit becomes attribute 13, state 254, and belongs to the opponent.
      case 200:
        for (int i2 = 0; i2 < 2; i2++) {
          Unit[] ljs = null;

          if (i2 == 0) {
            ljs = cars;

            // On side 1, the opponent's lead is refreshed before any unit is reset.
            if (side == 1) {
              opponent.updateLead();
            }
          } else {
            ljs = getOpponentCars();
          }

          for (int i1 = 0; i1 < 11; i1++) {
            if (ljs[i1].attributes[0] >= 8) {
              // Read before flags is zeroed on the next lines.
              boolean held = (ljs[i1].flags & 1) > 0;
              ljs[i1].attackCooldown = 0;
              ljs[i1].stateCode = 0;

              ljs[i1].flags = 0;
              ljs[i1].partner = null;

              ljs[i1].targetX = ljs[i1].x;
              ljs[i1].targetY = ljs[i1].y;

              ljs[i1].attributes[0] = 5;
              ljs[i1].setAnimationChecked(0, (byte)1);
              ljs[i1].chooseAnimation(true);

              if (held) {
                ljs[i1].setState(31);
                ljs[i1].nextStateCode = 31;
              } else {
                ljs[i1].setState(50);
                ljs[i1].nextStateCode = 50;
              }

              ljs[i1].battlefield = this;
            }

            else {
              ljs[i1].attackCooldown = 0;
              ljs[i1].stateCode = 0;

              ljs[i1].flags = 0;
              ljs[i1].partner = null;

              ljs[i1].targetX = ljs[i1].x;
              ljs[i1].targetY = ljs[i1].y;

              ljs[i1].attributes[0] = 13;
              ljs[i1].setAnimationChecked(0, (byte)1);
              ljs[i1].chooseAnimation(true);

              ljs[i1].setState(254);
              ljs[i1].nextStateCode = 254;
              ljs[i1].battlefield = opponent;
            }
          }
        }

        opponent.phase = 0;
        phase = 0;
        restarting = true;

        return;
      // Moves heading toward 1800. From 1620 or beyond it closes half the gap: 1700 moves by 50 to
      // 1750, and a gap of 1 does not move. Below 1620 heading moves a full 180. trackRemaining
      // rises by the same amount.
      case 501:
        nextPhase = -1;
        opponent.nextPhase = -1;

        Game.flags[6] = 1;

        if (heading >= 1620) {
          Game.showMessage(Game.strings[198], "||" + Game.strings[199]);

          int i1 = 1800 - heading;

          if (i1 > 1) {
            heading += i1 >> 1;
            trackRemaining += i1 >> 1;
          }
        } else {
          Game.showMessage(Game.strings[198], "||" + Game.strings[197]);

          heading += 180;
          trackRemaining += 180;
        }

        Game.queueAction(29);
        break;
      // Events 600, 601, 605 and 620 set both sides' next phase to 5 (600, 605 and 620 also add
      // penalty) and show their messages. Each then runs event 110 on whichever controller is role
      // 1, so the bookkeeping happens there.
      case 600:
        Game.sendCommand(12, false);
        overtaking = false;

        penalty += 1;
        nextPhase = (byte)5;
        opponent.nextPhase = (byte)5;

        Game.showMessage(Game.strings[180], Game.strings[182]);

        if (this.role == 1) {
          this.handleEvent(110, 600, 0, null);
        } else {
          opponent.handleEvent(110, 600, 0, null);
        }

        return;
      case 601:
        Game.sendCommand(13, false);
        overtaking = false;
        nextPhase = (byte)5;
        opponent.nextPhase = (byte)5;
        Game.showMessage(Game.strings[180], Game.strings[183]);

        if (this.role == 1) {
          this.handleEvent(110, 601, 0, null);
        } else {
          opponent.handleEvent(110, 601, 0, null);
        }
        return;

      case 605:
        Game.sendCommand(12, false);
        penalty += 3;
        nextPhase = (byte)5;
        opponent.nextPhase = (byte)5;

        Game.showMessage(Game.strings[182], Game.strings[181]);

        if (this.role == 1) {
          this.handleEvent(110, 605, 0, null);
        } else {
          opponent.handleEvent(110, 605, 0, null);
        }

        return;
      // Fills labels 4 and 5 from the role-1 side's first kind-16 car, using the name array and
      // slot of that racer. Event 112 then swaps the roles, and event 110 runs on the new role-1
      // controller.
      case 606: {
        Game.sendCommand(13, false);
        nextPhase = -1;
        opponent.nextPhase = -1;

        RaceController lf = null;

        if (Game.racers[0].role == 1) {
          lf = Game.racers[0];
        } else {
          lf = Game.racers[1];
        }

        Unit[] ljs = lf.carsOfType(16);

        if (ljs.length != 0) {
          if (Game.racers[0].role == 1) {
            Game.labels[4] = Game.names0[0 + lf.indexOfStat(ljs[0].attributes[1])] + " #" + ljs[0].attributes[1];
            // Assumes slotA lies in 256..287 like tableBase, which places the index at 280 or
            // higher.
            Game.labels[5] = Game.strings[Game.slotA - 256 + 280];
          } else {
            Game.labels[4] = Game.names1[0 + lf.indexOfStat(ljs[0].attributes[1])] + " #" + ljs[0].attributes[1];
            Game.labels[5] = Game.strings[Game.slotB - 256 + 280];
          }
        }

        handleEvent(112, 0, 0, null);
        Game.showMessage(Game.strings[181], Game.strings[183]);

        if (role == 1) {
          handleEvent(110, 606, 0, null);
        } else {
          opponent.handleEvent(110, 606, 0, null);
        }

        return;
      }
      // heading is set to -360 on side 0 or 360 on side 1 before event 112 copies the target's y
      // over it when a target car exists.
      case 610:
        if (side == 0) {
          heading = -360;
        } else {
          heading = 360;
        }

        nextPhase = -1;
        opponent.nextPhase = -1;

        handleEvent(112, 0, 0, null);
        Game.showMessage(Game.strings[179], Game.strings[196]);

        if (role == 1) {
          handleEvent(110, 610, 0, null);
        } else {
          opponent.handleEvent(110, 610, 0, null);
        }
        return;
      // heading takes the ball's y but is capped: on side 0, a ball below -2160 gives -1080, and
      // on side 1, a ball above 2160 gives 1080.
      case 611:
        nextPhase = -1;
        opponent.nextPhase = -1;

        if (side == 0) {
          if (Game.ball.y < -2160) {
            heading = -1080;
          } else {
            heading = Game.ball.y;
          }
        } else {
          if (Game.ball.y > 2160) {
            heading = 1080;
          } else {
            heading = Game.ball.y;
          }
        }

        handleEvent(112, 0, 0, null);
        Game.showMessage(Game.strings[206], "");

        if (role == 1) {
          handleEvent(110, 611, 0, null);
        } else {
          opponent.handleEvent(110, 611, 0, null);
        }

        return;
      // Same movement as 501 but subtracts from trackRemaining. A full 180 step that brings it to
      // zero or below restores 360 and clears warnings.
      case 615:
        nextPhase = -1;
        opponent.nextPhase = -1;

        if (heading >= 1620) {
          Game.showMessage(Game.strings[202], Game.strings[199]);
          int i1 = 1800 - heading;

          if (i1 > 1) {
            heading += i1 >> 1;
            trackRemaining -= i1 >> 1;
          }
        } else {
          Game.showMessage(Game.strings[202], Game.strings[197]);

          heading += 180;
          trackRemaining -= 180;

          if (trackRemaining <= 0) {
            trackRemaining = 360;
            warnings = 0;

            Game.showMessage(Game.strings[150], "");
          }
        }

        Game.queueAction(29);
        return;
      case 620:
        Game.sendCommand(12, false);
        penalty += 2;
        nextPhase = (byte)5;
        opponent.nextPhase = (byte)5;
        Game.showMessage(Game.strings[186], Game.strings[182]);

        if (this.role == 1) {
          this.handleEvent(110, 620, 0, null);
        } else {
          opponent.handleEvent(110, 620, 0, null);
        }

        return;
      case 621:
        Game.sendCommand(13, false);
        nextPhase = (byte)5;
        opponent.nextPhase = (byte)5;
        Game.showMessage(Game.strings[186], Game.strings[183]);
        Game.queueAction(29);
        return;

      // The opponent takes the 2-point penalty while both move to phase 5 at the next event 110.
      case 1400:
        nextPhase = (byte)5;
        opponent.penalty += 2;
        opponent.nextPhase = (byte)5;
        Game.showMessage(Game.strings[184], "");

        Game.queueAction(29);
        return;

      // lj must be non-null. It is sent backward against its own controller's direction and held
      // in state 2050, and the controller is marked as overtaking from the current pace.
      case 1500:
        Game.flags[6] = 1;
        penalty += 6;

        if (side == 1) {
          nextPhase = (byte)4;
          opponent.nextPhase = (byte)4;
        } else {
          nextPhase = (byte)4;
          opponent.nextPhase = -1;
        }

        // The result is discarded; the call only advances the random sequence.
        Game.random.nextInt();

        lj.setAnimationChecked(257, (byte)0);

        lj.velocityX = 0;
        lj.velocityY = Game.scaleToTrack(-lj.battlefield.getDirection());

        lj.setState(2050);
        lj.stateCode = 2050;
        lj.nextStateCode = 2050;

        lj.chooseAnimation(false);
        lj.clearStance();

        lj.setOffset(0);

        overtaking = true;
        mark = pace;
        restarting = false;
        showResult = true;

        Game.showMessage(Game.strings[185], "");

        lj.updatePriority(2200, (short)11500);
        return;

      // lj must be non-null. It moves sideways toward x 0 at passPower and forward along its
      // controller's direction, in state 2000. Every other unit turns toward it unless it has flag
      // 128: this side's units go to state 2050 and the opponent's to 2100.
      case 1600: {
        Game.flags[6] = 1;
        Game.sendCommand(14, false);

        if (lj.x < 0) {
          lj.velocityX = Game.passPower;
        } else {
          lj.velocityX = -Game.passPower;
        }

        lj.velocityY = Game.scaleToTrack(lj.battlefield.getDirection());
        lj.halt();
        lj.chooseAnimation(false);
        lj.setAnimationChecked(16, (byte)1);
        lj.setOffset(Game.randomRange(4, 10));
        lj.setState(2000);
        lj.stateCode = 2000;
        lj.nextStateCode = 2000;

        Unit[] ljs = cars;
        Unit[] ljs2 = getOpponentCars();

        for (int i1 = 0; i1 < 11; i1++) {
          Unit lj2 = ljs[i1];

          if (lj2 != lj) {
            if ((lj2.flags & 128) == 0) {
              lj2.setAnimationChecked(32, (byte)1);
              lj2.faceTowards(lj2.x, lj2.y, lj.x, lj.y);
            }

            lj2.chooseAnimation(false);
            lj2.clearStance();
            lj2.setOffset(0);
            lj2.setState(2050);
            lj2.stateCode = 2050;
            lj2.nextStateCode = 2050;
          }

          lj2 = ljs2[i1];

          if (lj2 != lj) {
            if ((lj2.flags & 128) == 0) {
              lj2.setAnimationChecked(32, (byte)1);
              lj2.faceTowards(lj2.x, lj2.y, lj.x, lj.y);
            }

            lj2.chooseAnimation(false);
            lj2.clearStance();
            lj2.setOffset(0);
            lj2.setState(2100);
            lj2.stateCode = 2100;
            lj2.nextStateCode = 2100;
          }
        }

        lj.updatePriority(800, (short)11000);
        return;
      }
      default:
        break;
    }
  }

  /**
   * Runs the event on the opponent with the same arguments.
   */
  public final void forwardEvent(int event, int arg1, int arg2, Unit lj) {
    opponent.handleEvent(event, arg1, arg2, lj);
  }

  /**
   * Returns null rather than an empty array when nothing matches, so callers must check for null
   * as rollOvertake does.
   */
  public final Unit[] findCarsNear(int x, int y, int d, int fieldValue, int matchCarnage) {
    Vector vector = new Vector(7);
    int crossing = 0;

    for (int i1 = 0; i1 < cars.length; i1++) {
      crossing = matchCar(cars[i1], x, y, d, fieldValue, matchCarnage);

      if (crossing >= 0) {
        vector.addElement(cars[i1]);
      }
    }

    Unit[] ljs = null;
    if (vector.size() > 0) {
      ljs = new Unit[vector.size()];
      vector.copyInto(ljs);
    }

    return ljs;
  }

  /**
   * Same filter as findCarsNear but only counts, returning 0 when nothing matches.
   */
  public final int countCarsNear(int x, int y, int d, int fieldValue, int matchCarnage) {
    int count = 0;
    int crossing = 0;

    for (int i1 = 0; i1 < cars.length; i1++) {
      crossing = matchCar(cars[i1], x, y, d, fieldValue, matchCarnage);

      if (crossing >= 0) {
        count++;
      }
    }

    return count;
  }

  // the four nearest inactive opponent cars, closest first
  public final Unit[] nearestCars(Unit ignoreUnit, int ignoreTack, int e) {
    // Keeps the four smallest squared distances to ignoreUnit in sorted slots by shifting larger
    // entries down. Distances 25, 9, 16 give [9, 16, 25, null]. Slots stay null when fewer than
    // four inactive cars exist, and with strict comparisons a tie keeps the earlier car first.
    Unit[] ima = new Unit[4];
    Unit lj = null;

    int n1 = Integer.MAX_VALUE;
    int n2 = Integer.MAX_VALUE;
    int n3 = Integer.MAX_VALUE;
    int n4 = Integer.MAX_VALUE;

    int e1;

    for (int i1 = 0; i1 < opponent.cars.length; i1++) {
      lj = opponent.cars[i1];

      if (!lj.active) {
        int i2 = ignoreUnit.x - lj.x;
        int i3 = ignoreUnit.y - lj.y;
        e1 = i2 * i2 + i3 * i3;

        if (e1 < n1) {
          n4 = n3;
          n3 = n2;
          n2 = n1;

          n1 = e1;
          ima[3] = ima[2];
          ima[2] = ima[1];
          ima[1] = ima[0];

          ima[0] = lj;
        } else if (e1 < n2) {
          n4 = n3;
          n3 = n2;
          n2 = e1;

          ima[3] = ima[2];
          ima[2] = ima[1];
          ima[1] = lj;
        } else if (e1 < n3) {
          n4 = n3;
          n3 = e1;
          ima[3] = ima[2];
          ima[2] = lj;
        } else if (e1 < n4) {
          n4 = e1;
          ima[3] = lj;
        }
      }
    }

    return ima;
  }

  public final Unit[] findCarsNearOpponent(int x, int y, int d, int fieldValue, int matchCarnage) {
    return opponent.findCarsNear(x, y, d, fieldValue, matchCarnage);
  }

  public final int countCarsNearOpponent(int x, int y, int d, int fieldValue, int matchCarnage) {
    return opponent.countCarsNear(x, y, d, fieldValue, matchCarnage);
  }

  // squared distance when within range and matching the flag masks, else -1
  public final int matchCar(Unit lj, int x, int y, int e, int fieldValue, int matchCarnage) {
    // Cars must share at least one bit with fieldValue and none with matchCarnage. A zero mask
    // turns its test off.
    if (fieldValue > 0) {
      if ((lj.flags & fieldValue) == 0)
        return -1;
    }

    if (matchCarnage > 0) {
      if ((lj.flags & matchCarnage) != 0)
        return -1;
    }

    // The square test rejects distant cars before any multiplication.
    if (lj.x < (x - e)) return -1;
    if (lj.x > (x + e)) return -1;

    if (lj.y < (y - e)) return -1;
    if (lj.y > (y + e)) return -1;

    int deltaX = x - lj.x;
    int deltaY = y - lj.y;
    int e1 = deltaX * deltaX + deltaY * deltaY;

    // Strict comparison, so a car exactly e away is excluded. With e = 36 and dx = 36, 1296 < 1296
    // fails.
    if (e1 < (e * e))
      return e1;

    return -1;
  }

  /**
   * The smallest matchCar distance wins, and a tie keeps the lower index. ignoreUnit is skipped by
   * identity, and null is returned when nothing is in range.
   */
  public final Unit findNearestCar(Unit ignoreUnit, int x, int y, int e, int fieldValue, int matchCarnage) {
    int e1 = Integer.MAX_VALUE;
    int i2 = -1;

    int cur = 0;

    for (int i1 = 0; i1 < cars.length; i1++) {
      if (ignoreUnit == cars[i1])
        continue;

      cur = matchCar(cars[i1], x, y, e, fieldValue, matchCarnage);

      if (cur >= 0) {
        if (cur < e1) {
          e1 = cur;
          i2 = i1;
        }
      }
    }

    if (i2 >= 0) {
      return cars[i2];
    }

    return null;
  }

  public final Unit findNearestCarOpponent(int x, int y, int e, int fieldValue, int matchCarnage) {
    return opponent.findNearestCar(null, x, y, e, fieldValue, matchCarnage);
  }

  /**
   * Returns the first qualifying unit in array order within 32 of (x, y), not necessarily the
   * nearest. The rectangle test allows |dx| up to 64 and |dy| up to 32 before the strict circle
   * check.
   */
  public final Unit findCarAt(Unit[] ljs, Unit lj, int x, int y, int fieldValue, int matchCarnage) {
    int i3 = 0;

    for (int i1 = 0; i1 < ljs.length; i1++) {
      if (fieldValue > 0) {
        if ((ljs[i1].flags & fieldValue) == 0)
          continue;
      }

      if (matchCarnage > 0) {
        if ((ljs[i1].flags & matchCarnage) > 0)
          continue;
      }

      if ((ljs[i1].flags & 128) > 0)
        continue;

      if (ljs[i1] == lj)
        continue;

      if (ljs[i1].x + 32 >= x - 32 && ljs[i1].x - 32 <= x + 32
            && ljs[i1].y + 16 >= y - 16 && ljs[i1].y - 16 <= y + 16) {

        i3 = ljs[i1].x - x;
        int i4 = ljs[i1].y - y;

        if (i3 * i3 + i4 * i4 < (32 * 32)) {
          return ljs[i1];
        }
      }
    }

    return null;
  }

  /**
   * Collects the opponent's cars of the given kind into a fixed 5-slot array; unfilled slots stay
   * null and at most five matches fit.
   */
  public final Unit[] carsWithType(int kind) {
    int track = 0;
    Unit[] ijs = new Unit[5];

    for (int i1 = 0; i1 < opponent.cars.length; i1++) {
      if (opponent.cars[i1].getKind() == kind) {
        ijs[track++] = opponent.cars[i1];
      }
    }

    return ijs;
  }

  /**
   * Clears the held bit. Side 1 hides markers 10 and 4, while side 0 clears bit 8192, the same bit
   * setLeadIndex uses for the lead car.
   */
  public final void releaseTarget() {
    if (target != null) {
      target.flags &= ~1;

      if (side == 1) {
        Game.markers[10].visible = false;
        Game.markers[4].visible = false;
      } else {
        target.flags &= ~8192;
      }
    }

    target = null;
  }

  /**
   * target must be non-null. Side 0 also sets bit 8192. A side-1 kind-0 target before phase 2 goes
   * to state 100 unless its attribute 12 is 1 or 10.
   */
  public final void setTarget(Unit target) {
    this.target = target;
    this.target.flags |= 1;

    if (side == 0) {
      this.target.flags |= 8192;
    }

    if (target.getKind() == 0) {
      if (side == 1) {
        if (phase < 2) {
          if (target.attributes[12] != 1) {
            if (target.attributes[12] != 10) {
              target.setState(100);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Searches this side's cars and returns an empty array, never null, when none match.
   */
  public final Unit[] carsOfType(int kind) {
    Vector vector = new Vector(3);

    for (int i1 = 0; i1 < cars.length; i1++) {
      if (kind == cars[i1].getKind()) {
        vector.addElement(cars[i1]);
      }
    }

    Unit[] ljs = new Unit[vector.size()];
    vector.copyInto(ljs);

    return ljs;
  }

  /**
   * Unlike carsOfType, this searches the opponent's cars and returns null when none match.
   */
  public final Unit firstCarOfType(int kind) {
    for (int i1 = 0; i1 < 11; i1++) {
      if (kind == opponent.cars[i1].getKind()) {
        return opponent.cars[i1];
      }
    }

    return null;
  }

  public final int indexOfCar(Unit car) {
    for (int i1 = 0; i1 < cars.length; i1++) {
      if (car == cars[i1]) {
        return i1;
      }
    }

    return -1;
  }

  /**
   * This side's target, or the opponent's when this side holds none.
   */
  public final Unit getTargetCar() {
    if (target == null) {
      return opponent.target;
    }

    return target;
  }

  public final Unit[] getOpponentCars() {
    return opponent.cars;
  }

  public final void setDirection(byte direction) {
    this.direction = direction;
  }

  public final byte getDirection() {
    return direction;
  }

  /**
   * With direction 1, ignoreTack must be greater than ignoreY. With any other direction it must be
   * smaller. Equal values are never ahead.
   */
  public final boolean isAhead(int ignoreY, int ignoreTack) {
    if (direction == 1) {
      if (ignoreTack > ignoreY) {
        return true;
      }
    } else if (ignoreTack < ignoreY) {
      return true;
    }

    return false;
  }

  /**
   * The mirror of isAhead; equal values are never behind either.
   */
  public final boolean isBehind(int ignoreY, int ignoreTack) {
    if (direction == 1) {
      if (ignoreTack < ignoreY) {
        return true;
      }
    } else if (ignoreTack > ignoreY) {
      return true;
    }

    return false;
  }

  public final int getTableBase() {
    return tableBase;
  }

  /**
   * Values outside 256..287 are ignored and the old base is kept.
   */
  public final void setTableBase(int b) {
    if (b >= 256 && b <= 287) {
      tableBase = b;
      return;
    }
  }

  public final int getDifficulty() {
    return difficulty;
  }

  /**
   * Values outside 0..2 are ignored.
   */
  public final void setDifficulty(int d) {
    if (d >= 0 && d <= 2) {
      difficulty = d;
      return;
    }
  }

  // returns 3 when the defender is beaten (blanks receive the penalties), 2 otherwise
  public static final int rollOvertake(Unit defender, Unit ball, int[] blanks) {
    // Uniform over 1..99.
    int probability = (Game.random.nextInt() & Integer.MAX_VALUE) % 99 + 1;
    int crossMod = 0;

    if (ball != null && defender != null) {
      // The division happens before the multiplication. A converted energy of 50 with attribute 3
      // of 20 gives 2 × 8 = 16.
      int step = Game.toUnits(defender.energy) / defender.attributes[3] * 8;

      int spreadPruned = 0;
      Unit[] known = null;
      // Each opponent car within 108, not flagged 128, ahead of the defender and not in state 1010
      // adds 5.
      if ((known = defender.battlefield.findCarsNearOpponent(defender.x, defender.y, 108, 0, 128)) != null) {
        for (int i1 = 0; i1 < known.length; i1++) {
          if (defender.battlefield.isAhead(defender.y, known[i1].y) && known[i1].stateCode != 1010) {
            spreadPruned += 5;
          }
        }
      }

      // The y gap in steps of 360. A gap of 1100 gives 3.
      int threatBreadth = (defender.y - ball.y > 0 ? defender.y - ball.y : -(defender.y - ball.y)) / 36 / 10;

      int phaseBreadth = 0;
      boolean wide = (ball.x - defender.x > 0 ? ball.x - defender.x : -(ball.x - defender.x)) > 180;

      // Directions 2 and 6 add more when the ball is far to lower x, and 8 and 12 when it is far
      // to higher x. These are the facing codes from initCars. Any other direction adds nothing.
      switch (defender.getDirection()) {
        case 2:
          if (wide && ball.x < defender.x) {
            phaseBreadth = 5;
            break;
          }
          phaseBreadth = 1;
          break;
        case 6:
          if (wide && ball.x < defender.x) {
            phaseBreadth = 7;
            break;
          }
          phaseBreadth = 2;
          break;
        case 8:
          if (wide && ball.x > defender.x) {
            phaseBreadth = 5;
            break;
          }
          phaseBreadth = 1;
          break;
        case 12:
          if (wide && ball.x > defender.x) {
            phaseBreadth = 7;
            break;
          }
          phaseBreadth = 2;
          break;
        default:
          break;
      }

      // A defender with no nearby pressure, no energy cost and a ball close in y gets a 20-point
      // bonus.
      if (spreadPruned == 0 && step == 0 && threatBreadth <= 3) {
        crossMod = 20;
      }

      // Example: attribute 7 = 80, spread 5, step 16, threat 3, phase 1 and no bonus give a limit
      // of 55. A roll of 60 beats the defender. The threshold is then 25, so each blank becomes
      // 10..34.
      if (probability > defender.attributes[7] - spreadPruned - step - threatBreadth - phaseBreadth + crossMod) {
        int threshold = threatBreadth + step + phaseBreadth + spreadPruned - crossMod;

        blanks[0] = (Game.random.nextInt() & Integer.MAX_VALUE) % threshold + 10;
        blanks[1] = (Game.random.nextInt() & Integer.MAX_VALUE) % threshold + 10;

        return 3;
      }

      blanks[0] = 0;
      blanks[1] = 0;

      return 2;
    }

    // When either unit is null it returns 3 and leaves blanks unchanged.
    return 3;
  }

  // returns 1 when blocked close to the ball, 4 when the responder is not nearer the ball, else 0
  public final int decideBlock(Unit routing, Unit responder, Unit ima) {
    // + binds tighter than >>, so this averages the two attributes: 60 and 70 give 65.
    int authority = routing.attributes[6] + responder.attributes[7] >> 1;
    boolean closing = false;

    Game.distance(responder.x, responder.y, Game.ball.x, Game.ball.y);

    // Closing requires the ball's range to be within 9..100, ima to be near the ball, and routing
    // to be within 48 units of ima. It lowers authority by 5.
    if (Game.ball.range > 8 && Game.ball.range <= 100
        && Game.distance(ima.x, ima.y, Game.ball.x, Game.ball.y) < Game.scaleToTrack(72)
        && Game.toUnits(Game.distance(routing.x, routing.y, ima.x, ima.y)) <= 48) {
      closing = true;
      authority -= 5;
    }

    // Only a higher rating for ima lowers authority. The conditional is just the positive
    // difference.
    if (ima.attributes[9] > routing.attributes[9]) {
      authority -= ima.attributes[9] - routing.attributes[9] > 0
          ? ima.attributes[9] - routing.attributes[9] : -(ima.attributes[9] - routing.attributes[9]);
    }

    if (ima.attributes[6] > routing.attributes[6]) {
      authority -= ima.attributes[6] - routing.attributes[6] > 0
          ? ima.attributes[6] - routing.attributes[6] : -(ima.attributes[6] - routing.attributes[6]);
    }

    int diceRoll = (Game.random.nextInt() & Integer.MAX_VALUE) % 99 + 1;

    // Only a close block can fail the roll; otherwise the roll has no effect.
    if (diceRoll > authority && closing) {
      return 1;
    }

    int imaDist = Game.toUnits(Game.distance(ima.x, ima.y, Game.ball.x, Game.ball.y));
    int routingDist = Game.toUnits(Game.distance(routing.x, routing.y, Game.ball.x, Game.ball.y));

    // The margin is 10..19 units. Example: ima at 40, routing at 25 and margin 15 give 25 <= 25,
    // so it returns 4.
    if (imaDist - ((Game.random.nextInt() & Integer.MAX_VALUE) % 10 + 10) <= routingDist) {
      return 4;
    }

    return 0;
  }

  /**
   * Moves bit 8192 from the old lead car to the new one. The index is applied to the calling
   * controller's cars even though leadIndex is shared.
   */
  public final void setLeadIndex(int index) {
    if (leadIndex >= 0) {
      cars[leadIndex].flags &= ~8192;
    }

    leadIndex = index;

    if (leadIndex >= 0) {
      cars[leadIndex].flags |= 8192;
    }
  }

  public final int getLeadIndex() {
    return leadIndex;
  }

  public final Unit getLeadCar() {
    if (leadIndex >= 0) {
      return cars[leadIndex];
    }

    return null;
  }

  /**
   * Reselects the role-0 lead car near an anchor: the target car, or else the ball's target. It
   * runs only when input is free, param 0 is 57, and the ball is at or past heading.
   */
  public final void updateLead() {
    if (Game.inputLocked)
      return;

    if (Game.params[0] != 57)
      return;

    if (this.role == 1)
      return;

    int i1 = 0;
    Entity anchor = null;

    anchor = this.getTargetCar();

    if (anchor == null) {
      anchor = Game.ball.target;
    }

    if (anchor == null) {
      return;
    }

    if (Game.ball.y < heading) {
      return;
    }

    // decide whether the current lead car has to be replaced
    if (leadIndex >= 0 && anchor != null) {
      Unit cm = cars[leadIndex];

      // The lead is replaced when it is inactive, when it is 180 or more from the anchor (squared
      // 32400), when it is 72 or more away (5184) and below the anchor in y, or when it has flag
      // 0x80.
      if (!cars[leadIndex].active) {
        i1 = 1;
      }

      if (i1 == 0) {
        int d2 = ((cm.x - anchor.x) * (cm.x - anchor.x) + (cm.y - anchor.y) * (cm.y - anchor.y));

        if (d2 >= 32400) {
          i1 = 1;
        }

        if (d2 >= 5184 && cm.y < anchor.y) {
          i1 = 1;
        }
      }

      if (i1 == 0 && (cm.flags & 0x80) != 0) {
        i1 = 1;
      }
    }
    else {
      i1 = 1;
    }

    if (i1 == 0)
      return;

    int winner = -1;

    // Among active cars not in state 1010, a car above the anchor's y displaces a winner at or
    // below it. A car on the same side of the anchor displaces a farther winner. Both checks
    // compare against the winner from before this car.
    for (int i6 = 0; i6 < cars.length; i6++) {
      Unit cm = cars[i6];

      if (cm.active && cm.stateCode != 1010) {
        if (winner >= 0) {
          Entity cm2 = cars[winner];

          if (cm.y > anchor.y && cm2.y <= anchor.y) {
            winner = i6;
          }

          if ((cm.y >= anchor.y && cm2.y >= anchor.y || cm.y <= anchor.y && cm2.y <= anchor.y)
              && (cm.x - anchor.x) * (cm.x - anchor.x) + (cm.y - anchor.y) * (cm.y - anchor.y)
              < (cm2.x - anchor.x) * (cm2.x - anchor.x) + (cm2.y - anchor.y) * (cm2.y - anchor.y)) {
            winner = i6;
          }
        } else {
          winner = i6;
        }
      }
    }

    // When no car qualifies, the nearest car of any state is used.
    if (winner < 0) {
      int bZ = Integer.MAX_VALUE;

      for (int i6 = 0; i6 < cars.length; i6++) {
        Entity cm = cars[i6];
        int d3 = (cm.x - anchor.x) * (cm.x - anchor.x) + (cm.y - anchor.y) * (cm.y - anchor.y);

        if (d3 < bZ) {
          bZ = d3;
          winner = i6;
        }
      }
    }

    // Only a winner above index 0 that differs from the current lead is installed. It then
    // refreshes the game and points markers 3 and 9 at the new lead.
    if (winner > 0 && winner != leadIndex) {
      setLeadIndex(winner);
      Game.refresh();

      Unit lead = getLeadCar();

      Game.markers[3].setLimits(48, 47);
      Game.markers[3].setTarget(lead);
      Game.markers[9].setMode(2);
      Game.markers[9].setTarget(lead);
    }
  }
}
