/*
 * Holds RAM, internal and external storage as strings that are empty by default.
 */
package app.device

data class StorageInfo(
    val ram: String = "",
    val internal: String = "",
    val external: String = ""
)
