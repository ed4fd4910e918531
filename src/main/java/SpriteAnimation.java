/*
 * Reads a little-endian binary sprite resource and then decodes, caches, animates and draws it.
 * parse fills frame sizes, cell layouts, animation entries, palettes and pixel data from one byte
 * array, with each section switched on by a bit of the flags word. decodePixels expands one frame
 * into ARGB using the palette picked by currentSet, and cacheImagesRemapped can turn those frames
 * into Images per palette set. Composites are lists of cells, and each cell places one frame with
 * an offset and a transform. drawFrameAt and drawCellAt draw them opaque through drawRegion;
 * drawFrame and drawCell draw them with alpha through drawPixels2. Animation state lives in
 * per-slot arrays that allocateSlots must create before any sequence method runs, and drawText
 * draws strings as composites indexed by character code minus 32.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instances share pixelBuffer, tempPixels and timeScale, because they are static; all other state
 * belongs to each instance.
 */
final class SpriteAnimation
{

    /**
     * Slot arrays stay null until allocateSlots is called. If the header check in parse fails,
     * frameCount stays 0 and most arrays stay null.
     */
    public SpriteAnimation(byte abyte0[], int i)
    {
        mode = 0;
        slotCount = 0;
        sequenceIndices = null;
        frameIndices = null;
        frameTicks = null;
        loopFlags = null;
        parse(abyte0, i);
    }

    /**
     * Nulls the three palette entries starting at index i*3, but only when the first of them is
     * set. It does nothing when no palettes were parsed, and it throws when i*3+2 is past
     * paletteCount.
     */
    public final void clearPalette(int i)
    {
        if (palettes == null)
            return;
        if (palettes[i * 3] != null)
        {
            palettes[i * 3] = null;
            palettes[i * 3 + 1] = null;
            palettes[i * 3 + 2] = null;
        }
    }

    /**
     * i is the start offset within abyte0 and advances as each field is read; multi-byte values
     * are little-endian. Any exception, such as running off the end of truncated data, is caught
     * and ends parsing, leaving whatever sections were already filled.
     */
    private void parse(byte abyte0[], int i)
    {
        try
        {
            short word0;
            // The two-byte header must equal 991, or nothing at all is parsed.
            if ((word0 = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8))) != 991)
                return;
            // The 32-bit flags word decides which sections follow and the width of their fields.
            flags = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8) + ((abyte0[i++] & 0xff) << 16) + ((abyte0[i++] & 0xff) << 24);
            if ((flags & 1) != 0)
            {
                // Each frame entry holds a signed x and y offset byte when flag bit 2 is set, then
                // an unsigned width and height byte.
                frameCount = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8);
                if (frameCount > 0)
                {
                    if ((flags & 2) != 0)
                    {
                        offsetX = new byte[frameCount];
                        offsetY = new byte[frameCount];
                    }
                    widths = new byte[frameCount];
                    heights = new byte[frameCount];
                    for (int j = 0; j < frameCount; j++)
                    {
                        // A first byte of 255 marks an empty entry. It is peeked rather than
                        // consumed, seven bytes are skipped, and the frame keeps width and height
                        // 0, so cacheImagesRemapped, drawPixels2 and drawRegion pass over it.
                        if ((abyte0[i] & 0xff) == 255)
                        {
                            i += 7;
                            continue;
                        }
                        if ((flags & 2) != 0)
                        {
                            offsetX[j] = abyte0[i++];
                            offsetY[j] = abyte0[i++];
                        }
                        widths[j] = abyte0[i++];
                        heights[j] = abyte0[i++];
                    }

                }
            }
            if ((flags & 0x100) != 0)
            {
                // Cell records are 6 bytes with flag 0x400 and 4 bytes without it. The short form
                // is frame index low byte, signed x byte, signed y byte, flag byte. The long form
                // has 16-bit signed x and y and the flag byte last.
                cellCount = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8);
                if (cellCount > 0)
                {
                    if ((flags & 0x400) != 0)
                        cellData = new byte[cellCount * 6];
                    else
                        cellData = new byte[cellCount << 2];
                    System.arraycopy(abyte0, i, cellData, 0, cellData.length);
                    i += cellData.length;
                }
                int k;
                // The composite table follows. Each entry holds a cell count (8-bit with flag
                // 0x800, 16-bit otherwise) and a 16-bit index of its first record in cellData.
                if ((k = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8)) > 0)
                {
                    if ((flags & 0x800) != 0)
                    {
                        cellIndexes8 = new byte[k];
                        cellRefs = new short[k];
                        for (int l = 0; l < k; l++)
                        {
                            cellIndexes8[l] = abyte0[i++];
                            cellRefs[l] = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
                        }

                    } else
                    {
                        cellIndexes16 = new short[k];
                        cellRefs = new short[k];
                        for (int i1 = 0; i1 < k; i1++)
                        {
                            cellIndexes16[i1] = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
                            cellRefs[i1] = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
                        }

                    }
                    // frameMeta holds 4 bytes per composite unless flag 0x1000 is set. Bytes 2 and
                    // 3 are read by getFrameOffsetX and getFrameOffsetY, which the text methods
                    // use as glyph advance and height.
                    if ((flags & 0x1000) == 0)
                    {
                        frameMeta = new byte[k << 2];
                        System.arraycopy(abyte0, i, frameMeta, 0, frameMeta.length);
                        i += frameMeta.length;
                    }
                    if ((flags & 0x2000) != 0)
                    {
                        // frameExtra holds 4 bytes per composite and is present only with flag
                        // 0x2000.
                        frameExtra = new byte[k << 2];
                        System.arraycopy(abyte0, i, frameExtra, 0, frameExtra.length);
                        i += frameExtra.length;
                    }
                }
            }
            if ((flags & 0x10000) != 0)
            {
                // Each animation entry is 5 bytes: composite index low byte, duration, signed x
                // offset, signed y offset, and a flag byte. The low nibble of the flag byte is a
                // transform and its top two bits extend the composite index.
                sequenceCount = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8);
                if (sequenceCount > 0)
                {
                    sequenceData = new byte[sequenceCount * 5];
                    System.arraycopy(abyte0, i, sequenceData, 0, sequenceData.length);
                    i += sequenceData.length;
                }
                int i1;
                // The animation table follows. Each animation has an entry count (8-bit with flag
                // 0x80000, 16-bit otherwise) and a 16-bit index of its first 5-byte entry in
                // sequenceData.
                if ((i1 = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8)) > 0)
                    if ((flags & 0x80000) != 0)
                    {
                        cellTypes = new byte[i1];
                        sequenceOffsets = new short[i1];
                        for (int j1 = 0; j1 < i1; j1++)
                        {
                            cellTypes[j1] = abyte0[i++];
                            sequenceOffsets[j1] = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
                        }

                    } else
                    {
                        cellIds = new short[i1];
                        sequenceOffsets = new short[i1];
                        for (int k1 = 0; k1 < i1; k1++)
                        {
                            cellIds[k1] = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
                            sequenceOffsets[k1] = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
                        }

                    }
            }
            // Without any frames there are no palette or pixel sections to read.
            if (frameCount <= 0)
                return;
            // word1 selects the palette encoding. Colours are read as 4-byte ARGB only when it
            // equals -30584; with any other value the palette arrays are allocated but stay all
            // zero and no colour bytes are consumed.
            short word1 = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
            paletteCount = abyte0[i++] & 0xff;
            int l;
            // A stored colour count of 0 means 256 colours.
            if ((l = abyte0[i++] & 0xff) == 0)
                l = 256;
            palettes = new int[paletteCount][];
            for (int l1 = 0; l1 < paletteCount; l1++)
            {
                palettes[l1] = new int[l];
                if (word1 == -30584)
                    for (int j2 = 0; j2 < l; j2++)
                    {
                        int k2 = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8) + ((abyte0[i++] & 0xff) << 16) + ((abyte0[i++] & 0xff) << 24);
                        // Any palette colour that is not fully opaque sets hasAlpha, which
                        // getImage passes to createRGBImage when it decodes frames uncached.
                        if ((k2 & 0xff000000) != 0xff000000)
                            hasAlpha = true;
                        palettes[l1][j2] = k2;
                    }

            }

            // pixelFormat picks the decoder branch in decodePixels.
            pixelFormat = (short)((abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8));
            if (frameCount > 0)
            {
                // first pass collects the offset of each frame's pixel block
                pixelOffsets = new short[frameCount];
                // The first pass only walks the length-prefixed blocks to total their sizes and
                // record where each will start. For example, blocks of 10 and 6 bytes give offsets
                // 0 and 10 and a 16-byte pixelData, which the second pass fills. Offsets are kept
                // as shorts and read back unsigned, so they cover at most 65535 bytes.
                int i2 = 0;
                int j4 = i;
                for (int k3 = 0; k3 < frameCount; k3++)
                {
                    int i3 = (abyte0[j4++] & 0xff) + ((abyte0[j4++] & 0xff) << 8);
                    pixelOffsets[k3] = (short)i2;
                    j4 += i3;
                    i2 += i3;
                }

                pixelData = new byte[i2];
                for (int l3 = 0; l3 < frameCount; l3++)
                {
                    i2 = (abyte0[i++] & 0xff) + ((abyte0[i++] & 0xff) << 8);
                    System.arraycopy(abyte0, i, pixelData, pixelOffsets[l3] & 0xffff, i2);
                    i += i2;
                }

            }
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    /**
     * Must run before any sequence method. Every slot starts on animation 0, entry 0, tick 0 and
     * not looping, and calling it again discards all existing slot state.
     */
    public final void allocateSlots(int i)
    {
        slotCount = i;
        sequenceIndices = new int[slotCount];
        frameIndices = new int[slotCount];
        frameTicks = new int[slotCount];
        loopFlags = new boolean[slotCount];
    }

    /**
     * Writes frame i row-major into the static pixelBuffer and returns that buffer, so the result
     * is overwritten by the next decode from any instance. Frames from 536 up use palette set 0,
     * and in mode 1 frames 0 to 6 use set 96; currentSet is restored before returning. It returns
     * null when there is no pixel data or the chosen palette entry is null.
     */
    private int[] decodePixels(int i, int j)
    {
        if (pixelData == null || pixelOffsets == null)
            return null;
        int k = widths[i] & 0xff;
        int l = heights[i] & 0xff;
        int ai[] = pixelBuffer;
        int i1 = currentSet;
        if (i >= 536)
            currentSet = 0;
        if (mode == 1 && i <= 6)
            currentSet = 96;
        int palette[];
        if ((palette = palettes[currentSet]) == null)
            return null;
        byte abyte0[] = pixelData;
        int j1 = pixelOffsets[i] & 0xffff;
        int k1 = 0;
        int l1 = k * l;
        // A byte above 127 starts a run of (byte minus 128) pixels in the colour named by the next
        // byte; any other byte is one palette index. For example, 0x83 0x05 gives three pixels of
        // palette[5].
        if (pixelFormat == 10225)
        {
            // run-length encoded: a count above 127 repeats the following palette index
            while (k1 < l1)
            {
                int i4 = abyte0[j1++] & 0xff;
                int j3;
                if (i4 > 127)
                    j3 = palette[abyte0[j1++] & 0xff];
                else
                    j3 = palette[i4];
                // frames 537 and 538 get some of their colours swapped
                if (i == 537)
                {
                    if (j3 == -4783871)
                        j3 = -256;
                    if (j3 == -14145240)
                        j3 = 16026148;
                }
                if (i == 538)
                {
                    if (j3 == -1776412)
                        j3 = -65536;
                    if (j3 == -6776680)
                        j3 = -7667198;
                }
                // The colour is fixed before the run is written, so a swapped colour applies to
                // the whole run.
                if (i4 > 127)
                {
                    for (i4 -= 128; i4-- > 0;)
                        ai[k1++] = j3;
                } else
                {
                    ai[k1++] = j3;
                }
            }
        } else if (pixelFormat == 5632)
        {
            // Four bits per pixel, high nibble first. Pixels run on across rows without per-row
            // padding, as in the other packed formats.
            while (k1 < l1)
            {
                ai[k1++] = palette[abyte0[j1] >> 4 & 0xf];
                ai[k1++] = palette[abyte0[j1] & 0xf];
                j1++;
            }

        } else if (pixelFormat == 1024)
        {
            // Two bits per pixel, most significant pair first.
            while (k1 < l1)
            {
                ai[k1++] = palette[abyte0[j1] >> 6 & 3];
                ai[k1++] = palette[abyte0[j1] >> 4 & 3];
                ai[k1++] = palette[abyte0[j1] >> 2 & 3];
                ai[k1++] = palette[abyte0[j1] & 3];
                j1++;
            }

        } else if (pixelFormat == 512)
        {
            // One bit per pixel, most significant bit first.
            while (k1 < l1)
            {
                ai[k1++] = palette[abyte0[j1] >> 7 & 1];
                ai[k1++] = palette[abyte0[j1] >> 6 & 1];
                ai[k1++] = palette[abyte0[j1] >> 5 & 1];
                ai[k1++] = palette[abyte0[j1] >> 4 & 1];
                ai[k1++] = palette[abyte0[j1] >> 3 & 1];
                ai[k1++] = palette[abyte0[j1] >> 2 & 1];
                ai[k1++] = palette[abyte0[j1] >> 1 & 1];
                ai[k1++] = palette[abyte0[j1] & 1];
                j1++;
            }

        } else if (pixelFormat == 22018)
        {
            // One palette index byte per pixel.
            while (k1 < l1)
                ai[k1++] = palette[abyte0[j1++] & 0xff];

        }
        currentSet = i1;
        return ai;
    }

    /**
     * Caches with no colour remapping; the arguments mean the same as in cacheImagesRemapped.
     */
    public final void cacheImages(int i, int j, int k, int l)
    {
        cacheImagesRemapped(i, j, k, l, 0, null, null);
    }

    /**
     * i is the palette set to fill, j..k the inclusive frame range (k of -1 means the last frame),
     * and l a set whose Images are shared instead of decoding when l is 0 or more. ai and ai1 are
     * parallel from/to colour lists of length i1.
     */
    public final void cacheImagesRemapped(int i, int j, int k, int l, int i1, int ai[], int ai1[])
    {
        if (frameCount == 0)
            return;
        if (k == -1)
            k = frameCount - 1;
        if (imageCache == null)
            imageCache = new Image[paletteCount][];
        if (imageCache[i] == null)
            imageCache[i] = new Image[frameCount];
        // When remapping is requested, only frames 0 to 206 are remapped; frames outside that
        // range are cached unchanged.
        if (i1 > 0 && ai != null && ai1 != null)
        {
            cacheStart = 0;
            cacheLength = 207;
        }
        if (pixelBuffer == null)
            pixelBuffer = new int[8192];
        // Set l must already be cached, or indexing imageCache[l] throws.
        if (l >= 0)
        {
            for (int j1 = j; j1 <= k; j1++)
            {
                imageCache[i][j1] = imageCache[l][j1];
            }

        } else
        {
            // currentSet is switched to i so decodePixels reads palette set i, and the caller's
            // value is restored after the loop.
            int l1 = currentSet;
            currentSet = i;
            for (int j2 = j; j2 <= k; j2++)
            {
                int i2 = widths[j2] & 0xff;
                int k2 = heights[j2] & 0xff;
                int ai2[];
                if (i2 > 0 && k2 > 0 && (ai2 = decodePixels(j2, 0)) != null)
                {
                    // The frame is created with alpha processing only when at least one pixel is
                    // not fully opaque.
                    boolean flag = false;
                    for (int j3 = 0; j3 < i2 * k2; j3++)
                        if ((ai2[j3] & 0xff000000) != 0xff000000)
                        {
                            flag = true;
                            break;
                        }

                    if (i1 > 0 && j2 >= cacheStart && j2 < cacheStart + cacheLength)
                    {
                        for (int l3 = 0; l3 < i2 * k2; l3++)
                        {
                            // Only RGB is compared, so the first matching from-colour wins and the
                            // pixel keeps its own alpha. For example, 0xFF112233 with
                            // ai[0]=0x112233 and ai1[0]=0x445566 becomes 0xFF445566.
                            int k1 = ai2[l3] >> 24 & 0xff;
                            int l2 = ai2[l3] >> 16 & 0xff;
                            int k3 = ai2[l3] >> 8 & 0xff;
                            int j4 = ai2[l3] >> 0 & 0xff;
                            for (int k4 = 0; k4 < i1; k4++)
                            {
                                int l4 = ai[k4] >> 16 & 0xff;
                                int i5 = ai[k4] >> 8 & 0xff;
                                int j5 = ai[k4] >> 0 & 0xff;
                                int i6 = ai1[k4] >> 16 & 0xff;
                                int j6 = ai1[k4] >> 8 & 0xff;
                                int k6 = ai1[k4] >> 0 & 0xff;
                                if (l2 == l4 && k3 == i5 && j4 == j5)
                                {
                                    ai2[l3] = k1 << 24 | i6 << 16 | j6 << 8 | k6;
                                    break;
                                }
                            }

                        }

                    }
                    imageCache[i][j2] = Image.createRGBImage(ai2, i2, k2, flag);
                }
            }

            currentSet = l1;
        }
    }

    /**
     * Without a cache, decodes frame j with palette set i and leaves currentSet set to i. With a
     * cache, returns the stored entry, which is null for frames never cached.
     */
    public final Image getImage(int i, int j)
    {
        if (imageCache == null)
        {
            currentSet = i;
            int ai[] = decodePixels(j, 0);
            return Image.createRGBImage(ai, widths[j] & 0xff, heights[j] & 0xff, hasAlpha);
        } else
        {
            return imageCache[i][j];
        }
    }

    /**
     * The outer array stays allocated, so cacheImages can refill sets. drawPixels2 and drawRegion
     * check the row for currentSet and fall back to decoding.
     */
    public final void clearImages()
    {
        if (imageCache == null)
            return;
        for (int i = 0; i < paletteCount; i++)
        {
            if (imageCache[i] == null)
                continue;
            for (int j = 0; j < imageCache[i].length; j++)
            {
                if (imageCache[i][j] == null)
                    continue;
                imageCache[i][j] = null;
            }

            imageCache[i] = null;
        }

    }

    /**
     * Replaces one cached frame. The call is ignored when there is no cache, set i has no row, or
     * image is null.
     */
    public final void setImage(Image image, int i, int j)
    {
        if (imageCache == null)
            return;
        if (imageCache[i] == null)
            return;
        if (image == null)
        {
            return;
        } else
        {
            imageCache[i][j] = null;
            imageCache[i][j] = image;
            return;
        }
    }

    /**
     * drawAnimation code uses the value returned here as the number of entries in animation i.
     */
    public final int getCellCode(int i)
    {
        if ((flags & 0x80000) != 0)
            return cellTypes[i] & 0xff;
        else
            return cellIds[i] & 0xffff;
    }

    /**
     * Number of cells in composite i, read from the table width that flag 0x800 selected.
     */
    private int getFrameCellCount(int i)
    {
        if ((flags & 0x800) != 0)
            return cellIndexes8[i] & 0xff;
        else
            return cellIndexes16[i] & 0xffff;
    }

    /**
     * Draws every cell of composite i with drawCell, which ends in drawPixels2, so k1 is the alpha
     * applied to each cell.
     */
    public final void drawFrame(Graphics graphics, int i, int j, int k, int l, int i1, int j1, int k1)
    {
        for (int l1 = 0; l1 < getFrameCellCount(i); l1++)
            drawCell(graphics, i, l1, j, k, l, i1, j1, k1);

    }

    /**
     * Finds cell j of composite i in cellData. Its offset is added to the anchor, or subtracted
     * when the caller's transform sets bit 1 (x) or bit 2 (y); in those cases the frame's own
     * width or height is also subtracted. For example, anchor x 100, offset 5, width 16 gives 105
     * unflipped and 100-5-16=79 flipped.
     */
    private void drawCell(Graphics graphics, int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        int i2;
        int j2;
        if ((flags & 0x400) != 0)
        {
            i2 = (cellRefs[i] + j) * 6;
            j2 = cellData[i2 + 5] & 0xff;
        } else
        {
            i2 = cellRefs[i] + j << 2;
            j2 = cellData[i2 + 3] & 0xff;
        }
        // the top two bits of the cell's flag byte extend the frame index
        int k2 = cellData[i2] & 0xff | (j2 & 0xc0) << 2;
        int l2;
        int i3;
        if ((flags & 0x400) != 0)
        {
            if ((i1 & 1) != 0)
                l2 = k - (short)((cellData[i2 + 1] & 0xff) + ((cellData[i2 + 2] & 0xff) << 8));
            else
                l2 = k + (short)((cellData[i2 + 1] & 0xff) + ((cellData[i2 + 2] & 0xff) << 8));
            if ((i1 & 2) != 0)
                i3 = l - (short)((cellData[i2 + 3] & 0xff) + ((cellData[i2 + 4] & 0xff) << 8));
            else
                i3 = l + (short)((cellData[i2 + 3] & 0xff) + ((cellData[i2 + 4] & 0xff) << 8));
        } else
        {
            if ((i1 & 1) != 0)
                l2 = k - cellData[i2 + 1];
            else
                l2 = k + cellData[i2 + 1];
            if ((i1 & 2) != 0)
                i3 = l - cellData[i2 + 2];
            else
                i3 = l + cellData[i2 + 2];
        }
        if ((i1 & 1) != 0)
            l2 -= widths[k2] & 0xff;
        if ((i1 & 2) != 0)
            i3 -= heights[k2] & 0xff;
        // The cell's low-nibble transform is XORed with the caller's, so flipping an already
        // flipped cell shows it unflipped.
        drawPixels2(graphics, k2, l2, i3, j1, k1, i1 ^ j2 & 0xf, l1);
    }

    /**
     * Draws frame i at (j,k) with every kept pixel given alpha k1. The source is the cached Image
     * of currentSet, read back through getRGB, or else a fresh decode. Transform bit 1 mirrors x,
     * bit 2 mirrors y and bit 4 swaps axes.
     */
    public final void drawPixels2(Graphics graphics, int i, int j, int k, int l, int i1, int j1, int k1)
    {
        int l1 = widths[i] & 0xff;
        int i2 = heights[i] & 0xff;
        if (l1 <= 0 || i2 <= 0)
            return;
        Image image = null;
        if (imageCache != null && imageCache[currentSet] != null)
            image = imageCache[currentSet][i];
        int ai[] = null;
        if (image == null && (ai = decodePixels(i, j1)) == null)
            return;
        int j2 = 0;
        if (image != null)
        {
            l1 = image.getWidth();
            i2 = image.getHeight();
            j2 = 0;
            ai = new int[l1 * i2];
            image.getRGB(ai, 0, l1, 0, 0, l1, i2);
        }
        // The bits map to codes 0 to 7 that match the Sprite transform constants used by
        // drawRegion. Here they only pick the pixel operation below.
        if ((j1 & 1) != 0)
        {
            if ((j1 & 2) != 0)
            {
                if ((j1 & 4) != 0)
                    j2 = 6;
                else
                    j2 = 3;
            } else
            if ((j1 & 4) != 0)
                j2 = 7;
            else
                j2 = 2;
        } else
        if ((j1 & 2) != 0)
        {
            if ((j1 & 4) != 0)
                j2 = 4;
            else
                j2 = 1;
        } else
        if ((j1 & 4) != 0)
            j2 = 5;
        else
            j2 = 0;
        int k2;
        // Frames of 2047 pixels or more are not drawn, because they must fit in tempPixels.
        if ((k2 = l1 * i2) >= tempPixels.length - 1)
            return;
        try
        {
            switch (j2)
            {
            case 2: // '\002'
                ai = mirrorHorizontal(ai, l1, i2);
                break;

            case 1: // '\001'
                ai = mirrorVertical(ai, l1, i2);
                break;

            case 3: // '\003'
                ai = flipVertical(ai, l1, i2);
                break;

            case 5: // '\005'
                ai = rotate270(ai, l1, i2);
                // Swaps width and height without a temporary. With width 3 and height 5: l1
                // becomes 8, i2 becomes 3, then l1 becomes 5.
                l1 += i2;
                i2 = l1 - i2;
                l1 -= i2;
                break;

            case 7: // '\007'
                ai = rotate90(ai, l1, i2);
                l1 += i2;
                i2 = l1 - i2;
                l1 -= i2;
                ai = mirrorHorizontal(ai, l1, i2);
                break;

            case 4: // '\004'
                ai = rotate90(ai, l1, i2);
                l1 += i2;
                i2 = l1 - i2;
                l1 -= i2;
                ai = mirrorVertical(ai, l1, i2);
                break;

            case 6: // '\006'
                ai = rotate90(ai, l1, i2);
                l1 += i2;
                i2 = l1 - i2;
                l1 -= i2;
                break;
            }
            // The pixels are already turned, so drawPixels gets manipulation 0.
            j2 = 0;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        System.arraycopy(ai, 0, tempPixels, 0, k2);
        // magenta and white pixels become transparent, the rest take the given alpha
        for (int l2 = 0; l2 < k2; l2++)
        {
            int i3 = tempPixels[l2];
            int j3 = i3 >> 16 & 0xff;
            int k3 = i3 >> 8 & 0xff;
            int l3 = i3 & 0xff;
            if (j3 == 255 && k3 == 0 && l3 == 255 || j3 == 255 && k3 == 255 && l3 == 255)
                tempPixels[l2] = 0;
            else
                tempPixels[l2] = k1 << 24 | j3 << 16 | k3 << 8 | l3;
        }

        DirectGraphics directgraphics = DirectUtils.getDirectGraphics(graphics);
        if (ai != null)
            directgraphics.drawPixels(tempPixels, true, 0, l1, j, k, l1, i2, j2, 8888);
        return;
    }

    /**
     * Opaque counterpart of drawPixels2, with the same transform bits and codes. With a cached
     * Image it hands the code to Graphics.drawRegion as a Sprite transform, with anchor 0 meaning
     * top-left. Otherwise it transforms the decoded pixels itself.
     */
    public final void drawRegion(Graphics graphics, int i, int j, int k, int l)
    {
        int i1 = widths[i] & 0xff;
        int j1 = heights[i] & 0xff;
        if (i1 <= 0 || j1 <= 0)
            return;
        Image image = null;
        if (imageCache != null && imageCache[currentSet] != null)
            image = imageCache[currentSet][i];
        int ai[] = null;
        if (image == null && (ai = decodePixels(i, l)) == null)
            return;
        int k1 = 0;
        if (image != null)
        {
            i1 = image.getWidth();
            j1 = image.getHeight();
            k1 = 0;
        }
        if ((l & 1) != 0)
        {
            if ((l & 2) != 0)
            {
                if ((l & 4) != 0)
                    k1 = 6;
                else
                    k1 = 3;
            } else
            if ((l & 4) != 0)
                k1 = 7;
            else
                k1 = 2;
        } else
        if ((l & 2) != 0)
        {
            if ((l & 4) != 0)
                k1 = 4;
            else
                k1 = 1;
        } else
        if ((l & 4) != 0)
            k1 = 5;
        else
            k1 = 0;
        if (image == null)
        {
            int l1 = 0;
            switch (k1)
            {
            case 0: // '\0'
            default:
                break;

            case 2: // '\002'
                ai = mirrorHorizontal(ai, i1, j1);
                break;

            case 1: // '\001'
                ai = mirrorVertical(ai, i1, j1);
                break;

            case 3: // '\003'
                // flipVertical reverses in place, so here it alters the shared decode buffer that
                // the next decode rewrites.
                ai = flipVertical(ai, i1, j1);
                break;

            case 5: // '\005'
                ai = rotate270(ai, i1, j1);
                i1 += j1;
                j1 = i1 - j1;
                i1 -= j1;
                break;

            case 7: // '\007'
                ai = rotate90(ai, i1, j1);
                i1 += j1;
                j1 = i1 - j1;
                i1 -= j1;
                ai = mirrorHorizontal(ai, i1, j1);
                break;

            case 4: // '\004'
                ai = rotate90(ai, i1, j1);
                i1 += j1;
                j1 = i1 - j1;
                i1 -= j1;
                ai = mirrorVertical(ai, i1, j1);
                break;

            case 6: // '\006'
                ai = rotate90(ai, i1, j1);
                i1 += j1;
                j1 = i1 - j1;
                i1 -= j1;
                break;
            }
            DirectGraphics directgraphics;
            (directgraphics = DirectUtils.getDirectGraphics(graphics)).drawPixels(ai, true, 0, i1, j, k, i1, j1, l1, 8888);
            return;
        } else
        {
            graphics.drawRegion(image, 0, 0, i1, j1, k1, j, k, 0);
            return;
        }
    }

    /**
     * Returns a new array turned a quarter-turn counter-clockwise; the result is j wide and i
     * tall. For 2x3 rows ab/cd/ef it gives bdf/ace.
     */
    public final int[] rotate90(int ai[], int i, int j)
    {
        int ai1[] = new int[i * j];
        for (int k = 0; k < i * j; k++)
            ai1[k] = ai[((k + 1) * i - k / j - 1) % (i * j)];

        return ai1;
    }

    /**
     * Reverses the whole array in place, which rotates the image 180 degrees; rows ab/cd become
     * dc/ba.
     */
    public final int[] flipVertical(int ai[], int i, int j)
    {
        for (int k = 0; k < (i * j) / 2; k++)
        {
            int l = ai[k];
            ai[k] = ai[(i * j - k) - 1];
            ai[(i * j - k) - 1] = l;
        }

        return ai;
    }

    /**
     * Returns a new array turned a quarter-turn clockwise, j wide and i tall. For 2x3 rows
     * ab/cd/ef it gives eca/fdb. The l==0 case replaces a modulo result of zero with the full
     * size, which keeps the index in range.
     */
    public final int[] rotate270(int ai[], int i, int j)
    {
        int ai1[] = new int[i * j];
        for (int k = 0; k < i * j; k++)
        {
            int l = i * (k + 1) % (i * j);
            if (l == 0)
                l = i * j;
            ai1[k] = ai[(i * j + k / j) - l];
        }

        return ai1;
    }

    /**
     * New array with each row reversed; rows ab/cd become ba/dc.
     */
    public final int[] mirrorHorizontal(int ai[], int i, int j)
    {
        int ai1[] = new int[i * j];
        for (int k = 0; k < i * j; k++)
            ai1[k] = ai[(k / i) * i + ((i - k % i) - 1)];

        return ai1;
    }

    /**
     * New array with row order reversed; rows ab/cd become cd/ab.
     */
    public final int[] mirrorVertical(int ai[], int i, int j)
    {
        int ai1[] = new int[i * j];
        for (int k = 0; k < i * j; k++)
            ai1[k] = ai[((j - k / i) - 1) * i + k % i];

        return ai1;
    }

    public final void setCurrentSet(int i)
    {
        currentSet = i;
    }

    public final int getCurrentSet()
    {
        return currentSet;
    }

    /**
     * Unsigned byte 2 of composite i's frameMeta record; this needs frameMeta, which is absent
     * when flag 0x1000 is set.
     */
    public final int getFrameOffsetX(int i)
    {
        return frameMeta[i * 4 + 2] & 0xff;
    }

    public final int getFrameOffsetY(int i)
    {
        return frameMeta[i * 4 + 3] & 0xff;
    }

    /**
     * Signed x byte of cell j in composite i, read with the 4-byte record layout.
     */
    public final int getCellOffsetX(int i, int j)
    {
        int k = cellRefs[i] + j << 2;
        return cellData[k + 1];
    }

    public final int getCellOffsetY(int i, int j)
    {
        int k = cellRefs[i] + j << 2;
        return cellData[k + 2];
    }

    /**
     * Frame index comes from byte 0 only, without the high bits that drawCell adds.
     */
    public final int getCellWidth(int i, int j)
    {
        int k = cellRefs[i] + j << 2;
        int l = cellData[k] & 0xff;
        return widths[l] & 0xff;
    }

    public final int getCellHeight(int i, int j)
    {
        int k = cellRefs[i] + j << 2;
        int l = cellData[k] & 0xff;
        return heights[l] & 0xff;
    }

    public final int getFrame()
    {
        return getSequence(0);
    }

    public final int getSequence(int i)
    {
        return sequenceIndices[i];
    }

    public final void setLoop(int i, boolean flag)
    {
        loopFlags[i] = flag;
    }

    public final void restartSequence(int i, boolean flag)
    {
        resetSequence(0, i, flag);
    }

    public final void resetSequence(int i, int j, boolean flag)
    {
        sequenceIndices[i] = j;
        frameIndices[i] = 0;
        frameTicks[i] = 0;
        loopFlags[i] = flag;
    }

    /**
     * Starts animation j at a random entry in the range 0 to count-1 and sets the tick counter to
     * the same value. Masking off the sign bit keeps the modulo non-negative; an animation with 0
     * entries makes the modulo throw.
     */
    public final void randomizeSequence(int i, int j, boolean flag)
    {
        sequenceIndices[i] = j;
        j = (FootballCanvas.random.nextInt() & 0x7fffffff) % getCellCode(sequenceIndices[i]);
        frameIndices[i] = j;
        frameTicks[i] = j;
        loopFlags[i] = flag;
    }

    /**
     * Switches animation without rewinding, so the slot keeps its entry index and ticks.
     */
    public final int setSequenceAndGetFrame(int i, int j)
    {
        sequenceIndices[i] = j;
        return frameIndices[i];
    }

    /**
     * Sets an explicit entry k, and the tick counter is set to k as well.
     */
    public final void setSequenceAt(int i, int j, int k, boolean flag)
    {
        sequenceIndices[i] = j;
        frameIndices[i] = k;
        frameTicks[i] = k;
        loopFlags[i] = flag;
    }

    public final void setSequenceAndAdvance(int i, int j)
    {
        sequenceIndices[i] = j;
        advanceFrame(i);
    }

    /**
     * Adds one tick. Once ticks reach the entry's duration byte, it moves to the next entry and
     * resets ticks. After the last entry a looping slot wraps to entry 0; otherwise the slot stays
     * on the last entry with ticks at or past the duration, which isLastFrame reports. With
     * duration 3 the third call moves on.
     */
    public final void advanceFrame(int i)
    {
        int j = sequenceIndices[i];
        int k = (sequenceOffsets[j] + frameIndices[i]) * 5;
        if (++frameTicks[i] >= (sequenceData[k + 1] & 0xff))
        {
            if (++frameIndices[i] >= getCellCode(j))
            {
                if (loopFlags[i])
                {
                    frameTicks[i] = 0;
                    frameIndices[i] = 0;
                } else
                {
                    frameIndices[i]--;
                }
            } else
            {
                frameTicks[i] = 0;
            }
        }
    }

    /**
     * Adds j time units, where one duration unit equals timeScale units. j is clamped to one full
     * entry, so each call advances at most one entry and any excess is dropped. A non-looping
     * animation ends on its last entry with ticks set to the raw duration byte.
     */
    public final void advanceTime(int i, int j)
    {
        int k = sequenceIndices[i];
        int l = (sequenceOffsets[k] + frameIndices[i]) * 5;
        int i1 = sequenceData[l + 1] & 0xff;
        if (j > timeScale * i1)
            j = timeScale * i1;
        frameTicks[i] += j;
        if (frameTicks[i] >= timeScale * i1)
        {
            frameIndices[i]++;
            frameTicks[i] = 0;
            if (frameIndices[i] >= getCellCode(k))
            {
                if (loopFlags[i])
                {
                    frameIndices[i] = 0;
                } else
                {
                    frameIndices[i]--;
                    frameTicks[i] = i1;
                }
            }
        }
    }

    /**
     * Draws the current entry of slot i's animation at (j,k) and returns its entry index. The
     * composite index takes its high bits from the entry's flag byte. The net x is j - i1 +
     * offset, or j - i1 - offset when transform bit 1 is set, and y works the same way with bit 2.
     */
    public final int drawAnimFrame(Graphics graphics, int i, int j, int k, int l, int i1, int j1)
    {
        int k1 = (sequenceOffsets[sequenceIndices[i]] + frameIndices[i]) * 5;
        int l1 = sequenceData[k1] & 0xff | (sequenceData[k1 + 4] & 0xc0) << 2;
        int i2;
        if ((l & 1) != 0)
            i2 = i1 + sequenceData[k1 + 2];
        else
            i2 = i1 - sequenceData[k1 + 2];
        int j2;
        if ((l & 2) != 0)
            j2 = j1 + sequenceData[k1 + 3];
        else
            j2 = j1 - sequenceData[k1 + 3];
        drawFrameAt(graphics, l1, j - i2, k - j2, l ^ sequenceData[k1 + 4] & 0xf, i2, j2);
        return frameIndices[i];
    }

    /**
     * Draws entry j of animation i with no slot state. A positive l1 takes the alpha path through
     * drawFrame; otherwise the opaque drawFrameAt path is used.
     */
    public final void drawAnimAt(Graphics graphics, int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        int i2 = (sequenceOffsets[i] + j) * 5;
        int j2 = sequenceData[i2] & 0xff | (sequenceData[i2 + 4] & 0xc0) << 2;
        int k2;
        if ((i1 & 1) != 0)
            k2 = j1 + sequenceData[i2 + 2];
        else
            k2 = j1 - sequenceData[i2 + 2];
        int l2;
        if ((i1 & 2) != 0)
            l2 = k1 + sequenceData[i2 + 3];
        else
            l2 = k1 - sequenceData[i2 + 3];
        if (l1 > 0)
        {
            drawFrame(graphics, j2, k - k2, l - l2, i1 ^ sequenceData[i2 + 4] & 0xf, k2, l2, l1);
            return;
        } else
        {
            drawFrameAt(graphics, j2, k - k2, l - l2, i1 ^ sequenceData[i2 + 4] & 0xf, k2, l2);
            return;
        }
    }

    public final boolean isFinished()
    {
        return isLastFrame(0);
    }

    /**
     * True only for a non-looping slot on its last entry whose ticks have reached the raw duration
     * byte.
     */
    public final boolean isLastFrame(int i)
    {
        int j = (sequenceOffsets[sequenceIndices[i]] + frameIndices[i]) * 5;
        return !loopFlags[i] && frameIndices[i] + 1 >= getCellCode(sequenceIndices[i]) && frameTicks[i] >= (sequenceData[j + 1] & 0xff);
    }

    /**
     * Sums glyph advances, mapping each character to composite (char - 32) and ignoring codes
     * outside 0 to 94. A '^' and the character after it are not counted. For example, "^2AB"
     * measures only A and B.
     */
    final int measureText(String s)
    {
        int i = 0;
        for (int j = 0; j < s.length(); j++)
            if (j <= 0 || s.charAt(j) != '^' && s.charAt(j - 1) != '^')
            {
                int l = s.charAt(j) - 32;
                if (l >= 0 && l <= 94)
                    i += getFrameOffsetX(l);
            }

        return i;
    }

    /**
     * Largest glyph height in the string, or 0 for an empty string; '^' codes are not skipped
     * here.
     */
    final int measureTextHeight(String s)
    {
        int j = 0;
        for (int k = 0; k < s.length(); k++)
        {
            int i1 = s.charAt(k) - 32;
            if (i1 >= 0 && i1 <= 94)
            {
                int j1;
                if ((j1 = getFrameOffsetY(i1)) > j)
                    j = j1;
            }
        }

        return j;
    }

    /**
     * Alignment bits in k: 8 subtracts the full width, 1 subtracts half the width, 0x20 subtracts
     * the height and 2 subtracts half the height.
     */
    final void drawText(Graphics graphics, String s, int i, int j, int k)
    {
        int l = i;
        int i1 = j;
        int j1 = currentSet;
        if (s.indexOf('|') >= 0)
        {
            // '|' separates lines, "^n" switches to palette set n
            int k1 = 0;
            int k2 = 0;
            int l2 = 0;
            for (int i3 = 0; i3 < s.length();)
            {
                currentSet = j1;
                if ((k1 = s.indexOf('|', i3)) < 0)
                    k1 = s.length();
                String s1;
                s1 = (new StringBuffer()).append("").append(s.substring(i3, k1)).toString();
                i3 = k1 + 1;
                k1 = l;
                k2 = i1;
                if ((k & 8) != 0)
                    k1 = l - measureText(s1);
                if ((k & 1) != 0)
                    k1 -= measureText(s1) >> 1;
                if ((k & 0x20) != 0)
                    k2 -= measureTextHeight(s1);
                if ((k & 2) != 0)
                    k2 -= measureTextHeight(s1) >> 1;
                int j4 = k2 + measureTextHeight("A") * l2;
                for (int l3 = 0; l3 < s1.length(); l3++)
                {
                    if (s1.charAt(l3) == '^')
                    {
                        // A '^' must be followed by a digit and then a glyph character; the digit
                        // minus '0' becomes the palette set.
                        l3++;
                        currentSet = s1.charAt(l3) - 48;
                        l3++;
                    }
                    int i4;
                    // '~' maps to glyph 94, the same value that subtracting 32 gives.
                    if (s1.charAt(l3) == '~')
                        i4 = 94;
                    else
                        i4 = s1.charAt(l3) - 32;
                    if (i4 >= 0 && i4 <= 94)
                    {
                        drawFrameAt(graphics, i4, k1, j4, 0, 0, 0);
                        k1 += getFrameOffsetX(i4);
                    }
                }

                l2++;
            }
            currentSet = j1;

        } else
        {
            // This path draws '^' as an ordinary glyph; colour codes are only read in strings
            // containing '|'.
            if ((k & 8) != 0)
                l -= measureText(s);
            if ((k & 1) != 0)
                l -= measureText(s) >> 1;
            if ((k & 0x20) != 0)
                i1 -= measureTextHeight(s);
            if ((k & 2) != 0)
                i1 -= measureTextHeight(s) >> 1;
            for (int j2 = 0; j2 < s.length(); j2++)
            {
                int j3;
                if (s.charAt(j2) == '~')
                    j3 = 94;
                else
                    j3 = s.charAt(j2) - 32;
                if (j3 >= 0 && j3 <= 94)
                {
                    drawFrameAt(graphics, j3, l, i1, 0, 0, 0);
                    l += getFrameOffsetX(j3);
                }
            }

        }
    }

    /**
     * Opaque counterpart of drawFrame: each cell goes through drawCellAt to drawRegion.
     */
    public final void drawFrameAt(Graphics graphics, int i, int j, int k, int l, int i1, int j1)
    {
        for (int k1 = 0; k1 < getFrameCellCount(i); k1++)
            drawCellAt(graphics, i, k1, j, k, l, i1, j1);

    }

    /**
     * Same cell lookup, offset and flip placement as drawCell, but the cell is drawn opaque
     * through drawRegion.
     */
    private void drawCellAt(Graphics graphics, int i, int j, int k, int l, int i1, int j1, int k1)
    {
        int l1;
        int i2;
        if ((flags & 0x400) != 0)
        {
            l1 = (cellRefs[i] + j) * 6;
            i2 = cellData[l1 + 5] & 0xff;
        } else
        {
            l1 = cellRefs[i] + j << 2;
            i2 = cellData[l1 + 3] & 0xff;
        }
        // the top two bits of the cell's flag byte extend the frame index
        int j2 = cellData[l1] & 0xff | (i2 & 0xc0) << 2;
        int k2;
        int l2;
        if ((flags & 0x400) != 0)
        {
            if ((i1 & 1) != 0)
                k2 = k - (short)((cellData[l1 + 1] & 0xff) + ((cellData[l1 + 2] & 0xff) << 8));
            else
                k2 = k + (short)((cellData[l1 + 1] & 0xff) + ((cellData[l1 + 2] & 0xff) << 8));
            if ((i1 & 2) != 0)
                l2 = l - (short)((cellData[l1 + 3] & 0xff) + ((cellData[l1 + 4] & 0xff) << 8));
            else
                l2 = l + (short)((cellData[l1 + 3] & 0xff) + ((cellData[l1 + 4] & 0xff) << 8));
        } else
        {
            if ((i1 & 1) != 0)
                k2 = k - cellData[l1 + 1];
            else
                k2 = k + cellData[l1 + 1];
            if ((i1 & 2) != 0)
                l2 = l - cellData[l1 + 2];
            else
                l2 = l + cellData[l1 + 2];
        }
        if ((i1 & 1) != 0)
            k2 -= widths[j2] & 0xff;
        if ((i1 & 2) != 0)
            l2 -= heights[j2] & 0xff;
        drawRegion(graphics, j2, k2, l2, i1 ^ i2 & 0xf);
    }

    /**
     * Time units per duration unit in advanceTime; static and public, so every instance shares it.
     */
    public static int timeScale = MathUtils.scale(1, 10);
    /**
     * Shared decode target of 8192 ints, which caps a decoded frame at 8192 pixels, for example
     * 128 by 64.
     */
    private static int pixelBuffer[] = new int[8192];
    /**
     * Staging buffer that drawPixels2 fills before the alpha pass.
     */
    static int tempPixels[] = new int[2048];
    private int slotCount;
    /**
     * The four slot arrays are parallel and indexed by slot number.
     */
    private int sequenceIndices[];
    private int frameIndices[];
    private int frameTicks[];
    private boolean loopFlags[];
    private int flags;
    int frameCount;
    byte offsetX[];
    byte offsetY[];
    /**
     * Stored as bytes and read with & 0xff, so sizes range from 0 to 255.
     */
    byte widths[];
    byte heights[];
    byte cellIndexes8[];
    short cellIndexes16[];
    /**
     * Index of each composite's first record in cellData, counted in records rather than bytes.
     */
    short cellRefs[];
    byte frameMeta[];
    byte frameExtra[];
    int cellCount;
    byte cellData[];
    /**
     * cellTypes or cellIds, depending on flag 0x80000, holds each animation's entry count.
     */
    public byte cellTypes[];
    public short cellIds[];
    /**
     * Index of each animation's first 5-byte entry in sequenceData.
     */
    public short sequenceOffsets[];
    private int sequenceCount;
    public byte sequenceData[];
    public int paletteCount;
    /**
     * Indexed by palette set and then colour, holding ARGB values.
     */
    private int palettes[][];
    /**
     * Selects the palette set and image cache row that decoding and drawing use.
     */
    private int currentSet;
    private boolean hasAlpha;
    private short pixelFormat;
    private byte pixelData[];
    private short pixelOffsets[];
    /**
     * Indexed by palette set and then frame; rows are created on demand by cacheImagesRemapped.
     */
    private Image imageCache[][];
    private int cacheStart;
    private int cacheLength;
    /**
     * When set to 1, decodePixels draws frames 0 to 6 with palette set 96.
     */
    public int mode;
}
