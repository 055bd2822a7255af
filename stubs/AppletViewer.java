/*
 * Stand-in for the applet host (a browser's Java plug-in or appletviewer), which no longer runs
 * here. It plays the host's part for SlideShow and no more: parameters, size and document base,
 * init and start, a window, and stop and destroy when the window closes.
 *
 *   java -cp target/classes stubs/AppletViewer.java FILE1=a.png FILE2=b.png SHOWCONTROLS=true
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub
{
	private final Map<String,String> mapParameters = new HashMap<String,String>();
	private final URL urlDocumentBase;

	private AppletViewer(String[] args) throws Exception
	{
		// Each argument NAME=VALUE is a <param> of the <applet> tag; names match in any case.
		for(String arg : args)
		{
			int p = arg.indexOf('=');
			if(p > 0)
				mapParameters.put(arg.substring(0,p).toUpperCase(), arg.substring(p+1));
		}
		// The current folder stands for the page's folder.
		urlDocumentBase = new File("").getAbsoluteFile().toURI().toURL();
	}

	private int getSize(String strName, int intDefault)
	{
		String value = getParameter(strName);
		return value==null ? intDefault : Integer.parseInt(value);
	}

	public static void main(String[] args) throws Exception
	{
		AppletViewer viewer = new AppletViewer(args);
		final SlideShow applet = new SlideShow();
		Dimension d = new Dimension(viewer.getSize("WIDTH",640), viewer.getSize("HEIGHT",480));

		applet.setStub(viewer);
		applet.setPreferredSize(d);
		applet.setSize(d);

		Frame frame = new Frame("SlideShow");
		frame.add(applet,"Center");
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
	}

	public boolean isActive()
	{
		return true;
	}

	public URL getDocumentBase()
	{
		return urlDocumentBase;
	}

	public URL getCodeBase()
	{
		return urlDocumentBase;
	}

	public String getParameter(String strName)
	{
		return mapParameters.get(strName.toUpperCase());
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	public void appletResize(int intWidth, int intHeight)
	{
	}
}
