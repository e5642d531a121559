/*
 * Rectangle that a touch can move, or resize by one edge. hitLine(x,y) checks whether a point lies
 * within 10 units of an edge; if so, it records that edge and sets the hit flag.
 * setNewCoordinates(x,y) then moves only that edge to the point. When no edge is recorded, or the
 * point falls outside the allowed range, it recenters the whole rectangle on the point at its
 * current size. The flag stays set until unsetHitLine, so hitLine must run before
 * setNewCoordinates for a resize to happen.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.graphics.Rect;
import android.graphics.RectF;

public class MyRectF extends RectF {
	/**
	 * Codes kept in m_hitValue; hitLine stores only the four side codes, so the corner codes are
	 * never set.
	 */
	public static int TOP_LEFT_CORNER=0;
	public static int TOP_RIGHT_CORNER=1;
	public static int BOTTOM_LEFT_CORNER=2;
	public static int BOTTOM_RIGHT_CORNER=3;
	public static int TOP_SIDE=4;
	public static int RIGHT_SIDE=5;
	public static int BOTTOM_SIDE=6;
	public static int LEFT_SIDE=7;
	
	/**
	 * Set by hitLine when a point hits an edge; a miss leaves both this and m_hitValue as they
	 * were.
	 */
	private boolean m_prevHitLine=false;
	private int m_hitValue=-1;
	
	public MyRectF() {
		super();
	}
	public MyRectF(float left, float top, float right, float bottom) {
		super(left,top,right,bottom);
	}
	public MyRectF(Rect r) {
		super(r);
	}
	public MyRectF(RectF r) {
		super(r);
	}
	
	public void setNewCoordinates(float x, float y) {
		// With no hit, and in each corner branch, the rect moves without resizing:
		// (100,100,200,300) moved to (50,60) becomes (0,-40,100,160).
		if (m_prevHitLine==false) {
			set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
		} else if (m_hitValue==TOP_LEFT_CORNER) {
			set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
		} else if (m_hitValue==TOP_RIGHT_CORNER) {
			set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
		} else if (m_hitValue==BOTTOM_LEFT_CORNER) {
			set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
		} else if (m_hitValue==BOTTOM_RIGHT_CORNER) {
			set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
		} else if (m_hitValue==TOP_SIDE) {
			// centerX()-width()/2 is just left, so these bounds are left, right and bottom. Inside
			// them the top moves to y: (100,100,200,300) with (150,80) becomes (100,80,200,300),
			// while (150,350) recenters to (100,250,200,450); y equal to bottom leaves zero
			// height.
			float x_lowerBound = this.centerX()-(this.width()/2);
			float x_upperBound = this.centerX()+(this.width()/2);
			float y_upperBound = this.centerY()+(this.height()/2);
	    	if ( (x >= x_lowerBound && x <= x_upperBound) && (y <= y_upperBound)) {
				set(left,y,right,bottom);
	    	} else {
				set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
	    	}
		} else if (m_hitValue==RIGHT_SIDE) {
			// The right edge follows x only while x stays at or past the left edge.
			float x_lowerBound = this.centerX()-(this.width()/2);
			float y_lowerBound = this.centerY()-(this.height()/2);
			float y_upperBound = this.centerY()+(this.height()/2);
	    	// A point left of the left edge, or above the top or below the bottom, recenters the
	    	// rect instead of resizing it.
	    	if ( (x >= x_lowerBound) && (y >= y_lowerBound && y <= y_upperBound)) {
				set(left,top,x,bottom);
	    	} else {
				set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
	    	}
		} else if (m_hitValue==BOTTOM_SIDE) {
			float x_lowerBound = this.centerX()-(this.width()/2);
			float x_upperBound = this.centerX()+(this.width()/2);
			float y_lowerBound = this.centerY()-(this.height()/2);
	    	// The bottom follows y only while y stays at or below the top edge.
	    	if ( (x >= x_lowerBound && x <= x_upperBound) && y >= y_lowerBound) {
				set(left,top,right,y);
	    	} else {
				set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
	    	}			
		} else if (m_hitValue==LEFT_SIDE) {
			// The left edge follows x while x stays at or left of the right edge and y stays
			// between the top and the bottom.
			float x_upperBound = this.centerX()+(this.width()/2);
			float y_lowerBound = this.centerY()-(this.height()/2);
			float y_upperBound = this.centerY()+(this.height()/2);
	    	if ( (x <= x_upperBound) && (y >= y_lowerBound && y <= y_upperBound)) {
				set(x,top,right,bottom);
	    	} else {
				set(x-(this.width()/2),y-(this.height()/2),x+(this.width()/2),y+(this.height()/2));
	    	}			
		}
 	}
	
	/**
	 * Call when the touch ends; until then setNewCoordinates keeps resizing the last recorded
	 * edge.
	 */
	public void unsetHitLine() {
		m_prevHitLine=false;
	}
	
	public boolean getHitLine() {
		return m_prevHitLine;
	}
	
	/**
	 * Checks run in a fixed order and the first match wins. On (100,100,200,300), the point
	 * (190,100) lies in both the top and right bands and gets TOP_SIDE.
	 */
	public void hitLine(float x, float y) {
		// corner hits are handled as hits on the adjacent top or bottom side
		if (isTopLeftCorner(x,y) == true) {
			m_hitValue=TOP_SIDE;
			m_prevHitLine=true;
		} else if (isTopRightCorner(x,y) == true) {
			m_hitValue=TOP_SIDE;
			m_prevHitLine=true;
		} else if (isBottomLeftCorner(x,y) == true) {
			m_hitValue=BOTTOM_SIDE;
			m_prevHitLine=true;
		} else if (isBottomRightCorner(x,y) == true) {
			m_hitValue=BOTTOM_SIDE;
			m_prevHitLine=true;
		} else if (isTopSide(x,y) == true) {
			m_hitValue=TOP_SIDE;
			m_prevHitLine=true;
		} else if (isRightSide(x,y)==true) {
			m_hitValue=RIGHT_SIDE;
			m_prevHitLine=true;		
		} else if (isBottomSide(x,y)==true) {
			m_hitValue=BOTTOM_SIDE;
			m_prevHitLine=true;		
		} else if (isLeftSide(x,y)==true) {
			m_hitValue=LEFT_SIDE;
			m_prevHitLine=true;		
		}
	}
	
	/**
	 * Each corner test is the same as the top or bottom side test, so the first four hitLine
	 * branches catch the same points as the side checks.
	 */
	public boolean isTopLeftCorner(float x, float y) {
		return isTopSide(x,y);
	}
	public boolean isTopRightCorner(float x, float y) {
		return isTopSide(x,y);
	}
	public boolean isBottomLeftCorner(float x, float y) {
		return isBottomSide(x,y);
	}	
	public boolean isBottomRightCorner(float x, float y) {
		return isBottomSide(x,y);
	}
	public boolean isTopSide(float x, float y) {
		// The top band spans x from left+10 to right-10 and y within 10 of the top; for
		// (100,100,200,300) that is x 110–190, y 90–110.
		float x_lowerBound = this.centerX()-(this.width()/2)+10;//10 is the play window
		float x_upperBound = this.centerX()+(this.width()/2)-10;
		float y_lowerBound = this.centerY()-(this.height()/2)-10;
		float y_upperBound = this.centerY()-(this.height()/2)+10;
    	if ( (x >= x_lowerBound && x <= x_upperBound) && (y >= y_lowerBound && y <= y_upperBound)) {
    		return true;
    	} else {
    		return false;
    	}
	}
	public boolean isRightSide(float x, float y) {
		// The side bands reach 10 past the top and bottom, so for (100,100,200,300) the right band
		// is x 190–210, y 90–310.
		float x_lowerBound = this.centerX()+(this.width()/2)-10;//10 is the play window
		float x_upperBound = this.centerX()+(this.width()/2)+10;
		float y_lowerBound = this.centerY()-(this.height()/2)-10;
		float y_upperBound = this.centerY()+(this.height()/2)+10;
    	if ( (x >= x_lowerBound && x <= x_upperBound) && (y >= y_lowerBound && y <= y_upperBound)) {
    		return true;
    	} else {
    		return false;
    	}
	}
	public boolean isBottomSide(float x, float y) {
		// If the rect is narrower than 20, left+10 exceeds right-10, and no point can hit the top
		// or bottom band.
		float x_lowerBound = this.centerX()-(this.width()/2)+10;//10 is the play window
		float x_upperBound = this.centerX()+(this.width()/2)-10;
		float y_lowerBound = this.centerY()+(this.height()/2)-10;
		float y_upperBound = this.centerY()+(this.height()/2)+10;
    	if ( (x >= x_lowerBound && x <= x_upperBound) && (y >= y_lowerBound && y <= y_upperBound)) {
    		return true;
    	} else {
    		return false;
    	}
	}
	public boolean isLeftSide(float x, float y) {
		float x_lowerBound = this.centerX()-(this.width()/2)-10;//10 is the play window
		float x_upperBound = this.centerX()-(this.width()/2)+10;
		float y_lowerBound = this.centerY()-(this.height()/2)-10;
		float y_upperBound = this.centerY()+(this.height()/2)+10;
    	if ( (x >= x_lowerBound && x <= x_upperBound) && (y >= y_lowerBound && y <= y_upperBound)) {
    		return true;
    	} else {
    		return false;
    	}
	}
	
}
