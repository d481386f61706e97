/*
 * Presenter for the message center. It loads one page of messages for a type, clears messages and
 * loads the unread counts through DataApiManager, then delivers results through sendResult and
 * sendError on the main thread. None of its methods runs the network check used by the account
 * presenters, so offline failures arrive through onError. The list and count requests read the
 * current user's userId from UserSession, so a user must be set first.
 */
package app.message.presenter;

import app.mvp.BasePresenter;
import app.data.remote.DataApiManager;
import app.model.request.MessageRequest;
import app.api.response.MessageCountResponse;
import app.api.response.MessageListResponse;
import app.net.util.ApiObserver;
import app.config.UserSession;

import okhttp3.ResponseBody;

public class MessagePresenter extends BasePresenter {

    private DataApiManager messageService;

    public MessagePresenter() {
        messageService = DataApiManager.getInstance();
    }

    public void loadMessageList(int msgType, int currentPage) {
        // Page size is fixed at 20. A current user must be set, since its userId is read before
        // the request. queryRecordPage hands its second argument on as messageType, its third as indexPage.
        messageService.queryRecordPage(UserSession.getCurrentUser().userId, msgType, currentPage, 20)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<MessageListResponse>() {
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

    /**
     * The response body is ignored: on success the view receives the fixed String
     * "clear_message_success", not a response object.
     */
    public void clearMessages(MessageRequest request) {
        messageService.uploadCover(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody result) {
                        sendResult("clear_message_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendError(e);
                    }
                });
    }

    /**
     * On error only sendError runs; unlike the other two methods, ApiObserver's own onError is not
     * called.
     */
    public void loadMessageNum() {
        messageService.fetchBookProgressFor(UserSession.getCurrentUser().userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse result) {
                        sendResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendError(e);
                    }
                });
    }
}
