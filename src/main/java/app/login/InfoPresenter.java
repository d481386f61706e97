package app.login;

import com.base.core.ui.mvp.presenter.BasePresenter;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.ContentExcerptResponse;
import o.p.e.a_2;
import o.x.c_2;

public class InfoPresenter extends BasePresenter {

    public DataApiManager repository;
    public final static String roleType = "3";

    public InfoPresenter() {
        this.repository = DataApiManager.getInstance();
    }

    public void loadInfo(String xd) {
        this.repository.fetchCourseInfo(xd)
                .w5(c_2.e())
                .I3(a_2.c())
                .r5(new ApiObserver<ContentExcerptResponse>() {
                    // Every response is published without a code check, and onError publishes
                    // without calling super.
                    @Override
                    public void onNext(ContentExcerptResponse response) {
                        publishResult(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        publishError(throwable);
                    }
                });

    }

}
