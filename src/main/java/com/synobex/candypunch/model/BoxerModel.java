/*
 * Plain data holder for a fighter's core stats and special-attack settings; all fields are public
 * and mutable, and nothing here validates their values.
 */
package com.synobex.candypunch.model;

public class BoxerModel {
    public int id;
    public float health, attack, accuracy;

    public int specialType;
    public float specialPower, specialGauge;

    /**
     * Leaves every field at zero; the upgrade-based PlayerModel constructor relies on this and
     * fills the stats later.
     */
    public BoxerModel() {

    }

    public BoxerModel(int id, float health, float attack, float accuracy,
                      int specialType, float specialPower, float specialGauge) {
        this.id = id;
        this.health = health;
        this.attack = attack;
        this.accuracy = accuracy;
        this.specialType = specialType;
        this.specialPower = specialPower;
        this.specialGauge = specialGauge;
    }
}
