/*
 * Holds one titled value; by default, the title is -1 and the value is empty.
 */
package app.device

data class AppDetailInfo(
    val title: Int = -1,
    val value: String = ""
)
