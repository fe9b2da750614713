package speedtest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the speed-test server list and the client's position, then marks itself finished, also on
 * failure (the list then stays empty). The list's address is the setting {@link #SETTING}, a system
 * property; without it nothing is loaded.
 */
public final class WorkerThread extends Thread {
    /** The system property that holds the server list's address. */
    public static final String SETTING = "speedtest.servers";

    public final List<Server> servers = new ArrayList<>();
    public double latitude;
    public double longitude;
    /** Set last, once the list is loaded or has failed. */
    public volatile boolean finished;

    @Override
    public void run() {
        try {
            String address = System.getProperty(SETTING);
            if (address == null) {
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            JSONObject list = new JSONObject(read(connection.getInputStream()));
            JSONObject client = list.getJSONObject("client");
            latitude = client.getDouble("lat");
            longitude = client.getDouble("lon");
            JSONArray entries = list.getJSONArray("servers");
            for (int index = 0; index < entries.length(); index++) {
                JSONObject entry = entries.getJSONObject(index);
                servers.add(new Server(entry.getString("name"), entry.getString("country"),
                        entry.getDouble("lat"), entry.getDouble("lon"), entry.getString("url")));
            }
        } catch (IOException | JSONException e) {
            servers.clear();
        } finally {
            finished = true;
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** A server of the list; {@link #address} ends with a slash, its endpoints follow it. */
    public static final class Server {
        public final String name;
        public final String country;
        public final double latitude;
        public final double longitude;
        public final String address;

        public Server(String name, String country, double latitude, double longitude, String address) {
            this.name = name;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }
    }
}
