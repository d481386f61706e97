package app.reading.data.api.response;

import app.api.response.StringResponse;

/**
 * The reply of getBookRuleContent (the reading rule for an age group), the same shape as
 * StringResponse.
 */
public class ClassInfoResponse extends StringResponse {
}
