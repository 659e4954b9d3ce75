/*
 * Saved progress for one level; the LevelModel constructor copies only the unlocked flag.
 */
package com.synobex.candypunch.model;

public class LevelHistoryModel {
    public boolean unlocked;
    public int star, score;

    public LevelHistoryModel() {

    }

    public LevelHistoryModel(LevelModel model) {
        // star and score stay at zero here.
        this.unlocked = model.unlocked;
    }
}
