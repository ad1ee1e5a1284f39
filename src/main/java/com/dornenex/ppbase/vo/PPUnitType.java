package com.dornenex.ppbase.vo;

/**
 * Display units of the scales: body weight (kg, lb) and the kitchen-scale units.
 */
public enum PPUnitType {
    /**
     * PPUtil treats only Unit_LB as pounds. Every other unit formats as kilograms.
     */
    Unit_KG,
    Unit_LB,
    PPUnitG,
    PPUnitLBOZ,
    PPUnitOZ,
    PPUnitMLWater,
    PPUnitMLMilk,
    PPUnitFL_OZ_WATER,
    PPUnitFL_OZ_MILK
}
