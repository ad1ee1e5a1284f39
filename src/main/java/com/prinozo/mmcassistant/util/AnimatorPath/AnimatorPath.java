package com.prinozo.mmcassistant.util.AnimatorPath;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A path for an ObjectAnimator with a PathEvaluator: the points it jumps (moveTo) or draws a line
 * (lineTo) to, in order.
 */
public class AnimatorPath {
    private final ArrayList<PathPoint> mPoints = new ArrayList<>();

    public void moveTo(float x, float y) {
        mPoints.add(PathPoint.moveTo(x, y));
    }

    public void lineTo(float x, float y) {
        mPoints.add(PathPoint.lineTo(x, y));
    }

    /**
     * This is the list itself, not a copy, so points added later show up in it.
     */
    public Collection<PathPoint> getPoints() {
        return mPoints;
    }
}
