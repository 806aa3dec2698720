/*
 * Declares the single blocking call that fetches a video's player config, putting the Vimeo id
 * into the path.
 */
package taltanex.thi.io.network.api.video;

import retrofit.http.GET;
import retrofit.http.Path;

import taltanex.thi.io.network.media.VimeoVideoConfig;

/**
 * Vimeo's player-config service.
 */
public interface VimeoApiInterface {

    @GET("/video/{id}/config")
    VimeoVideoConfig fetchVideoConfig(@Path("id") String vimeoId);
}
