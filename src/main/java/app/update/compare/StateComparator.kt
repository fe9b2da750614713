/*
 * Structural equality and validity checks for the nullable ui.model types that make up an update
 * state. Each isSame function treats two nulls as equal and then requires the same subtype. It
 * passes every matching field pair to d_2.d or d_2.e and recurses into nested types through the
 * other isSame functions, so a Condition comparison reaches Item, Value and the Limit branches.
 * Each isValid member accepts null as valid and passes fields to d_2.i or d_2.j, recursing the
 * same way, while a few fields must instead be instances of Fixed. No state is shared, and the
 * functions can be called in any order.
 */
package app.update.compare

import com.google.android.play.core.appupdate.d_2
import ui.model.Bounds
import ui.model.Condition
import ui.model.Entry2
import ui.model.Group
import ui.model.Item
import ui.model.Limit
import ui.model.Limits
import ui.model.Range
import ui.model.Sample
import ui.model.Slot
import ui.model.Target
import ui.model.Value
import values.Fixed

/**
 * Dispatches on the subtype of this, and the when has no else branch, so a new Condition subtype
 * must be given a branch here. Each branch fails at once when o is a different subtype, and the
 * smart cast from the is check lets o.value be read with the same fields as value.
 */
fun Condition?.isSameCondition(o: Condition?): Boolean = if (this == null) o == null else when (this) {
  is Condition.Absent -> o is Condition.Absent
                         && d_2.d(value.content, o.value.content)

  is Condition.Conjunction -> {
    // A null item list becomes an empty one on both sides, so null and empty count as the same.
    // Lists then match by size and pairwise in order through isSameItem, so [A, B] and [B, A]
    // differ.
    val a = value.items ?: listOf()
    o is Condition.Conjunction
    && d_2.d(value.lower, o.value.lower)
    && d_2.d(value.upper, o.value.upper)
    && d_2.d(value.step, o.value.step)
    && (o.value.items ?: listOf()).let { b -> a.size == b.size && a.zip(b).all { (x, y) -> x.isSameItem(y) } }
    && d_2.d(value.tagA, o.value.tagA)
    && d_2.d(value.tagB, o.value.tagB)
    && d_2.d(value.tagC, o.value.tagC)
  }

  is Condition.Threshold -> o is Condition.Threshold
                            && d_2.d(value.value, o.value.value)
                            && d_2.e(value.flag, o.value.flag)

  is Condition.Window2 -> o is Condition.Window2
                          && value.start.isSameValue(o.value.start)
                          && value.end.isSameValue(o.value.end)
                          && d_2.e(value.size, o.value.size)
                          && when (val limit = value.limit) {
    // Limits match only when both are null or both have the same Limit subtype with matching
    // fields, so Bounded against Measured gives false.
    null -> o.value.limit == null
    is Limit.Bounded -> o.value.limit.let { other ->
      other is Limit.Bounded
      && d_2.d(limit.value.upper, other.value.upper)
      && d_2.d(limit.value.lower, other.value.lower)
    }
    is Limit.Measured -> o.value.limit.let { other ->
      other is Limit.Measured
      && d_2.d(limit.value.from, other.value.from)
    }
  }

  is Condition.Location2 -> o is Condition.Location2
                            && d_2.d(value.uri, o.value.uri)
                            && ((value.coords == null && o.value.coords == null)
                                || (d_2.d(value.coords?.x, o.value.coords?.x)
                                    && d_2.d(value.coords?.y, o.value.coords?.y)
                                    && d_2.d(value.coords?.z, o.value.coords?.z)
                                    && d_2.d(value.coords?.accuracy, o.value.coords?.accuracy)))
}

/**
 * Because && binds tighter than ||, this reads as both-null or (lat matches and lng matches). When
 * only one side is null, the safe calls pass null for that side's fields into d_2.d rather than
 * returning false directly.
 */
infix fun Sample?.isSameKey(o: Sample?): Boolean = (this == null && o == null)
                                                  || d_2.d(this?.lat, o?.lat)
                                                  && d_2.d(this?.lng, o?.lng)

/**
 * A Reference matches only if its id, its limits branch and its outer bounds all match. Limits
 * follow the same null and subtype rule as Window2's limit: Spanned checks three Range fields plus
 * bounds, and Windowed checks one Range plus bounds.
 */
infix fun Target?.isSameTarget(o: Target?): Boolean = if (this == null) o == null else when (this) {
  is Target.Reference -> o is Target.Reference
                         && d_2.d(value.id, o.value.id)
                         && when (val limits = value.limits) {
    null -> o.value.limits == null
    is Limits.Spanned -> o.value.limits.let { other ->
      other is Limits.Spanned
      && d_2.d(limits.value.sizeParam, other.value.sizeParam)
      && limits.value.bounds.isSameBounds(other.value.bounds)
      && limits.value.outer.isSameRange(other.value.outer)
      && limits.value.middle.isSameRange(other.value.middle)
      && limits.value.inner.isSameRange(other.value.inner)
    }
    is Limits.Windowed -> o.value.limits.let { other ->
      other is Limits.Windowed
      && d_2.d(limits.value.count, other.value.count)
      && limits.value.bounds.isSameBounds(other.value.bounds)
      && limits.value.range.isSameRange(other.value.range)
    }
  }
                         && value.bounds.isSameBounds(o.value.bounds)
}

/**
 * Compares all six fields in order and stops at the first mismatch. As with isSameKey, a one-sided
 * null sends nulls into d_2.d instead of failing directly.
 */
infix fun Entry2?.isSameEntry(o: Entry2?): Boolean = (this == null && o == null)
                                                     || d_2.d(this?.key, o?.key)
                                                     && d_2.d(this?.label, o?.label)
                                                     && d_2.d(this?.detail, o?.detail)
                                                     && d_2.d(this?.score, o?.score)
                                                     && d_2.d(this?.owner, o?.owner)
                                                     && d_2.d(this?.weight, o?.weight)

/**
 * For Flags, enabled is compared first, then the min and max of low and high through safe calls. A
 * null low or high is therefore passed to d_2.d as null fields rather than skipped.
 */
infix fun Slot?.isSameSlot(o: Slot?): Boolean = if (this == null) o == null else when (this) {
  is Slot.Range -> o is Slot.Range
                       && d_2.d(value.lower, (o as Slot.Range).value.lower)
                       && d_2.d(value.upper, (o as Slot.Range).value.upper)
  is Slot.Id -> o is Slot.Id
                       && d_2.d(value.id, (o as Slot.Id).value.id)
  is Slot.Flags -> o is Slot.Flags
                       && d_2.d(value.enabled, (o as Slot.Flags).value.enabled)
                       && d_2.d(value.low?.min, (o).value.low?.min)
                       && d_2.d(value.low?.max, (o).value.low?.max)
                       && d_2.d(value.high?.min, (o).value.high?.min)
                       && d_2.d(value.high?.max, (o).value.high?.max)
}

/**
 * Empty carries no fields, so any two Empty items match, and Present items match on id alone.
 */
fun Item?.isSameItem(o: Item?): Boolean = if (this == null) o == null else when (this) {
  is Item.Empty -> o is Item.Empty
  is Item.Present -> o is Item.Present
                        && d_2.d(value.id, (o as Item.Present).value.id)
}

/**
 * Id and Ranged never match each other; Ranged needs both from and to to match.
 */
infix fun Value?.isSameValue(o: Value?): Boolean = if (this == null) o == null else when (this) {
  is Value.Id -> o is Value.Id
                       && d_2.d(value.id, (o as Value.Id).value.id)
  is Value.Ranged -> o is Value.Ranged
                         && d_2.d(value.from, (o as Value.Ranged).value.from)
                         && d_2.d(value.to, (o as Value.Ranged).value.to)
}

/**
 * Key compares only id, and Span compares from and to; mixed subtypes give false.
 */
infix fun Group?.isSameGroup(o: Group?): Boolean = if (this == null) o == null else when (this) {
  is Group.Key -> o is Group.Key
                       && d_2.d(value.id, (o as Group.Key).value.id)
  is Group.Span -> o is Group.Span
                         && d_2.d(value.from, (o as Group.Span).value.from)
                         && d_2.d(value.to, (o as Group.Span).value.to)
}

/**
 * Two nulls match; otherwise lower and upper each go to d_2.d, with null standing in for the
 * absent side's fields.
 */
infix fun Range?.isSameRange(o: Range?): Boolean = (this == null && o == null) || (d_2.d(this?.lower, o?.lower) && d_2.d(this?.upper, o?.upper))

/**
 * Same rule as isSameRange, extended to the three fields min, mid and max.
 */
infix fun Bounds?.isSameBounds(o: Bounds?): Boolean = (this == null && o == null) || (d_2.d(this?.min, o?.min) && d_2.d(this?.mid, o?.mid) && d_2.d(this?.max, o?.max))

// Validation

val Condition?.isValidCondition: Boolean
  get() = when (this) {
    // A missing condition is valid, as with every validator in this file. Threshold and Window2
    // also require flag and size to be Fixed instances, which is a type check rather than a call
    // into d_2.
    null -> true
    is Condition.Absent -> d_2.i(value.content)
    is Condition.Conjunction -> d_2.i(value.lower)
                            && d_2.i(value.upper)
                            && d_2.i(value.step)
                            && (value.items == null || value.items!!.all {it.isValidItem})
                            && d_2.i(value.tagA)
                            && d_2.i(value.tagB)
                            && d_2.i(value.tagC)
    is Condition.Threshold -> d_2.i(value.value)
                          && value.flag is Fixed
    is Condition.Window2 -> this.value.start.isValidValue
                            && this.value.end.isValidValue
                            && this.value.size is Fixed
                            && when (val x = this.value.limit) {
        null -> true
        is Limit.Bounded -> d_2.i(x.value.upper) && d_2.i(x.value.lower)
        is Limit.Measured -> d_2.i(x.value.from)
      }

    is Condition.Location2 -> d_2.i(value.uri)
                           && value.coords.let { coords ->
                             coords == null
                             || (d_2.i(coords.x)
                                 && d_2.i(coords.y)
                                 && d_2.i(coords.z)
                                 && d_2.i(coords.accuracy))
                           }
  }

/**
 * Reference requires id, the limits branch and the outer bounds to pass. sizeParam and count go to
 * d_2.j, while the other leaf fields go to d_2.i.
 */
val Target?.isValidTarget: Boolean
  get() = when (this) {
    null -> true
    is Target.Reference -> (d_2.i(this.value.id)
                                   && when (val limits = this.value.limits) {
        null -> true
        is Limits.Spanned -> d_2.j(limits.value.sizeParam)
                             && limits.value.bounds.isValidBounds
                             && limits.value.outer.isValidRange
                             && limits.value.middle.isValidRange
                             && limits.value.inner.isValidRange
        is Limits.Windowed -> d_2.j(limits.value.count)
                              && (limits.value.bounds == null || limits.value.bounds.isValidBounds)
                              && limits.value.range.isValidRange
      }) && this.value.bounds.isValidBounds
  }

/**
 * A function rather than a property, unlike most validators here. key, label, detail and score go
 * through d_2.i, while owner and weight go through d_2.j.
 */
fun Entry2?.isValidEntry(): Boolean = when (this) {
  null -> true
  else -> d_2.i(key)
          && d_2.i(label)
          && d_2.i(detail)
          && d_2.i(score)
          && d_2.j(owner)
          && d_2.j(weight)
}

/**
 * Empty is always valid; only the id of Present is checked.
 */
val Item?.isValidItem: Boolean
  get() = when (this) {
    null -> true
    is Item.Empty -> true
    is Item.Present -> d_2.i(value.id)
  }

/**
 * A null Range is valid; otherwise both lower and upper must pass d_2.i.
 */
val Range?.isValidRange: Boolean
  get() = when (this) {
    null -> true
    else -> d_2.i(lower) && d_2.i(upper)
  }

/**
 * Span sends both ends to d_2.j while Key sends id to d_2.i, so the two subtypes are held to
 * different checks.
 */
fun Group?.isValidGroup(): Boolean = when (this) {
  null -> true
  is Group.Span -> d_2.j(value.from) && d_2.j(value.to)
  is Group.Key -> d_2.i(value.id)
}

/**
 * Ranged needs both ends to pass d_2.i, and Id needs only its id.
 */
val Value?.isValidValue: Boolean
  get() = when (this) {
    null -> true
    is Value.Ranged -> d_2.i(value.from)
                        && d_2.i(value.to)
    is Value.Id -> d_2.i(value.id)
  }

/**
 * For Flags, low and high are read through safe calls, so a null low or high sends null to d_2.j
 * for both of its ends.
 */
val Slot?.isValidSlot: Boolean
  get() = when (this) {
    null -> true
    is Slot.Range -> d_2.i(value.lower)
                 && d_2.i(value.upper)
    is Slot.Id -> d_2.j(value.id)
    is Slot.Flags -> d_2.j(value.enabled)
                            && (d_2.j(value.low?.min) && d_2.j(value.low?.max))
                            && (d_2.j(value.high?.min) && d_2.j(value.high?.max))
  }

/**
 * Null bounds are valid, which lets isValidTarget accept a Reference with no outer bounds.
 * Otherwise min, mid and max must each pass d_2.i.
 */
val Bounds?.isValidBounds: Boolean
  get() = this == null
          || (d_2.i(min) && d_2.i(mid) && d_2.i(max))
