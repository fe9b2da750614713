/*
 * Stores the repository, creates toolsState from ToolsStatus.IDLE, then hands a new ToolsCollector
 * that receives this instance to d_2.I along with A_2.s(this), so toolsState already exists by
 * then.
 */
package com.dalbera.testy.ui.tools;

import J6.A_2;

import toolsstate.ToolsCollector;
import toolsstate.ToolsStatus;

import i5.g_2;

import providers.ContextProvider;

import n6.h_2;

import z.d_2;

public final class ToolsViewModel extends g_2 {
    public final ContextProvider repository;
    public final h_2 toolsState;

    public ToolsViewModel(ContextProvider repository) {
        super();
        this.repository = repository;
        toolsState = new h_2(ToolsStatus.IDLE);
        d_2.I(A_2.s(this), null, null,
                new ToolsCollector(this, null), 3);
    }
}
