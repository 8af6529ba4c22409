/*
 * Draws one line of text as a sticker that the user can drag, rotate, scale and delete by touch.
 * Drawing and touch share state: onDraw calls drawSticker, whose drawText recomputes textBounds
 * from the paint and the current offset, scale and angle, and drawSticker then places the delete
 * handle on the top-left corner and the rotate/scale handle on the bottom-right. onTouchEvent
 * hit-tests against those rectangles as the last draw left them, and moves change offsetX/offsetY
 * or, through transformByDrag, scale and rotateAngle before redrawing. The first onMeasure calls
 * reset to set a starting position.
 */
package com.torvevan.jewelleryphotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torvevan.jewelleryphotoeditor.MainActivity;
import com.torvevan.jewelleryphotoeditor.R;

public class TextStickerView extends View {
	public TextPaint textPaint;


	private Bitmap deleteIcon;
	private Bitmap rotateIcon;
	private EditText editText;
	/**
	 * Holds the measured text padded by 30 pixels on every side and then scaled; it is rewritten
	 * on each draw that has text and serves both as the pivot for rotation and scaling and as the
	 * hit area for dragging.
	 */
	public RectF textBounds;
	private Rect textRect;
	private Rect deleteIconSrc;
	private Rect rotateIconSrc;
	private RectF deleteHandle;
	private RectF rotateHandle;
	private Paint highlightPaint;
	private Paint borderPaint;
	// 2-idle, 3-move, 4-rotate/scale, 5-delete
	private int touchMode;
	/**
	 * Text anchor in view pixels: because the paint is center-aligned, offsetX is the text's
	 * horizontal middle and offsetY its baseline.
	 */
	public int offsetX;
	public int offsetY;
	private float downX;
	private float downY;
	public float rotateAngle;
	public float scale;
	/**
	 * Lets only the first onMeasure reset the position, so later layout passes keep where the user
	 * put the sticker.
	 */
	private boolean needsInit;
	private boolean showControls;
	private String text;
	String initialText;
	int textColor;
	Typeface typeface;

	public TextStickerView(MainActivity activity, Context context, String text,int textColor,Typeface typeface) {
		super(context);
		textPaint = new TextPaint();
		this.textBounds = new RectF();
		this.textRect = new Rect();
		this.deleteIconSrc = new Rect();
		this.rotateIconSrc = new Rect();
		this.deleteHandle = new RectF();
		this.rotateHandle = new RectF();
		this.highlightPaint = new Paint();
		this.borderPaint = new Paint();
		this.touchMode = 2;
		this.offsetX = 0;
		this.offsetY = 0;
		this.downX = 0.0f;
		this.downY = 0.0f;
		this.rotateAngle = 0.0f;
		this.scale = 1.0f;
		this.needsInit = true;
		this.showControls = true;


		initResources(context);
		this.initialText = text;
		this.textColor = textColor;
		this.typeface = typeface;
		this.text = initialText;
		this.textPaint.setColor(this.textColor);
		this.textPaint.setTypeface(typeface);
	}

	private void initResources(Context context) {
		this.highlightPaint.setColor(Color.parseColor("#66ff0000"));
		this.deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
		this.rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
		this.deleteIconSrc.set(0, 0, this.deleteIcon.getWidth(), this.deleteIcon.getHeight());
		this.rotateIconSrc.set(0, 0, this.rotateIcon.getWidth(), this.rotateIcon.getHeight());
		this.deleteHandle = new RectF(0.0f, 0.0f, 60.0f, 60.0f);
		this.rotateHandle = new RectF(0.0f, 0.0f, 60.0f, 60.0f);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(80.0f);
		this.textPaint.setAntiAlias(true);
		this.borderPaint.setColor(Color.BLACK);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);
	}

	private void drawContent(Canvas canvas) {
		drawText(canvas, this.offsetX, this.offsetY, this.scale, this.rotateAngle);
	}

	/**
	 * Empties the linked EditText, if one was set, and the sticker text; with no text, onDraw
	 * draws nothing and textBounds keeps its last value.
	 */
	public void clearText() {
		if (this.editText != null) {
			this.editText.setText(null);
		}
		setText(null);
	}

	// Scales by the change of the handle's distance from the center and rotates by the change of its angle.
	public void transformByDrag(float dx, float dy) {
		float centerX = this.textBounds.centerX();
		float centerY = this.textBounds.centerY();
		float handleX = this.rotateHandle.centerX();
		float handleY = this.rotateHandle.centerY();
		float oldbx = handleX - centerX;
		float oldby = handleY - centerY;
		float newbx = (handleX + dx) - centerX;
		float newby = (handleY + dy) - centerY;
		float oldlen = (float) Math.sqrt((oldbx * oldbx) + (oldby * oldby));
		float newlen = (float) Math.sqrt((newbx * newbx) + (newby * newby));
		// Example: handle center 100 px right of the bounds center, dragged by dx=100, dy=0, gives
		// oldlen=100 and newlen=200, so scaleRatio=2 and scale doubles; cosb is then 1, so the
		// angle does not change.
		float scaleRatio = newlen / oldlen;
		this.scale *= scaleRatio;
		// A change that would make the scaled box narrower than 70 pixels is undone, and rotation
		// is skipped for that move. textBounds already holds the old scale, so only scaleRatio is applied.
		if (this.textBounds.width() * scaleRatio < 70.0f) {
			this.scale /= scaleRatio;
			return;
		}
		double cosb = ((oldbx * newbx) + (oldby * newby)) / (oldlen * newlen);
		// acos returns NaN outside [-1, 1], which floating rounding can produce for nearly
		// parallel vectors, so such values leave the angle as it is.
		if (!(cosb > 1.0d) && !(cosb < -1.0d)) {
			// The sign of the cross product picks the direction: from (100,0) to (0,100) gives
			// cosb=0, so 90 degrees, and a cross product of 10000, so +90, which Canvas.rotate
			// turns clockwise on screen because y grows downward.
			this.rotateAngle += (((oldbx * newby) - (newbx * oldby)) > 0.0f ? 1 : -1) * ((float) Math.toDegrees(Math.acos(cosb)));
		}
	}

	public void drawSticker(Canvas canvas) {
		drawContent(canvas);
		// Half the 60-pixel handle width, 30, so each handle's center lands on its corner of the
		// bounds.
		int offset = ((int) this.deleteHandle.width()) >> 1;
		this.deleteHandle.offsetTo(this.textBounds.left - offset, this.textBounds.top - offset);
		this.rotateHandle.offsetTo(this.textBounds.right - offset, this.textBounds.bottom - offset);
		GeometryUtils.rotateRect(this.deleteHandle, this.textBounds.centerX(), this.textBounds.centerY(), this.rotateAngle);
		GeometryUtils.rotateRect(this.rotateHandle, this.textBounds.centerX(), this.textBounds.centerY(), this.rotateAngle);
		if (this.showControls) {
			canvas.save();

			canvas.rotate(this.rotateAngle, this.textBounds.centerX(), this.textBounds.centerY());

			canvas.drawRoundRect(this.textBounds, 10.0f, 10.0f, this.borderPaint);


			// The canvas is restored before the icons, so they are drawn at the handle rectangles'
			// coordinates without a second rotation.
			canvas.restore();
			canvas.drawBitmap(this.deleteIcon, this.deleteIconSrc, this.deleteHandle, null);
			canvas.drawBitmap(this.rotateIcon, this.rotateIconSrc, this.rotateHandle, null);
		}
	}

	public void drawText(Canvas canvas, int left, int baseLineY, float scale, float rotateAngle) {
		if (!TextUtils.isEmpty(this.text)) {
			this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.textRect);
			// getTextBounds measures from an origin on the baseline, so the rectangle's top is
			// negative; shifting it by left minus half its width, and down by baseLineY, centers
			// it on the anchor. Example: width 200 at left 200 gives about 100 to 300, then 70 to
			// 330 after padding.
			this.textRect.offset(left - (this.textRect.width() >> 1), baseLineY);
			this.textBounds.set(this.textRect.left - 30, this.textRect.top - 30, this.textRect.right + 30, this.textRect.bottom + 30);
			GeometryUtils.scaleRect(this.textBounds, scale);
			canvas.save();
			canvas.scale(scale, scale, this.textBounds.centerX(), this.textBounds.centerY());
			canvas.rotate(rotateAngle, this.textBounds.centerX(), this.textBounds.centerY());
			canvas.drawText(this.text, left, baseLineY, this.textPaint);
			canvas.restore();
		}
	}

	/**
	 * Turns the frame and handles off and redraws; the flag comes back unchanged, and the next
	 * touch event turns the controls on again.
	 */
	public boolean hideControls(boolean flag) {
		this.showControls = true;
		this.showControls = false;
		invalidate();
		return flag;
	}

	public void reset() {
		// Places the text's center at x=200 with its baseline at y=200, with no rotation and a
		// scale of 1.
		this.offsetX = 200;
		this.offsetY = 200;
		this.rotateAngle = 0.0f;
		this.scale = 1.0f;
		invalidate();
	}

	public float getRotateAngle() {
		return this.rotateAngle;
	}

	public float getScale() {
		return this.scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(this.text)) {
			drawSticker(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.needsInit) {
			this.needsInit = false;
			reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		this.showControls = true;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("Data", "Touch Evevnt Start");
				// Handles are tested before the text box, so where a handle overlaps the bounds,
				// the handle wins.
				if (this.deleteHandle.contains(x, y)) {
					this.showControls = true;
					clearText();
					this.touchMode = 5;
				} else if (this.rotateHandle.contains(x, y)) {
					this.showControls = true;
					handled = true;
					this.touchMode = 4;
					// Rotation starts from the handle center rather than the finger, so the first
					// move brings the handle under the finger.
					this.downX = this.rotateHandle.centerX();
					this.downY = this.rotateHandle.centerY();
				} else if (this.textBounds.contains(x, y)) {
					this.showControls = true;
					handled = true;
					this.touchMode = 3;
					this.downX = x;
					this.downY = y;
				} else {
					this.showControls = true;
					invalidate();
				}
				// A delete ends the gesture at once in idle mode; handled is still super's result
				// here, and a false answer to ACTION_DOWN means no further events of that gesture
				// reach this view.
				if (this.touchMode == 5) {
					this.touchMode = 2;
					clearText();
					invalidate();
					return handled;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handled = false;
				this.touchMode = 2;
				break;
			case MotionEvent.ACTION_MOVE:
				handled = true;
				if (this.touchMode == 3) {
					hideControls(true);

					this.touchMode = 3;
					float dx = x - this.downX;
					float dy = y - this.downY;
					this.offsetX = (int) (this.offsetX + dx);
					this.offsetY = (int) (this.offsetY + dy);
					invalidate();
					this.downX = x;
					this.downY = y;
					break;
				} else if (this.touchMode == 4) {
					this.touchMode = 4;
					transformByDrag(x - this.downX, y - this.downY);
					invalidate();
					this.downX = x;
					this.downY = y;
					break;
				}
				break;
		}
		return handled;
	}

	/**
	 * Takes a string in Color.parseColor's format, which throws IllegalArgumentException for an
	 * unknown one; unlike setTextColor it does not invalidate, so the change shows on the next
	 * redraw.
	 */
	public void setColor(String color) {
		this.textPaint.setColor(Color.parseColor(color));
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int color) {

		this.textPaint.setColor(color);
		invalidate();
	}

	public void setTextSize(Float textSize) {
		this.textPaint.setTextSize(textSize);
	}

	public void setTypeface(Typeface typeface) {


		this.textPaint.setTypeface(typeface);
		invalidate();
	}
}
