import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {

	public static Canvas canvas = null;
	public static SpriteSheet backdrop;
	public static Graphics graphics;
	public static Image panelImage;
	public static Image backgroundImage;
	public static String footer;
	public static String awayName;
	public static Image arrowImage;
	public static Image centerBadge;
	public static final int[] keyCodeMap;
	public static TimerPool timer;
	public static Team[] teams = null;
	public static int extraOffset;
	public static int[] palette;
	public static byte[] flags;
	public static int[] stateInts;
	public static SpriteSheet altSprite;
	public static SpriteSheet boldFont;
	public static String[] strings;
	public static int selectedIndex;
	public static SpriteSheet[] sprites;
	public static long[] longStates;
	public static String[] textLines;
	public static SpriteSheet smallFont;
	public static SpriteSheet bigFont;
	// four bytes per slot: two team indices and their two scores (negative = not set)
	public static byte[] moves;

	public static final void drawSubstitutions(Graphics g) {
		int var_start = 0;
		int var_textX = 0;
		int var_y = 0;
		int var_x = 0;
		int var_selectedOffense = 0;
		int var_halfWidth = 0;
		int var_field = 0;
		int var_color2 = 0;

		var_field = GameScreen.boldFont.getPaletteIndex();
		var_color2 = g.getColor();
		
		drawTitledPanel(g, strings[176], strings[214]);
		drawStripedBar(g, 120, 49, 210, 20, 1, 130, 0, 0, 0, false, 0xFFFFFF, palette[selectedIndex - 187]);

		smallFont.setPaletteIndex(0);

		// flags[1] + 2 * flags[4] is the position of the current slot; with flags[1] 1 and
		// flags[4] 2 it reads keyCodeMap[5].
		byte offense = moves[4 * keyCodeMap[flags[1] + 2 * flags[4]]];
		byte defense = moves[4 * keyCodeMap[flags[1] + 2 * flags[4]] + 1];

		// Only indices 0 to 31 are drawn as a team, which keeps the palette and strings[269 + n]
		// lookups in range; anything else, including unset negative values, gets an empty outline.
		if (offense >= 0 && (int) offense < 32) {
			drawFilledBox(g, 54, 83, 68, 68, 0, 0x13434F, palette[offense]);
		} else {
			g.setColor(palette[selectedIndex - 187]);
			g.drawRect(20, 83, 68, 67);
			g.drawRect(21, 84, 66, 65);
		}
		if (defense >= 0 && (int) defense < 32) {
			drawFilledBox(g, 186, 83, 68, 68, 0, 0x13434F, palette[defense]);
		} else {
			g.setColor(palette[selectedIndex - 187]);
			g.drawRect(152, 83, 68, 67);
			g.drawRect(153, 84, 66, 65);
		}

		if (panelImage != null) {
			g.drawImage(panelImage, 52, 117, 3);
		}

		boldFont.setPaletteIndex(0);
		if (offense >= 0 && (int) offense < 32) {
			boldFont.drawText(g, strings[(int) offense + 269], 72, 60, 3);
		}
		boldFont.setPaletteIndex(3);
		boldFont.drawText(g, "HOME", 55, 81, 33);

		boldFont.setPaletteIndex(0);
		g.drawImage(centerBadge, 120, 117, 3);

		if (arrowImage != null) {
			g.drawImage(arrowImage, 185, 117, 3);
		}

		boldFont.setPaletteIndex(0);
		if (defense >= 0 && (int) defense < 32) {
			boldFont.drawText(g, strings[(int) defense + 269], 175, 60, 3);
		}
		boldFont.setPaletteIndex(3);
		boldFont.drawText(g, "AWAY", 183, 81, 33);

		boldFont.setPaletteIndex(0);
		drawLabelPanel(g, "", 14, 161, 212, true);

		smallFont.setPaletteIndex(0);

		String formationLabel = null;
		// Stages pair up symmetrically (0 with 6, 1 with 5, 2 with 4); only values 0 to 6 get a
		// label.
		switch (flags[4]) {
		case 0:
		case 6:
			formationLabel = strings[478];
			break;
		case 1:
		case 5:
			formationLabel = strings[479];
			break;
		case 2:
		case 4:
			formationLabel = strings[480];
			break;
		case 3:
			formationLabel = strings[481];
			break;
		}

		smallFont.drawText(g, formationLabel, 120, 158, 0x11);
		int var_labelWidth = smallFont.measureWidth(formationLabel);

		drawSelectedArrow(g, (120 - (var_labelWidth >> 1)) - 12, 161, 8, 6, true);
		drawSelectedArrow(g, 120 + (var_labelWidth >> 1) + 12, 161, 2, 6, true);

		// Stages below 3 draw the left five slots, stage 3 the single slot at keyCodeMap[6], and
		// later stages the last five slots.
		if (flags[4] < 3) {
			for (int i = 0; i < 5; i++) {
				switch (i) {
				case 0:
					var_x = 15;
					var_y = 175;
					break;
				case 1:
					var_x = 15;
					var_y = 240;
					break;
				case 2:
					var_x = 90;
					var_y = 192;
					break;
				case 3:
					var_x = 90;
					var_y = 226;
					break;
				case 4:
					var_x = 165;
					var_y = 212;
					break;
				}

				// A box is highlighted when it is the current slot; at stage 2 slot 4 is also
				// highlighted, since i >= 4 there.
				if (i == flags[1] + 2 * flags[4]) {
					var_selectedOffense = 6;
				} else if (flags[4] == 2 && i >= 2 * flags[4]) {
					var_selectedOffense = 6;
				} else {
					var_selectedOffense = 7;
				}

				var_start = var_y + 3;
				var_textX = var_x + 6;

				int var_index = 4 * keyCodeMap[i];
				byte italic = 0;
				// In slot 2 the first team sits in the lower band, so the band colours are swapped
				// here to match the text placed by var_start += 17 and var_start - 17 below; for y
				// 192 the first name lands at 212 and the second at 195.
				if (i != 2) {
					italic = moves[var_index];
				} else {
					italic = moves[var_index + 1];
				}
				byte normal = 0;
				if (i != 2) {
					normal = moves[var_index + 1];
				} else {
					normal = moves[var_index];
				}

				drawShadedBand(g, var_x, var_y, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) italic >= 0 ? var_selectedOffense == 6 ? palette[italic] : 0xABABAB : 0);
				drawShadedBand(g, var_x, var_y + 14 + 3, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) normal >= 0 ? var_selectedOffense == 6 ? palette[normal] : 0xABABAB : 0);

				if (i == 2) {
					var_start += 17;
				}

				if (moves[var_index] >= 0) {
					// Anchors are MIDP Graphics flags: 0x14 is LEFT|TOP, 0x18 is RIGHT|TOP, 0x11
					// is HCENTER|TOP and 3 is HCENTER|VCENTER.
					smallFont.drawText(g, strings[moves[var_index] + 301], var_textX, var_start,
							0x14);
					if (moves[var_index + 2] >= 0) {
						smallFont.drawText(g, moves[var_index + 2] + "", var_textX + 50, var_start,
								0x18);
					} else {
						smallFont.drawText(g, "-", var_textX + 50, var_start, 0x18);
					}
				}

				if (i == 2) {
					var_halfWidth = var_start - 17;
				} else {
					var_halfWidth = var_start + 17;
				}

				if (moves[var_index + 1] >= 0) {
					smallFont.drawText(g, strings[moves[var_index + 1] + 301], var_textX,
							var_halfWidth, 0x14);
					if (moves[var_index + 3] >= 0) {
						smallFont.drawText(g, moves[var_index + 3] + "", var_textX + 50,
								var_halfWidth, 0x18);
					} else {
						smallFont.drawText(g, "-", var_textX + 50, var_halfWidth, 0x18);
					}
				}
			}
		} else if (flags[4] < 4) {
			int var_base = 4 * keyCodeMap[6];
			byte offn = moves[var_base];
			byte deff = moves[var_base + 1];

			drawShadedBand(g, 15, 220, 60, 14, 0xF2940F,
					(int) offn >= 0 ? (palette[offn] | 0xFF000000) : 0);
			drawShadedBand(g, 165, 220, 60, 14, 0xF2940F,
					(int) deff >= 0 ? (palette[deff] | 0xFF000000) : 0);

			if (moves[var_base] >= 0) {
				smallFont.drawText(g, strings[moves[var_base] + 301], 21, 223, 20);
				if (moves[var_base + 2] >= 0) {
					smallFont.drawText(g, moves[var_base + 2] + "", 71, 223, 24);
				} else {
					smallFont.drawText(g, "-", 71, 223, 24);
				}
			}

			if (moves[var_base + 1] >= 0) {
				smallFont.drawText(g, strings[moves[var_base + 1] + 301], 171, 223, 20);
				if (moves[var_base + 3] >= 0) {
					smallFont.drawText(g, moves[var_base + 3] + "", 221, 223, 24);
				} else {
					smallFont.drawText(g, "-", 221, 223, 24);
				}
			}

			g.drawImage(backgroundImage, 120, 220, 3);

			// A winner is shown only once the first score is set; the higher score wins and a tie
			// goes to the second team.
			if (moves[var_base + 2] >= 0) {
				if (moves[var_base + 2] > moves[var_base + 3]) {
					drawShadedBand(g, 90, 263, 60, 14, 0xF2940F,
							(int) (palette[moves[var_base]] | 0xFF000000));
					smallFont.drawText(g, strings[moves[var_base] + 301], 120, 267, 0x11);
				} else {
					drawShadedBand(g, 90, 263, 60, 14, 0xF2940F,
							(int) (palette[moves[var_base + 1]] | 0xFF000000));
					smallFont.drawText(g, strings[moves[var_base + 1] + 301], 120, 267, 0x11);
				}

				smallFont.drawText(g, strings[193], 120, 182, 0x11);
				smallFont.drawText(g, strings[194], 120, 192, 0x11);
			} else {
				drawShadedBand(g, 90, 263, 60, 14, 0xF2940F, 0);
			}
		} else {
			// Right half of the bracket; the cases 9 to 13 place boxes only when keyCodeMap has
			// exactly 14 entries, otherwise x and y keep their previous values.
			for (int i = keyCodeMap.length - 5; i < keyCodeMap.length; i++) {
				switch (i) {
				case 9:
					var_x = 15;
					var_y = 212;
					break;
				case 10:
					var_x = 90;
					var_y = 226;
					break;
				case 11:
					var_x = 90;
					var_y = 192;
					break;
				case 12:
					var_x = 165;
					var_y = 240;
					break;
				case 13:
					var_x = 165;
					var_y = 175;
					break;
				}

				if (i == flags[1] + 2 * flags[4]) {
					var_selectedOffense = 6;
				} else if (flags[4] == 4 && i < 2 * (flags[4] + 1)) {
					var_selectedOffense = 6;
				} else {
					var_selectedOffense = 7;
				}

				var_start = var_y + 3;
				var_textX = var_x + 6;

				int var_base = 4 * keyCodeMap[i];
				byte offn = 0;
				// keyCodeMap.length - 3 is the right-hand middle slot, drawn with its two teams
				// swapped vertically like slot 2 on the left.
				if (i != keyCodeMap.length - 3) {
					offn = moves[var_base];
				} else {
					offn = moves[var_base + 1];
				}
				byte deff = 0;
				if (i != keyCodeMap.length - 3) {
					deff = moves[var_base + 1];
				} else {
					deff = moves[var_base];
				}

				drawShadedBand(g, var_x, var_y, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) offn >= 0 ? var_selectedOffense == 6 ? palette[offn] | 0xFF000000
								: 0xABABAB
								: 0);
				drawShadedBand(g, var_x, var_y + 14 + 3, 60, 14, var_selectedOffense == 6 ? 0xF2940F : 0x205E6A,
						(int) deff >= 0 ? var_selectedOffense == 6 ? palette[deff] | 0xFF000000
								: 0xABABAB
								: 0);

				if (i == keyCodeMap.length - 3) {
					var_start += 17;
				}

				if (moves[var_base] >= 0) {
					smallFont.drawText(g, strings[moves[var_base] + 301], var_textX, var_start,
							0x14);
					if (moves[var_base + 2] >= 0) {
						smallFont.drawText(g, moves[var_base + 2] + "", var_textX + 50, var_start,
								0x18);
					} else {
						smallFont.drawText(g, "-", var_textX + 50, var_start, 0x18);
					}
				}

				if (i == keyCodeMap.length - 3) {
					var_halfWidth = var_start - 17;
				} else {
					var_halfWidth = var_start + 17;
				}

				if (moves[var_base + 1] >= 0) {
					smallFont.drawText(g, strings[moves[var_base + 1] + 301], var_textX,
							var_halfWidth, 0x14);
					if (moves[var_base + 3] >= 0) {
						smallFont.drawText(g, moves[var_base + 3] + "", var_textX + 50,
								var_halfWidth, 0x18);
					} else {
						smallFont.drawText(g, "-", var_textX + 50, var_halfWidth, 0x18);
					}
				}
			}
		}

		// Restores the bold font palette and graphics colour captured on entry so the caller's
		// drawing state is unchanged; smallFont is left as set here.
		boldFont.setPaletteIndex(var_field);
		g.setColor(var_color2);
	}

	public static final void drawPlayBoard(Graphics g) {
		int var_tempY = extraOffset + 4;
		int var_i = 0;
		int var_textX = 0;
		int var_field = 0;
		int var_color = 0;
		int var_arrowX = 0;
		int var_arrowY = 0;

		var_field = GameScreen.boldFont.getPaletteIndex();
		var_color = g.getColor();

		paintBackground2(g);
		backdrop.drawCellAt(g, 25, 120, 0, 0, 0, 0);

		bigFont.setPaletteIndex(0);
		bigFont.drawText(g, strings[61], 120, 2 + (var_tempY >> 1), 0x3);

		bigFont.setPaletteIndex(0);
		drawButtons(120, 35);
		drawScoreBar(0, 35);

		for (var_i = 0; var_i < 3; var_i++) {
			drawPanelFrame(g, 9 + 75 * var_i, 138, 67, 128);
		}
		String var_outer;
		if (teams[0].offense == 1) {
			var_outer = strings[63];
		} else {
			var_outer = strings[64];
		}

		boldFont.setPaletteIndex(0);

		var_textX = 46;
		drawGradientBar(g, 80, 108, 80, 20, 1);
		boldFont.drawText(g, var_outer, 120, 118, 0x3);
		// Labels appear only for columns up to flags[6], inclusive, and the current one is drawn
		// in palette 2 before switching back.
		for (var_i = 0; var_i <= flags[6]; var_i++) {
			if (var_i == flags[6]) {
				boldFont.setPaletteIndex(2);
			}

			boldFont.drawText(g, strings[67 + var_i], var_textX, 154, 0x3);

			if (var_i == flags[6]) {
				boldFont.setPaletteIndex(0);
			}
			var_textX += 75;
		}

		// (75 - width) >> 1 centres a cell in its 75-pixel column; each column picks its selected
		// or plain cell by whether flags[4] matches it.
		var_arrowX = 8 + ((75 - altSprite.getCellWidth(0)) >> 1) - 1;
		var_arrowY = 138 + ((128 - altSprite.getCellHeight(0)) >> 1) + 5;

		if (flags[4] == 0) {
			altSprite.drawCellAt(g, 0, var_arrowX, var_arrowY, 0, 0, 0);
		} else {
			altSprite.drawCellAt(g, 1, var_arrowX, var_arrowY, 0, 0, 0);
		}

		var_arrowX = 83 + ((75 - altSprite.getCellWidth(2)) >> 1) + 3;
		var_arrowY = 138 + ((128 - altSprite.getCellHeight(2)) >> 1) + 5;

		if (flags[4] == 1) {
			altSprite.drawCellAt(g, 2, var_arrowX - 4, var_arrowY, 0, 0, 0);
		} else {
			altSprite.drawCellAt(g, 3, var_arrowX - 4, var_arrowY, 0, 0, 0);
		}

		var_arrowX = 158 + ((75 - altSprite.getCellWidth(2)) >> 1) + 3;
		var_arrowY = 138 + ((128 - altSprite.getCellHeight(4)) >> 1) + 5;

		if (flags[4] == 2) {
			altSprite.drawCellAt(g, 4, var_arrowX - 4, var_arrowY, 0, 0, 0);
		} else {
			altSprite.drawCellAt(g, 5, var_arrowX - 4, var_arrowY, 0, 0, 0);
		}

		boldFont.setPaletteIndex(var_field);
		g.setColor(var_color);
		drawScrollingText(g);
		drawSoftKeyLabels(g);
	}

	public static final void drawButtons(int var_x, int var_y) {
		// With var_x 120 the two upper bars start at 53 and 173.
		drawStripedBarSimple(graphics, var_x / 2 - 7, var_y, 80, 20, 1, 60, 0,
				0, 0, false);
		drawStripedBarSimple(graphics, var_x + var_x / 2 - 7, var_y, 80, 20, 1,
				var_x + var_x / 2, 0, 0, 0, false);
		drawStripedBarSimple(graphics, var_x, var_y + 36, 214, 20, 3, 60, 100,
				188, 0, false);
	}

	public static final void drawScoreBar(int var_line, int var_boxY) {
		// One small box per formationKind, stacked every 6 pixels.
		for (int var_j = 0; var_j < teams[0].formationKind; var_j++) {
			graphics.setColor(0);
			graphics.drawRect(105, var_boxY + 2 + var_j * 6, 5, 5);
			graphics.setColor(-722626);
			graphics.fillRect(106, var_boxY + 3 + var_j * 6, 3, 3);
		}
		for (int var_j = 0; var_j < teams[1].formationKind; var_j++) {
			graphics.setColor(0);
			graphics.drawRect(218, var_boxY + 2 + var_j * 6, 5, 5);
			graphics.setColor(-722626);
			graphics.fillRect(219, var_boxY + 3 + var_j * 6, 3, 3);
		}

		boldFont.drawText(graphics, footer, 43, var_boxY + 6, 0x8);
		boldFont.drawText(graphics, awayName, 162, var_boxY + 6, 0x8);
		boldFont.drawText(graphics, teams[0].pointsScored + "", 83, var_boxY + 6, 0x8);
		boldFont.drawText(graphics, teams[1].pointsScored + "", 195, var_boxY + 6, 0x8);

		String var_outer = "";
		switch (Team.downCount) {
		case 0:
			var_outer = "1ST & ";
			break;
		case 1:
			var_outer = "2ND & ";
			break;
		case 2:
			var_outer = "3RD & ";
			break;
		case 3:
			var_outer = "4TH & ";
			break;
		}

		String var_temp;
		if (teams[0].offense == 1) {
			// Team 0 on offense drives toward -1800; once the first-down marker would pass the
			// goal line the distance shows as "GL", and under one yard (36 units) it shows "IN.".
			if (Team.lineOfScrimmage - Team.distanceToFirstDown < -1800) {
				var_temp = var_outer + "GL";
			} else if (Team.distanceToFirstDown < 36) {
				var_temp = var_outer + "IN.";
			} else {
				var_temp = var_outer + Team.distanceToFirstDown / 36;
			}
		} else {
			// Mirror of the branch above for driving toward +1800.
			if (Team.lineOfScrimmage + Team.distanceToFirstDown > 1800) {
				var_temp = var_outer + "GL";
			} else if (Team.distanceToFirstDown < 36) {
				var_temp = var_outer + "IN.";
			} else {
				var_temp = var_outer + Team.distanceToFirstDown / 36;
			}
		}
		// Down and distance are replaced by dashes while either team has playType 5 or a dead
		// ball.
		if (teams[0].playType == 5 || teams[1].playType == 5
				|| teams[0].deadBall || teams[1].deadBall) {
			boldFont.drawText(graphics, "----", 144, var_boxY + 45, 0x3);
		} else {
			boldFont.drawText(graphics, var_temp, 144, var_boxY + 45, 0x3);
		}

		if (teams[0].playType == 5 || teams[1].playType == 5
				|| teams[0].deadBall || teams[1].deadBall) {
			boldFont.drawText(graphics, "----", 155, var_boxY + 24, 0x1);
		} else {
			// Field positions run from -1800 to 1800 with midfield at 0, 36 units per yard shown;
			// the ternary takes the absolute yard count, so lineOfScrimmage 720 reads "BALL ON 30"
			// and 0 reads "BALL ON 50".
			var_temp = "BALL ON " + (50 - (Team.lineOfScrimmage / 36 > 0 ? Team.lineOfScrimmage / 36
					: -(Team.lineOfScrimmage / 36)));
			boldFont.drawText(graphics, var_temp, 155, var_boxY + 24, 0x1);
			if (Team.lineOfScrimmage > 0) {
				drawSelectedArrow(graphics, 155 + (boldFont.measureWidth(var_temp) >> 1) + 13,
						var_boxY + 34, 4, 9, false);
			} else {
				drawSelectedArrow(graphics, 155 + (boldFont.measureWidth(var_temp) >> 1) + 13,
						var_boxY + 26, 1, 9, false);
			}
		}

		// stateInts[4] holds milliseconds; 125000 shows as 2:05, with seconds padded to two
		// digits.
		int var_minutes = stateInts[4] / 60000;
		int var_seconds = (stateInts[4] - var_minutes * 60000) / 1000;
		String var_time = var_minutes + ":";
		if (var_seconds < 10) {
			var_time += "0";
		}
		var_time += var_seconds;
		boldFont.drawText(graphics, var_time, 75, var_boxY + 45, 0x3);

		String var_quarter = " Q" + flags[11];
		boldFont.drawText(graphics, var_quarter, 30, var_boxY + 45 + 1, 0x3);

		// stateInts[5] is also in milliseconds; the countdown is hidden when getHealth() returns
		// 33 or play is dead.
		int var_timeLeftInSeconds = stateInts[5] / 1000;
		String var_timeLeftString = ":";
		if (getHealth() != 33 && teams[0].playType != 5
				&& teams[1].playType != 5 && !teams[0].deadBall && !teams[1].deadBall) {
			boldFont.setPaletteIndex(4);
			if (var_timeLeftInSeconds < 10) {
				var_timeLeftString += "0";
				// blink the last ten seconds
				if (timer.getFrameCount() % 2 == 0) {
					boldFont.setPaletteIndex(1);
				}
			}
			var_timeLeftString += var_timeLeftInSeconds;
			boldFont.drawText(graphics, var_timeLeftString, 208, var_boxY + 45, 0x3);
		} else {
			boldFont.setPaletteIndex(4);
			boldFont.drawText(graphics, "--", 208, var_boxY + 45, 0x3);
		}
		boldFont.setPaletteIndex(0);
	}

}
