package t3.utils.swt;

/** The builder of grid layout data under the name the export and AI helper panels use; its members are {@link t3.utils.widgets.LayoutDataBuilder}'s. */
public class LayoutDataBuilder extends t3.utils.widgets.LayoutDataBuilder {
}
