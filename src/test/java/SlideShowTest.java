/*
 * Runs SlideShow in a real AWT frame and drives it as a user would, with buttons and scroll bar
 * used on the event thread and mouse events, built in slide coordinates, sent to the slide panel.
 * host must run first in each test, since it builds the images, parameters and frame and looks up
 * the panel and controls by component index. Timed behaviour is checked by polling the scroll bar
 * value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JScrollBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hosts SlideShow as a browser does: parameters and document base from a stub, the applet sized
 * before init, then start, in a shown frame. Three slides: a.png 400x300, b.png 600x200 and
 * c.png 300x500.
 */
@SuppressWarnings("removal")
public class SlideShowTest
{
	/**
	 * A fresh folder for each test holds the three generated images and serves as the document
	 * base.
	 */
	@Rule
	public TemporaryFolder tmpFolder = new TemporaryFolder();

	private Frame frmHost;
	private SlideShow applet;
	private SlidePanel pnlSlide;
	private JScrollBar sbSlides;
	private JButton btnReset;
	private JButton btnState;

	/**
	 * Parameters come from an exact map lookup, so names must be given in upper case, as the tests
	 * do; the applet context is null.
	 */
	private static class Stub implements AppletStub
	{
		private final Map<String,String> mapParameters = new HashMap<String,String>();
		private URL urlBase;

		public boolean isActive() {return true;}
		public URL getDocumentBase() {return urlBase;}
		public URL getCodeBase() {return urlBase;}
		public String getParameter(String strName) {return mapParameters.get(strName);}
		public AppletContext getAppletContext() {return null;}
		public void appletResize(int intWidth, int intHeight) {}
	}

	/**
	 * Extra NAME=VALUE arguments are applied after the defaults and can override them; split with
	 * limit 2 keeps any further '=' in the value, and an argument without '=' throws.
	 */
	private SlideShow host(String... astrParams) throws Exception
	{
		Stub stub = new Stub();
		String[] astrFiles = {"a.png", "b.png", "c.png"};
		int[][] aintSizes = {{400,300}, {600,200}, {300,500}};
		for(int x=0; x<3; x++)
		{
			ImageIO.write(new BufferedImage(aintSizes[x][0],aintSizes[x][1],BufferedImage.TYPE_INT_RGB), "png", new File(tmpFolder.getRoot(),astrFiles[x]));
			stub.mapParameters.put("FILE"+(x+1), astrFiles[x]);
		}
		stub.mapParameters.put("SHOWCONTROLS", "true");
		stub.mapParameters.put("DISTANCES", "true");
		for(String strParam : astrParams)
		{
			String[] astrParam = strParam.split("=", 2);
			stub.mapParameters.put(astrParam[0], astrParam[1]);
		}
		stub.urlBase = tmpFolder.getRoot().toURI().toURL();

		applet = new SlideShow();
		// Parameters and document base come from the stub, so it is set before init, and the size
		// is also set before init, as a browser would.
		applet.setStub(stub);
		applet.setPreferredSize(new Dimension(640,480));
		applet.setSize(640,480);
		if(frmHost != null)
			frmHost.dispose();
		frmHost = new Frame("SlideShow");
		frmHost.add(applet);
		applet.init();
		applet.start();
		frmHost.pack();
		frmHost.setVisible(true);
		// The empty task returns only after the events already queued by pack and setVisible have
		// been handled, so sizes are settled before they are read.
		edt(() -> {});

		pnlSlide = (SlidePanel)applet.getComponent(0);
		// Controls sit at index 1 only when the applet added them: the scroll bar in the first
		// child, and Reset and Start / Pause in the second.
		if(applet.getComponentCount() > 1)
		{
			Container pnlControls = (Container)applet.getComponent(1);
			sbSlides = (JScrollBar)((Container)pnlControls.getComponent(0)).getComponent(0);
			btnReset = (JButton)((Container)pnlControls.getComponent(1)).getComponent(0);
			btnState = (JButton)((Container)pnlControls.getComponent(1)).getComponent(1);
		}
		return applet;
	}

	@After
	public void tearDown()
	{
		if(frmHost != null)
			frmHost.dispose();
	}

	private static void edt(Runnable run) throws Exception
	{
		EventQueue.invokeAndWait(run);
	}

	/**
	 * intX and intY are slide coordinates; the slide is expected centred in the panel.
	 */
	private void mouse(int intId, int intModifiers, int intX, int intY) throws Exception
	{
		BufferedImage bim = pnlSlide.getSlide();
		// Half the spare space is added on each axis, so with a 600 wide panel and a 400 wide
		// slide, slide x=10 is sent at x=110.
		MouseEvent evt = new MouseEvent(pnlSlide, intId, 0, intModifiers,
			intX + (pnlSlide.getWidth()-bim.getWidth())/2, intY + (pnlSlide.getHeight()-bim.getHeight())/2, 1, false);
		edt(() -> pnlSlide.dispatchEvent(evt));
	}

	private void menu(int intX, int intY, boolean blnAdd) throws Exception
	{
		mouse(MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON3_MASK, intX, intY);
		edt(() -> (blnAdd ? pnlSlide.mnuAddDistance : pnlSlide.mnuDeleteDistance).doClick());
	}

	private void waitForSlide(int intSlide) throws Exception
	{
		// Polls every 10 ms for up to 5 seconds and then asserts, so a timeout fails showing the
		// slide that was actually reached.
		long lngEnd = System.currentTimeMillis() + 5000;
		while(sbSlides.getValue() != intSlide && System.currentTimeMillis() < lngEnd)
			Thread.sleep(10);
		assertEquals(intSlide, sbSlides.getValue());
	}

	@Test
	public void startShowsFirstSlideFittedInSlidePanelWithControls() throws Exception
	{
		// d.png is missing, so the list ends after c.png.
		host("FILE4=d.png", "FILE5=a.png");
		// FILE5 is therefore never read, and the range is 0 to 2.
		assertEquals(0, sbSlides.getMinimum());
		assertEquals(2, sbSlides.getMaximum());
		assertEquals("Reset", btnReset.getText());
		assertEquals("Start / Pause", btnState.getText());

		// 400x300 in a panel shorter than 480: height governs, and the whole slide shows.
		BufferedImage bim = pnlSlide.getSlide();
		assertTrue(pnlSlide.getHeight() < 480);
		assertEquals(pnlSlide.getHeight(), bim.getHeight());
		assertTrue(bim.getWidth() <= pnlSlide.getWidth());
		assertEquals(400.0/300.0, (double)bim.getWidth()/bim.getHeight(), 0.01);

		// A slide larger than the panel is drawn inside the panel only.
		BufferedImage bimScreen = new BufferedImage(pnlSlide.getWidth()+40, pnlSlide.getHeight()+40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bimScreen.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, bimScreen.getWidth(), bimScreen.getHeight());
		g.clipRect(0, 0, pnlSlide.getWidth(), pnlSlide.getHeight());
		edt(() -> {pnlSlide.setSlide(new BufferedImage(bimScreen.getWidth(), bimScreen.getHeight(), BufferedImage.TYPE_INT_RGB)); pnlSlide.paint(g);});
		assertEquals(Color.WHITE.getRGB(), bimScreen.getRGB(pnlSlide.getWidth()+10, pnlSlide.getHeight()+10));
	}

	@Test
	public void scrollBarSelectsSlide() throws Exception
	{
		host();
		edt(() -> sbSlides.setValue(1));
		// The wide slide 600x200 is scaled by width.
		assertEquals(pnlSlide.getWidth(), pnlSlide.getSlide().getWidth());
		// 600x200 has a ratio of 3, so the height should be a third of the panel width, within one
		// pixel.
		assertEquals(pnlSlide.getWidth()/3.0, pnlSlide.getSlide().getHeight(), 1);
	}

	@Test
	public void autoPlayStopsAtLastSlideAndLoopWraps() throws Exception
	{
		host("AUTOPLAY=true", "DELAY=20");
		waitForSlide(2);
		// Without LOOP the show stays on slide 2 well after it arrives.
		Thread.sleep(200);
		assertEquals(2, sbSlides.getValue());

		host("AUTOPLAY=true", "DELAY=20", "LOOP=true");
		waitForSlide(2);
		waitForSlide(0);

		// The host's stop pauses the show, and its start plays on.
		applet.stop();
		// The pause lets a step already under way finish; after that the slide must hold for ten
		// checks 15 ms apart.
		Thread.sleep(100);
		int intSlide = sbSlides.getValue();
		for(int x=0; x<10; x++)
		{
			Thread.sleep(15);
			assertEquals(intSlide, sbSlides.getValue());
		}
		applet.start();
		waitForSlide((intSlide+1)%3);
		edt(() -> btnReset.doClick());
	}

	@Test
	public void startPauseTogglesPlaying() throws Exception
	{
		host("DELAY=500");
		edt(() -> btnState.doClick());
		waitForSlide(1);
		edt(() -> btnState.doClick());
		// A second press pauses, and the slide must still be 1 a second later.
		Thread.sleep(1000);
		assertEquals(1, sbSlides.getValue());
	}

	@Test
	public void resetStopsDeletesDistancesAndReturnsToFirstSlide() throws Exception
	{
		host("DELAY=20", "LOOP=true");
		menu(50, 50, true);
		edt(() -> btnState.doClick());
		waitForSlide(1);
		edt(() -> btnReset.doClick());
		Thread.sleep(200);
		assertEquals(0, sbSlides.getValue());
		assertEquals(0, pnlSlide.getDistanceCount());
	}

	@Test
	public void popupMenuAddsAndDeletesDistance() throws Exception
	{
		host();
		menu(100, 100, true);
		// The menu was opened where no distance was yet.
		assertFalse(pnlSlide.mnuDeleteDistance.isEnabled());
		assertEquals(1, pnlSlide.getDistanceCount());

		// (110,100) lies on the line from (125,100) to (100,100) added above, so this menu offers
		// Delete.
		menu(110, 100, false);
		assertTrue(pnlSlide.mnuDeleteDistance.isEnabled());
		assertEquals(0, pnlSlide.getDistanceCount());
	}

	@Test
	public void dragMovesEndOrWholeLineAndPressOnEmptyGroundClearsHighlight() throws Exception
	{
		host();
		// A new distance at (100,100) runs from (125,100) to (100,100).
		menu(100, 100, true);
		Distance dst = pnlSlide.getDistance(0);

		// The press lands on the TO end at (100,100), so dragging moves only that end, which ends
		// at (100,120) while FROM stays at (125,100).
		mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 100, 100);
		mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 100, 110);
		mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 100, 120);
		mouse(MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 100, 120);
		assertEquals(125.0, dst.getFrom().getX(), 0);
		assertEquals(100.0, dst.getFrom().getY(), 0);
		assertEquals(100.0, dst.getTo().getX(), 0);
		assertEquals(120.0, dst.getTo().getY(), 0);

		// (112,110) is near the line's middle, so the whole line shifts by the drag of +10 in x:
		// FROM goes from 125 to 135 and TO from 100 to 110.
		mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 112, 110);
		mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 122, 110);
		mouse(MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 122, 110);
		assertEquals(135.0, dst.getFrom().getX(), 0);
		assertEquals(110.0, dst.getTo().getX(), 0);
		assertTrue(dst.getShowHighlighted());

		// (300,20) is far from the line, so the press clears the active distance.
		mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 300, 20);
		mouse(MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 300, 20);
		assertNull(pnlSlide.getActiveDistance());
	}

	@Test
	public void hoverShowsLengthAndCursor() throws Exception
	{
		host();
		menu(100, 100, true);

		// The new line is 25 long: hovering near its middle shows that length and the move cursor,
		// an end shows the hand cursor, and empty ground shows neither.
		mouse(MouseEvent.MOUSE_MOVED, 0, 112, 100);
		assertEquals("Distance 1: 25.0", pnlSlide.getToolTipText());
		assertEquals(Cursor.MOVE_CURSOR, pnlSlide.getCursor().getType());

		mouse(MouseEvent.MOUSE_MOVED, 0, 125, 100);
		assertEquals(Cursor.HAND_CURSOR, pnlSlide.getCursor().getType());

		mouse(MouseEvent.MOUSE_MOVED, 0, 300, 20);
		assertEquals("", pnlSlide.getToolTipText());
		assertEquals(Cursor.DEFAULT_CURSOR, pnlSlide.getCursor().getType());
	}

	@Test
	public void appletInfoRefusesMissingOrWrongLicence() throws Exception
	{
		assertTrue(host().getAppletInfo().contains("licence key of this applet is not valid"));
		assertTrue(host("LICENCE=wrong").getAppletInfo().contains("licence key of this applet is not valid"));

		String strNames = "";
		// Names are trimmed, upper-cased and joined with a trailing space, so the expected string
		// also fixes their order.
		for(String[] astrInfo : applet.getParameterInfo())
			strNames += astrInfo[0].trim().toUpperCase() + " ";
		assertEquals("LICENCE AUTOPLAY DELAY LOOP SHOWCONTROLS DISTANCES FILE1 FILE... ", strNames);
	}
}
