package app.sharing.notify;

/** The sharing server is (again) reachable: what is cached may have changed meanwhile. */
public class CacheOutdatedEvent {
}
