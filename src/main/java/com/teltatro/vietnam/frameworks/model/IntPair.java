package com.teltatro.vietnam.frameworks.model;

/**
 * EventBus event carrying two ints, e.g. the check panel's bottom margin and its height.
 */
public class IntPair {

    public int first;

    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
