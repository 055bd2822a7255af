/*
 * Models a measured segment between two points, FROM and TO, held at indexes 0 and 1 of a private
 * CoordCollection. It draws an optional highlight band, a connecting line and the two point
 * markers. Endpoint changes travel from Coord to CoordCollection to this object, which passes them
 * to DistanceListener objects, while its own appearance setters notify directly. Compound updates
 * use the same nesting counter as Coord to send one event at the end. Hit tests check whether a
 * position lies near an endpoint or inside an ellipse around the segment.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.Enumeration;
import java.util.Vector;

// draw - show distance on screen

class Distance implements CoordCollectionListener
{
    // constants
    
    public static final int SHARPNESS = 3;
    /**
     * Endpoint indexes in ccPoints; move treats any negative index as both ends.
     */
    public static final int FROM = 0;
    public static final int TO = 1;
    
    // attributes
    
    boolean blnShowPoints = true;
    boolean blnShowConnection = true;
    boolean blnShowHighlighted = false;
    /**
     * Stroke width of the highlight band, in unscaled drawing units.
     */
    int intSize = 6;
    /**
     * init and setColorPoints copy this into both endpoint markers, and paint draws the markers in
     * their own colors.
     */
    Color clrColorPoints = Color.blue;
    Color clrColorConnection = Color.green;
    Color clrColorHighlight = Color.white;
    String strIdent = "";
    
    /**
     * Created with two points at the origin, labelled "1" and "2"; getFrom and getTo read indexes
     * 0 and 1.
     */
    CoordCollection ccPoints = new CoordCollection(2);
    
    // event
    
    private boolean getThrowEvents() {return (intThrowEvents == 0);}
    private void setThrowEvents(boolean blnValue) {if(blnValue) {intThrowEvents--; if(intThrowEvents<0) intThrowEvents=0;} else intThrowEvents++;}
    
    int intThrowEvents = 0;
    Vector vctListeners = new Vector(0, 1);
    
    private void notifyDistanceChanged()
    {
        if (getThrowEvents())
        {
            Enumeration e = vctListeners.elements();
            while (e.hasMoreElements()) {DistanceListener objDistanceListener = (DistanceListener)(e.nextElement()); if (objDistanceListener!=null) objDistanceListener.notifyDistanceChanged(this);}
        }
    }
    
    private void notifyDistanceLookChanged()
    {
        if (getThrowEvents())
        {
            Enumeration e = vctListeners.elements();
            while (e.hasMoreElements()) {DistanceListener objDistanceListener = (DistanceListener)(e.nextElement()); if (objDistanceListener!=null) objDistanceListener.notifyDistanceLookChanged(this);}
        }
    }
    
    // constructors
    
    public Distance() {init();}
    
    /**
     * Colors the endpoints before subscribing to ccPoints, so those color events do not reach this
     * object. Each constructor calls it, Distance(Distance) through this().
     */
    private void init()
    {
        this.getFrom().setColor(getColorPoints());
        this.getTo().setColor(getColorPoints());
        ccPoints.addCoordCollectionListener(this);
    }
    
    public Distance(Coord objFrom, Coord objTo) {this.init(); this.set(objFrom, objTo);}
    public Distance(Point objFrom, Point objTo) {this.init(); this.set(objFrom, objTo);}
    
    /**
     * Starts both ends at objCoord, then shifts FROM 25 units along X: objCoord at (100, 50) gives
     * FROM (125, 50), TO (100, 50) and length 25.
     */
    public Distance(Coord objCoord)
    {
        this.init();
        this.setThrowEvents(false);
        this.set(objCoord, objCoord);
        this.getFrom().move(25.0, 0.0);
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    public Distance(Distance objDistance)
    {
        this();
        // Copies only endpoint positions; a null argument leaves both points at the origin.
        if (objDistance != null) this.set(objDistance);
    }
    
    // methods
    
    public Coord getFrom() {return ccPoints.get(FROM);}
    public void setFrom(double dblX, double dblY) {getFrom().set(dblX, dblY); this.notifyDistanceChanged();}
    public void setFrom(Point objPoint) {getFrom().set(objPoint); this.notifyDistanceChanged();}
    public void setFrom(Coord objCoord) {getFrom().set(objCoord); this.notifyDistanceChanged();}
    
    public Coord getTo() {return ccPoints.get(TO);}
    public void setTo(double dblX, double dblY) {getTo().set(dblX, dblY); this.notifyDistanceChanged();}
    public void setTo(Point objPoint) {getTo().set(objPoint); this.notifyDistanceChanged();}
    public void setTo(Coord objCoord) {getTo().set(objCoord); this.notifyDistanceChanged();}
    
    /**
     * Copies positions and appearance with events suppressed, then sends one distance event; the
     * color setter also recolors both markers.
     */
    public void copy(Distance objDistance)
    {
        this.setThrowEvents(false);
        this.set(objDistance.getFrom(), objDistance.getTo());
        this.setShowPoints(objDistance.getShowPoints());
        this.setColorPoints(objDistance.getColorPoints());
        this.setColorConnection(objDistance.getColorConnection());
        this.setShowHighlighted(objDistance.getShowHighlighted());
        this.setColorHighlight(objDistance.getColorHighlight());
        this.setIdent(objDistance.getIdent());
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    public void set(Distance objDistance)
    {
        this.setThrowEvents(false);
        this.set(objDistance.getFrom(), objDistance.getTo());
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    /**
     * Updates both ends behind the counter so listeners never see only FROM moved; one event
     * follows once both are in place.
     */
    public void set(Coord objFrom, Coord objTo)
    {
        this.setThrowEvents(false);
        this.setFrom(objFrom);
        this.setTo(objTo);
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    public void set(Point objFrom, Point objTo)
    {
        this.setThrowEvents(false);
        this.setFrom(objFrom);
        this.setTo(objTo);
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    /**
     * A negative intPoint moves both ends, FROM or TO moves that end alone, and any other value
     * moves nothing but still sends an event. move(-1, 5, 0) on FROM (0, 0) and TO (10, 0) gives
     * (5, 0) and (15, 0).
     */
    public void move(int intPoint, double dblDeltaX, double dblDeltaY)
    {
        this.setThrowEvents(false);
        if (intPoint < 0)
        {
            this.getFrom().move(dblDeltaX, dblDeltaY);
            this.getTo().move(dblDeltaX, dblDeltaY);
        }
        else
        {
            if (intPoint == FROM) this.getFrom().move(dblDeltaX, dblDeltaY);
            else if (intPoint == TO) this.getTo().move(dblDeltaX, dblDeltaY);
        }
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    public void move(double dblDeltaX, double dblDeltaY)
    {
        this.setThrowEvents(false);
        // Same result as a negative index, done as two one-end moves whose events the counter
        // silences.
        move(FROM, dblDeltaX, dblDeltaY); move(TO, dblDeltaX, dblDeltaY);
        this.setThrowEvents(true);
        this.notifyDistanceChanged();
    }
    
    public void addDistanceListener(DistanceListener objDistanceListener)
    {
        vctListeners.add(objDistanceListener);
    }
    
    public void removeDistanceListener(DistanceListener objDistanceListener)
    {
        vctListeners.remove(objDistanceListener);
    }
    
    // Events
    
    public void notifyCoordCollectionChanged(Object objCoordCollection)
    {
        this.notifyDistanceChanged();
    }
    
    // methods
    
    public void paint(Graphics2D objGraphics) {this.paint(objGraphics, 1.0);}
    
    /**
     * Drawing order sets the stacking: the band at the bottom, then the line, then the markers on
     * top. Only endpoint positions are scaled.
     */
    public void paint(Graphics2D objGraphics, double dblScale)
    {
        if (this.getShowHighlighted())
        {
            Composite objComposite = objGraphics.getComposite();
            Stroke objStroke = objGraphics.getStroke();
            
            objGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            objGraphics.setColor(this.getColorHighlight());
            // Round caps extend the band half its width past each end, so size 6 reaches 3 units
            // beyond each point. The stroke and composite are restored so the connection line is
            // drawn at full opacity with the caller's stroke.
            objGraphics.setStroke(new BasicStroke(this.getSize(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
            objGraphics.draw(new Line2D.Double(dblScale*getFrom().getX(), dblScale*getFrom().getY(), dblScale*getTo().getX(), dblScale*getTo().getY()));
            
            objGraphics.setStroke(objStroke);
            objGraphics.setComposite(objComposite);
        }
        
        if (this.getShowConnection())
        {
            objGraphics.setColor(this.getColorConnection());
            objGraphics.draw(new Line2D.Double(dblScale*getFrom().getX(), dblScale*getFrom().getY(), dblScale*getTo().getX(), dblScale*getTo().getY()));
        }
        
        if (this.getShowPoints())
        {
            ccPoints.paint(objGraphics, dblScale);
        }
    }
    
    // attributes
    
    public int getSize() {return intSize;}
    
    public void setSize(int intSize)
    {
        this.intSize = intSize;
        // Only size and ident go out as look events; the other appearance setters send distance
        // events.
        this.notifyDistanceLookChanged();
    }
    
    public boolean getShowPoints() {return blnShowPoints;}
    
    public void setShowPoints(boolean blnShowPoints)
    {
        this.blnShowPoints = blnShowPoints;
        this.notifyDistanceChanged();
    }
    
    public Color getColorPoints() {return clrColorPoints;}
    
    /**
     * Also recolors both endpoint markers, since paint draws them in their own color.
     */
    public void setColorPoints(Color clrColorPoints)
    {
        this.clrColorPoints = clrColorPoints;
        this.getFrom().setColor(clrColorPoints);
        this.getTo().setColor(clrColorPoints);
        this.notifyDistanceChanged();
    }
    
    public Color getColorConnection() {return this.clrColorConnection;}
    
    public void setColorConnection(Color clrColorConnection)
    {
        this.clrColorConnection = clrColorConnection;
        this.notifyDistanceChanged();
    }
    
    public boolean getShowConnection() {return blnShowConnection;}
    
    public void setShowConnection(boolean blnShowConnection)
    {
        this.blnShowConnection = blnShowConnection;
        this.notifyDistanceChanged();
    }
    
    public boolean getShowHighlighted() {return blnShowHighlighted;}
    
    public void setShowHighlighted(boolean blnShowHighlighted)
    {
        this.blnShowHighlighted = blnShowHighlighted;
        this.notifyDistanceChanged();
    }
    
    public Color getColorHighlight() {return clrColorHighlight;}
    
    public void setColorHighlight(Color clrColorHighlight)
    {
        this.clrColorHighlight = clrColorHighlight;
        this.notifyDistanceChanged();
    }
    
    public String getIdent() {return strIdent;}

    public void setIdent(String strIdent)
    {
        this.strIdent = strIdent;
        this.notifyDistanceLookChanged();
    }
    
    // comparison
    
    public int containsPointNear(Coord objCoord)
    {
        return this.containsPoint(objCoord, Coord.SHARPNESS);
    }
    
    public int containsPoint(Coord objCoord)
    {
        return this.containsPoint(objCoord, 0);
    }
    
    /**
     * FROM is checked first, so when both ends match (for example at zero length) the result is
     * FROM; -1 means neither matches.
     */
    public int containsPoint(Coord objCoord, int intDelta)
    {
        if (objCoord.compare(getFrom(), intDelta)) return FROM;
        if (objCoord.compare(getTo(), intDelta)) return TO;
        return -1;
    }
    
    public boolean containsCoordNear(Coord objCoord)
    {
        return this.containsCoord(objCoord, SHARPNESS);
    }
    
    public boolean containsCoord(Coord objCoord)
    {
        return this.containsCoord(objCoord, 0);
    }
    
    /**
     * Tests for a point inside an ellipse with the endpoints as foci: its distances to both ends
     * may sum to at most the length plus intDelta. For FROM (0, 0), TO (10, 0) and delta 3, (5, 4)
     * gives 6.40 + 6.40 = 12.81 <= 13 and matches, while (5, 5) gives 14.14 and does not. With
     * delta 0, only points on the segment pass, subject to rounding.
     */
    public boolean containsCoord(Coord objCoord, int intDelta)
    {
        return((objCoord.calcDistance(getFrom()) + objCoord.calcDistance(getTo())) <= (this.getLength()+intDelta));
    }
    
    public double getLength()
    {
        return getFrom().calcDistance(getTo());
    }
}
