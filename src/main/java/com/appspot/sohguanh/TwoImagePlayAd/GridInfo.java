package com.appspot.sohguanh.TwoImagePlayAd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds grid line color, line width and row/column counts, set only by the constructor.
 */
class GridInfo implements Parcelable {
	public int m_gridLineColor,m_gridLineWidth,m_horizRow,m_vertCol;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}

	public GridInfo(int gridLineColor,int gridLineWidth,int horizRow,int vertCol) {
		m_gridLineColor = gridLineColor;
		m_gridLineWidth = gridLineWidth;
		m_horizRow = horizRow;
		m_vertCol = vertCol;
	}
}
