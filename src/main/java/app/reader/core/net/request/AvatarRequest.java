package app.reader.core.net.request;

import app.model.request.UrlRequest;

/**
 * The body of updateUserAvatar: the new avatar's url, as UrlRequest sends it.
 */
public class AvatarRequest extends UrlRequest {
    public AvatarRequest(String url) {
        super(url);
    }
}
