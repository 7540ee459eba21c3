/*
 * A Swing trend panel that shows a chart image fetched from a URL carrying y1pens and/or y2pens
 * query parameters, refetches it at the panel's current size, and offers context-menu actions on
 * that trend. Resize events, left clicks and startObject all feed one debounced path: it waits for
 * 250 ms without a new resize, then rewrites the URL's width, height and, in static mode, time
 * parameters, and calls updateImage under a lock while sending start and end status events to
 * registered listeners. Labels built by getDescriptionVector come back as action commands to
 * actionPerformed. It either shifts the time window and reloads, or hands a numeric code to
 * TrendActionHandler on a background thread. That handler saves the image or CSV data (optionally
 * with timestamp gaps filled), copies the URL to the clipboard, or opens a child trend window, a
 * data table or an interactive chart. While a mouse button is held, white crosshair lines follow
 * the pointer.
 */
package torvaRia.gui;

import biz.misara.beans.Charting.DataFrame;
import biz.misara.beans.Charting.InteractveTimeseriesChart;
import biz.misara.beans.gui.TrendIcon.LocalTableRenderer;
import biz.misara.beans.gui.TrendIcon.URLIcon;
import biz.misara.defines.iEvent;
import biz.misara.interfaces.Descriptive;
import biz.misara.interfaces.PopupEnabled;
import biz.misara.interfaces.Startable;
import biz.misara.interfaces.iEventListener;
import biz.misara.interfaces.iEventProducer;
import biz.misara.io.file.GeneralFileIO;
import biz.misara.io.web.URLHelper;
import biz.misara.util.Debug;
import biz.misara.util.NamedList;
import biz.misara.util.StringTo;
import biz.misara.util.ThreadUtils;

import com.misara.AppLog;
import com.misara.app.support.IconifiedJFrame;
import com.misara.gui.support.TaskWaitDialog;
import com.misara.upg.UPGConstants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Startable's startObject triggers the first debounced load, Descriptive supplies the menu layout,
 * and ActionListener receives the chosen menu label back as the command string.
 */
public class iTrendURLIcon extends URLIcon implements Startable,
		ActionListener, Descriptive, PopupEnabled, iEventProducer {

	/**
	 * Popup adapter installed as a mouse listener by setPopupServer. createFrameImage hands the
	 * same adapter to child icons, so they use the same popup.
	 */
	private MouseAdapter gSharedMenu = null;
	/**
	 * Each label is both the menu text in getDescriptionVector and the exact command string
	 * matched with compareTo in actionPerformed, so renaming one changes what the handler must
	 * match.
	 */
	private static final String OPEN_IN_NEW_FRAME = "Open in a new window";
	private static final String NEW_TABLE_FRAME = "View Data";
	private static final String NEW_STATIC_TREND = "Launch Interactive Trend";
	private static final String SAVE_IMAGE = "png image";
	private static final String SAVE_TREND_DATA = "csv file";
	private static final String SAVE_TREND_HRLY_DATA = "csv file (hourly)";
	private static final String SAVE_TREND_URL = "Copy REST";
	private static final String SAVE_FILLED_TREND_DATA = "csv file, gaps to last value";
	private static final String SAVE_NULL_TREND_DATA = "csv file, gaps to null";
	private static final String SAVE_FILLED_HRLY_TREND_DATA = "csv file (hourly), gaps to last value";
	private static final String SAVE_NULL_HRLY_TREND_DATA = "csv file (hourly), gaps to null";
	private static final String DECREMENT_12HR = "-12 Hrs";
	private static final String INCREMENT_12HR = "+12 Hrs";
	private static final String DECREMENT_24HR = "-1 Day";
	private static final String INCREMENT_24HR = "+1 Day";
	private static final String INCREMENT_ONE_WEEK = "+7 Days";
	private static final String INCREMENT_ONE_MONTH = "+30 Days";
	private static final String RANGE_NORMAL = "Reset to original";
	/**
	 * Codes passed from actionPerformed to TrendActionHandler and only compared for equality.
	 * _NORMAL_ is the handler's default and matches no branch in run, so it does nothing.
	 */
	private static final int _NORMAL_ = 11; // tells action handler to do nothing
	private static final int _SAVE_IMAGE_ = 22; // tells action handler to save
											// image
	private static final int _SAVE_TREND_DATA_ = 33; // tells action handler to
												// save trend data to disk
        private static final int _SAVE_TREND_HRLY_DATA_ = _SAVE_TREND_DATA_ + 1; 
	private static final int _SAVE_TREND_URL_ = 13;
        /**
         * The chained codes work out to 33+1=34 for hourly, then 35, 36, 37 and 38, all distinct
         * from 13, 44, 55 and 66, so each branch in TrendActionHandler.run sees its own value.
         */
        private static final int _SAVE_FILLED_TREND_DATA_ = _SAVE_TREND_HRLY_DATA_ + 1; 
        private static final int _SAVE_NULL_TREND_DATA_ = _SAVE_FILLED_TREND_DATA_ + 1; 
        private static final int _SAVE_FILLED_HRLY_TREND_DATA_ = _SAVE_NULL_TREND_DATA_ + 1; 
        private static final int _SAVE_NULL_HRLY_TREND_DATA_ = _SAVE_FILLED_HRLY_TREND_DATA_ + 1; 
	private static final int _NEW_TABLE_FRAME_ = 44; // tells action handler to
												// open new frame
	private static final int _NEW_IMAGE_FRAME_ = 55;
	private static final int _NEW_STATIC_TREND_ = 66;
	/**
	 * Floors applied by getWidth and getHeight, so URL sizes and crosshair lengths are never
	 * computed from less than 250 by 160 pixels.
	 */
	private static final int MINIMUM_WIDTH = 250;
	private static final int MINIMUM_HEIGHT = 160;
	/**
	 * Also used as tooltip text, component name, wait-dialog label, background thread name and
	 * interactive chart window title.
	 */
	private String customTrendName = null;
	private JFrame gTableFrame = null;
	private LocalTableRenderer gTableRender = null;
	private JFrame gStaticTrendFrame = null;
	/**
	 * Hours added to the URL's original time span in static mode. The decrement branches clamp it
	 * at 0, so it never goes negative.
	 */
	private int gAlteredTimeRange = 0;
	/**
	 * True from the moment a resize wait thread is started until that thread finishes, including
	 * the trend update it runs.
	 */
	private volatile boolean gResizeInProgress = false;
	private boolean gIsChildFrame = false;
	/**
	 * When true, _trendUpdate rewrites the URL's width and height to the panel's current size
	 * before loading.
	 */
	private boolean gImageAutoResize = false; // automatically resize when the
												// source resizes
	private volatile boolean gImageAreaInvalid = false; // used to avoid
														// resubmitting resize
														// queries when not
														// needed.
	private List iEventListeners = new Vector<iEventListener>();
	/**
	 * Guards iEventListeners for register and remove, and is passed to every notifyEventListeners
	 * call so notification uses the same lock.
	 */
	private final Object iEventListeners_mutex = new Object();
	/**
	 * Serializes _trendUpdate, so two update threads cannot rewrite the URL or call updateImage at
	 * the same time.
	 */
	private final Lock gTrendUpdating_mutex = new ReentrantLock();
	/**
	 * Replaced with a new START or END event on each update; its payload carries the status text
	 * sent to listeners.
	 */
	private iEvent iEvent_trendStatus = null;
	/**
	 * Value of the URL's "time" parameter, captured once by the URL constructor. _trendUpdate
	 * treats it as days when applying gAlteredTimeRange.
	 */
	private double gOriginalTimeSpec = 0.00d;

	/**
	 * Last pointer position from a press or drag. paintComponent draws the crosshair here when the
	 * hair-line flags are set.
	 */
	private Point gCrossHairPoint = new Point(0, 0);
	private boolean showHorizontalHairLine = false;
	private boolean showVerticalHairLine = false;
	/**
	 * Set only by the URL constructor. It enables the time-range submenu and the time rewrite in
	 * _trendUpdate.
	 */
	private boolean gStaticMode = false; // set to true when trend must be
											// treated as static

	private int gLastResizeWidth = -1;
	private int gLastResizeHeight = -1;
	/**
	 * Holds the time of the latest resize request under key "RESIZE". It is written on the calling
	 * thread and read by the wait thread, hence the concurrent map.
	 */
	private Map<String, Long> gEventTimes = new ConcurrentHashMap<String, Long>();
	/**
	 * Marks that a wait thread is already pending, so further resize events only refresh the
	 * timestamp instead of starting more threads.
	 */
	private volatile boolean gWaitingToRedraw = false;
	public static final int NOT_FOUND = -1;
        
	public void setChildFrame(boolean flag) {
		gIsChildFrame = flag;
	}

	public void setAutoResize(boolean flag) {
		gImageAutoResize = flag;
	}

	public boolean getAutoResize() {
		return gImageAutoResize;
	}

	/**
	 * Builds the fully wired panel through this(), then fixes the URL. If the URL has a time
	 * parameter, it is parsed into gOriginalTimeSpec. Every panel built this way is in static
	 * mode, whether or not time was present.
	 */
	public iTrendURLIcon(String url) {
		this();
		set_ImageURL(url);
		String time = URLHelper.getQueryProperty(url, "time");
		if (time != null) {
			gOriginalTimeSpec = StringTo.Double(time, 1.000d);
		}
		gStaticMode = true;
	}

	/**
	 * Sets up the interaction wiring: crosshair tracking, left-click reload, cursor changes and
	 * debounced resize. It also gives a default preferred size of 400 by 200.
	 */
	public iTrendURLIcon() {
		super();
		setPreferredSize(new Dimension(400, 200));
		// mouseMoved is empty, so the crosshair point only follows the pointer while a button is
		// held, through mouseDragged.
		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
			}

			public void mouseDragged(MouseEvent evt) {
				drawMiscOnPanel(evt);
				repaint();
			}
		});

		this.addMouseListener(new MouseAdapter() {
			// A left click goes through the same debounce as a resize, so the reload happens about
			// 250 ms later rather than at once.
			public void mouseClicked(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON1) {
					startImageNow();
				}
			}

			public void mouseExited(MouseEvent evt) {
				setCursor(Cursor.getDefaultCursor());
				setShowHorizontalHairLine(false);
				setShowVerticalHairLine(false);
				repaint();
			}

			public void mouseEntered(MouseEvent evt) {
				setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}

			// Pressing shows both hair lines at the press point. Release or leaving the panel
			// hides them again.
			public void mousePressed(MouseEvent evt) {
				setShowHorizontalHairLine(true);
				setShowVerticalHairLine(true);
				drawMiscOnPanel(evt);
				repaint();
			}

			public void mouseReleased(MouseEvent evt) {
				setShowHorizontalHairLine(false);
				setShowVerticalHairLine(false);
				repaint();
			}
		});
		// Every size change of this panel is routed through parentResized, which reloads only when
		// auto-resize is on.
		this.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent evt) {
				parentResized(evt);
			}
		});

		// A non-opaque panel lets its parent paint behind it before the chart image and crosshair
		// are drawn.
		setOpaque(false);
		setName("TrendIcon");
	}

	/**
	 * Goes straight to the superclass with credentials. The mouse, resize and preferred-size setup
	 * of the no-argument constructor is not installed by this path.
	 */
	public iTrendURLIcon(String URL, String username, String password) {
		super(URL, username, password);
	}

	public void drawMiscOnPanel(MouseEvent evt) {
		gCrossHairPoint = evt.getPoint();
	}

	/**
	 * The crosshair is drawn after the superclass paint, so the lines appear on top of the chart
	 * image.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintCrossHairLine(g, gCrossHairPoint);
	}

	/**
	 * Lines span the clamped getWidth and getHeight, so on a panel smaller than 250 by 160 they
	 * extend past the visible area.
	 */
	private void paintCrossHairLine(Graphics g, Point p) {
		int x1, y1;
		if (getShowVerticalHairLine()) {
			g.setColor(Color.white);
			x1 = (int) p.getX();
			int h = this.getHeight();
			g.drawLine(x1, 0, x1, h);
		}

		if (getShowHorizontalHairLine()) {
			g.setColor(Color.white);
			y1 = (int) p.getY();
			int w = this.getWidth();
			g.drawLine(0, y1, w, y1);
		}
	}

	/**
	 * The component's new size is stored after the optional reload request. The reload itself
	 * reads getWidth and getHeight later, on the wait thread.
	 */
	public void parentResized(ComponentEvent evt) {
		int width = evt.getComponent().getWidth();
		int height = evt.getComponent().getHeight();

		if (getAutoResize()) {
			handleParentResizedEvent();
		}
		gLastResizeWidth = width;
		gLastResizeHeight = height;
	}

	/**
	 * Waits until resize events have settled for 250 ms, then updates the
	 * trend once.
	 */
	private void handleParentResizedEvent() {
		// Refreshing this timestamp on every event is what pushes the pending reload further out
		// while resizing continues.
		gEventTimes.put("RESIZE", System.currentTimeMillis());
		// Only the first event of a burst starts a wait thread. Later events within the burst just
		// update the timestamp above.
		if (!gWaitingToRedraw) {
			gResizeInProgress = true;
			gWaitingToRedraw = true;
			ThreadUtils.invokeLater("TrendIconResized Wait Thread",
					new Runnable() {
						public void run() {
							try {
								Thread.sleep(250L);

								// Example: events at 0, 100 and 200 ms. The thread wakes at 250
								// and sees 50 ms since the last event, so it sleeps. At 350 the
								// gap is 150 ms, so it sleeps again. At 450 the gap is 250 ms, the
								// loop ends and a single update runs.
								while (System.currentTimeMillis()
										- gEventTimes.get("RESIZE") < 250L) {
									Thread.sleep(100L);
								}
								// Cleared before the update, so a resize that arrives while the
								// trend is loading starts a fresh wait rather than being lost.
								gWaitingToRedraw = false;
								trendUpdate();
							} catch (InterruptedException err) {
								Debug
										.errPrint(this,
												"TrendIconResized Wait Thread encountered an error!");
								err.printStackTrace();
							} finally {
								gResizeInProgress = false;
								gWaitingToRedraw = false;
							}
						}
					});
		}
	}

	/**
	 * Opens the same trend in its own CustomTrendFrame with a fresh panel that tracks its window
	 * size. Child panels return null here, so a child window cannot spawn further windows.
	 */
	private JFrame createFrameImage() {
		if (!gIsChildFrame) {
			iTrendURLIcon trendIcon = new iTrendURLIcon();
			trendIcon.setChildFrame(true);
			trendIcon.setAutoResize(true);
			trendIcon.set_AutoResize(false);
			trendIcon.set_CustomTrendName(customTrendName);
			trendIcon.setPopupServer(gSharedMenu);
			trendIcon.set_ImageURL(getImageURL());
			CustomTrendFrame tFrame = new CustomTrendFrame(trendIcon);
			// The new window starts at this panel's current image size. The child's resize
			// listener then drives its own reloads.
			tFrame.setSize(this.getIconWidth(), getIconHeight());
			tFrame.setLocationRelativeTo(null);
			tFrame.setVisible(true);
			// Loading starts only after the frame is visible, so the first debounced update sees
			// the window's real size.
			trendIcon.startObject(); // starts loading the trend in the new icon
			return tFrame;
		}

		return null;
	}

	/**
	 * At most one interactive chart window exists per icon. Another request is ignored while one
	 * is open. If any step fails, the frame is disposed and the field reset so a later request can
	 * try again.
	 */
	private void createStaticTrendFrame() {
		// Guard that keeps this to one interactive window per panel until killStaticFrame clears
		// the field.
		if (gStaticTrendFrame == null) {
			try {
				// Create the frame
				if (customTrendName != null) {
					gStaticTrendFrame = new IconifiedJFrame(customTrendName);
				} else {
					gStaticTrendFrame = new IconifiedJFrame("");
				}
				gStaticTrendFrame.setSize(800, 520);
				gStaticTrendFrame.setLocationRelativeTo(null);
				gStaticTrendFrame.setVisible(true);
				InteractveTimeseriesChart traceFrame;
				// Only the presence of the system property matters, not its value. Any value
				// selects JSON; otherwise the chart requests CSV.
				if (System.getProperties().containsKey(
						"trendicon.prop_webservices_prefer_json")) {
					traceFrame = new InteractveTimeseriesChart(getImageURL(),
							true, UPGConstants.Format.JSON);
				} else {
					traceFrame = new InteractveTimeseriesChart(getImageURL(),
							true, UPGConstants.Format.CSV);
				}
				gStaticTrendFrame.getContentPane().add(traceFrame);
				// Closing the window clears gStaticTrendFrame, so the menu action can open a new
				// interactive chart afterwards.
				gStaticTrendFrame.addWindowListener(new WindowAdapter() {

					public void windowClosing(WindowEvent evt) {
						killStaticFrame();
					}
				});
				gStaticTrendFrame.validate();
			} catch (Exception err) {
				err.printStackTrace();
				// A failure part way through still disposes whatever frame was built and resets
				// the field.
				killStaticFrame();
			}
		}
	}

	/**
	 * Safe to call twice, because the null check makes the second call a no-op.
	 */
	private void killStaticFrame() {
		if (gStaticTrendFrame != null) {
			gStaticTrendFrame.removeAll();
			gStaticTrendFrame.dispose();
			gStaticTrendFrame = null;
		}
	}

	/**
	 * Clamped to MINIMUM_WIDTH. Example: a 180-pixel-wide panel reports 250, and that value flows
	 * into the URL width and getImageWidth.
	 */
	public int getWidth() {
		int w = super.getWidth();
		if (w < MINIMUM_WIDTH) {
			w = MINIMUM_WIDTH;
		}
		return w;
	}

	public int getHeight() {
		int h = super.getHeight();
		if (h < MINIMUM_HEIGHT) {
			h = MINIMUM_HEIGHT;
		}
		return h;
	}

	/**
	 * A click reuses the resize debounce, so a click during a resize burst merges into the same
	 * single update.
	 */
	private void startImageNow() {
		handleParentResizedEvent();
	}

	public void startImageUpdateThread() {
		handleParentResizedEvent();
	}

	/**
	 * Runs the handler on a separate thread, so file dialogs, downloads and window creation do not
	 * happen inside the menu event callback.
	 */
	public  void startTrendActionThread(int action) {
		ThreadUtils
				.invokeLater("iTrendURLIcon startTrendActionThread()", new TrendActionHandler( action));
	}

	public int getImageWidth() {
		return this.getWidth();
	}

	/**
	 * Setting the name also refreshes the tooltip and component name, which getToolTipText falls
	 * back on.
	 */
	public void set_CustomTrendName(String _customTrendName) {
		customTrendName = _customTrendName;
		setToolTipText(customTrendName);
		setName(customTrendName);
	}

	public String get_CustomTrendName() {
		return customTrendName;
	}

	/**
	 * Besides the superclass check, the URL must contain "y1pens=" or "y2pens=". A null URL passes
	 * this extra check and relies on the superclass result alone.
	 */
	public boolean isURLValid() {
		if (!super.isURLValid()) {
			return false;
		}

		if (getImageURL() != null) {
			// This information is checked because if none of these tags exist
			// then this URL does
			// not have an associated trend. Bailing out prevents errors from
			// being thrown in the
			// GUI trend window.
			if (getImageURL().indexOf("y1pens=") == -1
					&& getImageURL().indexOf("y2pens=") == -1) {
				return false;
			}
		}

		return true;
	}


	/**
	 * Ensures _trendUpdate runs off the event dispatch thread. A call made on the dispatch thread
	 * is pushed onto a new named thread; any other caller runs it inline.
	 */
	private void trendUpdate() {
		if (!ThreadUtils.isEventDispatchThread()) {
			_trendUpdate();
		} else {
			ThreadUtils.invokeLater("Runner=" + customTrendName, new Runnable() {
				public void run() {
					_trendUpdate();
				}
			});
		}
	}
	
	/**
	 * Pixels subtracted from the panel size before it is written into the URL. Example: a 400 by
	 * 200 panel with reduceBy 20 by 10 requests width=380 and height=190.
	 */
	private Dimension reduceBy = new Dimension(0,0);
	
	/**
	 * Null or any negative component is silently ignored, keeping the previous value.
	 */
	public void setReduceBy(Dimension _reduceBy) {
		if (_reduceBy!=null && _reduceBy.height >=0 && _reduceBy.width >=0) {
			reduceBy = _reduceBy;
		}
	}
	
	public Dimension getReduceBy() {
		return reduceBy;
	}

	private void _trendUpdate() {
		// Without y1pens or y2pens there is nothing to draw. Listeners get a STATE_CHANGED_END
		// status saying no items are selected, and no wait dialog is shown.
		if (!this.isURLValid()) {
			// Each instance holds its own status event.
			iEvent_trendStatus = new iEvent(this, iEvent.STATE_CHANGED_END);
			iEvent.notifyEventListeners( iEventListeners,
					iEvent_trendStatus.setPayload((new Date()).toString() 
							+ " --  No items are selected"), iEventListeners_mutex);
			return;
		}
		// Sizes are read once, before the lock, so a resize arriving mid-update is handled by the
		// next debounced update.
		int area_width = getWidth();
		int area_height = getHeight();
		// Written false here. No branch in this class reads it.
		gImageAreaInvalid = false;

		String processDialogLabel;

		if (customTrendName != null) {
			processDialogLabel = "Trend - " + customTrendName;
		} else {
			processDialogLabel = "Trend - current";
		}

		// The dialog is looked up against this panel's top-level window and labelled with the
		// trend name, or "current" when unnamed.
		TaskWaitDialog taskWaitDialog = TaskWaitDialog.getInstance(
				(Frame) getTopLevelAncestor(), processDialogLabel);
		// Taken after the dialog is obtained and released in finally, together with stopping the
		// dialog, so a failed load cannot leave either held.
		gTrendUpdating_mutex.lock();
		try {
			taskWaitDialog.start(this);
			iEvent_trendStatus = new iEvent(this, iEvent.STATE_CHANGED_START);

			// Width and height are replaced in the current URL, so repeated updates overwrite the
			// previous size rather than appending new parameters.
			if (gImageAutoResize) {
				String origURL = getImageURL();
				if (origURL != null) {
					String alteredURL = URLHelper.setQueryProperty(origURL,
							"width", String.valueOf(area_width - reduceBy.width));
					alteredURL = URLHelper.setQueryProperty(alteredURL,
							"height", String.valueOf(area_height - reduceBy.height));
					set_ImageURL(alteredURL);
				}
			}

			// static mode will affect the time specification in the URL
			// so let's make adjustments if necessary
			String origURL = getImageURL();
			// The new time is (original days × 24 + extra hours) / 24. Example: time=1 and "+1
			// Day" then "-12 Hrs" gives 24 − 12 = 12 hours, so (24 + 12) / 24 = 1.5 is written.
			if (gStaticMode && origURL.indexOf("time=") != -1) {
				// assuming original time spec is in days for now...
				// we will alter by hours
				double newTimeOffset = (gOriginalTimeSpec * 24 + gAlteredTimeRange) / 24;
				String alteredURL = URLHelper.setQueryProperty(origURL, "time",
						String.valueOf(newTimeOffset));
				set_ImageURL(alteredURL);
			}

			AppLog.info("ImageURL=" + getImageURL());
			long start = System.currentTimeMillis();
			// Listeners first get a START event saying "Loading trend". After updateImage returns,
			// they get an END event carrying the elapsed seconds, for example 1234 ms reported as
			// 1.234 sec.
			iEvent.notifyEventListeners(iEventListeners,iEvent_trendStatus.setPayload((new Date()).toString() + " -- Loading trend"), iEventListeners_mutex);
			this.updateImage();
			long time = System.currentTimeMillis() - start;
			iEvent_trendStatus = new iEvent(this, iEvent.STATE_CHANGED_END);
			iEvent.notifyEventListeners(iEventListeners,
					iEvent_trendStatus.setPayload((new Date()).toString() + " -- query time " + (time / 1000.0)+ " sec"), iEventListeners_mutex);

		} catch (Exception e) {
			// On an exception no END event is sent; the error and stack trace are printed, and
			// finally still stops the dialog and unlocks.
			Debug.errPrint(this, " TrendImageURLUpdate() encountered an error whith trend " 
			                     + this.get_CustomTrendName());
			e.printStackTrace();
		} finally {
			taskWaitDialog.stop();
			gTrendUpdating_mutex.unlock();
		}
	}



	/**
	 * Startable implementation
	 */

	public void startObject() {
		// Starts loading through the debounce, so the first image request is made about 250 ms
		// after this call.
		startImageUpdateThread();
	}

	public void stopObject() {
		dispose();
	}

	private void dispose() {
	}

	public String toString() {
		return "TrendIcon: " + customTrendName;
	}

	/**
	 * Nothing happens while the URL is invalid. Save and window commands go to a background
	 * handler, time commands change gAlteredTimeRange and reload, and unknown commands are
	 * ignored.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if (!isURLValid()) {
			return;
		}
		String command = actionEvent.getActionCommand();
		if (command.compareTo(OPEN_IN_NEW_FRAME) == 0) {
			startTrendActionThread(_NEW_IMAGE_FRAME_);
		} else if (command.compareTo(NEW_TABLE_FRAME) == 0) {
			startTrendActionThread(_NEW_TABLE_FRAME_);
		} else if (command.compareTo(NEW_STATIC_TREND) == 0) {
			startTrendActionThread(_NEW_STATIC_TREND_);
		} else if (command.compareTo(SAVE_IMAGE) == 0) {
			startTrendActionThread(_SAVE_IMAGE_);
		} else if (command.compareTo(SAVE_TREND_DATA) == 0) {
			startTrendActionThread(_SAVE_TREND_DATA_);
		} else if (command.compareTo(SAVE_TREND_HRLY_DATA) == 0) {
			startTrendActionThread(_SAVE_TREND_HRLY_DATA_);
		} else if (command.compareTo(SAVE_FILLED_TREND_DATA) == 0) {
			startTrendActionThread(_SAVE_FILLED_TREND_DATA_);
		} else if (command.compareTo(SAVE_NULL_TREND_DATA) == 0) {
			startTrendActionThread(_SAVE_NULL_TREND_DATA_);
		} else if (command.compareTo(SAVE_TREND_URL) == 0) {
			startTrendActionThread(_SAVE_TREND_URL_);
		} else if (command.compareTo(SAVE_FILLED_HRLY_TREND_DATA) == 0) {
			startTrendActionThread(_SAVE_FILLED_HRLY_TREND_DATA_);
		} else if (command.compareTo(SAVE_NULL_HRLY_TREND_DATA) == 0) {
			startTrendActionThread(_SAVE_NULL_HRLY_TREND_DATA_);
		} else if (command.compareTo(INCREMENT_12HR) == 0) {
			gAlteredTimeRange += 12;
			startImageUpdateThread();
		} else if (command.compareTo(DECREMENT_12HR) == 0) {
			// Decrements clamp at zero. Example: at +12 hours, "-1 Day" gives −12, which becomes
			// 0, so the span returns to the original.
			gAlteredTimeRange -= 12;
			if (gAlteredTimeRange < 0)
				gAlteredTimeRange = 0;
			startImageUpdateThread();
		} else if (command.compareTo(INCREMENT_24HR) == 0) {
			gAlteredTimeRange += 24;
			startImageUpdateThread();
		} else if (command.compareTo(DECREMENT_24HR) == 0) {
			gAlteredTimeRange -= 24;
			if (gAlteredTimeRange < 0)
				gAlteredTimeRange = 0;
			startImageUpdateThread();
		} else if (command.compareTo(INCREMENT_ONE_WEEK) == 0) {
			// Week and month steps are whole hours, 168 and 720, matching the hour units used by
			// the static-mode time formula.
			gAlteredTimeRange += (24 * 7);
			startImageUpdateThread();
		} else if (command.compareTo(INCREMENT_ONE_MONTH) == 0) {
			gAlteredTimeRange += (24 * 30);
			startImageUpdateThread();
		} else if (command.compareTo(RANGE_NORMAL) == 0) {
			gAlteredTimeRange = 0;
			startImageUpdateThread();
		}
	}

	/**
	 * Produces the menu structure. The first element of each list is the font; strings become
	 * items, a JSeparator becomes a divider, and a nested NamedList becomes a submenu titled by
	 * its name.
	 */
	public List getDescriptionVector() {
		String cmdStr;
		Font mainFont = new Font("Verdana", Font.PLAIN, 11);
		NamedList mainList = new NamedList();
		// The same font object is added at the head of every submenu list below, so all levels
		// render alike.
		mainList.add(mainFont);

		if (!this.isURLValid()) {
			cmdStr = "Please create a trend";
			mainList.add(cmdStr);
		} else {
			// Child panels omit "Open in a new window", in line with createFrameImage refusing to
			// open a window from a child.
			if (!gIsChildFrame) {
				cmdStr = OPEN_IN_NEW_FRAME;
				mainList.add(cmdStr);
				mainList.add(new JSeparator(JSeparator.HORIZONTAL));
			}

			cmdStr = NEW_TABLE_FRAME;
			mainList.add(cmdStr);

			cmdStr = NEW_STATIC_TREND;
			mainList.add(cmdStr);
			mainList.add(new JSeparator(JSeparator.HORIZONTAL));

			// The save submenus appear only once a local image icon exists, that is, after an
			// image has been loaded.
			if (get_LocalImageIcon() != null) {
				NamedList saveList = new NamedList();
				saveList.setName("Save");
				mainList.add(saveList);
				saveList.add(mainFont);
				cmdStr = SAVE_IMAGE;
				saveList.add(cmdStr);

				cmdStr = SAVE_TREND_DATA;
				saveList.add(cmdStr);

				cmdStr = SAVE_TREND_HRLY_DATA;
				saveList.add(cmdStr);

				cmdStr = SAVE_TREND_URL;
				saveList.add(cmdStr);
				
				NamedList saveFilteredList = new NamedList();
				saveFilteredList.setName("Save [Using a Gap Filter]");
				mainList.add(saveFilteredList);
				saveFilteredList.add(mainFont);

				cmdStr = SAVE_FILLED_TREND_DATA;
				saveFilteredList.add(cmdStr);

				cmdStr = SAVE_NULL_TREND_DATA;
				saveFilteredList.add(cmdStr);
				
				cmdStr = SAVE_FILLED_HRLY_TREND_DATA;
				saveFilteredList.add(cmdStr);

				cmdStr = SAVE_NULL_HRLY_TREND_DATA;
				saveFilteredList.add(cmdStr);
			}

			// The time-range submenu is offered only to panels built with a URL, the only ones
			// whose time parameter is rewritten.
			if (gStaticMode) {
				NamedList rangeList = new NamedList();
				rangeList.setName("Alter time range ..");
				mainList.add(rangeList);
				rangeList.add(mainFont);

				cmdStr = INCREMENT_12HR;
				rangeList.add(cmdStr);

				cmdStr = DECREMENT_12HR;
				rangeList.add(cmdStr);

				cmdStr = INCREMENT_24HR;
				rangeList.add(cmdStr);

				cmdStr = DECREMENT_24HR;
				rangeList.add(cmdStr);

				cmdStr = INCREMENT_ONE_WEEK;
				rangeList.add(cmdStr);

				cmdStr = INCREMENT_ONE_MONTH;
				rangeList.add(cmdStr);

				cmdStr = RANGE_NORMAL;
				rangeList.add(cmdStr);
			}
		} // endif isURLValid
		return mainList;
	}

	public Object getPrintString() {
		return this;
	}

	/**
	 * The adapter is added each time this is called. Calling it again adds a second listener
	 * without removing the first.
	 */
	public void setPopupServer(MouseAdapter aMenu) {
		gSharedMenu = aMenu;
		super.addMouseListener(gSharedMenu);
	}

	public JPopupMenu getContextMenu() {
		return null;
	}

	/**
	 * Duplicate registrations are skipped under the mutex. The result is true even when the
	 * listener was already present.
	 */
	public boolean register_iEventListener(iEventListener listener) {
		synchronized (iEventListeners_mutex) {
			if (iEventListeners.contains(listener) != true) {
				iEventListeners.add(listener);
			}
		}
		return true;
	}

	/**
	 * Uses the same mutex as register and notification, so removal cannot interleave with a
	 * notification pass.
	 */
	public void remove_iEventListener(iEventListener listener) {
		synchronized (iEventListeners_mutex) {
			iEventListeners.remove(listener);
		}
	}

	/**
	 * @param file
	 *            the file being saved; its path is written into the header
	 * @return comment header lines, each ending with a carriage return and line feed
	 */
	private String createSaveHeader(File file) {
		StringBuilder s = new StringBuilder();
		// Every header line begins with "#". The header is passed separately to writeStreamToFile
		// and is not run through fillgap_CSV.
		s.append("# -------------------------------------------\r\n");
		s.append("# Created on ").append(new Date().toString()).append("\r\n");
		s.append("# Created by Misara torvaRia.0\r\n");
		s.append("# Original FileName = ").append(file.getPath()).append("\r\n");
		s.append("# -------------------------------------------\r\n");
		return s.toString();
	}

	/**
	 * Dots in the tooltip become underscores, so "Unit.Pen" shows as "Unit_Pen". The regex escape
	 * makes the dot literal. Without a tooltip, the component name is shown.
	 */
	public String getToolTipText() {
		return super.getToolTipText() != null ? super.getToolTipText().replaceAll("\\.",
				"_") : this.getName();
	}

	private iTrendURLIcon getSelf() {
		return this;
	}

        /**
         * Gap-fill policies for fillgap_CSV: repeat the previous data row, or write literal "null"
         * values.
         */
        private static enum FillTypes {FILLTYPE_LASTVALUE,FILLTYPE_NULL};
    
	/**
	 * This action handler is here to make sure that since we are in a different
	 * thread when something is clicked in the menu we don't get maxed out
	 * returning back to the event dispatcher
	 * 
	 */
	private class TrendActionHandler implements Runnable {
		/**
		 * Fixed at construction, and each handler instance performs one action per thread.
		 */
		private int trendAction = _NORMAL_;

                TrendActionHandler(int action) {
			trendAction = action;
		}
		
                /**
                 * Start and end of the URL's fixed x-axis window, in epoch milliseconds.
                 */
                private class DateRange {
                    private long startdate;
                    private long enddate;
                    public DateRange(long startdate,long enddate) {
                        this.startdate=startdate;
                        this.enddate=enddate;
                    }
                    public long getStartDate() {
                        return startdate;
                    }
                    public long getEndDate() {
                        return enddate;
                    }
                }
                
                /**
                 * Retrieves the Datetime range from the url if present (if AutoX is off)
                 * Sample: &Type=xy&AutoX=off&MinX=2018-01-01 10&MaxX=2018-10-01 10&Samples=60&
                 * Looking for the MinX and MaxX
                 * @return null if range is not available
                 */
                private DateRange getURLDateRange() {
                    //It checks the URL for information concerning the dates
                    String autoX=URLHelper.getQueryProperty(getImageURL(),"AutoX");
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
                    try {
                        // && binds tighter than ||, so a range is returned only when AutoX is
                        // present and equals "no" or "off", ignoring case.
                        if (autoX == null || autoX.compareToIgnoreCase("no") != 0 && autoX.compareToIgnoreCase("off") != 0) return null;
                        String minX=URLHelper.getQueryProperty(getImageURL(),"MinX");
                        String maxX=URLHelper.getQueryProperty(getImageURL(),"MaxX");
                        if (minX == null || maxX == null) return null;
                        // Both bounds parse with hour precision. A value that does not parse lands
                        // in the catch, which prints the trace and returns null, so no range
                        // padding is done.
                        return new DateRange(df.parse(minX).getTime(),df.parse(maxX).getTime());
                    } catch (Exception err) {
                        err.printStackTrace();
                        return null;
                    }
                }
                /**
                 * Returns a String array of specified length with all values="null"
                 * @param len - length of the array to return
                 * @return 
                 */
                private String [] nullStrArray(int len) {
                    String [] outarray = new String[len];
                    for(int i=0;i<len;i++) {
                        outarray[i]="null";
                    }
                    return outarray;
                }
                
                /**
                 * Emits one CSV row per step from startTime through endTime inclusive, copying
                 * fillrow but writing the formatted step time into the timestamp column. The
                 * result is empty when startTime is after endTime.
                 */
                private String fillGap(long startTime,long endTime, long periodms, String[] fillrow,int tstamp_col) {
                    StringBuilder outstr = new StringBuilder();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Example: start T+300000 and end T+899999 with a 300000 ms period emits rows
                    // at T+300000 and T+600000. The next step, T+900000, is past the end.
                    for(long newtime=startTime;newtime<=endTime;newtime+=periodms) {
                        for(int i=0;i<fillrow.length;i++) {
                            outstr.append(i==tstamp_col ? df.format(new Date(newtime)) : fillrow[i]);
                            outstr.append(i<fillrow.length-1 ? "," : "\n");
                        }
                    }
                    return outstr.toString();
                }
		/**
                 * WARNING: expects canonical file in TrendIcon Data format:
                 * e.g. Time,tag1name,tag2name,..
                 *      yyyy-MM-dd HH:mm:ss,tag1value,tag2value,..
                 * Returns the CSV data with gaps filled in with either last value or "null"
                 * @param indata: original data to fix.
                 * @param periodsecs: period of the sampling
                 * @param filltype: if FILLTYPE_LASTVALUE then fill the gap with the last value. If
                 *  FILLTYPE_NULL then fill the gap with "null" strings.
		 */
		private String fillgap_CSV(InputStream indata,
                                           int periodsecs,
                                           FillTypes filltype) throws IOException {
                    // The stream is fully consumed into memory and closed in finally, even when
                    // parsing fails.
                    BufferedReader in = new BufferedReader(new InputStreamReader(indata));
                    StringBuilder outstr = new StringBuilder();
                    
                    String line = null;
                    boolean header_line = true;
                    String [] prevrow=null;
                    long prevtime=0;
                    String [] currow=null;
                    long curtime=0;
                    int tstamp_col=0;
                    String [] nullsFromHeader=null;
                    
                    // This pattern must match the server's timestamp column. A row that does not
                    // parse throws, and the whole method then throws.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Computed in int before widening to long. The 300-second and 3600-second
                    // periods used by run give 300000 and 3600000 ms.
                    long periodms=periodsecs*1000;
                    try {
                        // Looked up once; when null, no padding is added before the first row or
                        // after the last.
                        DateRange range = getURLDateRange();
                        
                        while((line = in.readLine()) != null) {
                            // Lines starting with "#" skip parsing but are still copied to the
                            // output at the bottom of the loop, in their original position.
                            if (!line.startsWith("#")) {
                                if (header_line) {
                                    header_line=false;
                                    currow = line.split(",");
                                    // Find the column to use as the pseudo timestamp.
                                    for(int i=0;i<currow.length;i++) {
                                        // Matching is case-insensitive and trimmed. If several
                                        // columns match, the last one wins; if none match, column
                                        // 0 is used.
                                        String headerfield=currow[i].toLowerCase().trim();
                                        if ("time".equals(headerfield) ||
                                            "timestamp".equals(headerfield)) {
                                                tstamp_col=i;
                                        }
                                    }
                                    // A "null" row sized to the header, used for leading and
                                    // trailing padding and for gaps when filltype is
                                    // FILLTYPE_NULL.
                                    nullsFromHeader = nullStrArray(currow.length);
                                } else {
                                    currow = line.split(",");  // get the current row for this time
                                    if (currow.length > 0) {
                                        // use the differnce between the time of the current row and the gap_ms.
                                        curtime=df.parse(currow[tstamp_col]).getTime();
                                        // First data row: nulls pad from the range start up to 1
                                        // ms before it. Later rows: a gap larger than the period
                                        // is filled from prevtime+period to curtime−1. Example:
                                        // rows at T and T+900000 with a 300000 period add T+300000
                                        // and T+600000; a gap of exactly one period adds nothing.
                                        if (prevrow == null) {
                                            // previous row is unknown so the tstamp must start after any data
                                            // Add a row with null values at the start if the range is availabe and the range start isn't in the data
                                            if (range != null) {
                                                outstr.append(fillGap(range.getStartDate(),curtime-1,periodms,nullsFromHeader,tstamp_col));
                                            }
                                        } else if (( curtime - prevtime ) > periodms) {
                                            // Currently have a gap in the file
                                            //******* need to check daylight saving
                                            outstr.append(fillGap(prevtime+periodms,curtime-1,periodms,
                                                                  filltype==FillTypes.FILLTYPE_LASTVALUE ? prevrow : nullsFromHeader,tstamp_col));
                                        }
                                        // With FILLTYPE_LASTVALUE, gap rows copy this row's
                                        // values, so each filled gap repeats the row just before
                                        // it.
                                        prevrow=currow;
                                        prevtime=curtime;
                                    }

                                }
                            }
                            // Fill rows were appended above, so they land before the row that
                            // ended the gap, keeping the output in time order.
                            outstr.append(line);
                            outstr.append("\n");
                        }
                        // See if need to pad the end of the data with gap_val
                        if (range != null) {
                            // With no data rows, the whole range inclusive of both ends is filled
                            // with nulls. Otherwise padding runs one period past the last row up
                            // to the range end, using the same fill policy as inner gaps.
                            if (prevrow==null) {
                                // Pad the whole range with null data if there is nothing on in the range
                                outstr.append(fillGap(range.getStartDate(),range.getEndDate(),periodms,nullsFromHeader,tstamp_col));
                            } else {
                                outstr.append(fillGap(prevtime+periodms,range.getEndDate(),periodms,
                                                      filltype==FillTypes.FILLTYPE_LASTVALUE ? prevrow : nullsFromHeader,tstamp_col));
                            }
                        }
                        return outstr.toString();
                    } catch (Exception err) {
                        err.printStackTrace();
                        // On any read or parse failure nothing is saved; the caller reports it.
                        throw new IOException(err);
                    } finally {
                        // Closing here also closes the stream that was passed in.
                        in.close();
                    }
		}

		/**
		 * Repeats the URL check, since the URL may change between the menu click and the start of
		 * this thread.
		 */
		public void run() {
			if (!iTrendURLIcon.this.isURLValid()) {
				return;
			}
			
			iEvent event;	
			// One event object is reused for every status message of this action; setPayload
			// replaces the text before each notification.
			event = new iEvent(this, 506);
			try {
				if (trendAction == _SAVE_IMAGE_) {
					ArrayList exts = new ArrayList();
					exts.add("png");
					File file = GeneralFileIO.awt_ChooseFile( null, exts,
					 "PNG Image", "Save PNG File", GeneralFileIO.MODE_SAVE );

					if (file != null) {
						// A name without the extension gets it appended to the canonical path, so
						// "trend" is saved as "trend.png".
						if (!file.getName().endsWith(".png"))
							file = new File(file.getCanonicalPath() + ".png");
						iEvent.notifyEventListeners( iEventListeners, 
								 event.setPayload( "Saving to file: " + file.getPath()), iEventListeners_mutex);
						GeneralFileIO.writeStreamToFile(file,
								getImageInputStream());
						iEvent.notifyEventListeners( iEventListeners,
								 event.setPayload( file.getPath() + " saved "), iEventListeners_mutex);
						// After a successful write, the saved file is opened with the desktop's
						// default application.
						Desktop.getDesktop().open(file);
					}
				} else if (trendAction == _SAVE_TREND_URL_) {
					// Passed as both contents and owner, so this selection receives the ownership
					// callback.
					StringSelection selection = new StringSelection( iTrendURLIcon.this.getImageURL() );
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(selection, selection);
				} else if (trendAction == _SAVE_TREND_DATA_ || trendAction == _SAVE_TREND_HRLY_DATA_ || 
                                    trendAction == _SAVE_FILLED_TREND_DATA_ || trendAction == _SAVE_NULL_TREND_DATA_ ||
                                    trendAction == _SAVE_FILLED_HRLY_TREND_DATA_ || trendAction == _SAVE_NULL_HRLY_TREND_DATA_ ) {
					// The CSV is requested from the same URL with DoCSVFile=yes appended. Hourly
					// variants also add TopOfHour=yes.
					String csvURL = iTrendURLIcon.this.getImageURL() + "&DoCSVFile=" + "yes";
					if (trendAction == _SAVE_TREND_HRLY_DATA_ || trendAction == _SAVE_FILLED_HRLY_TREND_DATA_ ||
                                            trendAction == _SAVE_NULL_HRLY_TREND_DATA_) {
                                            csvURL += "&TopOfHour=yes";
                                        }
					ArrayList exts = new ArrayList();
					exts.add("csv");
					File file = GeneralFileIO.awt_ChooseFile( null, exts,
					 "Comma Seperated (csv)", "Save CSV File", GeneralFileIO.MODE_SAVE );
					if (file != null) {
						if (!file.getName().endsWith(".csv"))
							file = new File(file.getCanonicalPath() + ".csv");
						iEvent.notifyEventListeners( iEventListeners,
								event.setPayload( "Saving to file: " + file.getPath()),
								iEventListeners_mutex);
						// Plain variants copy the server data as is. Filled variants pass it
						// through fillgap_CSV with a 300-second period for normal data or a
						// 3600-second period for hourly data.
						switch (trendAction) {
                                                case _SAVE_TREND_DATA_:
                                                case _SAVE_TREND_HRLY_DATA_:
                                                    // Create the file with no modifications to the data
                                                    GeneralFileIO.writeStreamToFile(file,
                                                                getImageInputStream(csvURL),
                                                                createSaveHeader(file));
                                                    break;
                                                case _SAVE_FILLED_TREND_DATA_:
                                                // Create the file and forward fill any missing tstamps
                                                    GeneralFileIO.writeStreamToFile(file,
                                                                new ByteArrayInputStream( fillgap_CSV(getImageInputStream(csvURL), 5*60, FillTypes.FILLTYPE_LASTVALUE).getBytes() ),
                                                                createSaveHeader(file));
                                                    break;
                                                case _SAVE_NULL_TREND_DATA_:
                                                // Create the file and fill any missing tstamps with nulls
                                                    GeneralFileIO.writeStreamToFile(file,
                                                                new ByteArrayInputStream( fillgap_CSV(getImageInputStream(csvURL), 5*60, FillTypes.FILLTYPE_NULL).getBytes() ),
                                                                createSaveHeader(file));
                                                    break;
						case _SAVE_FILLED_HRLY_TREND_DATA_:
							// Create the file and forward fill any missing tstamps
						    	GeneralFileIO.writeStreamToFile(file,
						                new ByteArrayInputStream( fillgap_CSV( getImageInputStream(csvURL), 60*60, FillTypes.FILLTYPE_LASTVALUE).getBytes() ),
						                createSaveHeader(file));
						    	break;
						case _SAVE_NULL_HRLY_TREND_DATA_:
							// Create the file and fill any missing tstamps with nulls
						    	GeneralFileIO.writeStreamToFile(file,
								    new ByteArrayInputStream( fillgap_CSV(getImageInputStream(csvURL), 60*60, FillTypes.FILLTYPE_NULL).getBytes() ),
								    createSaveHeader(file));
						    	break;
						}
						iEvent.notifyEventListeners( iEventListeners,
								 event.setPayload( file.getPath() + ": saved "), iEventListeners_mutex);
						Desktop.getDesktop().open(file);
					}
				} else if (trendAction == _NEW_IMAGE_FRAME_) {
					iEvent.notifyEventListeners( iEventListeners,
							 event.setPayload( "Opening trend new window"), iEventListeners_mutex);
					createFrameImage();
				} else if (trendAction == _NEW_TABLE_FRAME_) {
					iEvent.notifyEventListeners( iEventListeners,
							 event.setPayload( "Created Table of trend data"), iEventListeners_mutex);
					createDataFrame();
				} else if (trendAction == _NEW_STATIC_TREND_) {
					iEvent.notifyEventListeners(iEventListeners,
							 event.setPayload("Created new Static Trend"), iEventListeners_mutex);
					createStaticTrendFrame();
				} 
			} catch (Exception err) {
				// Any failure, including a cancelled or failed write or a gap-fill IOException, is
				// reported to listeners as "Failed: " followed by the exception text.
				err.printStackTrace();
				iEvent.notifyEventListeners( iEventListeners,
						 event.setPayload( "Failed: " + err.toString()), iEventListeners_mutex);
			}
		}
	}

	/**
	 * Creates a Table of the contents of the trend (depending on the axis that
	 * are chosen)
	 */
	private void createDataFrame() {
		// Always requests CSV, unlike the interactive chart, which can switch to JSON.
		DataFrame.create( getImageURL(), UPGConstants.Format.CSV);
	}

	public boolean getShowHorizontalHairLine() {

		return showHorizontalHairLine;
	}

	public void setShowHorizontalHairLine(boolean showHorizontalHairLine) {
		this.showHorizontalHairLine = showHorizontalHairLine;
	}

	public boolean getShowVerticalHairLine() {
		return showVerticalHairLine;
	}

	public void setShowVerticalHairLine(boolean showVerticalHairLine) {
		this.showVerticalHairLine = showVerticalHairLine;
	}
}
