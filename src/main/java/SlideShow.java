/*
 * Applet that loads the images named by the FILE1, FILE2 and following parameters, scales each to
 * fit the slide panel, and shows them one at a time in a SlidePanel. A horizontal scroll bar holds
 * the current slide index, and gotoSlide keeps the bar and the panel in step. A background Player
 * thread advances the slides at a fixed delay and wraps to the first. The Reset and Start / Pause
 * buttons and the applet's start and stop create or interrupt that thread. init reads all
 * parameters once and returns without building any controls when no image loads.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class SlideShow extends Applet
	implements AdjustmentListener, ActionListener
{
	private boolean blnLicence = false;
	private boolean blnAutoPlay = false;
	private boolean blnLoop = false;
	private boolean blnShowControls = false;
	private boolean blnDistances = false;
  /**
   * Pause between slides in milliseconds, taken from the DELAY parameter.
   */
  private int intDelay = 1000;

	/**
	 * Holds each loaded Image during loading; init then replaces entries with scaled BufferedImage
	 * objects that gotoSlide casts.
	 */
	private Vector vctSlides = new Vector(10,10);

	private SlidePanel pnlSlide = new SlidePanel();

  private JPanel pnlControls = new JPanel();
	private JPanel pnlSelector = new JPanel();
	private JPanel pnlState = new JPanel();

	private JButton btnReset = new JButton("Reset");
	private JButton btnState = new JButton("Start / Pause");

	/**
	 * Created in init only when at least one image loads, with range 0 to count minus one.
	 */
	private JScrollBar sbSlideSelector;

	/**
	 * This first Player is never started by the code shown; start and the Start / Pause button
	 * replace it with a fresh thread.
	 */
	private Player plySlideShow = new Player(this);

	private static class Player extends Thread
	{
		private final SlideShow slideShow;

		private Player(SlideShow slideShow)
		{
			this.slideShow = slideShow;
		}

		public void run()
		{
			setPriority(MIN_PRIORITY);

			try
			{
				// The loop ends when interrupted or, without looping, on the last slide. With 3
				// slides starting at 0, it shows 1, sleeps, shows 2, sleeps, then stops. An
				// interrupt during sleep throws and is caught, ending run.
				while((!isInterrupted()) && (slideShow.blnLoop||(!slideShow.isLastSlide())))
				{
					// Slides change from this thread, not from the event thread.
					slideShow.nextSlide();
					sleep(slideShow.intDelay);
				}
			}
			catch(Exception exc)
			{
			}
		}
	}

	private boolean isLastSlide()
	{
		// With an extent of 0 the value can reach the maximum, which is the last slide index.
		return sbSlideSelector.getValue()==sbSlideSelector.getMaximum();
	}

	/**
	 * Out-of-range indexes are ignored. setSelector is false when the scroll bar is the caller, so
	 * its value is not set again.
	 */
	private void gotoSlide(int slide, boolean setSelector)
	{
		if((slide<sbSlideSelector.getMinimum()) || (slide>sbSlideSelector.getMaximum()))
		  return;
		if (setSelector)
			sbSlideSelector.setValue(slide);
		pnlSlide.setSlide((BufferedImage)vctSlides.get(slide));
	}

	private void gotoSlide(int slide)
	{
		gotoSlide(slide,true);
	}

	private void firstSlide()
	{
	  gotoSlide(sbSlideSelector.getMinimum());
	}

	private void nextSlide()
	{
		// After the last slide the show wraps to the first.
		if(sbSlideSelector.getValue()<sbSlideSelector.getMaximum())
		  gotoSlide(sbSlideSelector.getValue()+1);
		else
		  firstSlide();
	}

	public String getAppletInfo()
	{
		String ret = "This Applet was written by Jane Doe\n" +
		  "jane.doe@mail.example";
		// Appends a licence notice when the LICENCE parameter did not match in init.
		if(!blnLicence)
		{
			ret += "\n";
			ret += "\nThe licence key of this applet is not valid!";
			ret += "\nPlease use valid licence key!";
			ret += "\nSuch key can be bought from the author!";
		}
	  return ret;
	}

  public String [][] getParameterInfo()
	{
	 // Each row gives parameter name, type and description for the applet host.
	 String[][] ret = {
     {"Licence     ","string ","key to license use of this applet"},
     {"AutoPlay    ","boolean","start slideshow when applet is started"},
     {"Delay       ","integer","time between slides in milli seconds"},
     {"Loop        ","boolean","continuous slideshow"},
     {"ShowControls","boolean","show controls for slide selection"},
     {"Distances   ","boolean","allow insertion of distances for measurement"},
     {"File1       ","string ","filename of image"},
     {"File...     ","string ","more filenames of images"},
		};
   return ret;
	}

  public void init()
  {
		String image;
    int p = 0;

		// Comparison is case-insensitive, and absent parameters, or a DELAY that is no number, keep
		// their defaults.
		if(getParameter("LICENCE")!=null)
      blnLicence =
				getParameter("LICENCE").compareToIgnoreCase("LICENCE-KEY-PLACEHOLDER")==0;
		if(getParameter("AUTOPLAY")!=null)
      blnAutoPlay = getParameter("AUTOPLAY").compareToIgnoreCase("TRUE")==0;
		if(getParameter("DELAY")!=null)
			try
			{
	      intDelay = Integer.parseInt(getParameter("DELAY"));
			}
			catch(NumberFormatException exc)
			{
			}
		if(getParameter("LOOP")!=null)
      blnLoop = getParameter("LOOP").compareToIgnoreCase("TRUE")==0;
		if(getParameter("SHOWCONTROLS")!=null)
      blnShowControls = getParameter("SHOWCONTROLS").compareToIgnoreCase("TRUE")==0;
		if(getParameter("DISTANCES")!=null)
      blnDistances = getParameter("DISTANCES").compareToIgnoreCase("TRUE")==0;

		// Each image is tracked under its own index as ID, so each load can be awaited and checked
		// separately.
		MediaTracker mt = new MediaTracker(this);
		do
		{
			// Parameter names are numbered from 1, so FILE1 is read when p is 0. The loop ends at
			// the first missing name.
			image = getParameter("FILE"+String.valueOf(p+1));
			if(image==null)
				break;
			try
			{
			  // Relative names resolve against the page's document base.
			  URL url = new URL(getDocumentBase(),image);
				System.out.print("open image file "+url+" ... ");
			  Image tempImg = Toolkit.getDefaultToolkit().createImage(url);
			  vctSlides.add(tempImg);
				mt.addImage(tempImg,p);
				mt.waitForID(p);
				if(mt.isErrorID(p))
					throw new Exception("cannot load "+url);
        // p counts only images that loaded. A failed image stays in vctSlides past index p - 1,
        // but later steps use only indexes below p.
        p++;
				System.out.println("ok");
			}
			catch(Exception exc)
			{
				System.out.println("error");
				// Loading stops at the first failure, so later files are never tried.
				break;
			}
  	} while(true);
		if(p==0)
		  return;

	  // Value 0, extent 0, minimum 0, maximum p - 1.
	  sbSlideSelector = new JScrollBar(JScrollBar.HORIZONTAL, 0,0,0,p-1);
	  sbSlideSelector.addAdjustmentListener(this);
		pnlSelector.setLayout(new BorderLayout());
		pnlSelector.add(sbSlideSelector,"Center");

		pnlState.setLayout(new GridLayout(1,2));
		btnReset.addActionListener(this);
		pnlState.add(btnReset);

		btnState.addActionListener(this);
    pnlState.add(btnState);

		pnlControls.setLayout(new GridLayout(2,1));
		pnlControls.add(pnlSelector);
    pnlControls.add(pnlState);

		this.setLayout(new BorderLayout());
		this.add(pnlSlide,"Center");
		// The scroll bar exists even when the controls are hidden, because the Player and
		// gotoSlide rely on it.
		if(blnShowControls)
			this.add(pnlControls,"South");

		pnlSlide.setUseDistances(blnDistances);

		// Laying out now gives pnlSlide the size that the scaling below divides by.
		this.doLayout();

		for(int x=0; x<p; x++)
		{
			try
			{
 				// Each image has loaded above; finally scales it.
 				mt.waitForID(x);
			}
			catch(Exception e)
			{
			}
			finally
			{
				// Being in finally, the scaling runs even if the wait fails.
				Image img = (Image)vctSlides.get(x);
				int w = img.getWidth(null);
				int h = img.getHeight(null);
				double sx;
				double sy;
        // One factor for both axes keeps proportions. With a slide panel of 800x400 (ratio 2.0) and
        // an image of 400x400 (ratio 1.0), height governs.
        if((double)pnlSlide.getWidth()/pnlSlide.getHeight()>
           (double)w/h)
				{
				  // height ist ausschlaggebend für Ratio
				  sy = (double)pnlSlide.getHeight()/h;
          // In that example sy = 400 / 400 = 1.0, so the image stays 400x400, and setOffset later
          // centers it 200 pixels from each side.
          sx = sy;
				}
				else
				{
				  // width ist ausschlaggebend für Ratio
				  sx = (double)pnlSlide.getWidth()/w;
          // Example: a 400x400 panel and an 800x400 image give sx = 400 / 800 = 0.5, so the result
          // is 400x200.
          sy = sx;
				}
				AffineTransformOp ato =
					new AffineTransformOp(AffineTransform.getScaleInstance(sx,sy),AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        // The Image is first drawn into an RGB BufferedImage, since AffineTransformOp.filter takes
        // a BufferedImage.
        BufferedImage bimTemp = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
				bimTemp.createGraphics().drawImage(img,0,0,null);
				// Filtering with a null destination makes a new image sized by the scale.
				vctSlides.setElementAt(ato.filter(bimTemp,null),x);
			}
		}
		// The first scaled slide is shown once all slides are ready.
		pnlSlide.setSlide((BufferedImage)vctSlides.get(0));
  }

  public void start()
  {
	  super.start();
		if(blnAutoPlay)
		{
			// A stopped Thread cannot be started again, so a new Player is made.
			plySlideShow = new Player(this);
			plySlideShow.start();
		}
  }

  public void stop()
  {
		// A show that plays when the host stops the applet plays on when it starts it again.
		blnAutoPlay = plySlideShow.isAlive();
		// The interrupt ends the Player at its next loop check or during its sleep.
		plySlideShow.interrupt();
	  super.stop();
  }

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
	  // Reacts only when the user finishes moving the bar, and passes false so the bar's value is
	  // not set again.
	  if((e.getSource()==sbSlideSelector)&&(!e.getValueIsAdjusting()))
		  gotoSlide(e.getValue(), false);
	}

	public void actionPerformed(ActionEvent e)
	{
	  if(e.getSource()==btnReset)
		{
      // Reset stops playback, clears every distance and returns to the first slide.
      if(plySlideShow!=null)
				if(plySlideShow.isAlive())
					plySlideShow.interrupt();
			pnlSlide.deleteDistances();
		  firstSlide();
		}
		else if(e.getSource()==btnState)
		{
      if(plySlideShow!=null)
      {
				// Toggles playback. A new Player advances from the current slide at once, because
				// its loop calls nextSlide before its first sleep.
				if(plySlideShow.isAlive())
					plySlideShow.interrupt();
        else
				{
          plySlideShow = new Player(this);
					plySlideShow.start();
				}
      }
		}
	}
}
