/*
 * Performs the speed test inside run(), which blocks. It waits up to WORKER_WAIT_MS for the
 * tester's WorkerThread, checks that a network is up, then tries servers nearest first. Before
 * each event the listener is read again from SpeedTester, because another thread may set it to
 * null at any time. A null read returns quietly, with neither a failure nor a finished event.
 * Problems found before a server is chosen reach the listener through fail. An IOException from a
 * server is absorbed by the retry loop.
 */
package tasks;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import speedtest.SpeedTestFailure;
import speedtest.SpeedTestListener;
import speedtest.WorkerThread;
import testing.SpeedTester;

/**
 * Kind 3 runs a speed test against the nearest server of the worker's list that has not failed:
 * latency, then download, then upload, each told to the tester's listener. A server that fails
 * joins the tester's failedServers and the next nearest is tried. The run ends when the listener is
 * null.
 */
public final class SpeedTestRun implements Runnable {
    /** The longest wait for the server list. */
    private static final long WORKER_WAIT_MS = 15000;
    /**
     * The number of latency requests whose times are averaged.
     */
    private static final int PINGS = 3;
    private static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;
    private static final int UPLOAD_BYTES = 2 * 1024 * 1024;
    /**
     * The read buffer size, and also the size of each upload write. UPLOAD_BYTES is an exact
     * multiple: 2 MiB / 64 KiB = 32 writes.
     */
    private static final int CHUNK = 64 * 1024;
    /** How long a final speed stays on show before the next phase replaces it. */
    private static final long HOLD_MS = 500;

    public final int kind;
    public final SpeedTester tester;
    public final Context context;

    public SpeedTestRun(int kind, SpeedTester tester, Context context) {
        this.kind = kind;
        this.tester = tester;
        this.context = context;
    }

    @Override
    public void run() {
        // Every other kind returns at once and does nothing.
        if (kind == 3) {
            speedTest();
        }
    }

    private void speedTest() {
        SpeedTestListener listener = tester.listener;
        if (listener == null) {
            return;
        }
        listener.showStarting();
        WorkerThread worker = (WorkerThread) tester.worker;
        try {
            // If the worker is still running after 15 s, finished stays false and the run reports
            // "No server list". An interrupt ends the run with no event.
            worker.join(WORKER_WAIT_MS);
        } catch (InterruptedException e) {
            return;
        }
        // finished is volatile and set last in the worker's finally block, so once it reads true
        // the worker's list is complete or empty.
        if (!worker.finished || worker.servers.isEmpty()) {
            fail("No server list");
            return;
        }
        if (!connected()) {
            fail("No network");
            return;
        }
        // Each failed pass adds the server's address to failedServers, so nearest skips it. The
        // loop therefore ends after at most one pass per distinct address.
        while (true) {
            WorkerThread.Server server = nearest(worker);
            if (server == null) {
                fail("No server answers");
                return;
            }
            // The distance is computed again only to show it; nearest does not return it.
            float[] distance = new float[1];
            Location.distanceBetween(worker.latitude, worker.longitude, server.latitude, server.longitude, distance);
            if ((listener = tester.listener) == null) {
                return;
            }
            listener.showHostLocation(server.name, distance[0]);
            try {
                // A normal return means the test either finished or lost its listener; both end
                // the run.
                test(server);
                return;
            } catch (IOException e) {
                // Any IOException, from latency, download or upload, starts the whole test again
                // on the next nearest server.
                tester.failedServers.add(server.address);
            }
        }
    }

    private boolean connected() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A missing ConnectivityManager or no active network counts as not connected.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private WorkerThread.Server nearest(WorkerThread worker) {
        WorkerThread.Server best = null;
        // The comparison is strict, so of two servers at equal distance the earlier one in the
        // list wins.
        float bestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (WorkerThread.Server server : worker.servers) {
            if (tester.failedServers.contains(server.address)) {
                continue;
            }
            Location.distanceBetween(worker.latitude, worker.longitude, server.latitude, server.longitude, distance);
            if (distance[0] < bestDistance) {
                bestDistance = distance[0];
                best = server;
            }
        }
        return best;
    }

    /**
     * With no listener, the failure is dropped.
     */
    private void fail(String reason) {
        SpeedTestListener listener = tester.listener;
        if (listener != null) {
            listener.showFailure(new SpeedTestFailure(reason));
        }
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        // Reads may wait longer than connects, here 10 s against 5 s.
        connection.setReadTimeout(10000);
        return connection;
    }

    private static double mbps(long bytes, long startNanos) {
        // The elapsed time is kept at 1 ns or more to avoid a division by zero. Example: 4,194,304
        // bytes in 2 s gives 4194304 × 8 / 2 / 1e6 ≈ 16.78 Mbps.
        double seconds = Math.max(System.nanoTime() - startNanos, 1) / 1e9;
        return bytes * 8 / seconds / 1e6;
    }

    /** Latency, download and upload against one server; stops when the listener has gone. */
    private void test(WorkerThread.Server server) throws IOException {
        SpeedTestListener listener = tester.listener;
        if (listener == null) {
            return;
        }
        listener.showPingStarted();
        long total = 0;
        // Each timing runs from before the connection opens until the reply is fully read, so
        // connection setup is included.
        for (int i = 0; i < PINGS; i++) {
            long start = System.nanoTime();
            HttpURLConnection connection = open(server.address + "latency");
            try (InputStream in = connection.getInputStream()) {
                while (in.read() != -1) {
                    // the reply's content does not matter
                }
            }
            total += System.nanoTime() - start;
        }
        if ((listener = tester.listener) == null) {
            return;
        }
        // The average in milliseconds. Example: 30, 45 and 60 ms give 135,000,000 ns / 3 / 1e6 =
        // 45 ms.
        listener.showPing(total / (double) PINGS / 1e6);

        listener.showDownloadStarted();
        long start = System.nanoTime();
        long bytes = 0;
        try (InputStream in = open(server.address + "download?bytes=" + DOWNLOAD_BYTES).getInputStream()) {
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes += n;
                if ((listener = tester.listener) == null) {
                    return;
                }
                // A progress speed is sent after every read, measured from before the download
                // opened.
                listener.showDownloadSpeed(mbps(bytes, start));
            }
        }
        // A shorter body counts as a server failure and leads to the next server. A longer one is
        // accepted.
        if (bytes < DOWNLOAD_BYTES) {
            throw new IOException("Download cut short");
        }
        if ((listener = tester.listener) == null) {
            return;
        }
        listener.showDownloadFinalSpeed(mbps(bytes, start));
        // hold re-reads the listener after its pause, so a run ended during the pause stops here.
        if ((listener = hold()) == null) {
            return;
        }

        listener.showUploadStarted();
        HttpURLConnection connection = open(server.address + "upload");
        connection.setDoOutput(true);
        // With the length declared in advance, the body is streamed and not buffered whole in
        // memory.
        connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
        start = System.nanoTime();
        bytes = 0;
        try (OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[CHUNK];
            while (bytes < UPLOAD_BYTES) {
                // The buffer stays zero-filled; only its size matters.
                out.write(buffer);
                bytes += CHUNK;
                if ((listener = tester.listener) == null) {
                    return;
                }
                listener.showUploadSpeed(mbps(bytes, start));
            }
        }
        // Reading the response completes the exchange, and an error status surfaces as an
        // IOException here. The final speed below also counts the time spent waiting for this
        // reply.
        try (InputStream in = connection.getInputStream()) {
            while (in.read() != -1) {
                // the server's count of the bytes it received
            }
        }
        if ((listener = tester.listener) == null) {
            return;
        }
        listener.showUploadFinalSpeed(mbps(bytes, start));
        if ((listener = hold()) == null) {
            return;
        }
        // Sent only after both phases and their holds, so a listener hears at most one finish per
        // run.
        listener.showFinished();
    }

    /** Keeps a final speed on show for HOLD_MS; the listener then, null when the run has ended. */
    private SpeedTestListener hold() {
        // An interrupt during the pause ends the run like a lost listener.
        try {
            Thread.sleep(HOLD_MS);
        } catch (InterruptedException e) {
            return null;
        }
        return tester.listener;
    }
}
