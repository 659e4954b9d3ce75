/*
 * Level definition: enemies, coin settings, unlock requirements and a star array.
 */
package com.synobex.candypunch.model;

public class LevelModel {
    public int id, coinMax, coinValue;
    public boolean unlocked;
    public int[] enemies;

    public int unlockLevel, unlockStar;
    public int[] stars;
}
