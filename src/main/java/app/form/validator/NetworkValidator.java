package app.form.validator;

import client.mobile.core.app.NetworkUtils2;
import client.mobile.core.ui.ToastUtils;

public class NetworkValidator extends InputValidator {


    @Override
    public boolean hasError() {
        // Queried on every call, and each failing call shows a toast.
        boolean b = NetworkUtils2.isNetworkAvailable();
        if (!b)
            ToastUtils.getInstance().show("网络异常，请检查网络");
        return !b;
    }

}
