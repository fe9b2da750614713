/*
 * Composable content chosen by kind, and block is passed on as the navigation controller in both
 * cases. Kind 0 renders NetworkScreen.NetworkContent with scope cast to SpeedTestViewModel. Any
 * other kind renders SimScreen with scope cast to CpuInfo, so a scope of the wrong type for the
 * kind fails with ClassCastException. The index argument and the third constructor argument are
 * not used.
 */
package app.ui.network;

import details.CpuInfo;

import app.details.SimScreenKt;

import nav.NavHostController;

import kotlin.Unit;

import runtime.Composer;

import androidx.lifecycle.ViewModel;

import functions.Function2;

import recompose.RecomposeFlags;

public final class SwitchFunction2 implements Function2 {
	public final int kind;
	public final ViewModel scope;
	public final NavHostController block;

	public SwitchFunction2(ViewModel scope, NavHostController block, int unused, int kind) {
		this.kind = kind;
		this.scope = scope;
		this.block = block;
	}

	@Override
	public final Object invoke(Object state, Object index) {
		int kind = this.kind;
		Composer composer = (Composer)state;
		switch (kind) {
			default:
				int changed = RecomposeFlags.updateChangedFlags(1);
				SimScreenKt.SimScreen((CpuInfo)scope, block, composer, changed);
				return Unit.INSTANCE;
			case 0:
				int changed1 = RecomposeFlags.updateChangedFlags(1);
				NetworkScreen.NetworkContent((SpeedTestViewModel)scope, block, composer, changed1);
				return Unit.INSTANCE;
		}
	}
}
