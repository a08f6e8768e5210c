/*
 * Supplies a numbered list of string items, their count and a maximum length.
 */
package com.wellatro.yidiandingcan.widget;

/**
 * 是一个已编号的条目的提供接口
 *
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
