/*
 * Pairs a title string with a subtitle string in one immutable value.
 */
package app.device

data class AppInfoItem(
    val title: String,
    val subTitle: String
)
