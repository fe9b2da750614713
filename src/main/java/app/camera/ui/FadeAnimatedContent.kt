/*
 * Draws a round floating button with the secondary content. Its click action is built from state
 * and textState and kept in a composer slot. The action is rebuilt only when state changes or the
 * slot is still empty.
 */
package app.camera.ui

import animation.VisibilityScope

import material.FloatingButtons

import runtime.ComposerApi
import runtime.MutableState2

import shapes.Shapes

class FadeAnimatedContent(
    val state: ScreenState,
    val textState: MutableState2<String>
) : Function3<VisibilityScope, ComposerApi, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(box: VisibilityScope, composer: ComposerApi, changed: Int) {
        val shape = Shapes.ROUND
        composer.startReplaceGroup(-138229319)
        val stateChanged = composer.changed(state)
        var onClick = composer.rememberedValue()
        // textState is not compared here, so a new textState alone keeps the previously remembered
        // action.
        if (stateChanged || onClick === ComposerApi.Markers.EMPTY) {
            onClick = ModelClickAction(state, textState)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        FloatingButtons.button(
            onClick as () -> Unit,
            null,
            shape,
            0L,
            0L,
            null,
            ButtonContents.secondaryContent,
            composer,
            12582912,
            122
        )
    }
}
