/*
 * Two-string matching callback used by DocumentField.matchWith: the search value comes first and
 * the serialized field text second, and each caller casts the untyped result.
 */
package app.utils.document;

@FunctionalInterface
interface TextMatcher {
    Object apply(String val, String text);
}
