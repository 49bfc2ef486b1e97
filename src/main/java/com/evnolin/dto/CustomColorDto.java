/*
 * Pairs a color name with its integer value, plus a checked flag that starts false. setValues sets
 * the name and the value together.
 */
package com.evnolin.dto;

public class CustomColorDto {

	public String colorName;
	public int colorValue;

	public boolean isChecked = false;

	public void setValues(String mColorName, int mColorValue) {
		this.colorName = mColorName;
		this.colorValue = mColorValue;
	}

	public void setColorValue(int colorValue) {
		this.colorValue = colorValue;
	}

	public String getColorName() {
		return colorName;
	}

	public int getColorValue() {
		return colorValue;
	}
}
