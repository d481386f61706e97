/*
 * Response pairing a ReadTaskDraft payload with an isChangeBook flag.
 */
package app.api.response;

import app.base.net.BaseResponse;
import reading.task.model.ReadTaskDraft;

public class BookDetailResponse extends BaseResponse {
    public ReadTaskDraft data;
    public boolean isChangeBook;
}
