/*
 * Holds a flash rate as text, with a checked flag that starts false.
 */
package com.evnolin.dto;

public class FlashRateDto {

	public String rate;
	public boolean isChecked = false;
	
	
	
	public void setRate(String rate)
	{
		this.rate = rate;
	}
	
	
	public String getRate()
	{
		return rate;
	}
	
}
