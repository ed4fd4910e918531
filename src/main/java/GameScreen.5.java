import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen 
extends GameCanvas
implements Runnable {

    public static String[]				strings;
    public static SpriteSheet[]					sprites;
    
    public static byte[] flags;
    
    public static int[] stateInts;

    public static String[] labels2;
    
    public static Image barImage;
    
//both teams; index 0 is the player, index 1 the computer
    public static Team[] teams = null;
        
//reference to game canvas for rendering purposes
    public static Canvas canvas = null;
    
//selected index
    public static int selectedIndex;

//store for elapsedTime on every repaint()
	public static long elapsedTime;

    public static Random random = new Random();
    
    public static int difficulty3;
    
    public static boolean swapSides;
   
    public static byte[] itemBuffer;
    
    public static byte[] gameData;

    public static int displayMode;
    
    public static int currentItemId;
    
    public static byte[] moves;
    
    public static int freeBottomSlot;
    
    public static int currentPhase;
    
    public static int activeId;
    
    public static byte[] questBuffer;
    
    
    static final void updatePlayer(int index, int value) {
        teams[index].onPlayTick(value);
    }
    


//the computer picks a play for teams[1]
    static final void computerMove() {

        teams[1].playTurn();
        
        if (teams[1].offense == 1) {
             
        if (teams[1].playType == 5) {
            // playType is assigned after runFormation, so it is 5 once this branch ends, whatever
            // runFormation leaves.
            teams[1].runFormation(48, -720);
            teams[1].playType = 5;
        }
        
        else if (teams[1].playType == 4) {
            
            // When the score gap is exactly one of these values, the computer leaves formation 47
            // for a scrimmage play with playType 1.
            if (teams[0].pointsScored - teams[1].pointsScored == 2 || 
             teams[0].pointsScored - teams[1].pointsScored == 5 ||
             teams[0].pointsScored - teams[1].pointsScored == 10 ||
             teams[1].pointsScored - teams[0].pointsScored == 1) {
                
                // Masking the sign bit keeps nextInt non-negative, so % 17 gives 0..16.
                // selectedPlay is 238..254, and runFormation receives 19..35.
                int selectedPlay = 238 + 
                 (((random.nextInt() & 0x7FFFFFFF) % 17) + 0);
                
                teams[1].playType = 1;
                teams[1].runFormation(selectedPlay - 219, 
                 Team.lineOfScrimmage);
                
            }
            
            else {
                teams[1].runFormation(47, 1728);
                teams[1].playType = 4;
            }
        }
        
        else if (Team.downCount == 3) {
                                 
            // On 4th down, while trailing in period 4, the computer picks a scrimmage play instead
            // of formation 46 or 47.
            if (teams[1].pointsScored < teams[0].pointsScored && 
             flags[11] == 4) {
                
                // Values 0..19 give playType 0 and 20..35 give playType 1.
                int selectedPlay = ((random.nextInt() & 0x7FFFFFFF) % 36);
               
                if (selectedPlay <= 19) {
                    teams[1].playType = 0;
                }
                else {
                    teams[1].playType = 1;
                }
                
                // Adding and subtracting 219 cancel, so the formation index is selectedPlay
                // itself, 0..35.
                teams[1].runFormation(selectedPlay +      219 - 219, Team.lineOfScrimmage);
                
                return;
            }

            // From 180 up the computer takes formation 47 with playType 3, otherwise 46 with
            // playType 2. Both teams get the same playType, matching choices 6 and 7 in
            // pickPlayerPlay.
            if (Team.lineOfScrimmage >= 180) {
                teams[1].runFormation(47, Team.lineOfScrimmage);
                teams[1].playType = 3;
                teams[0].playType = 3;
                
            }
            
            else {
                teams[1].runFormation(46, Team.lineOfScrimmage);
                teams[1].playType = 2;
                teams[0].playType = 2;


            }
        }
        
        else {
    
            int selectedPlay = ((random.nextInt() & 0x7FFFFFFF) % 36);
            if (selectedPlay <= 19) {
                teams[1].playType = 0;
            }
            else {
                teams[1].playType = 1;
            }
            teams[1].runFormation(selectedPlay + 219 - 219, Team.lineOfScrimmage);
        }

        }
       
                else if (teams[1].offense == 0) {
                   
              // This needs period 4, a clock below 60000, a next down of at most 3,
              // teams[0].formationKind below 2, and a computer lead of 0 to 3.
              if (flags[11] == 4 && stateInts[4] < 60000 &&
               (Team.downCount + 1)  <= 3 && 
               teams[0].formationKind < 2 && 
               (teams[1].pointsScored - teams[0].pointsScored) <= 3 &&
               (teams[1].pointsScored - teams[0].pointsScored) >= 0) {
           // 268 - 219 + 4 plus 0..2 gives formations 53..55, placed at lineOfScrimmage - 61.
           teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
            3 + 4) - 219), (Team.lineOfScrimmage - 61));
           teams[1].playType = 0;
               }
        
           else if (flags[11] == 2 && stateInts[4] < 60000 && (teams[1].pointsScored - teams[0].pointsScored) >= 10 &&
             teams[0].formationKind < 2) {
           // The same formations 53..55 are used in period 2 when the computer leads by 10 or
           // more.
           teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
            3 + 4) - 219), (Team.lineOfScrimmage - 61));
           teams[1].playType = 0;
           
       
               }
       
       else if (teams[0].playType == 5) {
        // The computer's formation answers teams[0].playType: 5 gives 70 at 360, 4 gives 66 at
        // -1789, 2 gives 69 and 3 gives 66.
        teams[1].runFormation(48 + 22, 360);
        teams[1].playType = 5;
       
       }
       
                   else if (teams[0].playType == 4) {
                       teams[1].runFormation(48 + 18, 1789 - 3578);
                       teams[1].playType = 4;
               }
       
                   else if (teams[0].playType == 2) {
           teams[1].runFormation(46 + 23, Team.lineOfScrimmage - 61);
                       teams[1].playType = 2;
               }
                   else if (teams[0].playType == 3) {
           teams[1].runFormation(47 + 19, Team.lineOfScrimmage - 61);
                       teams[1].playType = 3;
               }

                  
                else if ((Team.distanceToFirstDown < (72) &&
        (teams[1].pointsScored - teams[0].pointsScored) >= 9) && Team.downCount + 1  == 3 || ((Team.lineOfScrimmage - (teams[0].getFacing() * 200 * 9)) > 0 ? 
                    (Team.lineOfScrimmage - (teams[0].getFacing() * 200 * 9)) : -((Team.lineOfScrimmage - (teams[0].getFacing() * 200 * 9)))) <= 180)  {
        // && binds tighter than ||. The second test is |lineOfScrimmage - facing * 1800| <= 180.
        // The formation is 49 + 5 plus 0..2, so 54..56.
        teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
           
            3 + 5) - 219), Team.lineOfScrimmage - 61);
            teams[1].playType = 1;
           
                }
        
          
          else if (Team.downCount + 1 < 4 && Team.distanceToFirstDown < 180) {

        
              // A draw of 0 or 1 with equal chance selects the branch.
              int plays = ((random.nextInt() & 0x7FFFFFFF) % (1 + 1)) + 0;
           switch (plays) {
          
          case 0:
              // 49 + 7 plus 0..10 gives formations 56..66.
              teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
               11 + 3 + 4) - 219), (Team.lineOfScrimmage - 61));
              teams[1].playType = 0;
              break;
              
              case 1:
               // 49 + 5 plus 0..8 gives formations 54..62.
               teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
                9 + 3 + 2) - 219), (Team.lineOfScrimmage - 61));
               teams[1].playType = 1;
               
              
          }
       }
          
        
    else {

        // Up to 216 of distance, the pick is 53..55 (playType 0) or 61..63 (playType 1). Beyond
        // that it is 49..52 or 59..60.
        int random2Plays = ((random.nextInt() & 0x7FFFFFFF) % (1 + 1)) + 0;
        
        if (Team.distanceToFirstDown <= (216)) {
            
            switch (random2Plays) {
            case 0:  

              teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
                  3 + 4) - 219), (Team.lineOfScrimmage - 61));
                teams[1].playType = 0;
                
            break;
            
            
            
            case 1:
              teams[1].runFormation((278 + ((random.nextInt() & 0x7FFFFFFF) %
                  3 + 2) - 219), (Team.lineOfScrimmage - 61));
                  
              teams[1].playType = 1;
                
            break;    
            
            
            }
         
        }
        
        else switch (random2Plays) {
            case 0:  

              teams[1].runFormation((268 + ((random.nextInt() & 0x7FFFFFFF) %
                  ((0 + 3) + 1) + 0) - 219), (Team.lineOfScrimmage - 61));
                teams[1].playType = 0;
                break;
            
            
            
            case 1:
              teams[1].runFormation((278 + ((random.nextInt() & 0x7FFFFFFF) %
                  ((0 + 1) + 1) + 0) - 219), (Team.lineOfScrimmage - 61));
                  
              teams[1].playType = 1;
                break;    


        }
        
}
}
}

    
    
//picks a play for teams[0] from the down, the distance and the score
    static final void pickPlayerPlay() {
    // The distance is measured in steps of 36: 180 gives 5 and 35 gives 0. A 0, or any value above
    // the listed cases, goes to default.
    int fracDistanceToFirstDown = Team.distanceToFirstDown / 36;
    
    // If no branch sets choice (no dead ball and downCount outside 0..3), the switch below does
    // nothing and formation 0 runs.
    int choice = -1;
 
//the play
    int result = 0;
    
    
    if (teams[0].deadBall) {
        
          // The non-short-circuit | evaluates all three comparisons; the outcome is the same as
          // with ||.
          if (flags[11] == 4 && (teams[1].pointsScored - teams[0].pointsScored == 2 |
           teams[1].pointsScored - teams[0].pointsScored == 5 | 
           teams[1].pointsScored - teams[0].pointsScored == 10)) {
               choice = 0;
           }
       
          else choice = 6;
     }
    
    
    else if (teams[1].deadBall) {
        
            if (teams[1].playType == 4) choice = 6;
            else {
               choice = 0;
            }
        }
    
   
//1st down    
    
    else if (Team.downCount == 0) {
        
            switch (fracDistanceToFirstDown) {
                
                case 1: choice = 0;
                break;
                
                case 2: choice = 0;
                break;
                
                case 3: choice = 0;
                break;
                
                case 4: choice = 0;
                break;
                
                case 5:
                
                case 6: 
                    if (teams[0].pointsScored > teams[1].pointsScored)
                        choice = 0;
                
                    else choice = 4;
                break;
                
                default: 
                    if (teams[0].pointsScored > teams[1].pointsScored)
                        choice = 1;
                    
                    else choice = 2;
                break;
            } 
    }
    
 
//2nd down
    else if (Team.downCount == 1) {
        
                   switch (fracDistanceToFirstDown) {
                       
                      case 1:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 2;
                         else choice = 3;
                      break;  
                      
                      case 2:        
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 2;
                         else choice = 1;
                      break;
                      
                      case 3:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 2;
                         else choice = 0;
                      break;
                      
                      case 4:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 1;
                         else choice = 0;
                      break;
                      
                      case 5: 
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 1;
                         else choice = 3;
                      break;
                      
                      case 6: 
                          choice = 0;
                      break;
                      
                      case 7: 
                      case 8: 
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 3;
                         else choice = 0;
                      break;
                      
                      case 9:
                          if (teams[0].pointsScored > teams[1].pointsScored)
                              choice = 4;
                         else choice = 0;
                      break;
                       
                       default:
                           if (teams[0].pointsScored > teams[1].pointsScored)
                               choice = 1;
                          else choice = 0;
                      break;
             }

    }
    

//3rd down, or 4th down while trailing in the last quarter
    
    else if (Team.downCount == 2 || (flags[11] == 4 && Team.downCount == 3 && teams[0].pointsScored <
                     teams[1].pointsScored)) {
        
                   switch (fracDistanceToFirstDown) {
                       
                       case 1:
                           if (teams[0].pointsScored > teams[1].pointsScored)
                               choice = 1;
                              else choice = 0;
                           break;  
                
                       case 2: case 3:
                           if (teams[0].pointsScored > teams[1].pointsScored)
                        choice = 1;
                                else choice = 3;
                       break;
                           
                           case 4: case 5: case 6:
                        if (teams[0].pointsScored > teams[1].pointsScored)
                            choice = 2;
                                else choice = 1;
                           break;
                           
                           case 7: 
                       if (teams[0].pointsScored > teams[1].pointsScored)
                           choice = 4;
                               else choice = 0;
                           break;
                           
                           case 8: case 9:
                      if (teams[0].pointsScored > teams[1].pointsScored)
                          choice = 4;
                               else choice = 5;
                          break;
                           
                           default: 
                               choice = 5;
                          break;
                    }                     
    }
                   
                   
//4th down            
         
                   else if (Team.downCount == 3) {
                       if (Team.lineOfScrimmage >= -180 && Team.lineOfScrimmage >= 180) {
                     choice = 7;
                       }
                       
                       else choice = 6;
                   }
                   
                                   
                   // Each scrimmage choice stores the number of variants in flags[6] and a random
                   // index 0..flags[6]-1 in flags[4]; the formation is a base plus that index. For
                   // choices 0..5 on offense the formations are 33..45, 22..32, 19..21, 13..18,
                   // 4..12 and 0..3; on defense they are 64..68, 61..63, 59..60, 56..58, 53..55
                   // and 49..52. Choices 0 to 2 set playType 1 and choices 3 to 5 set playType 0.
                   switch (choice) {
                    
                        case 0:
                            teams[0].playType = 1;
                            flags[3] = 3;
                            flags[1] = 2;
                    
                            if (teams[0].offense == 1) {
                                flags[6] = 13;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6 ] - 0) + 0));
                                result = 33 + flags[4];
                           }
                            
                           else {
                                flags[6] = 5;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = (64 + flags[4]);
                           }
                        break;
                      
                      
                        case 1:
                            
                       teams[0].playType = 1;
                      
                            flags[3] = 3;
                      
                            flags[1] = 1;
                            
                            if (teams[0].offense == 1) {
                                flags[6] = 11;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = 22 + flags[4];
                           }
                            
                           else {
                                flags[6] = 3;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = 61 + flags[4];
                           }
                        break;
                      
                      
                        case 2:  
                      
                            teams[0].playType  = 1;
                        
                            flags[3] = 3;
                      
                            flags[1] = 0;
                            
                           if (teams[0].offense == 1) {
                               flags[6] = 3;
                               flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                              result = 19 + flags[4];
                           }
                            
                           else {
                                flags[6] = 2;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                               result = 59 + flags[4];
                           }
                        break;
                      
                      case 3:
                      
                         teams[0].playType = 0;
                    
                            flags[3] = 3;
                      
                            flags[1] = 2;
                        if (teams[0].offense == 1) {
                            flags[6] = 6;
                            flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                            result = 13 + flags[4];
                        }
                     
                        else {
                            flags[6] = 3;
                            flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                            result = 56 + flags[4];
                        }
                        break;
                         case 4:
                           teams[0].playType = 0;
                        
                        flags[3] = 3;
                        flags[1] = 1;
                       
                      if (teams[0].offense == 1) {
                           flags[6] = 9;
                           flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                           result = 4 + flags[4];
                       }
                     
                       else {
                           flags[6] = 3;
                           flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                           result = 53 + flags[4];
                       }
                       break;
                   
                       case 5:
                           teams[0].playType = 0;
                        
                            flags[3] = 3;
                        flags[1] = 0;
                           if (teams[0].offense == 1) {
                                flags[6] = 4;
                                flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                                result = flags[4];
                       }
                     
                            else {
                            flags[6] = 4;
                            flags[4] = (byte)(((random.nextInt() & 0x7FFFFFFF) % (flags[6] - 0) + 0));
                            result = 49 + flags[4];
                       }
                   
                       break;
                 
                  
                       case 6:
                      
                           // Choices 6 and 7 use fixed formations and leave flags[1], flags[3],
                           // flags[4] and flags[6] as they were.
                           teams[0].playType = 3;
                       if (teams[0].offense == 1) {
                           result = 47;
                       }
                      
                       else {
                           result = 66;
                       }
                       break;
                    
                       case 7:
                       teams[0].playType = 2;
                    
                       if (teams[0].offense == 1) {
                           result = 46;
                       }
                     
                       else {
                           result = 69;
                       }
                       break;
               }
                
       
       // The player's play always runs flipped with 0 as its second argument, while the computer's
       // formations take a position.
       teams[0].runFormationFlipped(result, 0);
                
    
}
  
     

    /**
     * The countdown in stateInts[5] does not run for playType 4 or 5, during a dead ball, or while
     * the player defends with 11000 or less left. It clamps at 0 and raises event 501 only when
     * the player is on offense.
     */
    static final void decrementTimer() {
        if (!(currentPhase == activeId)) return;
    
        if (teams[0].playType > 3) {
            return;
        }
          
          else if (teams[0].offense == 0 && stateInts[5] <= 11000) {
              return;
          }
          
          else if (teams[0].deadBall || teams[1].deadBall) {
          }
          
          else { 
            stateInts[5] -= elapsedTime; 
            
              if (stateInts[5] <= 0) {               
          
                stateInts[5]  = 0;
                
                if (teams[0].offense == 1) {
                    teams[0].handleEvent(501, 0, 0, null);
                }
            }
        }
    }
    
    


    /**
     * Returns true only when it changed state (game end, period end or warning) and false
     * otherwise. It runs only while currentPhase equals activeId. flags[13] == 1 holds the clock
     * while time remains.
     */
    static final boolean endRoundIfDone() {
        
        if (!(currentPhase == activeId)) return false;
            
          if (flags[13] == 1 && stateInts[4] > 0) {
               return false;
          }

          
          else if (teams[0].offense == 0 && stateInts[5] <= 11000 && !(stateInts[0] == 33)) return false;



          else  if (teams[0].deadBall || teams[1].deadBall) {

                 
              return false;

          }

          
               else {
          stateInts[4] -= elapsedTime;

          if (stateInts[4] <= 0) {
             
                flags[15] = 0;
                stateInts[4] = 0;
                // When stateInts[0] is 33 the clock only stops at 0: the period does not advance,
                // and the method falls through to return false.
                if (stateInts[0] != 33) {
                flags[13] = 1;
                
                // flags[11] counts periods. Reaching 5 is clamped back to 4, and the game ends
                // with state 41 before any stats are written.
                ++flags[11];
           
                if (flags[11] >= 5) {
                  
                    flags[11] = 4;
                    
           
                    setState(41);
                
                    
                    if (displayMode == 3) {
                        if (swapSides) {
       
                            // Each item takes ten bytes: the two scores, then both pass counts,
                            // then both first-down counts as 16-bit pairs. swapSides decides which
                            // team's values come first, and the branch below writes the same
                            // layout with the teams swapped.
                            gameData[currentItemId * 10] = teams[0].pointsScored;
                            gameData[currentItemId * 10 + 1] = teams[1].pointsScored;
                            
                            // Only the low 16 bits survive the cast to short, high byte first; a
                            // count of 300 is stored as 0x01, 0x2C.
                            gameData[currentItemId * 10 + 2] = (byte)  (((short)teams[0].passCount) >>>8);
                           gameData[currentItemId * 10 + 2 + 1] = (byte)  (((short)teams[0].passCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 4] = (byte)  (((short)teams[1].passCount)  >>> 8);
                           gameData[currentItemId * 10 + 4 + 1] = (byte) (((short)teams[1].passCount)  & 0x00FF);
                           
                            gameData[currentItemId * 10 + 6] = (byte) (((short)teams[0].firstDownCount) >>>8);
                           gameData[currentItemId * 10 + 6 + 1] = (byte)  (((short)teams[0].firstDownCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 8] = (byte)  (((short)teams[1].firstDownCount)  >>> 8);
                           gameData[currentItemId * 10 + 8 + 1] = (byte) (((short)teams[1].firstDownCount) & 0x00FF);

                        }
                        
                        else {
                            gameData[currentItemId * 10] = teams[1].pointsScored;
                            gameData[currentItemId * 10 + 1] = teams[0].pointsScored;
                            
                            gameData[currentItemId * 10 + 2] = (byte) (((short) teams[1].passCount) >>> 8);
                            gameData[currentItemId * 10 + 2 + 1] = (byte)  (((short)teams[1].passCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 4] = (byte)  (((short) teams[0].passCount) >>> 8);
                            gameData[currentItemId * 10 + 4 + 1] = (byte)  (((short) teams[0].passCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 6] = (byte)  (((short)teams[1].firstDownCount) >>> 8);
                            gameData[currentItemId * 10 + 6 + 1] =  (byte) (((short)teams[1].firstDownCount) & 0x00FF);
                            
                            gameData[currentItemId * 10 + 8] = (byte) (((short)teams[0].firstDownCount) >>> 8);
                            gameData[currentItemId * 10 + 8 + 1] = (byte)  (((short)teams[0].firstDownCount) & 0x00FF);
                        }
                        
                        
//add the player's stats (13 per row) to the stored 16-bit totals
                        for (int i = 0; i< 429; i++) {
                            
                            // Each of the 429 totals is a big-endian 16-bit pair, so itemBuffer
                            // spans 858 bytes. i / 13 and i % 13 walk playerStats rows 0 to 32,
                            // columns 0 to 12. The sum is kept in a short, so a total above 32767
                            // wraps negative.
                            short val = ((short)((itemBuffer[i << 1] & 0xFF) << 8 | (itemBuffer[(i << 1) + 1] & 0xFF)));
                            
                            val += (short)teams[0].playerStats[i / 13][i % 13];
                            
                            itemBuffer[(i << 1)] = (byte)((val & 0xFF00) >>> 8);
                            itemBuffer[(i << 1) + 1] = (byte) (val & 0x00FF);
                        }
                        
                    }
                    
                    else if (displayMode == 4) {
                        // In mode 4 each slot in moves is four bytes, and the scores go to bytes 2
                        // and 3 in the order set by swapSides.
                        if (swapSides) {
                            moves[freeBottomSlot * 4 + 2] = teams[0].pointsScored;
                            moves[freeBottomSlot * 4 + 3] = teams[1].pointsScored;
                        }
                        
                        else {
                            moves[freeBottomSlot * 4 + 3] = teams[0].pointsScored;
                            moves[freeBottomSlot * 4 + 2] = teams[1].pointsScored;
                        }
                    }
                    

                   final int idx = selectedIndex - 187 ;
                   
      	  if (teams[0].pointsScored > teams[1].pointsScored) { //w
                    
      	  	questBuffer[0] += 1;
                    
               // questBuffer is read in rows of six: row 0 holds running totals and row idx + 1
               // the same counters for this selection. Byte 0 counts wins, 1 losses, 2 ties, 3 the
               // largest winning margin, and byte 5 a streak that grows on a win, is zeroed on a
               // loss and is left alone on a tie.
               questBuffer[(idx + 1) * 6 + 0] += 1;
               
               questBuffer[5] += 1;
               
               questBuffer[(idx + 1) * 6 + 5] += 1;
               
                   // The margin is cast to byte, so a margin above 127 wraps negative and will not
                   // replace the stored maximum.
                   byte temp1 = (byte) (teams[0].pointsScored - teams[1].pointsScored);
                   
               if (temp1  > questBuffer[3]) questBuffer[3] = temp1;
               if (temp1 > questBuffer[(idx + 1) * 6 + 3]) questBuffer[(idx + 1) * 6 + 3] = temp1;
                    
                }
      	  
      	  else if (teams[0].pointsScored < teams[1].pointsScored) { //loss
                    
      	  	questBuffer[1] += 1;
                    
                    questBuffer[(idx + 1) * 6 + 1] += 1;
               
                questBuffer[5] = 0;
               
                    questBuffer[(idx + 1) * 6 + 5] = 0;
                    
                    byte temp2 = (byte) (teams[0].pointsScored - teams[1].pointsScored);
                    
                    if (temp2 > questBuffer[4]) questBuffer[4] = temp2;
                    if (temp2 > questBuffer[(idx + 1) * 6 + 4]) questBuffer[(idx + 1) * 6 + 4] = temp2;
                    
      	  }
                    else {//tie
      	  	questBuffer[2] += 1;
                    
      	  	questBuffer[(idx + 1) * 6 + 2] += 1;
     	  }
                    
                    saveOrLoadRecord(true);
                     System.out.println("DONE WITH SAVE AND GENERATION OF STATS!!");
                    
                    return true;
                    
                }
               
                else if (flags[11] == 3) { //2nd half
                    // In period 3 both teams get playType 5, and flags[9] decides which of them
                    // takes offense.
                    if (flags[9] == 0) {
                        teams[0].offense = 0;
                        teams[0].playType = 5;

                        teams[1].offense = 1;
                        teams[1].playType = 5;
                    }
                    
                    else {
                        teams[0].offense = 1;
                        teams[0].playType = 5;

                        teams[1].offense = 0;
                        teams[1].playType = 5;
                    }
                 
                   showMessage(strings[39], "");
                
            }
                else showMessage(strings[38], "");

               
                setState(29);
                
             // Reached only when the game continues. The clock restarts at 60000 * (difficulty3 +
             // 3), so difficulty3 = 0 gives 180000.
             stateInts[4] = 60000 * (difficulty3 + 3);

                return true;
            }
            }
                            
      else if (stateInts[4] <= 120000 && (flags[11] % 2) == 0 && 
                    flags[15] == 0 && !(stateInts[0] == 33)) {
                
                // This fires once per even period. When the clock is at or below 120000, flags[15]
                // blocks a repeat until the period ends and resets it to 0.
                showMessage(strings[40], "");
                setState(29);

                flags[13] = 1;

                flags[15] = 1;

                return true;
            }
            
            return false;
       }
    }
    
  
  
    /**
     * formationKind is the number of timeouts left; at 0 the call changes nothing. While flags[17]
     * (player) or flags[16] (computer) is 1, further calls for that team return at once. Setting
     * flags[13] holds the period clock in endRoundIfDone.
     */
    static final void callTimeOut(int teamIndex) {
        
//ensure team has timeouts left and not in middle of issuing another timeout
        if ((teamIndex == 0 && flags[17] == 1) || 
         (teamIndex == 1 && flags[16] == 1)) {
            
            return;
        }
            
        
        if (teams[teamIndex].formationKind > 0) {
            
            teams[teamIndex].formationKind--;
            flags[13] = 1;
                  
                 if (teamIndex == 1) {
                flags[16] = 1;
            
                        showMessage("TIME OUT CALLED", "by opponent");
                 }
                 
                 else {
                flags[17] = 1;
                showMessage("TIME OUT CALLED", "");
                 }
            
      setState(29);
        }
    }

    
    /**
     * Randomizes every slot from the first free one up to id - 1. For an id at or before the first
     * free slot nothing changes.
     */
    public static final void fastForwardTo(int id) {
        
        int firstFreeID = firstFreeSlot();
        
        if (id == firstFreeID) 
            return;
        
        for (int i = firstFreeID; i < id; i++) randomizeSlot(i);
    }
    
}
