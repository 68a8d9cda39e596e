/*
 * Names a Predicate over ContextSelection without adding any methods.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.function.Predicate;

public interface SelectablePredicate extends Predicate<ContextSelection> {
}
