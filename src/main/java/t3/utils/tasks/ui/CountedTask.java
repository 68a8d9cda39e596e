package t3.utils.tasks.ui;

/** Work that counts the items it handled. */
public interface CountedTask {
	void run();

	long getCount();
}
