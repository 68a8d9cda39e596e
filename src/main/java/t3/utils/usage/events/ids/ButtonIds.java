package t3.utils.usage.events.ids;

/** The buttons that usage events name. */
public enum ButtonIds {
	NEW_QUERY_BUTTON
}
