/*
 * Callback invoked when a LikeButton becomes liked or unliked, receiving that button.
 */
package com.belnenix.lib.widge.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);

}
