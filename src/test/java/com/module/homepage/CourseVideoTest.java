/*
 * Opens a course from Home's course tab, checks its detail fields, and checks that the
 * JiaoZiVideoPlayer goes from preparing to playing. ShadowMediaPlayer is told beforehand that the
 * course's URL, the chime.wav file on the server, lasts 2000 ms, so Robolectric's media player can
 * prepare it. After start, the test confirms a mobile-data dialog if one shows, hands the player a
 * surface texture, and polls until the state is playing.
 */
package com.module.homepage;

import static com.module.search.AppStart.id;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdalio.media.VideoPlayer;
import com.module.search.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.jzvd.Jzvd;

/** A course from Home's course tab: its detail and its video in JiaoZiVideoPlayer, which plays. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppStart.server();
    }

    @Test
    public void watchACourse() throws Exception {
        String video = AppStart.baseUrl() + "files/chime.wav";
        // Registered before the player sets its data source; MediaInfo(2000, 0) gives a 2000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity home = AppStart.loginToHome("student1", 1000);
        home.findViewById(id("rl_course")).performClick();
        AppStart.idle(1500);
        ((RecyclerView) home.findViewById(id("recycler_view_good"))).getChildAt(0).performClick();
        Activity course = AppStart.follow(home, 1000);
        assertEquals("CourseVideoInfoActivity", course.getClass().getSimpleName());
        assertEquals("怎样读一本书", text(course, "tv_name"));
        assertEquals("王老师", text(course, "tv_course_teacher"));
        AppStart.shot(course);
        // The expected text is formatted from the same fixed instant with the same pattern and
        // default locale and zone, so it matches whatever zone the host uses.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(1690000000000L), text(course, "tv_course_time"));
        VideoPlayer player = course.findViewById(id("video_player"));
        // The player's URL must equal the registered one, or the media info above would not apply.
        assertEquals(video, player.jzDataSource.getCurrentUrl());
        player.startButton.performClick();
        // getLatestDialog may return null or an earlier dialog, hence the null check and the
        // isShowing check.
        AlertDialog mobileDataTip = (AlertDialog) ShadowDialog.getLatestDialog(); // no Wi-Fi in the host
        if (mobileDataTip != null && mobileDataTip.isShowing()) {
            mobileDataTip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppStart.idle(500);
        // The player stays in preparing until it has a surface.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // The host draws nothing, so no surface comes to the player's view: hand it one as a screen would.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Waits at most 20 × 200 ms for the state to change.
        for (int i = 0; i < 20 && player.state != Jzvd.STATE_PLAYING; i++) AppStart.idle(200);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
    }

    private static String text(Activity a, String view) {
        return ((TextView) a.findViewById(id(view))).getText().toString();
    }
}
