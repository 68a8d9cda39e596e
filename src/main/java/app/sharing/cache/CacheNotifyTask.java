package app.sharing.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

import org.pmw.tinylog.Logger;

class CacheNotifyTask extends TimerTask {
	final CacheUpdateNotifier notifier; 

	CacheNotifyTask(CacheUpdateNotifier notifier) {
		super();
		this.notifier = notifier;
	}

	@Override
	public void run()
	{
		// grab the changes we have accrued thus far, and flush them to our listeners
		Map changes;
		// copy the pending changes while holding the notifier lock
		synchronized(this.notifier)
		{
			// Copying lets listeners run without holding the notifier lock.
			changes = new LinkedHashMap(this.notifier.pendingChanges);
		}

		// don't bother if there's nothing to tell the listeners about
		if (changes.isEmpty())
		{
			return;
		}

		this.notifier.listeners.forEach((listener) -> {
			try {
				// A failing listener is logged, and the remaining listeners are still called.
				listener.cacheItemsUpdated(changes);
			} catch (Exception e) {
				Logger.error(e);	// log and carry on
			}
		});

		synchronized(this.notifier)
		{
			changes.forEach((item, changeType) -> {
				// only remove it if it hasn't been modified again in the meantime
				if (this.notifier.pendingChanges.get(item) == changeType)
				{
					this.notifier.pendingChanges.remove(item);
				}
			});
		}
	}
}
