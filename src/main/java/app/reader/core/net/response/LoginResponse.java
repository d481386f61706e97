package app.reader.core.net.response;

import app.api.response.GroupData;

/**
 * The reply of the password login, read by its callers as GroupData.
 */
public class LoginResponse extends GroupData {
}
