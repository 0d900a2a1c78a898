/*
 * Star-shaped toggle button that keeps its own liked flag. Each click flips the flag, swaps
 * between the filled and empty star, and reports the new state to an optional OnLikeListener.
 */
package com.belnenix.lib.widge.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 点赞按钮:点击在"已赞/未赞"间切换(实心/空心星),并回调 OnLikeListener
 */
public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Marked clickable so touches reach performClick even without an OnClickListener. It
        // starts in the unliked state.
        setClickable(true);
        setImageResource(android.R.drawable.btn_star_big_off);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public boolean performClick() {
        // The state and icon change before any callback, so the listener and a later
        // OnClickListener both see the new value through isLiked.
        liked = !liked;
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        if (listener != null) {
            if (liked)
                listener.liked(this);
            else
                listener.unLiked(this);
        }
        // Returns the framework's result, which is true only if an OnClickListener was attached.
        return super.performClick();
    }
}
