package speedtest;

/** Why a speed test found no server to test against. */
public final class SpeedTestFailure extends Exception {
    public SpeedTestFailure(String message) {
        super(message);
    }
}
