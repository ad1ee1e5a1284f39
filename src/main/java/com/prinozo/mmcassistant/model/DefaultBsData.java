/*
 * Serializable holder of four package-private limit strings with no accessors.
 */
package com.prinozo.mmcassistant.model;

import java.io.Serializable;

public class DefaultBsData implements Serializable {

    String glu;
    String glu_0;
    String glu_120;
    String glu_120_min;
}
