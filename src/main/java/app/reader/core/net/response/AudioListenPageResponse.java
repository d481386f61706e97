package app.reader.core.net.response;

import app.api.response.PagedBookResponse;

/**
 * The reply of getAudioListensNoReadNum, read by its callers as PagedBookResponse.
 */
public class AudioListenPageResponse extends PagedBookResponse {
}
