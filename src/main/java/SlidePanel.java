/*
 * Shows an image centered in the panel over a gray background and lets the user place, select and
 * drag measurement distances drawn on top of it. Mouse positions become image coordinates by
 * subtracting the centering offset, which setOffset recomputes on resize and on a new slide. A
 * left press picks the distance near the pointer and records drag state, each drag moves that
 * distance or one of its points by the step since the last event, and release clears the state. A
 * plain right click opens a popup to add or delete a distance at that spot, and the panel repaints
 * whenever its DistanceCollection reports a change.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class SlidePanel
	extends JPanel
	implements DistanceCollectionListener, ComponentListener, MouseListener, MouseMotionListener, ActionListener
{
	/**
	 * intDragType starts at 0 and release sets it to DRAG_NOTHING; only DRAG_DISTANCE makes
	 * mouseDragged act.
	 */
	public static final int DRAG_NOTHING    = -1;
	public static final int DRAG_DISTANCE   = 3;

	public static final String MNU_ADD_DISTANCE = "Add Distance";
	public static final String MNU_DELETE_DISTANCE = "Delete Distance";

	boolean blnUseDistances = true;
	int intDragType = 0;    // type of drag operation
	/**
	 * -1 means no drag is in progress, and a left press only starts a drag in that state.
	 */
	int intDragIndex = -1;  // index of element
	/**
	 * Result of containsPointNear; -1, a press near neither end, makes mouseDragged move the whole
	 * distance.
	 */
	int intDragPoint = -1;  // index of point inside element
	/**
	 * Panel position of the image's top-left corner, subtracted from every mouse position.
	 */
	int intOffsetX = 0;
	int intOffsetY = 0;

	/**
	 * Image coordinates of the last right click; the menu actions act there, not at the current
	 * pointer.
	 */
	Coord crdPopupMenu = new Coord(0,0);
	/**
	 * Image coordinates of the previous press or drag event, so each drag step moves by the
	 * increment only.
	 */
	Coord crdLastDragPos = new Coord(0,0);

	DistanceCollection dicDistances = new DistanceCollection();

	JPopupMenu mnuPopup = new JPopupMenu();
	JMenuItem mnuAddDistance = new JMenuItem(MNU_ADD_DISTANCE);
	JMenuItem mnuDeleteDistance = new JMenuItem(MNU_DELETE_DISTANCE);

	BufferedImage bimSlide = null;

	private void showMenu(int intX, int intY)
	{
		// The position is kept in image coordinates, and the offset is added back to place the
		// menu in panel coordinates.
		crdPopupMenu.set(intX,intY);
		mnuAddDistance.setEnabled(true);
		// Delete is only offered when the click lies near an existing distance.
		mnuDeleteDistance.setEnabled(getDistance(crdPopupMenu)!=null);
		mnuPopup.show(this,intX+getOffsetX(),intY+getOffsetY());
	}

	private int getDragType()
	{
		return intDragType;
	}

	private void setDragType(int intVal)
	{
		intDragType = intVal;
	}

	private int getDragIndex()
	{
		return intDragIndex;
	}

	private void setDragIndex(int intVal)
	{
		intDragIndex = intVal;
	}

	private int getDragPoint()
	{
		return intDragPoint;
	}

	private void setDragPoint(int intVal)
	{
		intDragPoint = intVal;
	}

	private int getOffsetX()
	{
		return intOffsetX;
	}

	private int getOffsetY()
	{
		return intOffsetY;
	}

	private void setOffset()
	{
		if(getSlide() != null)
		{
			// Half the spare space in integer pixels: a panel of 800x600 and an image of 400x300
			// give an offset of 200, 150. An image wider than the panel gives a negative offset.
			intOffsetX = (getWidth() - getSlide().getWidth()) / 2;
			intOffsetY = (getHeight() - getSlide().getHeight()) / 2;
		}
		else
		{
			intOffsetX = 0;
			intOffsetY = 0;
		}
	}

	public SlidePanel()
	{
		super();

		mnuAddDistance.addActionListener(this);
		mnuPopup.add(mnuAddDistance);
		mnuDeleteDistance.addActionListener(this);
		mnuPopup.add(mnuDeleteDistance);
		// Any collection change, including drags and highlight changes, repaints the panel.
		dicDistances.addDistanceCollectionListener(this);
		addComponentListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void notifyDistanceCollectionChanged(Object objSource)
	{
		repaint();
	}

	public void componentMoved(ComponentEvent evtComponentEvent)
	{
	}

	public void componentResized(ComponentEvent evtComponentEvent)
	{
		setOffset();
		repaint();
	}

	public void componentShown(ComponentEvent evtComponentEvent)
	{
	}

	public void componentHidden(ComponentEvent evtComponentEvent)
	{
	}

	public void mouseClicked(MouseEvent evtMouseEvent)
	{
		if(getUseDistances())
		{
			int intX = evtMouseEvent.getX()-getOffsetX();
			int intY = evtMouseEvent.getY()-getOffsetY();

			// getModifiers is compared to a single mask, so a click with a held key such as Shift
			// falls to default and does nothing.
			switch(evtMouseEvent.getModifiers())
			{
				case InputEvent.BUTTON3_MASK :
					showMenu(intX, intY);
					break;
				case InputEvent.BUTTON2_MASK :
					break;
				default :
					break;
			}
		}
	}

	public void mouseEntered(MouseEvent evtMouseEvent)
	{
	}

	public void mouseExited(MouseEvent evtMouseEvent)
	{
	}

	public void mousePressed(MouseEvent evtMouseEvent)
	{
		if(getUseDistances())
		{
			int intX = evtMouseEvent.getX()-getOffsetX();
			int intY = evtMouseEvent.getY()-getOffsetY();
			Coord crd;
			switch(evtMouseEvent.getModifiers())
			{
				case InputEvent.BUTTON1_MASK :
					crd = new Coord(intX,intY);

					crdLastDragPos.set(crd);
					// A press during an unfinished drag keeps the current target.
					if(getDragIndex() == -1)
					{
						setDragIndex(getDistanceIndex(crd));
						if(getDragIndex()!=-1)
						{
							setDragType(DRAG_DISTANCE);
							// containsPointNear tells which point of the distance was grabbed.
							setDragPoint(getDistance(getDragIndex()).containsPointNear(crd));
						}
						// A press on empty space has index -1, so get returns null and every
						// highlight is cleared.
						setActiveDistance(getDragIndex());
					}
					break;
				case InputEvent.BUTTON2_MASK :
					break;
				default :
					break;
			}
		}
	}

	public void mouseReleased(MouseEvent evtMouseEvent)
	{
		if(getUseDistances())
		{
			switch(evtMouseEvent.getModifiers())
			{
				case InputEvent.BUTTON1_MASK :
					setDragIndex(-1);
					setDragType(-1);
					setDragPoint(-1);
					break;
				case InputEvent.BUTTON2_MASK :
					break;
				default :
					break;
			}
		}
	}

	public void mouseDragged(MouseEvent evtMouseEvent)
	{
		if(getUseDistances())
		{
			switch(evtMouseEvent.getModifiers())
			{
				case InputEvent.BUTTON1_MASK :
					if(getDragIndex()!=-1)
					{
						int intX = evtMouseEvent.getX()-getOffsetX();
						int intY = evtMouseEvent.getY()-getOffsetY();
						// Example: a last position of 100, 50 and a pointer at 105, 48 give a step
						// of +5, -2.
						int intDeltaX = intX - (int)crdLastDragPos.getX();
						int intDeltaY = intY - (int)crdLastDragPos.getY();

						crdLastDragPos.set(intX, intY);
						switch(getDragType())
						{
							case DRAG_DISTANCE :
								// The grabbed point index is passed on, so the element's move
								// decides whether one point or the whole distance shifts.
								getDistance(getDragIndex()).move(getDragPoint(), intDeltaX, intDeltaY);
								break;
							default :
								break;
						}
					}
					break;
				case InputEvent.BUTTON2_MASK :
					break;
				default :
					break;
			}
		}
	}

	public void mouseMoved(MouseEvent evtMouseEvent)
	{
		if(getUseDistances())
		{
			int intX = evtMouseEvent.getX() - getOffsetX();
			int intY = evtMouseEvent.getY() - getOffsetY();
			Coord crd = new Coord(intX,intY);
			Distance dst;

			if((dst = getDistance(crd)) != null)
			{
				// Hovering over a distance shows its ident and length as a tooltip.
				setToolTipText("Distance " + dst.getIdent() + ": " + dst.getLength());
				// A hand cursor marks a grabbable point and a move cursor marks the rest of the
				// distance.
				if(dst.containsPointNear(crd) != -1)
				{
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
				else
				{
					setCursor(new Cursor(Cursor.MOVE_CURSOR));
				}
			}
			else
			{
				setToolTipText("");
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	public void actionPerformed(ActionEvent evtActionEvent)
	{
		if(evtActionEvent.getSource() == mnuAddDistance)
			addDistance(crdPopupMenu);
		else if(evtActionEvent.getSource() == mnuDeleteDistance)
			deleteDistance(crdPopupMenu);
	}

	public void paint(Graphics grpCanvas)
	{
		// The standard painting runs first so that the overlay drawn below ends up on top.
		super.paint(grpCanvas);
		paint((Graphics2D)grpCanvas);
	}

	/**
	 * Translate so the overlay is drawn in image coordinates, clip to the image within the panel,
	 * then translate back.
	 */
	public void paint(Graphics2D grpCanvas)
	{
		grpCanvas.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		grpCanvas.setColor(Color.GRAY);
		// The gray fill covers the whole panel, so with no slide only gray is shown.
		grpCanvas.fill(new Rectangle2D.Double(0,0,getWidth(),getHeight()));

		if(getSlide() != null)
		{
			grpCanvas.translate(getOffsetX(),getOffsetY());
			grpCanvas.clipRect(0,0,getSlide().getWidth(),getSlide().getHeight());
			grpCanvas.drawImage(getSlide(),0,0,null);

			if(getUseDistances())
				dicDistances.paint(grpCanvas);

			// Undoing the translation restores the origin for any painting done after this method.
			grpCanvas.translate(-getOffsetX(),-getOffsetY());
		}
	}

	public BufferedImage getSlide()
	{
		return bimSlide;
	}

	public void setSlide(BufferedImage bimValue)
	{
		// Passing the current image again does nothing.
		if(bimValue != getSlide())
		{
			bimSlide = bimValue;
			setOffset();
			repaint();
		}
	}

	public boolean getUseDistances()
	{
		return blnUseDistances;
	}

	public void setUseDistances(boolean blnValue)
	{
		if(blnValue!=getUseDistances())
		{
			blnUseDistances = blnValue;
			repaint();
		}
	}

	public int getDistanceCount()
	{
		return dicDistances.size();
	}

	public void addDistance(Coord crd)
	{
		dicDistances.add(crd);
		// The new distance, the last one, is made active.
		setActiveDistance();
	}

	public void deleteDistance(Coord crd)
	{
		// When nothing is near crd, getDistance yields null and the list stays unchanged.
		dicDistances.remove(getDistance(crd));
		// After a deletion the last remaining distance becomes active. On an empty list index -1
		// simply clears highlights.
		setActiveDistance();
	}

	public void deleteDistances()
	{
		dicDistances.clear();
		setActiveDistance();
	}

	public Distance getDistance(int intIdx)
	{
		return dicDistances.get(intIdx);
	}

	public Distance getDistance(Coord crd)
	{
		return getDistance(getDistanceIndex(crd));
	}

	public int getDistanceIndex(Coord crd)
	{
		return dicDistances.findNear(crd);
	}

	public Distance getActiveDistance()
	{
		return getDistance(dicDistances.getActive());
	}

	public void setActiveDistance(int intIdx)
	{
		dicDistances.setActive(intIdx);
	}

	public void setActiveDistance(Coord crd)
	{
		setActiveDistance(getDistanceIndex(crd));
	}

	public void setActiveDistance()
	{
		// Targets the last index, which is -1 and so clears highlights when there are no
		// distances.
		setActiveDistance(getDistanceCount()-1);
	}

	public void setActive(Coord crd)
	{
		// Activates the distance near crd if there is one, then makes sure some distance is
		// active.
		if(getDistance(crd)!=null)
			setActiveDistance(crd);
		setActive();
	}

	public void setActive()
	{
		// Only when nothing is highlighted and the list is not empty is the last distance chosen.
		if(getActiveDistance() == null)
			if(getDistanceCount()>0)
				setActiveDistance(getDistanceCount()-1);
	}
}
