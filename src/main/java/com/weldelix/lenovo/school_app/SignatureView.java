/*
 * Freehand drawing view that captures a signature for the Bookdetails screen. Touch events add
 * segments to a single Path, and onDraw strokes that path with a round-joined black paint 5 pixels
 * wide. Only the area around each new segment is invalidated. Any touch enables the screen's save
 * button. save renders a given view into a bitmap kept on Bookdetails and writes it as a PNG file,
 * and clear empties the path for a fresh signature.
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

public final class SignatureView extends View
{
    private Paint paint = new Paint();
    private Path path = new Path();
    private Bookdetails bookDetails;
    /**
     * Last handled touch point; the dirty rectangle of each move or up event starts from here.
     */
    private float lastX;
    private float lastY;
    /**
     * Reused for every event to hold the bounds of the newly drawn part, so no object is allocated
     * per touch.
     */
    private final RectF dirtyRect = new RectF();

    /**
     * The attribute set is not passed on. book gives access to the save button and to the bitmap
     * that save writes into.
     */
    public SignatureView(Bookdetails book, Context context, AttributeSet attrs) {
        super(context, null);
        this.bookDetails = book;

        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeWidth(5);
    }

    public final void clear()
    {
        this.path.reset();
        invalidate();
    }

    protected final void onDraw(Canvas canvas)
    {
        canvas.drawPath(this.path, this.paint);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // This runs before the action is checked, so even ignored actions such as a cancel enable
        // saving.
        this.bookDetails.saveButton.setEnabled(true);

        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN: it starts a new sub-path at the touch point without drawing
            // anything.
            case 0:
                this.path.moveTo(eventX, eventY);
                break;
            // Actions 2 (ACTION_MOVE) and 1 (ACTION_UP) both extend the stroke from the last
            // point.
            case 2:
            case 1:
                // The rectangle spans the previous and current points. For a last point of (10,
                // 20) and a current point of (30, 5), it is left 10, right 30, top 5, bottom 20.
                this.dirtyRect.left = Math.min(this.lastX, eventX);
                this.dirtyRect.right = Math.max(this.lastX, eventX);
                this.dirtyRect.top = Math.min(this.lastY, eventY);
                this.dirtyRect.bottom = Math.max(this.lastY, eventY);
                int historySize = event.getHistorySize();

                // Historical points are positions batched since the last event. Each one widens
                // the rectangle and gets its own segment, so fast strokes follow the finger
                // instead of jumping straight to the final point.
                for (int i = 0; i < historySize; i++) {
                    float historicalX = event.getHistoricalX(i);
                    float historicalY = event.getHistoricalY(i);
                    if (historicalX < this.dirtyRect.left)
                        this.dirtyRect.left = historicalX;
                    else if (historicalX > this.dirtyRect.right) {
                        this.dirtyRect.right = historicalX;
                    }
                    if (historicalY < this.dirtyRect.top)
                        this.dirtyRect.top = historicalY;
                    else if (historicalY > this.dirtyRect.bottom) {
                        this.dirtyRect.bottom = historicalY;
                    }

                    this.path.lineTo(historicalX, historicalY);
                }

                this.path.lineTo(eventX, eventY);

                // The padding of 2.5 is half the stroke width, so the edges of the line stay
                // inside the redrawn area; for example, left 10 gives (int) 7.5 = 7.
                invalidate((int)(this.dirtyRect.left - 2.5F),
                        (int)(this.dirtyRect.top - 2.5F),
                        (int)(this.dirtyRect.right + 2.5F),
                        (int)(this.dirtyRect.bottom + 2.5F));
                break;
            default:
                Log.v("log_tag", "Ignored touch event: " + event.toString());
                // Returning false leaves the event unconsumed, and lastX and lastY keep their old
                // values.
                return false;
        }

        // These are stored after ACTION_DOWN too, so the rectangle of the first move starts at the
        // touch-down point.
        this.lastX = eventX;
        this.lastY = eventY;

        return true;
    }

    /**
     * mView, not necessarily this view, is drawn into the bitmap. The bitmap is sized from
     * signatureLayout, so mView is expected to fit within that size.
     */
    public final void save(View mView, String filePath)
    {
        Log.v("tag", "Width: " + mView.getWidth());
        Log.v("tag", "Height: " + mView.getHeight());
        // The bitmap is created once and reused by later saves, keeping the size the layout had at
        // the first save. RGB_565 has no alpha channel.
        if (bookDetails.pendingBitmap == null) {
            bookDetails.pendingBitmap = Bitmap.createBitmap(this.bookDetails.signatureLayout.getWidth(),
                    this.bookDetails.signatureLayout.getHeight(), Bitmap.Config.RGB_565);
        }
        // The canvas draws straight into the shared bitmap, so each save paints over whatever the
        // previous one left.
        Canvas canvas = new Canvas(bookDetails.pendingBitmap);
        try {
            // Output the file
            FileOutputStream mFileOutStream = new FileOutputStream(filePath);
            // Drawing happens only after the file opens, so a path that cannot be opened skips
            // drawing as well. PNG is lossless, so the quality of 90 passed below has no effect.
            mView.draw(canvas);

            // Write the drawn bitmap to the file as PNG
            bookDetails.pendingBitmap.compress(Bitmap.CompressFormat.PNG, 90, mFileOutStream);
            mFileOutStream.flush();
            mFileOutStream.close();

        } catch (Exception e) {
            // Any failure, such as an unwritable path, is only logged; the caller gets no sign
            // that the file was not written.
            Log.v("log_tag", e.toString());
        }
    }
}
