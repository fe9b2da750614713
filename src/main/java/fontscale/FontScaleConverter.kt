package fontscale

import java.util.Arrays

/**
 * A [FontScaleMapping] that determines the shape of the curve by interpolating on two
 * lists of float values:
 * * [.fromSpValues]
 * * [.toDpValues]
 * Both arrays must have the same length, and each pair of values from the two arrays
 * will serve as a mapping between these alternative units of measurement.
 * This class is immutable. The input arrays are not cloned or modified.
 */
class FontScaleConverter(fromSpValues: FloatArray, toDpValues: FloatArray) : FontScaleMapping {
    /**
     * The sp values that create the curve/mapping.
     * Each item is mapped to the value in the same position in [.toDpValues].
     * This array should be sorted low-to-high.
     * This array should be the same length as [.toDpValues].
     */
    val fromSpValues: FloatArray

    /**
     * The dp values that create the curve/mapping.
     * Each item is mapped to the value in the same position in [.fromSpValues].
     * This array should be sorted low-to-high.
     * This array should be the same length as [.fromSpValues].
     */
    val toDpValues: FloatArray

    /**
     * @param fromSpValues [.fromSpValues]
     * @param toDpValues [.toDpValues]
     */
    init {
        // Empty arrays are rejected because interpolate would read index -1 as the "last" point
        // and throw.
        if (fromSpValues.size != toDpValues.size || fromSpValues.size == 0) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
        this.fromSpValues = fromSpValues
        this.toDpValues = toDpValues
    }

    override fun convertSpToDp(sp: Float): Float {
        return Interpolation.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun convertDpToSp(dp: Float): Float {
        return Interpolation.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is FontScaleConverter) {
            return false
        }
        // Arrays compare by reference with ==, so contents are compared here and hashCode uses
        // Arrays.hashCode to match.
        return fromSpValues.contentEquals(obj.fromSpValues) && toDpValues.contentEquals(obj.toDpValues)
    }

    override fun hashCode(): Int {
        var result = Arrays.hashCode(fromSpValues)
        result = 31 * result + Arrays.hashCode(toDpValues)
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                '}'
    }

    object Interpolation {
        /**
         * Interpolates a mapping between two equal-length arrays of float values to determine a
         * y-value that corresponds to a given x-value.
         */
        @JvmStatic
        fun interpolate(x: Float, xAxisPoints: FloatArray, yAxisPoints: FloatArray): Float {
            // The lookup uses the magnitude and reapplies the sign, so negative inputs mirror
            // positive ones. binarySearch needs xAxisPoints sorted low-to-high.
            val xPositive = Math.abs(x)
            val sign = Math.signum(x)
            var index: Int = Arrays.binarySearch(xAxisPoints, xPositive)
            var result: Float
            if (index >= 0) {
                result = sign * yAxisPoints[index]
            } else {
                // A miss returns -(insertion point) - 1. For example, x between points 1 and 2
                // gives -3, so index becomes 1.
                index = -(index + 1) - 1 // Index just below the insertion point.
                if (index >= xAxisPoints.size - 1) {
                    val lastX: Float = xAxisPoints[xAxisPoints.size - 1]
                    val lastY: Float = yAxisPoints[xAxisPoints.size - 1]
                    // Past the last point, the curve continues along the line from the origin
                    // through that point. For example, last point (10, 20) and x = 15 give 30. The
                    // zero check avoids dividing by zero.
                    result = if (lastX == 0.0f) 0.0f else lastY / lastX * x
                } else {
                    val leftX: Float
                    val rightX: Float
                    val leftY: Float
                    val rightY: Float
                    // Below the first point, the curve is interpolated from the origin (0, 0).
                    if (index == -1) {
                        leftX = 0.0f
                        leftY = 0.0f
                        rightX = xAxisPoints[0]
                        rightY = yAxisPoints[0]
                    } else {
                        leftX = xAxisPoints[index]
                        leftY = yAxisPoints[index]
                        rightX = xAxisPoints[index + 1]
                        rightY = yAxisPoints[index + 1]
                    }
                    // Equal neighbours would divide by zero, and the ratio is clamped to [0, 1].
                    // For example, points (1, 2) and (3, 6) with x = 2 give a ratio of 0.5 and a
                    // result of 4.
                    val ratio: Float = if (rightX == leftX) 0.0f else (xPositive - leftX) / (rightX - leftX)
                    result = sign * (leftY + (rightY - leftY) * Math.max(0f, Math.min(1f, ratio)))
                }
            }
            return result
        }
    }
}
