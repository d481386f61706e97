/*
 * Runs one timed evaluation in groups of questions, one page per question. The intent extra holds
 * the evaluation info, and each successful question response loads the next group. A group becomes
 * an intro page followed by one hidden fragment per question, and only the current fragment is
 * shown. Fragments report answers and navigation through QuestionActionListener, and answers are
 * kept per page position. A shared countdown drives the clock and the per-page limit, and
 * submitting a group returns its answers, read time and time used.
 */
package com.module.evaluate.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.module.base.frame.presenter.ActivityController;
import com.module.base.presenter.dialog.evaluate.CommonDialog;
import com.module.evaluate.R;
import com.module.evaluate.presenter.fragment.QuChoiceFragment;
import com.module.evaluate.presenter.fragment.QuContentFragment;
import com.module.evaluate.presenter.fragment.QuJudgementFragment;
import com.module.evaluate.presenter.fragment.QuMatchOneFragment;
import com.module.evaluate.presenter.fragment.QuMatchingFragment;

import app.util.CollectionUtils;
import app.base.core.util.ToastUtils;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import app.log.LogUtils;
import app.countdown.CountdownListener;
import app.countdown.CountdownTimer;
import d.n.a.e.model.EvalTransBean;
import app.data.bean.EvalAnswerRecord;
import app.data.bean.QuestionGroup;
import app.data.bean.QuestionResult;
import app.model.request.AnswerSubmit;
import app.model.request.EvaluationUserInfo;
import app.api.response.QuestionDetailResponse;
import app.presenter.EvaluateReportPresenter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * question answering page
 */
public class EvaluateTestActivity extends ActivityController<EvaluateReportPresenter> {

    /*Always put a first page of setting default, show the content fragment, following the order of the questions*/

    private static final long MAX_EVAL_TIME = 40 * 60 * 1000;
    /**
     * Twenty minutes. When the ticks added since the last page change reach this, the tick handler
     * finishes the activity without submitting.
     */
    public static final long ONE_PAGE_TIME_LIMIT = 20 * 60 * 1000;

    /**
     * Read from the "KEY_TRANS" extra in initView. It is updated with the outcome before being
     * handed to the result screen.
     */
    private EvalTransBean evalInfo;

    /**
     * Answers of the current group, keyed by page position, so answering a page again replaces its
     * entry. Cleared on each group load.
     */
    private ArrayMap<Integer, QuestionResult> answerMap;
    private LinearLayout progressLayout;
    private TextView progressNumberView;
    private TextView totalNumberView;
    private ImageView bgImage;
    private TextView questionNameView;
    private TextView clockView;
    private CommonDialog dialog;
    private CountdownTimer countDownTimer;
    /**
     * totalAnswerTime adds wall-clock time per group. totalCountTime adds countdown time per
     * group. Both are capped at evalInfo.time, and only totalCountTime is reported as usedTime.
     */
    private long totalAnswerTime, totalCountTime;

    /**
     * Wall-clock time when the current group was shown; submitAnswers measures wall time from
     * here.
     */
    private long startTime;
    /**
     * Formats a duration as minutes:seconds. initView sets the zone to UTC so that, for example,
     * 125000 ms reads "02:05" rather than shifting by the local offset.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    private CountdownListener timerListener = new CountdownListener() {
        @Override
        public void onTick(long remainingMillis, long tick, long totalMillis) {
            clockView.setText(timeFormat.format(remainingMillis));
            // onePageTime is zeroed by every showFragmentAt, so this limit applies per page, not
            // per evaluation.
            if (addOnePageTime(tick)) finish();
        }

        @Override
        public void onPause(long millis) {

        }

        @Override
        public void onStop(long millis) {

        }

        @Override
        public void onFinish() {
            // The countdown ran out. Setting both totals to the full time makes isTotalTimeUp
            // return true, so the submission is flagged as over time.
            totalAnswerTime = evalInfo.time;
            totalCountTime = evalInfo.time;
            submitAnswers();
        }
    };

    /**
     * questionCount is the number of question pages in the loaded group. groupIndex is 0 before
     * the first load and then counts groups from 1.
     */
    private int questionCount, groupIndex;
    /**
     * Remaining countdown millis when the current group was loaded. Subtracting the remaining
     * millis at submit time gives the countdown time spent on the group.
     */
    private long pageStartTime;
    /**
     * Page to return to after the intro page was revisited, or -1 when there is none.
     */
    private int currentPosition = -1;
    private List<Fragment> fragments;
    private EvalAnswerRecord userAnswer;
    /**
     * Sum of tick values since the last page change, compared against ONE_PAGE_TIME_LIMIT.
     */
    private long onePageTime;

    private int[] backgrounds = {R.drawable.ic_evaluate_bg_1, R.drawable.ic_evaluate_bg_2, R.drawable.ic_evaluate_bg_3, R.drawable.ic_evaluate_bg_4};

    /**
     * Questions in all groups before the current one, added to a page position to show an overall
     * number. For example, after a group of 5 questions, page 2 of the next group shows 7.
     */
    private int progress = 0;

    private QuestionActionListener questionListener = new QuestionActionListener() {
        @Override
        public void onAnswer(int position, QuestionResult questionResult) {
            putAnswer(position, questionResult);
        }

        @Override
        public void onPrevious(int position) {
            // Moves back only when the target is a question page (position 2 or more), so this
            // never returns to intro page 0.
            if (position - 1 > 0) {
                showPage(position - 1);
            }
        }

        @Override
        public void onNext(int position) {
            // After a trip back to the intro page, its next button resumes the remembered page
            // instead of advancing.
            if (hasCurrentPosition()) {
                showCurrentPosition();
            } else {
                int toPage = position + 1;
                // From a question page past the last fragment, the group is finished. It can be
                // submitted only when every page has an answer. Otherwise a toast asks the user to
                // check for unanswered questions.
                if (position != 0 && isBeyondQuestions(toPage)) {
                    List<QuestionResult> answers = collectAnswers();
                    if (answers.size() == questionCount) {
                        if (isLastGroup()) {
                            showCompleteAllDialog();
                        } else {
                            showCompleteGroupDialog();
                        }
                    } else {
                        ToastUtils.getInstance().show("测评不可空题，请仔细检查！");
                    }
                } else {
                    if (fragments == null || toPage >= fragments.size()) {
                        ToastUtils.getInstance().show("数据问题，没有可加载题目！");
                    } else {
                        showPage(toPage);
                    }
                }
            }

            // Leaving the intro page consumes the remembered position. This runs after
            // showCurrentPosition has already used it.
            if (position == 0) {
                resetPosition();
            }
        }

        @Override
        public void onBackHome(int dealPosition) {
            LogUtils.debug("onBackHome dealPosition=" + dealPosition);
            // Marks the intro page's start button and remembers the page to come back to before
            // showing the intro.
            applyBackHome(true);
            setCurrentPosition(dealPosition);
            showFirstPage();
        }
    };
    private Fragment currentFragment;

    @Override
    public Class<EvaluateReportPresenter> getModelClass() {
        return EvaluateReportPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_test;
    }


    @Override
    public void initView(Bundle bundle) {
        // Key must match the one written by start().
        evalInfo = (EvalTransBean) getIntent().getSerializableExtra("KEY_TRANS");
        initViews();
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // onSuccess increments this before building fragments, so the first group is 1.
        groupIndex = 0;
        totalNumberView.setText(String.valueOf(evalInfo.questionNum));
        requestQuestions();
    }


    private void initViews() {
        StatusBarHelper.getInstance().setTransparent(this);
        StatusBarHelper.getInstance().setLightStatusBar(this, true);
        ViewMarginUtil.setMargins((LinearLayout) get(R.id.ll_content_view), 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        clockView = (TextView) get(R.id.tv_clock_time);
        questionNameView = (TextView) get(R.id.tv_question_name);
        progressLayout = (LinearLayout) get(R.id.ll_progress);
        progressNumberView = (TextView) get(R.id.tv_progress_number);
        totalNumberView = (TextView) get(R.id.tv_total_number);
        bgImage = (ImageView) get(R.id.iv_bg);
    }


    /**
     * -1 is the sentinel for no remembered page.
     */
    private boolean hasCurrentPosition() {
        return currentPosition != -1;
    }

    private boolean isLastGroup() {
        // groupIndex is 1-based once a group is loaded, so this holds while the final group is
        // shown.
        return groupIndex == evalInfo.questionGroupNum;
    }

    private boolean isBeyondQuestions(int position) {
        return position >= fragments.size();
    }

    /**
     * Adds each tick value and reports whether the current page has reached the 20-minute limit.
     */
    private boolean addOnePageTime(long tick) {
        onePageTime += tick;
        LogUtils.debugWithTag("OverOnePageTime", "current one page time is " + onePageTime);
        return onePageTime >= ONE_PAGE_TIME_LIMIT;
    }

    /**
     * Clamps totalCountTime to the allowed time when it has reached it. The clamp matters because
     * the value is later reported as usedTime.
     */
    private boolean isTotalTimeUp() {
        if (totalCountTime >= evalInfo.time) {
            totalCountTime = evalInfo.time;
            return true;
        }
        return false;
    }

    /**
     * Replaces the previous group's fragments with new ones. Index 0 is the intro content
     * fragment, and each question follows at position i + 1, which is also its tag and its list
     * index. All fragments are added hidden in one transaction, and showFragmentAt reveals one at
     * a time. A question type matching none of the cases adds no fragment.
     */
    private void buildQuestionFragments(QuestionDetailResponse response) {
        List<QuestionGroup> questionGroups = response.data.questionDtoList;
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment old : fragments) removeTransaction.remove(old);
            removeTransaction.commitAllowingStateLoss();
            // The old current fragment was removed above, so it must not be hidden again by the
            // next showFragmentAt.
            currentFragment = null;
            fragments.clear();
        }
        // Computed after groupIndex was incremented in onSuccess, so it is true for the final
        // group.
        boolean isLastGroup = evalInfo.questionGroupNum == groupIndex;
        // Each QuestionGroup entry is one question page; this count is the number of answers
        // needed before submitting.
        questionCount = questionGroups.size();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        QuContentFragment contentFragment = QuContentFragment.newInstance(0, questionCount, response.data.content);
        contentFragment.setListener(questionListener);
        fragments.add(contentFragment);
        fragmentTransaction.add(R.id.fl_content_view, contentFragment, "" + 0);
        fragmentTransaction.hide(contentFragment);

        int orderNumber = 0;
        for (int i = 0; i < questionGroups.size(); i++) {
            int position = ++orderNumber;
            QuestionGroup group = questionGroups.get(i);
            switch (group.questionType) {
                case "CHECKBOX":
                case "RADIO":
                    LogUtils.debug("onBackHome 1 orderNo=" + position);
                    QuChoiceFragment choiceFragment =
                            QuChoiceFragment.newInstance(position, questionCount, isLastGroup, group);
                    choiceFragment.setListener(questionListener);
                    fragments.add(choiceFragment);
                    fragmentTransaction.add(R.id.fl_content_view, choiceFragment, "" + position);
                    fragmentTransaction.hide(choiceFragment);
                    break;

                case "MATCH":
                    LogUtils.debug("onBackHome 2 orderNo=" + position);
                    QuMatchingFragment matchingFragment = QuMatchingFragment.newInstance(position, questionCount, isLastGroup, group);
                    matchingFragment.setListener(questionListener);
                    fragments.add(matchingFragment);
                    fragmentTransaction.add(R.id.fl_content_view, matchingFragment, "" + position);
                    fragmentTransaction.hide(matchingFragment);
                    break;

                case "JUDGE":
                    LogUtils.debug("onBackHome 3 orderNo=" + position);
                    QuJudgementFragment judgementFragment =
                            QuJudgementFragment.newInstance(position, questionCount, isLastGroup, group);
                    judgementFragment.setListener(questionListener);
                    fragments.add(judgementFragment);
                    fragmentTransaction.add(R.id.fl_content_view, judgementFragment, "" + position);
                    fragmentTransaction.hide(judgementFragment);
                    break;

                case "MATCHONE":
                    LogUtils.debug("onBackHome 4 orderNo=" + position);
                    QuMatchOneFragment matchOneFragment =
                            QuMatchOneFragment.newInstance(position, questionCount, isLastGroup, group);
                    matchOneFragment.setListener(questionListener);
                    fragments.add(matchOneFragment);
                    fragmentTransaction.add(R.id.fl_content_view, matchOneFragment, "" + position);
                    fragmentTransaction.hide(matchOneFragment);
                    break;
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Writes evalInfo under the key initView reads, then finishes the calling activity so back
     * does not return to it.
     */
    public static void start(Activity context, EvalTransBean evalInfo) {
        Intent intent = new Intent(context, EvaluateTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRANS", evalInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
        context.finish();
    }


    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Keyed by position, so the map holds at most one answer per page.
     */
    private void putAnswer(int position, QuestionResult questionResult) {
        answerMap.put(position, questionResult);
    }

    private void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * Takes an overall question number, already offset by progress.
     */
    private void showProgress(int position) {
        progressLayout.setVisibility(View.VISIBLE);
        progressNumberView.setText("" + position);
    }

    private void showBackConfirmDialog(CommonDialog.OnButtonClickListener listener) {
        // The dialog is shared with the completion dialogs. Parameters are set on every call,
        // since the completion dialogs replace them. userType 2 gets a plain confirmation; other users are also told they
        // may interrupt only three times a day.
        if (dialog == null) {
            dialog = new CommonDialog();
        }
            CommonDialog.DialogParams params = new CommonDialog.DialogParams();
            params.buttonType = 200;
            if (evalInfo.userType == 2) {
                params.message = "确定要中断测评吗？";
            } else {
                params.message = "每天仅有三次中断测评的机会，确定要中断测评吗？";
            }
            params.title = "提示";
            params.sureText = "确定";
            params.cancelText = "取消";
            dialog.setParams(params);
        dialog.setListener(listener);
        if (!dialog.isDialogShowing()) {
            dialog.show(getSupportFragmentManager(), "BackNoticeDialog");
        }
    }

    /**
     * Pauses the countdown while the dialog is up. Button 0 submits, and any other button resumes
     * the countdown and closes the dialog. It reuses the shared dialog, so its params and listener
     * replace any earlier ones.
     */
    private void showCompleteAllDialog() {
        if (dialog == null) {
            dialog = new CommonDialog();
        }
        CommonDialog.DialogParams params = new CommonDialog.DialogParams();
        params.sureText = "确定";
        params.cancelText = "取消";
        params.title = "提示";
        params.message = "确定完成本次测评？";
        params.buttonType = 200;
        dialog.setParams(params);
        dialog.setListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int whichButton) {
                if (whichButton == 0) {
                    submitAnswers();
                } else {
                    countDownTimer.start();
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isDialogShowing()) {
            countDownTimer.pause();
            dialog.show(getSupportFragmentManager(), "CompleteAllQusDialog");
        }
    }

    /**
     * Unlike the final dialog, this one leaves the countdown running while it is shown.
     */
    private void showCompleteGroupDialog() {
        if (dialog == null) {
            dialog = new CommonDialog();
        }
        CommonDialog.DialogParams params = new CommonDialog.DialogParams();
        params.sureText = "确定";
        params.cancelText = "取消";
        params.title = "提示";
        params.message = "确定完成本组答题？确定后本组答题不可更改。";
        params.buttonType = 200;
        dialog.setParams(params);
        dialog.setListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int whichButton) {
                if (whichButton == 0) {
                    submitAnswers();
                } else {
                    dialog.dismiss();
                }
            }
        });
        if (!dialog.isDialogShowing()) {
            dialog.show(getSupportFragmentManager(), "CompleteGroupQusDialog");
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isDialogShowing()) dialog.dismiss();
    }


    /**
     * Creates the timer only once, for the whole evaluation across all groups. Later calls only
     * restart it.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(evalInfo.time, timerListener);
            clockView.setText(timeFormat.format(evalInfo.time));
        }
        countDownTimer.start();
    }

    /**
     * Stops the countdown so no further ticks or onFinish fire once the result screen is opened.
     */
    private void stopAndFinish(boolean isTimeOut, QuestionDetailResponse response) {
        if (countDownTimer != null) countDownTimer.stop();
        finishEvaluate(isTimeOut, response);
    }

    /**
     * Records whether time ran out and the countdown-based time used. If the response carries
     * reward events, it takes the list from the first one.
     */
    private void finishEvaluate(boolean isTimeOut, QuestionDetailResponse response) {
        LogUtils.error("mAnswerTotalTime-" + totalAnswerTime);
        LogUtils.error("mAnswerTotalTimeByCount-" + totalCountTime);
        evalInfo.isTimeOut = isTimeOut;
        evalInfo.usedTime = totalCountTime;
        if (response != null) {
            QuestionDetailResponse.QuestionDetail data = response.data;
            if (data != null && !CollectionUtils.isNullOrEmpty(data.evaluationRewardEventList)) {
                evalInfo.awardList = response.data.evaluationRewardEventList.get(0).list;
            }
        }
        EvaluateResultActivity.start(this, evalInfo);
    }

    /**
     * Resumes at the page remembered by onBackHome.
     */
    private void showCurrentPosition() {
        showProgress(progress + currentPosition);
        showFragmentAt(currentPosition);
    }

    private void showFirstPage() {
        progressLayout.setVisibility(View.GONE);
        showFragmentAt(0);
    }

    private void showPage(int position) {
        showProgress(progress + position);
        showFragmentAt(position);
    }

    private void applyBackHome(boolean backHome) {
        if (backHome) {
            ((QuContentFragment) fragments.get(0)).updateStartButton(backHome);
        }
    }

    /**
     * Returns the current group's answers in the map's key iteration order.
     */
    private List<QuestionResult> collectAnswers() {
        List<QuestionResult> questionResults = new ArrayList<>();
        for (int order : answerMap.keySet()) {
            questionResults.add(answerMap.get(order));
        }
        return questionResults;
    }

    /**
     * Builds the group submission. Read time is the intro page's reading time in seconds, rounded
     * up (for example, 1500 ms gives 2). Answer time is the countdown millis since the group
     * loaded, also rounded up (for example, 61200 ms gives 62). It needs userAnswer, the fragments
     * and the countdown timer, all of which exist once onSuccess has loaded a group.
     */
    private void submitAnswers() {
        AnswerSubmit submitAnswer = new AnswerSubmit();
        // Checked before this group's time is added, so it reflects the total from earlier groups
        // or from onFinish.
        submitAnswer.isOverTime = isTotalTimeUp() ? 1 : 0;
        submitAnswer.answerId = userAnswer.userAnswerId;
        submitAnswer.questAnswerList = collectAnswers();
        long testTime = ((QuContentFragment) fragments.get(0)).getReadTime();
        // Dividing by 1000 always yields an exact BigDecimal, and ROUND_CEILING then rounds up any
        // partial second.
        submitAnswer.readTime = new BigDecimal(testTime).divide(new BigDecimal(1000)).setScale(0, BigDecimal.ROUND_CEILING).intValue();
        // test time
        long timeSpent = System.currentTimeMillis() - startTime;
        totalAnswerTime = totalAnswerTime + timeSpent;
        if (totalAnswerTime > evalInfo.time) {
            totalAnswerTime = evalInfo.time;
        }
        // tick by tick
        long tickSpent = pageStartTime - countDownTimer.getRemainingMillis();
        totalCountTime = totalCountTime + tickSpent;
        if (totalCountTime > evalInfo.time) {
            totalCountTime = evalInfo.time;
        }
        submitAnswer.answerEndTime = new BigDecimal(tickSpent).divide(new BigDecimal(1000)).setScale(0, BigDecimal.ROUND_CEILING).intValue();
        getModel().loadGradeInfo(submitAnswer);
    }

    private void requestQuestions() {
        // Requests the questions for this evaluation and user. The result arrives in onSuccess.
        EvaluationUserInfo evaluationUserInfo = new EvaluationUserInfo(evalInfo.evalId, evalInfo.evalUserId);
        getModel().loadSchoolInfo(evaluationUserInfo);
    }


    /**
     * Each page shown restarts the per-page limit and hides the previously shown fragment.
     * Position 0 is the intro page, which has no progress number.
     */
    private void showFragmentAt(int position) {
        onePageTime = 0;
        if (position == 0) {
            progressLayout.setVisibility(View.GONE);
        }
        Fragment fragment = fragments.get(position);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) transaction.hide(currentFragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    private void resetAnswers() {
        if (answerMap == null) {
            answerMap = new ArrayMap<>();
        } else {
            answerMap.clear();
        }
    }

    private void resetPosition() {
        currentPosition = -1;
    }


    @Override
    public void onError(Throwable e) {
        LogUtils.error("[error] " + e.getMessage());
        // Re-enables the shared dialog's buttons so the user can retry after a failed request.
        if (dialog != null) dialog.enableButton(200);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof QuestionDetailResponse) {
            QuestionDetailResponse response = (QuestionDetailResponse) data;
            if (response.code == 200) {
                // Every group response first checks the accumulated countdown time. If it is used
                // up, the evaluation ends as timed out instead of showing another group.
                if (isTotalTimeUp()) {
                    dismissDialog();
                    stopAndFinish(true, response);
                    return;
                }

                // user answer
                dismissDialog();
                userAnswer = response.data.tuserAnswerDto;
                // questionCount still holds the previous group's count here (0 on the first load),
                // because buildQuestionFragments updates it only afterwards.
                progress += questionCount;
                groupIndex++;
                questionNameView.setText(getArticleTitle(groupIndex));
                // Cycles through the four backgrounds, so group 5 reuses the first.
                Glide.with(EvaluateTestActivity.this).load(backgrounds[(groupIndex - 1) % backgrounds.length]).into(bgImage);
                resetAnswers();
                buildQuestionFragments(response);
                showFragmentAt(0);
                startTime = System.currentTimeMillis();
                if (groupIndex == 1) {
                    startCountDown();
                }
                // Read after the timer exists, and on later groups after it has been running, so
                // it marks where this group's countdown time begins.
                pageStartTime = countDownTimer.getRemainingMillis();
            } else if (response.code == 306) {
                dismissDialog();
                // Ends the evaluation with the result screen, marked as timed out only if the
                // counted time is already used up.
                stopAndFinish(isTotalTimeUp(), response);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (countDownTimer != null) countDownTimer.stop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so leaving requires confirming in the dialog.
        // Confirming (button 0) finishes without submitting.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU) {
            showBackConfirmDialog(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(int whichButton) {
                    if (whichButton == 0) {
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown does not run while the screen is in the background, and onResume restarts
        // it.
        if (countDownTimer != null) countDownTimer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) countDownTimer.start();
        // Keeps the screen on while the test is in the foreground; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds the group heading by appending the numeral for positions 1 to 11. Any other position
     * returns the prefix alone.
     */
    public String getArticleTitle(int position) {
        String[] letter = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一"};
        String str = "文章";
        if (position >= 1 && position <= 11) {
            str = str + (letter[position - 1]);
        }
        return str;
    }


    /**
     * Callbacks from question fragments, all reporting their own page position.
     */
    public interface QuestionActionListener {
        void onAnswer(int position, QuestionResult questionResult);

        void onPrevious(int position);

        void onNext(int position);

        void onBackHome(int position);
    }
}
