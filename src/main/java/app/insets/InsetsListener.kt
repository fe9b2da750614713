/*
 * Serves several unrelated roles through one `store` of type Any, and each member casts `store` to
 * the kind it needs: spread appends items to an ArrayList, c adjusts window insets for an
 * AppCompatDelegateImpl, and register and getView keep view factories in a ConcurrentHashMap. The
 * constructor used decides what `store` holds, so calling a member whose cast does not match that
 * store fails with ClassCastException. In c, one pass computes fitted insets for the delegate's D
 * view and copies them into the margins of its x view. It then sizes or creates its F view along
 * the top, shows or hides F, and hands the insets, possibly altered, on to V_2.h.
 */
package app.insets

import A2.A_2
import A2.V_2
import A2.t0_2
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.widget.ViewUtils
import java.lang.reflect.Method
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import registry.ViewFactory
import registry.ViewRegistry

class InsetsListener(val store: Any) : A_2, ViewRegistry {

    // 4 selects a concurrent map, any other value a weak map
    constructor(resourceType: Int, flag: Boolean) : this(if (resourceType == 4) ConcurrentHashMap<Any, Any>() else WeakHashMap<Any, Any>())

    /**
     * Gives spread a list to append to; the capacity only presizes it, so the list starts empty.
     */
    constructor(initialCapacity: Int) : this(ArrayList<Any?>(initialCapacity))

    /**
     * Appends everything in spread to the list store, choosing the path by runtime type; null is
     * ignored and any other type throws UnsupportedOperationException. Collection is checked
     * before Iterable, so a List takes the bulk addAll path. A Map is neither Collection nor
     * Iterable, so it throws.
     */
    fun spread(spread: Any?) {
        if (spread == null) return
        @Suppress("UNCHECKED_CAST") val list = store as ArrayList<Any?>
        when (spread) {
            is Array<*> -> if (spread.isNotEmpty()) {
                // Grows the backing array once before the copy, e.g. a list of 2 spread with a
                // 3-element array is sized for 5; an empty array skips this and adds nothing.
                list.ensureCapacity(list.size + spread.size)
                Collections.addAll(list, *spread)
            }
            is Collection<*> -> list.addAll(spread)
            is Iterable<*> -> for (item in spread) {
                list.add(item)
            }
            is Iterator<*> -> while (spread.hasNext()) {
                // Consumes the iterator, so it is left exhausted for the caller.
                list.add(spread.next())
            }
            else -> throw UnsupportedOperationException(
                "Don't know how to spread " + spread.javaClass)
        }
    }

    /**
     * topInset keeps the original top so that at the end the insets are rebuilt only if
     * newTopInset changed. Both flags stay false unless the branch for an x view with margin
     * layout params sets them, so on every other path F, if present, ends up hidden.
     */
    override fun c(view: View, insets: t0_2): t0_2 {
        val topInset = insets.d()
        val delegate = store as AppCompatDelegateImpl
        var newTopInset = insets.d()
        var showStatusBarOverlay = false
        var fitSystemForThisWindow = false
        if (delegate.x != null && delegate.x.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.x.getLayoutParams() as ViewGroup.MarginLayoutParams
            if (delegate.x.isShown()) {
                // f0 and g0 are allocated together on first use and reused on each later pass;
                // only f0 is checked.
                if (delegate.f0 == null) {
                    delegate.f0 = Rect()
                    delegate.g0 = Rect()
                }
                val contentInsets: Rect = delegate.f0
                val localInsets: Rect = delegate.g0
                // Rect.set takes left, top, right, bottom, so d() becomes the top edge, the same
                // value read into topInset.
                contentInsets.set(insets.b(), insets.d(), insets.c(), insets.a())
                val viewGroup: ViewGroup = delegate.D
                val sdk = Build.VERSION.SDK_INT
                // On API 29 and up the computation goes through ViewUtils.a_2; below that, the
                // same two Rects are passed to View.computeFitSystemWindows by reflection.
                if (sdk >= 29) {
                    ViewUtils.a_2.a(viewGroup, contentInsets, localInsets)
                } else {
                    // Look up the hidden View method once and cache it
                    if (!ViewUtils.a) {
                        // The flag is set before the lookup, so the method is searched for only
                        // once; if it is missing, ViewUtils.b stays null and later passes skip the
                        // call.
                        ViewUtils.a = true
                        try {
                            val clsArr = arrayOf<Class<*>>(Rect::class.java, Rect::class.java)
                            val declaredMethod: Method = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows",
                                *clsArr
                            )
                            ViewUtils.b = declaredMethod
                            if (!declaredMethod.isAccessible) {
                                ViewUtils.b.setAccessible(true)
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val m: Method? = ViewUtils.b
                    if (m != null) {
                        try {
                            // If invoke throws, the error is only logged, and contentInsets keeps
                            // the values set above, which are then used as the guessed insets.
                            m.invoke(viewGroup, contentInsets, localInsets)
                        } catch (e2: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e2)
                        }
                    }
                }
                // Reads the values left in contentInsets after the call above; its top, left and
                // right become the target margins for x.
                val guessedTopInset: Int = contentInsets.top
                val guessedLeftInset: Int = contentInsets.left
                val guessedRightInset: Int = contentInsets.right
                val viewGroup2: ViewGroup = delegate.D
                // F's left and right margins come from V_2.e_2.a on D and fall back to 0 when that
                // returns null.
                val rootWindowInsets: t0_2? = V_2.e_2.a(viewGroup2)
                val systemWindowInsetLeft = if (rootWindowInsets == null) 0 else rootWindowInsets.b()
                val systemWindowInsetRight = if (rootWindowInsets == null) 0 else rootWindowInsets.c()
                // Margins are written, and a relayout requested at the end, only when one of them
                // differs; e.g. topMargin 0 against a guessed top of 24 sets it to 24 and marks
                // showStatusBarOverlay.
                if (layoutParams.topMargin != guessedTopInset || layoutParams.leftMargin != guessedLeftInset || layoutParams.rightMargin != guessedRightInset) {
                    layoutParams.topMargin = guessedTopInset
                    layoutParams.leftMargin = guessedLeftInset
                    layoutParams.rightMargin = guessedRightInset
                    showStatusBarOverlay = true
                }
                val context: Context = delegate.m
                // With a positive guessed top and no F yet, a new F is built; otherwise an
                // existing F is only resized. A guessed top of 0 with no F creates nothing, and
                // fitSystemForThisWindow then turns false below.
                if (guessedTopInset <= 0 || delegate.F != null) {
                    val view3 = delegate.F
                    if (view3 != null) {
                        val mlp2: ViewGroup.MarginLayoutParams
                                = view3.getLayoutParams() as ViewGroup.MarginLayoutParams
                        // setLayoutParams is called only on a real change, keeping F's height
                        // equal to x's top margin and its sides equal to the root insets.
                        if (mlp2.height != layoutParams.topMargin ||
                                mlp2.leftMargin != systemWindowInsetLeft ||
                                mlp2.rightMargin != systemWindowInsetRight) {
                            mlp2.height = layoutParams.topMargin
                            mlp2.leftMargin = systemWindowInsetLeft
                            mlp2.rightMargin = systemWindowInsetRight
                            delegate.F.setLayoutParams(mlp2)
                        }
                    }
                } else {
                    // The new F starts GONE, is as tall as x's new top margin and is appended last
                    // to D (index -1); its visibility is settled at the end of c.
                    delegate.F = View(context)
                    delegate.F.setVisibility(View.GONE)
                    val lp: FrameLayout.LayoutParams
                            = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    lp.leftMargin = systemWindowInsetLeft
                    lp.rightMargin = systemWindowInsetRight
                    delegate.D.addView(delegate.F, -1, lp as ViewGroup.LayoutParams)
                }
                fitSystemForThisWindow = true
                val view2 = delegate.F
                if (view2 == null) {
                    fitSystemForThisWindow = false
                }
                // The && keeps view2 from being read when F is null; the color is set only while F
                // is not yet visible, not on every pass.
                if (fitSystemForThisWindow && view2.visibility != View.VISIBLE) {
                    // Pick the guard color matching a light or dark status bar
                    delegate.F.setBackgroundColor(
                        if ((delegate.F.getWindowSystemUiVisibility() and 0x2000) != 0)
                            o2.a_2.getColor(context, 2131099654)
                        else
                            o2.a_2.getColor(context, 2131099653)
                    )
                }
                // Unless K is set, the top inset covered by F is not passed on: e.g. 24 comes in
                // and 0 goes out.
                if (!delegate.K && fitSystemForThisWindow) {
                    newTopInset = 0
                }
            } else {
                // When x is not shown, its top margin is reset to 0, and a relayout is requested
                // only if it was not already 0.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0
                    fitSystemForThisWindow = false
                    showStatusBarOverlay = true
                } else {
                    fitSystemForThisWindow = false
                    showStatusBarOverlay = false
                }
            }
            if (showStatusBarOverlay) {
                delegate.x.setLayoutParams(layoutParams)
            }
        } else {
            fitSystemForThisWindow = false
        }
        // F is shown only when the fitted pass above set the flag; every path that cleared it
        // hides F.
        val view4 = delegate.F
        if (view4 != null) {
            view4.setVisibility(
                    if (fitSystemForThisWindow) View.VISIBLE else View.GONE)
        }
        // Insets are copied with the new top only when it changed; the other edges keep their
        // values.
        val inner = if (topInset != newTopInset) insets.f(insets.b(), newTopInset, insets.c(), insets.a()) else insets
        return V_2.h(view, inner)
    }

    /**
     * A later registration for the same tag replaces the earlier factory.
     */
    override fun register(tag: String, factory: ViewFactory, flags: Int) {
        (store as ConcurrentHashMap<String, ViewFactory>).put(tag, factory)
    }

    /**
     * Builds a new view through the stored factory on each call; an unknown tag throws
     * NoSuchElementException.
     */
    override fun getView(tag: String): View {
        val element = (store as ConcurrentHashMap<String, ViewFactory>).get(tag) ?: throw NoSuchElementException()
        return element.view()
    }

    override fun onEvent(code: Int, tag: String) { }

    companion object {

        @JvmStatic
        fun checkExtension(componentA: ApplicationComponent, componentB: Boolean): String {
            if (componentB) {
                componentA.tempExtension()
            } else {
                val extension = componentA.extension
            }
            throw NullPointerException()
        }
    }
}
