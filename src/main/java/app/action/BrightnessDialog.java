/*
 * Shows a dialog for viewing and changing the screen brightness level through a progress bar and
 * two one-step buttons. onCreate inflates the layout, wires the listeners, starts the bar and
 * counter at the level read from the BrightnessManager controller for the owning activity, then
 * sizes the window. Dragging the bar and tapping a button both write the new level to that
 * controller and update the counter text.
 */
package app.action;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.view.ProgressView;

import app.common.BrightnessManager;
import common.log.Logger;

public class BrightnessDialog extends Dialog {
  private static final String TAG = "LightDialog";
  private Activity activity;
  private TextView countView;
  private ImageView reduceButton;
  private ImageView addButton;
  private ProgressView progressView;

  public BrightnessDialog(Activity activity) {
    super(activity, R.style.dialog);
    this.activity = activity;
  }

  /**
   * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
   * pixel for non-negative input: 33dp at density 1.5 gives 49.5 + 0.5 = 50px.
   */
  public int dpToPx(int dp) {
    float density = getContext().getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5);
  }

  /**
   * The width is the screen width less 60dp, and centre gravity splits that margin evenly between
   * the two sides. The height follows the content, so this must run after setContentView.
   */
  public void sizeDialog(Dialog dialog) {
    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = dm.widthPixels - dpToPx(60);
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.light_dialog);
    countView = (TextView) findViewById(R.id.light_count);
    reduceButton = (ImageView) findViewById(R.id.light_reduce);
    addButton = (ImageView) findViewById(R.id.light_add);
    progressView = (ProgressView) findViewById(R.id.view_brightness_progress);

    reduceButton.setOnClickListener(clickListener);
    addButton.setOnClickListener(clickListener);

    // Each drag step is applied to the controller at once, so the brightness follows the bar while
    // it moves.
    progressView.setProgressChangeListener(new ProgressView.OnProgressChangeListener() {
      @Override
      public void progressChanged(int progress) {
        BrightnessManager.getInstance().getController(activity).setLevel(progress);
        countView.setText(String.valueOf(progress));
      }
    });
    // The bar and counter start from the controller's current level, so opening the dialog does
    // not change the brightness.
    int previousBrightness = BrightnessManager.getInstance().getController(activity).getLevel();
    progressView.setProgress(previousBrightness);
    countView.setText(String.valueOf(previousBrightness));
    Logger.log(TAG, "[onCreate] level: " + previousBrightness);
    sizeDialog(this);
  }

  /**
   * Assigned when the dialog is constructed, so it is ready before onCreate attaches it to the
   * buttons. A tap moves the level by one and is clamped to 0..getMax(): reduce at 0 or add at the
   * maximum does nothing.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      boolean isChange = false;
      int currentProgress = progressView.getProgress();
      int newProgress = currentProgress;
      if (view.getId() == R.id.light_reduce) {
        if (currentProgress > 0) {
          newProgress -= 1;
          isChange = true;
        }
      } else if (view.getId() == R.id.light_add) {
        if (currentProgress < progressView.getMax()) {
          newProgress += 1;
          isChange = true;
        }
      }
      // The controller is written only when the level actually moved, so taps at either bound send
      // no redundant setLevel.
      if (isChange) {
        BrightnessManager.getInstance().getController(activity).setLevel(newProgress);
        countView.setText(String.valueOf(newProgress));
        progressView.setProgress(newProgress);
      }
    }
  };
}
