package t3.utils;

/** A supplier that may throw. */
@FunctionalInterface
public interface ThrowingSupplier {
	Object get() throws Throwable;
}
