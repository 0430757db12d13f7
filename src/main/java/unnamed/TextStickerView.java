/*
 * A movable sticker that stacks the text image and a delete button in a FrameLayout and handles
 * its own touches. On touch-down it shows the yellow frame and the button; it moves by raw screen
 * deltas once the finger passes the touch slop; on release it clicks only if it never moved. The
 * controls stay visible after release until hideControls is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import best.free.apps.studio.Valentinesgreetingcard.R;

/**
 * A text sticker: the text's image, dragged by a finger. While it is touched it shows its
 * controls, a frame and a delete button; a tap without a drag is a click.
 */
public class TextStickerView extends FrameLayout {

    /**
     * The image of the sticker made last; MainActivity sets its drawable right after the
     * constructor.
     */
    public static ImageView stickerImage;

    private final ImageView image;
    private final ImageView deleteButton;
    private final GradientDrawable frame = new GradientDrawable();
    /**
     * The distance in pixels a finger may wander before the touch counts as a drag.
     */
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public TextStickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        frame.setStroke((int) (2 * density), Color.YELLOW);

        image = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Places the image 24dp below the top edge, where the delete button sits at the top end.
        imageParams.topMargin = (int) (24 * density);
        addView(image, imageParams);

        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.btn_delete);
        // The sticker removes itself from its parent, which must be a ViewGroup.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(TextStickerView.this);
            }
        });
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        // Each new sticker overwrites this static, so only the latest sticker's image can be
        // reached through it.
        stickerImage = image;
        hideControls();
    }

    public void hideControls() {
        image.setBackground(null);
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                image.setBackground(frame);
                deleteButton.setVisibility(View.VISIBLE);
                // Raw screen coordinates are used because the view moves under the finger;
                // view-relative coordinates would shift with every setX and setY.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                // Returning true on down is what makes the later move and up events come to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Until the slop is crossed, lastX and lastY stay at the down point, so small
                // moves add up. With a slop of 8, moves to 5 and then 10 pixels from the start
                // leave the view still at first and then shift it by 10. Once dragged, every move
                // follows the finger.
                if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
