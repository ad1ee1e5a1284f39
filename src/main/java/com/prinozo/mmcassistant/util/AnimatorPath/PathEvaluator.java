package com.prinozo.mmcassistant.util.AnimatorPath;

import android.animation.TypeEvaluator;

/**
 * Gives the point at a fraction of the way from one PathPoint to the next: along the line for a
 * LINE point, the end point at once for a MOVE.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        // Only the end point's operation counts; the start's is ignored. A LINE at t = 0.25 from
        // (0, 0) to (100, 40) gives (25, 10).
        if (endValue.mOperation == PathPoint.LINE) {
            return PathPoint.moveTo(startValue.mX + t * (endValue.mX - startValue.mX),
                    startValue.mY + t * (endValue.mY - startValue.mY));
        }
        // A MOVE gives the end point for every t, even 0, so the animation jumps there.
        return PathPoint.moveTo(endValue.mX, endValue.mY);
    }
}
