/*
 * Polls a connection's serverStatus on a background thread and feeds each answer into a shared
 * ServerStatusSamples. It repaints one double-buffered canvas per chart from those samples. Each
 * poll schedules the next one on the display timer only after its answer or error has been handled
 * on the display thread, so at most one request is in flight at a time. Polling ends once the view
 * is disposed or the connection reports it is not connected.
 */
package app.eldanex.gui;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.pmw.tinylog.Logger;

import app.utils.connman.ConnectionManager;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;

/**
 * The Server Status Charts of a connection: serverStatus is asked every {@link #INTERVAL_MILLIS}
 * milliseconds off the display thread, and the operations, connections, memory and network of the
 * last answers are drawn as line charts. Asking stops when the tab or the connection closes.
 */
public class ServerStatusChartsView extends Composite implements TabContent {
	/**
	 * The status text divides by 1000 with integer arithmetic, so 2000 shows as 2 seconds.
	 */
	static final int INTERVAL_MILLIS = 2000;
	/**
	 * Series number s is drawn in COLORS[s % 6], so a seventh line would reuse the first color.
	 */
	private static final RGB[] COLORS = { new RGB(31, 119, 180), new RGB(255, 127, 14), new RGB(44, 160, 44), new RGB(214, 39, 40),
		new RGB(148, 103, 189), new RGB(140, 86, 75) };

	/**
	 * Read by every paint listener; charts keep their list order, which matches the canvases array
	 * index by index.
	 */
	final ServerStatusSamples samples = new ServerStatusSamples();
	private final ConnectionManager connection;
	private final Label status;
	private final Canvas[] canvases;
	/**
	 * One Runnable instance is handed to every timerExec call.
	 */
	private final Runnable poll = this::poll;
	/**
	 * Kept so the background completion can reach the display without asking this widget, which
	 * may already be disposed by then.
	 */
	private final org.eclipse.swt.widgets.Display display;

	public ServerStatusChartsView(TabContainer container) {
		super(container, SWT.NONE);
		connection = container.getConnection();
		display = getDisplay();
		setLayout(new GridLayout(2, true));
		status = new Label(this, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		status.setText("Asking " + connection.getConnectionInfo().getName() + " for serverStatus every " + INTERVAL_MILLIS / 1000 + " seconds");
		canvases = new Canvas[samples.charts.size()];
		for (int i = 0; i < canvases.length; i++) {
			ServerStatusSamples.Chart chart = samples.charts.get(i);
			canvases[i] = new Canvas(this, SWT.DOUBLE_BUFFERED);
			canvases[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// Each listener captures its own chart and paints it into its canvas's client area on
			// every redraw.
			canvases[i].addPaintListener(e -> draw(e.gc, ((Canvas) e.widget).getClientArea(), chart));
		}
		// Starts the first request; every later one comes from the timer set in poll.
		poll();
	}

	/** Asks the server in the background; the answer is drawn, then the next question is timed. */
	private void poll() {
		if (isDisposed())
			return;
		// Nothing is rescheduled on this path, so polling does not resume by itself after the
		// connection closes.
		if (!connection.getConnection().isConnected()) {
			status.setText("The connection " + connection.getConnectionInfo().getName() + " is closed; serverStatus is no longer asked.");
			return;
		}
		// The command runs on a CompletableFuture worker thread and whenComplete runs off the
		// display thread, so all widget changes go through asyncExec.
		CompletableFuture.supplyAsync(() -> connection.getDatabase("admin").runCommand(new Document("serverStatus", 1))).whenComplete((answer, error) -> {
			if (display.isDisposed())
				return;
			display.asyncExec(() -> {
				// The tab may have been closed while the request was running.
				if (isDisposed())
					return;
				if (error != null) {
					Logger.warn(error, "serverStatus failed");
					status.setText("serverStatus failed: " + error.getMessage());
				} else {
					add(answer, System.currentTimeMillis());
				}
				// The next poll is set after an error too, so failures keep being retried at the
				// same interval.
				getDisplay().timerExec(INTERVAL_MILLIS, poll);
			});
		});
	}

	/** Takes one answer into the charts and draws them again. */
	void add(Document answer, long timeMillis) {
		// The time given here is what the samples divide counter differences by to get rates.
		samples.add(answer, timeMillis);
		status.setText("serverStatus of " + connection.getConnectionInfo().getName() + ", asked every " + INTERVAL_MILLIS / 1000 + " seconds; last answer "
			+ new java.util.Date(timeMillis));
		for (Canvas canvas : canvases)
			canvas.redraw();
	}

	private void draw(GC gc, Rectangle area, ServerStatusSamples.Chart chart) {
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(area);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
		int line = gc.getFontMetrics().getHeight();
		gc.drawString(chart.title() + " (" + chart.unit() + ")", area.x + 4, area.y + 2, true);
		// The maximum starts at 0 and skips NaN gaps; any stays false when no series holds a
		// reported value.
		double max = 0;
		boolean any = false;
		for (ServerStatusSamples.Series series : chart.series())
			for (double value : series.values)
				if (!Double.isNaN(value)) {
					any = true;
					max = Math.max(max, value);
				}
		// Leaves 60 pixels at the left for the axis labels, a title line above and a legend line
		// below the plot.
		Rectangle plot = new Rectangle(area.x + 60, area.y + line + 8, area.width - 70, area.height - 2 * line - 20);
		// A canvas too small to plot keeps only its title.
		if (plot.width < 10 || plot.height < 10)
			return;
		if (!any) {
			// An empty first series means no answer has arrived yet; values that are all NaN mean
			// the server omits these fields.
			gc.drawString(chart.series().get(0).values.isEmpty() ? "Waiting for the server's answer" : "Not reported by this server", plot.x, plot.y, true);
			return;
		}
		// Room above the highest point, so a flat line does not run along the top.
		max = niceMax(max * 1.1);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
		// Five grid lines at 0, 1/4, 1/2, 3/4 and all of max, each labelled to the left of the
		// plot.
		for (int i = 0; i <= 4; i++) {
			int y = plot.y + plot.height - plot.height * i / 4;
			gc.drawLine(plot.x, y, plot.x + plot.width, y);
			String label = format(max * i / 4);
			gc.drawString(label, plot.x - gc.textExtent(label).x - 4, y - line / 2, true);
		}
		// The legend cursor, which moves right after each series' entry.
		int x = plot.x;
		List<ServerStatusSamples.Series> lines = chart.series();
		for (int s = 0; s < lines.size(); s++) {
			ServerStatusSamples.Series series = lines.get(s);
			Color color = new Color(getDisplay(), COLORS[s % COLORS.length]);
			gc.setForeground(color);
			gc.setLineWidth(2);
			Point previous = null;
			for (int i = 0; i < series.values.size(); i++) {
				double value = series.values.get(i);
				// A gap breaks the line, and the next reported value starts a new segment with a
				// single point.
				if (Double.isNaN(value)) {
					previous = null;
					continue;
				}
				// The x position is spread over MAX_SAMPLES - 1 steps, so sample 59 of a full
				// buffer lands on the right edge and shorter histories fill only the left part.
				// The y position rises from the bottom in proportion to value / max.
				Point point = new Point(plot.x + plot.width * i / (ServerStatusSamples.MAX_SAMPLES - 1),
					plot.y + plot.height - (int) Math.round(plot.height * value / max));
				if (previous != null)
					gc.drawLine(previous.x, previous.y, point.x, point.y);
				else
					gc.drawPoint(point.x, point.y);
				previous = point;
			}
			gc.setLineWidth(1);
			// The legend shows the newest reported value of the series, or "-" if there is none.
			String legend = series.name + " " + format(series.last());
			gc.drawString(legend, x, plot.y + plot.height + 4, true);
			x += gc.textExtent(legend).x + 12;
			// Each color is created for this draw and released here once its series is done.
			color.dispose();
		}
	}

	/** 1, 2 or 5 times a power of ten, at least the value; 1 for 0. */
	static double niceMax(double value) {
		if (value <= 0)
			return 1;
		// The power of ten at or below the value: for 40.7 it is 10, and the steps give 10, 20 and
		// then 50, the first that reaches 40.7.
		double power = Math.pow(10, Math.floor(Math.log10(value)));
		for (double step : new double[] { 1, 2, 5, 10 })
			if (step * power >= value)
				return step * power;
		return 10 * power;
	}

	private static String format(double value) {
		if (Double.isNaN(value))
			return "-";
		// Whole values print without decimals, for example 3.0 as "3". Others are rounded to three
		// significant digits, so 12.3456 becomes "12.3" and 0.012345 becomes "0.0123".
		return value == Math.rint(value) ? String.valueOf((long) value) : new java.math.BigDecimal(value).round(new java.math.MathContext(3)).stripTrailingZeros().toPlainString();
	}

	@Override
	public Control getControl() {
		// The view is its own control, so disposing the tab disposes it and stops the polling.
		return this;
	}
}
