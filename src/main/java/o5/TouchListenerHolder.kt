package o5

/** MultiTouchView's listener, called on each frame that shows the finger count. */
class TouchListenerHolder(@JvmField val listener: () -> Unit)
