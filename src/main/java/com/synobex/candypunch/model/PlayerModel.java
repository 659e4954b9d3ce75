/*
 * Player boxer whose stats come from upgrade levels: each level field indexes the matching array
 * of a HeroUpgradeModel, and syncData copies the looked-up values into the inherited stat fields.
 */
package com.synobex.candypunch.model;

public class PlayerModel extends BoxerModel {
    public int healthLevel, attackLevel, accuracyLevel, specialLevel;
    public boolean unlocked;

    public PlayerModel() {

    }

    public PlayerModel(HeroUpgradeModel model) {
        this.id = model.id;
        // A hero priced at 0 starts unlocked; any other price starts locked.
        this.unlocked = model.price == 0;
    }

    public PlayerModel(int id, float health, float attack, float accuracy,
                       int specialType, float specialPower, float specialGauge) {
        super(id, health, attack, accuracy, specialType, specialPower, specialGauge);
    }

    /**
     * Each level must be a valid index into its array, or an ArrayIndexOutOfBoundsException is
     * thrown; e.g. attackLevel 2 takes attack[2].
     */
    public void syncData(HeroUpgradeModel model) {
        this.health = model.health[healthLevel];
        this.attack = model.attack[attackLevel];
        this.accuracy = model.accuracy[accuracyLevel];
        this.specialPower = model.specialPower[specialLevel];
        this.specialGauge = model.specialGauge;
        this.specialType = model.specialType;
    }
}
