package t3.changes.tracking;

import java.util.List;

import org.pmw.tinylog.Logger;

import com.mongodb.client.result.UpdateResult;

/** Writes the changes a view made to the log: what each update aimed at, what it set, and what it did. */
public class UpdateRecorder {
	/**
	 * @param sources what each update was applied to
	 * @param targets what each update set
	 * @param results the server's answers, one for each update
	 */
	public static void record(List<?> sources, List<?> targets, List<?> results) {
		for (int i = 0; i < results.size(); i++) {
			UpdateResult result = (UpdateResult) results.get(i);
			Logger.info("Update of {} with {}: {} matched, {} modified", i < sources.size() ? sources.get(i) : "?",
				i < targets.size() ? targets.get(i) : "?", result.getMatchedCount(), result.getModifiedCount());
		}
	}
}
