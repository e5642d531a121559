/*
 * Holds the seven SeekBar values of the color matrix screen: per-channel contrast and brightness,
 * plus transparency. ColorMatrixDialog stores one on OK and reads one back, treating -1 in any
 * field as no value.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

class ColorMatrixNode {
	public int m_scaleRed;
	public int m_scaleGreen;
	public int m_scaleBlue;
	public int m_translateRed;
	public int m_translateGreen;
	public int m_translateBlue;
	public int m_transparency;
	
	public ColorMatrixNode(int scaleRed, int scaleGreen, int scaleBlue, int translateRed, int translateGreen, int translateBlue, int transparency)
	{
		this.m_scaleRed = scaleRed;
		this.m_scaleGreen = scaleGreen;
		this.m_scaleBlue = scaleBlue;
		this.m_translateRed = translateRed;
		this.m_translateGreen = translateGreen;
		this.m_translateBlue = translateBlue;
		this.m_transparency = transparency;
	}
}
