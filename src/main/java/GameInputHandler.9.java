/**
 * Drives each unit for one frame. updateUnitMotion turns held keys into velocity. It then consumes
 * one key and reads the three-entry inputHistory to start tackles, dives and spins.
 * updateUnitBehavior advances timed states once the unit's buttonArray animation reports finished.
 * Both read and write the parallel GameCanvas arrays indexed by unit slot, where a team's units
 * sit in a block of eight, so an opponent's index is opposingTeam[team] * 8 + slot. Both methods
 * also set lastHitTime to 750, 1500 or 2250, and several branches act only once it reads zero.
 */
public final class GameInputHandler {

   /**
    * Updates unit motion from input state and engage logic.
    * @param unit unit slot, used as array index
    */
   public static final void updateUnitMotion(int unit) {
      // States 10 and 41 take no input here; in updateUnitBehavior those states move the unit by a
      // quarter of its own and its target's combined velocity.
      if(GameCanvas.unitState[unit] != 10 && GameCanvas.unitState[unit] != 41) {
         // Per-frame acceleration: the unit returned by findBallHolder gains 6 per frame, any
         // other unit gains 3.
         byte step = 3;
         if(GameCanvas.findBallHolder() == unit) {
            step = 6;
         }

         // Each of the four vertical key groups makes vY point in its direction and then folds the
         // size of vX into vY. The 16388 and 131328 groups then zero vX; the 10 and 640 groups
         // leave vX as it is.
         if(GameCanvas.isHeld(16388)) {
            // A reversal only flips the sign and adds no step that frame: with vY = -4 and vX = -2
            // this gives vY = 4, then 4 - (-2) = 6, then vX = 0.
            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityY[unit] = -GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityY[unit] += step;
            }

            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityY[unit] -= GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityY[unit] += GameCanvas.velocityX[unit];
            }

            GameCanvas.velocityX[unit] = 0;
         } else if(GameCanvas.isHeld(10)) {
            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityY[unit] = -GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityY[unit] += step;
            }

            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityY[unit] -= GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityY[unit] += GameCanvas.velocityX[unit];
            }
         } else if(GameCanvas.isHeld(131328)) {
            if(GameCanvas.velocityY[unit] > 0) {
               GameCanvas.velocityY[unit] = -GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityY[unit] -= step;
            }

            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityY[unit] += GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityY[unit] -= GameCanvas.velocityX[unit];
            }

            GameCanvas.velocityX[unit] = 0;
         } else if(GameCanvas.isHeld(640)) {
            if(GameCanvas.velocityY[unit] > 0) {
               GameCanvas.velocityY[unit] = -GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityY[unit] -= step;
            }

            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityY[unit] += GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityY[unit] -= GameCanvas.velocityX[unit];
            }
         } else if(GameCanvas.velocityY[unit] < 0) {
            GameCanvas.velocityY[unit] += 3;
            if(GameCanvas.velocityY[unit] > 0) {
               GameCanvas.velocityY[unit] = 0;
            }
         } else if(GameCanvas.velocityY[unit] > 0) {
            GameCanvas.velocityY[unit] -= 3;
            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityY[unit] = 0;
            }
         }

         // The horizontal groups mirror the vertical ones and run after them, so if keys from both
         // sides are held, the speed that the vertical pass moved into vY can be moved back into
         // vX here and vY zeroed.
         if(GameCanvas.isHeld(32784)) {
            if(GameCanvas.velocityX[unit] > 0) {
               GameCanvas.velocityX[unit] = -GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityX[unit] -= step;
            }

            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityX[unit] += GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityX[unit] -= GameCanvas.velocityY[unit];
            }

            GameCanvas.velocityY[unit] = 0;
         } else if(GameCanvas.isHeld(130)) {
            if(GameCanvas.velocityX[unit] > 0) {
               GameCanvas.velocityX[unit] = -GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityX[unit] -= step;
            }

            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityX[unit] += GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityX[unit] -= GameCanvas.velocityY[unit];
            }
         } else if(GameCanvas.isHeld(8224)) {
            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityX[unit] = -GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityX[unit] += step;
            }

            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityX[unit] -= GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityX[unit] += GameCanvas.velocityY[unit];
            }

            GameCanvas.velocityY[unit] = 0;
         } else if(GameCanvas.isHeld(520)) {
            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityX[unit] = -GameCanvas.velocityX[unit];
            } else {
               GameCanvas.velocityX[unit] += step;
            }

            if(GameCanvas.velocityY[unit] < 0) {
               GameCanvas.velocityX[unit] -= GameCanvas.velocityY[unit];
            } else {
               GameCanvas.velocityX[unit] += GameCanvas.velocityY[unit];
            }
         } else if(GameCanvas.velocityX[unit] < 0) {
            GameCanvas.velocityX[unit] += 3;
            if(GameCanvas.velocityX[unit] > 0) {
               GameCanvas.velocityX[unit] = 0;
            }
         } else if(GameCanvas.velocityX[unit] > 0) {
            GameCanvas.velocityX[unit] -= 3;
            if(GameCanvas.velocityX[unit] < 0) {
               GameCanvas.velocityX[unit] = 0;
            }
         }

         // Input movement is capped at four fifths of maxSpeed in integer arithmetic, for example
         // maxSpeed 10 gives 8 and maxSpeed 7 gives 28 / 5 = 5.
         GameCanvas.clampVelocity(unit, 4 * GameCanvas.maxSpeed[unit] / 5);
         if(GameCanvas.velocityX[unit] == 0 && GameCanvas.velocityY[unit] == 0) {
            GameCanvas.setAnimState(unit, 0);
         } else {
            // States 2, 9 and 30 keep their own animation while moving, and only the facing is
            // updated.
            if(GameCanvas.unitState[unit] != 2 && GameCanvas.unitState[unit] != 9 && GameCanvas.unitState[unit] != 30) {
               GameCanvas.setAnimState(unit, 1);
            }

            GameCanvas.updateFacing(unit);
         }

         // Only the first held key in this fixed order is cleared per call, so two held keys need
         // two calls to clear. lastInput is set to -1 only when none of the listed keys is held.
         if(GameCanvas.isHeld(512)) {
            GameCanvas.clearKey(512);
         } else if(GameCanvas.isHeld(256)) {
            GameCanvas.clearKey(256);
         } else if(GameCanvas.isHeld(128)) {
            GameCanvas.clearKey(128);
         } else if(GameCanvas.isHeld(32)) {
            GameCanvas.clearKey(32);
         } else if(GameCanvas.isHeld(64)) {
            GameCanvas.clearKey(64);
         } else if(GameCanvas.isHeld(16)) {
            GameCanvas.clearKey(16);
         } else if(GameCanvas.isHeld(8)) {
            GameCanvas.clearKey(8);
         } else if(GameCanvas.isHeld(4)) {
            GameCanvas.clearKey(4);
         } else if(GameCanvas.isHeld(2)) {
            GameCanvas.clearKey(2);
         } else if(GameCanvas.isHeld(1)) {
            GameCanvas.clearKey(1);
         } else {
            GameCanvas.lastInput = -1L;
         }

         // teamRole 1 takes the tackling branch against the ball holder's side; any other role
         // uses the else branch with random sidesteps and moves driven by the history.
         if(GameCanvas.teamRole[GameCanvas.unitTeam[unit]] == 1) {
            // check the eight units of the opposing team
            for(int slot = 0; slot < 8; ++slot) {
               int distance;
               // Squared distances avoid a square root: 5184 is 72 squared. The first opponent
               // slot in range, in slot order, decides the outcome, because each action returns at
               // once.
               if((distance = GameCanvas.distanceSquared(GameCanvas.posX[GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot], GameCanvas.posY[GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot], GameCanvas.posX[unit], GameCanvas.posY[unit])) <= 5184) {
                  // Without key 64 and without a repeated last history entry, only the ball holder
                  // can be engaged. Any other opponent in range is skipped, and the loop moves on
                  // to the next slot.
                  if(!GameCanvas.isHeld(64) && (GameCanvas.inputHistory[2] == -1 || GameCanvas.inputHistory[2] != GameCanvas.inputHistory[1])) {
                     if(GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot == GameCanvas.findBallHolder()) {
                        MatchScreens.tryEngage(unit, GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot);
                        return;
                     }

                     continue;
                  }

                  // With key 64 held, or the last two history entries equal and set, the unit
                  // engages any nearby opponent in state 0 or 1, not only the ball holder.
                  if(GameCanvas.unitState[GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot] == 0 || GameCanvas.unitState[GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot] == 1) {
                     MatchScreens.tryEngage(unit, GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot);
                     return;
                  }
               } else if(GameCanvas.velocityX[unit] != 0 && GameCanvas.velocityY[unit] != 0 && distance <= 20736 && GameCanvas.isHeld(64)) {
                  GameCanvas.setAnimState(unit, 2);
                  GameCanvas.lastHitTime[unit] = 750L;
                  if(GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot == GameCanvas.findBallHolder()) {
                     GameCanvas.targetX[unit] = GameCanvas.posX[GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot];
                     MatchScreens.setTarget(unit, GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot);
                     // facing is read through targetUnit after setTarget, so it depends on what
                     // that call stores for this unit.
                     GameCanvas.facing[unit] = GameCanvas.facing[GameCanvas.targetUnit[unit]];
                     return;
                  }

                  // A dive at an opponent who does not hold the ball aims at the point one
                  // velocity step ahead of the unit, with no target unit.
                  GameCanvas.targetX[unit] = GameCanvas.posX[unit] + GameCanvas.velocityX[unit];
                  GameCanvas.targetY[unit] = GameCanvas.posY[unit] + GameCanvas.velocityY[unit];
                  MatchScreens.setTarget(unit, -1);
                  return;
               }
            }

            // Flag bit 524288 blocks this action. Bit 1 of the global flags chooses between a dive
            // in place and assignTarget.
            if(GameCanvas.isHeld(64) && (GameCanvas.unitFlags[unit] & 524288) == 0) {
               if((GameCanvas.flags & 1) != 0) {
                  GameCanvas.setAnimState(unit, 2);
                  GameCanvas.lastHitTime[unit] = 750L;
               } else {
                  MatchScreens.assignTarget(unit);
               }
            }

            // The else-if gives 2048 priority over 1024 when both are held; the two differ only in
            // facing, 8 or 2.
            if(GameCanvas.isHeld(2048)) {
               GameCanvas.facing[unit] = 8;
               GameCanvas.clearInputHistory();
               GameCanvas.setAnimState(unit, 9);
            } else if(GameCanvas.isHeld(1024)) {
               GameCanvas.facing[unit] = 2;
               GameCanvas.clearInputHistory();
               GameCanvas.setAnimState(unit, 9);
            }

            // three-key input sequences
            if(GameCanvas.inputHistory[2] != -1 && (GameCanvas.inputHistory[0] == 256 && (GameCanvas.inputHistory[1] == 128 || GameCanvas.inputHistory[1] == 512) && GameCanvas.inputHistory[2] == 256 || GameCanvas.inputHistory[0] == 128 && GameCanvas.inputHistory[1] == 16 && GameCanvas.inputHistory[2] == 128 || GameCanvas.inputHistory[0] == 512 && GameCanvas.inputHistory[1] == 32 && GameCanvas.inputHistory[2] == 512)) {
               // Facing follows whether 128 appears: 256-128-256 and 128-16-128 give 8, while
               // 256-512-256 and 512-32-512 give 2.
               if(GameCanvas.inputHistory[1] != 128 && GameCanvas.inputHistory[0] != 128) {
                  GameCanvas.facing[unit] = 2;
               } else {
                  GameCanvas.facing[unit] = 8;
               }

               GameCanvas.clearInputHistory();
               GameCanvas.setAnimState(unit, 9);
            }
         } else {
            if(GameCanvas.isHeld(1)) {
               // Masking the sign bit keeps the remainder non-negative, so the result is 0 or 1
               // and each facing is chosen about half the time.
               if((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 2 + 0 == 1) {
                  GameCanvas.facing[unit] = 8;
               } else {
                  GameCanvas.facing[unit] = 2;
               }

               GameCanvas.clearInputHistory();
               GameCanvas.setAnimState(unit, 9);
            }

            // These are separate ifs, not else-ifs, so keys 1, 1024 and 2048 can each call
            // setAnimState in the same frame, in this order.
            if(GameCanvas.isHeld(1024)) {
               GameCanvas.clearInputHistory();
               GameCanvas.setAnimState(unit, 31);
            }

            if(GameCanvas.isHeld(2048)) {
               GameCanvas.clearInputHistory();
               GameCanvas.setAnimState(unit, 22);
            }

            if(GameCanvas.inputHistory[2] != -1) {
               // A repeated key acts as a double tap: 64 spins in a random facing, 1 dives, and
               // any other repeated code sets state 22.
               if(GameCanvas.inputHistory[2] == GameCanvas.inputHistory[1]) {
                  if(GameCanvas.inputHistory[2] == 64) {
                     if((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 2 + 0 == 1) {
                        GameCanvas.facing[unit] = 8;
                        GameCanvas.setAnimState(unit, 31);
                     } else {
                        GameCanvas.facing[unit] = 2;
                        GameCanvas.setAnimState(unit, 31);
                     }
                  } else if(GameCanvas.inputHistory[2] == 1) {
                     GameCanvas.setAnimState(unit, 2);
                  } else {
                     GameCanvas.setAnimState(unit, 22);
                  }

                  GameCanvas.clearInputHistory();
               } else if(GameCanvas.inputHistory[0] == 4 && (GameCanvas.inputHistory[1] == 2 || GameCanvas.inputHistory[1] == 8) && GameCanvas.inputHistory[2] == 4 || GameCanvas.inputHistory[0] == 2 && GameCanvas.inputHistory[1] == 16 && GameCanvas.inputHistory[2] == 2 || GameCanvas.inputHistory[0] == 8 && GameCanvas.inputHistory[1] == 32 && GameCanvas.inputHistory[2] == 8) {
                  // 4-2-4 and 2-16-2 give facing 8; 4-8-4 and 8-32-8 give facing 2.
                  if(GameCanvas.inputHistory[1] != 2 && GameCanvas.inputHistory[0] != 2) {
                     GameCanvas.facing[unit] = 2;
                  } else {
                     GameCanvas.facing[unit] = 8;
                  }

                  GameCanvas.clearInputHistory();
                  GameCanvas.setAnimState(unit, 9);
               }
            }
         }

      }
   }

   /**
    * Updates unit state machine behavior and transitions for one unit.
    * @param unit unit slot, used as array index
    * @return whether the unit's current state was handled here
    */
   public static final boolean updateUnitBehavior(int unit) {
      // Bit 524288 is the cooldown flag that blocks key 64 in updateUnitMotion, and it is cleared
      // once lastHitTime reads zero.
      if((GameCanvas.unitFlags[unit] & 524288) != 0 && GameCanvas.lastHitTime[unit] == 0L) {
         GameCanvas.unitFlags[unit] &= -524289;
      }

      if(!GameCanvas.canHit[unit] && GameCanvas.unitState[unit] == 8) {
         // In state 8 canHit turns on once the animation has reached frame 2, and it stays on
         // while this method runs.
         GameCanvas.canHit[unit] = GameCanvas.buttonArray[unit].frames >= 2;
      }

      switch(GameCanvas.unitState[unit]) {
      case 3:
      case 11:
      case 42:
         // When the animation ends, the unit enters state 4. The mask -262401 clears bits 262144
         // and 256. The animation's step offsets are added to the position once so the unit stays
         // where the animation ended.
         if(GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.isSwiping = false;
            GameCanvas.unitFlags[unit] &= -262401;
            // Wait time is (0 or 1, plus 2) times 750, which is 1500 or 2250.
            GameCanvas.lastHitTime[unit] = ((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 2 + 0 + 2) * 750;
            GameCanvas.setAnimState(unit, 4);
            GameCanvas.posX[unit] += GameCanvas.buttonArray[unit].stepX();
            GameCanvas.posY[unit] += GameCanvas.buttonArray[unit].stepY();
         }

         return true;
      case 4:
         // State 4 waits for lastHitTime to reach zero. A role-0 team in match phase 14 or 15 then
         // goes to state 39, and the state changes to 12 in every other case.
         if(GameCanvas.lastHitTime[unit] == 0L) {
            if(GameCanvas.teamRole[GameCanvas.unitTeam[unit]] == 0 && (GameCanvas.matchPhase == 14 || GameCanvas.matchPhase == 15)) {
               GameCanvas.setAnimState(unit, 39);
            } else {
               GameCanvas.setAnimState(unit, 12);
            }
         }

         return true;
      case 9:
      case 31:
         // While the move plays, the cap is the full maxSpeed rather than the four-fifths cap used
         // for input. When it ends, bit 4194304 is cleared and the unit returns to moving,
         // reporting false.
         if(!GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.clampVelocity(unit, GameCanvas.maxSpeed[unit]);
            return true;
         } else {
            GameCanvas.unitFlags[unit] &= -4194305;
            GameCanvas.setAnimState(unit, 1);
            return false;
         }
      case 10:
      case 41:
         // The end of this animation is handled as for states 3, 11 and 42.
         if(GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.isSwiping = false;
            GameCanvas.unitFlags[unit] &= -262401;
            GameCanvas.lastHitTime[unit] = ((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 2 + 0 + 2) * 750;
            GameCanvas.setAnimState(unit, 4);
            GameCanvas.posX[unit] += GameCanvas.buttonArray[unit].stepX();
            GameCanvas.posY[unit] += GameCanvas.buttonArray[unit].stepY();
         } else if(GameCanvas.targetUnit[unit] >= 0) {
            // Addition binds tighter than the shift, so the step is (vX + target vX) >> 2. For
            // example 6 + 10 gives 4, and -5 gives -2 because the shift rounds down.
            GameCanvas.posX[unit] += GameCanvas.velocityX[unit] + GameCanvas.velocityX[GameCanvas.targetUnit[unit]] >> 2;
            GameCanvas.posY[unit] += GameCanvas.velocityY[unit] + GameCanvas.velocityY[GameCanvas.targetUnit[unit]] >> 2;
         }

         return true;
      case 12:
      case 25:
      case 36:
      case 37:
      case 38:
         // When the animation ends, these states return the unit to state 0 and report false.
         if(GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.setAnimState(unit, 0);
            return false;
         }

         return true;
      case 24:
         if(GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.unitFlags[unit] |= 67108864;
            // The values 0 to 99 at or below 80 cover 81 of 100 cases. In those cases the unit
            // breaks free with a 1500 cooldown; in the others it goes to state 13.
            if((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 100 + 0 <= 80) {
               GameCanvas.unitFlags[unit] &= -262401;
               GameCanvas.unitFlags[unit] |= 524288;
               GameCanvas.lastHitTime[unit] = 1500L;
               GameCanvas.setAnimState(unit, 1);
               return false;
            }

            GameCanvas.setAnimState(unit, 13);
         }

         return true;
      case 35:
         // Bit 16777216 is set on every call while the unit is in state 35, and not only on the
         // first call.
         GameCanvas.unitFlags[unit] |= 16777216;
         if(GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.setAnimState(unit, 0);
            return false;
         }

         return true;
      case 39:
      case 40:
         // States 39 and 40 end in state 38.
         if(GameCanvas.buttonArray[unit].isFinished()) {
            GameCanvas.setAnimState(unit, 38);
            return false;
         }

         return true;
      default:
         // Bit 262144 marks a unit held in an engagement.
         if((GameCanvas.unitFlags[unit] & 262144) != 0) {
            // On release, bit 1048576 chooses between state 3 and state 37 with a 1500 cooldown.
            // The target link, bit 1048576, stateCounter and armor are all reset.
            if(GameCanvas.lastHitTime[unit] == 0L) {
               GameCanvas.unitFlags[unit] &= -262401;
               if((1048576 & GameCanvas.unitFlags[unit]) != 0) {
                  GameCanvas.setAnimState(unit, 3);
               } else {
                  GameCanvas.unitFlags[unit] |= 524288;
                  GameCanvas.lastHitTime[unit] = 1500L;
                  GameCanvas.setAnimState(unit, 37);
               }

               MatchScreens.setTarget(unit, -1);
               GameCanvas.unitFlags[unit] &= -1048577;
               GameCanvas.stateCounter[unit] = 0;
               GameCanvas.armor[unit] = 0;
            } else {
               int leader;
               // Only a leader index above zero counts. When the opposing leader has status 0,
               // this team is unlocked and the leader is at or above baseY, the hold ends early
               // for both the unit and its target.
               if((leader = GameCanvas.teamLeader[GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]]]) > 0 && GameCanvas.unitStatus[leader] == 0 && GameCanvas.teamLock[GameCanvas.unitTeam[unit]] == 0 && GameCanvas.posY[leader] <= GameCanvas.baseY) {
                  GameCanvas.unitFlags[unit] &= -1048577;
                  GameCanvas.lastHitTime[unit] = 0L;
                  if(GameCanvas.targetUnit[unit] != -1) {
                     GameCanvas.unitFlags[GameCanvas.targetUnit[unit]] &= -1048577;
                     GameCanvas.lastHitTime[GameCanvas.targetUnit[unit]] = 0L;
                  }
               }

               // With no ball holder and cooldown at zero, both timers are zeroed, so the next
               // call takes the release branch.
               if(GameCanvas.findBallHolder() == -1 && GameCanvas.cooldown == 0L) {
                  GameCanvas.lastHitTime[unit] = 0L;
                  if(GameCanvas.targetUnit[unit] != -1) {
                     GameCanvas.lastHitTime[GameCanvas.targetUnit[unit]] = 0L;
                  }
               }

               if(GameCanvas.teamLock[GameCanvas.unitTeam[unit]] == 0) {
                  // Opposing units with role 6 that are free and within 36, that is 1296 squared,
                  // join the hold. Each one copies this unit's timer, is marked held and stops
                  // moving.
                  for(int slot = 0; slot < 8; ++slot) {
                     int other = GameCanvas.opposingTeam[GameCanvas.unitTeam[unit]] * 8 + slot;
                     if(GameCanvas.unitRole[other] == 6 && (GameCanvas.unitFlags[other] & 262144) == 0 && GameCanvas.distanceSquared(GameCanvas.posX[other], GameCanvas.posY[other], GameCanvas.posX[unit], GameCanvas.posY[unit]) <= 1296) {
                        GameCanvas.setAnimState(other, 13);
                        MatchScreens.setTarget(other, unit);
                        GameCanvas.lastHitTime[other] = GameCanvas.lastHitTime[unit];
                        GameCanvas.unitFlags[other] |= 262144;
                        GameCanvas.velocityX[other] = 0;
                        GameCanvas.velocityY[other] = 0;
                     }
                  }
               }

               // A held unit without a target reports false so that other logic can run for it.
               if(GameCanvas.targetUnit[unit] < 0) {
                  return false;
               }
            }

            return true;
         } else if(GameCanvas.unitState[unit] == 2) {
            // State 2 engages its target once the distance falls within 1296 squared.
            if(GameCanvas.targetUnit[unit] >= 0 && 1296 >= GameCanvas.distanceSquared(GameCanvas.posX[unit], GameCanvas.posY[unit], GameCanvas.posX[GameCanvas.targetUnit[unit]], GameCanvas.posY[GameCanvas.targetUnit[unit]])) {
               MatchScreens.tryEngage(unit, GameCanvas.targetUnit[unit]);
            } else {
               // A dive that has no velocity steers toward the ball position at twice maxSpeed.
               if(GameCanvas.velocityX[unit] == 0 && GameCanvas.velocityY[unit] == 0) {
                  GameCanvas.targetX[unit] = GameCanvas.ballX;
                  GameCanvas.targetY[unit] = GameCanvas.ballPos;
                  MatchScreens.steerToward(unit, GameCanvas.maxSpeed[unit] << 1);
               }

               // While the dive animation plays, the speed cap is doubled; when it ends, the unit
               // goes to state 4 with a 1500 or 2250 wait.
               if(!GameCanvas.buttonArray[unit].isFinished()) {
                  GameCanvas.clampVelocity(unit, GameCanvas.maxSpeed[unit] << 1);
               } else {
                  GameCanvas.setAnimState(unit, 4);
                  GameCanvas.lastHitTime[unit] = ((GloftNFLU.random.nextInt() & Integer.MAX_VALUE) % 2 + 0 + 2) * 750;
               }
            }

            return true;
         } else {
            // Any other state is not handled here and reports false.
            return false;
         }
      }
   }
}
