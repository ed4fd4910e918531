/*
 * Parses a packed sprite sheet from a DataInputStream into frame sizes, cells, groups, records,
 * palettes and per-frame palette indices, and draws groups of cells with flips and rotation
 * through a Graphics. Instances are shared through a static Hashtable keyed by an integer derived
 * from the requested id, and release drops the entry once refCount reaches zero. Drawing runs
 * drawEntry, then drawGroup, then drawPart, then drawFrame, which turns each frame into an RGB
 * Image on first use. Non-resident sheets keep those images per palette and register them in a
 * static 30-slot ring shared by all sheets, so older images are dropped and rebuilt later;
 * resident sheets build every frame during load. load must run before any drawing, since it also
 * allocates that ring.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSheet {

	/**
	 * Set once initCache has allocated the ring arrays; clearCache resets it so the next initCache
	 * allocates fresh ones.
	 */
	static boolean		 initialized;
	/**
	 * Parallel ring arrays: slot i names the sheet, palette row and frame whose paletteImages
	 * entry cacheImage stored, so eviction can null exactly that entry; cacheCursor is the next
	 * slot to write.
	 */
	static TileSheet[]	 cacheSlots;
	static int[]		 cacheFrames;
	static int[]		 cacheSetIndex;
	static int			 cacheCursor;

	/**
	 * Two entries per frame, width at 2*f and height at 2*f+1, taken from signed header bytes;
	 * every reader masks with 0xFF to get 0..255.
	 */
	public short[]		 frameSizes;
	/**
	 * Bits 6–7 pick how drawFrame handles the frame: 0 draws the image, 2 fills a black rectangle,
	 * and other values draw nothing.
	 */
	public byte[]		 frameFlags;
	public short		 frameCount;
	public short[]		 groupSizes;
	/**
	 * Per group, groupOffsets is the index of its first cell and groupSizes the number of
	 * consecutive cells it uses.
	 */
	public short[]		 groupOffsets;
	/**
	 * Four bytes per cell: frame index low byte, signed x offset, signed y offset, and a flag byte
	 * whose 0xC0 bits add bits 8–9 of the frame index and whose low three bits hold flip and
	 * rotate.
	 */
	public byte[]		 cellData;
	/**
	 * Indexed by type; frameStart holds a first record number only for positive kinds and stays 0
	 * for the others.
	 */
	public short[]		 kinds;
	public short[]		 frameStart;
	/**
	 * Five bytes per record: byte 0 is a group index, byte 1 the value getRecordValue returns, and
	 * byte 4 a transform whose 0xC0 bits extend the group index.
	 */
	public byte[]		 records;
	public int[][]		 palettes;
	public int			 paletteCount;
	public short		 pixelFormat;
	/**
	 * framePixels holds decoded palette indices per frame, null for remapped or empty frames;
	 * frameLengths is each frame's stored byte count.
	 */
	public int[]		 frameLengths;
	public byte[][]		 framePixels;
	/**
	 * 1 means one palette index per byte, 2 means two 4-bit indices per byte; 0 for frames left
	 * undecoded.
	 */
	public byte[]		 frameDepths;

	public byte			 minOffsetX;
	public byte			 minOffsetY;
	public byte			 maxOffsetX;
	public byte			 maxOffsetY;

	/**
	 * Set to 1 by load and lowered by release; cacheKey is the Hashtable key that release removes.
	 */
	public int			 refCount;
	public int			 cacheKey;

	public Image[]		 frameImages;
	/**
	 * When true, load builds every frame's Image at once and drops pixels and palettes; otherwise
	 * images are built on demand into paletteImages and evicted through the ring.
	 */
	public boolean		 resident;
	public Image[][]	 paletteImages;

	/**
	 * Only row 0 is read: pairs (from, to) where frame from is drawn with the pixels of frame to.
	 */
	public short[][]	 remapTable;
	/**
	 * Running sum of piece offsets for drawGroup, which divides it into an average after the loop.
	 */
	public int			 accumX;

	public int			 accumY;
	public int			 paletteIndex;

	public int			 offsetX;
	public int			 offsetY;
	public int			 cachedFrame;
	public int			 cachedPalette;
	public int			 cachedFlags;

	/**
	 * Shared sheets keyed by dsr * 4 plus a variant, so up to four palette variants of one id get
	 * separate entries.
	 */
	private static Hashtable cache		 = new Hashtable( 20 );
	static int				 liveCount	 = 0;

	int[]					 bounds;
	boolean					 boundsDirty;

	/**
	 * Returns the cached sheet for key dsr * 4, or loads and caches one with palette 0; a hit
	 * returns the same instance without touching refCount, and the stream is only consumed on a
	 * miss.
	 */
	public static final TileSheet acquire( DataInputStream stream, int dsr, boolean forceLoad, boolean icache ) {
		Integer _key = new Integer( dsr * 4 );
		TileSheet img;
		if ( ( img = (TileSheet) cache.get( _key ) ) == null ) {
			img = new TileSheet( stream, dsr * 4, forceLoad, icache );
			cache.put( _key, img );
		}
		return img;
	}

	/**
	 * Keyed by dsr * 4 + variant and built with the given palette; for example dsr 3 with variant
	 * 2 uses key 14, and a variant of 4 would reach the next dsr's key.
	 */
	public static final TileSheet acquireShifted( DataInputStream stream, int dsr, boolean forceLoad, int variant, int palette ) {
		Integer _key = new Integer( dsr * 4 + variant );
		TileSheet img;
		if ( ( img = (TileSheet) cache.get( _key ) ) == null ) {
			img = new TileSheet( stream, dsr * 4 + variant, forceLoad, palette );
			cache.put( _key, img );
		}
		return img;
	}

	/**
	 * Removes the cache entry only when the count falls to exactly 0, so further calls leave the
	 * cache untouched.
	 */
	public final void release() {
		refCount--;
		if ( refCount == 0 ) {
			cache.remove( new Integer( cacheKey ) );
		}
	}

	/**
	 * Leaves every table null; load must run before any lookup or draw.
	 */
	public TileSheet() {
		paletteIndex = 0;

	}

	public TileSheet( DataInputStream stream, int _acquire, boolean forceLoad, boolean icache ) {
		paletteIndex = 0;

		load( stream, _acquire, forceLoad );
	}

	/**
	 * The palette is stored before load, so images built during a resident load already use it.
	 */
	public TileSheet( DataInputStream stream, int _acquire, boolean forceLoad, int palette ) {
		paletteIndex = palette;

		load( stream, _acquire, forceLoad );
	}

	/**
	 * Reads the whole stream into memory and parses it in one forward pass: frame headers, cells,
	 * groups, records, kinds, palettes, then pixel data. An IOException is swallowed, leaving the
	 * sheet only partly filled.
	 */
	public final void load( DataInputStream is, int _acquire, boolean forceLoad ) {
		this.resident = forceLoad;
		initCache();

		offsetY = offsetX = 0;

		// Start the box inverted so the first cell sets both ends.
		maxOffsetX = maxOffsetY = -128;
		minOffsetX = minOffsetY = 127;

		cachedFlags = 0;

		cachedFrame = -1;

		cachedPalette = -1;

		liveCount++;

		refCount = 1;
		cacheKey = _acquire;
		try {
			// available() is taken as the full remaining length; the stream is closed once read.
			byte[] buffer = new byte[ is.available() ];
			is.readFully( buffer );
			is.close();
			short j, k, abc;

			int curPos = 0;
			int nFrames;
			int nSets;

			// Little-endian 16-bit frame count at offset 6; for example bytes 0x2C 0x01 give 300.
			nFrames = nSets = (short) ( ( buffer[ 6 ] & 0xFF ) + ( (int) ( buffer[ 7 ] & 0xFF ) ) * 256 );
			// Each remap pair lowers frameCount by one while nSets keeps the full count, so
			// per-frame arrays are still sized by nSets.
			if ( remapTable != null ) {
				for ( int i = 0; i < 1; i++ ) {
					if ( remapTable[ i ] != null ) {
						nFrames -= remapTable[ i ].length >> 1;
					}
				}
			}
			frameCount = (short) ( nFrames );
			curPos = 8;

			int[] framePositions;
			if ( frameCount > 0 ) {
				frameSizes = new short[ nSets << 1 ];
				frameFlags = new byte[ nSets ];

				k = 0;

				framePositions = new int[ nSets ];

				// frame headers: optional 0xFF / 0xFE marker with 4 extra bytes, then width and height
				int ptr = 8;
				// First pass only finds where each header starts: a 0xFF or 0xFE marker adds 5
				// bytes and width and height add 2, so a marked frame spans 7 bytes and an
				// unmarked one 2.
				for ( int f = 0; f < nSets; f++ ) {
					framePositions[ f ] = ptr;

					if ( ( buffer[ ptr ] & 0xFF ) == 255 || ( buffer[ ptr ] & 0xFF ) == 254 ) {
						ptr++;

						ptr += 4;
					}
					ptr += 2;
				}
				curPos = ptr;

				for ( int f = 0; f < nSets; f++ ) {
					int i2 = framePositions[ f ];

					if ( ( buffer[ i2 ] & 0xFF ) == 255 ) {
						i2++;
						frameFlags[ f ] = (byte) 0x40;
						i2 += 4;
					} else if ( ( buffer[ i2 ] & 0xFF ) == 254 ) {
						i2++;
						frameFlags[ f ] = (byte) 0x80;

						// Little-endian 32-bit value ORed into a byte, so only its low 8 bits can
						// change the flags.
						int flag = (int) ( buffer[ i2 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i2 + 1 ] & 0xFF ) * 256 ) + (int) ( buffer[ i2 + 2 ] & 0xFF ) * 256 * 256
								+ ( (int) ( buffer[ i2 + 3 ] & 0xFF ) * 256 * 256 * 256 );
						i2 += 4;
						frameFlags[ f ] |= flag;
					}

					int _boolean = 0;

					// Stored sign-extended; readers mask with 0xFF, so a byte of 0xC8 means 200.
					frameSizes[ ( f << 1 ) + 0 ] = (short) buffer[ i2++ ];
					frameSizes[ ( f << 1 ) + 1 ] = (short) buffer[ i2 ];
				}

			}

			// Cell table: a 16-bit count, then 4 bytes per cell.
			int i6 = curPos;
			j = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
			i6 += 2;
			if ( j > 0 ) {
				int s32 = j;
				cellData = new byte[ s32 << 2 ];
				int i7 = 0;

				for ( int l22 = 0; l22 < s32; l22++ ) {
					int dsr = buffer[ i6++ ] & 0xFF;
					int fl = buffer[ i6++ ];
					int fh = buffer[ i6++ ];

					cellData[ i7++ ] = (byte) dsr;
					cellData[ i7++ ] = (byte) fl;
					cellData[ i7++ ] = (byte) fh;
					cellData[ i7++ ] = buffer[ i6++ ];

					// The box uses the size of the low-byte frame index only; a cell at x -10 with
					// width 20 gives minOffsetX -10 and maxOffsetX 10.
					int width = frameSizes[ ( dsr << 1 ) + 0 ] & 0xFF;
					int height = frameSizes[ ( dsr << 1 ) + 1 ] & 0xFF;
					if ( fl < minOffsetX ) {
						minOffsetX = (byte) ( fl );
					}
					if ( fh < minOffsetY ) {
						minOffsetY = (byte) ( fh );
					}
					if ( fl + width > maxOffsetX ) {
						maxOffsetX = (byte) ( fl + width );
					}
					if ( fh + height > maxOffsetY ) {
						maxOffsetY = (byte) ( fh + height );
					}
				}
			}

			// Group table: count, then per group a size byte, a skipped byte and a 16-bit
			// first-cell index.
			j = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
			i6 += 2;
			if ( j > 0 ) {
				int s32 = j;
				groupSizes = new short[ s32 ];
				groupOffsets = new short[ s32 ];

				for ( abc = 0; abc < s32; abc++ ) {
					groupSizes[ abc ] = (short) buffer[ i6++ ];
					i6++;
					groupOffsets[ abc ] = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
					i6 += 2;
				}
				// Skips a further 4 bytes per group that are not read.
				i6 += s32 << 2;
			}

			j = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
			i6 += 2;
			if ( j > 0 ) {
				int nRecords = j * 5;
				records = new byte[ nRecords ];
				for ( int i = 0; i < nRecords; i++ ) {
					records[ i ] = buffer[ i6++ ];
				}
			}

			// Kind table: a kind byte and a skipped byte, then a 16-bit first record only when the
			// kind is positive, so entries are 2 or 4 bytes long.
			j = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
			i6 += 2;
			if ( j > 0 ) {
				kinds = new short[ j ];
				frameStart = new short[ j ];

				for ( abc = 0; abc < j; abc++ ) {
					// The (byte) cast makes stored values 128–255 negative, so they read no
					// frameStart.
					kinds[ abc ] = (short) (byte) ( buffer[ i6++ ] & 0xFF );
					i6++;

					if ( kinds[ abc ] > 0 ) {
						frameStart[ abc ] = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
						i6 += 2;
					}
				}
			}

			// Palette block: 16-bit format, palette count, entries per palette, then the colours
			// of each palette in turn.
			int format = (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 );
			i6 += 2;

			paletteCount = buffer[ i6++ ] & 0xFF;
			palettes = new int[ paletteCount ][];
			int t = buffer[ i6++ ] & 0xFF;

			for ( int pal = 0; pal < paletteCount; pal++ ) {

				palettes[ pal ] = new int[ t ];
				// An unknown format reads no bytes and leaves the palette all zeros, which also
				// shifts every later read.
				switch ( format ) {
				// RGB, magenta is transparent
				case 0x8808:
					for ( int i = 0; i < t; i++ ) {
						int red = buffer[ i6++ ] & 0xFF;
						int green = buffer[ i6++ ] & 0xFF;
						int blue = buffer[ i6++ ] & 0xFF;
						// Only the exact colour 255,0,255 becomes fully transparent; every other
						// colour is opaque.
						int alpha = red == 255 && blue == 255 && green == 0 ? 0x00 : 0xFF;
						// Packs the first byte into bits 0–7, the second into 8–15 and the third
						// into 16–23, with alpha in bits 24–31.
						palettes[ pal ][ i ] = ( alpha << 24 ) | ( blue << 16 ) | ( green << 8 ) | ( red );

					}
					break;
				// RGBA
				case 0x8888:
					for ( int i = 0; i < t; i++ ) {
						int red = buffer[ i6++ ] & 0xFF;
						int green = buffer[ i6++ ] & 0xFF;
						int blue = buffer[ i6++ ] & 0xFF;
						int alpha = buffer[ i6++ ] & 0xFF;

						palettes[ pal ][ i ] = ( alpha << 24 ) | ( blue << 16 ) | ( green << 8 ) | ( red );
					}
					break;
				// RGB plus an ignored fourth byte, always opaque
				case 0x4444:
					for ( int i = 0; i < t; i++ ) {
						int red = buffer[ i6++ ] & 0xFF;
						int green = buffer[ i6++ ] & 0xFF;
						int blue = buffer[ i6++ ] & 0xFF;
						i6++;
						palettes[ pal ][ i ] = 0xFF000000 | ( blue << 16 ) | ( green << 8 ) | ( red );
					}
					break;

				}

			}

			// Pixel block: 16-bit pixel format, then per frame a 16-bit length followed by that
			// many bytes.
			pixelFormat = (short) ( (int) ( buffer[ i6 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i6 + 1 ] & 0xFF ) * 256 ) );
			i6 += 2;
			if ( nFrames > 0 ) {
				int s32 = nSets;

				int[] image_Positions = new int[ s32 ];
				frameLengths = new int[ s32 ];
				framePixels = new byte[ s32 ][];
				frameDepths = new byte[ s32 ];

				int image_data_size = 0;
				int i7 = i6;

				for ( int f = 0; f < s32; f++ ) {

					// Summing lengths gives each frame's offset with the prefixes removed; lengths
					// 10 and 6 give offsets 0 and 10.
					int fs = (short) ( (int) ( buffer[ i7 + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ i7 + 1 ] & 0xFF ) * 256 ) );

					i7 += 2;

					frameLengths[ f ] = fs;

					image_Positions[ f ] = image_data_size;
					image_data_size += fs;
					i7 += fs;

				}

				byte[] imageBuffer = new byte[ image_data_size ];
				int pointerPos = i6;

				for ( int i = 0; i < s32; i++ ) {
					int adjust = remap( i );

					// remapped frames share the pixels of their target and are not decoded
					if ( i == adjust ) {
						// In the file each earlier frame also carries a 2-byte prefix, so frame 1
						// after a 10-byte frame 0 starts at i6 + 10 + 2.
						int instart = pointerPos + image_Positions[ adjust ] + ( adjust << 1 );
						int count = (short) ( (int) ( buffer[ instart + 0 ] & 0xFF ) + (int) ( (int) ( buffer[ instart + 1 ] & 0xFF ) * 256 ) );
						instart += 2;
						if ( count != 0 ) {
							for ( int k2 = 0; k2 < count; k2++ ) {
								imageBuffer[ ( image_Positions[ i ] & 0xFFFF ) + k2 ] = buffer[ instart++ ];
							}
							byte decoded[] = decodePixels( i, image_Positions, imageBuffer );

							// The depth is chosen from palette 0's size for every frame; more than
							// 16 colours keeps one byte per pixel.
							if ( palettes[ 0 ].length > 16 ) {
								frameDepths[ i ] = 1;

							} else {
								// small palettes: pack two 4-bit indices per byte
								frameDepths[ i ] = 2;
								byte buf[] = decoded;
								int len;
								// Even pixels store their byte as is and odd pixels are ORed in
								// shifted by 4, so pixel k lands in byte k>>1; 5 pixels need 3
								// bytes.
								decoded = new byte[ ( ( len = buf.length ) >> 1 ) + 1 ];
								for ( int k2 = 0; k2 < len; k2++ ) {

									if ( ( k2 & 1 ) == 0 ) {
										decoded[ k2 >> 1 ] = (byte) ( buf[ k2 ] & 0x0F );
									} else {
										decoded[ k2 >> 1 ] |= (byte) ( ( ( buf[ k2 ] & 0xFF ) << 4 ) );
									}
								}
							}
							framePixels[ i ] = decoded;

						}

					} else {
						framePixels[ i ] = null;
					}

				}
				// Resident sheets turn every decoded frame into an Image now, then drop pixels and
				// palettes so only frameImages remain.
				if ( this.resident ) {
					frameImages = new Image[ s32 ];
					for ( int i = 0; i < s32; i++ ) {
						if ( framePixels[ i ] != null ) {
							frameImages[ i ] = buildImage( i );
							framePixels[ i ] = null;
						}
					}
					framePixels = null;
					palettes = null;
					paletteImages = null;
				} else {
					frameImages = null;
				}
			}
		} catch ( IOException e ) {
		}
	}

	/**
	 * Expands one whole frame through the current palette into an ARGB array and wraps it as an
	 * Image with alpha processed; needs framePixels and palettes present.
	 */
	final Image buildImage( int acquire ) {
		int width = frameSizes[ ( acquire << 1 ) + 0 ] & 0xFF;
		int height = frameSizes[ ( acquire << 1 ) + 1 ] & 0xFF;
		int[] _buffer = new int[ width * height ];

		unpackRow( _buffer, width, height, acquire, 0, 0, width, height );

		return Image.createRGBImage( _buffer, width, height, true );
	}

	/**
	 * Turns a frame's stored bytes, starting at hole[frame] in img, into palette index entries;
	 * the first switch sizes the output and the second fills it. An unknown pixelFormat returns an
	 * empty array.
	 */
	final byte[] decodePixels( int frame, int[] hole, byte[] img ) {
		byte[] buffer = null;
		int offset;
		byte[] data;
		int width = frameSizes[ ( frame << 1 ) + 0 ] & 0xFF;
		int height = frameSizes[ ( frame << 1 ) + 1 ] & 0xFF;
		offset = 0;
		int final_size = 0;
		int size = 0;
		switch ( pixelFormat ) {
		case 0x5602:
			final_size += width * height;
			break;
		// run-length encoded: bytes above 127 give a run length followed by the value
		case 0x27F1:
			size = width * height;

			int i1 = hole[ frame ] & 0xFFFF;

			// Counts pixels run by run without writing, so the array is big enough even if the
			// last run passes width*height.
			while ( final_size < size ) {
				int l11;
				if ( ( l11 = img[ i1++ ] & 0xFF ) > 127 ) {
					i1++;

					l11 -= 128;
					int temp3 = 0;

					final_size += l11;
				} else {
					final_size++;
				}
			}
			break;

		case 0x0400:
			final_size += ( width * height ) << 2;
			break;

		case 0x1600:
			final_size += ( width * height ) << 1;
			break;

		case 0x0200:
			final_size += ( width * height ) << 3;
			break;

		default:
			break;
		}
		data = new byte[ final_size ];
		switch ( pixelFormat ) {
		case 0x5602:
			offset = 0;

			size = width * height;
			int i = hole[ frame ];
			while ( offset < size ) {
				data[ offset++ ] = img[ i++ ];
			}
			break;

		case 0x27F1:
			offset = 0;
			size = width * height;

			int i1 = hole[ frame ] & 0xFFFF;

			while ( offset < size ) {
				int count;
				// A byte above 127 starts a run: 0x83 0x10 writes three copies of 0x10 - 128.
				// Smaller bytes are one pixel with value byte - 128.
				if ( ( count = img[ i1++ ] & 0xFF ) > 127 ) {
					int pixel = (int) img[ i1++ ];
					count -= 128;
					while ( count-- > 0 ) {
						data[ offset++ ] = (byte) ( pixel - 128 );
					}
				} else {
					data[ offset++ ] = (byte) ( count - 128 );
				}
			}
			break;

		case 0x0400:
			offset = 0;

			i = hole[ frame ];
			size = width * height;

			while ( offset < size ) {
				// One source byte yields four entries, highest bits first; the loop stops once
				// width*height entries are written, rounded up to a whole source byte.
				data[ offset++ ] = (byte) ( img[ i ] >> 6 );
				data[ offset++ ] = (byte) ( img[ i ] >> 4 );
				data[ offset++ ] = (byte) ( img[ i ] >> 2 );
				data[ offset++ ] = (byte) img[ i ];
				i++;
			}

			break;

		case 0x1600:
			offset = 0;

			i = hole[ frame ];
			size = width * height;

			while ( offset < size ) {
				data[ offset++ ] = (byte) ( img[ i ] >> 4 );
				data[ offset++ ] = (byte) img[ i ];
				i++;
			}

			break;

		case 0x0200:
			offset = 0;

			i = hole[ frame ];
			size = width * height;

			while ( offset < size ) {
				// Eight entries per source byte, most significant bit first.
				data[ offset++ ] = (byte) ( img[ i ] >> 7 );
				data[ offset++ ] = (byte) ( img[ i ] >> 6 );
				data[ offset++ ] = (byte) ( img[ i ] >> 5 );
				data[ offset++ ] = (byte) ( img[ i ] >> 4 );
				data[ offset++ ] = (byte) ( img[ i ] >> 3 );
				data[ offset++ ] = (byte) ( img[ i ] >> 2 );
				data[ offset++ ] = (byte) ( img[ i ] >> 1 );
				data[ offset++ ] = (byte) img[ i ];
				i++;
			}

			break;
		}

		return data;
	}

	/**
	 * Draws every cell of group i at (x, y); accumX and accumY end as the mean piece offset. A
	 * group with zero pieces throws ArithmeticException at the division.
	 */
	private void drawGroup( Graphics g, RenderContext base, int i, int x, int y, int tx, int anchor ) {
		int iNumPieces = groupSizes[ i ] & 0xFF;

		accumX = 0;
		accumY = 0;
		for ( int k = 0; k < iNumPieces; k++ ) {
			drawPart( g, base, i, k, x, y, tx, anchor );
		}

		accumX /= iNumPieces;
		accumY /= iNumPieces;
	}

	/**
	 * Looks up record frameStart[type] + id and draws its group with tx XORed by byte 4; byte 0 =
	 * 5 and byte 4 = 0x41 draw group 261 with tx ^ 0x41, of which drawPart reads only the low
	 * three bits.
	 */
	public final void drawEntry( Graphics g, RenderContext b, int type, int id, int x, int y, int tx, int anchor ) {
		int i2;
		byte tz;
		int dsr = records[ ( i2 = ( ( frameStart[ type ] + id ) * 5 ) ) + 0 ] & 0xFF;
		tz = records[ i2 + 4 ];
		drawGroup( g, b, dsr | ( ( ( records[ i2 + 4 ] & 0xFF ) & 0xC0 ) << 2 ), x, y, tx ^ tz, anchor );
	}

	/**
	 * Positions cell k of group i relative to (x, y), mirroring its offset when t flips, then
	 * folds t into the cell's own transform bits before drawing.
	 */
	public final void drawPart( Graphics g, RenderContext base, int i, int k, int x, int y, int t, int anchor ) {
		int i3 = ( groupOffsets[ i ] + k ) << 2;
		int tz = cellData[ i3 + 3 ] & 0xFF;
		int i2 = cellData[ i3 ] & 0xFF;
		// Bits 6–7 of the flag byte become bits 8–9 of the frame index, so up to 1024 frames can
		// be addressed.
		i2 |= ( tz & 0xC0 ) << 2;
		int x2;
		int y2;
		// a rotated cell swaps the width and height used for flipping
		if ( ( tz & 0x04 ) != 0 ) {
			if ( ( t & 1 ) != 0 ) {
				// Horizontal flip mirrors the cell around x: offset 3 and extent 10 give x - 13,
				// covering x-13..x-3 instead of x+3..x+13. A rotated cell's horizontal extent is
				// its stored height.
				accumX -= cellData[ i3 + 1 ] + ( frameSizes[ ( i2 << 1 ) + 1 ] & 0xFF );
				x2 = x - ( cellData[ i3 + 1 ] + ( frameSizes[ ( i2 << 1 ) + 1 ] & 0xFF ) );
			} else {
				accumX += cellData[ i3 + 1 ];
				x2 = x + ( cellData[ i3 + 1 ] );
			}

			if ( ( t & 2 ) != 0 ) {
				accumY -= cellData[ i3 + 2 ] + ( frameSizes[ i2 << 1 ] & 0xFF );
				y2 = y - ( cellData[ i3 + 2 ] + ( frameSizes[ i2 << 1 ] & 0xFF ) );
			} else {
				accumY += cellData[ i3 + 2 ];
				y2 = y + cellData[ i3 + 2 ];
			}
		} else {
			if ( ( t & 1 ) != 0 ) {
				accumX -= cellData[ i3 + 1 ] + ( frameSizes[ i2 << 1 ] & 0xFF );
				x2 = x - ( cellData[ i3 + 1 ] + ( frameSizes[ i2 << 1 ] & 0xFF ) );
			} else {
				accumX += cellData[ i3 + 1 ];
				x2 = x + cellData[ i3 + 1 ];
			}

			if ( ( t & 2 ) != 0 ) {
				accumY -= cellData[ i3 + 2 ] + ( frameSizes[ ( i2 << 1 ) + 1 ] & 0xFF );
				y2 = y - ( cellData[ i3 + 2 ] + ( frameSizes[ ( i2 << 1 ) + 1 ] & 0xFF ) );
			} else {
				accumY += cellData[ i3 + 2 ];
				y2 = y + cellData[ i3 + 2 ];
			}
		}

		// Low three bits: 1 horizontal flip, 2 vertical flip, 4 rotate, as decoded in drawFrame.
		tz = (byte) ( tz & 0x07 );

		// Once rotated, a screen flip hits the frame's other axis, so the bit that gets toggled
		// swaps.
		if ( ( t & 1 ) != 0 ) {

			if ( ( tz & 0x04 ) != 0 ) {
				tz ^= 2;
			} else {
				tz ^= 1;
			}
		}
		if ( ( t & 2 ) != 0 ) {

			if ( ( tz & 0x04 ) != 0 ) {
				tz ^= 1;
			} else {
				tz ^= 2;
			}
		}

		// Adding rotation to an already rotated cell also inverts both flips before toggling the
		// rotate bit.
		if ( ( t & 4 ) != 0 ) {
			if ( ( tz & 0x04 ) != 0 ) {
				tz ^= 3;
			}
			tz ^= 4;
		}

		// Offsets above used the unremapped frame's size; only the pixels come from the remap
		// target.
		i2 = remap( i2 );

		drawFrame( g, base, i2, x2, y2, tz, anchor );

	}

	/**
	 * Nulls every image the ring still holds in its sheet's paletteImages, discards the ring and
	 * allocates an empty one.
	 */
	public static final void clearCache() {
		if ( cacheSlots != null ) {
			for ( int i = 0; i < cacheSlots.length; i++ ) {
				if ( cacheSlots[ i ] != null ) {
					cacheSlots[ i ].paletteImages[ cacheSetIndex[ i ] ][ cacheFrames[ i ] ] = null;
				}
				cacheSlots[ i ] = null;
			}
			cacheSlots = null;
			cacheSetIndex = null;
			cacheFrames = null;
			cacheCursor = 0;
			initialized = false;
		}
		initCache();
	}

	public static final void initCache() {
		if ( false == initialized ) {
			cacheSlots = new TileSheet[ 30 ];
			cacheSetIndex = new int[ 30 ];
			cacheFrames = new int[ 30 ];
			cacheCursor = 0;
			initialized = true;
		}
	}

	// ring of the last 30 built images; the oldest entry is dropped when the ring wraps
	final void cacheImage( int frame, Image image ) {
		// Resident sheets keep images in frameImages and never join the ring.
		if ( this.resident ) {
			return;
		}
		paletteImages[ paletteIndex ][ frame ] = image;

		cacheSlots[ cacheCursor ] = this;
		cacheSetIndex[ cacheCursor ] = paletteIndex;
		cacheFrames[ cacheCursor ] = frame;

		cacheCursor++;
		if ( cacheCursor >= 30 ) {
			cacheCursor = 0;
		}

		// Clears the slot after the one just written, the oldest entry, so at most 29 images are
		// reachable through the ring.
		if ( cacheSlots[ cacheCursor ] != null ) {
			cacheSlots[ cacheCursor ].paletteImages[ cacheSetIndex[ cacheCursor ] ][ cacheFrames[ cacheCursor ] ] = null;
			cacheSlots[ cacheCursor ] = null;
		}
	}

	/**
	 * Draws one frame at (x, y) according to its flag bits and tx, then widens the bounds box by
	 * the frame rectangle.
	 */
	final void drawFrame( Graphics g, RenderContext b, int frame, int x, int y, int tx, int anchor ) {

		int x2;
		int y2;
		int w = frameSizes[ ( frame << 1 ) + 0 ] & 0xFF;
		int h = frameSizes[ ( frame << 1 ) + 1 ] & 0xFF;

		// Zero-size frames return before the bounds update.
		if ( w <= 0 || h <= 0 ) {
			return;
		}

		// frameFlags is signed, but the shift and mask still give 0..3; a 0xFE header sets 0x80
		// and lands on case 2.
		switch ( ( frameFlags[ frame ] >> 6 ) & 0x03 ) {
		case 0:
			int[] mat = null;
			int t;
			Image imgOrig;
			if ( this.resident ) {
				if ( frameImages == null ) {
					frameImages = new Image[ frameCount ];
				}
				if ( ( imgOrig = frameImages[ frame ] ) == null ) {
					imgOrig = buildImage( frame );

				}
			} else {
				// Images are kept per palette; a newly built one joins the ring, which may evict
				// another sheet's image.
				if ( paletteImages == null ) {
					paletteImages = new Image[ paletteCount ][];
				}
				if ( paletteImages[ paletteIndex ] == null ) {
					paletteImages[ paletteIndex ] = new Image[ frameCount ];
				}
				if ( ( imgOrig = paletteImages[ paletteIndex ][ frame ] ) == null ) {
					imgOrig = buildImage( frame );
					cacheImage( frame, imgOrig );
				}
			}

			// flip/rotate bits to a drawRegion transform
			if ( ( tx & 1 ) != 0 && ( tx & 2 ) != 0 && ( tx & 4 ) != 0 ) {
				// tx maps to javax.microedition.lcdui.game.Sprite transform constants: 1 alone
				// gives TRANS_MIRROR (2), 2 alone TRANS_MIRROR_ROT180 (1), both TRANS_ROT180 (3),
				// 4 alone TRANS_ROT90 (5); 1 with 4 gives 7, and all three give 6.
				t = 6;
			} else if ( ( tx & 2 ) != 0 && ( tx & 4 ) != 0 ) {
				t = 4;
			} else if ( ( tx & 1 ) != 0 && ( tx & 4 ) != 0 ) {
				t = 7;
			} else if ( ( tx & 1 ) != 0 && ( tx & 2 ) != 0 ) {
				t = 3;
			} else if ( ( tx & 1 ) != 0 ) {
				t = 2;
			} else if ( ( tx & 2 ) != 0 ) {
				t = 1;
			} else if ( ( tx & 4 ) != 0 ) {
				t = 5;
			}

			else {
				t = 0;
			}
			x2 = 0;
			y2 = 0;

			g.drawRegion( imgOrig, x2, y2, w, h, t, x, y, anchor );

			break;
		// Paints a black w by h rectangle instead of an image; cases 1 and 3 draw nothing but
		// still extend the bounds.
		case 2:
			g.setColor( 0 );
			g.fillRect( x, y, w, h );
			break;

		}

		if ( bounds == null ) {
			bounds = new int[ 4 ];

			boundsDirty = true;
		}
		// While boundsDirty is true the box restarts from (240, 297) to (0, 0); this call then
		// clears the flag, so later frames keep widening the same box until it is set again.
		if ( boundsDirty ) {
			bounds[ 0 ] = 240;
			bounds[ 1 ] = 297;
			bounds[ 2 ] = bounds[ 3 ] = 0;
		}
		if ( x < bounds[ 0 ] ) {
			bounds[ 0 ] = x;
		}
		if ( y < bounds[ 1 ] ) {
			bounds[ 1 ] = y;
		}
		if ( bounds[ 2 ] < x + w ) {
			bounds[ 2 ] = x + w;
		}
		if ( bounds[ 3 ] < y + h ) {
			bounds[ 3 ] = y + h;
		}
		boundsDirty = false;
	}

	/**
	 * Copies a width by height window at (gx, gy) of frame gD into dest rows of stride destWidth,
	 * looking each index up in palettes[paletteIndex]; buildImage passes the whole frame.
	 */
	private void unpackRow( int[] dest, int destWidth, int destHeight, int gD, int gx, int gy, int width, int height ) {
		int i = frameSizes[ ( gD << 1 ) + 0 ] & 0xFF;
		int v = 0, tw, cw = 0;
		// Source index of the window's top-left pixel; each row advances it by the frame width i.
		v = ( ( gx ) + i * ( gy ) );
		byte[] pixels = framePixels[ gD ];

		int tx = ( width * 0 );
		int ty = ( destWidth * 0 );
		int[] palette = palettes[ paletteIndex ];
		if ( frameDepths[ gD ] == 1 ) {
			int start = v;
			for ( int y = 0; y < height; y++ ) {
				tw = 0;
				int start_dest = ty + tx;

				for ( int x = 0; x < width; x++ ) {
					int pal_index = ( ( (int) pixels[ tw++ + start ] & 0xFF ) );

					dest[ start_dest + cw++ ] = palette[ pal_index ];
				}
				cw = 0;
				start += i;
				ty += destWidth;
			}
		} else if ( frameDepths[ gD ] == 2 ) {
			int start = v;
			for ( int y = 0; y < height; y++ ) {
				tw = 0;
				int start_dest = ty + tx;

				for ( int x = 0; x < width; x++ ) {
					// Packed pixel p lives in byte p>>1, high nibble when p is odd; p 7 reads bits
					// 4–7 of byte 3.
					byte pal = (byte) ( ( (int) ( ( ( pixels[ ( start + tw ) >> 1 ] & 0xFF ) ) >> ( ( ( ( start + tw++ ) & 1 ) == 1 ? 4 : 0 ) ) & 0x0F ) ) );

					dest[ start_dest + cw++ ] = palette[ pal ];
				}
				cw = 0;
				start += i;
				ty += destWidth;
			}
		}

	}

	public final int getKind( int gD ) {
		return kinds[ gD ];
	}

	/**
	 * Byte 1 of record frameStart[type] + id.
	 */
	public final int getRecordValue( int type, int id ) {
		return records[ ( ( frameStart[ type ] + id ) * 5 ) + 1 ] & 0xFF;
	}

	public final int getGroupSize( int groupID ) {
		return groupSizes[ groupID ] & 0xFF;
	}

	/**
	 * Linear scan of remapTable[0] pairs; the first pair whose source matches wins, and an id with
	 * no pair maps to itself.
	 */
	public final int remap( int id ) {
		short[] m;
		if ( remapTable != null ) {
			for ( int i = 0; i < 1; i++ ) {
				if ( ( m = remapTable[ i ] ) != null ) {
					for ( int k = 0; k < m.length; k += 2 ) {
						if ( m[ k ] == id ) {
							return m[ k + 1 ];
						}
					}
				}
			}
		}

		return id;
	}

	/**
	 * Width of the cell bounding box from load; with no cells it is -128 - 127 = -255.
	 */
	public final int getWidth() {
		return (int) ( maxOffsetX - minOffsetX );
	}

	public final int getHeight() {
		return (int) ( maxOffsetY - minOffsetY );
	}

}
