/*
 * Zero-argument action chosen by kind. Kind 0 treats target as a SpeedTestViewModel and starts a
 * test with the same steps as startTest: set the listener, start a worker if none exists, launch a
 * SpeedTestRun thread. Any other kind treats target as a MutableState and sets it to false. Both
 * return Unit.
 */
package app.ui.network;

import tasks.SpeedTestRun;

import runtime.MutableState;

import kotlin.Unit;

import functions.Function0;

import speedtest.WorkerThread;

import testing.SpeedTester;

import android.content.Context;

public final class SwitchAction implements Function0 {
	public final int kind;
	public final Object target;

	public SwitchAction(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			default:
				((MutableState) target).setValue(Boolean.FALSE);
				return Unit.INSTANCE;
			case 0:
				SpeedTestViewModel viewModel = (SpeedTestViewModel) target;
				viewModel.tester.listener = viewModel;
				SpeedTester tester = viewModel.tester;
				Context context = viewModel.environment.getContext();
				// start the worker thread only if none is running yet
				if (tester.worker == null) {
					Thread tServer = new WorkerThread();
					tester.worker = tServer;
					tServer.start();
				}
				new Thread(new SpeedTestRun(3, tester, context)).start();
				return Unit.INSTANCE;
		}
	}
}
