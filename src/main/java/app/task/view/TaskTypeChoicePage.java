/*
 * Offers three task-type cards, with the page itself as the click listener for all of them.
 * onClick records an analytics event id for the tapped card, then starts the matching release
 * screen. The title bar has a fixed tab label and a back icon that finishes the page, with no
 * right-hand action.
 */
package app.task.view;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.activity.ReleaseChallengeTaskActivity;
import com.module.task.presenter.activity.ReleaseReadTaskActivity;
import com.module.task.presenter.activity.ReleaseReadWriteTaskActivity;

import app.analytics.EventRecorder;
import base.ui.view.BaseActivity2;
import app.navicon.NavIcons;
import app.base.core.util.StatusBarHelper;

/**
 * Task Type Selection Interface
 * Allow users to choose one of three task types
 */
public class TaskTypeChoicePage extends BaseActivity2 implements View.OnClickListener {
    private TitleCommonView titleView;
    private FrameLayout cardViewReadTask;
    private FrameLayout cardViewReadWriteTask;
    private FrameLayout cardViewChallengeTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_type_choice;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(context, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(context, true);

        titleView = findViewById(R.id.rl_title);
        cardViewReadTask = findViewById(R.id.card_view_read_task);
        cardViewReadWriteTask = findViewById(R.id.card_view_read_write_task);
        cardViewChallengeTask = findViewById(R.id.card_view_challenge_task);

        new TitleCommonView.Builder(titleView)
                .addTab("布置任务")
                .setBackIcon(NavIcons.getIconResource("return"))
                .setBackClickListener(this::onBackClick)
                .build();

        // Sharing one listener means onClick must tell the cards apart by view id, so every new
        // card needs a branch there as well.
        cardViewReadTask.setOnClickListener(this);
        cardViewReadWriteTask.setOnClickListener(this);
        cardViewChallengeTask.setOnClickListener(this);
    }

    private void onBackClick(View view) {
        context.finish();
    }

    @Override
    public void onClick(View v) {
        // Each card records its own event id before its screen starts, and clicks from any other
        // view do nothing; the challenge card uses startForNew while the other two use start.
        if (v.getId() == R.id.card_view_read_task) {
            EventRecorder.getInstance().recordEventId("3010");
            ReleaseReadTaskActivity.start(context);
        } else if (v.getId() == R.id.card_view_read_write_task) {
            EventRecorder.getInstance().recordEventId("3011");
            ReleaseReadWriteTaskActivity.start(context);
        } else if (v.getId() == R.id.card_view_challenge_task) {
            EventRecorder.getInstance().recordEventId("3012");
            ReleaseChallengeTaskActivity.startForNew(context);
        }
    }
}
