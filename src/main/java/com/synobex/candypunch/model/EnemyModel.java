/*
 * Boxer stats extended with an xp value and an attack timer.
 */
package com.synobex.candypunch.model;

public class EnemyModel extends BoxerModel {
    public int xp;
    public float attackTimer;
}
