package com.appspot.sohguanh.TwoImagePlayAd;

/**
 * Grid class, holds the line color, line width and
 * the user's chosen grid no of row/col
 *
 */

class Grid {
	public int m_lineColor;
	public int m_lineWidth;
	public int m_gridRow;
	public int m_gridCol;

	
	/**
	 * Stores the values as given, with no range check on row or column count.
	 */
	public Grid(int lineColor, int lineWidth, int gridRow, int gridCol)
	{
		this.m_lineColor = lineColor;
		this.m_lineWidth = lineWidth;
		this.m_gridRow = gridRow;
		this.m_gridCol = gridCol;
	}
}
