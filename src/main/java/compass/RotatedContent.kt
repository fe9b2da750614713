/*
 * Lays out a full-size view, a centered fixed-size view and eight texts around that second view.
 * Each angle gets one resource text at the Y distance and one degree label at the X distance.
 */
package compass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope

/**
 * Content of the constraint layout: two views filling the layout and labels
 * placed around the second view at 0, 90, 180 and 270 degrees.
 */
@Composable
fun RotatedContent(
    flag: MutableState<Unit>,
    state: ConstraintLayoutScope,
    onToggle: () -> Unit
) {
    // Every recomposition writes flag, so a measure pass that reads the same state can be
    // invalidated by it, as RotatedLayoutMeasurePolicy reads readState.
    flag.value = Unit
    // reset must come before createRefs so that references and constraints from the previous pass
    // do not carry into this one.
    state.reset()
    val (s0, s1, s2, s3, s4, s5, s6, s7, s8, s9) = state.createRefs()
    with(state) {
        // s0 fills the whole layout through SpreadConstraints.
        AndroidView(PrimaryViewFactory, Modifier.fillMaxWidth(1.0f).constrainAs(s0, SpreadConstraints))
        // s1 is the centered square from SpreadWithMargin and is the anchor for all eight texts
        // below.
        AndroidView(SecondaryViewFactory, Modifier.fillMaxWidth(1.0f).constrainAs(s1, SpreadWithMargin))
        // remember(s1) keeps one constraint object per anchor across recompositions and builds a
        // new one only when s1 changes.
        ResourceText(R.string.rot_0_y, Modifier.constrainAs(s2, remember(s1) { Rotate0YConstraint(s1) }))
        SecondaryText(Modifier.constrainAs(s6, remember(s1) { Rotate0XConstraint(s1) }), "0º")
        ResourceText(R.string.rot_90_y, Modifier.constrainAs(s3, remember(s1) { Rotate90YConstraint(s1) }))
        // rotate only changes drawing, so the circle still positions this label by its unrotated
        // size.
        SecondaryText(Modifier.rotate(90.0f).constrainAs(s7, remember(s1) { Rotate90XConstraint(s1) }), "90º")
        ResourceText(R.string.rot_180_y, Modifier.constrainAs(s4, remember(s1) { Rotate180YConstraint(s1) }))
        SecondaryText(Modifier.rotate(180.0f).constrainAs(s8, remember(s1) { Rotate180XConstraint(s1) }), "180º")
        ResourceText(R.string.rot_270_y, Modifier.constrainAs(s5, remember(s1) { Rotate270YConstraint(s1) }))
        SecondaryText(Modifier.rotate(270.0f).constrainAs(s9, remember(s1) { Rotate270XConstraint(s1) }), "270º")
    }
}
