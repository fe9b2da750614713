/*
 * Composable lambda that renders label through NetworkScreen.SubtitleText with the modifier given
 * at construction. The third constructor argument and the index argument are ignored, and it
 * renders on every call without a skip check.
 */
package app.ui.network;

import runtime.Composer;

import kotlin.Unit;

import ui.Modifier;

import functions.Function2;

import recompose.RecomposeFlags;

public final class StringLambda implements Function2 {

    public final String label;

    public final Modifier state;

    public StringLambda(Modifier modifier, String label, int i) {
        this.state = modifier;
        this.label = label;
    }

    @Override
    public final Object invoke(Object state, Object index) {
        Composer composer = (Composer) state;


        String description = label;
        NetworkScreen.SubtitleText(this.state, description, composer, RecomposeFlags.updateChangedFlags(7));
        return Unit.INSTANCE;
    }
}
