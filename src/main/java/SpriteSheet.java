/*
 * Parses a packed little-endian sprite sheet of cells, frames and animation sequences, decodes
 * cell pixels through palettes into MIDP images, and draws them with flips, uniform alpha or as
 * bitmap text. The constructor reads everything into arrays once. Drawing then walks sequence
 * slot, animation frame entry, frame, cell entries and finally the cell image, with each level
 * adding its offset and XOR-ing its transform bits. Decoded images sit in a per-sheet cache by
 * palette and cell, while a static 60-entry ring shared by all sheets limits how many stay alive.
 * Scratch pixel buffers are static and shared too, and initSequenceSlots must create the slot
 * arrays before any slot method runs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpriteSheet {
    /**
     * Set once initCache has built the ring arrays, so later sheets reuse the same ring instead of
     * rebuilding it.
     */
    static boolean cacheReady = false;
    /**
     * Ring of recent cache insertions across all sheets: entry i names the owning sheet, and
     * cacheCells and cachePalettes at the same i give the slot in that owner's imageCache to clear
     * on eviction.
     */
    static SpriteSheet[] cacheOwners;
    static int[] cacheCells;
    static int[] cachePalettes;
    /**
     * Next ring slot to write, kept in 0..59 by cacheImage.
     */
    static int cachePos = 0;
    /**
     * Output for decodePixels, shared by every sheet and overwritten on each decode; a cell over
     * 10240 pixels gets a fresh array instead.
     */
    private static int[] pixelBuffer = new int[10240];
    /**
     * drawCell draws nothing for a cell of 2047 or more pixels, because of this 2048-int size.
     */
    static int[] transformBuffer = new int[2048]; // Transform Buffer

    // Animation slots
    private int slotCount = 0;
    /**
     * The four slot arrays are parallel, indexed by slot number and sized by initSequenceSlots.
     */
    private int[] slotSequence = null;  // Sequence per slot
    private int[] slotFrame = null;     // Current frame per slot
    private int[] slotTimer = null;     // Frame timer per slot
    private boolean[] slotLoop = null;  // Loop flag per slot

    /**
     * Header bits that choose optional sections and entry widths: 1 cells, 2 cell offsets, 256
     * frames, 1024 six-byte frame cell entries, 2048 byte-wide frame counts, 4096 no frame
     * rectangles, 8192 extra rectangles, 65536 animations, 524288 byte-wide animation frame
     * counts.
     */
    private int formatFlags;

    int cellCount;        // Cell count
    byte[] cellX;         // Cell X-offset
    byte[] cellY;         // Cell Y-offset
    byte[] cellWidth;     // Cell Width
    byte[] cellHeight;    // Cell Height

    /**
     * Flag 2048 decides which one of frameCellCountsByte and frameCellCounts is filled, and
     * getFrameCellCount reads that one. frameFirstCell holds the index of a frame's first entry in
     * frameCellData.
     */
    byte[] frameCellCountsByte;
    short[] frameCellCounts;
    short[] frameFirstCell;
    /**
     * Four bytes per frame: signed left, signed top, unsigned width, unsigned height.
     */
    byte[] frameRects;
    byte[] frameExtraRects;
    int frameCellEntryCount;
    /**
     * Cell entries are 4 bytes (cell, signed x byte, signed y byte, attributes), or 6 bytes with
     * flag 1024 (cell, 16-bit x, 16-bit y, attributes).
     */
    byte[] frameCellData;

    /**
     * Same split as the frame counts, chosen by flag 524288.
     */
    public byte[] animFrameCountsByte;
    public short[] animFrameCounts;
    public short[] animFirstFrame;
    private int animFrameEntryCount;
    /**
     * Five bytes per animation frame: low byte of the frame index, duration, signed x offset,
     * signed y offset, and attributes whose top two bits extend the frame index and whose low four
     * bits hold a transform.
     */
    public byte[] animFrameData;

    public int paletteCount;
    /**
     * palettes[p][i] is an ARGB color; colors are read into these arrays only for the ARGB palette
     * format.
     */
    public int[][] palettes;
    private int currentPalette;
    // Set when a palette color is not fully opaque.
    private boolean hasAlpha;
    /**
     * Chooses the decoder branch in decodePixels; for any other value the loop is skipped and the
     * buffer is returned as it was.
     */
    private short pixelFormat;
    private byte[] pixelData;
    /**
     * Start of each cell's block inside pixelData, with the size prefixes removed.
     */
    private int[] pixelOffsets;

    /**
     * Indexed imageCache[palette][cell]. Palette rows are created lazily in cacheImage, and the
     * shared ring can null any entry at any time.
     */
    private Image[][] imageCache;
    private Image[][] overrideCache;
    /**
     * Checked before imageCache when drawing cells.
     */
    private Image[][] preferredCache;

    /**
     * While true, both caches are bypassed and each draw rebuilds the image from remapped palette
     * colors.
     */
    private boolean colorSwap = false;
    // Color replacement: palette, index, original color, replacement color
    private int[] colorRemap;

    // Time multiplier.
    public static int timeScale = MathUtil.div(1, 10);

    /**
     * Stores the image under the current palette, records it in the shared ring, advances the
     * ring, and then clears whatever the ring now points at, which is the oldest entry. Since the
     * slot ahead is emptied after every insert, at most 59 images stay alive: the 60th insert
     * lands in slot 59, wraps to 0, and evicts the first image stored.
     */
    final void cacheImage(int cell, Image image) {
        // The outer array is sized by paletteCount and each row by cellCount, so the current
        // palette and the cell must both be in range.
        if (this.imageCache == null) {
            this.imageCache = new Image[this.paletteCount][];
        }

        if (this.imageCache[this.currentPalette] == null) {
            this.imageCache[this.currentPalette] = new Image[this.cellCount];
        }

        this.imageCache[this.currentPalette][cell] = image;
        cacheOwners[cachePos] = this;
        cachePalettes[cachePos] = this.currentPalette;
        cacheCells[cachePos] = cell;
        cachePos++;
        if (cachePos >= 60) {
            cachePos = 0;
        }

        // Evict the oldest cached image
        if (cacheOwners[cachePos] != null) {
            (cacheOwners[cachePos]).imageCache[cachePalettes[cachePos]][cacheCells[cachePos]] = null;
            // The slot is left empty so the next insert overwrites nothing that is still cached.
            cacheOwners[cachePos] = null;
        }
    }

    /**
     * Its body runs only on the first construction. clearCache first drops any entries an earlier
     * ring still held.
     */
    static final void initCache() {
        if (false == cacheReady) {
            clearCache();
            cacheOwners = new SpriteSheet[60];
            cachePalettes = new int[60];
            cacheCells = new int[60];
            cachePos = 0;
            cacheReady = true;
        }

    }

    /**
     * Nulls every cached image the ring knows about inside its owner sheet, then drops the ring
     * arrays.
     */
    public static final void clearCache() {
        if (cacheOwners != null) {
            for (int index = 0; index < cacheOwners.length; ++index) {
                if (cacheOwners[index] != null) {
                     cacheOwners[index].imageCache[cachePalettes[index]][cacheCells[index]] = null;
                }
            }

            cacheOwners = null;
            cachePalettes = null;
            cacheCells = null;
            cachePos = 0;
        }

    }

    /**
     * The static ring is shared by every sheet, so it is set up before parsing can cache anything.
     */
    public SpriteSheet(byte[] data, int offset) {
        initCache();
        this.load(data, offset);
    }

    /**
     * Reads from pos in a fixed order: header, cells, frames, animations, palettes, pixels. Each
     * optional section is present only when its flag bit is set. Any exception ends loading
     * silently and keeps whatever fields were already filled.
     */
    private void load(byte[] data, int pos) {
        try {
                short magic;
                // Two-byte little-endian magic; on a mismatch the sheet stays empty.
                if ((magic = (short) (data[pos++] & 255 | (data[pos++] & 255) << 8)) != 991)
                    return;
                // 32-bit little-endian flag word, described at formatFlags.
                this.formatFlags = data[pos++] & 255 | (data[pos++] & 255) << 8 | (data[pos++] & 255) << 16 | (data[pos++] & 255) << 24;

                // Cell sizes.
                if ((this.formatFlags & 1) != 0) {
                    // Each cell takes 2 bytes (width, height), or 4 bytes with flag 2 (x, y,
                    // width, height).
                    this.cellCount = data[pos++] & 255 | (data[pos++] & 255) << 8;

                     if (cellCount > 0) {
                         if ((this.formatFlags & 2) != 0) {
                            cellX = new byte[cellCount];
                            cellY = new byte[cellCount];
                         }
                         cellWidth = new byte[cellCount];
                         cellHeight = new byte[cellCount];
                         for (int cell = 0; cell < this.cellCount; ++cell) {
                             // Such an entry uses 7 bytes in total and leaves the cell's width and
                             // height at zero, so drawCell and drawCellRegion return early for it.
                             if ((data[pos] & 255) == 255) { // extension cells (FF) are skipped
                                 pos += 7;
                             } else {
                                 if ((this.formatFlags & 2) != 0) {
                                     this.cellX[cell] = data[pos++];      // Cell X-offset
                                     this.cellY[cell] = data[pos++];      // Cell Y-offset
                                 }
                                 this.cellWidth[cell] = data[pos++];      // Cell Width
                                 this.cellHeight[cell] = data[pos++];     // Cell Height
                             }
                         }
                     }
                 }

                 // Frames.
                 if ((this.formatFlags & 256) != 0) {
                     // Count of cell entries shared by all frames, followed by their raw bytes.
                     this.frameCellEntryCount = data[pos++] & 255 | (data[pos++] & 255) << 8;
                     if (frameCellEntryCount > 0) {
                         if ((this.formatFlags & 1024) != 0) {
                            // Example: 10 entries take 60 bytes with flag 1024 and 40 bytes
                            // without it.
                            frameCellData = new byte[frameCellEntryCount * 6];
                         } else {
                            frameCellData = new byte[frameCellEntryCount << 2];
                         }
                         System.arraycopy(data, pos, frameCellData, 0, frameCellData.length);
                         pos += frameCellData.length;
                     }

                     int frameCount;
                     // Frame headers are a one-byte cell count plus a 16-bit first entry with flag
                     // 2048 (3 bytes), or two 16-bit values otherwise (4 bytes).
                     if ((frameCount = data[pos++] & 255 | (data[pos++] & 255) << 8) > 0) {
                         if ((this.formatFlags & 2048) != 0) {
                            frameCellCountsByte = new byte[frameCount];
                            frameFirstCell = new short[frameCount];

                            for (int frame = 0; frame < frameCount; ++frame) {
                                frameCellCountsByte[frame] = data[pos++];
                                frameFirstCell[frame] = (short) (data[pos++] & 255
                                        | (data[pos++] & 255) << 8);
                            }
                         } else {
                             frameCellCounts = new short[frameCount];
                             frameFirstCell = new short[frameCount];
                             for (int frame = 0; frame < frameCount; ++frame) {
                                 frameCellCounts[frame] = (short) (data[pos++] & 255
                                         | (data[pos++] & 255) << 8);
                                 frameFirstCell[frame] = (short) (data[pos++] & 255
                                         | (data[pos++] & 255) << 8);
                             }
                         }
                         // Bounding rectangles are read unless flag 4096 is set.
                         if ((this.formatFlags & 4096) == 0) {
                             frameRects = new byte[frameCount << 2];
                             System.arraycopy(data, pos, frameRects, 0, frameRects.length);
                             pos += frameRects.length;
                         }
                         if ((this.formatFlags & 8192) != 0) {
                            frameExtraRects = new byte[frameCount << 2];
                            System.arraycopy(data, pos, frameExtraRects, 0, frameExtraRects.length);
                            pos += frameExtraRects.length;
                         }
                     }
                 }

                 // Animation sequences.
                 if ((this.formatFlags & 65536) != 0) {
                     // Animation frame entries are five bytes each; the layout is described at
                     // animFrameData.
                     this.animFrameEntryCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8);
                     if (this.animFrameEntryCount > 0) {
                         this.animFrameData = new byte[this.animFrameEntryCount * 5];
                         System.arraycopy(data, pos, animFrameData, 0, animFrameData.length);
                         pos += animFrameData.length;
                     }

                     int animCount;
                     // Animation headers mirror the frame headers, and flag 524288 selects the
                     // 3-byte form.
                     if ((animCount = (data[pos++] & 255) + ((data[pos++] & 255) << 8)) > 0) {
                         if ((this.formatFlags & 524288) != 0) {

                             this.animFrameCountsByte = new byte[animCount];
                             this.animFirstFrame = new short[animCount];
                             for (int anim = 0; anim < animCount; ++anim) {
                                 this.animFrameCountsByte[anim] = data[pos++];
                                 this.animFirstFrame[anim] = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
                             }
                         } else {
                             this.animFrameCounts = new short[animCount];
                             this.animFirstFrame = new short[animCount];
                             for (int anim = 0; anim < animCount; ++anim) {
                                 this.animFrameCounts[anim] = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
                                 this.animFirstFrame[anim] = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
                             }
                         }
                     }
                 }

                 // A sheet without cells has no palette or pixel section, so parsing stops here.
                 if (this.cellCount <= 0)
                     return;

                 // The palette section starts with a 16-bit format, then a palette count byte,
                 // then a color count byte.
                 short paletteFormat = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
                 this.paletteCount = data[pos++] & 255;
                 int colorCount;
                 // A color count byte of 0 stands for 256 colors.
                 if ((colorCount = data[pos++] & 255) == 0) {
                     colorCount = 256;
                 }

                 this.palettes = new int[this.paletteCount][];
                 for (int palette = 0; palette < this.paletteCount; ++palette) {
                     this.palettes[palette] = new int[colorCount];
                     // Only this format reads color bytes; for any other the arrays stay
                     // zero-filled and no bytes are consumed.
                     if (paletteFormat == -30584) // 32-bit ARGB entries
                     {
                         for (int index = 0; index < colorCount; ++index) {
                             int color = data[pos++] & 255 | (data[pos++] & 255) << 8 | (data[pos++] & 255) << 16 | (data[pos++] & 255) << 24;
                             // The whole top byte is compared with 255, so any partly transparent
                             // entry is caught; the flag is later passed to createRGBImage.
                             if ((color & -16777216) != -16777216) {
                                 this.hasAlpha = true;
                             }

                             this.palettes[palette][index] = color;
                         }
                     }
                 }

                 // Each cell's pixels follow as a 16-bit size and then that many bytes.
                 this.pixelFormat = (short) ((data[pos++] & 255) + ((data[pos++] & 255) << 8));
                 if (this.cellCount > 0) {
                     this.pixelOffsets = new int[this.cellCount];
                     int total = 0;
                     // This first pass only walks the size prefixes to learn the offsets and the
                     // total, so pixelData is allocated once. Example: sizes 10 and 6 give offsets
                     // 0 and 10 and a total of 16.
                     int scan = pos;

                     int cell;
                     for (cell = 0; cell < this.cellCount; ++cell) {
                         int size = (data[scan++] & 255) + ((data[scan++] & 255) << 8);
                         this.pixelOffsets[cell] = total;
                         scan += size;
                         total += size;
                     }


                     this.pixelData = new byte[total];

                     // The second pass copies each block and drops its prefix, so the blocks sit
                     // back to back.
                     for (cell = 0; cell < this.cellCount; ++cell) {
                         int size = (data[pos++] & 255) + ((data[pos++] & 255) << 8);
                         System.arraycopy(data, pos, this.pixelData, this.pixelOffsets[cell], size);
                         pos += size;
                     }
                 }

                 return;
        }  catch (Exception e) {
        }
    }


    /**
     * Must run before any slot method. It sizes the four parallel arrays and starts every slot at
     * sequence 0, frame 0, timer 0, not looping; calling it again discards the existing slot
     * state.
     */
    public final void initSequenceSlots(int count) {
        this.slotCount = count;
        this.slotSequence = new int[this.slotCount];
        this.slotFrame = new int[this.slotCount];
        this.slotTimer = new int[this.slotCount];
        this.slotLoop = new boolean[this.slotCount];
    }

    /**
     * Expands a cell's stored bytes, row by row, into ARGB ints through the current palette. The
     * result is usually the shared pixelBuffer, so it must be consumed before the next decode.
     */
    private int[] decodePixels(int cell, int transform) {
        if (this.pixelData == null || this.pixelOffsets == null) {
            return null;
        }
        int[] out = pixelBuffer;
        // Example: a 100x120 cell needs 12000 ints, which is over 10240, so it gets its own array.
        if ((this.cellWidth[cell] & 255) * (this.cellHeight[cell] & 255) > pixelBuffer.length) {
            out = new int[(this.cellWidth[cell] & 255) * (this.cellHeight[cell] & 255)];
        }
        // currentPalette is changed temporarily for high cells and put back before the normal
        // return.
        int savedPalette = this.currentPalette;

        // Cells from 536 on always use the first palette
        if (cell >= 536) {
            this.currentPalette = 0;
        }
        int[] palette;
        if ((palette = this.palettes[this.currentPalette]) == null) {
            return null;
        }
        int pos = this.pixelOffsets[cell];

        int count = 0;
        int total = (this.cellWidth[cell] & 255) * (this.cellHeight[cell] & 255);
        int value;
        if (this.pixelFormat == 10225) {
            // Run-length encoded, 8-bit indices
            while (count < total) {
                // A byte above 127 starts a run: the next byte is a palette index repeated (byte -
                // 128) times. Any other byte is a single index. Example: bytes 0x83 0x05 write
                // palette[5] three times.
                if ((value = this.pixelData[pos++] & 255) > 127) {
                    int color = palette[this.pixelData[pos++] & 255];
                    // Cells 465 and 466 each get two fixed color substitutions after the palette
                    // lookup, in the run branch and the single-pixel branch alike.
                    if (cell == 465) {
                        if (color == -4783871) {
                            color = -256;
                        }

                        if (color == -14145240) {
                            color = 16026148;
                        }
                    }

                    if (cell == 466) {
                        if (color == -1776412) {
                            color = -65536;
                        }

                        if (color == -6776680) {
                            color = -7667198;
                        }
                    }

                    for (value -= 128; value-- > 0; out[count++] = color) {
                    }
                } else {
                    int color = palette[value];
                    if (cell == 465) {
                        if (color == -4783871) {
                            color = -256;
                        }

                        if (color == -14145240) {
                            color = 16026148;
                        }
                    }

                    if (cell == 466) {
                        if (color == -1776412) {
                            color = -65536;
                        }

                        if (color == -6776680) {
                            color = -7667198;
                        }
                    }

                    out[count++] = color;
                }
            }
        } else if (this.pixelFormat == 5632) {
            // 4-bit indices
            while (count < total) {
                // The high nibble is the left pixel. count runs across the whole cell, so rows
                // share bytes with no per-row padding.
                out[count++] = palette[this.pixelData[pos] >> 4 & 15];
                out[count++] = palette[this.pixelData[pos] & 15];
                ++pos;
            }
        } else if (this.pixelFormat == 1024) {
            // 2-bit indices
            while (count < total) {
                // Four 2-bit indices per byte, most significant pair first.
                out[count++] = palette[this.pixelData[pos] >> 6 & 3];
                out[count++] = palette[this.pixelData[pos] >> 4 & 3];
                out[count++] = palette[this.pixelData[pos] >> 2 & 3];
                out[count++] = palette[this.pixelData[pos] & 3];
                ++pos;
            }
        } else if (this.pixelFormat == 512) {
            // 1-bit indices
            while (count < total) {
                // Eight 1-bit indices per byte, most significant bit first, each picking palette
                // entry 0 or 1.
                out[count++] = palette[this.pixelData[pos] >> 7 & 1];
                out[count++] = palette[this.pixelData[pos] >> 6 & 1];
                out[count++] = palette[this.pixelData[pos] >> 5 & 1];
                out[count++] = palette[this.pixelData[pos] >> 4 & 1];
                out[count++] = palette[this.pixelData[pos] >> 3 & 1];
                out[count++] = palette[this.pixelData[pos] >> 2 & 1];
                out[count++] = palette[this.pixelData[pos] >> 1 & 1];
                out[count++] = palette[this.pixelData[pos] & 1];
                ++pos;
            }
        } else if (this.pixelFormat == 22018) {
            // 8-bit indices
            while (count < total) {
                // One uncompressed byte per pixel.
                out[count++] = palette[this.pixelData[pos++] & 255];
            }
        }

        this.currentPalette = savedPalette;
        return out;
    }

    /**
     * Copies palette source into target without building a color remap.
     */
    public final void applyPalette(int source, int unusedA, int unusedB, int target) {
        this.applyPalette(source, unusedA, unusedB, target, 0, null, null);
    }

    /**
     * Builds colorRemap as 4-int records (palette, index, original, replacement), one for each
     * entry of the palette equal to a color in fromColors. Matches are counted first so the array
     * has the exact size. A color found at several indices gives one record per index: one color
     * at indices 3 and 7 gives 2 records, 8 ints. toColors must be at least as long as fromColors.
     */
    public final void remapColors(int palette, int[] fromColors, int[] toColors) {
        int matches = 0;
        for (int color = 0; color < fromColors.length; ++color) {
            for (int index = 0; index < this.palettes[palette].length; ++index) {
                if (this.palettes[palette][index] == fromColors[color]) {
                    ++matches;
                }
            }
        }
        this.colorRemap = new int[matches << 2];
        int pos = 0;

        for (int color = 0; color < fromColors.length; ++color) {
            for (int index = 0; index < this.palettes[palette].length; ++index) {
                if (this.palettes[palette][index] == fromColors[color]) {
                    this.colorRemap[pos++] = palette;
                    this.colorRemap[pos++] = index;
                    this.colorRemap[pos++] = fromColors[color];
                    this.colorRemap[pos++] = toColors[color];
                }
            }
        }

    }

    /**
     * Both indices wrap by paletteCount, but target is reduced only when positive and copied to
     * only when the result is above 0, so palette 0 is never overwritten. Example with 4 palettes:
     * source 5 and target 6 copy palette 1 into palette 2, while target 4 wraps to 0 and copies
     * nothing. The remap is built on the source palette.
     */
    public final void applyPalette(int source, int unusedA, int unusedB, int target, int unusedC, int[] fromColors, int[] toColors) {
        source %= this.paletteCount;
        if (target >= 1) {
            target %= this.paletteCount;
        }
        if (target > 0) {
            System.arraycopy(this.palettes[source], 0, this.palettes[target], 0, this.palettes[source].length);
        }
        if (fromColors != null && toColors != null) {
            this.remapColors(source, fromColors, toColors);
        }
    }

    /**
     * Uses the current palette's cached image unless color swap is on; otherwise it decodes the
     * cell untransformed.
     */
    public final Image getImage(int unused, int cell) {
        Image image = null;
        if (false == this.colorSwap && this.imageCache != null && this.imageCache[this.currentPalette] != null) {

            image = this.imageCache[this.currentPalette][cell];
        }

        if (image == null) {
            image = this.loadImage(cell, 0);
        }

        return image;
    }


    /**
     * Replaces an entry only when that palette's row already exists. The image is not entered in
     * the shared ring, so a later ring eviction of the same slot can clear it.
     */
    public final void setImage(Image image, int palette, int cell) {
        if (this.imageCache == null) {
            return;
        }
        if (this.imageCache[palette] == null) {
            return;
        }
        if (image != null) {
            this.imageCache[palette][cell] = null;
            this.imageCache[palette][cell] = image;
        }


    }

    /**
     * The masks undo sign extension, so counts read as 0..255 or 0..65535.
     */
    public final int getAnimFrameCount(int anim) {
        return (this.formatFlags & 0x80000) != 0 ? this.animFrameCountsByte[anim] & 255 : this.animFrameCounts[anim] & '\uffff';
    }

    /**
     * Same width switch as getAnimFrameCount, driven by flag 2048.
     */
    private int getFrameCellCount(int frame) {
        return (this.formatFlags & 2048) != 0 ? this.frameCellCountsByte[frame] & 255 : this.frameCellCounts[frame] & '\uffff';
    }




    /**
     * Draws each of the frame's cells through drawCell, the per-pixel alpha path.
     */
    public final void drawFrameAlpha(Graphics g, int frame, int x, int y, int transform, int extraA, int extraB, int alpha) {
        int count = this.getFrameCellCount(frame);

        for (int index = 0; index < count; ++index) {
            this.drawFrameCellAlpha(g, frame, index, x, y, transform, extraA, extraB, alpha);
        }

    }

    /**
     * Finds the frame's index-th cell entry, positions it relative to (x, y), and hands it to
     * drawCell with the combined transform.
     */
    private void drawFrameCellAlpha(Graphics g, int frame, int index, int x, int y, int transform, int extraA, int extraB, int alpha) {
        int offset;
        int attributes;
        if ((this.formatFlags & 1024) != 0) {
            offset = (this.frameFirstCell[frame] + index) * 6;
            attributes = this.frameCellData[offset + 5] & 255;
        } else {
            // The shift binds looser than +, so this computes (first + index) * 4.
            offset = this.frameFirstCell[frame] + index << 2;
            attributes = this.frameCellData[offset + 3] & 255;
        }

        // The upper attribute bits extend the cell index, the lower ones hold the cell transform
        int cell = this.frameCellData[offset] & 255 | ((attributes & 192) << 2);
        int cellX;
        int cellY;
        // Wide entries hold signed 16-bit offsets, and the short cast restores their sign.
        if ((this.formatFlags & 1024) != 0) {
            if ((transform & 1) != 0) {
                cellX = x - (short) ((this.frameCellData[offset + 1] & 255) + ((this.frameCellData[offset + 2] & 255) << 8));
            } else {
                cellX = x + (short) ((this.frameCellData[offset + 1] & 255) + ((this.frameCellData[offset + 2] & 255) << 8));
            }

            if ((transform & 2) != 0) {
                cellY = y - (short) ((this.frameCellData[offset + 3] & 255) + ((this.frameCellData[offset + 4] & 255) << 8));
            } else {
                cellY = y + (short) ((this.frameCellData[offset + 3] & 255) + ((this.frameCellData[offset + 4] & 255) << 8));
            }
        } else {
            if ((transform & 1) != 0) {
                // Narrow entries are signed bytes and are used as they are.
                cellX = x - this.frameCellData[offset + 1];
            } else {
                cellX = x + this.frameCellData[offset + 1];
            }

            if ((transform & 2) != 0) {
                cellY = y - this.frameCellData[offset + 2];
            } else {
                cellY = y + this.frameCellData[offset + 2];
            }
        }

        // After a horizontal flip the offset is negated and the cell's own width is subtracted, so
        // the cell mirrors about x. Example: x 100, offset 10, width 16 gives 110 unflipped but 74
        // flipped, covering 74..90 instead of 110..126.
        if ((transform & 1) != 0) {
            cellX -= this.cellWidth[cell] & 255;
        }

        if (((transform) & 2) != 0) {
            cellY -= (this.cellHeight[cell] & 255);
        }

        // & binds tighter than ^, so the entry's low four bits toggle the caller's transform bits.
        drawCell(g, cell, cellX, cellY, extraA, extraB, transform ^ attributes & 15, alpha);
    }

    /**
     * Draws one cell with a uniform alpha. The cell image's pixels, optionally mirrored or
     * rotated, are read into transformBuffer and drawn with drawRGB. Cached images are used only
     * while color swap is off, preferredCache first.
     */
    public final void drawCell(Graphics g, int cell, int x, int y, int unusedA, int unusedB, int transform, int alpha) {
        int width = this.cellWidth[cell] & 255;
        int height = this.cellHeight[cell] & 255;
        if (width <= 0 || height <= 0) {
            return;
        }
        Image image = null;
        if (false == this.colorSwap) {
            if (this.preferredCache != null && this.preferredCache[this.currentPalette] != null) {
                image = this.preferredCache[this.currentPalette][cell];
            }

            if (image == null && this.imageCache != null && this.imageCache[this.currentPalette] != null) {
                image = this.imageCache[this.currentPalette][cell];
            }
        }

        if (image == null) {
            image = this.loadImage(cell, transform);
        }

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int sprite = 0;
        // Maps bit 1 (horizontal flip), bit 2 (vertical flip) and bit 4 to MIDP Sprite transform
        // constants: 1 alone gives TRANS_MIRROR, 2 alone TRANS_MIRROR_ROT180 (a vertical flip), 1
        // and 2 together TRANS_ROT180, and 4 alone TRANS_ROT90.
        if ((transform & 1) != 0) {
            if ((transform & 2) != 0) {
                if ((transform & 4) != 0) {
                    sprite = 6;
                } else {
                    sprite = 3;
                }
            } else if ((transform & 4) != 0) {
                sprite = 7;
            } else {
                sprite = 2;
            }
        } else if ((transform & 2) != 0) {
            if ((transform & 4) != 0) {
                sprite = 4;
            } else {
                sprite = 1;
            }
        } else if ((transform & 4) != 0) {
            sprite = 5;
        }

        int size;
        // A cell of 2047 or more pixels is not drawn on this path. Example: 40x51 = 2040 fits,
        // while 45x46 = 2070 returns.
        if ((size = imageWidth * imageHeight) >= transformBuffer.length - 1) {
            return;
        }
        try {
            // With no transform the pixels are read straight from the image; otherwise a
            // transformed copy is made first.
            if (sprite == 0) {
                image.getRGB(transformBuffer, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            } else {
                Image transformed;
                (transformed = Image.createImage(image, 0, 0, imageWidth, imageHeight, sprite)).getRGB(transformBuffer, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Magenta and white become transparent, the rest gets the given alpha
        for (int index = 0; index < size; ++index) {
            // Any alpha in the source pixel is replaced, and alpha is shifted into the top byte as
            // given, so it must lie in 0..255.
            int pixel = transformBuffer[index];
            int red = pixel >> 16 & 255;
            int green = pixel >> 8 & 255;
            int blue = pixel & 255;
            if ((red == 255 && green == 0 && blue == 255) || (red == 255 && green == 255 && blue == 255)) {
                transformBuffer[index] = 0;
            } else {
                transformBuffer[index] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }

        // The translation is added by hand: drawRGB on the host writes straight into the screen
        // image and leaves the translation out.
        g.drawRGB(transformBuffer, 0, imageWidth, x + g.getTranslateX(), y + g.getTranslateY(), imageWidth, imageHeight, true);
    }

    /**
     * Draws each cell of the frame through drawCellRegion, where Graphics applies the transform.
     */
    public final void drawAllCellsAt(Graphics g, int frame, int x, int y, int transform, int unusedA, int unusedB) {
        int count = this.getFrameCellCount(frame);

        for (int index = 0; index < count; ++index) {
            this.drawCellTransformed(g, frame, index, x, y, transform, unusedA, unusedB);
        }

    }

    /**
     * Same positioning as drawFrameCellAlpha, but it finishes in drawCellRegion.
     */
    private void drawCellTransformed(Graphics g, int frame, int index, int x, int y, int transform, int unusedA, int unusedB) {
        int offset;
        int attributes;
        if ((this.formatFlags & 1024) != 0) {
            offset = (this.frameFirstCell[frame] + index) * 6;
            attributes = this.frameCellData[offset + 5] & 255;
        } else {
            offset = this.frameFirstCell[frame] + index << 2;
            attributes = this.frameCellData[offset + 3] & 255;
        }

        int cell = this.frameCellData[offset] & 255 | ((attributes & 192) << 2);
        int cellX;
        int cellY;
        if ((this.formatFlags & 1024) != 0) {
            if ((transform & 1) != 0) {
                cellX = x - (short) ((this.frameCellData[offset + 1] & 255) + ((this.frameCellData[offset + 2] & 255) << 8));
            } else {
                cellX = x + (short) ((this.frameCellData[offset + 1] & 255) + ((this.frameCellData[offset + 2] & 255) << 8));
            }

            if ((transform & 2) != 0) {
                cellY = y - (short) ((this.frameCellData[offset + 3] & 255) + ((this.frameCellData[offset + 4] & 255) << 8));
            } else {
                cellY = y + (short) ((this.frameCellData[offset + 3] & 255) + ((this.frameCellData[offset + 4] & 255) << 8));
            }
        } else {
            if ((transform & 1) != 0) {
                cellX = x - this.frameCellData[offset + 1];
            } else {
                cellX = x + this.frameCellData[offset + 1];
            }

            if ((transform & 2) != 0) {
                cellY = y - this.frameCellData[offset + 2];
            } else {
                cellY = y + this.frameCellData[offset + 2];
            }
        }

        if ((transform & 1) != 0) {
            cellX -= this.cellWidth[cell] & 255;
        }

        if (((transform) & 2) != 0) {
            cellY -= (this.cellHeight[cell] & 255);
        }

        this.drawCellRegion(g, cell, cellX, cellY, transform ^ attributes & 15);
    }

    /**
     * With color swap on, each remap record's replacement is written into its palette, the cell is
     * decoded, and then the original is written back, so the palettes change only for the length
     * of the decode.
     */
    private Image loadImage(int cell, int transform) {
        if (this.colorSwap) {
            for (int pos = 0; pos < this.colorRemap.length; pos += 4) {
                this.palettes[this.colorRemap[pos]][this.colorRemap[pos + 1]] = this.colorRemap[pos + 3];
            }
        }

        int[] pixels = this.decodePixels(cell, transform);
        if (this.colorSwap) {
            for (int pos = 0; pos < this.colorRemap.length; pos += 4) {
                this.palettes[this.colorRemap[pos]][this.colorRemap[pos + 1]] = this.colorRemap[pos + 2];
            }
        }

        // hasAlpha becomes createRGBImage's processAlpha argument, so with it false the alpha
        // bytes are ignored and the image is opaque.
        Image image = Image.createRGBImage(pixels, this.cellWidth[cell] & 255, this.cellHeight[cell] & 255, this.hasAlpha);
        // Every image created without the colour swap enters the shared ring, which may evict an
        // image belonging to another sheet. A swapped image is rebuilt on each draw.
        if (false == this.colorSwap) {
            this.cacheImage(cell, image);
        }
        return image;
    }

    /**
     * Draws a cell image with Graphics.drawRegion, using the same cache lookup and transform
     * mapping as drawCell. Anchor 0 means TOP|LEFT in MIDP, so (x, y) is the top-left corner of
     * the transformed image.
     */
    public final void drawCellRegion(Graphics g, int cell, int x, int y, int transform) {
        int width = this.cellWidth[cell] & 255;
        int height = this.cellHeight[cell] & 255;
        if (width <= 0 || height <= 0) {
            return;
        }
        Image image = null;
        if (false == this.colorSwap) {
            if (this.preferredCache != null && this.preferredCache[this.currentPalette] != null) {
                image = this.preferredCache[this.currentPalette][cell];
            }

            if (image == null && this.imageCache != null && this.imageCache[this.currentPalette] != null) {
                image = this.imageCache[this.currentPalette][cell];
            }
        }

        if (image == null) {
            image = this.loadImage(cell, transform);
        }

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int sprite = 0;
        if ((transform & 1) != 0) {
            if ((transform & 2) != 0) {
                if ((transform & 4) != 0) {
                    sprite = 6;
                } else {
                    sprite = 3;
                }
            } else if ((transform & 4) != 0) {
                sprite = 7;
            } else {
                sprite = 2;
            }
        } else if ((transform & 2) != 0) {
            if ((transform & 4) != 0) {
                sprite = 4;
            } else {
                sprite = 1;
            }
        } else if ((transform & 4) != 0) {
            sprite = 5;
        }

        g.drawRegion(image, 0, 0, imageWidth, imageHeight, sprite, x, y, 0);
    }


    /**
     * Wraps a positive index into range. Example with 3 palettes: 5 selects palette 2.
     */
    public final void setPaletteIndex(int palette) {
        this.currentPalette = palette % this.paletteCount;
    }

    public final int getPaletteIndex() {
        return this.currentPalette;
    }

    public final int getCellWidth(int cell) {
        return this.cellWidth[cell] & 255;
    }

    public final int getCellHeight(int cell) {
        return this.cellHeight[cell] & 255;
    }

    /**
     * The text methods use the frame rectangle width and height as a glyph's advance and height.
     */
    public final int getFrameRectWidth(int frame) {
        return frameRects[frame * 4 + 2] & 255;
    }

    public final int getFrameRectHeight(int frame) {
        return frameRects[frame * 4 + 3] & 255;
    }

    /**
     * These four getters read the 4-byte entry layout and only the cell's low byte.
     */
    public final int getFrameX(int frame, int index) {
        int offset = frameFirstCell[frame] + index << 2;
        return this.frameCellData[offset + 1];
    }

    public final int getFrameY(int frame, int index) {
        int offset = this.frameFirstCell[frame] + index << 2;
        return this.frameCellData[offset + 2];
    }

    public final int getFrameWidth(int frame, int index) {
        int offset = this.frameFirstCell[frame] + index << 2;
        int cell = this.frameCellData[offset] & 255;
        return this.cellWidth[cell] & 255;
    }

    public final int getFrameHeight(int frame, int index) {
        int offset = this.frameFirstCell[frame] + index << 2;
        int cell = this.frameCellData[offset] & 255;
        return this.cellHeight[cell] & 255;
    }

    // Fills out with left, top, right and bottom of the frame rectangle in 24.8 fixed point
    public final void computeFrameBounds(int[] out, int frame, int x, int y, int transform, int offsetX, int offsetY) {
        // x and y arrive already shifted by 8, while the rectangle and the offsets are whole
        // pixels. A flip mirrors the rectangle about the origin: with left -4 and width 16 at x
        // 100.0, the unflipped dx of 4 gives 96..112 and the flipped dx of 12 gives 88..104.
        int pos = frame << 2;
        byte left = frameRects[pos++];
        byte top = frameRects[pos++];
        int width = frameRects[pos++] & 255;
        int height = frameRects[pos] & 255;
        int dx;
        if ((transform & 1) != 0) {
            dx = offsetX + (left + width);
        } else {
            dx = offsetX - left;
        }

        int dy;
        if ((transform & 2) != 0) {
            dy = offsetY + (top + height);
        } else {
            dy = offsetY - top;
        }

        out[0] = x - (dx << 8);
        out[1] = y - (dy << 8);
        out[2] = out[0] + (width << 8);
        out[3] = out[1] + (height << 8);
    }

    /**
     * Returns the sequence number assigned to slot 0, not a frame position.
     */
    public final int getCurrentFrame() {
        return this.getSequenceIndex(0);
    }

    public final int getSequenceIndex(int slot) {
        return this.slotSequence[slot];
    }

    public final void setLoop(int slot, boolean loop) {
        this.slotLoop[slot] = loop;
    }

    /**
     * colorSwap changes only once a colour remap exists; otherwise the call is ignored.
     */
    public final void setPaletteEnabled(boolean enabled) {
        if (this.colorRemap == null) {
            return;
        }

        this.colorSwap = enabled;
    }

    public final void setSequence(int sequence, boolean loop) {
        this.setSequence(0, sequence, loop);
    }

    /**
     * Restarts the slot at the sequence's first frame with a cleared timer.
     */
    public final void setSequence(int slot, int sequence, boolean loop) {
        this.slotSequence[slot] = sequence;         // Sequence is set.
        this.slotFrame[slot] = 0;                   // First frame.
        this.slotTimer[slot] = 0;                   // Frame timer.
        this.slotLoop[slot] = loop;                 // Loop flag.
    }

    /**
     * Picks a random start frame; the mask makes the random value non-negative before the modulo.
     * Example: a 6-frame sequence starts on frame 0..5. The timer gets the same number as the
     * frame. The sequence must have at least one frame, or the modulo throws ArithmeticException.
     */
    public final void startRandomSequence(int slot, int sequence, boolean loop) {
        this.slotSequence[slot] = sequence;
        int start = (GameScreen.random.nextInt() & Integer.MAX_VALUE) % this.getAnimFrameCount(this.slotSequence[slot]);
        this.slotFrame[slot] = start;
        this.slotTimer[slot] = start;
        this.slotLoop[slot] = loop;
    }

    /**
     * Switches sequence but keeps the frame and timer, and returns the kept frame; that frame must
     * exist in the new sequence.
     */
    public final int setSequenceFrame(int slot, int sequence) {
        this.slotSequence[slot] = sequence;
        return this.slotFrame[slot];
    }

    /**
     * Restores saved state; as in startRandomSequence, the timer is given the frame value.
     */
    public final void restoreSequence(int slot, int sequence, int frame, boolean loop) {
        this.slotSequence[slot] = sequence;
        this.slotFrame[slot] = frame;
        this.slotTimer[slot] = frame;
        this.slotLoop[slot] = loop;
    }

    /**
     * Switches sequence while keeping the frame and timer, then advances by one tick.
     */
    public final void setSequenceAndUpdate(int slot, int sequence) {
        this.slotSequence[slot] = sequence;
        this.advanceFrame(slot);
    }

    /**
     * Tick-based stepping: each call adds 1 to the timer, and once the timer reaches the frame's
     * duration byte the frame advances. Example: duration 3 advances on every third call. At the
     * end a looping slot returns to frame 0; a non-looping one steps back to its last frame with
     * the timer left at or past the duration, so later calls keep it there.
     */
    public final void advanceFrame(int slot) {
        int sequence = this.slotSequence[slot];
        int offset = (this.animFirstFrame[sequence] + this.slotFrame[slot]) * 5;
        if (++this.slotTimer[slot] >= (this.animFrameData[offset + 1] & 255)) {        // Frame duration reached.
            if (++this.slotFrame[slot] >= this.getAnimFrameCount(sequence)) {
                if (this.slotLoop[slot]) {
                    this.slotTimer[slot] = 0;

                    this.slotFrame[slot] = 0;
                } else {
                    --this.slotFrame[slot];
                }
            } else {
                this.slotTimer[slot] = 0;
            }
        }

    }

    /**
     * Time-based stepping: elapsed is capped at timeScale times the frame's duration byte, so one
     * call advances at most one frame, and any excess over the limit is dropped rather than
     * carried into the next frame.
     */
    public final void advanceTime(int slot, int elapsed) {
        int sequenceId = this.slotSequence[slot];

        int offset = (this.animFirstFrame[sequenceId] + this.slotFrame[slot]) * 5;
        int duration = animFrameData[offset + 1] & 255;      // Frame duration
        if(elapsed > timeScale * duration) // Cap
            elapsed = timeScale * duration;

        this.slotTimer[slot] += elapsed;
        if (this.slotTimer[slot] >= timeScale * duration) {        // Exceeding duration of one frame.
            ++this.slotFrame[slot];
            this.slotTimer[slot] = 0;

            if (this.slotFrame[slot] >= this.getAnimFrameCount(sequenceId))
                if (this.slotLoop[slot])
                    this.slotFrame[slot] = 0;
                else {
                    // Setting the timer to the unscaled duration makes isLastFrameOf report true
                    // from now on.
                    --this.slotFrame[slot];                        // Stays on the last frame.
                    this.slotTimer[slot] = duration;
                }
        }
    }

    /**
     * Turns the slot's current animation entry into a frame index and offset, draws it with alpha,
     * and returns the frame position. Example: an entry x offset of 5 with no flip gives frameX =
     * offsetX - 5, so the frame is drawn at x - offsetX + 5; with a horizontal flip it is drawn at
     * x - offsetX - 5.
     */
    public final int drawSequenceAlpha(Graphics g, int slot, int x, int y, int transform, int offsetX, int offsetY, int alpha) {
        int offset = (this.animFirstFrame[this.slotSequence[slot]] + this.slotFrame[slot]) * 5;
        // As with cells, the top two attribute bits add 256, 512 or 768 to the frame index.
        int frame = this.animFrameData[offset] & 255 | ((this.animFrameData[offset + 4] & 192) << 2);
        int frameX;
        if ((transform & 1) != 0) {
            frameX = offsetX + this.animFrameData[offset + 2];
        } else {
            frameX = offsetX - this.animFrameData[offset + 2];
        }

        int frameY;
        if ((transform & 2) != 0) {
            frameY = offsetY + this.animFrameData[offset + 3];
        } else {
            frameY = offsetY - this.animFrameData[offset + 3];
        }

        this.drawFrameAlpha(g, frame, x - frameX, y - frameY, transform ^ this.animFrameData[offset + 4] & 15, frameX, frameY, alpha);
        return this.slotFrame[slot];
    }

    /**
     * Same as drawSequenceAlpha, but drawn through drawAllCellsAt so Graphics applies the
     * transforms.
     */
    public final int drawSequence(Graphics g, int slot, int x, int y, int transform, int offsetX, int offsetY) {
        int offset = (this.animFirstFrame[this.slotSequence[slot]] + this.slotFrame[slot]) * 5;
        int frame = this.animFrameData[offset] & 255 | ((this.animFrameData[offset + 4] & 192) << 2);
        int frameX;
        if ((transform & 1) != 0) {
            frameX = offsetX + this.animFrameData[offset + 2];
        } else {
            frameX = offsetX - this.animFrameData[offset + 2];
        }

        int frameY;
        if ((transform & 2) != 0) {
            frameY = offsetY + this.animFrameData[offset + 3];
        } else {
            frameY = offsetY - this.animFrameData[offset + 3];
        }

        this.drawAllCellsAt(g, frame, x - frameX, y - frameY, transform ^ this.animFrameData[offset + 4] & 15, frameX, frameY);
        return this.slotFrame[slot];
    }

    /**
     * Draws a given sequence and frame position without touching slot state. An alpha above 0
     * selects the drawCell pixel path, and 0 or below selects the drawRegion path.
     */
    public final void drawSequenceAt(Graphics g, int anim, int animFrame, int x, int y, int transform, int offsetX, int offsetY, int alpha) {
            int offset = (this.animFirstFrame[anim] + animFrame) * 5;
            int frame = this.animFrameData[offset] & 255 | ((this.animFrameData[offset + 4] & 192) << 2);
            int frameX;
            if ((transform & 1) != 0) {
                frameX = offsetX + this.animFrameData[offset + 2];
            } else {
                frameX = offsetX - this.animFrameData[offset + 2];
            }

            int frameY;
            if ((transform & 2) != 0) {
                frameY = offsetY + this.animFrameData[offset + 3];
            } else {
                frameY = offsetY - this.animFrameData[offset + 3];
            }

            if (alpha > 0) {
                this.drawFrameAlpha(g, frame, x - frameX, y - frameY, transform ^ this.animFrameData[offset + 4] & 15, frameX, frameY, alpha);
                return;
            }
            this.drawAllCellsAt(g, frame, x - frameX, y - frameY, transform ^ this.animFrameData[offset + 4] & 15, frameX, frameY);
    }

    public final boolean isLastFrame() {
        return this.isLastFrameOf(0);
    }

    /**
     * True only for a non-looping slot on its last frame whose timer has reached the unscaled
     * duration byte, so a looping slot never reports true.
     */
    public final boolean isLastFrameOf(int slot) {
        int offset = (this.animFirstFrame[this.slotSequence[slot]] + this.slotFrame[slot]) * 5;
        if (!this.slotLoop[slot]
                && this.slotFrame[slot] + 1 >= this.getAnimFrameCount(this.slotSequence[slot])
                && this.slotTimer[slot] >= (this.animFrameData[offset + 1] & 255)) {
            return true;
        }
        return false;
    }

    /**
     * Adds up the advance widths of printable ASCII characters, mapping ' '..'~' to frames 0..94
     * through their rectangle width; other characters add 0. From index 1 on, a '^' and the
     * character right after a '^' are not measured, matching the palette codes drawString
     * consumes.
     */
    final int getTextWidth(String text) {
        int width = 0;

        for (int index = 0; index < text.length(); ++index) {
            int glyph;
            if ((index <= 0 || text.charAt(index) != '^' && text.charAt(index - 1) != '^') && (glyph = text.charAt(index) - 32) >= 0 && glyph <= 94) {
                width += this.getFrameRectWidth(glyph);
            }
        }

        return width;
    }

    /**
     * Returns the tallest glyph rectangle in the text, 0 for an empty string; '^' codes are
     * measured like any other glyph.
     */
    final int getTextHeight(String text) {
        int height = 0;
        int glyphHeight = 0;

        for (int index = 0; index < text.length(); ++index) {
            int glyph;
            if ((glyph = text.charAt(index) - 32) >= 0 && glyph <= 94 && (glyphHeight = this.getFrameRectHeight(glyph)) > height) {
                height = glyphHeight;
            }
        }

        return height;
    }

    // '|' separates lines, '^' followed by a digit selects the palette
    final void drawString(Graphics g, String text, int x, int y, int anchor) {
        // Anchor bits follow MIDP Graphics: 8 RIGHT, 1 HCENTER, 32 BOTTOM, 2 VCENTER. LEFT and TOP
        // leave the position unchanged. The caller's palette is restored when drawing ends.
        int drawX = x;
        int drawY = y;
        int savedPalette = this.currentPalette;
        int translateX = g.getTranslateX();
        int translateY = g.getTranslateY();
        if (text.indexOf(124) >= 0) {
            int start = 0;
            int line = 0;

            while (start < text.length()) {
                this.currentPalette = savedPalette;
                int end;
                if ((end = text.indexOf(124, start)) < 0) {
                    end = text.length();
                }

                String lineText = "" + text.substring(start, end);
                start = end + 1;
                int lineX = x;
                int lineY = y;
                if ((anchor & 8) != 0) {
                    lineX -= this.getTextWidth(lineText);
                }

                if ((anchor & 1) != 0) {
                    // Example: a 50-pixel line anchored HCENTER starts 25 pixels left of x.
                    lineX -= this.getTextWidth(lineText) >> 1;
                }

                if ((anchor & 32) != 0) {
                    lineY -= this.getTextHeight(lineText);
                }

                if ((anchor & 2) != 0) {
                    lineY -= this.getTextHeight(lineText) >> 1;
                }

                int rowY = lineY + this.getTextHeight("A") * line;

                for (int index = 0; index < lineText.length(); ++index) {
                    // A '^' followed by anything but a space sets the palette to that character
                    // minus '0' and consumes both characters, so '^2' selects palette 2.
                    if (lineText.charAt(index) == '^' && index < lineText.length() - 1 && lineText.charAt(index + 1) != ' ') {
                        this.currentPalette = lineText.charAt(index + 1) - 48;
                        ++index;
                    } else {
                        int glyph;
                        if ((glyph = lineText.charAt(index) - 32) >= 0 && glyph <= 94) {
                            // Only glyphs within the 240x300 screen are drawn
                            if (lineX + translateX >= 0 && lineX + translateX <= 240 && rowY + translateY >= 0 && rowY + translateY <= 300) {
                                // Culling checks only the glyph's top-left corner in screen
                                // coordinates, and a skipped glyph still advances lineX, so later
                                // glyphs keep their positions.
                                this.drawAllCellsAt(g, glyph, lineX, rowY, 0, 0, 0);
                            }

                            lineX += this.getFrameRectWidth(glyph);
                        }
                    }
                }
                line++;
            }
            this.currentPalette = savedPalette;
            return;
        }

        if ((anchor & 8) != 0) {
            drawX -= this.getTextWidth(text);
        }

        if ((anchor & 1) != 0) {
            drawX -= this.getTextWidth(text) >> 1;
        }

        if ((anchor & 32) != 0) {
            drawY -= this.getTextHeight(text);
        }

        if ((anchor & 2) != 0) {
            drawY -= this.getTextHeight(text) >> 1;
        }

        // Single-line path: the same palette codes and culling as above, applied to the whole text
        // with one anchoring.
        for (int index = 0; index < text.length(); ++index) {
            if (text.charAt(index) == '^' && index < text.length() - 1 && text.charAt(index + 1) != ' ') {
                this.currentPalette = text.charAt(index + 1) - 48;
                ++index;
            } else {
                int glyph;
                if ((glyph = text.charAt(index) - 32) >= 0 && glyph <= 94) {
                    if (drawX + translateX >= 0 && drawX + translateX <= 240 && drawY + translateY >= 0 && drawY + translateY <= 300) {
                        this.drawAllCellsAt(g, glyph, drawX, drawY, 0, 0, 0);
                    }

                    drawX += this.getFrameRectWidth(glyph);
                }
            }
        }
        this.currentPalette = savedPalette;
    }

}
