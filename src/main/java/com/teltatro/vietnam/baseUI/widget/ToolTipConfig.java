/*
 * Mutable, chainable settings for one tooltip: placement direction, main text and optional pinyin.
 * ToolTipView reads them when showing and positioning.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;

public class ToolTipConfig {
	public static final int DIRECTION_ABOVE = 0;
	public static final int DIRECTION_BELOW = 1;
	public static final int DIRECTION_AUTO = 2;

	/**
	 * Defaults to automatic placement; ToolTipView accepts above, below or auto.
	 */
	private int direction = DIRECTION_AUTO;
	private CharSequence text = null;
	private CharSequence pinyin;
	private boolean pinyinEnabled = false;
	private View anchorView = null;

	public ToolTipConfig setDirection(int direction) {
		this.direction = direction;
		return this;
	}
	
	/**
	 * Any call marks pinyin as enabled, even with null, so readers also check getPinyin for null.
	 */
	public ToolTipConfig setPinyin(CharSequence pinyin) {
		this.pinyin = pinyin;
		this.pinyinEnabled = true;
		return this;
	}
	
	public boolean hasPinyin() {
		return this.pinyinEnabled;
	}

	public ToolTipConfig setText(CharSequence text) {
		this.text = text;
		return this;
	}

	public int getDirection() {
		return direction;
	}
	
	public CharSequence getPinyin() {
		return this.pinyin;
	}

	public CharSequence getText() {
		return text;
	}
}
