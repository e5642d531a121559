/*
 * Plain holder for one caption's text, color, placement, text size and text width, all set once by
 * the constructor and read through public fields.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

class Caption 
{
	public String m_caption;
	public int m_textColor;
	public int m_capPlacement;
	public int m_textSize;
	public int m_textWidth;
	
	public Caption(String caption, int textColor, int capPlacement, int textSize, int textWidth)
	{
		this.m_caption = caption;
		this.m_textColor = textColor;
		this.m_capPlacement = capPlacement;
		this.m_textSize = textSize;
		this.m_textWidth = textWidth;
	}
}
