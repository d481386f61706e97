package app.reader.core.net.response;

import app.base.net.BaseResponse;
import app.api.response.ReadingResultResponse;

/**
 * The reply of generatePoster: the reading summary shown on the share poster.
 */
public class PosterResponse extends BaseResponse {
    public ReadingResultResponse.ReadingResult data;
}
