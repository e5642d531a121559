package com.appspot.sohguanh.TwoImagePlayAd;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finger-drawn stroke with the colour and width it is drawn in, kept in the canvas's saved
 * state like CaptionInfo. The Path itself is held in memory only; a Parcel gets colour and width.
 */
class PathInfo implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(m_drawColor);
		out.writeInt(m_drawWidth);
	}

	public Path m_path;
	public int m_drawColor;
	public int m_drawWidth;

	public PathInfo(Path path, int drawColor, int drawWidth)
	{
		this.m_path = path;
		this.m_drawColor = drawColor;
		this.m_drawWidth = drawWidth;
	}
}
