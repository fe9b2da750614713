package speedtest;

/**
 * Events of a speed test run (tasks.ActionRunnable). Some names differ from the phase that emits
 * them (showIdle, showUploadSpeed, showError, showServerInfo): the comment on each says when it is
 * called.
 */
public interface SpeedTestListener {
    /** Before anything else. */
    void showStarting();

    /** The chosen server's name and its distance from the client, in metres. */
    void showHostLocation(String text, double distance);

    /** The latency test starts. */
    void showIdle();

    /** The latency, in milliseconds. */
    void showPing(double ping);

    /** The download starts. */
    void showTesting();

    /** The download speed so far, in Mbps. */
    void showDownloadSpeed(double downloadSpeed);

    /** The download's final speed, in Mbps. */
    void showUploadSpeed(double t);

    /** The upload starts. */
    void showError();

    /** The upload speed so far, in Mbps. */
    void showProgress(double progress);

    /** The upload's final speed, in Mbps. */
    void showFinalSpeed(double avgSpeed);

    /** The run is over. */
    void showCancelled();

    /** No server list, no network, or no server left that answers. */
    void showServerInfo(ServerInfo info);
}
