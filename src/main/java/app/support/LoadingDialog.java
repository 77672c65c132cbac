/*
 * Shows a cancelable loading dialog with the loading style and layout. showLoadingDialog builds
 * and shows it, then returns it so the caller can dismiss it later.
 */
package app.support;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import kr.torridor.R;

/**
 * 로딩 표시용 다이얼로그
 */
public final class LoadingDialog extends Dialog {
    public static LoadingDialog showLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.loading_dialog_style);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(null);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        return dialog;
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
