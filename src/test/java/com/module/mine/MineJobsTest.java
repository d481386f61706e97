/*
 * Runs the Mine features end to end under Robolectric with native graphics. Each job logs in
 * through the real login screen and navigates by view id names that are resolved at run time. A
 * class-wide backend server is started before the tests and stopped after them, and the rule tests
 * call AvatarModel or build screens directly. The helpers at the end do the driving: mineTab logs
 * in and loads the Mine tab, next turns the last started intent into a live activity, waitUntil
 * alternates looper idling with short real sleeps, and view, text and rows read the visible view
 * tree.
 */
package com.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.base.data.db.DBUserInfo;
import com.module.base.widget.TitleCommonView;
import com.module.login.presenter.activity.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.module.mine.presenter.activity.MineNoteBookListActivity;
import com.module.mine.presenter.activity.MineOwnBBBoxActivity;
import com.module.mine.presenter.activity.NoteBookSearchActivity;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.account.AvatarModel;
import app.base.core.mvc.contract.view.DialogView;
import app.base.core.router.ActivityNav;
import app.common.PreferenceStore;
import app.config.UserSession;
import stub.server.BackendServer;

/**
 * The Mine jobs, each from the login screen through Home's Mine tab to its screen, against the backend
 * stand-in. They share one server, in name order: later jobs see what earlier ones stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineJobsTest {
    /**
     * Shared by every test, and the two feedback jobs read its feedbacks table directly to see
     * what was submitted.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Robolectric keeps the app's classes, and so the base URL, from one test class to the next: take
        // over the port of an earlier class's server if there was one.
        String earlier = System.getProperty("reader.baseUrl");
        // A port of 0 lets the server take any free port.
        server = BackendServer.start(earlier == null ? 0 : URI.create(earlier).getPort());
        // Writing the address back lets the next test class reuse this port.
        System.setProperty("reader.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopBackend() {
        // Stopping the server frees the port, which the next class's server can then take again.
        server.stop();
    }

    @Test
    public void job1_mineHomeShowsTheStudentAndTheTeacherGrid() {
        Activity home = mineTab("student1");
        // The student view shows experience and gold reward values, and the function grid has the
        // notebook and treasure box entries but no data-analysis entry.
        assertEquals("李小明", text(home, "tv_full_name"));
        assertEquals("Lv4", text(home, "tv_level"));
        com.module.search.AppStart.shot(home);
        assertEquals("1250", text(home, "tv_reward_exp"));
        assertEquals("30", text(home, "tv_reward_gold"));
        List<String> rows = rows(home, "recycler_view_function_list");
        // The row texts are used as the failure message, so a failed check shows what the grid
        // held.
        assertTrue(rows.toString(), rows.contains("我的错题本") && rows.contains("我的百宝箱") && !rows.contains("数据分析"));

        // mineTab logs in again through the login screen, so switching to the teacher needs no
        // logout; the teacher sees a star-coin value and the opposite grid entries.
        home = mineTab("teacher1");
        assertEquals("王老师", text(home, "tv_full_name"));
        assertEquals("300", text(home, "tv_star_coin_number_tea"));
        com.module.search.AppStart.shot(home);
        rows = rows(home, "recycler_view_function_list");
        assertTrue(rows.toString(), rows.contains("精选礼品") && rows.contains("数据分析") && !rows.contains("我的错题本"));
    }

    @Test
    public void job2_profileAvatarIsPickedCroppedCompressedUploadedAndSaved() throws Exception {
        Activity home = mineTab("student1");
        view(home, "rl_user_info").performClick();
        Activity profile = next();
        waitUntil(() -> "李小明".equals(text(profile, "tv_name")));
        assertEquals("个人资料", text(profile, "tv_title"));
        com.module.search.AppStart.shot(profile);
        // Camera and storage permissions are granted up front so that tapping the avatar leads to
        // the chooser dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(profile, "iv_avatar").performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(id("tv_album")).performClick();
        // Choosing the album starts a pick for a result, and the result is fed back by hand with a
        // media Uri.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Accepting the picked image starts a crop request whose EXTRA_OUTPUT names the file the
        // crop is to write.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // No cropper runs here, so the test writes that file itself: a 600x600 noise JPEG at
        // quality 100 is well over 100 KB, big enough that compression has to shrink it.
        writeNoiseJpeg(cropped, 600);
        assertTrue(cropped.length() > 100 * 1024);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload and the save run in the background, and the session avatar switching to an
        // uploaded path marks them done.
        waitUntil(() -> UserSession.getCurrentUser().avatarUrl.contains("/uploads/"));
        String url = UserSession.getCurrentUser().avatarUrl;
        assertTrue(url, url.endsWith("_avatar.jpeg"));
        // The same URL must be stored in the local user row and the cropped file's path in
        // preferences under user_avatar_name.
        assertEquals(url, LitePal.where("userid = ?", UserSession.getCurrentUser().userId).findFirst(DBUserInfo.class).getAvatarUrl());
        assertEquals(cropped.getPath(), PreferenceStore.getInstance().getString("user_avatar_name", ""));
        byte[] uploaded = download(url);
        // The uploaded bytes are fetched back from the server and must be fewer than the cropped
        // file's, which shows the image was compressed before upload.
        assertTrue("compressed to " + uploaded.length, uploaded.length > 0 && uploaded.length < cropped.length());
    }

    @Test
    public void job3_dailySignInAndItsReward() {
        Activity home = mineTab("student1");
        view(home, "iv_attend").performClick();
        Activity attend = next();
        // Waits for the sign-in button and the reward list; before signing in, the first reward is
        // not yet reached.
        waitUntil(() -> view(attend, "tv_attend").getVisibility() == View.VISIBLE && !rows(attend, "recycler_view").isEmpty());
        assertTrue(rows(attend, "recycler_view").get(0), rows(attend, "recycler_view").get(0).contains("未达标"));
        com.module.search.AppStart.shot(attend);
        view(attend, "tv_attend").performClick();
        // After signing in, the already-signed view is shown and the first reward becomes
        // claimable.
        waitUntil(() -> view(attend, "tv_already_attend").getVisibility() == View.VISIBLE
                && rows(attend, "recycler_view").get(0).contains("领取星币"));
        // The total-days text holds the count with a space on each side, here 1 after the first
        // sign-in.
        assertTrue(text(attend, "tv_days_total"), text(attend, "tv_days_total").contains(" 1 "));
        com.module.search.AppStart.shot(attend);
        RecyclerView awards = (RecyclerView) view(attend, "recycler_view");
        // Claims the first reward through its ll_award area; it then reads as claimed, while the
        // second reward stays unreached.
        awards.getChildAt(0).findViewById(id("ll_award")).performClick();
        waitUntil(() -> rows(attend, "recycler_view").get(0).contains("已领取"));
        assertTrue(rows(attend, "recycler_view").get(1).contains("未达标"));
    }

    @Test
    public void job4_experienceLevelAndCoinHistory() {
        Activity home = mineTab("student1");
        view(home, "award_exp_layout").performClick();
        Activity exp = next();
        waitUntil(() -> rows(exp, "recycler_view").size() > 3);
        // A total of 1250 experience shows as level 4 with 250 of 500 toward the next level; the
        // table's header row is followed by rows of level, experience needed and cumulative
        // experience, such as level 3 needing 300 for a total of 600.
        assertEquals("1250", text(exp, "tv_exp_current"));
        com.module.search.AppStart.shot(exp);
        assertEquals("Lv4-250/500", text(exp, "tv_tip"));
        assertEquals("等级 升级所需经验值 累计经验值", rows(exp, "recycler_view").get(0));
        assertEquals("1 100 100", rows(exp, "recycler_view").get(2));
        assertEquals("3 300 600", rows(exp, "recycler_view").get(4));

        // Home is still a live activity, so the coin history is opened from it, and its balance
        // must equal Home's gold value.
        view(home, "award_gold_layout").performClick();
        Activity coins = next();
        waitUntil(() -> !rows(coins, "recycler_view").isEmpty());
        com.module.search.AppStart.shot(coins);
        assertEquals(text(home, "tv_reward_gold"), text(coins, "tv_star_coin_number"));
        // The rows are joined into one string so the expected history entry is found wherever it
        // sits.
        assertTrue(rows(coins, "recycler_view").toString(), rows(coins, "recycler_view").toString().contains("测评奖励 完成阅读能力测评 10星币"));

        // The list is held by its refresh layout: pulled down, it reloads.
        List<RefreshState> states = new ArrayList<>();
        ((SmartRefreshLayout) view(coins, "refresh_layout")).setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        // A positive drag of 300 pulls the list down, which starts a refresh.
        com.module.search.AppStart.drag(com.module.search.AppStart.relaid(coins), view(coins, "recycler_view"), 300);
        waitUntil(() -> states.contains(RefreshState.Refreshing));
        // the refresh ends, and a second pull reloads again
        waitUntil(() -> states.get(states.size() - 1) == RefreshState.None);
        com.module.search.AppStart.drag(com.module.search.AppStart.relaid(coins), view(coins, "recycler_view"), 300);
        // Reaching two Refreshing states shows that the second pull started a reload of its own.
        waitUntil(() -> states.stream().filter(RefreshState.Refreshing::equals).count() == 2);
    }

    @Test
    public void job5_treasureBoxPropsGiftsMedalsAndAMedalsDetail() {
        Activity home = mineTab("student1");
        clickRow(home, "recycler_view_function_list", "我的百宝箱");
        Activity box = next();
        // Three props are listed on the first tab.
        waitUntil(() -> rows(box, "recycler_view").size() == 3);
        com.module.search.AppStart.shot(box);
        RecyclerView props = (RecyclerView) view(box, "recycler_view");
        assertTrue(rows(box, "recycler_view").get(0).contains("星星头像框"));
        // Wearing the first prop, a frame, turns its button into the take-off text and sets the
        // session's avatar frame URL to that prop's image.
        props.getChildAt(0).findViewById(id("tv_btn")).performClick();
        waitUntil(() -> rows(box, "recycler_view").get(0).contains("取消佩戴"));
        assertTrue(UserSession.getCurrentUser().avatarBoxUrl, UserSession.getCurrentUser().avatarBoxUrl.endsWith("prop-pr1.png"));

        view(box, "rl_tab_2").performClick();
        waitUntil(() -> rows(box, "recycler_view").toString().contains("小书虫徽章"));
        view(box, "rl_tab_3").performClick();
        // The second tab lists gifts and the third lists medals; all three medal rows must be
        // present before the second one is opened.
        waitUntil(() -> rows(box, "recycler_view").size() == 3 && rows(box, "recycler_view").toString().contains("测评高手"));
        RecyclerView medals = (RecyclerView) view(box, "recycler_view");
        medals.getChildAt(1).performClick();
        Activity medal = next();
        // The medal detail shows the second medal's name and the condition for earning it.
        assertEquals("签到达人", text(medal, "tv_name"));
        assertEquals("连续签到7天", text(medal, "tv_condition"));
        com.module.search.AppStart.shot(medal);
    }

    @Test
    public void job6_wrongAnswerNotebookListAndSearch() {
        Activity home = mineTab("student1");
        clickRow(home, "recycler_view_function_list", "我的错题本");
        Activity notebook = next();
        // Two wrong answers are seeded, and the first row states both the correct option and the
        // one the student chose.
        waitUntil(() -> rows(notebook, "recycler_view").size() == 2);
        com.module.search.AppStart.shot(notebook);
        assertTrue(rows(notebook, "recycler_view").get(0).contains("正确选项为 A ，学生选项为 B"));
        // The right icon in the title bar opens the notebook search.
        view(notebook, "iv_title_right").performClick();
        Activity search = next();
        ((EditText) view(search, "et_search")).setText("森林");
        view(search, "tv_title_search").performClick();
        // A keyword that matches one question gives one row, naming the book and the checkpoint it
        // came from.
        waitUntil(() -> rows(search, "recycler_view").size() == 1);
        assertTrue(rows(search, "recycler_view").get(0).contains("来自《森林音乐会》伴读计划第二关"));
        com.module.search.AppStart.shot(search);

        // a search without a match: 暂无数据 covers the rows of the last one
        ((EditText) view(search, "et_search")).setText("火星");
        view(search, "tv_title_search").performClick();
        ViewGroup state = (ViewGroup) view(search, "state_view");
        // The empty-state view is found by id and waited on until shown; its second child holds
        // the message, and it has to be opaque.
        waitUntil(state::isShown);
        com.module.search.AppStart.shot(search);
        assertEquals("暂无数据", ((TextView) state.getChildAt(1)).getText().toString());
        assertTrue(state.isOpaque());
    }

    @Test
    public void job7_purchasedContentListAndDetail() {
        Activity home = mineTab("student1");
        clickRow(home, "recycler_view_function_list", "已购内容");
        Activity orders = next();
        // Two purchases are seeded, and the expected book and author head the first row.
        waitUntil(() -> rows(orders, "recycler_view").size() == 2);
        assertEquals("已购内容", text(orders, "tv_title"));
        com.module.search.AppStart.shot(orders);
        assertTrue(rows(orders, "recycler_view").get(0).startsWith("星空观察手册 作者：赵六"));
        ((RecyclerView) view(orders, "recycler_view")).getChildAt(0).performClick();
        Activity detail = next();
        // The logistics block becomes visible only once the order detail has loaded, so the wait
        // keys on it.
        waitUntil(() -> view(detail, "ll_logistics").getVisibility() == View.VISIBLE);
        com.module.search.AppStart.shot(detail);
        assertEquals("物流单号：SF1234567890", text(detail, "tv_logistics_number"));
        List<TextView> texts = new ArrayList<>();
        // collect gathers visible TextViews in tree order, and the second one inside the details
        // block is the payment method.
        collect(view(detail, "view_order_details"), TextView.class, texts);
        assertEquals("支付方式：支付宝支付", texts.get(1).getText().toString());
    }

    @Test
    public void job8_teacherStarCoinStoreChecksThenOrdersWithAnAddress() {
        Activity home = mineTab("teacher1");
        clickRow(home, "recycler_view_function_list", "精选礼品");
        Activity store = next();
        // The teacher's store loads three physical and two virtual goods.
        waitUntil(() -> rows(store, "recycler_view").size() == 3 && rows(store, "recycler_view_virtual").size() == 2);
        com.module.search.AppStart.shot(store);
        // Row 1 is sold out and the teacher's coins do not cover row 2, so each buy is refused
        // with its own toast.
        buy(store, "recycler_view", 1);
        assertEquals("该商品已售空！", ShadowToast.getTextOfLatestToast());
        buy(store, "recycler_view", 2);
        assertEquals("很遗憾，星币不足！", ShadowToast.getTextOfLatestToast());

        // The full list of physical goods; buying its first item opens the order form.
        view(store, "tv_material_goods_all").performClick();
        Activity types = next();
        waitUntil(() -> rows(types, "recycler_view").size() == 3);
        com.module.search.AppStart.shot(types);
        buy(types, "recycler_view", 0);
        Activity form = next();
        assertEquals("定制书签", text(form, "tv_name"));
        com.module.search.AppStart.shot(form);
        ((EditText) view(form, "et_consignee")).setText("王老师");
        ((EditText) view(form, "et_phone_number")).setText("13800000001");
        ((EditText) view(form, "et_address")).setText("文三路1号");
        view(form, "tv_area").performClick();
        // The area picker is a dialog whose list changes for each level, province then city then
        // district; each step waits until the dialog's list shows that place and then clicks its
        // row.
        for (String place : new String[]{"浙江省", "杭州市", "西湖区"}) {
            waitUntil(() -> placeList() != null && rowIndex(placeList(), place) >= 0);
            placeList().getChildAt(rowIndex(placeList(), place)).performClick();
        }
        // The three picks are joined without separators in tv_area.
        waitUntil(() -> "浙江省杭州市西湖区".equals(text(form, "tv_area")));
        view(form, "tv_pay").performClick();
        // The order succeeds when the latest dialog is showing with a purchase-success title.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(id("tv_title"))).getText()).contains("购买成功"));

        // Confirming the dialog opens the mall order list, which now holds this one order.
        ShadowDialog.getLatestDialog().findViewById(id("tv_sure")).performClick();
        Activity mallOrders = next();
        waitUntil(() -> rows(mallOrders, "recycler_view").size() == 1);
        com.module.search.AppStart.shot(mallOrders);
        assertTrue(rows(mallOrders, "recycler_view").get(0), rows(mallOrders, "recycler_view").get(0).contains("定制书签"));
    }

    @Test
    public void job9_feedbackWithAnImage() throws Exception {
        Activity home = mineTab("student1");
        // The screen is opened for a result so the code it returns on finishing can be checked.
        ActivityNav.navigateForResult(home, ARouter.getInstance().build("/module_mine/activity/FeedBackActivity"), 0);
        Activity feedback = next();
        view(feedback, "ll_album").performClick();
        // The album pick uses ACTION_GET_CONTENT, and the picked Uri is a file in the external
        // cache.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(feedback.getExternalCacheDir(), "shot.jpg");
        writeNoiseJpeg(picture, 300);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil(() -> rows(feedback, "recycler_view_img").size() == 1);
        com.module.search.AppStart.shot(feedback);
        TitleCommonView title = (TitleCommonView) view(feedback, "rl_title");
        title.getTvRight().performClick();
        idle();
        // Submitting without text is refused with a toast, and the screen stays open.
        assertEquals("反馈内容是必填项", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) view(feedback, "et_content")).setText("书架里的书打不开");
        Thread.sleep(2100);
        title.getTvRight().performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes with result code 102, and the server's last feedback
        // carries the expected type.
        assertEquals(102, shadowOf(feedback).getResultCode());
        com.google.gson.JsonArray sent = server.table("feedbacks");
        assertEquals("功能", sent.get(sent.size() - 1).getAsJsonObject().get("type").getAsString());
    }

    /** Two pictures of one name from two folders: each is sent, not the second one twice. */
    @Test
    public void job9_feedbackWithTwoImagesOfOneName() throws Exception {
        Activity home = mineTab("student1");
        ActivityNav.navigateForResult(home, ARouter.getInstance().build("/module_mine/activity/FeedBackActivity"), 0);
        Activity feedback = next();
        // The widths 300 and 310 tell the two uploads apart after they are downloaded.
        int[] sizes = {300, 310};
        for (int i = 0; i < sizes.length; i++) {
            view(feedback, "ll_album").performClick();
            Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
            // Both files are named shot.jpg but sit in dir0 and dir1, so anything keyed on the
            // bare name would collide.
            File picture = new File(feedback.getExternalCacheDir(), "dir" + i + "/shot.jpg");
            writeNoiseJpeg(picture, sizes[i]);
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // shown is a final copy of i + 1, so the lambda can use it.
            int shown = i + 1;
            waitUntil(() -> rows(feedback, "recycler_view_img").size() == shown);
        }
        ((EditText) view(feedback, "et_content")).setText("两张图");
        ((TitleCommonView) view(feedback, "rl_title")).getTvRight().performClick();
        waitUntil(feedback::isFinishing);
        com.google.gson.JsonArray sent = server.table("feedbacks");
        com.google.gson.JsonArray attachments = sent.get(sent.size() - 1).getAsJsonObject().getAsJsonArray("attachments");
        assertEquals(2, attachments.size());
        // Attachments are checked in pick order: the first decodes to 300 pixels wide and the
        // second to 310.
        for (int i = 0; i < sizes.length; i++) {
            byte[] image = download(attachments.get(i).getAsString());
            assertEquals(sizes[i], android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        }
    }

    @Test
    public void rule_notebookSearchNeedsAKeyword() {
        Activity search = Robolectric.buildActivity(NoteBookSearchActivity.class).setup().get();
        ((EditText) view(search, "et_search")).setText("  ");
        view(search, "tv_title_search").performClick();
        idle();
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(((FragmentActivity) search).getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void rule_avatarFileNameGetsTheImagesTypeOrNothing() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        writeNoiseJpeg(jpeg, 10);
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.txt");
        Files.write(text.toPath(), "no image".getBytes());
        AvatarModel model = new AvatarModel();
        // The detected image type is appended unless the name already ends with it: a.jpg becomes
        // a.jpg.jpeg, a.jpeg stays as it is, and a text file gives an empty name.
        assertEquals("a.jpg.jpeg", AvatarModel.resolveAvatarName(model, jpeg.getPath(), "a.jpg"));
        assertEquals("a.jpeg", AvatarModel.resolveAvatarName(model, jpeg.getPath(), "a.jpeg"));
        assertEquals("", AvatarModel.resolveAvatarName(model, text.getPath(), "b.txt"));
    }

    /** A save that the server refuses leaves the local avatar as it was and is told to the view as an error. */
    @Test
    public void rule_aRefusedAvatarSaveKeepsTheLocalAvatar() {
        com.module.search.AppStart.logIn("student1");
        String before = UserSession.getCurrentUser().avatarUrl;
        AvatarModel model = new AvatarModel();
        List<Throwable> errors = new ArrayList<>();
        model.attachView(new DialogView() {
            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        });
        // The server does not know this upload id, so it refuses, and the refusal reaches the
        // attached view's onError.
        AvatarModel.saveAvatarFrom(model, "http://elsewhere/new.jpeg", "no-such-upload");
        waitUntil(() -> !errors.isEmpty());
        assertEquals("头像文件不存在", errors.get(0).getMessage());
        assertEquals(before, UserSession.getCurrentUser().avatarUrl);
        DBUserInfo row = LitePal.where("userid = ?", UserSession.getCurrentUser().userId).findFirst(DBUserInfo.class);
        // A missing local row counts as unchanged; an existing row must not hold the refused URL.
        assertTrue(row == null || !"http://elsewhere/new.jpeg".equals(row.getAvatarUrl()));
    }

    /** Turned (recreated), the notebook and the treasure box each show one list, not the restored one under a new one. */
    @Test
    public void rule_notebookAndTreasureBoxShowOneListAfterATurn() {
        ActivityController<MineNoteBookListActivity> notebook = Robolectric.buildActivity(MineNoteBookListActivity.class).setup();
        // recreate restores the first instance's fragments, and exactly one fragment in fl_content
        // shows no second list was added on top.
        notebook.recreate();
        idle();
        assertEquals(1, notebook.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == id("fl_content")).count());
        ActivityController<MineOwnBBBoxActivity> box = Robolectric.buildActivity(MineOwnBBBoxActivity.class).setup();
        box.recreate();
        idle();
        assertEquals(1, box.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == id("fl_content")).count());
    }

    // ---- helpers ----

    /** Signs in on the login screen, opens Home as the login does and shows its Mine tab, loaded. */
    static Activity mineTab(String account) {
        // In tree order, the first two visible EditTexts on the login screen are the account and
        // password fields; both accounts used here share 123456.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(account);
        fields.get(1).setText("123456");
        view(login, "btn_password_login").performClick();
        Activity home = next();
        // Checking the session user confirms the login went through before Home is used.
        assertEquals(account, UserSession.getCurrentUser().username);
        view(home, "rb_bottom_4").performClick();
        // The tab counts as loaded once the name shows and either the student's gold or the
        // teacher's star-coin field has text.
        waitUntil(() -> text(home, "tv_full_name").length() > 0
                && text(home, "tv_reward_gold").length() + text(home, "tv_star_coin_number_tea").length() > 0);
        return home;
    }

    /** Runs the main looper until the app starts another screen, then opens that screen. */
    static Activity next() {
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda; getNextStartedActivity removes the
        // intent it returns, so each start is opened once.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            // The activity class is taken from the intent's component name, and a name that cannot
            // be loaded fails the test.
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, started[0]).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while background work (network, compression) goes on, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // Runs up to 200 rounds of a 100 ms looper advance plus a 25 ms real sleep, about 5
        // seconds of real waiting, and the sleeps give background threads time to finish.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms, running tasks posted or due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view of that id that is shown (of a fragment that isn't hidden), else the first one. */
    static View view(Activity activity, String id) {
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), View.class, all);
        // Ids repeat across fragments, so the first shown match wins; otherwise findViewById's
        // match is used, and a missing id fails with its name.
        for (View v : all) if (v.getId() == id(id) && v.isShown()) return v;
        View v = activity.findViewById(id(id));
        assertNotNull(id, v);
        return v;
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The texts of each row of a list, joined per row. */
    static List<String> rows(Activity activity, String id) {
        return rows((RecyclerView) view(activity, id));
    }

    static List<String> rows(RecyclerView list) {
        // A fixed 480x4000 layout binds the rows that fit, and rows below 4000 pixels are not
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(list.getChildAt(i), TextView.class, texts);
            StringBuilder row = new StringBuilder();
            // Texts are joined with single spaces, and no space is added before an empty text; for
            // example 1, 100 and 100 give "1 100 100".
            for (TextView t : texts) row.append(row.length() > 0 && t.length() > 0 ? " " : "").append(t.getText());
            out.add(row.toString());
        }
        return out;
    }

    static int id(String name) {
        // Resolves ids by name in the app's package at run time, so no module's R has to be
        // imported; an unknown name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static int rowIndex(RecyclerView list, String text) {
        List<String> texts = rows(list);
        // Returns the first row whose joined text contains the given text, or -1.
        for (int i = 0; i < texts.size(); i++) if (texts.get(i).contains(text)) return i;
        return -1;
    }

    static void clickRow(Activity activity, String listId, String text) {
        RecyclerView list = (RecyclerView) view(activity, listId);
        int i = rowIndex(list, text);
        // When the entry is absent, the failure message lists the list's rows.
        assertTrue(text + " in " + rows(list), i >= 0);
        list.getChildAt(i).performClick();
    }

    /** Taps the buy button of a goods row. */
    static void buy(Activity activity, String listId, int row) {
        RecyclerView list = (RecyclerView) view(activity, listId);
        // rows is called only to lay the list out, so its children exist before getChildAt is
        // used.
        rows(list);
        list.getChildAt(row).findViewById(id("btn_buy")).performClick();
        idle();
    }

    /** The list of the place dialog on top. */
    static RecyclerView placeList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null while no dialog is showing, so waits keep polling between picker levels.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id("recycler_view"));
    }

    static void writeNoiseJpeg(File file, int size) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The generator is seeded with the size, so a given size always gives the same pixels, and
        // random noise compresses poorly, which keeps the JPEG large.
        Random random = new Random(size);
        // Each pixel is fully opaque with a random RGB value.
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        // Missing parent folders, such as dir0, are created before the file is written.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // A view is kept only if it is VISIBLE itself, while children are still visited under an
        // invisible parent, depth first.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
