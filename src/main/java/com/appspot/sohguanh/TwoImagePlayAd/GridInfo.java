package com.appspot.sohguanh.TwoImagePlayAd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds grid text color, text width and row/column counts, set only by the constructor.
 */
class GridInfo implements Parcelable {
	public int m_gridTextColor,m_gridTextWidth,m_horizRow,m_vertCol;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}

	public GridInfo(int gridTextColor,int gridTextWidth,int horizRow,int vertCol) {
		m_gridTextColor = gridTextColor;
		m_gridTextWidth = gridTextWidth;
		m_horizRow = horizRow;
		m_vertCol = vertCol;
	}
}
