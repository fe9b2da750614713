package app.camera.ui

import events.Event
import events.EventListener

/**
 * An [EventListener] that invokes [action] for every event it receives.
 */
class ActionListener(val action: () -> Unit) : EventListener {
    /**
     * The event itself is ignored, and every event triggers the same action.
     */
    override fun onEvent(it: Event) {
        action()
    }
}
