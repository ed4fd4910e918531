/*
 * Holds an x, y and depth position, all zero at start, with a paint that draws nothing.
 */
import javax.microedition.lcdui.Graphics;

public class Anchor
{
  public int anchorX;
  public int anchorDepth;
  public int anchorY;
  
  public Anchor()
  {
    anchorX = 0;
    anchorDepth = 0;
    anchorY = 0;
  }
  
  public void paint(Graphics graphics) {}
}
