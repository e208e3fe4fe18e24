/*
 * Builds a verification-code input dialog and passes the typed code to a caller-supplied listener.
 * The cancel button only dismisses the dialog. The confirm button reads the dialog's text field:
 * an empty value shows an error toast and returns without calling the listener or dismissing,
 * while any other value goes to VerifyCodeInputListener.onInputVerifyCode and then closes the
 * dialog. VerifyCodeErrorListener is declared here but not used by the shown code.
 */
package com.videogo.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.qeelink.thksmart.R;

public class VerifyCodeInput {
	public interface VerifyCodeInputListener {
		public void onInputVerifyCode(String verifyCode);
	}
	public interface VerifyCodeErrorListener {
		public void verifyCodeError();
	}
	public VerifyCodeInput(){
		
	}
	
	public static CustomAlertDialog VerifyCodeInputDialog(final Context context, final VerifyCodeInputListener listener){
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
		customBuilder.setTitle(R.string.input_device_verify_code).
            setMessage(R.string.text_close_verifycode_tip);
        // The positive slot carries the cancel label, and the negative slot below carries confirm.
        customBuilder.setPositiveButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
					}
				});

        customBuilder.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read through the builder, so it is the value in the input
						// field at the moment confirm is pressed.
						String verifyCode = customBuilder.getEditString();
						if (TextUtils.isEmpty(verifyCode)) {
							ToastUtils.show(context, R.string.text_code_err);
							return;
						} else {
							listener.onInputVerifyCode(verifyCode);
							dialog.dismiss();
						}
					}
				});

		// The InputDialog type is what supplies the edit field that getEditString reads.
		return customBuilder.create(DialogType.InputDialog);
	}
}
