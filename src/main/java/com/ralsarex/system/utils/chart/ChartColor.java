/*
 * Builds JFreeChart DefaultDrawingSupplier objects with fixed paint palettes, one for pie charts
 * and one general, and defines integer codes for alert colors. Each call returns a new supplier,
 * so every chart starts from the first paint of its palette. The outline paint, stroke, outline
 * stroke and shape sequences stay at the library defaults. This class has the same simple name as
 * org.jfree.chart.ChartColor, which is why the library constants are written fully qualified.
 */
package com.ralsarex.system.utils.chart;

import java.awt.Paint;

import org.jfree.chart.plot.DefaultDrawingSupplier;

/**
 * The int codes are four base alert colors (0 to 3) and their light forms (4 to 7), and each light
 * code is its base code plus 4, for example REDALERT 2 pairs with REDALERTLIGHT 6. Neither
 * supplier method reads these codes.
 */
public class ChartColor {

	/** 颜色状态 无告警 */
	public static final int GREENALERT = 0;

	/** 颜色状态 提示告警 */
	public static final int YELLOWALERT = 1;

	/** 颜色状态 紧急告警 */
	public static final int REDALERT = 2;

	/** 蓝色 */
	public static final int BLUEALERT = 3;

	/** 颜色状态 无告警浅色 */
	public static final int GREENALERLIGHT = 4;

	/** 颜色状态 提示告警浅色 */
	public static final int YELLOWALERTLIGHT = 5;

	/** 颜色状态 紧急告警浅色 */
	public static final int REDALERTLIGHT = 6;

	/** 颜色状态 蓝色浅色 */
	public static final int BLUEALERTLIGHT = 7;

	/**
	 * 获取饼图DefaultDrawingSupplier颜色对象
	 * 
	 * @return
	 */
	public static DefaultDrawingSupplier getPieSupplier() {
		// The supplier hands out these 23 paints in order and wraps around, so in a pie with 24
		// sections the 24th section gets index 23 mod 23 = 0, the first paint again.
		return new DefaultDrawingSupplier(new Paint[] {
				new java.awt.Color(0x5C, 0xFF, 0x5C),
				new java.awt.Color(0xFF, 0xA5, 0x5C),
				new java.awt.Color(0xFF, 0x5C, 0xFE),
				new java.awt.Color(0x5C, 0xB6, 0xFF),
				new java.awt.Color(0xFC, 0xFF, 0x5C),
				new java.awt.Color(0x5C, 0xFF, 0xBA),
				new java.awt.Color(0x72, 0x5C, 0xFF),
				new java.awt.Color(0xE4, 0xAF, 0x96),
				new java.awt.Color(0x1B, 0x50, 0x69),
				new java.awt.Color(0x27, 0x73, 0x97),
				new java.awt.Color(0xCF, 0x71, 0x45),
				new java.awt.Color(0xA9, 0x93, 0xFF),
				new java.awt.Color(0x56, 0x6C, 0x00),
				new java.awt.Color(0x81, 0xA2, 0x00),
				new java.awt.Color(0xDD, 0xFF, 0x5C),
				new java.awt.Color(0xA3, 0x48, 0x00),
				new java.awt.Color(0xD7, 0x8B, 0x68),
				new java.awt.Color(0x9D, 0xD7, 0xE8),
				new java.awt.Color(0xFF, 0x9F, 0xFF),
				new java.awt.Color(0x00, 0x60, 0x00),
				new java.awt.Color(0xFF, 0x5C, 0x74),
				new java.awt.Color(0x00, 0xA3, 0x8B),
				java.awt.Color.blue }, DefaultDrawingSupplier.DEFAULT_OUTLINE_PAINT_SEQUENCE,
				DefaultDrawingSupplier.DEFAULT_STROKE_SEQUENCE, DefaultDrawingSupplier.DEFAULT_OUTLINE_STROKE_SEQUENCE,
				DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE);
	}

	/**
	 * 获取DefaultDrawingSupplier颜色对象
	 * 
	 * @return
	 */
	public static DefaultDrawingSupplier getSupplier() {
		// This palette has 32 paints: 28 named JFreeChart constants followed by four RGB colors.
		// With the same wrap-around, series 33 starts over at DARK_GREEN.
		return new DefaultDrawingSupplier(new Paint[] {
				org.jfree.chart.ChartColor.DARK_GREEN, org.jfree.chart.ChartColor.DARK_CYAN,
				org.jfree.chart.ChartColor.DARK_MAGENTA, org.jfree.chart.ChartColor.DARK_BLUE,
				org.jfree.chart.ChartColor.VERY_LIGHT_BLUE, org.jfree.chart.ChartColor.VERY_LIGHT_CYAN,
				org.jfree.chart.ChartColor.VERY_LIGHT_GREEN, org.jfree.chart.ChartColor.VERY_LIGHT_MAGENTA,
				org.jfree.chart.ChartColor.VERY_LIGHT_YELLOW, org.jfree.chart.ChartColor.LIGHT_BLUE,
				org.jfree.chart.ChartColor.LIGHT_GREEN, org.jfree.chart.ChartColor.LIGHT_YELLOW,
				org.jfree.chart.ChartColor.LIGHT_MAGENTA, org.jfree.chart.ChartColor.LIGHT_CYAN,
				org.jfree.chart.ChartColor.green, org.jfree.chart.ChartColor.orange, org.jfree.chart.ChartColor.blue,
				org.jfree.chart.ChartColor.magenta, org.jfree.chart.ChartColor.cyan, org.jfree.chart.ChartColor.pink,
				org.jfree.chart.ChartColor.yellow, org.jfree.chart.ChartColor.VERY_DARK_BLUE,
				org.jfree.chart.ChartColor.VERY_DARK_CYAN, org.jfree.chart.ChartColor.VERY_DARK_GREEN,
				org.jfree.chart.ChartColor.VERY_DARK_MAGENTA, org.jfree.chart.ChartColor.VERY_DARK_YELLOW,
				org.jfree.chart.ChartColor.lightGray, org.jfree.chart.ChartColor.DARK_YELLOW,

				new java.awt.Color(0x4A, 0x73, 0x35),
				new java.awt.Color(0xC4, 0xB7, 0x15),
				new java.awt.Color(0xE0, 0xA7, 0x2F),
				new java.awt.Color(0x53, 0x0A, 0x72) }, DefaultDrawingSupplier.DEFAULT_OUTLINE_PAINT_SEQUENCE,
				DefaultDrawingSupplier.DEFAULT_STROKE_SEQUENCE, DefaultDrawingSupplier.DEFAULT_OUTLINE_STROKE_SEQUENCE,
				DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE);
	}
}
