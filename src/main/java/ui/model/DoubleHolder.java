/*
 * Entity pairing a Double Value source with a mutable, nullable position.
 */
package ui.model;

import core.Entity;
import values.Value;

public final class DoubleHolder implements Entity {
    /**
     * Type 6 makes isValid accept only Doubles above zero.
     */
    public static final RangeCheckerZ DEFAULT_RANGE =
            new RangeCheckerZ(6);

    public final Value<Double> source;
    public Integer position;

    public DoubleHolder(Value<Double> source) {
        this.source = source;
    }
}
