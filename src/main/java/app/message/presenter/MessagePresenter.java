package app.message.presenter;

import app.base.core.mvp.frame.presenter.BasePresenter;
import app.data.remote.DataApiManager;
import app.model.request.MessageRequest;
import app.api.response.MessageCountResponse;
import app.api.response.MessageListResponse;
import app.net.util.ApiObserver;
import app.config.UserSession;

import k.f0;

public class MessagePresenter extends BasePresenter {

    private DataApiManager messageService;

    public MessagePresenter() {
        messageService = DataApiManager.getInstance();
    }

    /**
     * currentPage and msgType go straight into the request without any range check.
     */
    public void loadMessageList(int msgType, int currentPage) {
        // Page size is fixed at 20. A current user must be set, since its userId is read before
        // the request.
        messageService.queryRecordPage(UserSession.getCurrentUser().userId, currentPage, msgType, 20)
                .I3(o.p.e.a_2.c())
                .w5(o.x.c_2.e())
                .r5(new ApiObserver<MessageListResponse>() {
                    @Override
                    public void onNext(MessageListResponse result) {
                        sendResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendError(e);
                    }
                });
    }

    public void clearMessages(MessageRequest request) {
        messageService.uploadCover(request)
                .I3(o.p.e.a_2.c())
                .w5(o.x.c_2.e())
                .r5(new ApiObserver<f0>() {
                    @Override
                    public void onNext(f0 result) {
                        // The response body is dropped. The view gets the fixed string
                        // "clear_message_success" and must match on it.
                        sendResult("clear_message_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendError(e);
                    }
                });
    }

    public void loadMessageNum() {
        messageService.fetchBookProgressFor(UserSession.getCurrentUser().userId)
                .w5(o.x.c_2.e())
                .I3(o.p.e.a_2.c())
                .r5(new ApiObserver<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse result) {
                        sendResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other calls here, the base observer's onError is not called.
                        // Only the view is told of the failure.
                        sendError(e);
                    }
                });
    }
}
