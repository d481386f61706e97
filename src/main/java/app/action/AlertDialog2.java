package app.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 对话框
 */
public class  AlertDialog2 extends Dialog {

	public AlertDialog2(Context context) {
		super(context);
	}

	public AlertDialog2(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects a title, a message and up to two buttons, then builds an AlertDialog2 with the
	 * dialog style and the text_alert_dialog layout. A built dialog is cancelable unless
	 * setCancelable(false) is called.
	 */
	public static class Builder {
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private boolean cancelable;
		private Context context;

		public Builder(Context context) {
			this.context = context;
			this.cancelable = true;
		}

		/**
		 * Creates a {@link AlertDialog2} with the arguments supplied to this
		 * builder. It does not {@link Dialog#show()} the dialog. This allows the
		 * user to do any extra processing before displaying the dialog.
		 */
		public AlertDialog2 create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is captured so button handlers receive it as their DialogInterface, for
			// example to dismiss it.
			final AlertDialog2 dialog = new AlertDialog2(context, R.style.dialog);
			View dialogView = inflater.inflate(R.layout.text_alert_dialog, null);

			dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) dialogView.findViewById(R.id.text_title))
					.setText(title);
			// 设置确定按钮
			if (positiveText != null) {
				((Button) dialogView.findViewById(R.id.button_ok))
						.setText(positiveText);
				// A button with text but no listener is shown yet does nothing when tapped. No
				// default handler dismisses the dialog.
				if (positiveListener != null) {
					((Button) dialogView.findViewById(R.id.button_ok))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// A button with no text set is hidden. With neither button set, the dialog can
				// only be closed by cancelling it, and only if it is cancelable.
				dialogView.findViewById(R.id.button_ok).setVisibility(View.GONE);
			}
			// 设置取消按钮
			if (negativeText != null) {
				((Button) dialogView.findViewById(R.id.button_cancel))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) dialogView.findViewById(R.id.button_cancel))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				dialogView.findViewById(R.id.button_cancel).setVisibility(View.GONE);
			}
			// A null message leaves the layout's own text in place.
			if (message != null) {
				((TextView) dialogView.findViewById(R.id.text_message))
						.setText(message);
			}

			// The inflated view ends up as the dialog's only content.
			dialog.setContentView(dialogView);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		/**
		 * Sets whether the dialog is cancelable or not. Default is true.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Set the Dialog message from a resource
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setMessage(int message) {
			// Resource setters resolve the text at call time through the builder's context.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set a listener to be invoked when the negative button of the dialog
		 * is pressed.
		 * 
		 * @param text
		 *            The text to display in the negative button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to use.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setNegativeButton(int text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(text);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the positive button of the dialog
		 * is pressed.
		 * 
		 * @param text
		 *            The text to display in the positive button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to use.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setPositiveButton(int text,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(text);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String title,
				DialogInterface.OnClickListener listener) {
			this.positiveText = title;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the title displayed in the {@link Dialog}.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
