/*
 * Holds a display label and a value; toString returns only the label, so a view that renders items
 * through toString shows the label, while value stays public.
 */
package com.melvitix.sdb.common;

/**
 * 键值对
 */
public final class KeyValueItem {

	/** 显示内容 */
	private String label;

	/** 对应值 */
	public String value;
	
	public KeyValueItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public final String toString() {
		return label;
	}

}
