/*
 * Runs the network speed test screen. startTest registers this view model as the tester's
 * listener, makes sure a worker thread exists and starts a SpeedTestRun on a thread of its own.
 * The tester then reports through the listener callbacks; each one formats its numbers and
 * publishes a single NetworkTestEvents value to _uiState, which collectors read as the read-only
 * uiState. MutableStateFlow accepts values from any thread. onCleared detaches the listener, so no
 * events are published after the view model is gone.
 */
package app.ui.network;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.environment.AppEnvironment;

import dagger.hilt.android.lifecycle.HiltViewModel;

import speedtest.SpeedTestFailure;
import speedtest.SpeedTestListener;
import speedtest.WorkerThread;

import tasks.SpeedTestRun;

import testing.SpeedTester;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.text.DecimalFormat;

import javax.inject.Inject;

@HiltViewModel
public final class SpeedTestViewModel extends ViewModel implements SpeedTestListener {
    /**
     * provides the application context
     */
    public final AppEnvironment environment;
    /**
     * the tester that runs the speed test
     */
    public final SpeedTester tester;
    /**
     * formatter for network speeds
     */
    public final DecimalFormat formatter = new DecimalFormat("#.##");
    /**
     * current state of the speed test
     */
    public final MutableStateFlow<NetworkTestEvents> _uiState;
    /**
     * Read-only view over _uiState; collectors see each event the listener callbacks set.
     */
    public final StateFlow<NetworkTestEvents> uiState;

    @Inject
    public SpeedTestViewModel(AppEnvironment environment, SpeedTester tester) {

        this.environment = environment;
        this.tester = tester;

        // Holds NotStarted until the first listener callback replaces it.
        this._uiState = StateFlowKt.MutableStateFlow(NetworkTestEvents.NotStarted.INSTANCE);
        this.uiState = FlowKt.asStateFlow(_uiState);
    }

    /**
     * Attaches this view model as the tester's listener and launches the test.
     */
    public final void startTest() {
        // The listener is set before the run thread starts, so the run's first callbacks already
        // reach this view model.
        tester.listener = this;
        Context context = environment.getContext();
        // start the worker thread only if none is running yet
        if (tester.worker == null) {
            Thread tServer = new WorkerThread();
            tester.worker = tServer;
            tServer.start();
        }
        // Every call starts another thread with a new SpeedTestRun; only the worker thread is
        // reused between calls.
        new Thread(new SpeedTestRun(3, tester, context)).start();
    }


    @Override
    public final void showDownloadStarted() {
        this._uiState.setValue(NetworkTestEvents.DownloadStarted.INSTANCE);
    }

    @Override
    public final void showUploadSpeed(double progress) {
        // The formatter keeps at most two decimals and drops trailing zeros, e.g. 3.14159 gives
        // "3.14 Mbps" and 2.0 gives "2 Mbps".
        this._uiState.setValue(new NetworkTestEvents.UploadProgress(formatter.format(progress) + " Mbps"));
    }

    @Override
    public final void showDownloadSpeed(double downloadSpeed) {
        this._uiState.setValue(new NetworkTestEvents.DownloadProgress(formatter.format(downloadSpeed) + " Mbps"));
    }

    @Override
    public final void showPing(double ping) {
        try {
            this._uiState.setValue(new NetworkTestEvents.PingDone("Ping: "
                    + formatter.format(ping)
                    + " ms"));
            // After publishing, the thread that reported the ping is blocked for 500 ms before
            // this callback returns.
            Thread.sleep(500);
        } catch (InterruptedException interruptedException) {
            // sneakyThrow lets the InterruptedException leave this method unwrapped, as the same
            // checked exception.
            throw sneakyThrow(interruptedException);
        }
    }

    @Override
    public final void showDownloadFinalSpeed(double t) {
        // The final download speed is published as an ordinary DownloadProgress event, so the last
        // progress value the UI shows is the final one.
        this._uiState.setValue(new NetworkTestEvents.DownloadProgress(formatter.format(t) + " Mbps"));
    }

    @Override
    public final void showPingStarted() {
        this._uiState.setValue(NetworkTestEvents.PingStarted.INSTANCE);
    }

    @Override
    public final void showHostLocation(String text, double distance) {
        try {
            // distance is divided by 1000 before formatting, e.g. 1500 gives "[Distance: 1.5 km]";
            // the thread then sleeps 500 ms just as in showPing.
            NetworkTestEvents.Location event = new NetworkTestEvents.Location(
                    "Host Location: " + text + " [Distance: " + formatter.format(distance / 1000) + " km]"
            );
            this._uiState.setValue(event);
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void showUploadStarted() {
        this._uiState.setValue(NetworkTestEvents.UploadStarted.INSTANCE);
    }

    @Override
    public final void showFailure(SpeedTestFailure info) {
        this._uiState.setValue(new NetworkTestEvents.Error(info));
    }

    @Override
    public final void showStarting() {
        this._uiState.setValue(NetworkTestEvents.Start.INSTANCE);
    }

    @Override
    public final void showFinished() {
        this._uiState.setValue(NetworkTestEvents.Done.INSTANCE);
    }

    @Override
    public final void showUploadFinalSpeed(double avgSpeed) {
        this._uiState.setValue(new NetworkTestEvents.UploadProgress(formatter.format(avgSpeed) + " Mbps"));
    }

    @Override
    protected final void onCleared() {
        // With the listener cleared, the tester has no view model to publish into; the worker
        // thread keeps running.
        this.tester.listener = null;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged; at the call
        // sites T is inferred as unchecked, and writing throw sneakyThrow(e) tells the compiler
        // that the branch ends there.
        throw (T) thrown;
    }
}
