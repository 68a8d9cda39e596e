package t3.utils.docsview;

/** The view that starts background tasks and gets their results. */
interface TaskOwner {
}
