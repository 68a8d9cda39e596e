package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

/**
 * The serverStatus answers of one server, turned into the series the charts draw: counters as
 * rates per second between two answers, gauges as they are. Keeps the last {@link #MAX_SAMPLES}.
 */
class ServerStatusSamples {
	static final int MAX_SAMPLES = 60;

	/** One line of a chart: the value at a path of the answer, scaled, as a rate when a counter. */
	static final class Series {
		final String name;
		final String path;
		final boolean rate;
		final double scale;
		/** One value per sample; NaN where the server did not report it or no rate could be taken. */
		final List<Double> values = new ArrayList<>();
		private double lastCount = Double.NaN;

		Series(String name, String path, boolean rate, double scale) {
			this.name = name;
			this.path = path;
			this.rate = rate;
			this.scale = scale;
		}

		void add(Document status, double seconds) {
			double value = valueAt(status, path);
			double point = value * scale;
			if (rate) {
				// A counter lower than before means the server restarted: no rate for that step.
				point = seconds > 0 && value >= lastCount ? (value - lastCount) / seconds * scale : Double.NaN;
				lastCount = value;
			}
			values.add(point);
			if (values.size() > MAX_SAMPLES)
				values.remove(0);
		}

		/** The last value there is, or NaN. */
		double last() {
			for (int i = values.size() - 1; i >= 0; i--)
				if (!Double.isNaN(values.get(i)))
					return values.get(i);
			return Double.NaN;
		}
	}

	/** One chart: its title, the unit of its values and its lines. */
	record Chart(String title, String unit, List<Series> series) {
	}

	final List<Chart> charts = List.of(
		new Chart("Operations", "per second", List.of(counter("insert", "opcounters.insert", 1), counter("query", "opcounters.query", 1),
			counter("update", "opcounters.update", 1), counter("delete", "opcounters.delete", 1), counter("getmore", "opcounters.getmore", 1),
			counter("command", "opcounters.command", 1))),
		new Chart("Connections", "current", List.of(new Series("current", "connections.current", false, 1))),
		new Chart("Memory", "MB", List.of(new Series("resident", "mem.resident", false, 1), new Series("virtual", "mem.virtual", false, 1))),
		new Chart("Network", "KB per second", List.of(counter("in", "network.bytesIn", 1 / 1024.0), counter("out", "network.bytesOut", 1 / 1024.0))));

	private long lastTime = -1;

	private static Series counter(String name, String path, double scale) {
		return new Series(name, path, true, scale);
	}

	/** Adds the answer serverStatus gave at the time (milliseconds) to every series. */
	void add(Document status, long timeMillis) {
		double seconds = lastTime < 0 ? 0 : (timeMillis - lastTime) / 1000.0;
		lastTime = timeMillis;
		for (Chart chart : charts)
			for (Series series : chart.series())
				series.add(status, seconds);
	}

	/** The number at the dotted path of the document, or NaN. */
	static double valueAt(Document document, String path) {
		Object value = document;
		for (String key : path.split("\\."))
			value = value instanceof Document ? ((Document) value).get(key) : null;
		return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
	}
}
