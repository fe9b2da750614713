package speedtest;

/** Events of a speed test run (tasks.SpeedTestRun), in the order a run emits them. */
public interface SpeedTestListener {
    /** Before anything else. */
    void showStarting();

    /** The chosen server's name and its distance from the client, in metres. */
    void showHostLocation(String text, double distance);

    /** The latency test starts. */
    void showPingStarted();

    /** The latency, in milliseconds. */
    void showPing(double ping);

    /** The download starts. */
    void showDownloadStarted();

    /** The download speed so far, in Mbps. */
    void showDownloadSpeed(double speed);

    /** The download's final speed, in Mbps. */
    void showDownloadFinalSpeed(double speed);

    /** The upload starts. */
    void showUploadStarted();

    /** The upload speed so far, in Mbps. */
    void showUploadSpeed(double speed);

    /** The upload's final speed, in Mbps. */
    void showUploadFinalSpeed(double speed);

    /** The run is over. */
    void showFinished();

    /** No server list, no network, or no server left that answers. */
    void showFailure(SpeedTestFailure failure);
}
