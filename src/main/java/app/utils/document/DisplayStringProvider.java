/*
 * Single-method contract for objects that supply a human-readable display string, usable as a
 * lambda.
 */
package app.utils.document;

@FunctionalInterface
public interface DisplayStringProvider {

    String getHumanReadableDisplayString();

}
