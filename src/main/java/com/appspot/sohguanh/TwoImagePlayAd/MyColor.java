/*
 * Opaque ARGB colors (alpha byte 0xFF) that MyColorChooser appends to its palette after the
 * platform Color constants. The palette array copies them when MyColorChooser is initialized.
 */
package com.appspot.sohguanh.TwoImagePlayAd;

class MyColor {
	public static int LIGHT_PINK = 0xFFFFCCFF;
	public static int LIGHT_GREEN = 0xFFCCFF00;
	public static int LIGHT_PURPLE = 0xFFCC99FF;
	public static int BROWN = 0xFF996633;
	public static int ORANGE = 0xFFFF9900;
	public static int DARK_GREEN = 0xFF006400;
	public static int LIGHT_BLUE = 0xFFADD8E6;
	public static int PURPLE = 0xFF800080;
	public static int MAROON = 0xFF800000;
	public static int OLIVE = 0xFF808000;
	public static int ANTIQUE_WHITE = 0xFFFAEBD7;
	public static int GOLDEN = 0xFFFFD700;
	public static int PALE_GREEN = 0xFFB6FCD5;
	public static int BIEGE = 0xFFF5F5DC;
}
