package com.peldelin.app;

import java.io.Serializable;

/**
 * Serializable holder for an input item. Nothing enforces minValue <= maxValue, or that
 * selectedValue or value lies between them.
 */
public final class InputElement extends StatusItem implements Serializable {	
	private String caption = "";
	/**
	 * Starts at -1, distinct from every valid index from 0 up.
	 */
	private int selectedValue = -1;
	private String value = "";
	private String placeholder = "";	
	private int minValue = 0;
	private int maxValue = 0;	
	/**
	 * Columns and rows default to 0 and accept any int.
	 */
	private int columns = 0;
	private int rows = 0;	
	/**
	 * @return the maxValue
	 */
	public  int getMaxValue() {
		return maxValue;
	}
	/**
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	/**
	 * @param maxValue the maxValue to set
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	/**
	 * @return the minValue
	 */
	public int getMinValue() {
		return minValue;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @param minValue the minValue to set
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	/**
	 * @return the rows
	 */
	public int getRows() {
		return rows;
	}
	/**
	 * @param placeholder the placeholder to set
	 */
	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}
	/**
	 * @param rows the rows to set
	 */
	public void setRows(int rows) {
		this.rows = rows;
	}
	/**
	 * @return the columns
	 */
	public int getColumns() {
		return columns;
	}
	/**
	 * @param columns the columns to set
	 */
	public void setColumns(int columns) {
		this.columns = columns;
	}
	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}
	/**
	 * @param selectedValue the selectedValue to set
	 */
	public void setSelectedValue(int selectedValue) {
		this.selectedValue = selectedValue;
	}
	/**
	 * @return the selectedValue
	 */
	public int getSelectedValue() {
		return selectedValue;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @return the placeholder
	 */
	public String getPlaceholder() {
		return placeholder;
	}	
}
