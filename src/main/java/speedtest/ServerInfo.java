package speedtest;

/** Why a speed test found no server to test against. */
public final class ServerInfo extends Exception {
    public ServerInfo(String message) {
        super(message);
    }
}
