/*
 * Holds one point's position and how it is drawn (marker style, size, colors, highlight,
 * visibility, an ident string), and paints it onto a Graphics2D at an optional scale. Every setter
 * reports to registered CoordListener objects. Position changes go through notifyCoordXYChanged
 * and appearance changes through notifyCoordLookChanged. Compound updates such as set, move and
 * copy raise a nesting counter so the inner setter calls stay silent, then send one position event
 * at the end.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

// draw - show coordinate on screen

class Coord
{
    /**
     * Default tolerance, in the same units as X and Y, used by isNear and by the "Near" lookups in
     * CoordCollection and Distance.
     */
    public static final int SHARPNESS = 6;
    /**
     * Marker styles for intStyle; paint switches on these values, and any other value draws no
     * marker while a highlight still shows.
     */
    public static final int CROSS = 0;
    public static final int CIRCLE = 1;
    public static final int FILLED_CIRCLE = 2;
    public static final int BOX = 3;
    public static final int FILLED_BOX = 4;
    
    // attributes
    
    boolean blnShow = true;
    boolean blnShowHighlighted = false;
    double dblX = 0;
    double dblY = 0;
    /**
     * Marker width and height in drawing units; paint does not multiply it by the scale, so
     * markers keep their size when the view is scaled.
     */
    int intSize = 4;
    int intStyle = CROSS;
    Color clrColor = Color.black;
    Color clrColorHighlight = Color.white;
    /**
     * CoordCollection.add overwrites this with the collection's running count as text.
     */
    String strIdent = "";
    
    // event
    
    private boolean getThrowEvents() {return (intThrowEvents == 0);}
    /**
     * Nesting counter: false adds one, true subtracts one but never goes below zero, so events
     * flow again only once every suppressing call has been matched. For example, copy raises it to
     * 1, its inner set raises it to 2 and back to 1, so set's own event stays silent until copy
     * returns it to 0.
     */
    private void setThrowEvents(boolean blnValue) {if(blnValue) {intThrowEvents--; if(intThrowEvents<0) intThrowEvents=0;} else intThrowEvents++;}
    
    /**
     * Zero means events are delivered.
     */
    int intThrowEvents = 0;
    Vector vctListeners = new Vector(0, 1);
    
    /**
     * Sends to each non-null listener in registration order, only while the counter is zero.
     */
    private void notifyCoordXYChanged()
    {
        if (getThrowEvents())
        {
            Enumeration e = vctListeners.elements();
            while (e.hasMoreElements()) {CoordListener objCoordListener = (CoordListener)(e.nextElement()); if (objCoordListener!=null) objCoordListener.notifyCoordXYChanged(this);}
        }
    }
    
    private void notifyCoordLookChanged()
    {
        if (getThrowEvents())
        {
            Enumeration e = vctListeners.elements();
            while (e.hasMoreElements()) {CoordListener objCoordListener = (CoordListener)(e.nextElement()); if (objCoordListener!=null) objCoordListener.notifyCoordLookChanged(this);}
        }
    }
    
    // constructors
    
    public Coord() {}
    /**
     * Goes through set, but a new Coord has no listeners yet, so the event reaches nobody.
     */
    public Coord(double dblX, double dblY) {this.set(dblX, dblY);}
    public Coord(Point objPoint) {this.set(objPoint);}
    /**
     * Copies only the position; size, style, colors and ident keep their defaults.
     */
    public Coord(Coord objCoord) {this.set(objCoord);}
    
    // methods
    
    public void paint(Graphics2D objGraphics) {this.paint(objGraphics, 1.0);}
    
    /**
     * Positions are multiplied by dblScale but the marker size is not, so at scale 2 a point at
     * (10, 5) is drawn at (20, 10) with an unchanged marker.
     */
    public void paint(Graphics2D objGraphics, double dblScale)
    {
        double dblDrawX = dblScale * this.getX();
        double dblDrawY = dblScale * this.getY();
        // Half the marker size by integer division: size 4 gives 2, so a cross spans 2 units each
        // side of the centre. Size 5 also gives 2 while shapes are 5 wide, so they extend from x-2
        // to x+3.
        int intDelta = this.intSize / 2;
        
        // A hidden point draws nothing, highlight included.
        if (!this.getShow()) return;
        
        if (this.getShowHighlighted())
        {
            Composite objComposite = objGraphics.getComposite();
            // Half-transparent disc with radius intSize, so size 4 gives a disc 8 units across.
            // The previous composite is restored so the marker drawn next is opaque.
            objGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            objGraphics.setColor(this.getColorHighlight());
            objGraphics.fill(new Ellipse2D.Double(dblDrawX-this.intSize, dblDrawY-this.intSize, this.intSize*2, this.intSize*2));
            objGraphics.setComposite(objComposite);
        }
        
        objGraphics.setColor(this.getColor());
        switch (intStyle)
        {
            case CROSS:
                objGraphics.draw(new Line2D.Double(dblDrawX-intDelta, dblDrawY-intDelta, dblDrawX+intDelta, dblDrawY+intDelta));
                objGraphics.draw(new Line2D.Double(dblDrawX-intDelta, dblDrawY+intDelta, dblDrawX+intDelta, dblDrawY-intDelta));
                break;
            case CIRCLE:
                objGraphics.draw(new Ellipse2D.Double(dblDrawX-intDelta, dblDrawY-intDelta, this.intSize, this.intSize));
                break;
            case FILLED_CIRCLE:
                objGraphics.fill(new Ellipse2D.Double(dblDrawX-intDelta, dblDrawY-intDelta, this.intSize, this.intSize));
                break;
            case BOX:
                objGraphics.draw(new Rectangle2D.Double(dblDrawX-intDelta, dblDrawY-intDelta, this.intSize, this.intSize));
                break;
            case FILLED_BOX:
                objGraphics.fill(new Rectangle2D.Double(dblDrawX-intDelta, dblDrawY-intDelta, this.intSize, this.intSize));
                break;            
        }
    }
    
    public void addCoordListener(CoordListener objCoordListener)
    {
        vctListeners.add(objCoordListener);
    }
    
    public void removeCoordListener(CoordListener objCoordListener)
    {
        vctListeners.remove(objCoordListener);
    }
    
    public void copy(Coord objCoord)
    {
        // Most changes here are look changes, but with events suppressed the only notification
        // sent is the single position event at the end.
        this.setThrowEvents(false);
        this.set(objCoord.getX(), objCoord.getY());
        this.setSize(objCoord.getSize());
        this.setStyle(objCoord.getStyle());
        this.setColor(objCoord.getColor());
        this.setShowHighlighted(objCoord.getShowHighlighted());
        this.setColorHighlight(objCoord.getColorHighlight());
        this.setIdent(objCoord.getIdent());
        this.setThrowEvents(true);
        this.notifyCoordXYChanged();
    }
    
    public void set(Coord objCoord)
    {
        this.setThrowEvents(false);
        this.set(objCoord.getX(), objCoord.getY());
        this.setThrowEvents(true);
        this.notifyCoordXYChanged();
    }
    
    public void set(Point objPoint)
    {
        this.set(objPoint.getX(), objPoint.getY());
    }
    
    /**
     * Silences the events from setX and setY so listeners get one event with both coordinates
     * already updated, never a state where only X has changed.
     */
    public void set(double dblX, double dblY)
    {
        this.setThrowEvents(false);
        this.setX(dblX);
        this.setY(dblY);
        this.setThrowEvents(true);
        this.notifyCoordXYChanged();
    }
    
    /**
     * Relative shift with the same single-event pattern as set: (3, 4) moved by (-1, 2) ends at
     * (2, 6).
     */
    public void move(double dblDeltaX, double dblDeltaY)
    {
        this.setThrowEvents(false);
        this.setX(this.getX() + dblDeltaX);
        this.setY(this.getY() + dblDeltaY);
        this.setThrowEvents(true);
        this.notifyCoordXYChanged();
    }
    
    // attributes
    
    public double getX() {return dblX;}
    
    public void setX(double dblX)
    {
        this.dblX = dblX;
        this.notifyCoordXYChanged();
    }
    
    public double getY() {return dblY;}
    
    public void setY(double dblY)
    {
        this.dblY = dblY;
        this.notifyCoordXYChanged();
    }
    
    public int getSize() {return intSize;}
    
    public void setSize(int intSize)
    {
        this.intSize = intSize;
        this.notifyCoordLookChanged();
    }
    
    public int getStyle() {return intStyle;}
    
    public void setStyle(int intStyle)
    {
        this.intStyle = intStyle;
        this.notifyCoordLookChanged();
    }
    
    public boolean getShow() {return blnShow;}
    
    public void setShow(boolean blnShow)
    {
        this.blnShow = blnShow;
        this.notifyCoordLookChanged();
    }
    
    public Color getColor() {return clrColor;}
    
    public void setColor(Color clrColor)
    {
        this.clrColor = clrColor;
        this.notifyCoordLookChanged();
    }

    public boolean getShowHighlighted() {return blnShowHighlighted;}
    
    public void setShowHighlighted(boolean blnShowHighlighted)
    {
        this.blnShowHighlighted = blnShowHighlighted;
        this.notifyCoordLookChanged();
    }
    
    public Color getColorHighlight() {return clrColorHighlight;}
    
    public void setColorHighlight(Color clrColorHighlight)
    {
        this.clrColorHighlight = clrColorHighlight;
        this.notifyCoordLookChanged();
    }
    
    public String getIdent() {return strIdent;}
    
    public void setIdent(String strIdent)
    {
        this.strIdent = strIdent;
        this.notifyCoordLookChanged();
    }
    
    // comparison
    
    public boolean isNear(Coord objCoord)
    {
        // With SHARPNESS 6, the points (0, 0) and (3, 4) are 5 apart and count as near, while (0,
        // 0) and (6, 0) are exactly 6 apart and do not.
        return this.compare(objCoord, SHARPNESS);
    }
    
    public boolean compare(Coord objCoord, int intDelta)
    {
        // Strictly less than: a distance equal to intDelta is not a match. The same position always
        // matches, so that tolerance zero finds a point at exactly that position.
        double dblDistance = this.calcDistance(objCoord);
        return (dblDistance < intDelta || dblDistance == 0);
    }
    
    public boolean compare(Coord objCoord)
    {
        // No distance is below 0, so only an identical position matches, through the zero-distance
        // case.
        return compare(objCoord, 0);
    }
    
    public double calcDistance(Coord objCoord)
    {
        return Math.sqrt(Math.pow(objCoord.getX() - this.getX(), 2) + Math.pow(objCoord.getY() - this.getY(), 2));
    }
}
