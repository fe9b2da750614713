package app.serialization

import K0.s1
import frames.Frame
import nodes.Node
import state.ResourceLoader
import vb.c_2
import vb.j_2
import xb.e_2
import yb.b_2
import yb.d_2
import zb.v0_2
import java.util.Arrays

abstract class TaggedEncoder(var elements: Any?, val kind: Int) :
    ElementSource,
    d_2,
    b_2 {
    // Kind 2 starts without state and kind 4 with an empty tag stack.
    constructor(kind: Int) : this(when (kind) {
        2 -> null
        4 -> ArrayList<Any?>()
        else -> ResourceLoader.createState(false, s1.a)
    }, kind)

    /**
     * Pops and returns the last pushed tag, and throws j_2 when the stack is empty instead of
     * returning null; for example, the stack ["a","b"] returns "b" and leaves ["a"].
     */
    open fun currentValue(): Any? {
        val list = elements as ArrayList<*>
        if (list.isEmpty()) {
            throw j_2("No tag in stack for requested element")
        }
        return list.removeAt(list.lastIndex)
    }

    override fun B(
        descriptor: e_2,
        index: Int,
        value: Float
    ) {
        putFloat(elementTag(descriptor, index), value)
    }

    override fun B0(
        descriptor: e_2,
        index: Int,
        value: Boolean
    ) {
        putBoolean(elementTag(descriptor, index), value)
    }

    abstract fun encodeValue(value: Any?)

    abstract fun encodeElement(node: Node)

    override fun <T> E0(
        descriptor: e_2,
        index: Int,
        serializer: c_2<T>,
        value: T
    ) {
        val tag = elementTag(descriptor, index)
        (elements as ArrayList<Any?>).add(tag)
        t0(serializer, value)
    }

    abstract fun reset()

    override fun <T> I(
        descriptor: e_2,
        index: Int,
        serializer: c_2<T>,
        value: T
    ) {
        val tag = elementTag(descriptor, index)
        (elements as ArrayList<Any?>).add(tag)
        // Same push as E0, but the value is handed to n0 instead of t0.
        n0(serializer, value)
    }

    override fun I0(
        descriptor: e_2,
        index: Int,
        value: String
    ) {
        putString(elementTag(descriptor, index), value)
    }

    override fun J(value: Long) {
        // putLong, putByte and putInt take the value before the tag, unlike the other put methods,
        // so the argument order differs from the neighbouring calls.
        putLong(value, currentValue())
    }

    override fun M0(value: String) {
        putString(currentValue(), value)
    }

    override fun N(
        descriptor: v0_2,
        index: Int,
        value: Short
    ) {
        putShort(elementTag(descriptor, index), value)
    }

    override fun V(
        descriptor: e_2,
        index: Int,
        value: Long
    ) {
        putLong(value, elementTag(descriptor, index))
    }

    override fun X(descriptor: e_2): d_2 {
        // The popped tag is used up by the nested structure here, so no later value call sees it.
        return beginNested(currentValue(), descriptor)
    }

    override fun a0(
        descriptor: v0_2,
        index: Int
    ): d_2 {
        // The tag comes from the parent descriptor's element name, while the child descriptor
        // comes from descriptor.h(index).
        return beginNested(elementTag(descriptor, index), descriptor.h(index))
    }

    override fun b(descriptor: e_2) {
        // The guard turns ending with an empty stack into a plain endStructure call instead of the
        // j_2 that currentValue would throw; any popped tag is discarded.
        if ((elements as ArrayList<*>).isNotEmpty()) {
            currentValue()
        }
        endStructure(descriptor)
    }

    override fun b0(value: Short) {
        putShort(currentValue(), value)
    }

    override fun c0(value: Boolean) {
        putBoolean(currentValue(), value)
    }

    override fun d0(
        descriptor: v0_2,
        index: Int,
        value: Byte
    ) {
        putByte(value, elementTag(descriptor, index))
    }

    override fun elementList(): List<*> {
        return elements as List<*>
    }

    override fun isEmptyOrSingle(): Boolean {
        val list = elements as List<*>
        // Gives true for an empty list or for a single Frame whose isConstant() is true; a list of
        // two or more items always gives false, and a lone item must be a Frame.
        return list.isEmpty() || list.size == 1 && (list[0] as Frame).isConstant()
    }

    override fun h(value: Double) {
        putDouble(currentValue(), value)
    }

    override fun h0(
        descriptor: e_2,
        index: Int,
        value: Double
    ) {
        putDouble(elementTag(descriptor, index), value)
    }

    override fun i(value: Byte) {
        putByte(value, currentValue())
    }

    override fun i0(value: Float) {
        putFloat(currentValue(), value)
    }

    abstract fun elementName(
        descriptor: e_2,
        index: Int
    ): String

    override fun j0(value: Char) {
        putChar(currentValue(), value)
    }

    abstract fun putBoolean(
        tag: Any?,
        value: Boolean
    )

    abstract fun putByte(
        value: Byte,
        tag: Any?
    )

    abstract fun putChar(
        tag: Any?,
        value: Char
    )

    abstract fun putDouble(
        tag: Any?,
        value: Double
    )

    abstract fun putEnum(
        tag: Any?,
        enumDescriptor: e_2,
        ordinal: Int
    )

    abstract fun putFloat(
        tag: Any?,
        value: Float
    )

    abstract fun beginNested(
        tag: Any?,
        descriptor: e_2
    ): d_2

    abstract fun putInt(
        value: Int,
        tag: Any?
    )

    override fun r0(
        enumDescriptor: e_2,
        index: Int
    ) {
        // The enum index is passed on as the ordinal, together with the tag popped from the stack.
        putEnum(currentValue(), enumDescriptor, index)
    }

    override fun s(
        index: Int,
        value: Int,
        descriptor: e_2
    ) {
        putInt(value, elementTag(descriptor, index))
    }

    abstract fun putLong(
        value: Long,
        tag: Any?
    )

    override fun toString(): String {
        // Only kind 0 prints its elements; for example, [1, 2] gives "values=[1, 2]", an empty
        // list gives an empty string, and other kinds fall back to the default text.
        when (kind) {
            0 -> {
                val builder = StringBuilder()
                val list = elements as List<*>
                if (list.isNotEmpty()) {
                    builder.append("values=")
                    builder.append(Arrays.toString(list.toTypedArray()))
                }
                return builder.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    abstract fun putShort(
        tag: Any?,
        value: Short
    )

    abstract fun putString(
        tag: Any?,
        value: String
    )

    abstract fun endStructure(descriptor: e_2)

    abstract val currentTagOrNull: Any?

    override fun x0(value: Int) {
        putInt(value, currentValue())
    }

    /**
     * The result depends only on elementName; for example, element name "x" under a stack topped
     * by "p" still gives "x".
     */
    open fun elementTag(
        descriptor: e_2,
        index: Int
    ): String {
        val nestedName = elementName(descriptor, index)
        // The parent tag is looked up but not combined with the nested name.
        val parentTag = (elements as ArrayList<*>).lastOrNull() as String?
        return nestedName
    }

    override fun y0(
        descriptor: v0_2,
        index: Int,
        value: Char
    ) {
        putChar(elementTag(descriptor, index), value)
    }

    abstract fun result(): Any?
}
