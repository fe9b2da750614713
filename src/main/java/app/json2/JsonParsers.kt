/*
 * Reads one field of a JSONObject by key and turns it into a converted value, a nested object, an
 * Expression or a list. Each method reads the raw value with opt or a typed variant and treats
 * JSONObject.NULL as absent. It then converts the value and, where a checker is given, type-checks
 * and validates it in that order. The reference methods and parseListOrReport instead wrap
 * expression strings unconverted as MutableExpression. The require methods and parseObjectList
 * throw ParsingErrors results, parseListOrReport hands them to an ErrorHandler, and the optional
 * methods log them and return null.
 */
package app.json2

import Za.l_2
import Za.p_2
import app.device.info.ValueMapper
import app.errors.ParsingErrors
import app.expression.ConstantExpressionList
import app.expression.Expression
import app.expression.ExpressionList
import app.expression.MutableExpressionList
import app.handlers.ErrorHandlerLambda
import app.json.ErrorLogger
import app.json.JsonEntity
import app.json.ParsingEnvironment
import app.json.ParsingException
import app.lambdas.ConverterLambda
import app.lambdas.ValidatorLambda
import app.memo.Memoize
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections

object JsonParsers {

    // Validator used for expression elements of parsed lists
    @JvmField
    val emptyValidator: ValidatorLambda = ValidatorLambda(21)

    @JvmField
    val emptyConverter: ConverterLambda = ConverterLambda(18)

    @JvmField
    val emptyLogger: ValueMapper = ValueMapper(2)

    // Constant list expression returned for empty arrays
    @JvmField
    val emptyList = ConstantExpressionList<Any>(Collections.emptyList())

    /**
     * Receives the error that parseListOrReport would otherwise throw. That method calls handle
     * exactly once before each null it returns and never on success, so requireList, which passes
     * defaultErrorHandler, can still throw unresolvedList afterwards.
     */
    interface ErrorHandler {
        fun handle(error: ParsingException)

        companion object {
            @JvmField
            val defaultErrorHandler: Memoize = Memoize(19)

            @JvmField
            val loggingErrorHandler: ErrorHandlerLambda = ErrorHandlerLambda(14)
        }
    }

    /**
     * Returns the converted value for key or throws. An absent value or JSON null gives
     * missingValue, and a ClassCastException from the converter gives typeMismatch. Any other
     * converter exception gives conversionFailed, and a null result gives invalidValue. No
     * validator runs here, so any acceptance check has to live in the converter.
     */
    @JvmStatic
    fun requireValue(
        `object`: JSONObject,
        key: String,
        converter: l_2<Any, Any?>
    ): Any {
        val raw: Any? = `object`.opt(key)
        // A key present as JSON null, such as {"k": null}, is reported as missing, not as invalid.
        val value = if (raw == null || raw === JSONObject.NULL) null else raw
        if (value == null) {
            throw ParsingErrors.missingValue(key, `object`)
        }
        val converted: Any?
        try {
            converted = converter.invoke(value)
        } catch (ex: ClassCastException) {
            throw ParsingErrors.typeMismatch(`object`, key, value)
        } catch (ex: Exception) {
            throw ParsingErrors.conversionFailed(`object`, key, value, ex)
        }
        if (converted == null) {
            throw ParsingErrors.invalidValue(`object`, key, value)
        }
        return converted
    }

    /**
     * Parses the nested object at key with fromJson. A ParsingException from the nested parse is
     * rethrown wrapped by nestedObjectFailed so the outer key is recorded, while other exceptions
     * pass through unwrapped. The elvis applies to the whole try, so a null from fromJson throws
     * invalidValue with a null value.
     */
    @JvmStatic
    fun requireObject(
        obj: JSONObject,
        key: String,
        fromJson: p_2<ParsingEnvironment, JSONObject, Any?>,
        context: ParsingEnvironment
    ): Any {
        // optJSONObject yields null both for an absent key and for a value that is not an object,
        // so {"k": 5} is reported as missing rather than as a type mismatch.
        val jSONObject = obj.optJSONObject(key)
            ?: throw ParsingErrors.missingValue(key, obj)
        return try {
            fromJson.invoke(context, jSONObject)
        } catch (e: ParsingException) {
            throw ParsingErrors.nestedObjectFailed(obj, key, e)
        } ?: throw ParsingErrors.invalidValue(obj, key, null)
    }

    /**
     * An expression string becomes a MutableExpression holding the raw text, converter, validators
     * and logger with no previous value, and is neither converted nor validated here. Any other
     * value must convert to non-null, pass typeValidator and then validator, and is returned as a
     * constant Expression. Every failure throws.
     */
    @JvmStatic
    fun requireReference(
        obj: JSONObject,
        key: String,
        converter: l_2<Any, Any?>,
        validator: ValueValidator<Any>,
        logger: ErrorLogger,

        typeValidator: TypeHelper<Any>
    ): Expression<Any> {
        val value = obj.opt(key).let { if (it === JSONObject.NULL) null else it }
        if (value == null) {
            throw ParsingErrors.missingValue(key, obj)
        }
        // The expression check comes first so expression text never reaches the converter.
        if (Expression.isExpression(value)) {
            return Expression.MutableExpression(
                key, value.toString(), converter,
                validator, logger, typeValidator, null
            )
        }
        val converted: Any?
        try {
            converted = converter.invoke(value)
        } catch (ex: ClassCastException) {
            throw ParsingErrors.typeMismatch(obj, key, value)
        } catch (ex: Exception) {
            throw ParsingErrors.conversionFailed(obj, key, value, ex)
        }
        if (converted == null) {
            throw ParsingErrors.invalidValue(obj, key, value)
        }
        // Type and validation errors from here on are reported with the raw JSON value, not the
        // converted one.
        if (!typeValidator.isTypeValid(converted)) {
            throw ParsingErrors.typeMismatch(obj, key, value)
        }
        try {
            if (!validator.isValid(converted)) {
                throw ParsingErrors.invalidValue(obj, key, value)
            }
        } catch (ex: ClassCastException) {
            throw ParsingErrors.typeMismatch(obj, key, value)
        }
        return Expression.Factory.constant(converted)
    }

    /**
     * Required form of parseListOrReport using defaultErrorHandler. If that handler returns
     * normally after a failure, this throws unresolvedList, so callers never receive null.
     */
    @JvmStatic
    fun requireList(
        obj: JSONObject,
        key: String,
        elementParser: ParsingConverters.Converter,
        listValidator: ListValidator,
        logger: ErrorLogger,
        env: ParsingEnvironment,
        typeHelper: TypeHelpers.AnyItem
    ): ExpressionList<Any> {
        val result = parseListOrReport(
            obj, key, elementParser, listValidator,
            logger, env, typeHelper, ErrorHandler.defaultErrorHandler
        )
        if (result != null) {
            return result
        }
        throw ParsingErrors.unresolvedList(obj, key)
    }

    /**
     * Parses the array at key into an ExpressionList. Absent keys and rejected non-empty lists go
     * to errorHandler and yield null, while element failures and rejected empty arrays are only
     * logged. The result is a ConstantExpressionList of converted values, or a
     * MutableExpressionList once any element is an expression string.
     */
    @JvmStatic
    fun parseListOrReport(
        obj: JSONObject,
        key: String,
        elementParser: ParsingConverters.Converter,
        listValidator: ListValidator,
        logger: ErrorLogger,
        env: ParsingEnvironment,
        typeHelper: TypeHelpers.AnyItem,
        errorHandler: ErrorHandler
    ): ExpressionList<Any>? {
        var rawElement: Any?
        var element: Any?
        var parsed: Any?
        val jsonArray = obj.optJSONArray(key)
            ?: run {
                errorHandler.handle(ParsingErrors.missingValue(key, obj))
                return null
            }

        val size = jsonArray.length()
        // An empty array always yields the shared emptyList constant, even when listValidator
        // rejects it or throws. Those cases are only logged and never reach errorHandler.
        if (size == 0) {
            val empty = Collections.emptyList<Any>()
            try {
                if (listValidator.isValid(empty)) {
                    return emptyList
                }
            } catch (ex: ClassCastException) {
                logger.logError(ParsingErrors.typeMismatch(obj, key, empty))
                return emptyList
            }
            logger.logError(ParsingErrors.invalidValue(obj, key, empty))
            return emptyList
        }

        var hasLinks = false
        val result = ArrayList<Any>(size)
        // Null elements are skipped, so result positions can lag behind JSON indices. With a value
        // at 0, null at 1 and an expression at 2, the expression is named items[2] for key items
        // yet sits at result index 1.
        for (index in 0 until size) {
            rawElement = jsonArray.opt(index)
            element = if (rawElement === JSONObject.NULL) null else rawElement
            if (element == null) {
                continue
            }
            if (Expression.isExpression(element)) {
                hasLinks = true
                result.add(
                    Expression.MutableExpression(
                        key + "[" + index + "]", element.toString(),
                        elementParser, emptyValidator, logger, typeHelper, null
                    )
                )
            } else {
                try {
                    parsed = elementParser.invoke(element)
                    // A converter returning null drops the element with no log entry.
                    if (parsed == null) {
                        continue
                    }
                    result.add(parsed)
                } catch (ex: ClassCastException) {
                    logger.logError(ParsingErrors.elementTypeMismatch(jsonArray, key, index, element))
                } catch (ex: Exception) {
                    logger.logError(ParsingErrors.elementConversionFailed(jsonArray, key, index, element, ex))
                }
            }
        }

        // Once any element is an expression, every element is wrapped as one
        if (hasLinks) {
            // Plain values already in result are replaced by constant Expressions so the list
            // holds only Expression values, e.g. [5, expression] becomes [constant(5),
            // MutableExpression].
            for (i in 0 until result.size) {
                val item = result[i]
                if (item !is Expression<*>) {
                    val wrapped = Expression.Factory.constant(item)
                    result[i] = wrapped
                }
            }
            // listValidator is not run on this path; it is passed to MutableExpressionList
            // together with env.logger() rather than logger.
            return MutableExpressionList(key, result, listValidator, env.logger())
        }

        try {
            if (listValidator.isValid(result)) {
                return ConstantExpressionList(result)
            }
        } catch (ex: ClassCastException) {
            errorHandler.handle(ParsingErrors.typeMismatch(obj, key, result))
            return null
        }
        errorHandler.handle(ParsingErrors.invalidValue(obj, key, result))
        return null
    }

    /**
     * Parses an array of JSON objects with elementParser and returns a plain list. A missing key,
     * or a non-empty list rejected by listValidator, throws. An empty array is returned even when
     * rejected, with the rejection only logged.
     */
    @JvmStatic
    fun parseObjectList(
        obj: JSONObject,
        key: String,
        elementParser: p_2<ParsingEnvironment, JSONObject, Any?>,
        listValidator: ListValidator,
        logger: ErrorLogger,
        env: ParsingEnvironment
    ): List<Any> {
        val jsonArray = obj.optJSONArray(key)
            ?: throw ParsingErrors.missingValue(key, obj)

        val size = jsonArray.length()
        if (size == 0) {
            val empty = Collections.emptyList<Any>()
            try {
                if (listValidator.isValid(empty)) {
                    return empty
                }
            } catch (ex: ClassCastException) {
                logger.logError(ParsingErrors.typeMismatch(obj, key, empty))

                return empty
            }
            logger.logError(ParsingErrors.invalidValue(obj, key, empty))
            return empty
        }

        val result = ArrayList<Any>(size)
        for (index in 0 until size) {
            // Elements that are not JSON objects, including JSON null, are skipped without a log
            // entry.
            val element = jsonArray.optJSONObject(index)
            if (element == null) {
                continue
            }
            try {
                val parsed = elementParser.invoke(env, element)
                if (parsed != null) {
                    result.add(parsed)
                }
            } catch (ex: ClassCastException) {
                logger.logError(ParsingErrors.elementTypeMismatch(jsonArray, key, index, element))
            } catch (ex: Exception) {
                logger.logError(ParsingErrors.elementConversionFailed(jsonArray, key, index, element, ex))
            }
        }

        return try {
            if (listValidator.isValid(result)) {
                result
            } else {
                throw ParsingErrors.invalidValue(obj, key, result)
            }
        } catch (ex: ClassCastException) {
            throw ParsingErrors.typeMismatch(obj, key, result)
        }
    }

    /**
     * Optional counterpart of requireValue with an added validator. An absent or JSON null key
     * returns null with no log, and every other failure is logged and returns null instead of
     * throwing.
     */
    @JvmStatic
    fun optionalValue(
        obj: JSONObject,
        key: String,
        converter: l_2<Any, Any?>,
        validator: ValueValidator<Any>,
        logger: ErrorLogger
    ): Any? {
        val value = obj.opt(key).let { if (it === JSONObject.NULL) null else it } ?: return null
        val converted: Any
        try {
            converted = converter.invoke(value) ?: run {
                logger.logError(ParsingErrors.invalidValue(obj, key, value))
                return null
            }
        } catch (ex: ClassCastException) {
            logger.logError(ParsingErrors.typeMismatch(obj, key, value))
            return null
        } catch (ex: Exception) {
            logger.logError(ParsingErrors.conversionFailed(obj, key, value, ex))
            return null
        }
        return try {
            if (validator.isValid(converted)) {
                converted
            } else {
                logger.logError(ParsingErrors.invalidValue(obj, key, value))
                null
            }
        } catch (ex: ClassCastException) {
            logger.logError(ParsingErrors.typeMismatch(obj, key, value))
            null
        }
    }

    /**
     * Returns the parsed nested object or null. An absent key or non-object value returns null
     * without logging. Only ParsingException is caught and logged, so other exceptions from
     * fromJson propagate.
     */
    @JvmStatic
    fun <T : JsonEntity> optionalObject(
        obj: JSONObject,
        key: String,
        fromJson: p_2<ParsingEnvironment, JSONObject, T>,
        logger: ErrorLogger,
        env: ParsingEnvironment
    ): T? {
        val jSONObject = obj.optJSONObject(key)
            ?: return null
        try {
            return fromJson.invoke(env, jSONObject)
        } catch (e: ParsingException) {
            logger.logError(e)
            return null
        }
    }

    /**
     * Optional counterpart of requireReference: same order of expression check, conversion, type
     * check and validation, but each failure is logged and returns null. previousValue reaches
     * only a new MutableExpression; the constant path ignores it.
     */
    @JvmStatic
    fun optionalReference(
        obj: JSONObject,
        key: String,
        converter: l_2<Any, Any?>,
        validator: ValueValidator<Any>,
        logger: ErrorLogger,
        previousValue: Expression<Any>?,
        typeValidator: TypeHelper<Any>
    ): Expression<Any>? {
        val value = obj.opt(key).let { if (it === JSONObject.NULL) null else it } ?: return null
        if (Expression.isExpression(value)) {
            return Expression.MutableExpression(
                key, value.toString(), converter,
                validator, logger, typeValidator, previousValue
            )
        }
        val converted: Any
        try {
            converted = converter.invoke(value) ?: run {
                logger.logError(ParsingErrors.invalidValue(obj, key, value))
                return null
            }
        } catch (ex: ClassCastException) {
            logger.logError(ParsingErrors.typeMismatch(obj, key, value))
            return null
        } catch (ex: Exception) {
            logger.logError(ParsingErrors.conversionFailed(obj, key, value, ex))
            return null
        }
        if (!typeValidator.isTypeValid(converted)) {
            logger.logError(ParsingErrors.typeMismatch(obj, key, value))
            return null
        }
        return try {
            if (!validator.isValid(converted)) {
                logger.logError(ParsingErrors.invalidValue(obj, key, value))
                null
            } else {
                Expression.Factory.constant(converted)
            }
        } catch (ex: ClassCastException) {
            logger.logError(ParsingErrors.typeMismatch(obj, key, value))
            null
        }
    }

    /**
     * Converts each non-null element and validates the whole list, logging every problem and
     * throwing nothing. An empty array returns an empty list only if validator accepts it,
     * otherwise null, unlike parseListOrReport, which returns emptyList either way.
     */
    @JvmStatic
    fun optionalValidList(
        obj: JSONObject,
        key: String,
        converter: l_2<Any, Any?>,
        validator: ListValidator,
        logger: ErrorLogger
    ): List<Any>? {
        val jsonArray = obj.optJSONArray(key) ?: return null
        val size = jsonArray.length()
        if (size == 0) {
            val empty = Collections.emptyList<Any>()
            return try {
                if (validator.isValid(empty)) empty else {
                    logger.logError(ParsingErrors.invalidValue(obj, key, empty))
                    null
                }
            } catch (ex: ClassCastException) {
                logger.logError(ParsingErrors.typeMismatch(obj, key, empty))
                null
            }
        }

        val result = ArrayList<Any>(size)
        for (index in 0 until size) {
            val rawElement = jsonArray.opt(index)
            val element = if (rawElement == JSONObject.NULL) null else rawElement
            if (element == null) {
                continue
            }
            try {
                val converted = converter.invoke(element)
                if (converted != null) {
                    result.add(converted)
                }
            } catch (ex: ClassCastException) {
                logger.logError(ParsingErrors.elementTypeMismatch(jsonArray, key, index, element))
            } catch (ex: Exception) {
                logger.logError(ParsingErrors.elementConversionFailed(jsonArray, key, index, element, ex))
            }
        }

        return try {
            if (validator.isValid(result)) {
                result
            } else {
                logger.logError(ParsingErrors.invalidValue(obj, key, result))

                null
            }
        } catch (ex: ClassCastException) {
            logger.logError(ParsingErrors.typeMismatch(obj, key, result))
            null
        }
    }

    /**
     * Parses each JSON object element with fromJson and returns the survivors without list
     * validation. An absent or non-array key returns null and an empty array an empty list.
     * Non-object elements and null results are dropped, and element exceptions are logged.
     */
    @JvmStatic
    fun optionalObjectList(
        obj: JSONObject,
        key: String,
        fromJson: p_2<ParsingEnvironment, JSONObject, Any?>,
        logger: ErrorLogger,
        context: ParsingEnvironment
    ): List<Any>? {
        val jSONArray = obj.optJSONArray(key)
            ?: return null
        val length = jSONArray.length()
        if (length == 0) {
            return Collections.emptyList()
        }
        val result = ArrayList<Any>(length)
        for (i in 0 until length) {
            val jsonObject = jSONArray.optJSONObject(i)
            if (jsonObject == null) {
                continue
            } else {
                try {
                    fromJson.invoke(context, jsonObject)?.let {
                        result.add(it)
                    }
                } catch (ex: kotlin.ClassCastException) {
                    logger.logError(ParsingErrors.elementTypeMismatch(jSONArray, key, i, jsonObject))
                } catch (e2: Exception) {
                    logger.logError(ParsingErrors.elementConversionFailed(jSONArray, key, i, jsonObject, e2))
                }
            }
        }
        return result
    }
}
