package com.dalbera.testy.ui.tools.stopwatch;

import J6.A_2;

import M6.N_2;
import M6.b0_2;

import stopwatchstate.StopwatchTicker;

import i5.g_2;

import o6.p_2;

import model.StopwatchStatus;

import common.StopwatchTimer;

import z.d_2;

/**
 * Launches a StopwatchTicker in the view model's scope.
 */
public final class StopwatchViewModel extends g_2 {

    // Time component strings, each held separately.
    public final b0_2 hoursState = N_2.b("0");
    public final b0_2 minutesState = N_2.b("0");
    public final b0_2 secondsState = N_2.b("0");
    public final b0_2 millisState = N_2.b("00");
    public final b0_2 statusState = N_2.b(StopwatchStatus.STOPPED);

    public final b0_2 stopwatchState = N_2.b(p_2.k);

    /**
     * Resets the shared stopwatch state.
     */
    @Override
    public final void b() {
        // These StopwatchTimer fields are static and shared, so all three are cleared together; no
        // later reader then sees running or paused state with an old elapsed time.
        StopwatchTimer.isRunning = false;
        StopwatchTimer.isPaused = false;
        StopwatchTimer.elapsedMillis = 0L;
    }

    public StopwatchViewModel() {
        super();
        // The final 3 marks context and start as defaulted, so the ticker starts with the scope's
        // own context.
        d_2.I(A_2.s(this),
                /* context= */ null,
                /* start= */ null,
                /* block= */ new StopwatchTicker(this, null),
                /* defaults= */ 3);
    }
}
