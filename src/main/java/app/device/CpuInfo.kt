/*
 * Holds CPU details as text; temp defaults to null, the others to empty strings.
 */
package app.device

data class CpuInfo(
    val architecture: String = "",
    val model: String = "",
    val type: String = "",
    val cores: String = "",
    val temp: String? = null
)
