package com.appspot.sohguanh.TwoImagePlayAd;

import android.graphics.ColorMatrix;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Passing ColorMatrix to main application 
 */
class ColorMatrixInfo implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// the matrix values are not written to the Parcel
	}
	
	/**
	 * Holds the matrix only as an in-memory reference, since writeToParcel writes nothing.
	 */
	public ColorMatrix m_matrix = null;
	
	/**
	 * Keeps the reference it is given; the matrix is not copied.
	 */
	public ColorMatrixInfo(ColorMatrix matrix)
	{
		m_matrix = matrix;
	}

}
