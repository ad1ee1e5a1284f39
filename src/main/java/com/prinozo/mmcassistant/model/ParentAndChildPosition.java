/*
 * Holds a parent index and a child index, set once in the constructor. There are no setters,
 * though package-private fields can still be written from the same package.
 */
package com.prinozo.mmcassistant.model;

public class ParentAndChildPosition {

    int parentPosition;
    int childPosition;

    public ParentAndChildPosition(int parentPosition,int childPosition){
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;

    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

}
