package app.reader.core.net.response;

import app.base.net.BaseResponse;

/**
 * The reply of getMyShoppingTrolley; no code reads it beyond the code and message.
 */
public class ShoppingTrolleyResponse extends BaseResponse {
}
