package testing;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import speedtest.SpeedTestListener;

/**
 * What a speed test run shares: who hears its events, the thread loading the server list, and the
 * addresses of the servers that failed, which a run skips.
 */
public final class SpeedTester {
    /** Hears the run's events; a run ends when it is null. */
    public volatile SpeedTestListener listener;
    /** The WorkerThread loading the server list. */
    public volatile Thread worker;
    public volatile Set<String> failedServers = new HashSet<>();

    @Inject
    public SpeedTester() {
    }
}
