package app.eventbus.core;

/**
 * The WeChat pay result posted by WXPayEntryActivity: the error code and error text.
 */
public class d_2 extends EventHolder {
    public d_2(int code, Object payload) {
        super(code, payload);
    }
}
