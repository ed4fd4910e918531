import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All fields are static and shared by the static draw methods. Both draw methods index teams[0]
 * and teams[1], so teams must hold two entries before either is called.
 */
public final class GameCanvas extends Canvas implements Runnable {

    //This class contains the UI draw functions for the game screens

    //============================================================================
    // SHARED STATE
    //============================================================================

    public static Random random = new Random();
    public static String[] labels;
    public static SpriteFont[] sprites;
    /**
     * Indexes read here are 1 for the selected tab, 4 for the selected option, 6 for the option
     * title count and 11 for the quarter number.
     */
    public static byte[] stateBytes;
    /**
     * counters[4] is the quarter time and counters[5] the play clock, both in milliseconds.
     */
    public static int[] counters;
    public static String[] strings;
    public static int stateIndex;
    public static byte[][] byteTables;
    public static SpriteFont smallFont;
    public static SpriteFont bigFont;
    public static SpriteFont menuFont;
    public static SpriteFont titleFont;
    public static Image background;
    public static Image overlay;
    public static Team[] teams = null;
    public static int cursorX;
    public static int awayIndex;
    public static byte[] buffer = null;
    public static int flipFlop = 1;
    public static int screenWidth;
    public static int screenHeight;
    public static int hintDelay;
    public static int hintTimer;
    public static Clock clock;

    /**
     * Draws the header, the three option boxes and their icons, then the scroller. The caller's
     * font style and colour are restored before the scroller is drawn.
     */
    public static final void drawScoreboard( final Graphics g ) 
    {
        int odd = 0;
        int pos = 0;
        int rpos = 0;
        int tempXPos = 0;
        int dalek = 0;
        int toggle = 0;
        int lastPlay = 0;
        int field = 0;
        int boxWidth = screenWidth-15;
        int tempButtonWidth = 0;
        int ballX = 0;
        int ballY = 0;
        int arrowSelection = 0;
        int currentAnimFrame = 0;
        int animX = 0;
        int animY = 0;
        int frameIndex = 0;
        int playerIndex = 0;
        int rowIndex = 0;
        int colIndex = 0;
                
        //used for saving the previous font for use after this function has finished
        final int fontID = bigFont.getStyle(); //get the current font style
        final int col = g.getColor();
        
        // The background goes first because everything after it is painted over it.
        g.drawImage(background, 0, 0, 0);
        //draw the team icon boxes
        drawPanel( g, 3, 20, boxWidth/2, 10, 5 );
        drawPanel( g, 67, 20, boxWidth/2, 10, 5 );
        
        //draw the team name boxes
        drawPanel( g, 3, 20, boxWidth/4 + 5, 10, 10 );
        drawPanel( g, 67, 20, boxWidth/4 + 5, 10, 10 );
        
        //draw the markers of each team and give them a border
        for ( int a = 0; a < teams[0].markerCount; a++ ) 
        {
            g.setColor( 0 );
            // Markers stack downward 4 px apart. Team 0's sit after the first half of boxWidth and
            // team 1's past its end.
            g.drawRect( 3+boxWidth/2, 20 + a * 4, 3, 3 );        
            g.setColor( -722626 );
            g.fillRect( 3+boxWidth/2 + 1, 20 + a * 4 + 1, 2, 2 );
        }
        
        for ( int a = 0; a < teams[1].markerCount; a++ ) 
        {
            g.setColor( 0 );
            g.drawRect( 3 + boxWidth + 7, 20 + a * 4, 3, 3 );
            g.setColor( -722626 );
            g.fillRect( 3 + boxWidth + 8, 20 + a * 4 + 1, 2, 2 );
        }
        
        //draw the animation box on top of the other ui items so it goes on top
        drawDialog(g, labels[56], "");

        //set the style of the big font
        bigFont.setStyle( 0 );
        
        // The label index is cursorX + 136, so cursorX 108 reads labels[244]. The same offset is
        // used for awayIndex.
        bigFont.drawString( g, labels[cursorX - 108 + 244], 10, 22, 4 );
        bigFont.drawString( g, labels[awayIndex - 108 + 244], (screenWidth>>1)+10, 22, 4 );
        
        //begin drawing the score names white back
        g.setColor( 16777215 );

        //draw the score boxes
        drawPanel( g, 3, 40, 122, 10, 5 );
        
        //draw the scores
        bigFont.drawString( g, "" + teams[0].score, 50, 22, 8 );
        bigFont.drawString( g, "" + teams[1].score, (screenWidth>>1) + 50, 22, 8 );
        
        String downStr = "";
        
        // Only downs 0 to 3 get a prefix. Any other value leaves the down text with just the
        // distance.
        switch ( Team.down )
        {
            case 0:
                downStr = "1ST &";
                break;
            case 1:
                downStr = "2ND &";
                break;
            case 2:
                downStr = "3RD &";
                break;
            case 3:
                downStr = "4TH &";
                break;
            default:
                break;
        }
        
        String downText;
        
        //build the down and distance text, or goal to go
        if ( teams[0].possession == 1 ) 
        {
            // Distances use 36 units per yard, so 50 * 36 = 1800 is the goal line. With possession
            // 1 the team drives toward -1800. For example, position -1700 with 200 to go gives
            // -1900, which shows GL.
            if ( (Team.ballPosition - Team.yardsToGo) < -50 * 36 ) 
            {
                //near the goal
                downText = downStr + "GL";
            }
            else
            {
                // Under one yard shows "IN." instead of 0. For example, 360 to go shows "10" after
                // integer division.
                if ( Team.yardsToGo < 36) 
                {
                    //less than a yard to go
                    downText = downStr + "IN.";
                }
                else
                {
                    //yards to go
                    downText = downStr + (Team.yardsToGo/36); 
                }
            }
        }
        else
        {
            // The other side drives toward +1800, so the distance is added instead of subtracted.
            if ( (Team.ballPosition + Team.yardsToGo) > 50 * 36 ) 
            {
                //near the goal
                downText = downStr + "GL";
            }
            else
            {
                if ( Team.yardsToGo < 36 ) 
                {
                    //less than a yard to go
                    downText = downStr + "IN.";
                }
                else
                {
                    //yards to go
                    downText = downStr + (Team.yardsToGo/36); 
                }
            }
        }

        //draw the down and distance
        if ( teams[0].phase == 5 || teams[1].phase == 5 || teams[0].halted || teams[1].halted ) 
        {
            // A phase of 5 or a halted team on either side hides the distance. The ball-on line
            // below uses the same test.
            downText = "----";
        }
        
        bigFont.drawString( g, downText, (screenWidth>>1) + 30, 42, 8 );
        
        if ( teams[0].phase == 5 || teams[1].phase == 5 || teams[0].halted || teams[1].halted ) 
        {
            bigFont.drawString( g, "----", (screenWidth>>1) - 11, 30, 4 );
        }
        else
        {
            //draw the yard count text
            final String ballOn = "BALL ON " + ( 50-((Team.ballPosition/36)>0 ? (Team.ballPosition/36):-(Team.ballPosition/36)) );    
            bigFont.drawString( g, ballOn, (screenWidth>>1) - 11, 32, 4 );
           
            //draw the arrow pointing to the side of the field the ball is on
            if( Team.ballPosition <= 0 ) 
            {
                // The arrow sits right of the centred text, at half its width past centre + 23.
                drawArrow( g, (screenWidth>>1) + 23 + ( bigFont.stringWidth( ballOn )>>1 ), 31, 1, 9, true );
            }
            else
            {
                drawArrow( g, (screenWidth>>1) + 23 + ( bigFont.stringWidth( ballOn )>>1 ), 39, 4, 9, true );
            }
        }
        
        //get the quarter time
        int minutes = counters[4] / 60000;
        // For example, 125000 ms gives 2 minutes and 5 seconds, shown as "2:05" after the zero pad
        // below.
        int seconds = ( counters[4] - minutes * 60000 ) / 1000;
        String time = minutes + ":";
        
        if ( seconds < 10 )
        {
            time = time + "0";
        }

        //draw the quarter time
        final String quarter = "Q" + stateBytes[11] + "   " + time + seconds;
        
        bigFont.drawString( g, quarter, (screenWidth>>1) - 15, 42, 8 );

        //draw the play clock
        int playClock = ( counters[5]/1000 );
        
        String clockText = ":";
        
        // The play clock is shown only when getCounterZero() is not 33 and neither team is in
        // phase 5 or halted. Otherwise it shows "--".
        if ( getCounterZero() != 33 && teams[0].phase != 5 && teams[1].phase != 5 && !teams[0].halted && !teams[1].halted ) 
        {
            if ( playClock < 10 ) 
            {
                // This pads a single digit, so 7 seconds shows ":07".
                clockText += "0";                
                
                //the play clock is under 10, so give it a blinking effect
                if ( clock.getTick() % 2 == 0 )
                {
                    bigFont.setStyle( 1 );
                }
            }
            
            clockText += playClock;
            bigFont.setStyle( 4 );
            bigFont.drawString( g, clockText, screenWidth-25, 42, 4 );
            
            bigFont.setStyle( 0 );
        }
        else
        {
            //slap down a dummy value of --
            bigFont.drawString( g, "--", screenWidth-25, 42, 4 );
        }
        
        int rowX = 0;
        int rowY = 0;
        int rowWidth = 0;
        int rowHeight = 0;
            
        //draw the three option boxes
        for ( int a = 0; a < 3; a++ ) 
        {
            g.setColor( 8300747 );
            // The boxes are 40 px apart starting at x 7. The option titles and icons below use the
            // same 40 px step.
            g.drawRect( 7 + (a * 40), 67, 31, 61 );
            g.setColor( 724524 );
            g.fillRect( 8 + (a * 40), 68, 30, 60 );
            g.setColor( 16777215 );
            g.drawLine( 7 + (a * 40) + 1, 70, 7 + (a * 40) + 31 - 1, 70 );
            g.drawLine( 7 + (a * 40) + 1, 82, 7 + (a * 40) + 31 - 1, 82 );
            g.setColor( 1122952 );
            g.fillRect( 7 + (a * 40) + 1, 71, 30, 11 );
        }
        
        //draw three slanted lines over the score boxes
        g.setColor( 16777215 );
        g.drawLine( 3 + boxWidth/4 - 1, 40, 3 + boxWidth/4 - 10, 49 );
        g.drawLine( 3 + boxWidth/2 - 1, 40, 3 + boxWidth/2 - 10, 49 );
        g.drawLine( 3 + boxWidth - 14, 40, 3 + boxWidth - 15 - 8, 49 );
        
        //pick the label depending on which team has the ball
        final String possessionText = ( teams[0].possession == 1 ? labels[58] : labels[59] );
       
        bigFont.setStyle( 0 );
        drawPanel( g, (screenWidth/2) - 30, 52, 60, 12, 1 );
        bigFont.drawString( g, possessionText, screenWidth/2, 54, 1 );        

        int tabPos = 23;
        int labelIndex = 0;
        
        //draw the option titles
        for ( int column = 0; column < stateBytes[6]; column++ ) 
        {
            bigFont.drawString( g, labels[62+column], tabPos, 76, 3 );
            tabPos += 40;
        }
        
        int animXStart = 2 - ( sprites[10].getFrameWidth( 0 ) >> 1 );
        int animYStart = 80 - ( ( sprites[10].getFrameHeight( 0 ) >> 2 ) + 10 );
        
        //set the start of the icon location
        int iconX = animXStart + 1 + 20;
        int iconY = animYStart + 30 - 6;

        //the selected option uses the highlighted frame
        sprites[10].drawFrame( g, (stateBytes[4] == 0 ? 1 : 0), iconX, iconY, 0, 0, 0 );

        iconX += 40;
        
        sprites[10].drawFrame( g, (stateBytes[4] == 1 ? 3 : 2), iconX, iconY, 0, 0, 0 );

        sprites[10].drawFrame( g, (stateBytes[4] == 2 ? 5 : 4), iconX + 40, iconY, 0, 0, 0 );

        //restore the previous font style and colour
        bigFont.setStyle( fontID );
        g.setColor( col );
        //draw the scroller text
        drawScrollingTitle( g );

        //draw the scroller arrows
        drawArrows( g );

    }
    
    /**
     * Draws the header, the current play, the stacked tabs and the play grid with players. Like
     * drawScoreboard, it restores the caller's font style and colour before the scroller.
     */
    public static final void drawPlayScreen( final Graphics g ) 
    {
        int field = 0;
        int tempXPos = 0;
        int ballX = 0;
        int ballY = 0;
        int currentAnimFrame = 0;
        int playXPos = 0;
        int plySizeX = 0;
        int startX = 0;
        int boxWidth = screenWidth-15;
        int arrowX = 0;
        int arrowY = 0;
        int frameIndex = 0;
        int animX = 0;
        int teamIndex = 0;
        int playerIndex = 0;
        int winPercent = 0;
        int rowCount = 0;
        
        //used for saving the previous font for use after this function has finished
        final int fontID = bigFont.getStyle(); //get the current font style
        final int col = g.getColor();
        
        g.drawImage(background, 0, 0, 0);
        
        //draw the team icon boxes
        drawPanel( g, 3, 18, boxWidth/2, 10, 5 );
        drawPanel( g, 67, 18, boxWidth/2, 10, 5 );
        
        //draw the team name boxes
        drawPanel( g, 3, 18, boxWidth/4 + 5, 10, 10 );
        drawPanel( g, 67, 18, boxWidth/4 + 5, 10, 10 );
        
        //draw the markers of each team and give them a border
        for ( int a = 0; a < teams[0].markerCount; a++ ) 
        {
            g.setColor( 0 );
            g.drawRect( 3 + boxWidth/2, 18 + a * 4, 
                        3, 3 );        
            g.setColor( -722626 );
            g.fillRect( 3 + boxWidth/2 + 1, 18 + a * 4 + 1, 
                        2, 2 );
        }
        
        for ( int a = 0; a < teams[1].markerCount; a++ ) 
        {
            g.setColor( 0 );
            g.drawRect( 3 + boxWidth + 7, 18 + a * 4, 
                        3, 3 );
            g.setColor( -722626 );
            g.fillRect( 3 + boxWidth + 8, 18 + a * 4 + 1, 
                        2, 2 );
        }
        
        //draw the animation box on top of the other ui items so it goes on top
        drawDialog(g, labels[56],"");

        //set the style of the big font
        bigFont.setStyle( 0 );
        
        bigFont.drawString( g, labels[cursorX - 108 + 244], 10, 20, 4 );
        bigFont.drawString( g, labels[awayIndex - 108 + 244], (screenWidth>>1)+10, 20, 4 );
       
        //begin drawing the score names white back
        g.setColor( 16777215 );

        //draw the score boxes
        drawPanel( g, 3, 38, 122, 10, 5 );
        
        //draw the scores
        bigFont.drawString( g, "" + teams[0].score, 50, 20, 8 );
        bigFont.drawString( g, "" + teams[1].score, (screenWidth>>1) + 50, 20, 8 );
        
        String downStr = "";
        
        switch ( Team.down )
        {
            case 0:
                downStr = "1ST&";
                break;
            case 1:
                downStr = "2ND&";
                break;
            case 2:
                downStr = "3RD&";
                break;
            case 3:
                downStr = "4TH&";
                break;
            default:
                break;
        }
        
        String downText;
        
        //build the down and distance text, or goal to go
        if ( teams[0].possession == 1) 
        {
            if ( (Team.ballPosition - Team.yardsToGo) < -50 * 36 ) 
            {
                //near the goal
                downText = downStr + "GL";
            }
            else
            {
                if ( Team.yardsToGo < 36) 
                {
                    //less than a yard to go
                    downText = downStr + "IN.";
                }
                else
                {
                    //yards to go
                    downText = downStr + (Team.yardsToGo/36); 
                }
            }
        }
        else
        {
            if ( (Team.ballPosition + Team.yardsToGo) > 50 * 36 ) 
            {
                //near the goal
                downText = downStr + "GL";
            }
            else
            {
                if ( Team.yardsToGo < 36) 
                {
                    //less than a yard to go
                    downText = downStr + "IN.";
                }
                else
                {
                    //yards to go
                    downText = downStr + (Team.yardsToGo/36); 
                }
            }
        }

        //draw the down and distance
        if ( teams[0].phase == 5 || teams[1].phase == 5 || teams[0].halted || teams[1].halted ) 
        {
            downText = "----";
        }
        
        bigFont.drawString( g, downText, (screenWidth>>1) + 30, 40, 8 );
        
        if ( teams[0].phase == 5 || teams[1].phase == 5 || teams[0].halted || teams[1].halted ) 
        {
            bigFont.drawString( g, "----", (screenWidth>>1) - 11, 30, 4 );
        }
        else
        {
            //draw the yard count text
            final String ballOn = "BALL ON " + ( 50-((Team.ballPosition/36)>0 ? (Team.ballPosition/36):-(Team.ballPosition/36)) );    
            bigFont.drawString( g, ballOn, (screenWidth>>1) - 11, 30, 4 );
           
            //draw the arrow pointing to the side of the field the ball is on
            if( Team.ballPosition <= 0 ) 
            {
                drawArrow( g, (screenWidth>>1) + 25 + ( bigFont.stringWidth( ballOn )>>1 ), 30, 1, 9, true );
            }
            else
            {
                drawArrow( g, (screenWidth>>1) + 25 + ( bigFont.stringWidth( ballOn )>>1 ), 37, 4, 9, true );
            }
        }

        //get the quarter time
        int minutes = counters[4] / 60000;
        int seconds = ( counters[4] - minutes * 60000 ) / 1000;
        String time = minutes + ":";
        
        if ( seconds < 10 )
        {
            time = time + "0";
        }

        //draw the quarter time
        final String quarter = "Q" + stateBytes[11] + "   " + time + seconds;
        
        bigFont.drawString( g, quarter, (screenWidth>>1)-15, 40, 8 );
        
        //draw the play clock
        int playClock = ( counters[5]/1000 );
        
        String clockText = ":";
        
        if ( getCounterZero() != 33 && teams[0].phase != 5 && teams[1].phase != 5 && !teams[0].halted && !teams[1].halted ) 
        {
            if ( playClock < 10 ) 
            {
                clockText += "0";
                
                //the play clock is under 10, so give it a blinking effect
                if ( clock.getTick() % 2 == 0 )
                {
                    bigFont.setStyle( 1 );
                }
            }
            
            clockText += playClock;
            bigFont.drawString( g, clockText, screenWidth-25, 40, 4 );
            bigFont.setStyle( 0 );
        }
        else
        {
            //slap down a dummy value of --
            bigFont.drawString( g, "--", screenWidth-25, 40, 4 );
        }
        
        //draw three slanted lines over the score boxes
        g.drawLine( 3 + boxWidth/4 - 1, 38, 3 + boxWidth/4 - 10, 47 );
        g.drawLine( 3 + boxWidth/2 - 1, 38, 3 + boxWidth/2 - 10, 47);
        g.drawLine( 3 + boxWidth - 14, 38, 3 + boxWidth - 15 - 8, 47 );

        String playText;
        
        // Phases 0 to 2 read labels[62 + phase]. Higher phases use labels[64] with " PLAY"
        // appended.
        if ( teams[0].phase > 2 ) 
        {
            final String playType = labels[64];
            playText = playType + " PLAY";
        }
        else
        {
            playText = labels[62 + teams[0].phase];
        }
            
        bigFont.stringWidth( playText );
        int spacing = 0;
        final int stringWidth = bigFont.stringWidth( teams[0].playName );
        
        //draw the action box to hold the current play
        drawPanel( g, (screenWidth>>1) - ( stringWidth >> 1 ) - 5, 116, stringWidth + 10, 22, 12 );
        
        // This play name is shown as "FG BLOCK" only in phases 3 and 4.
        if ( teams[0].playName.equals( "GL ALL IN" ) && ( teams[0].phase == 3 || teams[0].phase == 4 ) ) 
        {
            bigFont.drawString( g, "FG BLOCK", screenWidth>>1, 129, 1 );
        }
        else
        {
            bigFont.drawString( g, teams[0].playName, screenWidth>>1, 129, 1 );
        }
        
        int highlightX = 0;
        int highlightWidth = 56;
        int offsetY = 0;
        
        //draw the stacked tabs, the selected one is drawn on top
        switch( stateBytes[1] )
        {
            // Three tab panels are drawn offset by -5, 0 and +5. The selected one is drawn last,
            // taller and higher, so it covers the other two. For example, with textWidth 40 the
            // middle panel starts at 10 + 29 * 2 = 68.
            case 0:
            {
                final int textWidth = bigFont.stringWidth( labels[138] );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2+5, 56, textWidth + 12, 20, 2 );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2, 56, textWidth + 12, 20, 2 );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2-5, 52, textWidth + 12, 24, 2 );
                drawPanel( g, 10, 50, 52, 11, 1 );
                bigFont.drawString( g, playText, 36, 52, 1 );
                bigFont.drawString( g, labels[138], 91, 54, 1 );
                // The join line runs from highlightX for highlightWidth - 16 px, i.e. textWidth +
                // 8. With textWidth 40 that is x 67 to 115.
                highlightX = (( 127 - textWidth )/2)+14+10;
                highlightWidth = textWidth + 12 + 12;
                break;
            }
            case 1:
            {
                final int textWidth = bigFont.stringWidth( labels[137] );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2-5, 56, textWidth + 12, 20, 2 );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2+5, 56, textWidth + 12, 20, 2 );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2, 52, textWidth + 12, 24, 2 );
                drawPanel( g, 10, 50, 52, 11, 1 );
                bigFont.drawString( g, playText, 36, 52, 1 );
                bigFont.drawString( g, labels[137], 93, 54, 1 );
                highlightX = (( 127 - textWidth )/2)+16+10;
                highlightWidth = textWidth + 12 + 12;
                break;
            }
            case 2:
            {
                final int textWidth = bigFont.stringWidth( labels[136] );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2-5, 56, textWidth + 12, 20, 2 );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2, 56, textWidth + 12, 20, 2 );
                drawPanel( g, 10 + (( 127 - textWidth )/3)*2+5, 52, textWidth + 12, 24, 2 );
                drawPanel( g, 10, 50, 52, 11, 1 );
                bigFont.drawString( g, playText, 36, 52, 1 );
                bigFont.drawString( g, labels[136], 100, 54, 1 );
                highlightX = (( 127 - textWidth )/2)+23+10;
                highlightWidth = textWidth + 12 + 12;
                break;
            }
            // On an unknown tab the join line falls back to x 0 to 40.
            default:
                break;
        }

        // Even flipFlop uses panel style 5 and odd uses style 2. A negative odd value gives -1
        // here and so also takes style 2.
        if ( flipFlop%2 == 0 )
        {
            drawPanel( g, 0, 62, 127, 66, 5 );
        }
        else
        {
            drawPanel( g, 0, 62, 127, 66, 2 );
        }
            
        //draw a line joining the selected tab to the box
        g.setColor( 13294812 );
        g.drawLine( highlightX, 62, 
                        highlightX + highlightWidth-16, 62 );
        
        //draw the scroller arrows, disabled while a play is running
        if ( !( ( teams[0].phase == 5 ) || ( teams[0].phase == 2 ) || ( teams[0].phase == 3 ) || ( teams[0].phase == 4 )
                   || ( teams[1].phase == 2 ) || ( teams[1].phase == 5 ) || ( teams[1].phase == 3 ) || ( teams[1].phase == 4 ) ) ) 
        {
            drawArrow( g, 7, 49, 1, 7, true );
            drawArrow( g, 7, 63, 4, 7, true );
            drawArrow( g, 1, 95, 8, 8, true );
            drawArrow( g, screenWidth - 1, 95, 2, 8, true );
        }
        else 
        {
            drawArrow( g, 7, 49, 1, 7, false );
            drawArrow( g, 7, 63, 4, 7, false );
            drawArrow( g, 1, 95, 8, 8, false );
            drawArrow( g, screenWidth - 1, 95, 2, 8, false );
        }

        //clear the play area
        g.setClip( 10, 66, 109, 58 );
        
        g.setColor( 0 );
        g.fillRect( 10, 66, 109, 58 );
        
        int cellX = 0;
        int cellY = 0;
        int gridX = 0;
        int cellCount = 0;
        
        //render the grid for the play area
        g.setColor( -14869199 );
        
        // Cells are 8 px with 9 px outlines, so neighbours share an edge. This gives 14 columns
        // and 7 rows.
        for ( ; gridX < 107; gridX += 8 ) 
        {
            for ( int gridY = 0; gridY < 56; gridY += 8 ) 
            {    
                g.drawRect( 10 + gridX, 67 + gridY, 8, 8 );
            }
        }
        
        //loop through the players on the field
        for ( int index = 0; index < teams[0].players.length; index++ ) 
        {
            // All bases are drawn before any player, so no base covers another player's figure.
            teams[0].players[index].drawBase( g );
        }
        
        for ( int index = 0; index < teams[0].players.length; index++ ) 
        {
            teams[0].players[index].draw( g );
        }
        
        // The full-screen clip must be restored, or the text and hint bar below would be cut to
        // the play area.
        g.setClip( 0, 0, screenWidth, screenHeight );
        
        // "FLIP #" appears only in phases 0 and 1.
        if ( teams[0].phase >= 0 && teams[0].phase <= 1 ) 
        {
            smallFont.drawString( g, "FLIP #", screenWidth - 2, 141, 8 );
        }

        //show the select hint bar at the bottom of the screen
        if ( hintTimer > 0 && hintDelay < 0 ) 
        { 
            g.setColor( 2568873 );
            g.fillRect( 0, screenHeight-9, screenWidth, 9 );
            smallFont.drawString( g, "'5' TO SELECT", screenWidth-3, screenHeight-8, 8 );
        }

        //restore the previous font style and colour
        bigFont.setStyle( fontID );
        g.setColor( col );
        
        //draw the scroller text
        drawScrollingTitle( g );
        
        //draw the scroller arrows
        drawArrows( g );
    }
    
}
