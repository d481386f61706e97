/*
 * Reports an error, with a toast, when the network is unavailable; the check runs anew on every
 * hasError call.
 */
package app.form.validator;

import lib.base.core.device.NetworkUtils2;
import app.base.core.util.ToastUtils;

public class NetworkValidator extends InputValidator {


    @Override
    public boolean hasError() {
        boolean b = NetworkUtils2.isNetworkAvailable();
        if (!b)
            ToastUtils.getInstance().show("网络异常，请检查网络");
        return !b;
    }

}
