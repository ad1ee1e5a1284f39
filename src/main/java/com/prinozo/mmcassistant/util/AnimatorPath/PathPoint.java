package com.prinozo.mmcassistant.util.AnimatorPath;

/**
 * A point of an AnimatorPath: where to move to, and whether it is reached by a straight line from
 * the point before (LINE) or jumped to (MOVE).
 */
public class PathPoint {
    public static final int MOVE = 0;
    public static final int LINE = 1;

    public float mX;
    public float mY;
    public int mOperation;

    /**
     * Points are made only through moveTo and lineTo, so mOperation starts as MOVE or LINE.
     */
    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }

    public static PathPoint lineTo(float x, float y) {
        return new PathPoint(LINE, x, y);
    }
}
