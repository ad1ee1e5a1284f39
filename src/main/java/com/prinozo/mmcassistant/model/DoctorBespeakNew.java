package com.prinozo.mmcassistant.model;

/**
 * A doctor's booking answer, handed on as it came (its readers are not in the tree).
 */
public class DoctorBespeakNew {
}
