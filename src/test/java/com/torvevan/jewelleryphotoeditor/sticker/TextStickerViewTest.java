/*
 * Tests take the live sticker from a fresh MainActivity and check it in two ways. Drawing renders
 * it into a bitmap of the view's size, where pixels are scanned for exact colours. Touching sends
 * synthetic events straight to the view, in its own coordinates. The delete handle is found as red
 * at the box's top-left corner and the rotate handle as blue at its bottom-right. Tests draw
 * before reading textBounds or aiming touches, and after each drag, so the box they use is the one
 * last drawn.
 */
package com.torvevan.jewelleryphotoeditor.sticker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvevan.jewelleryphotoeditor.MainActivity;
import com.torvevan.jewelleryphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Drives the sticker that MainActivity puts over the photo, with real drawing and touches. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class TextStickerViewTest {
	/**
	 * The exact colours the tests expect for the delete and rotate handles.
	 */
	private static final int DELETE_RED = 0xFFD32F2F;
	private static final int ROTATE_BLUE = 0xFF1976D2;

	private EditText field;
	private TextStickerView sticker;

	@Before
	public void start() {
		// Runs before each test, so every test starts from the initial offset of 200 by 200, no
		// turn and scale 1.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		field = (EditText) activity.findViewById(R.id.et_sticker_text);
		sticker = (TextStickerView) ((ViewGroup) activity.findViewById(R.id.fl_photo)).getChildAt(0);
	}

	private Bitmap draw() {
		// Needs a laid-out view, since createBitmap throws for a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(bitmap));
		return bitmap;
	}

	// The smallest rect holding every pixel of that colour; empty where there is none.
	private static Rect find(Bitmap bitmap, int colour) {
		// An empty Rect becomes the first matched pixel on union and then grows to hold each later
		// one.
		Rect found = new Rect();
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// Matches exact ARGB values, so antialiased edge pixels of a blended shade are
				// ignored.
				if (bitmap.getPixel(x, y) == colour) {
					found.union(x, y, x + 1, y + 1);
				}
			}
		}
		return found;
	}

	private static boolean contains(Bitmap bitmap, int colour) {
		return !find(bitmap, colour).isEmpty();
	}

	private void touch(int action, float x, float y) {
		// Coordinates are in the sticker's own space because the event goes straight to it; down
		// time, event time and meta state are all zero.
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// Drags the bottom-right corner of the drawn box to the point reached by scaling its distance
	// from the centre by factor and turning it by degrees.
	private void dragRotateHandle(float factor, float degrees) {
		// Finds where the bottom-right handle is drawn by turning the unturned box corner through
		// the current angle at factor 1.
		float[] from = turned(sticker.textBounds.right, sticker.textBounds.bottom, 1, sticker.getRotateAngle());
		// For example factor 1.5 and 0 degrees moves the handle along its own ray to one and a
		// half times its distance from the centre.
		float[] to = turned(from[0], from[1], factor, degrees);
		touch(ACTION_DOWN, from[0], from[1]);
		touch(ACTION_MOVE, to[0], to[1]);
		// Ends the gesture; the up position is not used by any assertion here.
		touch(ACTION_UP, 0, 0);
		// Redraws so textBounds reflects the new scale and angle for the next drag or check.
		draw();
	}

	// The point (x, y) scaled from the box centre by factor and turned about it as Canvas.rotate does.
	private float[] turned(float x, float y, float factor, float degrees) {
		// Standard rotation about the box centre; with y growing downward, positive degrees turn
		// clockwise on screen, as Canvas.rotate does.
		double turn = Math.toRadians(degrees);
		float dx = (x - sticker.textBounds.centerX()) * factor;
		float dy = (y - sticker.textBounds.centerY()) * factor;
		return new float[] {sticker.textBounds.centerX() + (float) (dx * Math.cos(turn) - dy * Math.sin(turn)),
				sticker.textBounds.centerY() + (float) (dx * Math.sin(turn) + dy * Math.cos(turn))};
	}

	@Test
	public void drawsTypedTextCentredInBorderWithHandles() {
		// The sticker starts centred at 200, 200.
		assertEquals(200, sticker.offsetX);
		assertEquals(200, sticker.offsetY);
		field.setText("Ring");
		Bitmap drawn = draw();
		Rect text = new Rect();
		sticker.textPaint.getTextBounds("Ring", 0, 4, text);
		// The box is the text width plus 60, within one pixel.
		assertEquals(text.width() + 60, sticker.textBounds.width(), 1);
		// The text is drawn inside the border, centred on offsetX.
		int left = (int) sticker.textBounds.left + 2;
		Rect ink = find(Bitmap.createBitmap(drawn, left, (int) sticker.textBounds.top + 2,
				(int) sticker.textBounds.width() - 4, (int) sticker.textBounds.height() - 4), Color.BLACK);
		// The black text ink, measured inside the crop, must centre on x = 200 within two pixels.
		assertEquals(200, left + ink.exactCenterX(), 2);
		assertEquals(DELETE_RED, drawn.getPixel((int) sticker.textBounds.left, (int) sticker.textBounds.top));
		assertEquals(ROTATE_BLUE, drawn.getPixel((int) sticker.textBounds.right, (int) sticker.textBounds.bottom));
		// A non-transparent pixel at the middle of the left edge shows that the border is drawn.
		assertTrue(Color.alpha(drawn.getPixel((int) sticker.textBounds.left, (int) sticker.textBounds.centerY())) > 0);
		// The handles lie wholly inside the view, so all of the sticker shows.
		assertTrue(sticker.textBounds.right + 30 <= sticker.getWidth() && sticker.textBounds.bottom + 30 <= sticker.getHeight());
	}

	@Test
	public void dragInsideBoxMovesStickerWithControlsHidden() {
		draw();
		// A move with no preceding down must not shift the sticker.
		touch(ACTION_MOVE, 300, 300);
		assertEquals(200, sticker.offsetX);
		float x = sticker.textBounds.centerX();
		float y = sticker.textBounds.centerY();
		touch(ACTION_DOWN, x, y);
		touch(ACTION_MOVE, x + 50, y + 30);
		// A drag from the centre by (50, 30) shifts the offset by the same amounts, 200 to 250 and
		// 200 to 230.
		assertEquals(250, sticker.offsetX);
		assertEquals(230, sticker.offsetY);
		Bitmap moving = draw();
		// While a drag is in progress neither handle is drawn.
		assertFalse(contains(moving, DELETE_RED) || contains(moving, ROTATE_BLUE));
	}

	@Test
	public void rotateHandleScalesByDistanceAndTurnsTheHandlesWithIt() {
		draw();
		dragRotateHandle(1.5f, 0);
		assertEquals(1.5f, sticker.getScale(), 0.01f);
		assertEquals(0, sticker.getRotateAngle(), 0.5f);
		// A second drag at factor 1 turns by 30 degrees and leaves the scale at 1.5.
		dragRotateHandle(1, 30);
		assertEquals(30, sticker.getRotateAngle(), 0.5f);
		float[] handle = turned(sticker.textBounds.right, sticker.textBounds.bottom, 1, 30);
		assertEquals(ROTATE_BLUE, draw().getPixel((int) handle[0], (int) handle[1]));
		// Starts where the turned handle is drawn, so it hits only if the handle followed the turn.
		dragRotateHandle(1, -50);
		// Angles add up across drags: 30 plus -50 gives -20.
		assertEquals(-20, sticker.getRotateAngle(), 0.5f);
	}

	@Test
	public void scaleNarrowerThanSeventyPixelsIsUndone() {
		draw();
		float width = sticker.textBounds.width();
		// Halving must leave the box at least 70 wide, so this relies on the starting text being
		// at least 140 pixels wide.
		dragRotateHandle(0.5f, 0);
		// Brings the box to 70.5 pixels; for example a 200-pixel box goes to 100 and then by 0.705
		// to 70.5, for a scale of 0.3525.
		dragRotateHandle(70.5f / (width * 0.5f), 0);
		assertEquals(70.5f / width, sticker.getScale(), 0.01f);
		// Scaling 70.5 by 0.9 gives about 63.5, under 70, so this drag must be undone completely.
		dragRotateHandle(0.9f, 20);
		assertEquals(70.5f / width, sticker.getScale(), 0.01f);
		// The 20-degree turn made in the rejected drag is undone along with the scale.
		assertEquals(0, sticker.getRotateAngle(), 0.5f);
	}

	@Test
	public void deleteHandleClearsTextAndFieldButTouchOutsideDoesNot() {
		draw();
		// (5, 5) lies outside the box, so the field keeps its starting text "Gold".
		touch(ACTION_DOWN, 5, 5);
		touch(ACTION_UP, 5, 5);
		assertEquals("Gold", field.getText().toString());
		// The ACTION_DOWN alone on the delete handle clears the field, with no ACTION_UP needed.
		touch(ACTION_DOWN, sticker.textBounds.left, sticker.textBounds.top);
		assertEquals("", field.getText().toString());
		// After deletion the drawing matches a blank transparent bitmap, so no text, border or
		// handle remains.
		assertTrue(draw().sameAs(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void restyleChangesHowTextIsDrawn() {
		sticker.hideControls(true);
		// Both colour setters, the hex string and the int, are checked to change the pixels drawn.
		sticker.setColor("#ff0000");
		assertTrue(contains(draw(), 0xFFFF0000));
		sticker.setTextColor(Color.BLUE);
		assertTrue(contains(draw(), Color.BLUE));
		float height = sticker.textBounds.height();
		// The box gets shorter at size 40, which means the starting size is larger than 40.
		sticker.setTextSize(40f);
		draw();
		assertTrue(sticker.textBounds.height() < height);
		float width = sticker.textBounds.width();
		// The typeface change is detected only through a change in box width.
		sticker.setTypeface(Typeface.MONOSPACE);
		draw();
		assertTrue(sticker.textBounds.width() != width);
	}

	@Test
	public void hideControlsAndResetRestoreTheSticker() {
		draw();
		dragRotateHandle(1.5f, 30);
		float x = sticker.textBounds.centerX();
		touch(ACTION_DOWN, x, sticker.textBounds.centerY());
		touch(ACTION_MOVE, x + 40, sticker.textBounds.centerY());
		touch(ACTION_UP, 0, 0);
		// With false the handles are still hidden, as the check below shows.
		sticker.hideControls(false);
		Bitmap hidden = draw();
		assertFalse(contains(hidden, DELETE_RED) || contains(hidden, ROTATE_BLUE));
		// reset restores offset, angle and scale exactly after the earlier scale, turn and move.
		sticker.reset();
		assertEquals(200, sticker.offsetX);
		assertEquals(200, sticker.offsetY);
		assertEquals(0, sticker.getRotateAngle(), 0);
		assertEquals(1, sticker.getScale(), 0);
	}
}
