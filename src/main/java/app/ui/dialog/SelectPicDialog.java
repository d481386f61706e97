/*
 * Bottom-sheet style dialog offering camera, album and cancel choices. The Builder's create
 * inflates the layout and shows the dialog. It then stretches the dialog window to full width at
 * the bottom of the screen and wires each option to report a fixed index to the choice listener
 * before dismissing. The constructors only pass through to AlertDialog.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.module.base.R;

public class SelectPicDialog extends AlertDialog {

    public SelectPicDialog(Context context) {
        super(context);
    }

    public SelectPicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SelectPicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        /**
         * Must be set before any option is tapped, since the handlers call it without a null
         * check.
         */
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        private void onCameraClicked(SelectPicDialog dialog, View view) {
            // Camera reports 0, album 1 and cancel 2; the dialog is dismissed after the listener
            // returns.
            listener.onClick(dialog, 0);
            dialog.dismiss();
        }

        private void onAlbumClicked(SelectPicDialog dialog, View view) {
            listener.onClick(dialog, 1);
            dialog.dismiss();
        }

        private void onCancelClicked(SelectPicDialog dialog, View view) {
            listener.onClick(dialog, 2);
            dialog.dismiss();
        }

        public SelectPicDialog create() {

            SelectPicDialog dialog = new SelectPicDialog(context);
            View selectPicView = LayoutInflater.from(context).inflate(R.layout.dialog_select_pic_layout, null);
            // Zero spacing so the custom view fills the dialog without AlertDialog's default
            // padding around it.
            dialog.setView(selectPicView, 0, 0, 0, 0);
            dialog.setCancelable(true);
            // create shows the dialog itself, so callers need not call show; the window attributes
            // below are applied after it is visible.
            dialog.show();

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();

            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            wl.verticalMargin = 0;
            wl.horizontalMargin = 0;
            dialog.getWindow().setAttributes(wl);
            dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

            // Removes the default window background so only the inflated layout's own drawing
            // shows.
            dialog.getWindow().setBackgroundDrawable(null);
            TextView camera = selectPicView.findViewById(R.id.tv_camera);
            TextView album = selectPicView.findViewById(R.id.tv_album);
            TextView cancel = selectPicView.findViewById(R.id.tv_cancel);

            camera.setOnClickListener(v -> onCameraClicked(dialog, v));
            album.setOnClickListener(v -> onAlbumClicked(dialog, v));
            cancel.setOnClickListener(v -> onCancelClicked(dialog, v));

            return dialog;
        }


        public Builder setOnChoiceListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
