package t3.utils;

/** A task without a result that may throw. */
@FunctionalInterface
public interface RunnableTask {
	void run() throws Throwable;
}
