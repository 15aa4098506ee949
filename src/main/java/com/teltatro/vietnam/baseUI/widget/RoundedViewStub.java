/*
 * Declares an empty public class with no fields or behavior.
 */
package com.teltatro.vietnam.baseUI.widget;

public class RoundedViewStub {
}
