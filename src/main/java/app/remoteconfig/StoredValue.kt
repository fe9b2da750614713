/*
 * Holds one named value of one kind per sealed subclass. getValue returns the raw value as Any,
 * except for URLs, which are wrapped in d9.c_2 first. ValueType maps type strings to enum entries.
 */
package app.remoteconfig

sealed class StoredValue {
    abstract val name: String

    fun getValue(): Any {
        // No else branch is needed because the class is sealed, so a new subclass without a branch
        // here fails to compile.
        return when (this) {
            is StringStoredValue -> value
            is IntegerStoredValue -> value
            is BooleanStoredValue -> value
            is DoubleStoredValue -> value
            is ColorStoredValue -> value
            is UrlStoredValue -> d9.c_2(value)
        }
    }

    data class StringStoredValue(
        override val name: String,
        val value: String
    ) : StoredValue()

    data class UrlStoredValue(
        override val name: String,
        val value: String
    ) : StoredValue()

    data class IntegerStoredValue(
        override val name: String,
        val value: Long
    ) : StoredValue()

    data class BooleanStoredValue(
        override val name: String,
        val value: Boolean
    ) : StoredValue()

    data class DoubleStoredValue(
        override val name: String,
        val value: Double
    ) : StoredValue()

    data class ColorStoredValue(
        override val name: String,
        val value: d9.a_2
    ) : StoredValue()

    enum class ValueType(val value: String) {
        STRING("string"),
        INTEGER("integer"),
        BOOLEAN("boolean"),
        NUMBER("number"),
        COLOR("color"),
        URL("url");

        companion object Converter {
            /**
             * Matching is exact and case-sensitive, so "number" gives NUMBER, while "Number" or an
             * unknown string gives null.
             */
            fun fromString(value: String): ValueType? {
                return when(value) {
                    STRING.value -> STRING
                    INTEGER.value -> INTEGER
                    BOOLEAN.value -> BOOLEAN
                    NUMBER.value -> NUMBER
                    COLOR.value -> COLOR
                    URL.value -> URL
                    else -> null
                }
            }
        }
    }
}
