/*
 * Entity carrying one mutable Integer value, null until assigned.
 */
package ui.model;

import core.Entity;

public final class IntegerHolderN implements Entity {
    public Integer value;
}
