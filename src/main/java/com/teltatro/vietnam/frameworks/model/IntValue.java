package com.teltatro.vietnam.frameworks.model;

/**
 * EventBus event carrying one int, e.g. the keyboard height change posted by KeyboardWatcher.
 */
public class IntValue {

    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
