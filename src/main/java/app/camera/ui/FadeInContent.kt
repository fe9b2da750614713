/*
 * Draws a round floating button with the primary content. Its click action, built from titleState
 * and context, is cached in the composer. The action is replaced only when context changes or
 * nothing is cached yet.
 */
package app.camera.ui

import android.content.Context

import animation.VisibilityScope

import material.FloatingButtons

import runtime.ComposerApi
import runtime.MutableState2

import shapes.Shapes

class FadeInContent(
    val titleState: MutableState2<String>,
    val context: Context
) : Function3<VisibilityScope, ComposerApi, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(box: VisibilityScope, composer: ComposerApi, changed: Int) {
        val shape = Shapes.ROUND
        composer.startReplaceGroup(-138278437)
        val contextChanged = composer.changed(context)
        var onClick = composer.rememberedValue()
        // Only context is compared, so a different titleState instance alone reuses the cached
        // action.
        if (contextChanged || onClick === ComposerApi.Markers.EMPTY) {
            onClick = StateClickAction(titleState, context)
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
            ButtonContents.primaryContent,
            composer,
            12582912,
            122
        )
    }
}
