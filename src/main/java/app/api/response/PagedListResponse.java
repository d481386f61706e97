package app.api.response;

/**
 * A page of the user's medals, the same shape as MedalPageResponse.
 */
public class PagedListResponse extends MedalPageResponse {
}
