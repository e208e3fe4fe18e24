/*
 * Decodes a GIF raw resource into a Movie and sizes the view to the GIF's pixel size within the
 * parent's limits. On each draw it picks the frame from the time elapsed since the resource was
 * set, stretches that frame to the view's bounds, and asks for another draw.
 */
package com.belsaren.imagecropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Plays a GIF resource in a loop. */
public class GifMovieView extends View {

    private Movie movie;
    private long start;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Resetting the start time makes a newly set GIF play from its first frame.
        start = SystemClock.uptimeMillis();
        // The measured size depends on the movie, so layout must run again as well as drawing.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        // The elapsed time wraps at the GIF's length: with a 1000 ms GIF and 2350 ms elapsed,
        // frame time 350 is shown. A duration of 0, as with a still GIF, always shows time 0.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        // The GIF is stretched separately on each axis: a 100x100 GIF in a 200x100 view is scaled
        // by 2 across and 1 down.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from onDraw schedules the next frame, which keeps the animation running for
        // as long as a movie is set.
        invalidate();
    }
}
