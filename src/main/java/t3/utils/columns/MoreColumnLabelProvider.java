package t3.utils.columns;

/** Base of the label providers of the paging column: no image, colours or font. */
abstract class MoreColumnLabelProvider implements CellLabelSource {
}
