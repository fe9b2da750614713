/*
 * Keeps focusedState true while the interaction source has any outstanding focus. Each Focus is
 * recorded, and each Unfocus removes the Focus it refers to. For example, Focus A, then Focus B,
 * then Unfocus A leaves [B], so the state stays true. collectFocus suspends until the interaction
 * flow ends or its coroutine is cancelled, and each call starts with a fresh list.
 */
package focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class FocusedStateCollector(private val source: InteractionSource, private val focusedState: MutableState<Boolean>) {
    suspend fun collectFocus() {
        val list = ArrayList<Any>()
        source.interactions.collect(FocusEmitter(list, focusedState))
    }

    class FocusEmitter(private val list: ArrayList<Any>, private val focusedState: MutableState<Boolean>) : FlowCollector<Interaction> {
        override suspend fun emit(value: Interaction) {
            if (value is FocusInteraction.Focus) {
                list.add(value)
            } else if (value is FocusInteraction.Unfocus) {
                list.remove(value.focus)
            }
            focusedState.value = list.isNotEmpty()
        }
    }
}
