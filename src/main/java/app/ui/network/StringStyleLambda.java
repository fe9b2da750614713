/*
 * Composable lambda that renders one NetworkScreen.InfoRow from the label, the modifier and the
 * third constructor argument, which is kept as textStyle. The fourth constructor argument and the
 * index argument are ignored, and it renders on every invocation.
 */
package app.ui.network;

import runtime.Composer;

import kotlin.Unit;

import ui.Modifier;

import functions.Function2;

import recompose.RecomposeFlags;

public final class StringStyleLambda implements Function2 {

    public final String label;
    public final int textStyle;

    public final Modifier state;

    public StringStyleLambda(Modifier modifier, String label, int i, int i2) {
        this.state = modifier;
        this.label = label;
        this.textStyle = i;
    }

    @Override
    public final Object invoke(Object state, Object index) {
        Composer composer = (Composer) state;


        String title = label;
        NetworkScreen.InfoRow(this.textStyle, RecomposeFlags.updateChangedFlags(385), composer, this.state, title);
        return Unit.INSTANCE;
    }
}
