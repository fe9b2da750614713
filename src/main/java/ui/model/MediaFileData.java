/*
 * Getters for a media file's type, URIs, duration, enabled flag and asset, mostly wrapped in
 * Value.
 */
package ui.model;

import android.net.Uri;

import values.Value;

public interface MediaFileData {
    Value<String> getMimeType();
    Value<Uri>  getMediaUri();
    Value<Long>    getDuration();
    Value<Uri> getUrl();
    Value<Boolean>   isEnabled();
    MediaAsset    getAsset();
}
