package app.eldanex.gui;

import t3.utils.gui.AppMenuItem;

/** Items of a menu that its listener updates together; an item of a feature that is off is null. */
record StatisticsMenuItems(AppMenuItem databaseStatisticsItem, AppMenuItem queryProfilerItem, AppMenuItem collectionStatisticsItem) {
}
