/*
 * Keeps an ordered list of distance elements and tells registered DistanceCollectionListener
 * objects when any of them changes. Each stored element gets a running number as its ident and has
 * the collection registered as its listener, so its own change events flow on to the collection's
 * listeners. Index-based accessors, setters and movers delegate to the element returned by get.
 * get returns null instead of throwing for a bad index. Batch operations such as add, moving all,
 * setActive and clear raise a suppression counter around their inner steps and lower it after, so
 * listeners hear one notification at the end rather than one per element.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

class DistanceCollection implements DistanceListener
{
	/**
	 * Nesting counter for event suppression: zero means notifications go out. Each
	 * setThrowEvents(false) raises it and each setThrowEvents(true) lowers it, so inner batches
	 * stay silent until the outermost batch ends.
	 */
	int intThrowEvents = 0;
	/**
	 * Counts every element ever added and is never lowered by remove, so idents do not repeat:
	 * adding three, removing one and adding again yields idents 1, 2, 3 and 4.
	 */
	int intDistanceCount = 0;
	Vector vctElements = new Vector(0,1);
	Vector vctListeners = new Vector(0,1);

	private boolean getThrowEvents()
	{
		return intThrowEvents==0;
	}

	private void setThrowEvents(boolean blnTE)
	{
		// True ends a suppressed section and false begins one, with the floor at zero keeping
		// extra true calls harmless. Example: false, false, true leaves the counter at 1, so the
		// outer batch is still silent.
		if(blnTE == true)
		{
			intThrowEvents--;
			if(intThrowEvents < 0)
				intThrowEvents = 0;
		}
		else
		{
			intThrowEvents++;
		}
	}

	private void notifyDistanceCollectionChanged()
	{
		if(getThrowEvents())
		{
			DistanceCollectionListener dstCollLsn;
			Enumeration elmLsn = vctListeners.elements();

			while(elmLsn.hasMoreElements())
			{
				dstCollLsn = (DistanceCollectionListener)elmLsn.nextElement();

				// Null entries are skipped, since addDistanceCollectionListener stores whatever it
				// is given.
				if(dstCollLsn != null)
					dstCollLsn.notifyDistanceCollectionChanged(this);
			}
		}
	}

	private int getDistanceCount()
	{
		return intDistanceCount;
	}

	private String getDistanceCountString()
	{
		// The decimal text of the counter becomes the ident of the newest element.
		return (new Integer(getDistanceCount())).toString();
	}

	private void setDistanceCount(int intDC)
	{
		intDistanceCount = intDC;
	}

	public DistanceCollection()
	{
	}

	public DistanceCollection(int intSize)
	{
		// Each iteration goes through add(), so the elements are numbered 1 to intSize.
		for(int x=0; x < intSize; x++)
			add();
	}

	public void paint(Graphics2D grpCanvas)
	{
		paint(grpCanvas, 1);
	}

	public void paint(Graphics2D grpCanvas, double dblScale)
	{
		for(int x=0; x < size(); x++)
			get(x).paint(grpCanvas, dblScale);
	}

	public void addDistanceCollectionListener(DistanceCollectionListener dst)
	{
		vctListeners.add(dst);
	}

	public void removeDistanceCollectionListener(DistanceCollectionListener dst)
	{
		vctListeners.remove(dst);
	}

	/**
	 * Both kinds of element event collapse into one collection change, subject to the suppression
	 * counter.
	 */
	public void notifyDistanceChanged(Object objSource)
	{
		notifyDistanceCollectionChanged();
	}

	public void notifyDistanceLookChanged(Object objSource)
	{
		notifyDistanceCollectionChanged();
	}

	public Distance get()
	{
		// On an empty collection the index is -1, which makes get return null.
		return get(size()-1);
	}

	public Distance get(int intIdx)
	{
		// Any exception from elementAt, such as an out-of-range index, is swallowed and null is
		// returned. The delegating methods below call straight on that result, so they need a
		// valid index.
		try
		{
			return (Distance)vctElements.elementAt(intIdx);
		}
		catch (Exception exc)
		{
		}
		return null;
	}

	public Coord getFrom()
	{
		return get().getFrom();
	}

	public Coord getTo()
	{
		return get().getTo();
	}

	public Coord getFrom(int intIdx)
	{
		return get(intIdx).getFrom();
	}

	public Coord getTo(int intIdx)
	{
		return get(intIdx).getTo();
	}

	public void setFrom(int intIdx, double dblX, double dblY)
	{
		get(intIdx).setFrom(dblX,dblY);
	}

	public void setTo(int intIdx, double dblX, double dblY)
	{
		get(intIdx).setTo(dblX,dblY);
	}

	public void setFrom(int intIdx, Coord crd)
	{
		get(intIdx).setFrom(crd.getX(),crd.getY());
	}

	public void setTo(int intIdx, Coord crd)
	{
		get(intIdx).setTo(crd.getX(),crd.getY());
	}

	public void setFrom(int intIdx, Point pnt)
	{
		get(intIdx).setFrom(pnt.getX(),pnt.getY());
	}

	public void setTo(int intIdx, Point pnt)
	{
		get(intIdx).setTo(pnt.getX(),pnt.getY());
	}

	public void set(int intIdx, Coord from, Coord to)
	{
		get(intIdx).set(from,to);
	}

	public void set(int intIdx, Distance dst)
	{
		get(intIdx).set(dst);
	}

	/**
	 * Returns the index of the first highlighted element, or -1 when none is highlighted or the
	 * list is empty.
	 */
	public int getActive()
	{
		for(int x=0; x < size(); x++)
		{
			if(get(x).getShowHighlighted())
			{
				return x;
			}
		}
		return -1;
	}

	public void setActive(int intIdx)
	{
		setActive(get(intIdx));
	}

	public void setActive(Distance dst)
	{
		// Every element except dst is unhighlighted. A dst that is null or not in the list clears
		// all highlights, and the single notification comes after the loop.
		setThrowEvents(false);

		for(int x=0; x < size(); x++)
			get(x).setShowHighlighted(get(x) == dst);

		setThrowEvents(true);
		notifyDistanceCollectionChanged();
	}

	public void move(int intIdx, double dblDeltaX, double dblDeltaY)
	{
		// A negative index means the whole collection moves by the delta.
		if(intIdx < 0)
			move(dblDeltaX, dblDeltaY);
		else
			get(intIdx).move(dblDeltaX, dblDeltaY);
	}

	public void move(double dblDeltaX, double dblDeltaY)
	{
		setThrowEvents(false);
		// x is never negative here, so each call moves one element; the counter keeps them silent.
		for(int x=0; x < size(); x++)
			move(x, dblDeltaX, dblDeltaY);
		setThrowEvents(true);
		notifyDistanceCollectionChanged();
	}

	public void add()
	{
		setThrowEvents(false);
		add(new Distance());
		setThrowEvents(true);
		notifyDistanceCollectionChanged();
	}

	public void add(Coord crd)
	{
		setThrowEvents(false);
		add(new Distance(crd));
		setThrowEvents(true);
		notifyDistanceCollectionChanged();
	}

	public void add(Coord from, Coord to)
	{
		// These two overloads get their batching and notification from add(Distance).
		add(new Distance(from,to));
	}

	public void add(Point from, Point to)
	{
		add(new Distance(from,to));
	}

	public void add(Distance element)
	{
		// What is stored is the instance built by the Distance(Distance) constructor, not the
		// argument, and only that instance gets the ident and the listener.
		Distance dstElem = new Distance(element);

		setThrowEvents(false);
		// The count is raised before the ident is set, so the first element ever added gets ident
		// "1".
		setDistanceCount(getDistanceCount() + 1);
		dstElem.setIdent(getDistanceCountString());
		// Registering here routes the element's changes to notifyDistanceChanged and
		// notifyDistanceLookChanged.
		dstElem.addDistanceListener(this);
		vctElements.add(dstElem);
		setThrowEvents(true);
		notifyDistanceCollectionChanged();
	}

	public void remove()
	{
		remove(size()-1);
	}

	public void remove(int intIdx)
	{
		remove(get(intIdx));
	}

	public void remove(Distance element)
	{
		// Vector.remove(Object) drops the first equal entry. A null or absent element leaves the
		// list unchanged, but a notification is still sent.
		vctElements.remove(element);
		vctElements.trimToSize();
		notifyDistanceCollectionChanged();
	}

	public void clear()
	{
		setThrowEvents(false);
		// Removes from the end until empty. The raised counter silences each inner remove, so only
		// the final notification goes out.
		while(size()>0)
			remove();
		setThrowEvents(true);
		notifyDistanceCollectionChanged();
	}

	public int size()
	{
		return vctElements.size();
	}

	public int findNear(Coord crd)
	{
		// Uses Distance.SHARPNESS as the hit tolerance, while find(Coord) demands radius 0.
		return find(crd,Distance.SHARPNESS);
	}

	public int find(Coord crd)
	{
		return find(crd,0);
	}

	public int find(Coord crd, int intRadius)
	{
		// The first element in list order wins when several accept the coordinate.
		for(int x=0; x < size(); x++)
		{
			if(get(x).containsCoord(crd,intRadius))
			{
				return x;
			}
		}
		return -1;
	}

	public boolean containsNear(Coord crd)
	{
		return contains(crd,Distance.SHARPNESS);
	}

	public boolean contains(Coord crd)
	{
		return contains(crd,0);
	}

	public boolean contains(Coord crd, int intRadius)
	{
		return find(crd, intRadius) != -1;
	}
}
