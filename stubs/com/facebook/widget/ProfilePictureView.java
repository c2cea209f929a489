// Stand-in for the Facebook Android SDK (3.x) view com.facebook.widget.ProfilePictureView, which
// shows a user's profile picture. There is no Facebook SDK or network fetch in this build: the
// view stores the profile id and shows the default picture it is given.
package com.facebook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ProfilePictureView extends FrameLayout {
    private final ImageView image;
    private String profileId;
    private Bitmap defaultProfilePicture;

    public ProfilePictureView(Context context) {
        this(context, null, 0);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets whose picture to show. No picture is ever fetched here, so the default picture stays.
     */
    public void setProfileId(String profileId) {
        this.profileId = profileId;
        showDefault();
    }

    public void setDefaultProfilePicture(Bitmap picture) {
        this.defaultProfilePicture = picture;
        showDefault();
    }

    private void showDefault() {
        // A null default leaves the view blank; the Facebook view shows its built-in placeholder
        // instead.
        image.setImageBitmap(defaultProfilePicture);
    }
}
