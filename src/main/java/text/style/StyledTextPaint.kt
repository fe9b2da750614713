package text.style

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import kotlin.jvm.internal.Lambda

/**
 * A [TextPaint] that remembers the last brush, blend mode, shadow, draw style and text decoration
 * it was given, so that unchanged values are not applied again.
 *
 * @constructor Instantiates a new [StyledTextPaint].
 * @param flags The flags to pass to the [TextPaint] constructor.
 */
class StyledTextPaint(flags: Int) : TextPaint(flags) {

    /**
     * Null until getDelegate is first called, which then keeps the created wrapper here.
     */
    @JvmField
    var delegate: d1.j_2? = null

    @JvmField
    var decoration: P1.i? = null

    @JvmField
    var blendMode: Int = 0

    @JvmField
    var shadow: d1.Y_2? = null

    @JvmField
    var brush: Cb.b_2? = null

    @JvmField
    var shaderState: K0.I_2<*>? = null

    @JvmField
    var shaderSize: c1.f_2? = null

    @JvmField
    var drawStyle: Cb.b_2? = null

    /**
     * Returns the paint wrapper of this paint, creating it on first use.
     */
    fun getDelegate(): d1.j_2 {
        // Reads the field once and stores the result back, so every later call returns the same
        // wrapper.
        var delegate = delegate
        if (delegate == null) {
            delegate = d1.j_2(this)
        }
        this.delegate = delegate
        return delegate
    }

    /**
     * Configures the blend mode.
     *
     * @param blendMode The blend mode to set.
     */
    fun setBlendMode(blendMode: Int) {
        // No need to reconfigure the paint.
        if (d1.p_2.a(blendMode, this.blendMode)) {
            // The stored value changes only after the wrapper has applied the new mode, so a
            // failing call keeps the old value for the next comparison.
            return
        }

        getDelegate().h(blendMode)

        this.blendMode = blendMode
    }

    /**
     * Configures the brush.
     *
     * @param brush The brush to set, or null to clear the shader.
     * @param size The size of the painted area.
     * @param alpha The alpha value to apply to the brush.
     */
    fun setBrush(brush: Cb.b_2?, size: Long, alpha: Float) {
        // Clearing all three cached fields means a later shader brush is never skipped as
        // unchanged.
        when (brush) {
            // No brush.
            null -> {
                shaderState = null
                this.brush = null
                shaderSize = null
                setShader(null)
            }

            // Solid color brush.
            is d1.c0_2 -> {
                // Goes through setSolidColor, which also drops any cached shader brush.
                setSolidColor(C7.E_2.e(alpha, brush.d))
            }

            // Shader brush.
            is d1.X_2 -> {
                // The shader is reused only when both brush and size equal the cached ones; an
                // unknown size keeps whatever shader state was there before.
                when {
                    // No need to reconfigure the shader.
                    this.brush == brush && shaderSize?.let { c1.f_2.a(it.a, size) } == true -> {}

                    // Don't create a shader while the size is not known (both halves NaN).
                    size == 9205357640488583168L -> {}

                    // Create a shader supplier.
                    else -> {
                        this.brush = brush
                        shaderSize = c1.f_2(size)

                        // Hold the supplied shader in a state.
                        shaderState = A1.e_2.g(ShaderSupplier(brush, size))
                    }
                }

                // With no shader state yet, null is passed on.
                getDelegate().m(shaderState?.value as Shader?)
                // Alpha is applied on every call, even when the shader is reused.
                setPaintAlpha(this, alpha)
            }
        }
    }

    /**
     * Configures the solid color and disables the shader.
     *
     * @param color The color to set, as a packed [Long]; a value of 16 is ignored.
     */
    fun setSolidColor(color: Long) {
        // The value 16 is skipped entirely: color, shader and the cached brush stay as they were.
        if (color != 16L) {
            setColor(G7.q_2.n(color))

            // Disable shader.
            shaderState = null
            brush = null
            shaderSize = null
            setShader(null)
        }
    }

    /**
     * Configures the draw style (stroke and fill).
     *
     * @param drawStyle The draw style, or null to leave it unchanged.
     */
    fun setDrawStyle(drawStyle: Cb.b_2?) {
        // Null means keep the current style; an equal style returns early, so stroke settings are
        // copied only on a change.
        if (drawStyle == null) return

        if (this.drawStyle == drawStyle) return

        this.drawStyle = drawStyle

        // A style that is neither this fill value nor an f1.g_2 is recorded but leaves the paint
        // style as it was.
        if (drawStyle == f1.f_2.d) {
            // Set the fill mode.
            setStyle(Paint.Style.FILL)
        } else if (drawStyle is f1.g_2) {
            // Enable stroke styles and copy the stroke settings.
            getDelegate().r(1)
            getDelegate().q(drawStyle.d)
            getDelegate().p(drawStyle.e)
            getDelegate().o(drawStyle.g)
            getDelegate().n(drawStyle.f)
            getDelegate().l()
        }
    }

    /**
     * Configures the text drop shadow.
     *
     * @param shadow The style of the text drop shadow, or null to leave it unchanged.
     */
    fun setShadow(shadow: d1.Y_2?) {
        // Null keeps the current shadow; an equal shadow returns early.
        if (shadow == null) return

        if (this.shadow == shadow) return

        this.shadow = shadow

        if (shadow == d1.Y_2.d) {
            clearShadowLayer()
        } else {
            // A blur radius of 0 becomes Float.MIN_VALUE, because setShadowLayer removes the
            // shadow layer when the radius is 0.
            setShadowLayer(
                shadow.c.let { if (it == 0f) Float.MIN_VALUE else it },
                c1.c_2.d(shadow.b),
                c1.c_2.e(shadow.b),
                G7.q_2.n(shadow.a)
            )
        }
    }

    /**
     * Configures the text decoration.
     *
     * @param decoration The decoration to apply to this text, or null to leave it unchanged.
     */
    fun setTextDecoration(decoration: P1.i?) {
        if (decoration == null) return

        if (this.decoration == decoration) return

        this.decoration = decoration
        // Bit 1 sets underline and bit 2 strikethrough: a = 3 sets both, a = 0 clears both. Both
        // flags are rewritten on every change.
        isUnderlineText = (decoration.a or 1) == decoration.a
        isStrikeThruText = (decoration.a or 2) == decoration.a
    }

    /**
     * Supplies the shader of the [brush] given to [setBrush]; the size is not used.
     */
    class ShaderSupplier(@JvmField val brush: Cb.b_2, size: Long) : Lambda<Any?>(0), () -> Any? {

        /**
         * The cast holds because setBrush builds a supplier only in its d1.X_2 branch.
         */
        override operator fun invoke(): Any? = (brush as d1.X_2).m1()
    }
}
