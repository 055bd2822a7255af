/*
 * Keeps an ordered list of Coord points, draws them, finds them by position within a tolerance,
 * and marks one as active through its highlight flag. Each added point is a new Coord that takes
 * only the position of the given one and is labelled with a running count. The collection
 * subscribes to each added point so that its events reach CoordCollectionListener objects as one
 * collection-changed event. Bulk operations use the same nesting counter as Coord to silence
 * per-point events and send one event at the end.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

// draw - show coordinate collection on screen

class CoordCollection implements CoordListener
{
    // attributes
    
    int intCoordCount = 0;
    /**
     * Stored Coord objects in insertion order; indexes shift down when an element is removed.
     */
    Vector vctElements = new Vector(0, 1);
    
    // event
    
    private boolean getThrowEvents() {return (intThrowEvents == 0);}
    private void setThrowEvents(boolean blnValue) {if(blnValue) {intThrowEvents--; if(intThrowEvents<0) intThrowEvents=0;} else intThrowEvents++;}
    
    int intThrowEvents = 0;
    Vector vctListeners = new Vector(0, 1);
    
    private void notifyCoordCollectionChanged()
    {
        if (getThrowEvents())
        {
            Enumeration e = vctListeners.elements();
            while (e.hasMoreElements()) {CoordCollectionListener objCoordCollectionListener = (CoordCollectionListener)(e.nextElement()); if (objCoordCollectionListener!=null) objCoordCollectionListener.notifyCoordCollectionChanged(this);}
        }
    }
    
    private int getCoordCount() {return intCoordCount;}
    
    private String getCoordCountString() {return (new Integer(this.getCoordCount())).toString();}
    
    private void setCoordCount(int intCoordCount) {this.intCoordCount = intCoordCount;}
    
    // constructors
    
    public CoordCollection() {}
    
    /**
     * Fills the list with intCount points at the origin, labelled "1" to intCount.
     */
    public CoordCollection(int intCount)
    {
        for (int i=0; i<intCount; i++)
            this.add();
    }
    
    // methods
    
    public void paint(Graphics2D objGraphics) {this.paint(objGraphics, 1.0);}
    
    public void paint(Graphics2D objGraphics, double dblScale)
    {
        for (int i=0; i<this.size(); i++)
            get(i).paint(objGraphics, dblScale);
    }
    
    public void addCoordCollectionListener(CoordCollectionListener objCoordCollectionListener)
    {
        vctListeners.add(objCoordCollectionListener);
    }
    
    public void removeCoordCollectionListener(CoordCollectionListener objCoordCollectionListener)
    {
        vctListeners.remove(objCoordCollectionListener);
    }
    
    // Events
    
    public void notifyCoordXYChanged(Object objCoord)
    {
        // Any member change, position or look, is passed on as the same single kind of event.
        this.notifyCoordCollectionChanged();
    }
    
    public void notifyCoordLookChanged(Object objCoord)
    {
        this.notifyCoordCollectionChanged();
    }
    
    // methods
    
    public Coord get() {return get(size()-1);}
    /**
     * Returns null instead of throwing for an index outside 0..size()-1, so get() on an empty list
     * yields null.
     */
    public Coord get(int intIndex)
    {
        try {return (Coord)vctElements.elementAt(intIndex);}
        catch (Exception e) {return null;}
    }
    
    public void set(int intIndex, double dblX, double dblY)
    {
        get(intIndex).set(dblX, dblY);
    }
    
    public void set(int intIndex, Point objPoint)
    {
        get(intIndex).set(objPoint.getX(), objPoint.getY());
    }
    
    public void set(int intIndex, Coord objCoord)
    {
        get(intIndex).set(objCoord);
    }
    
    /**
     * First highlighted index, or -1 when none is highlighted.
     */
    public int getActive()
    {
        for (int i=0; i<this.size(); i++)
            if (this.get(i).getShowHighlighted())
                return i;
        return -1;
    }
    
    public void setActive(int intIndex)
    {
        // An index out of range gives null, which matches no element and so clears every
        // highlight.
        this.setActive(get(intIndex));
    }
    
    /**
     * Compares by identity, so a Coord at the same position but not stored here highlights
     * nothing, and null clears all. Per-point events are silenced and one collection event
     * follows.
     */
    public void setActive(Coord objActive)
    {
        this.setThrowEvents(false);
        for (int i=0; i<this.size(); i++)
            this.get(i).setShowHighlighted( this.get(i) == objActive );
        this.setThrowEvents(true);
        this.notifyCoordCollectionChanged();
    }
    
    public void move(int intIndex, double dblDeltaX, double dblDeltaY)
    {
        get(intIndex).move(dblDeltaX, dblDeltaY);
    }
    
    public void move(double dblDeltaX, double dblDeltaY)
    {
        // Each point's event reaches this collection while it is suppressed, so collection
        // listeners get one event after all points have moved.
        this.setThrowEvents(false);
        for (int i=0; i<size(); i++)
            this.move(i, dblDeltaX, dblDeltaY);
        this.setThrowEvents(true);
        this.notifyCoordCollectionChanged();
    }
    
    public void add()
    {
        this.add(new Coord());
    }
    
    public void add(Coord objCoord)
    {
        // Stores a new Coord rather than the argument, taking only its position, so later changes
        // to the argument do not touch the list.
        Coord objNewCoord = new Coord(objCoord);
        this.setThrowEvents(false);
        // The count only grows: after three adds and one removal, the next point is labelled "4",
        // so idents are unique here but are not indexes.
        this.setCoordCount(this.getCoordCount() + 1);
        objNewCoord.setIdent(this.getCoordCountString());
        objNewCoord.addCoordListener(this);
        vctElements.add(objNewCoord);
        this.setThrowEvents(true);
        this.notifyCoordCollectionChanged();
    }
    
    public void add(double dblX, double dblY)
    {
        this.add(new Coord(dblX, dblY));
    }
    
    public void add(Point objPoint)
    {
        this.add(new Coord(objPoint));
    }
    
    public void remove()
    {
        // On an empty list the index is -1, get returns null and nothing is removed, though
        // listeners are still notified.
        remove(size()-1);
    }
    
    public void remove(int intIndex)
    {
        this.remove(get(intIndex));
    }
    
    public void remove(Coord objCoord)
    {
        // Coord does not override equals, so this removes the matching object by identity.
        // trimToSize then shrinks capacity to the current count.
        vctElements.remove(objCoord);
        vctElements.trimToSize();
        this.notifyCoordCollectionChanged();
    }
    
    public void remove(double dblX, double dblY)
    {
        this.remove(this.find(new Coord(dblX, dblY)));
    }
    
    public void remove(Point objPoint)
    {
        this.remove(this.find(new Coord(objPoint)));
    }
    
    public void clear()
    {
        this.setThrowEvents(false);
        // Removes from the end one at a time with per-removal events silenced, then sends one
        // event.
        while (this.size() > 0)
            this.remove();
        this.setThrowEvents(true);
        this.notifyCoordCollectionChanged();
    }
    
    public int size()
    {
        return vctElements.size();
    }
    
    public int findNear(Coord objCoord)
    {
        return this.find(objCoord, Coord.SHARPNESS);
    }
    
    public int find(Coord objCoord)
    {
        return this.find(objCoord, 0);
    }
    
    public int find(Coord objCoord, int intDelta)
    {
        // Linear scan returning the lowest matching index, so among overlapping points the earlier
        // one wins; -1 when none is within intDelta.
        for (int i=0; i<this.size(); i++)
            if (this.get(i).compare(objCoord, intDelta))
                return i;
        return -1;
    }
    
    public boolean containsNear(Coord objCoord)
    {
        return this.contains(objCoord, Coord.SHARPNESS);
    }
    
    public boolean contains(Coord objCoord)
    {
        return this.contains(objCoord, 0);
    }
    
    public boolean contains(Coord objCoord, int intDelta)
    {
        return (this.find(objCoord, intDelta) != -1);
    }
}
