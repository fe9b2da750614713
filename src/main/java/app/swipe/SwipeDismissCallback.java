/*
 * Swipe callback that, when behavior.s(view) returns true, moves the view one full width sideways
 * and makes it transparent, returning whether it did so.
 */
package app.swipe;

import A2.V_2;
import A2.d0_2;

import B2.k_2;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final
class SwipeDismissCallback implements k_2
{
    public final SwipeDismissBehavior behavior;

    public
    SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }

    @Override
    public final
    boolean a(View view) {
        if (!this.behavior.s(view)) {
            return false;
        }
        WeakHashMap<View, d0_2> weakHashMap = V_2.a;
        int layoutDirection = view.getLayoutDirection();
        // The sign follows behavior.d and the layout direction, where 1 means RTL. d 0 under RTL
        // or d 1 under LTR gives -width, anything else +width, so a 300px view with d 0 in LTR
        // moves +300.
        int width = (this.behavior.d == 0 && layoutDirection == 1) || (this.behavior.d == 1 && layoutDirection != 1) ? -view.getWidth() : view.getWidth();
        view.offsetLeftAndRight(width);
        view.setAlpha(0.0f);
        return true;
    }
}
