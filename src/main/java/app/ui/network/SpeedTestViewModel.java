package app.ui.network;

import text.Strings;

import flow.StateFlowImpl;
import flow.StateFlowKt;

import provider.ContextProvider;

import ui.model.RangeCheckerZ;

import speedtest.ServerInfo;
import speedtest.SpeedTestListener;

import testing.SpeedTester;

import androidx.lifecycle.ViewModel;

import java.text.DecimalFormat;

/**
 * Turns SpeedTester callbacks into events on _uiState, which starts as NotStarted. Callbacks may
 * arrive from the tester's own threads.
 */
public final class SpeedTestViewModel extends ViewModel implements SpeedTestListener {
    /**
     * provides the application context
     */
    public final ContextProvider settings;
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
    public final StateFlowImpl _uiState;

    public SpeedTestViewModel(ContextProvider settings, SpeedTester tester) {

        this.settings = settings;
        this.tester = tester;

        this._uiState = StateFlowKt.MutableStateFlow(NetworkTestEvents.NotStarted.INSTANCE);
    }


    @Override
    public final void showTesting() {
        this._uiState.setValue(NetworkTestEvents.DownloadStarted.INSTANCE);
    }

    @Override
    public final void showProgress(double progress) {
        StateFlowImpl _uiState = this._uiState;
        NetworkTestEvents.UploadProgress obj =
                new NetworkTestEvents.UploadProgress(Strings.concat(formatter.format(progress), " Mbps"));
        _uiState.updateState(null, obj);
    }

    @Override
    public final void showDownloadSpeed(double downloadSpeed) {
        StateFlowImpl _uiState = this._uiState;
        NetworkTestEvents.DownloadProgress obj =
                new NetworkTestEvents.DownloadProgress(Strings.concat(formatter.format(downloadSpeed), " Mbps"));
        _uiState.updateState(null, obj);
    }

    @Override
    public final void showPing(double ping) {
        try {
            StateFlowImpl _uiState = this._uiState;
            NetworkTestEvents.PingDone obj =
                    new NetworkTestEvents.PingDone(RangeCheckerZ.concatThree("Ping: ",
                            formatter.format(ping),
                            " ms"));
            _uiState.updateState(null, obj);
            Thread.sleep(500);
        } catch (InterruptedException interruptedException) {
            // An interrupt surfaces as an undeclared InterruptedException instead of being
            // swallowed.
            throw sneakyThrow(interruptedException);
        }
    }

    @Override
    public final void showUploadSpeed(double t) {
        StateFlowImpl _uiState = this._uiState;
        NetworkTestEvents.DownloadProgress obj =
                new NetworkTestEvents.DownloadProgress(Strings.concat(formatter.format(t), " Mbps"));
        _uiState.updateState(null, obj);
    }

    @Override
    public final void showIdle() {
        this._uiState.setValue(NetworkTestEvents.PingStarted.INSTANCE);
    }

    @Override
    public final void showHostLocation(String text, double distance) {
        try {
            NetworkTestEvents.Location2 event = new NetworkTestEvents.Location2(
                    RangeCheckerZ.concatFive("Host Location: ", text, " [Distance: ", formatter.format(distance / 1000), " km]")
            );
            StateFlowImpl _uiState = this._uiState;
            _uiState.updateState(null, event);
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void showError() {
        this._uiState.setValue(NetworkTestEvents.UploadStarted.INSTANCE);
    }

    @Override
    public final void showServerInfo(ServerInfo info) {
        StateFlowImpl _uiState = this._uiState;
        NetworkTestEvents.Error obj = new NetworkTestEvents.Error(info);
        _uiState.updateState(null, obj);
    }

    @Override
    public final void showStarting() {
        this._uiState.setValue(NetworkTestEvents.Start.INSTANCE);
    }

    @Override
    public final void showCancelled() {
        this._uiState.setValue(NetworkTestEvents.Done.INSTANCE);
    }

    @Override
    public final void showFinalSpeed(double avgSpeed) {
        StateFlowImpl _uiState = this._uiState;
        NetworkTestEvents.UploadProgress obj =
                new NetworkTestEvents.UploadProgress(Strings.concat(formatter.format(avgSpeed), " Mbps"));
        _uiState.updateState(null, obj);
    }

    @Override
    public final void clearTester() {
        this.tester.listener = null;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write "throw sneakyThrow(e)" as a terminating
        // statement. The erased cast leaves the original exception unchanged.
        throw (T) thrown;
    }
}
