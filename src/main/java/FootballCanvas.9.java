/*
 * Draws the rounded panels, pulsing frames, selection boxes, bottom soft-key tabs, scrolling
 * footer text and small arrow or corner marks for this MIDP canvas. All of these are static
 * methods that read shared public static fields rather than instance state. Each method takes the
 * caller's Graphics, saves what it changes (the color, and for the footer also the clip and font
 * set) and restores it before returning, so the methods can be called in any order within a paint
 * pass. drawCornerMark and drawCornerMarkAlt instead draw in whatever color the caller has already
 * set. Blink effects follow the clock's tick count, and the footer text moves one pixel per call,
 * so its speed follows how often it is called.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Extends Canvas and declares Runnable, but every member shown here is static, so the helpers are
 * called without an instance.
 */
public final class
FootballCanvas
extends Canvas
implements Runnable
{
    // - Data            -----------------------------------------------------------------------------------------------

    // Canvas data
    public static String[]        labels;               // Text labels
    /**
     * Only element 0 is read here: the value 26 gives drawBox a teal outline.
     */
    public static byte[]          stateBytes;           // Array of state bytes
    /**
     * Element 0 picks colour variants: 17 or 18 keeps panel kind 0 edges white on screen 50 and
     * makes drawBox fully teal, and 18 alone makes the panel kind 4 edge teal.
     */
    public static int[]           counters;             // Array of state counters
    public static int             phase;
    /**
     * The value 50 turns the edge colour of panel kinds 0, 2, 6 and 7 black; kind 0 stays white
     * while counters[0] is 17 or 18.
     */
    public static int             currentScreen2;       // Current state
    public static byte[][]        dataBlocks;
    /**
     * Overwritten with labels[216] on every drawScrollingTitle call.
     */
    public static String          headerText;           // Scrolling text
    /**
     * Drops by one pixel per drawScrollingTitle call and jumps back to screenWidth - 50 once it is
     * at or below 40 minus the text width.
     */
    public static int             loadingTarget;        // Scrolling text x position
    // misc
    public static Clock           clock;                // Blink timer

    // Screen/Graphics -----------------------------------------------------------------------------------------------
    public static int             screenWidth;
    public static int             screenHeight;
    /**
     * Label index for the right soft-key tab in drawArrows; a negative value hides that tab.
     */
    public static int             cellWidth;
    /**
     * Label index for the left soft-key tab in drawArrows; a negative value hides that tab.
     */
    public static int             cellHeight;
    /**
     * Shared font; the helpers switch it to set 0 and put the caller's set back afterwards.
     */
    public static SpriteAnimation smallFont;
    /**
     * drawScrollingTitle uses this plus 2 as the height of the footer band.
     */
    public static int             fontWidth;

    //--------------------------------------------------------------------------------
    // Draw Panels
    //--------------------------------------------------------------------------------
    public static final void
    drawPanel(
        Graphics g,
        int x, int y,
        int width, int height,
        int kind )
    {
        // Draws a filled panel whose first and last five rows are cut in by 5, 3, 2, 1 and 1
        // pixels to round the corners. The top and bottom rows and the two-pixel side edges use
        // startColor. The inside uses borderColor for flat kinds, or a vertical gradient from
        // middleColor to endColor for kinds 2, 3, 4 and 8. Kinds 0, 10 and 1000 take a second path
        // that slants the right edge and adds a shade line. Kinds with no case keep every colour
        // at zero.
        int startColor  = 0;
        int middleColor = 0;
        int endColor    = 0;
        int borderColor = 0;
        int borderShade = 0;

        // The kind decides which colours matter: flat kinds use startColor and borderColor,
        // gradient kinds use startColor, middleColor and endColor, and borderShade is read only on
        // the path for kinds 0, 10 and 1000.
        switch( kind )
        {
        case 0:                                     //  Panel   ( Dark Blue        )
            // On screen 50 the kind 0 edges turn black, unless counters[0] is 17 or 18.
            startColor  = currentScreen2!=50 || counters[0]==17 || counters[0]==18 ? 0xffffff :      0;
            borderColor = 0x19276c;
            borderShade = 0x4a5486;
            break;
        case 1:                                     //  Panel   ( Light Grey       )
            startColor  = 0x0c478f;
            borderColor = 0xeceff0;
            break;
        case 2:                                     //  Panel   ( Blue Gradient    )
            startColor  = currentScreen2!=50 ?       0x205e6a :      0;
            middleColor = 0x004488;
            endColor    = 0x112277;
            break;
        case 3:                                     //  Panel   ( Grey to Dark Teal )
            startColor  = 0x205e6a;
            middleColor = 0x909e9e;
            endColor    = 0x0f313a;
            break;
        case 4:                                     //  Panel   ( Light Grey to Dark Teal )
            // The kind 4 edge depends only on counters[0], not on the screen.
            startColor  = counters[0]==18 ? 0x205e6a : 0xf1940f;
            middleColor = 0xcadcdc;
            endColor    = 0x12424e;
            break;
        case 5:                                     //  Panel   ( Dark Blue        )
            startColor  = 0xffffff;
            borderColor = 0x19276c;
            borderShade = 0x4a5486;
            break;
        case 6:                                     //  Panel   ( Red              )
            startColor  = currentScreen2!=50 ?       0xf2940f : 0;
            borderColor = 0xff0000;
            break;
        case 7:                                     //  Panel   ( Grey             )
            startColor  = currentScreen2!=50 ?       0x205e6a : 0;
            borderColor = 0xababab;
            break;
        case 8:                                     //  Panel   ( Light Grey to Dark Teal )
            startColor  = 0xffffff;
            middleColor = 0xcadcdc;
            endColor    = 0x12424e;
            break;
        case 10:                                    //  Panel   ( Bright Blue, Shaded )
            startColor  = 0xffffff;
            borderColor = 0x4b82ff;
            borderShade = 0xb0c8fb;
            break;
        case 12:                                    //  Panel   ( Red     )
            startColor  = 0xffffff;
            borderColor = 0xff0000;
            break;

        case 100:                                    //  Panel   ( Bright Blue )
            startColor  = 0xffffff;
            borderColor = 0x4b82ff;
            borderShade = 0xb0c8fb;
            break;
        case 101:                                    //  Panel   ( Dark Blue )
            startColor  = 0xffffff;
            borderColor = 0x19276c;
            borderShade = 0x4a5486;
            break;
        case 102:                                    //  Panel   ( Dark Grey )
            startColor  = 0xffffff;
            borderColor = 0x555555;
            borderShade = 0x888888;
            break;
        case 1000:                                    //  Panel   ( Dark Grey, Shaded )
            startColor  = 0xffffff;
            borderColor = 0x555555;
            borderShade = 0x888888;
            break;
        }

        int alpha1      = 0;

        int originalColor = g.getColor();

        // RGB Colors
        int start_R = ( middleColor & 0xff0000 ) >> 16 << 8;
        // Channels are held in fixed point, shifted left by 8, so the step per row can carry a
        // fraction. For middle 0xcadcdc, end 0x12424e and height 20, red starts at 202 << 8 =
        // 51712 and steps by (4608 - 51712) / 20 = -2355, about 9 red levels per row.
        int start_G = ( middleColor & 0xff00   ) >> 8  << 8;
        int start_B = ( middleColor & 0xff     ) >> 0  << 8;
        int stop_R  = ( ( endColor  & 0xff0000 ) >> 16 << 8 );
        int stop_G  = ( ( endColor  & 0xff00   ) >> 8  << 8 );
        int stop_B  = ( ( endColor  & 0xff     ) >> 0  << 8 );
        // Dividing by height throws ArithmeticException when height is zero, even for flat kinds
        // that never use the gradient.
        stop_R      = ( stop_R - start_R ) / height;
        stop_G      = ( stop_G - start_G ) / height;
        stop_B      = ( stop_B - start_B ) / height;

        // Kinds 0, 10 and 1000 take the slanted path below; every other kind draws a symmetric
        // panel.
        if( kind != 0 && kind != 10 && kind != 1000 )
        {
            for( int counter = 0; counter < height; counter ++ )
            {
                int offset = 0;

                // These are separate ifs, so a later match wins. On short panels the bottom
                // rounding overrides the top: with height 6, row 1 matches both counter == 1 and
                // height - 5 and ends with offset 1 instead of 3.
                if( counter == 0 || counter == height - 1 )
                    offset = 5;

                if( counter == 1 || counter == height - 2 )
                    offset = 3;

                if( counter == 2 || counter == height - 3 )
                    offset = 2;

                if( counter == 3 || counter == height - 4 )
                    offset = 1;

                if( counter == 4 || counter == height - 5 )
                    offset = 1;

                // The top and bottom rows are solid startColor lines and do not advance the
                // gradient, so only the height - 2 inner rows use up steps.
                if( counter == 0 )
                {
                    g.setColor( startColor );
                    g.drawLine( x + offset, y, x + width - offset, y );
                }
                else if( counter == height - 1 )
                {
                    g.setColor( startColor );
                    g.drawLine( x + offset, y + counter, x + width - offset, y + counter );
                }
                else
                {
                    // Each inner row has two startColor pixels at each side with the fill between
                    // them. With offset 0 and width 50, the edges are x..x+1 and x+49..x+50 and
                    // the fill is x+2..x+48, so the panel is width + 1 pixels wide.
                    g.setColor( startColor );
                    g.drawLine( x + offset, y + counter, x + offset + 1, y + counter );

                    if( kind <= 1  || kind == 6 || kind == 7 || kind == 12 || kind == 100 || kind == 5 || kind == 101 || kind == 102 )
                        g.setColor( borderColor );
                    else
                        g.setColor( start_R >> 8, start_G >> 8, start_B >> 8 );

                    g.drawLine( x + offset + 2, y + counter, x + width - offset - 2, y + counter );
                    g.setColor( startColor );
                    g.drawLine( x + width - offset - 1, y + counter, x + width - offset, y + counter );

                    // The gradient advances after each inner row is drawn, so the first inner row
                    // shows exactly middleColor.
                    start_R = start_R + stop_R;
                    start_G = start_G + stop_G;
                    start_B = start_B + stop_B;
                }
            }
        }
        else
        {
            // The right edge moves one pixel left on every row
            for( int counter = 0; counter < height; counter ++ )
            {
                int offset = 0;

                if( counter == 0 || counter == height - 1 )
                    offset = 5;

                if( counter == 1 || counter == height - 2 )
                    offset = 3;

                if( counter == 2 || counter == height - 3 )
                    offset = 2;

                if( counter == 3 || counter == height - 4 )
                    offset = 1;

                if( counter == 4 || counter == height - 5 )
                    offset = 1;

                // Each drawLine on this path uses width and then decrements it. For width 60, row
                // 0 ends at x+60, and row 1's fill ends at x+58 with its edge pixel at x+59.
                if( counter == 0 )
                {
                    g.setColor( startColor );
                    g.drawLine( x + offset, y, x + width--, y );
                }
                else if( counter == 1 )
                {
                    // Row 1 is a highlight line: startColor pixels at the left, then borderShade
                    // up to the slanted right edge, then one startColor pixel.
                    g.setColor( startColor );
                    g.drawLine( x + offset, y + counter, x + offset + 2, y + counter );
                    g.setColor( borderShade );
                    g.drawLine( x + offset + 2, y + counter, x + width-- - 1, y + counter );
                    g.setColor( startColor );
                    g.drawLine( x + width + 1, y + counter, x + width + 1, y + counter );
                }
                else if( counter == height - 1 )
                {
                    g.setColor( startColor );
                    g.drawLine( x + offset, y + counter, x + width--, y + counter );
                }
                else
                {
                    g.setColor( startColor );
                    g.drawLine( x + offset, y + counter, x + offset + 1, y + counter );

                    if( kind <= 1  || kind == 6 || kind == 7 || kind == 10 || kind == 1000 )
                    {
                        // The second-to-last row gets a darker line: 0x111111 for kind 1000,
                        // 0x19276c for kind 10 and 0x0d1646 for kind 0.
                        if( counter==height-2 && kind == 1000 )
                            g.setColor( 0x111111 );
                        else if( counter==height-2 && kind == 10 )
                            g.setColor( 0x19276c );
                        else if( counter==height-2 )
                            g.setColor( 0x0d1646 );
                        else
                            g.setColor( borderColor );
                    }
                    else
                        g.setColor( start_R >> 8, start_G >> 8, start_B >> 8 );

                    g.drawLine( x + offset + 2, y + counter, x + width--, y + counter );
                    g.setColor( startColor );
                    g.drawLine( x + width + 1, y + counter, x + width + 1, y + counter );

                    start_R = start_R + stop_R;
                    start_G = start_G + stop_G;
                    start_B = start_B + stop_B;
                }
            }
        }

        // Restore the original color
        g.setColor( originalColor );
    }

    //--------------------------------------------------------------------------------
    // Draw Blink Frame
    //--------------------------------------------------------------------------------
    public static final void
    drawBlinkFrame(
        Graphics g,
        int x,
        int y,
        int width,
        int height,
        boolean param )
    {
        // Draws an orange rounded panel with drawPanel's corner cuts, white top and bottom rows
        // and a white two-pixel right edge. When param is true, it grows by one pixel on every
        // side during ticks 0 to 5 of each 10, so it pulses.
        int white = 0xffffff;
        int color = 0xf1940f;

        int originalColor = g.getColor();

        int t_offsetX = 0;
        int t_offsetY = 0;

        // Example: tick 23 gives 3, which is within 0 to 5, so the frame is drawn from (x-1, y-1)
        // with width and height 2 larger; tick 27 gives 7, so the frame keeps the given size.
        if( clock.getTicks() % 10 <= 5 && param )
        {
            t_offsetX = 1;
            t_offsetY = 1;
        }

        //Frame
        height  = height    + t_offsetY * 2;
        width   = width     + t_offsetX * 2;
        x       = x         - t_offsetX ;
        y       = y         - t_offsetY ;

        // Rows follow drawPanel's layout, so the widest rows span width + 1 pixels.
        for( int counter = 0; counter < height; counter ++ )
        {
            int offset = 0;

            // Calculate the corner offset for the current row
            if( counter == 0 || counter == height - 1 )
                offset = 5;

            if( counter == 1 || counter == height - 2 )
                offset = 3;

            if( counter == 2 || counter == height - 3 )
                offset = 2;

            if( counter == 3 || counter == height - 4 )
                offset = 1;

            if( counter == 4 || counter == height - 5 )
                offset = 1;

            if( counter == 0 )
            {
                g.setColor( white );
                g.drawLine( x + offset, y, x + width - offset, y );
            }
            else if( counter == height - 1 )
            {
                g.setColor( white );
                g.drawLine( x + offset, y + counter, x + width - offset, y + counter );
            }
            else
            {
                g.setColor( color );
                g.drawLine( x + offset, y + counter, x + offset + 1, y + counter );
                g.drawLine( x + offset + 2, y + counter, x + width - offset - 2, y + counter );
                g.setColor( white );
                g.drawLine( x + width - offset - 1, y + counter, x + width - offset, y + counter );
            }
        }

        // Restore the original color
        g.setColor( originalColor );
    }

    //--------------------------------------------------------------------------------
    // Draw Box
    //--------------------------------------------------------------------------------
    // x = the x coordinate
    // y = the y coordinate
    // w = the width
    // h = the height
    //--------------------------------------------------------------------------------
    public static final void
    drawBox(
        Graphics g,
        int x,
        int y,
        int width,
        int height,
        boolean param2 )
    {
        // After this shift, with temp 0, the box spans x-3 through x+width-1 horizontally.
        x = x - 3;

        // Initialize colors
        int outlineColor        = 0xffffff;
        int selectedButtonColor = 0x69b3;

        // The stateBytes[0] == 26 check comes first, so it changes only the outline and keeps the
        // default fill even when counters[0] is 17 or 18.
        if( stateBytes[ 0 ] == 26 )
            outlineColor = 0x205e6a;
        else if( counters[ 0 ] == 17 || counters[ 0 ] == 18 )
            outlineColor = selectedButtonColor = 0x205e6a;

        // Store the original color
        int originalColor = g.getColor();

        // Inset the box by one pixel on alternate blink phases
        int temp = ( clock.getTicks() % 10 <= 5 && param2 ) ? 1 : 0;

        g.setColor( outlineColor );
        // With temp 0 and width 40, the rectangle covers x+1..x+41 of the shifted x, extra
        // vertical lines sit at x and x+42, and the fill covers x+2..x+40. The extra lines stop
        // one pixel short of the top and bottom, which rounds the corners. temp 1 pulls every edge
        // in by one pixel.
        g.drawRect( x + 1 + temp, y + temp, width - ( temp << 1 ), height - ( temp << 1 ) );
        g.drawLine( x + temp, y + 1 + temp, x + temp, y + height - 1 - temp );
        g.drawLine( x + width + 2 - temp, y + 1 + temp, x + width + 2 - temp, y + height - 1 - temp );

        g.setColor( selectedButtonColor );
        g.fillRect( x + 2 + temp, y + 1 + temp, width - 1 - ( temp << 1 ), height - 1 - ( temp << 1 ) );

        // Restore the original color
        g.setColor( originalColor );
    }

    //--------------------------------------------------------------------------------
    // Draw Scrolling Title
    //--------------------------------------------------------------------------------
    public static final void
    drawScrollingTitle(
        Graphics g )
    {
        // Always shows labels[216], and headerText is refreshed from it on every call.
        headerText = labels[ 216 ];

        int lineColor   = 0xffffff;
        int fillColor   = 0x456d75;
        int height      = fontWidth + 2;
        // The band starts 9 pixels above the bottom edge. Its lower line sits at screenHeight +
        // fontWidth - 6, so it is off-screen when fontWidth is greater than 5.
        int y2          = screenHeight - 9;

        int element_x   = 0;

        // The font set, colour and clip are saved here and restored at the end, because setClip
        // below replaces the clip rather than narrowing it and would otherwise limit all later
        // drawing to the band.
        int previous    = smallFont.getCurrentSet();
        int prevColor   = g.getColor();
        int clipX       = g.getClipX();
        int clipY       = g.getClipY();
        int clipWidth   = g.getClipWidth();
        int clipHeight  = g.getClipHeight();

        smallFont.setCurrentSet( 0 );

        g.setColor( lineColor );
        g.drawLine( 0, y2, screenWidth, y2 );
        g.drawLine( 0, y2 + height + 1, screenWidth, y2 + height+ 1 );

        g.setColor( fillColor );
        g.fillRect( 0, y2 + 1, screenWidth, height );
        int stringwidth = smallFont.measureText( labels[ 216 ] );

        // Scroll left; restart from the right once the text has left the view
        if( loadingTarget > 40 - stringwidth ){
            loadingTarget = loadingTarget - 1;
        }
        else
            loadingTarget = screenWidth - 50;

        element_x = loadingTarget;

        // The clip starts at x 40, so text crossing the left 40 pixels is hidden; this is the same
        // 40 used in the restart threshold.
        g.setClip( 40, y2, screenWidth - 40, height );
        smallFont.drawText( g, headerText , element_x, y2 + ( height >> 1 ) + 1, 0 | 2 | 4 );

        g.setColor( prevColor );
        smallFont.setCurrentSet( previous );
        g.setClip( clipX, clipY, clipWidth, clipHeight );
    }

    //--------------------------------------------------------------------------------
    // Draw Arrows
    //--------------------------------------------------------------------------------
    public static final void
    drawArrows(
        Graphics g )
    {
        // Draws up to two bottom soft-key tabs: a right one labelled labels[cellWidth] and a left
        // one labelled labels[cellHeight].
        int fill_Color1     = 0xffffff;
        int fill_Color2     = 0x456d75;
        int fill_Color3     = 0xff0000;

        int x_offset        = 0;
        int y_offset        = 0;
        int t_width         = 0;
        int t_height        = 0;

        int previous        = smallFont.getCurrentSet();
        int prevColor       = g.getColor();

        // Each tab has three stacked layers, white, teal and red. Each layer starts one pixel
        // lower and has a slant one pixel narrower, so a white line and a teal line show along the
        // top and slant of the red tab.
        if( cellWidth >= 0 )
        {
            // White
            g.setColor( fill_Color1 );
            // The triangle slants from x screenWidth-50 at the bottom up to screenWidth-40 at the
            // top, where it joins the 40-pixel rectangle that runs to the right edge.
            g.fillTriangle( screenWidth- ( 40 ), screenHeight, screenWidth- ( 50 ), screenHeight, screenWidth- ( 40 ), screenHeight - 10 + y_offset );
            g.fillRect( screenWidth- ( 40 ), screenHeight - 10 + y_offset, 40, 10 );

            g.setColor( fill_Color2 );
            g.fillTriangle( screenWidth- ( 40 ), screenHeight, screenWidth- ( 49 ), screenHeight, screenWidth- ( 40 ), screenHeight - 10 + y_offset + 1 );
            g.fillRect( screenWidth- ( 40 ), screenHeight - 10 + y_offset + 1, 40, 10 - 1 );

            g.setColor( fill_Color3 );
            g.fillTriangle( screenWidth- ( 40 ), screenHeight, screenWidth- ( 48 ), screenHeight, screenWidth- ( 40 ), screenHeight - 10 + y_offset + 2 );
            g.fillRect( screenWidth- ( 40 ), screenHeight - 10 + y_offset + 2, 40, 10 - 2 );

            smallFont.setCurrentSet( 0 );
            // The label is drawn at the tab's middle, 20 pixels from the right edge and 5 pixels
            // above the bottom.
            smallFont.drawText( g, labels[ cellWidth ], screenWidth - 20, screenHeight - 5, 0 | 2 | 1 );
        }

        if( cellHeight >= 0 )
        {
            // White
            g.setColor( fill_Color1 );
            // Mirror of the right tab: the rectangle covers x 0 to 40, and the slant runs from x
            // 40 out to 49 at the bottom.
            g.fillTriangle( 40, screenHeight, 49, screenHeight, 40, screenHeight - 10 + y_offset   );
            g.fillRect( 0, screenHeight - 10 + y_offset, 40, 10    );

            g.setColor( fill_Color2 );
            g.fillTriangle( 40, screenHeight, 48, screenHeight, 40, screenHeight - 10 + y_offset + 1   );
            g.fillRect( 0, screenHeight - 10 + y_offset + 1, 40, 10 - 1    );

            g.setColor( fill_Color3 );
            g.fillTriangle( 40, screenHeight, 47, screenHeight, 40, screenHeight - 10 + y_offset + 2   );
            g.fillRect( 0, screenHeight - 10 + y_offset + 2, 40, 10 - 2    );

            smallFont.setCurrentSet( 0 );
            smallFont.drawText( g, labels[ cellHeight ], 20, screenHeight - 5, 0 | 2 | 1 );
        }

        g.setColor( prevColor );
        smallFont.setCurrentSet( previous );
    }

    //--------------------------------------------------------------------------------
    // Draw Arrow
    //--------------------------------------------------------------------------------
    public static final void
    drawArrow(
        Graphics g,
        int x,
        int y,
        int param,
        int width,
        boolean focused )
    {
        // Draws a small triangular arrow for param 4 (up), 8 (right), 1 (down) or 2 (left). It
        // first draws a black triangle of up to 5 rows whose point sits 2 pixels from (x, y), then
        // a smaller triangle inside it, red when focused and dark teal otherwise. Any other param
        // draws nothing.
        int t_white     = 0;
        int t_red       = 0xff0000;
        int t_green     = 0x13434f;
        int t_value     = 0;
        // The row count is width capped at 5; a width of 0 or less draws nothing.
        int t_pixel     = width > 5 ? 5 : width;
        int originalColor = g.getColor();

        // Black outline
        g.setColor( t_value );
        for( int counter = 0; counter < t_pixel; counter ++ )
        {
            switch( param )
            {
            case 4: // top
                g.drawLine( x - counter, y - counter - 2, x + counter, y - counter - 2 );
                break;
            case 8: // right
                g.drawLine( x + counter + 2, y - counter, x + counter + 2, y + counter );
                break;
            case 1: // bottom
                g.drawLine( x - counter, y + counter + 2, x + counter, y + counter + 2 );
                break;
            case 2: // left
                g.drawLine( x - counter -2, y - counter, x - counter - 2, y + counter );
                break;
            }
        }

        // The inner point moves 4 pixels out and the inner triangle loses 3 rows, so it sits 2
        // pixels inside the black one. With width 5, the black rows have half-widths 0..4 at
        // distances 2..6, and the inner rows have half-widths 0..1 at distances 4..5. A width of 3
        // or less leaves no inner triangle.
        switch ( param ){
            case 4 : y = y - 4; t_pixel = t_pixel - 3; break;
            case 8 : x = x + 4; t_pixel = t_pixel - 3; break;
            case 1 : y = y + 4; t_pixel = t_pixel - 3; break;
            case 2 : x = x - 4; t_pixel = t_pixel - 3; break;
        }

        if( focused )
            g.setColor( t_red );
        else
            g.setColor( t_green );

        for( int counter = 0; counter < t_pixel; counter ++ )
        {
            switch( param )
            {
                case 4: // top
                    g.drawLine( x - counter, y - counter, x + counter, y - counter );
                break;
                case 8: // right
                    g.drawLine( x + counter, y - counter, x + counter, y + counter );
                break;
                case 1: // bottom
                    g.drawLine( x - counter, y + counter, x + counter, y + counter );
                break;
                case 2: // left
                    g.drawLine( x - counter, y - counter, x - counter, y + counter );
                break;
            }
        }

        // Restore the original color
        g.setColor( originalColor );
    }

    //--------------------------------------------------------------------------------
    // Corner Marks 1
    //--------------------------------------------------------------------------------
    public static final void
    drawCornerMark(
        Graphics g,
        int startX2,
        int startY2,
        int direction )
    {

        // Draws a filled four-row arrow or a five-line corner triangle in the caller's current
        // colour. Direction bits are 1 up, 2 right, 4 down and 8 left, and the corner values are
        // their sums: 3 up-right, 6 down-right, 9 up-left and 12 down-left. These differ from
        // drawArrow's values, where 1 means down and 8 means right. Any other value draws nothing.
        switch( direction )
        {
            case 0x01:
            {
                // The point moves 3 pixels in the arrow's direction, so the four rows widen from 1
                // to 7 pixels and end back at the given position; for example, y 50 draws rows 47
                // to 50.
                startY2 = startY2 - 3;

                // Arrows pointing up
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 - 1, startY2 + 1, startX2 + 1, startY2 + 1 );
                g.drawLine( startX2 - 2, startY2 + 2, startX2 + 2, startY2 + 2 );
                g.drawLine( startX2 - 3, startY2 + 3, startX2 + 3, startY2 + 3 );
                break;
            }

            case 0x02:
            {
                startX2 = startX2 + 3;

                // Arrows pointing right
                g.drawLine( startX2, startY2 , startX2, startY2 );
                g.drawLine( startX2 - 1, startY2 - 1, startX2 - 1, startY2 + 1 );
                g.drawLine( startX2 - 2, startY2 - 2, startX2 - 2, startY2 + 2 );
                g.drawLine( startX2 - 3, startY2 - 3, startX2 - 3, startY2 + 3 );
                break;
            }

            case 0x03:
            {
                // For corners, the right-angle point moves 3 pixels diagonally. Each line k, for k
                // from 0 to 4, runs from k pixels along one leg to k pixels along the other,
                // filling a right triangle with 5-pixel legs.
                startY2 = startY2 - 3;
                startX2 = startX2 + 3;

                // Top-right corner
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 - 1, startY2, startX2, startY2 + 1 );
                g.drawLine( startX2 - 2, startY2, startX2, startY2 + 2 );
                g.drawLine( startX2 - 3, startY2, startX2, startY2 + 3 );
                g.drawLine( startX2 - 4, startY2, startX2, startY2 + 4 );
                break;
            }

            case 0x04:
            {
                startY2 = startY2  + 3;

                // Arrows pointing down
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 - 1, startY2 - 1, startX2 + 1, startY2 - 1 );
                g.drawLine( startX2 - 2, startY2 - 2, startX2 + 2, startY2 - 2 );
                g.drawLine( startX2 - 3, startY2 - 3, startX2 + 3, startY2 - 3 );
                break;
            }

            case 0x06:
            {
                startY2 = startY2 + 3;
                startX2 = startX2 + 3;

                // Bottom-right corner
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 - 1, startY2, startX2, startY2 - 1 );
                g.drawLine( startX2 - 2, startY2, startX2, startY2 - 2 );
                g.drawLine( startX2 - 3, startY2, startX2, startY2 - 3 );
                g.drawLine( startX2 - 4, startY2, startX2, startY2 - 4 );
                break;
            }

            case 0x08:
            {
                startX2 = startX2 - 3;

                // Arrows pointing left
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 + 1, startY2 - 1, startX2 + 1, startY2 + 1 );
                g.drawLine( startX2 + 2, startY2 - 2, startX2 + 2, startY2 + 2 );
                g.drawLine( startX2 + 3, startY2 - 3, startX2 + 3, startY2 + 3 );
                break;
            }

            case 0x09:
            {
                startY2 = startY2 - 3;
                startX2 = startX2 - 3;

                // Top-left corner
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 + 1, startY2, startX2, startY2 + 1 );
                g.drawLine( startX2 + 2, startY2, startX2, startY2 + 2 );
                g.drawLine( startX2 + 3, startY2, startX2, startY2 + 3 );
                g.drawLine( startX2 + 4, startY2, startX2, startY2 + 4 );
                break;
            }

            case 0x0c:
            {
                startY2 = startY2 + 3;
                startX2 = startX2 - 3;

                // Bottom-left corner
                g.drawLine( startX2, startY2, startX2, startY2 );
                g.drawLine( startX2 + 1, startY2, startX2, startY2 - 1 );
                g.drawLine( startX2 + 2, startY2, startX2, startY2 - 2 );
                g.drawLine( startX2 + 3, startY2, startX2, startY2 - 3 );
                g.drawLine( startX2 + 4, startY2, startX2, startY2 - 4 );
                break;
            }
        }
    }

    //--------------------------------------------------------------------------------
    // Corner Marks 2
    //--------------------------------------------------------------------------------
    public static final void
    drawCornerMarkAlt(
        Graphics g,
        int startX2,
        int startY2,
        int direction )
    {

        // Outline form of drawCornerMark with the same direction values. Arrows become a
        // 2-pixel-thick, 7-pixel bar at the arrow's base, and corners keep only the two outermost
        // diagonals, a 2-pixel slanted stroke.
        switch( direction )
        {
            case 0x01:
            {
                // With y 50 the bar covers rows 49 and 50, the same base rows where drawCornerMark
                // ends, but both rows are the full 7 pixels wide.
                startY2 = startY2 - 3;

                // Arrows pointing up
                g.drawLine( startX2 - 3, startY2 + 2, startX2 + 3, startY2 + 2 );
                g.drawLine( startX2 - 3, startY2 + 3, startX2 + 3, startY2 + 3 );
                break;
            }

            case 0x02:
            {
                startX2 = startX2 + 3;

                // Arrows pointing right
                g.drawLine( startX2 - 2, startY2 - 3, startX2 - 2, startY2 + 3 );
                g.drawLine( startX2 - 3, startY2 - 3, startX2 - 3, startY2 + 3 );
                break;
            }

            case 0x03:
            {
                startY2 = startY2 - 3;
                startX2 = startX2 + 3;

                // Top-right corner
                g.drawLine( startX2 - 3, startY2, startX2, startY2 + 3 );
                g.drawLine( startX2 - 4, startY2, startX2, startY2 + 4 );
                break;
            }

            case 0x04:
            {
                startY2 = startY2  + 3;

                // Arrows pointing down
                g.drawLine( startX2 - 3, startY2 - 2, startX2 + 3, startY2 - 2 );
                g.drawLine( startX2 - 3, startY2 - 3, startX2 + 3, startY2 - 3 );
                break;
            }

            case 0x06:
            {
                startY2 = startY2 + 3;
                startX2 = startX2 + 3;

                // Bottom-right corner
                g.drawLine( startX2 - 3, startY2, startX2, startY2 - 3 );
                g.drawLine( startX2 - 4, startY2, startX2, startY2 - 4 );
                break;
            }

            case 0x08:
            {
                startX2 = startX2 - 3;

                // Arrows pointing left
                g.drawLine( startX2 + 2, startY2 - 3, startX2 + 2, startY2 + 3 );
                g.drawLine( startX2 + 3, startY2 - 3, startX2 + 3, startY2 + 3 );
                break;
            }

            case 0x09:
            {
                startY2 = startY2 - 3;
                // For corners, only lines k = 3 and 4 of drawCornerMark's triangle are drawn, so
                // the area inside the stroke stays empty.
                startX2 = startX2 - 3;

                // Top-left corner
                g.drawLine( startX2 + 3, startY2, startX2, startY2 + 3 );
                g.drawLine( startX2 + 4, startY2, startX2, startY2 + 4 );
                break;
            }

            case 0x0c:
            {
                startY2 = startY2 + 3;
                startX2 = startX2 - 3;

                // Bottom-left corner
                g.drawLine( startX2 + 3, startY2, startX2, startY2 - 3 );
                g.drawLine( startX2 + 4, startY2, startX2, startY2 - 4 );
                break;
            }
        }
    }
}
