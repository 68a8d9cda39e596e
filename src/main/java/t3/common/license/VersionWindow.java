/*
 * Immutable snapshot of a build version, its release date and a current time, passed to the
 * license stores. current() fills it from the running build's BuildInfo and TimeSource.now(). The
 * constructors let callers supply a different version or fixed instants, as
 * LicenseManager.refreshAllEditions does with the version.
 */
package t3.common.license;

import java.time.Instant;

import t3.common.license.build.BuildInfo;
import t3.utils.Callbacks;
import t3.utils.connman.version.Version;
import t3.utils.time.TimeSource;

public class VersionWindow {
    private final Version version;
    private final Instant releaseDate;
    private final Instant currentTime;

    public VersionWindow(int majorVersion, int minorVersion, int patch, Instant releaseDate, Instant currentTime) {
        this(Version.of(majorVersion, minorVersion, patch), releaseDate, currentTime);
    }

    public VersionWindow(Version version, Instant releaseDate, Instant currentTime) {
        this.version = version;
        this.releaseDate = releaseDate;
        this.currentTime = currentTime;
    }

    public static VersionWindow current() {
        BuildInfo buildInfo = Callbacks.getBuildInfo();
        // The time is read once here, so every store built from one window sees the same current
        // time.
        Instant currentTime = TimeSource.now();

        return new VersionWindow(
                buildInfo.getMajorVersion(),
                buildInfo.getMinorVersion(),
                buildInfo.getPatchVersion(),
                buildInfo.getReleaseDate(),
                currentTime
        );
    }

    public Version getVersion() {
        return version;
    }

    public Instant getReleaseDate() {
        return releaseDate;
    }

    public Instant getCurrentTime() {
        return currentTime;
    }
}
