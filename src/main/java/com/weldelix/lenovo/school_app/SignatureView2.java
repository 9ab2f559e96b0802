/*
 * Captures a finger-drawn signature as one Path and draws it with an anti-aliased black stroke 5
 * pixels wide. Touch events extend the path and enable ReadingLog's save button, and clear resets
 * the path. save renders a given view into ReadingLog's parentSignature bitmap and writes that
 * bitmap as a PNG file. lastX, lastY and dirtyRect carry state from one touch event to the next,
 * so only the area that changed is redrawn.
 */
package com.weldelix.lenovo.school_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

public final class SignatureView2 extends View
{
	private Paint paint = new Paint();
	private Path path = new Path();
	private ReadingLog readingLog;

	public SignatureView2(ReadingLog readingLog, Context context, AttributeSet attributeSet)
	{
		// Null is passed up instead of attributeSet, so the superclass never receives any XML
		// attributes.
		super(context, null);
		this.readingLog = readingLog;
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(5f);
	}

	public final void clear()
	{
		path.reset();
		invalidate();
	}

	protected final void onDraw(Canvas canvas)
	{
		canvas.drawPath(path, paint);
	}
	


	private float lastX;
	private float lastY;
	private final RectF dirtyRect = new RectF();

	public final boolean onTouchEvent(MotionEvent event)
	{
		
		float eventX = event.getX();
		float eventY = event.getY();
		// Every touch enables saving, even one that the switch below ignores.
		readingLog.saveButton.setEnabled(true);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				path.moveTo(eventX, eventY);
				break;
			case MotionEvent.ACTION_MOVE:
			// The dirty rectangle starts as the span from the previous point to the current one.
			// It then grows to cover each batched historical point, and each of those points is
			// also added to the path in order.
			case MotionEvent.ACTION_UP:
				dirtyRect.left = Math.min(lastX, eventX);
				dirtyRect.right = Math.max(lastX, eventX);
				dirtyRect.top = Math.min(lastY, eventY);
				dirtyRect.bottom = Math.max(lastY, eventY);
				int historySize =  event.getHistorySize();
				for (int i = 0; i < historySize; i++)
				{
					float historicalX = event.getHistoricalX(i);
					float historicalY = event.getHistoricalY(i);
					if (historicalX < dirtyRect.left)
					{
						dirtyRect.left = historicalX;
					} else if (historicalX > dirtyRect.right)
					{
						dirtyRect.right = historicalX;
					}
					if (historicalY < dirtyRect.top)
					{
						dirtyRect.top = historicalY;
					} else if (historicalY > dirtyRect.bottom)
					{
						dirtyRect.bottom = historicalY;
					}
					path.lineTo(historicalX, historicalY);
				}
				path.lineTo(eventX, eventY);
				// The padding is half the stroke width, so the line's edges stay inside the
				// redrawn area. For example, points (10,20) and (30,5) invalidate the region from
				// (7,2) to (32,22).
				invalidate(
						(int)(dirtyRect.left - 2.5f),
						(int)(dirtyRect.top - 2.5f),
						(int)(dirtyRect.right + 2.5f),
						(int)(dirtyRect.bottom + 2.5f));
				break;
			default:
				Log.v("log_tag", "Ignored touch event: " + event.toString());
				// Returning early here leaves lastX and lastY at the previous point.
				return false;
		}
		lastX = eventX;
		lastY = eventY;
		return true;
	}



	public final void save(View view, String filePath)
	{
		Log.v("tag","Width: " + view.getWidth());
		Log.v("tag","Height: " + view.getHeight());
		if (readingLog.parentSignature == null)
		{
			// The blank bitmap takes dialogContainer's size. A zero width or height makes
			// createBitmap throw, and that call sits outside the try block.
			readingLog.parentSignature = Bitmap.createBitmap(readingLog.dialogContainer.getWidth(), readingLog.dialogContainer.getHeight(), Bitmap.Config.RGB_565);
		}
		FileOutputStream outputStream;
		Canvas canvas = new Canvas(readingLog.parentSignature);
		try
		{
			outputStream = new FileOutputStream(filePath);
			view.draw(canvas);
			readingLog.parentSignature.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
			outputStream.flush();
			outputStream.close();
		}
		
		catch (Exception e)
		{
			Log.v("log_tag", e.toString());
		}
	}
}
