/*
 * Entity carrying one mutable Integer value, null until assigned.
 */
package ui.model;

import core.Entity;

public final class IntegerHolderT implements Entity {
    public Integer value;
}
