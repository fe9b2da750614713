/*
 * Names the stages of a recording, from Idle to Ended.
 */
package app.ui

enum class RecordingState { Idle, Started, Paused, Resumed, Ended }
