/*
 * Empty base for boxer event callbacks: every method is a no-op, so a listener subclass overrides
 * only the events it needs and silently ignores the rest.
 */
package com.synobex.candypunch.helper;

import java.util.EventListener;

public abstract class BoxerListener implements EventListener {
    public void onAttack(float damage) {

    }

    public void onItemAttack(int id) {

    }

    public void onSpecialAttack(int type, float power) {

    }

    public void onAttacked(float damage) {

    }

    public void onHit(float damage, int count) {

    }

    public void onHealthChange(float health) {

    }

    public void onAllActionComplete() {

    }

    public void onSpecialGaugeChange(float gauge) {

    }
}
