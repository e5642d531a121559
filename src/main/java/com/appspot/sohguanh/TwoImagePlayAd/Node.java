/*
 * Plain holder for one set of choices: a transfer mode number, source and destination names, and a
 * filter colour, all public and mutable.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

class Node
{
	public int m_xferMode;
	public String m_selectedSource;
	public String m_selectedDestination;
	public int m_colorForFilter;//0xAARRGGBB
	public Node(int xferMode, String selectedSource,  String selectedDestination, int colorForFilter)
	{
		m_xferMode = xferMode;
		m_selectedSource = selectedSource;
		m_selectedDestination = selectedDestination;
		m_colorForFilter = colorForFilter;
	}
}
