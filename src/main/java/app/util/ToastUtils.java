/*
 * Shows large toasts through UniversalToast, each helper pairing the message with a fixed icon
 * resource; show uses the same icon as showDefaultToast.
 */
package app.util;

import android.content.Context;

import com.dlb.app.R;
import com.lorneza.app.view.toast.UniversalToast;

/**
 * Toast
 *
 */

public class ToastUtils {

	public static void showDefaultToast(Context context, String message){
		showToast(context, R.mipmap.si, message);
	}

	public static void showWarningToast(Context context, String message){
		showToast(context,R.mipmap.sj,message);
	}

	public static void showSuccessToast(Context context, String message){
		showToast(context, R.mipmap.sk, message);
	}

	/**
	 * imgId goes after the message, matching showBigMessage's argument order.
	 */
	public static void showToast(Context context, int imgId, String msg){
		UniversalToast.showBigMessage(context,msg,imgId);
	}

	public static void show(Context context, String message) {
		showDefaultToast(context, message);
	}
}
