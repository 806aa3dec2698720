/*
 * Returns a Picasso request for the URL without starting it; the caller adds options and loads it.
 */
package taltanex.thi.io.common.managers;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images through Picasso.
 */
public class PhotoManager {

    public RequestCreator loadProfilePicture(Context context, String url) {
        return Picasso.with(context).load(url);
    }
}
