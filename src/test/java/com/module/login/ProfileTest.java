/*
 * Walks the profile completion flows and checks what the backend server stores afterwards.
 * Password login of a student without a school opens the completion screen. There, sex, school
 * (picked through province, city, district and school lists), grade and class are set and saved,
 * leading to reading preferences and then home. SMS login of such a student goes through the older
 * school, class and name screens instead. Changing the school from Mine's profile and typing a
 * school name before a place is picked are also covered; each saved profile is read back through
 * LoginFlow.get.
 */
package com.module.login;

import static com.module.login.LoginFlow.click;
import static com.module.login.LoginFlow.dialog;
import static com.module.login.LoginFlow.launch;
import static com.module.search.AppStart.open;
import static com.module.search.AppStart.started;
import static com.module.login.LoginFlow.solveCaptcha;
import static com.module.login.LoginFlow.tap;
import static com.module.login.LoginFlow.text;
import static com.module.login.LoginFlow.type;
import static com.module.login.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.module.base.base.EasyWebActivity;
import com.module.base.util.slidebar.PlaceDialog;
import com.module.login.presenter.activity.RegisterPerfectActivity;
import com.module.login.presenter.activity.RegisterPositionActivity;
import com.module.login.presenter.activity.RegisterPreferenceActivity;
import com.module.login.presenter.activity.ResetNameActivity;
import com.module.login.presenter.activity.SelectClassActivity;
import com.module.login.presenter.activity.SelectSchoolActivity;
import com.module.login.presenter.dialog.SelectGradeClassDialog;
import com.module.login.presenter.dialog.SetSchoolNameDialog;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

/** Jobs 7-10: completing the profile (sex, school, grade, class), the school picker, preferences, and the older completion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void start() throws Exception {
        LoginFlow.startServer();
    }

    private static View root(Activity activity) {
        // The decor view holds the whole window, so tap() searches every row of the activity's
        // layout, including any bars around the content.
        return activity.getWindow().getDecorView();
    }

    /** Password login of a student not yet in a school leads to the completion screen. */
    private static Activity completionScreen(String user) {
        launch(true, true);
        Activity login = open(started());
        type(login, "et_phone", user);
        type(login, "et_password", "123456");
        click(login, "btn_password_login");
        // The screen started after login must be the completion screen; the assertion fails early
        // if this user's profile is already complete.
        Activity perfect = open(started());
        assertEquals(RegisterPerfectActivity.class, perfect.getClass());
        com.module.search.AppStart.shot(perfect);
        return perfect;
    }

    /** The A-Z picker: province, city, town, then the school. */
    private static void pickSchool(Activity perfect) {
        // The school row opens the region picker as its own activity; each tap polls until its
        // text is shown, so the next level's list may load late.
        click(perfect, "ll_school");
        Activity position = open(started());
        assertEquals(RegisterPositionActivity.class, position.getClass());
        tap(root(position), "浙江省");
        tap(root(position), "杭州市");
        tap(root(position), "西湖区");
        com.module.search.AppStart.shot(position);
        // Tapping a school finishes the picker and hands the school back to the completion screen.
        tap(root(position), "杭州市阳光小学");
        waitFor(position::isFinishing);
    }

    /** Sex, school, grade and class, then save. */
    private static void completeProfile(Activity perfect) {
        // Each choose() waits for its picker to close before the next row is tapped, so the
        // pickers never overlap.
        click(perfect, "iv_girl");
        pickSchool(perfect);
        click(perfect, "ll_grade");
        choose((FragmentActivity) perfect, "三年级");
        click(perfect, "ll_clazz");
        choose((FragmentActivity) perfect, "二班");
        // Saving sends the profile to the server and starts the preferences screen, which callers
        // open next.
        click(perfect, "btn_enter_bottom");
    }

    /** student6's school screen, reached from Mine and the profile (her gender shown: 女). */
    private static FragmentActivity schoolScreen() throws Exception {
        Activity home = AppStart.loginToHome("student6", 1000);
        AppStart.clearStarted();
        // rb_bottom_4 is the Mine tab; the idle lets the tab's content settle before its user row
        // is tapped.
        click(home, "rb_bottom_4");
        AppStart.idle(500);
        click(home, "rl_user_info");
        Activity profile = AppStart.follow(home, 1000);
        // The gender arrives from the server; the supplier gives null while the text is empty, so
        // waitFor keeps polling, and then the value is compared.
        assertEquals("女", waitFor(() -> text(profile, "tv_gender").isEmpty() ? null : text(profile, "tv_gender")));
        click(profile, "rl_school");
        return (FragmentActivity) AppStart.follow(profile, 500);
    }

    /** Taps the grade or class in the picker, which then closes. */
    private static void choose(FragmentActivity activity, String name) {
        SelectGradeClassDialog picker = dialog(activity, SelectGradeClassDialog.class);
        // The row is searched in the dialog's own window, since the dialog's rows are not part of
        // the activity's decor view.
        tap(picker.getDialog().getWindow().getDecorView(), name);
        // isAdded turns false once the fragment is dismissed, so the choice has been taken before
        // the caller moves on.
        waitFor(() -> !picker.isAdded());
    }

    @Test
    public void pickRegionAndSchoolFromTheList() {
        Activity perfect = completionScreen("student2");
        pickSchool(perfect);
        // The school label on the completion screen changes after the picker closes, hence the
        // wait on its text.
        assertEquals("杭州市阳光小学", waitFor(() -> text(perfect, "tv_school").equals("杭州市阳光小学") ? "杭州市阳光小学" : null));
    }

    /** The picker's 确定 refuses with nothing chosen and confirms the chosen grade. */
    @Test
    public void completeTheProfile() throws Exception {
        FragmentActivity perfect = (FragmentActivity) completionScreen("student3");
        click(perfect, "ll_grade");
        SelectGradeClassDialog picker = dialog(perfect, SelectGradeClassDialog.class);
        // Confirming with no grade selected shows a toast and leaves the picker added.
        picker.getDialog().findViewById(AppStart.id("tv_sure")).performClick();
        assertEquals("请先选择年级！", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isAdded());
        choose(perfect, "三年级");
        click(perfect, "ll_grade");
        // The picker is reopened and confirmed with no new tap, so the grade chosen before is kept
        // and confirmed.
        dialog(perfect, SelectGradeClassDialog.class).getDialog().findViewById(AppStart.id("tv_sure")).performClick();
        waitFor(() -> !picker.isAdded());
        assertEquals("三年级", text(perfect, "tv_grade"));
        completeProfile(perfect);
        assertEquals(RegisterPreferenceActivity.class, open(started()).getClass());
        // This is the saved profile as the server holds it. Gender 0 follows the girl icon, school
        // s1 and county t1 follow the school picked from the list, and the grade and class are the
        // ones chosen.
        JsonObject profile = LoginFlow.get("/rest/sxreaderapp/getUserProfile?userId=u-s3");
        assertEquals("0", profile.get("gender").getAsString());
        assertEquals("s1", profile.get("schoolId").getAsString());
        assertEquals("t1", profile.get("countyId").getAsString());
        assertEquals("三年级", profile.get("gradeName").getAsString());
        assertEquals("二班", profile.get("className").getAsString());
    }

    @Test
    public void pickReadingPreferencesThenHome() {
        // student5 completes the profile first, so the screen started next is the preferences
        // screen.
        completeProfile(completionScreen("student5"));
        Activity preference = open(started());
        tap(root(preference), "童话故事");
        tap(root(preference), "科普百科");
        com.module.search.AppStart.shot(preference);
        // findViewById returns the first iv_anim in the tag layout's tree, which is visible after
        // the two tags are chosen.
        assertEquals(View.VISIBLE, ((View) LoginFlow.view(preference, "flex_layout")).findViewById(AppStart.id("iv_anim")).getVisibility());
        // In a parent of limited height the tags take at most that height and the rest run on to a next page.
        com.module.base.widget.MyFlexLayout<?> flex = (com.module.base.widget.MyFlexLayout<?>) LoginFlow.view(preference, "flex_layout");
        // Worked example: with tags 100 px wide and 60 px tall, the width is 300, so three fit per
        // row. The limit is 90, one row and half another, so some tags must move to a following
        // page.
        int width = flex.getChildAt(0).getWidth() * 3, limit = flex.getChildAt(0).getHeight() * 3 / 2;
        flex.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST));
        // Layout uses the measured height; the check needs it within the limit and canScrollToNext
        // to report tags left past this page.
        flex.layout(0, 0, width, flex.getMeasuredHeight());
        assertTrue(flex.getMeasuredHeight() + " of " + limit, flex.getMeasuredHeight() <= limit && flex.canScrollToNext());
        // Finishing registration starts home, which is checked as the started intent's class name.
        click(preference, "tv_finish_register");
        assertEquals("com.calnelin.reader.presenter.activity.HomeActivity", started().getComponent().getClassName());
    }

    /** SMS login of a student not yet in a school: school, class and name, then the first-login page. */
    @Test
    public void olderCompletionFromSmsLogin() throws Exception {
        launch(true, true);
        click(open(started()), "tv_phone_login");
        Activity phone = open(started());
        type(phone, "et_phone", "13800000005");
        click(phone, "tv_code");
        solveCaptcha();
        // The code the server sent to 13800000005 is typed as soon as it exists.
        type(phone, "et_note_verify_code", waitFor(() -> LoginFlow.server.smsCode("13800000005", "login")));
        click(phone, "btn_password_login");

        // This user has no school, so SMS login starts the older school screen rather than the
        // completion screen.
        FragmentActivity school = (FragmentActivity) open(started());
        assertEquals(SelectSchoolActivity.class, school.getClass());
        click(school, "ll_select_place");
        // PlaceDialog is a dialog fragment with its own window; province, city and district are
        // tapped there, and the chosen names join into one label.
        View places = dialog(school, PlaceDialog.class).getDialog().getWindow().getDecorView();
        tap(places, "浙江省");
        tap(places, "杭州市");
        tap(places, "西湖区");
        assertEquals("浙江省杭州市西湖区", waitFor(() -> text(school, "tv_selected_place_name").isEmpty() ? null : text(school, "tv_selected_place_name")));
        com.module.search.AppStart.shot(school);
        tap(root(school), "杭州市阳光小学");
        // tv_title_right saves the school and starts the class screen.
        click(school, "tv_title_right");

        FragmentActivity clazz = (FragmentActivity) open(started());
        assertEquals(SelectClassActivity.class, clazz.getClass());
        click(clazz, "ll_select_grade");
        choose(clazz, "四年级");
        click(clazz, "ll_select_class");
        choose(clazz, "一班");
        com.module.search.AppStart.shot(clazz);
        click(clazz, "tv_title_right");

        Activity name = open(started());
        assertEquals(ResetNameActivity.class, name.getClass());
        type(name, "et_user_name", "张小花");
        com.module.search.AppStart.shot(name);
        click(name, "tv_title_right");
        // The name step ends on EasyWebActivity, the first-login page, with the user logged in.
        assertEquals(EasyWebActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(AppPreferences.isLoggedIn());
        // u-s4 is this SMS user; the name, school, grade and class all reached the server.
        JsonObject profile = LoginFlow.get("/rest/sxreaderapp/getUserProfile?userId=u-s4");
        assertEquals("张小花", profile.get("fullName").getAsString());
        assertEquals("s1", profile.get("schoolId").getAsString());
        assertEquals("四年级", profile.get("gradeName").getAsString());
        assertEquals("一班", profile.get("className").getAsString());
    }
    /** Mine, the profile, its school: the new place (province, city, county) and school are stored. */
    @Test
    public void changeTheSchoolFromTheProfile() throws Exception {
        FragmentActivity school = schoolScreen();
        click(school, "ll_select_place");
        View places = dialog(school, PlaceDialog.class).getDialog().getWindow().getDecorView();
        // 北京市 appears twice because it is both the province and the city. The search stays inside
        // the dialog's recycler_view, and the idle lets each next level load.
        for (String place : new String[]{"北京市", "北京市", "海淀区"}) {
            tap(places.findViewById(AppStart.id("recycler_view")), place);
            AppStart.idle(500);
        }
        tap(root(school), "海淀实验小学");
        click(school, "tv_title_right");
        AppStart.idle(500);
        JsonObject p = LoginFlow.get("/rest/sxreaderapp/getUserProfile?userId=u-s6");
        // The four ids are joined into one string, so a mismatch shows all of them at once.
        assertEquals("p2 c2 t2 s2", p.get("provinceId").getAsString() + " " + p.get("cityId").getAsString() + " "
                + p.get("countyId").getAsString() + " " + p.get("schoolId").getAsString());
    }

    /** A school typed in through 没有找到 before a place is picked: saving asks for the place instead of failing. */
    @Test
    public void typedSchoolWithoutAPlaceAsksForThePlace() {
        FragmentActivity perfect = (FragmentActivity) completionScreen("student2");
        click(perfect, "ll_school");
        FragmentActivity position = (FragmentActivity) open(started());
        // tv_not_find opens a dialog for typing a school name instead of picking one from the
        // list.
        click(position, "tv_not_find");
        View form = dialog(position, SetSchoolNameDialog.class).getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(AppStart.id("et_school_name"))).setText("青草小学");
        form.findViewById(AppStart.id("tv_submit")).performClick();
        // Submitting the typed name finishes the picker and puts the name on the completion
        // screen.
        waitFor(position::isFinishing);
        waitFor(() -> text(perfect, "tv_school").equals("青草小学"));
        click(perfect, "ll_grade");
        choose(perfect, "三年级");
        click(perfect, "ll_clazz");
        choose(perfect, "二班");
        click(perfect, "btn_enter_bottom");
        // Saving with a typed school but no place gives a toast asking for the region, and the
        // completion screen stays open.
        waitFor(() -> "请先选择省市区".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(perfect.isFinishing());
    }

    /** The school screen's help before any place is picked: the typed name is taken, and 确定 asks for the place. */
    @Test
    public void typedSchoolOnTheSchoolScreenBeforeAPlace() throws Exception {
        FragmentActivity school = schoolScreen();
        // On the school screen, iv_help opens the same dialog for typing a name.
        click(school, "iv_help");
        View form = dialog(school, SetSchoolNameDialog.class).getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(AppStart.id("et_school_name"))).setText("青草小学");
        form.findViewById(AppStart.id("tv_submit")).performClick();
        AppStart.idle(500);
        assertEquals("青草小学", text(school, "tv_selected_school_name"));
        click(school, "tv_title_right");
        AppStart.idle(500);
        // Confirming without a region shows a toast, and the school screen stays open.
        assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
        assertFalse(school.isFinishing());
    }
}
