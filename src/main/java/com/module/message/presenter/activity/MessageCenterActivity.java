/*
 * Hosts the message center screen, pairing MessagePresenter with the MessageCenterActivity2 view
 * delegate. The message count is reloaded on every resume, and the title's right view clears all
 * messages for the current user. Results come back through onBindData: a count updates the view,
 * and a clear confirmation reloads the count and refreshes the fragments. A new intent marked as
 * coming from a notification also refreshes the fragments.
 */
package com.module.message.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.base.base.PermissionActivity;

import app.log.LogUtils;
import app.config.UserSession;
import app.model.request.MessageRequest;
import app.api.response.MessageCountResponse;
import app.analytics.EventRecorder;
import app.message.presenter.MessagePresenter;
import app.message.view.MessageCenterActivity2;

@Route(path = "/module_message/activity/MessageCenterActivity")
public class MessageCenterActivity extends PermissionActivity<MessagePresenter, MessageCenterActivity2> {

    @Override
    public Class<MessagePresenter> getPresenterClass() {
        return MessagePresenter.class;
    }

    @Override
    public Class<MessageCenterActivity2> getViewClass() {
        return MessageCenterActivity2.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onInit(Bundle savedState) {
        // The right title view acts as the clear-all button.
        getViewDelegate().getRightTitleView().setOnClickListener(v -> onEntryClick(v));
    }

    private void onEntryClick(View view) {
        EventRecorder.getInstance().recordEventId("4014");
        // The request is scoped to the signed-in user's id; success comes back later as the
        // "clear_message_success" string in onBindData.
        getPresenter().clearMessages(new MessageRequest(UserSession.getCurrentUser().userId));
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent != null) {
            refreshByFrom(newIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().loadMessageNum();
    }


    @Override
    public <T> void onBindData(final T bindInfo) {

        // Dispatches on the runtime type, so anything other than a count response or that exact
        // string is ignored.
        if (bindInfo instanceof MessageCountResponse) {
            getViewDelegate().updateMessageNum((MessageCountResponse) bindInfo);
        } else if (bindInfo  instanceof String) {
            String stringData = (String)bindInfo;
            if ("clear_message_success".equals(stringData)) {
                getPresenter().loadMessageNum();
                getViewDelegate().refreshFragments();
            }
        }

    }

    /**
     * notification refresh
     */
    private void refreshByFrom(Intent newIntent) {
        Intent intent = newIntent == null? getIntent(): newIntent;
        String from = intent.getStringExtra("from");
        LogUtils.debug("message", "refreshByFrom from=" + from);
        // Only "notification" as the from extra triggers a refresh; a missing extra gives null and
        // does nothing.
        if ("notification".equals(from)) {
            getViewDelegate().refreshFragments();
        }
    }
}
