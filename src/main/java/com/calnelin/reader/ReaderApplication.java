package com.calnelin.reader;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.widget.refreshview.CommonFooterView;
import com.app.base.widget.refreshview.CommonHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.litepal.LitePal;

import java.util.Arrays;
import java.util.HashSet;

import app.analytics.UmengConfig;
import app.base.AppContext;
import app.cache.AppConfig;
import app.cache.http.HttpClient2;
import app.util.AppPreferences;
import okhttp3.OkHttpClient;

/**
 * Sets up what the screens expect before the first one opens.
 */
public class ReaderApplication extends Application {

    /**
     * The generated route tables of com.alibaba.android.arouter.routes (ARouter's own and the app's).
     * ARouter finds them by scanning the dex files, which a JVM host doesn't have; without debug
     * mode and with an unchanged version it reads this list from its cache instead.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$evaluate",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$homepage",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$login",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$message",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$mine",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$search",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$task",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$withread",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$withread",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        AppPreferences.init(this);
        LitePal.initialize(this);
        PushServiceFactory.init(this);
        // Full init only once the user has accepted the privacy protocol (ProtocolNoticeDialog).
        UmengConfig.preInit(this);
        if (!AppPreferences.isFirstShowProtocol()) {
            UmengConfig.init(this);
        }
        AppConfig.getInstance().init(this, null);
        AppConfig.getInstance().setHttpClient(HttpClient2.createClient());
        AppConfig.getInstance().setCacheName(app.config.ServerConfig2.SERVER_BEHAVIOR_URI);
        app.pay.net.HttpClient2.getInstance().setClient(new OkHttpClient());
        // finishRefresh/finishLoadMore end a refresh only through a header and footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new CommonHeaderView(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new CommonFooterView(context));

        PackageUtils.isNewVersion(this);
        PackageUtils.updateVersion(this);
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(ROUTE_TABLES))).apply();
        ARouter.init(this);
    }
}
