/*
 * Pairs the running build's Version with its release instant; the major, minor and patch getters
 * each read one part of that version by index, 0, 1 and 2 in turn.
 */
package t3.common.license.build;

import java.time.Instant;

import t3.utils.connman.version.Version;

/** The version of the running build and the day it was released. */
public class BuildInfo {
    private final Version version;
    private final Instant releaseDate;

    public BuildInfo(Version version, Instant releaseDate) {
        this.version = version;
        this.releaseDate = releaseDate;
    }

    public int getMajorVersion() {
        return version.getPart(0);
    }

    public int getMinorVersion() {
        return version.getPart(1);
    }

    public int getPatchVersion() {
        return version.getPart(2);
    }

    public Instant getReleaseDate() {
        return releaseDate;
    }
}
