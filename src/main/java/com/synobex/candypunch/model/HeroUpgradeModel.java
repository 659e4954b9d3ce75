/*
 * Per-hero upgrade tables; each stat array is indexed by upgrade level, alongside price arrays.
 */
package com.synobex.candypunch.model;

public class HeroUpgradeModel {
    public int id;
    public int price, specialType, specialGauge;
    public float[] health, attack, accuracy, specialPower;
    public int[] healthPrice, attackPrice, accuracyPrice, specialPrice;
}
