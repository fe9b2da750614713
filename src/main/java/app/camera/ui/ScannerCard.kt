/*
 * Puts the scanner view into the card through an interop call that takes a view factory and an
 * update callback. Both are cached in composer slots between recompositions. The factory is
 * created once, because its slot is checked only for emptiness. The CameraViewSetup update is
 * rebuilt when context changes, and it configures the scanner and hands the result to the passed
 * states.
 */
package app.camera.ui

import android.content.Context

import layout.CardContentScope

import modifiers.UiModifier

import runtime.ComposerApi
import runtime.MutableState2

import scanner.Scanner
import scanner.ScannerView

import app.device.info.ScannerViewFactory

/**
 * Content of the card that hosts the code scanner view.
 */
class ScannerCard(
    val context: Context,
    val flashState: MutableState2<Int>,
    val textState: MutableState2<String>,
    val permissionState: MutableState2<Boolean>,
    val messageState: MutableState2<String>,
    val errorState: MutableState2<Throwable>,
    val resultState: MutableState2<Scanner>
) : Function3<CardContentScope, ComposerApi, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(card: CardContentScope, composer: ComposerApi, changed: Int) {
        // Nothing changed and the composer may skip this group.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = androidx.compose.foundation.layout.a_2.a(
                androidx.compose.foundation.layout.e_2.b(UiModifier.Root.EMPTY, 1.0F),
                1.0F
            )
            composer.startReplaceGroup(-1071144115)
            var factory = composer.rememberedValue()
            val empty = ComposerApi.Markers.EMPTY
            if (factory === empty) {
                // The factory depends on no inputs, so after the first composition the same
                // instance is returned from the slot.
                factory = ScannerViewFactory(1)
                composer.updateRememberedValue(factory)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1071114563)
            val contextChanged = composer.changed(context)
            var update = composer.rememberedValue()
            // The state holders passed below are not compared, so replacing one of them without a
            // context change keeps the old setup.
            if (contextChanged || update === empty) {
                update = CameraViewSetup(
                    context,
                    flashState,
                    textState,
                    permissionState,
                    messageState,
                    errorState,
                    resultState
                )
                composer.updateRememberedValue(update)
            }
            composer.endReplaceGroup()
            androidx.compose.ui.viewinterop.a_2.a(
                factory as (Context) -> ScannerView,
                modifier,
                update as (ScannerView) -> Unit,
                composer,
                54,
                0
            )
        }
    }
}
