package app.eldanex.gui;

/**
 * Enum for query index scanning.
 */
enum IndexScanMode {
    /**
     * Reordering the constants changes their ordinal() and compareTo results.
     */
    COLLECTION_SCAN,
    INDEX_NAME,
    INDEX_SPEC_DOC
}
