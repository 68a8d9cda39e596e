package t3.utils.layout;

/** The name the mapping dialog uses for {@link t3.utils.widgets.LayoutDataBuilder}. */
public final class LayoutSpecBuilder extends t3.utils.widgets.LayoutDataBuilder {
}
