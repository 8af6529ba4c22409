package com.torvevan.jewelleryphotoeditor.sticker;

import android.graphics.RectF;

/**
 * Moves and sizes rects the way Canvas.rotate and Canvas.scale move what is drawn, so that hit
 * tests match the drawing.
 */
public class GeometryUtils {

	// Turns the rect's center about (px, py) as Canvas.rotate(degrees, px, py) does; its size stays.
	public static void rotateRect(RectF rect, float px, float py, float degrees) {
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float dx = rect.centerX() - px;
		float dy = rect.centerY() - py;
		// This moves only the centre. For example, centre (10, 0) turned 90 degrees about (0, 0)
		// lands on (0, 10), and the width and height stay the same.
		rect.offset(px + dx * cos - dy * sin - rect.centerX(), py + dx * sin + dy * cos - rect.centerY());
	}

	// Scales the rect about its own center.
	public static void scaleRect(RectF rect, float scale) {
		float halfWidth = rect.width() * scale / 2;
		float halfHeight = rect.height() * scale / 2;
		// For example, a 100 by 40 rect at scale 1.5 becomes 150 by 60 about the same centre.
		rect.set(rect.centerX() - halfWidth, rect.centerY() - halfHeight, rect.centerX() + halfWidth, rect.centerY() + halfHeight);
	}
}
