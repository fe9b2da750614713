/*
 * Wraps one owner object in c and acts on it in two unrelated ways. The lifecycle callback c
 * treats the owner as q.e_2. The drawing helpers treat it as a_2$b and forward to the object
 * returned by its a(). The constructor argument decides which methods can work; a mismatched
 * pairing fails with ClassCastException.
 */
package Bb;

import f1.a_2$b;

public final class v_2 implements androidx.lifecycle.E_2 {
	public Object c;

	/**
	 * Leaves c null, so every other method needs c assigned before use.
	 */
	public v_2() {
		this.c = null;
	}

	public void a(d1.l_2 path) {
		((a_2$b) this.c).a().g(path);
	}

	public void b(float x1, float y1, float x2, float y2, int mode) {
		((a_2$b) this.c).a().h(x1, y1, x2, y2, mode);
	}

	@Override
	public void c(Object value) {
		// Only a true value acts; false does nothing, and a non-Boolean value throws on the cast.
		if (((Boolean) value).booleanValue()) {
			q.e_2 target = (q.e_2) this.c;
			if (target.d()) {
				target.f();
			} else {
				// When d.s() returns null, a string resource is used instead, so g always receives
				// text.
				CharSequence text = target.d.s();
				if (text == null) {
					text = target.getString(2131951814);
				}
				target.g(13, text);
				target.b(2);
			}
			// Reset to false after handling, in both branches.
			target.d.w(false);
		}
	}

	public v_2(Object owner) {
		this.c = owner;
	}

	public void d(float left, float top, float right, float bottom) {
		a_2$b owner = (a_2$b) this.c;
		d1.v_2 path = owner.a();
		// New size is the current size minus the insets, e.g. 100x80 with left 10, right 20, top 5
		// and bottom 5 gives 70x70.
		long size = H3.T_2.b(c1.f_2.d(owner.e()) - (left + right), c1.f_2.b(owner.e()) - (top + bottom));
		float width = c1.f_2.d(size);
		// The negated >= form also rejects NaN, since NaN >= 0 is false.
		if (!(width >= 0.0f) || !(c1.f_2.b(size) >= 0.0f)) {
			throw new IllegalArgumentException("Width and height must be greater than or equal to zero");
		}
		// Size is stored only after the check passes. The path is then shifted by left and top to
		// the inset origin.
		owner.j(size);
		path.i(left, top);
	}

	public void e(float sx, float sy, long pivot) {
		d1.v_2 path = ((a_2$b) this.c).a();
		// Translate to the pivot, scale, then translate back, so the pivot stays fixed, e.g. pivot
		// (50,50) with scale 2 keeps (50,50) in place.
		path.i(c1.c_2.d(pivot), c1.c_2.e(pivot));
		path.b(sx, sy);
		path.i(-c1.c_2.d(pivot), -c1.c_2.e(pivot));
	}

	public void f(float dx, float dy) {
		((a_2$b) this.c).a().i(dx, dy);
	}
}
