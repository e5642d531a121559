/*
 * Parcelable holder for the same five caption fields as Caption. writeToParcel writes them in the
 * order string, color, placement, size, width, and anything reading the Parcel must take them back
 * in that same order.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.os.Parcel;
import android.os.Parcelable;

class CaptionInfo implements Parcelable {
	
    @Override
	public int describeContents() {
		// 0 reports no special contents such as file descriptors in the Parcel.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(m_caption);
		out.writeInt(m_textColor);
		out.writeInt(m_capPlacement);
		out.writeInt(m_textSize);
		out.writeInt(m_textWidth);
	}
	public String m_caption;
	public int m_textColor;
	public int m_capPlacement;
	public int m_textSize;
	public int m_textWidth;
	
	public CaptionInfo(String caption, int textColor, int capPlacement, int textSize, int textWidth)
	{
		this.m_caption = caption;
		this.m_textColor = textColor;
		this.m_capPlacement = capPlacement;
		this.m_textSize = textSize;
		this.m_textWidth = textWidth;
	}
}
