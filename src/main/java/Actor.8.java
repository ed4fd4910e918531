import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This file holds one section of the actor class: its drawing and rendering code,
// the screen-coordinate helpers, and a small offscreen buffer. Members used here
// but declared in the other sections:
//   public final void setEnergy(int value)
//   public final void clampVelocity()
//   public final void updateAnimState(boolean flag)
//   final int probeLayer(int row, int col)
public final class Actor extends Anchor {
   public Sprite idleSeq = null;
   public Sprite lowerNode = null;

   /**
    * Set by paintActor: true while the actor lies inside the camera window.
    */
   public boolean active = false;
   public boolean paused = false;

   public int cellCol;
   public int angle;
   public int cellRow;
   public int actionTimer;

   // direction of movement from the previous update
   public int ammo;
   public int health;

   public int velX;
   public int velY;
   public int recoveryTimer;
   public int cooldown2;

   public Team world;

   public int flags;
   public int physState;

   // screen position computed for the current frame
   public int drawX;
   public int drawY;

   public byte[] stats = new byte[13];
   /**
    * Indexes used here: [0] the zone radius, [2]/[3] the wanted and applied direction, [4]/[5] the
    * wanted and applied column base.
    */
   public short[] animShorts = new short[7];

   /**
    * Parallel world-coordinate paths; index 0 is where paintMarker draws.
    */
   public short[] pathX = null;
   public short[] pathY = null;

   public static int scaleX;
   public static int scaleY;

   public static int rangeX;
   public static int rangeY;

   /**
    * Maps -maxOffset..maxOffset onto 130 pixels centred at x=120. For example, maxOffset 100 and
    * wx 100 give 100*130/200 + 120 = 185. initScale must run first, since a rangeX of 0 makes the
    * division throw ArithmeticException.
    */
   public static final int toScreenX(int wx) {
      return wx * scaleX / rangeX + 120;
   }

   /**
    * Centres the maxOffsetDown..maxOffsetUp band on y=194 across 100 pixels. For example, with
    * down 0 and up 200, wy 200 gives 100*100/200 + 194 = 244 and wy 0 gives 144.
    */
   public static final int toScreenY(int wy) {
      return (wy - GameScreen.teams[0].maxOffsetDown - (rangeY >> 1)) * scaleY / rangeY + 150 + 44;
   }

   /**
    * Values are cached statically, so later changes to teams[0]'s offsets take effect only after
    * another call.
    */
   public static final void initScale() {
      scaleX = 240 - 110;
      scaleY = 300 - 200;
      rangeX = GameScreen.teams[0].maxOffset << 1;
      rangeY = GameScreen.teams[0].maxOffsetUp - GameScreen.teams[0].maxOffsetDown;
   }

   /**
    * Draws at the first path point. stats[11]==9 actors get a filled disc labelled by their slot
    * in Team.keyPlayers. Others get a white square with a one-pixel black edge on the right and
    * bottom, framed by a 7x7 outline in a role colour.
    */
   public final void paintMarker(Graphics g) {
      int sx = toScreenX(this.pathX[0]), sy = toScreenY(this.pathY[0]);
      if (this.stats[11] == 9) {
         for (int i = 0; i < 3; i++) {
            if (this == Team.keyPlayers[i]) {
               g.setColor(-16736256);
               g.fillArc(sx - 6, sy - 6, 6 << 1, 6 << 1, 0, 360);
               String s = i == 0 ? "*" : i == 1 ? "0" : "#";
               GameScreen.smallFont.drawText(g, s, sx, sy - 5, 1);
            }
         }
      } else {
         g.setColor(0xff000000);
         g.fillRect(sx - 2, sy - 2, 5, 5);
         g.setColor(0xffffffff);
         g.fillRect(sx - 2, sy - 2, 4, 4);
         if (this.world.offense == 0) {
            if (this.stats[11] == 6) {
               g.setColor(-32704);
            } else if (this.stats[11] == 5) {
               g.setColor(-3856985);
            } else {
               g.setColor(-32704);
            }
         } else {
            if ((this.stats[0] == 6 || this.stats[0] == 5) && this.world.targetIndex != -1 && this.world.players[this.world.receiverIndex] == this) {
               g.setColor(-722626);
            } else if (this.stats[0] == 0 && this.world.targetIndex == -1 && this.world.playType == 1) {
               g.setColor(-722626);
            } else if (this.stats[11] == 10) {
               g.setColor(-8388608);
            } else if (this.stats[11] == 9) {
               g.setColor(-6233888);
            } else if (this.stats[11] == 12) {
               g.setColor(0xff0000ff);
            } else if (this.stats[11] == 1) {
               g.setColor(-16776961);
            } else {
               g.setColor(-8526597);
            }
         }
         g.drawRect(sx - 3, sy - 3, 3 << 1, 3 << 1);
      }
   }

   public final void paintPath(Graphics g) {
      // Nothing is drawn while either team has playType 2 or more, except in state 18. States 29
      // and 33 never draw a path.
      if (!(this.world.playType >= 2 || this.world.opponent.playType >= 2) || GameScreen.stateInts[0] == 18) {
         // On offense with playType 0, only stats[11]==9 paths are drawn. With playType 1, only
         // stats[11]==1 actors that are the receiver or have stats[0]==0 are drawn.
         if (this.world.playType >= 2 || this.world.opponent.playType >= 2 || this.world.offense != 1 || this.world.playType != 0 || this.stats[11] == 9) {
            if (this.world.offense != 1 || this.world.playType != 1 || (this.stats[11] == 1 && (this.world.players[this.world.receiverIndex] == this || this.stats[0] == 0))) {
               if (GameScreen.stateInts[0] != 29) {
                  if (GameScreen.stateInts[0] != 33) {
                     short x1, y1;
                     int x2 = 0, y2 = 0, x3 = 0, y3 = 0;
                     // pathX[0] is read even for a single-point path, so the arrays must be
                     // non-null and non-empty, and pathY at least as long as pathX. Only paths
                     // with two or more points draw anything.
                     int i = 1, l = this.pathX.length;
                     x1 = this.pathX[i - 1];
                     y1 = this.pathY[i - 1];
                     int xx = 0, xs = 0, ys = 0;
                     int d;
                     byte dir = 0;
                     // flag is false for stats[11] values 9, 1 and 6, which get an arrowhead. The
                     // rest get a shaft only on offense or when stats[11] is 4.
                     boolean flag = !(this.stats[11] == 9 || this.stats[11] == 1 || this.stats[11] == 6) ? true : false;
                     if (l > 1) {
                        if (this.world.offense == 0 && this.stats[11] == 7) {
                           if (GameScreen.stateInts[0] != 18) {
                              y3 = x3 = GraphicsUtil.toScreenCoord(this.animShorts[0], true);
                              xs = GraphicsUtil.toScreenCoord(this.pathX[this.pathX.length - 1] - this.animShorts[0], true) - GameScreen.camera.screenX;
                              ys = GraphicsUtil.toScreenCoord(this.pathY[this.pathX.length - 1] - this.animShorts[0], false) - GameScreen.camera.screenY;
                              xs += 120;
                              ys += 150;
                           } else {
                              // The radius is measured with the X scale in both directions so the
                              // zone stays circular. ys holds that radius until it is subtracted
                              // from the end point's screen y.
                              ys = toScreenX(this.pathX[this.pathX.length - 1]) - toScreenX(this.pathX[this.pathX.length - 1] - this.animShorts[0]);
                              y3 = x3 = toScreenX(this.animShorts[0]) - 120;
                              xs = toScreenX(this.pathX[this.pathX.length - 1] - this.animShorts[0]);
                              ys = toScreenY(this.pathY[this.pathX.length - 1]) - ys;
                              xs -= 25;
                              ys -= 240 - 113;
                           }
                           // Width and height are 2r+2. For example, a 10-pixel radius gives a
                           // 22x22 outer ellipse and a 20x20 inner one inset by 1, leaving a
                           // one-pixel rim.
                           d = (x3 << 1) + 2;
                           xx = (x3 << 1) + 2;
                           bufferGraphics.setColor(-47616);
                           bufferGraphics.fillArc(xs, ys, xx, d, 0, 360);
                           bufferGraphics.setColor(-32704);
                           bufferGraphics.fillArc(xs + 1, ys + 1, xx - 2, d - 2, 0, 360);
                        }
                        while (i <= l - 1) {
                           x2 = x1;
                           y2 = y1;
                           if (this.world.offense == 0) {
                              if (this.stats[11] == 6) {
                                 g.setColor(-8388608);
                                 bufferGraphics.setColor(-8388608);
                              } else if (this.stats[11] == 5) {
                                 g.setColor(-3856985);
                                 bufferGraphics.setColor(-3856985);
                              } else {
                                 g.setColor(-47616);
                                 bufferGraphics.setColor(-47616);
                              }
                           } else {
                              if (this.stats[11] == 1) {
                                 g.setColor(-32704);
                              } else {
                                 g.setColor(-3881984);
                              }
                           }
                           x1 = this.pathX[i];
                           y1 = this.pathY[i];
                           if (GameScreen.stateInts[0] != 18) {
                              x3 = GraphicsUtil.toScreenCoord(x2, true) - GameScreen.camera.screenX;
                              y3 = GraphicsUtil.toScreenCoord(y2, false) - GameScreen.camera.screenY;
                              x2 = GraphicsUtil.toScreenCoord(x1, true) - GameScreen.camera.screenX;
                              y2 = GraphicsUtil.toScreenCoord(y1, false) - GameScreen.camera.screenY;
                              if (this.world.offense == 0) {
                                 x3 += 120;
                                 y3 += 300 - 150;
                                 x2 += 120;
                                 y2 += 300 - 150;
                              }
                           } else {
                              x3 = toScreenX(x2);
                              y3 = toScreenY(y2);
                              x2 = toScreenX(x1);
                              y2 = toScreenY(y1);
                              if (this.world.offense == 1) {
                                 // On offense in the minimap, end points outside the field box are
                                 // pulled back inside. A y under 135 becomes 140 or 141, an x
                                 // under 33 becomes 38 or 39, and an x over 207 becomes 201 or
                                 // 202.
                                 if (y3 < 135) {
                                    y3 = 145 - 4;
                                 }
                                 if (y2 < 135) {
                                    y2 = 145 - 5;
                                 }
                                 if (x3 < 47 - 14) {
                                    x3 = 47 - 8;
                                 }
                                 if (x2 < 47 - 14) {
                                    x2 = 47 - 9;
                                 }
                                 if (x3 > 193 + 14) {
                                    x3 = 193 + 8;
                                 }
                                 if (x2 > 193 + 14) {
                                    x2 = 193 + 9;
                                 }
                              }
                              if (this.world.offense == 0) {
                                 x3 -= 25;
                                 y3 -= 240 - 113;
                                 x2 -= 25;
                                 y2 -= 240 - 113;
                              }
                           }
                           if (this.world.offense == 0) {
                              // Five one-pixel lines offset in a plus shape give a stroke about
                              // three pixels wide. Defensive paths go into the shared buffer and
                              // are blended in later; offensive ones are drawn straight onto g.
                              bufferGraphics.drawLine(x3 + 0 - 1, y3 + 0, x2 + 0 - 1, y2 + 0);
                              bufferGraphics.drawLine(x3 + 0, y3 + 0 - 1, x2 + 0, y2 + 0 - 1);
                              bufferGraphics.drawLine(x3 + 0, y3 + 0, x2 + 0, y2 + 0);
                              bufferGraphics.drawLine(x3 + 0 + 1, y3 + 0, x2 + 0 + 1, y2 + 0);
                              bufferGraphics.drawLine(x3 + 0, y3 + 0 + 1, x2 + 0, y2 + 0 + 1);
                           } else {
                              g.drawLine(x3 + 0 - 1, y3 + 0, x2 + 0 - 1, y2 + 0);
                              g.drawLine(x3 + 0, y3 + 0 - 1, x2 + 0, y2 + 0 - 1);
                              g.drawLine(x3 + 0, y3 + 0, x2 + 0, y2 + 0);
                              g.drawLine(x3 + 0 + 1, y3 + 0, x2 + 0 + 1, y2 + 0);
                              g.drawLine(x3 + 0, y3 + 0 + 1, x2 + 0, y2 + 0 + 1);
                           }
                           i++;
                        }
                        // direction of the last segment picks the arrow orientation
                        x3 = x3 - x2;
                        y3 = y3 - y2;
                        // After the loop x3,y3 is the previous point and x2,y2 the last one, so a
                        // negative difference means motion toward +x or +y. Bits are 2 for +x, 8
                        // for -x, 4 for +y and 1 for -y. A zero-length last segment falls back to
                        // 1.
                        if (x3 < 0) {
                           dir |= 2;
                        } else if (x3 > 0) {
                           dir |= 8;
                        }
                        if (y3 < 0) {
                           dir |= 4;
                        } else if (y3 > 0) {
                           dir |= 1;
                        }
                        if (dir == 0) {
                           dir = 1;
                        }
                        if (this.world.offense == 0) {
                           g.setColor(-6291456);
                        }
                        // The arrow is drawn on g, not the buffer, so the buffer shift is taken
                        // off the defensive end point again.
                        if (this.world.offense == 0) {
                           if (GameScreen.stateInts[0] != 18) {
                              x2 -= 120;
                              y2 -= 150;
                           } else {
                              x2 += 25;
                              y2 += 240 - 113;
                           }
                        }
                        if (!flag) {
                           GameScreen.drawArrowHead(g, x2, y2, dir);
                        } else if (this.world.offense == 1) {
                           GameScreen.drawArrowShaft(g, x2, y2, dir);
                        } else if (this.stats[11] == 4) {
                           GameScreen.drawArrowShaft(g, x2, y2, dir);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * The new image starts white, which paintBuffer treats as transparent, so this also clears the
    * buffer. The field is static, so the new image replaces the old one for every actor.
    */
   public final void resetBuffer(boolean small) {
      this.buffer = null;
      if (small) {
         this.buffer = Image.createImage(240 - 50, 240 - 105);
      } else {
         this.buffer = Image.createImage(240, 300);
      }
      this.bufferGraphics = buffer.getGraphics();
   }

   public final void paintBuffer(Graphics g, boolean small) {
      int w = 0, h = 0, s = 0, t = 0;
      if (small) {
         h = 240 - 105;
         w = 240 - 50;
      } else {
         h = 300;
         w = 240;
      }
      // Allocates w*h ints on every call: 25,650 for the small buffer, 72,000 for the full one.
      // The size must match the last resetBuffer call.
      int[] buff = new int[w * h];
      buffer.getRGB(buff, 0, w, 0, 0, w, h);
      for (int i = 0; i < buff.length; i++) {
         int a = 0;
         int red = (buff[i] & 0x00ff0000) >> 16;
         int green = (buff[i] & 0x0000ff00) >> 8;
         int blue = (buff[i] & 0x000000ff) >> 0;
         // A new mutable image is filled with white, so pure white marks untouched pixels and
         // becomes fully transparent. Every other pixel gets alpha 178, about 70% opaque.
         if (red == 255 && green == 255 && blue == 255) {
            a = 0;
         } else {
            a = 178;
         }
         buff[i] = (a << 24) | (red << 16) | (green << 8) | (blue << 0);
      }
      if (small) {
         s = 25;
         t = 127;
      } else {
         // Drawing the full buffer at (-120, -150) undoes the +120/+150 that paintPath adds to
         // defensive path points. The small buffer at (25, 127) undoes the -25/-127 minimap shift.
         s = -(240 - 120);
         t = -(300 - 150);
      }
      g.drawRGB(buff, 0, w, s, t, w, h, true);
   }

   public final void updateFrame(boolean force) {
      // Nothing is redone while both direction and base are unchanged, so force has no effect in
      // that case.
      if (this.animShorts[4] == this.animShorts[5] && this.animShorts[2] == this.animShorts[3]) {
         return;
      }
      this.cellCol = 0;
      // Direction codes are bit sets: 1 for -y, 2 for +x, 4 for +y, 8 for -x, and diagonals
      // combine two. The switch lays them out as columns 0 to 7 after the base in animShorts[4],
      // in the order 1, 3, 2, 6, 4, 12, 8, 9. For example, base 8 with code 6 gives column 11.
      switch (this.animShorts[2]) {
         case 1:
            this.cellCol = this.animShorts[4];
            break;

         case 6:
            this.cellCol = this.animShorts[4] + 3;
            break;

         case 8:
            this.cellCol = this.animShorts[4] + 6;
            break;

         case 9:
            this.cellCol = this.animShorts[4] + 7;
            break;

         case 12:
            this.cellCol = this.animShorts[4] + 5;
            break;

         case 4:
            this.cellCol = this.animShorts[4] + 4;
            break;

         case 2:
            this.cellCol = this.animShorts[4] + 2;
            break;

         case 3:
            this.cellCol = this.animShorts[4] + 1;
            break;

         default:
            this.cellCol = this.animShorts[4];
            break;
      }
      SpriteSheet ss = GameScreen.sprites[2];
      int ac = this.cellCol;
      boolean looping = stats[10] == 1;
      if (force) {
         ss.startRandomSequence(this.cellRow, ac, looping);
      } else if (this.animShorts[4] == this.animShorts[5] && this.animShorts[2] != this.animShorts[3]) {
         ss.restoreSequence(this.cellRow, ac, probeLayer(this.cellRow, ac), looping);
      } else {
         ss.setSequence(this.cellRow, ac, looping);
      }
      // Recording the applied values is what makes the early return fire on the next call.
      this.animShorts[3] = this.animShorts[2];
      this.animShorts[5] = this.animShorts[4];
   }

   public final void updateDirection() {
      boolean done = false;
      int vx, vy;
      this.clampVelocity();
      vx = velX;
      vy = velY;
      // Speeds within ±100 count as zero. A direction is picked only in three bands. Near-vertical
      // needs |vx| ≤ 1024 and |vy| ≥ 3072. Diagonal needs 1024..3600 in x and 1024..4096 in y.
      // Horizontal needs |vy| ≤ 2400 and |vx| ≥ 3600. In the gaps animShorts[2] keeps its last
      // value.
      if (vx > -100 && vx < 100) {
         vx = 0;
      }
      if (vy > -100 && vy < 100) {
         vy = 0;
      }
      if (vx >= -1024 && vx <= 1024) {
         if (vy >= 3072) {
            this.animShorts[2] = 4;
            done = true;
         } else if (vy <= -3072) {
            this.animShorts[2] = 1;
            done = true;
         }
      } else if (vx >= -3600 && vx <= -1024) {
         if (vy >= 1024 && vy <= 4096) {
            this.animShorts[2] = 12;
            done = true;
         } else if (vy >= -4096 && vy <= -1024) {
            this.animShorts[2] = 9;
            done = true;
         }
      } else if (vx >= 1024 && vx <= 3600) {
         if (vy >= 1024 && vy <= 4096) {
            this.animShorts[2] = 6;
            done = true;
         } else if (vy >= -4096 && vy <= -1024) {
            this.animShorts[2] = 3;
            done = true;
         }
      }
      if (!done && vy >= -2400 && vy <= 2400) {
         if (vx >= 3600) {
            this.animShorts[2] = 2;
         } else if (vx <= -3600) {
            this.animShorts[2] = 8;
         }
      }
      // Energy is recomputed only when the velocity changed. The angle change, capped at maxTurn,
      // lowers baseRate by one per 1500, with a floor of fixedRatio(1, 10). The rate doubles while
      // roundFixed(cooldown2) is under 25.
      if (this.ammo != velX || health != velY) {
         int d1, d2;
         d1 = MathUtil.angleOf(ammo, health);
         // Angles at or above angleLimit are treated as 360.
         if (d1 >= MathUtil.angleLimit) {
            d1 = 360;
         }
         d2 = MathUtil.angleOf(this.velX, this.velY);
         if (d2 >= MathUtil.angleLimit) {
            d2 = 360;
         }
         actionTimer = d1 - d2 > 0 ? d1 - d2 : -(d1 - d2);
         if (actionTimer > MathUtil.maxTurn) {
            actionTimer = MathUtil.maxTurn;
         }
         int rate;
         rate = MathUtil.baseRate - actionTimer / 1500;
         if (rate < MathUtil.fixedRatio(1, 10)) {
            rate = MathUtil.fixedRatio(1, 10);
         }
         if (MathUtil.roundFixed(cooldown2) < 25) {
            rate = (rate << 1);
         }

         this.setEnergy(rate);
      }
      this.ammo = velX;
      health = velY;
   }

   public final void paintActor(Graphics g) {
      if (GameScreen.stateInts[0] == 36) {
         // In state 36 positions are replayed from mapLayers, one row per player at side*11 +
         // index, holding x, y, column and angle. Row 22 holds the trail record.
         this.anchorX = GameScreen.mapLayers[GameScreen.animCurrent][this.world.side * 11 + this.world.indexOfPlayer(this)][0];
         this.anchorY = GameScreen.mapLayers[GameScreen.animCurrent][this.world.side * 11 + this.world.indexOfPlayer(this)][1];
      }
      drawX = GraphicsUtil.toScreenCoord(this.anchorX, true);
      drawY = GraphicsUtil.toScreenCoord(this.anchorY, false);
      updateDirection();
      updateFrame(false);
      GameScreen.sprites[2].advanceTime(this.cellRow, GameScreen.timer.elapsed());
      // These stats[0]/physState combinations pin the sequence to frame 0, non-looping, on every
      // frame after time has advanced.
      if (this.stats[0] == 16 && this.physState == 500) {
         GameScreen.ball.idle = false;
         GameScreen.sprites[2].restoreSequence(this.cellRow, this.cellCol, 0, false);
      }
      if (this.stats[0] == 17 && this.physState == 550) {
         GameScreen.sprites[2].restoreSequence(this.cellRow, this.cellCol, 0, false);
      }
      if (this.stats[0] == 0 && (this.physState == 700 || this.physState == 750 || (this.physState == 1 && (world.playType == 4 || world.playType == 3)))) {
         GameScreen.sprites[2].restoreSequence(this.cellRow, this.cellCol, 0, false);
      }
      // stats[0]==16 in playType 3 or 4 draws nothing, not even idleSeq.
      if (this.stats[0] == 16 && (world.playType == 4 || world.playType == 3)) {
      } else {
         // The cull window is ±378 around the camera in x and ±450 in y, widened by 72 on either
         // side, 36 below and 108 above.
         if ((this.anchorX - 36 * 2) < (GameScreen.camera.posX + 378) && (this.anchorX + 36 * 2) > (GameScreen.camera.posX - 378) && (this.anchorY + 36) > (GameScreen.camera.posY - 450) && (this.anchorY - 36 * 3) < (GameScreen.camera.posY + 450)) {
            // Runs only on the frame the actor turns visible.
            if (!this.active && world != null) {
               if (this.world.side == 0 && this.world.offense == 0) {
                  if (GameScreen.stateInts[0] != 31) {
                     this.world.updateDefensePursuit();
                     if (this.world.indexOfPlayer(this) == this.world.getSelectedIndex()) {
                        this.updateAnimState(false);
                     }
                  }
               }
            }
            this.active = true;
            if (this.lowerNode != null) {
               this.lowerNode.paint(g);
            }
            // There are three stance palettes per depth step. For example, line depth 188 and
            // stance 2 give index 5.
            GameScreen.sprites[2].setPaletteIndex((this.world.getLineDepth() - 187) * 3 + this.world.getStance());
            if (this.stats[1] % 2 != 0) {
               GameScreen.sprites[2].setPaletteEnabled(true);
            }
            if (GameScreen.stateInts[0] == 36) {
               this.cellCol = GameScreen.mapLayers[GameScreen.animCurrent][this.world.side * 11 + this.world.indexOfPlayer(this)][2];
               this.angle = GameScreen.mapLayers[GameScreen.animCurrent][this.world.side * 11 + this.world.indexOfPlayer(this)][3];
               if (GameScreen.mapLayers[GameScreen.animCurrent][22][1] == 1 && GameScreen.mapLayers[GameScreen.animCurrent][22][0] == this.world.side * 11 + this.world.indexOfPlayer(this)) {
                  drawSprites(g);
               } else {
                  GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
               }
            } else if (GameScreen.saveFieldM == 1 && this.paused && this.stats[0] > 3 && this.stats[0] < 8 && (this.animShorts[4] == 0 || this.animShorts[4] == 8) && (this.flags & 1) != 0) {
               GameScreen.mapLayers[GameScreen.animCurrent][22][0] = this.world.side * 11 + this.world.indexOfPlayer(this);
               GameScreen.mapLayers[GameScreen.animCurrent][22][1] = 1;
               GameScreen.mapLayers[GameScreen.animCurrent][22][2] = this.velY;
               GameScreen.mapLayers[GameScreen.animCurrent][22][3] = this.velX;
               // drawSprites returns the drawImageCell result, or 0 in state 36, and it is stored
               // in angle.
               this.angle = drawSprites(g);
            } else {
               GameScreen.mapLayers[GameScreen.animCurrent][22][0] = -1;
               GameScreen.mapLayers[GameScreen.animCurrent][22][1] = 0;
               this.angle = GameScreen.sprites[2].drawImageCell(g, this.cellRow, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
            }
            // Turned off after every draw so an odd-stats[1] palette does not carry over to the
            // next actor drawn with sprites[2].
            GameScreen.sprites[2].setPaletteEnabled(false);
         } else {
            this.active = false;
         }
         if (this.idleSeq != null) {
            this.idleSeq.paint(g);
         }
      }
   }

   /**
    * Draws two extra copies behind the actor, offset by the reverse velocity times 24 and 32 in
    * fixed point, with 128 and 96 as the last draw argument.
    */
   public final int drawSprites(Graphics g) {
      int rad1, rad2, kk;
      int[] degs1 = new int[2];
      int[] degs2 = new int[2];
      degs1[0] = 128;
      degs1[1] = 96;
      degs2[0] = MathUtil.toFixed(24);
      degs2[1] = MathUtil.toFixed(32);
      int shiftH = 0;
      drawX = GraphicsUtil.toScreenCoord(this.anchorX, true);
      drawY = GraphicsUtil.toScreenCoord(this.anchorY, false);
      if (GameScreen.stateInts[0] == 36) {
         // In replay the recorded velocity overwrites velX and velY, so the copies match the
         // recording.
         velY = GameScreen.mapLayers[GameScreen.animCurrent][22][2];
         velX = GameScreen.mapLayers[GameScreen.animCurrent][22][3];
      }
      // With velY ≥ 0 the copies lie at smaller y and are drawn before the actor; otherwise they
      // are drawn after it. This keeps the draw order from smaller to larger y.
      if (velY >= 0) {
         for (kk = 0; kk < 2; kk++) {
            rad1 = anchorX + MathUtil.fromFixed(MathUtil.fixedMul(-velX, degs2[kk]));
            rad2 = anchorY + MathUtil.fromFixed(MathUtil.fixedMul(-velY, degs2[kk]));
            rad1 = GraphicsUtil.toScreenCoord(rad1, true);
            rad2 = GraphicsUtil.toScreenCoord(rad2, false);
            if (GameScreen.stateInts[0] == 36) {
               GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            } else {
               GameScreen.sprites[2].drawSequenceFrame(g, this.cellRow, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            }
         }
         if (GameScreen.stateInts[0] == 36) {
            GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
         } else {
            shiftH = GameScreen.sprites[2].drawImageCell(g, this.cellRow, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
         }
         GameScreen.checkMemory();
      } else {
         if (GameScreen.stateInts[0] == 36) {
            GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, 0);
         } else {
            shiftH = GameScreen.sprites[2].drawImageCell(g, this.cellRow, drawX, drawY, 0, GameScreen.camera.screenX, GameScreen.camera.screenY);
         }
         for (kk = 0; kk < 2; kk++) {
            rad1 = anchorX + MathUtil.fromFixed(MathUtil.fixedMul(-velX, degs2[kk]));
            rad2 = anchorY + MathUtil.fromFixed(MathUtil.fixedMul(-velY, degs2[kk]));
            rad1 = GraphicsUtil.toScreenCoord(rad1, true);
            rad2 = GraphicsUtil.toScreenCoord(rad2, false);
            if (GameScreen.stateInts[0] == 36) {
               GameScreen.sprites[2].drawSequenceAt(g, this.cellCol, this.angle, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            } else {
               GameScreen.sprites[2].drawSequenceFrame(g, this.cellRow, rad1, rad2, 0, GameScreen.camera.screenX, GameScreen.camera.screenY, degs1[kk]);
            }
         }
         GameScreen.checkMemory();
      }
      return shiftH;
   }

   /**
    * One static image and its Graphics are shared by every actor. It starts at the small 190x135
    * size, so paintBuffer(g, false) needs resetBuffer(false) first, or getRGB reads outside the
    * image.
    */
   public static Image buffer = Image.createImage(240 - 50, 240 - 105);
   public static Graphics bufferGraphics = buffer.getGraphics();

}
