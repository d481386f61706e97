/*
 * Shows one image from a URL under a transparent title bar, with a StateView covering loading and
 * failure. initViews binds the views, colours the status bar and hides the title text. loadImage
 * must run after initViews, because it uses the views bound there. It puts the StateView into
 * loading and asks Glide for the image at its original size. The StateView then switches to
 * content when the image arrives, or to an empty state with a message when loading fails.
 */
package app.ui.imageloader;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.base.widget.stateview.StateView;
import com.module.base.R;

import base.ui.view.BaseActivity2;
import app.base.util.state.DefaultEmptyState;
import app.base.core.util.StatusBarHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoaderActivity2 extends BaseActivity2 {

    private StateView stateView;
    private TextView titleView;
    private ImageView imageView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_loader;
    }

    @Override
    public void initViews() {
        // Passing false asks for light status bar text over this colour.
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.parseColor("#0A61E6"));
        StatusBarHelper.getInstance().setStatusBarTextDark(activity, false);

        RelativeLayout rlTitle = (RelativeLayout) findView(R.id.rl_title);
        titleView = (TextView) findView(R.id.tv_title);
        stateView = (StateView) findView(R.id.state_view);
        imageView = (ImageView) findView(R.id.iv_loader);

        rlTitle.setBackgroundColor(Color.TRANSPARENT);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Exposes the StateView so callers can show further states beyond what loadImage sets.
     */
    public StateView getStateView() {
        return stateView;
    }

    public void loadImage(String imgUrl) {
        stateView.showLoading();
        // Integer.MIN_VALUE keeps the image at its original size
        RequestBuilder<Drawable> request = Glide.with(activity).load(imgUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                stateView.showState(new DefaultEmptyState("资源有问题，图片加载失败！"));
                // Returning true tells Glide the failure is handled, so the target's own failure
                // handling is not called.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                stateView.showContent();
                // Returning false lets Glide still put the drawable into imageView.
                return false;
            }
        }).into(imageView);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

}
