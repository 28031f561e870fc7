package com.peldelin.app;

import java.io.Serializable;

/**
 * Serializable holder for one text item. Setters store values as given, without checks.
 */
public final class TextElement extends StatusItem implements Serializable
{
	private String label = "";	
	private String hint = "";
	private String imagePath = "";
	
	private String action = "";

	/**
	 * Unchecked size; the default is 12.
	 */
	private int textSize = 12;
	private String fontName = "";
	/**
	 * Kept as a string such as "#000" and never parsed here, so bad values surface only where it
	 * is used.
	 */
	private String textColor = "#000";
	private String iconPath = "";
	/**
	 * PressActionRunnable passes this value to showCards, so changing its meaning changes which
	 * cards open.
	 */
	private int gravity = 0;	
	
	/**
	 * Spacing values default to 0. Negative numbers are accepted unchanged.
	 */
	private int paddingLeft = 0;
	private int marginTop = 0;
	private int paddingTop = 0;
	private int marginBottom = 0;
	
	/**
	 * @return the marginTop
	 */
	public int getMarginTop() {
		return marginTop;
	}
	/**
	 * @param marginTop the marginTop to set
	 */
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		// Setters accept null, so getters can return null despite the "" defaults.
		this.label = label;
	}
	/**
	 * @return the paddingLeft
	 */
	public int getPaddingLeft() {
		return paddingLeft;
	}
	/**
	 * @param hint the hint to set
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * @param paddingLeft the paddingLeft to set
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	/**
	 * @return the marginBottom
	 */
	public int getMarginBottom() {
		return marginBottom;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * @param marginBottom the marginBottom to set
	 */
	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}
	/**
	 * @return the paddingTop
	 */
	public int getPaddingTop() {
		return paddingTop;
	}
	/**
	 * @param fontName the fontName to set
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	/**
	 * @param paddingTop the paddingTop to set
	 */
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param textColor the textColor to set
	 */
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	/**
	 * @param textSize the textSize to set
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	/**
	 * @return the hint
	 */
	public String getHint() {
		return hint;
	}
	/**
	 * @param iconPath the iconPath to set
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	/**
	 * @param gravity the gravity to set
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}
	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}
	/**
	 * @param imagePath the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	/**
	 * @return the textSize
	 */
	public int getTextSize() {
		return textSize;
	}
	/**
	 * @return the fontName
	 */
	public String getFontName() {
		return fontName;
	}
	/**
	 * @return the textColor
	 */
	public String getTextColor() {
		return textColor;
	}
	/**
	 * @return the iconPath
	 */
	public String getIconPath() {
		return iconPath;
	}
	/**
	 * @return the gravity
	 */
	public int getGravity() {
		return gravity;
	}
	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}	
}
