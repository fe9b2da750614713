/*
 * Keeps a worker thread running for the tester across the lifecycle. ON_CREATE gives the tester a
 * fresh, empty failedServers set and starts a new WorkerThread. ON_RESUME starts another
 * WorkerThread and leaves failedServers alone. Each started thread replaces tester.worker, so
 * startTest later finds a worker that is not null and starts none of its own.
 */
package app.ui.network;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashSet;

import speedtest.WorkerThread;

import testing.SpeedTester;

/**
 * Starts the tester's worker thread when the lifecycle is created or resumed.
 */
public final class LifecycleStateObserver implements LifecycleEventObserver {
	public final SpeedTestViewModel viewModel;

	public LifecycleStateObserver(SpeedTestViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		switch (event) {
			case ON_CREATE:
				SpeedTester tester = viewModel.tester;
				tester.failedServers = new HashSet<>();
				Thread tServer = new WorkerThread();
				tester.worker = tServer;
				tServer.start();
				break;

			case ON_RESUME:
				SpeedTester tester1 = viewModel.tester;
				Thread tServer1 = new WorkerThread();
				tester1.worker = tServer1;
				tServer1.start();
				break;

			default:
				break;
		}
	}
}
