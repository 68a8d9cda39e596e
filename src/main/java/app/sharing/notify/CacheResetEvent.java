package app.sharing.notify;

/** The sharing server can no longer be reached: nothing cached from it holds. */
public class CacheResetEvent {
}
