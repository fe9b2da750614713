/*
 * Reads the "type" field of a JSONObject, treating JSONObject.NULL as absent, and checks it with a
 * ValueValidator. requireType throws on a missing or rejected value, while optionalType returns
 * null, logging only a rejection.
 */
package app.json2

import app.errors.ParsingErrors
import app.json.ErrorLogger
import app.json.ParsingEnvironment
import org.json.JSONObject

object JsonTypeReader {

    @JvmStatic
    public fun requireType(
        obj: JSONObject,
        validator: ValueValidator<Any>,
        logger: ErrorLogger,
        env: ParsingEnvironment
    ): Any? {
        val rawType: Any? = obj.opt("type")

        val typeValue = if (rawType == JSONObject.NULL) {
            null
        } else {
            rawType
        }

        if (typeValue == null) {
            throw ParsingErrors.missingValue("type", obj)
        }

        // Exceptions thrown by the validator, including ClassCastException, are not caught here
        // and propagate to the caller.
        if (!validator.isValid(typeValue)) {
            throw ParsingErrors.invalidValue(obj, "type", typeValue)
        }

        return typeValue
    }

    @JvmStatic
    public fun optionalType(
        obj: JSONObject,
        validator: ValueValidator<Any>,
        logger: ErrorLogger,
        env: ParsingEnvironment
    ): Any? {
        val rawType: Any? = obj.opt("type")

        val typeValue = if (rawType == JSONObject.NULL) {
            null
        } else {
            rawType
        }

        // An absent type returns null without a log entry.
        if (typeValue == null) {
            return null
        }

        return if (validator.isValid(typeValue)) {
            typeValue
        } else {
            logger.logError(ParsingErrors.invalidValue(obj, "type", typeValue))
            null
        }
    }
}
