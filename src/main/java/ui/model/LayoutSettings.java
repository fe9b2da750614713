/*
 * Read-only view of one layout element's settings: id, size, spacing, styling lists, animation
 * timing and child nodes. Some properties come wrapped in Value, others as plain objects or lists,
 * and the interface sets no null or emptiness rules on any of them.
 */
package ui.model;

import java.util.List;

import values.Value;

public interface LayoutSettings {
    String getId();
    Value<Long> getDuration();
    Spacing getMargins();
    Spacing getPaddings();
    List<Shadow> getShadows();
    Border getBorder();
    Mask getMask();
    List<Filter> getFilters();
    List<Link> getLinks();
    Value<Double> getOpacity();
    Value<Visibility> getVisibility();
    List<Stroke> getStrokes();
    List<Transform> getTransforms();
    Size getWidth();
    Size getHeight();
    Value<Long> getDelay();
    Node getPivot();
    Clip getClip();
    Value<Easing> getEasing();
    TransformMatrix getMatrix();
    Motion getTranslation();
    Behavior getBehavior();
    Value<ScaleMode> getScale();
    Motion getRotation();
    List<Node> getChildren();
    List<Keyframe> getKeyframes();
}
