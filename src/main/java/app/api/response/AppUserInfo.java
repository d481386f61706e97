package app.api.response;

/**
 * The reply of appUserInfo, the same shape as UserProfileResponse.
 */
public class AppUserInfo extends UserProfileResponse {
}
