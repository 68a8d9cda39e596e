package t3.utils;

/** One run of a view's query: the collection and the range of documents asked for. */
public record QueryHandle(String namespace, int skip, int limit) {
}
