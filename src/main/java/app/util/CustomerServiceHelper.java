/*
 * Sends the user to customer service. If the IM provider has a counselor with a custom-service
 * entry, it opens the chat screen; otherwise it shows a dialog with the service phone number and a
 * dial button. openChat only forwards to callCustomerService.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.AccountManager;

import com.dlb.app.R;
import com.lorneza.app.activity.DynamicActivity;
import com.lorneza.app.fragment.im.ChatFragment;
import com.lorneza.app.im.EaseImProvider;
import com.lorneza.app.im.model.Counselor;
import com.lorneza.app.view.CommonBigAlertDialog;

/**
 * 说明：联系客服
 */
public class CustomerServiceHelper {
    public static void callCustomerService(final Context context,String message) {
        // With no context there is nothing to start an activity or dialog from, so the call
        // quietly does nothing.
        if (context == null) {
            return;
        }

        Counselor counselor = EaseImProvider.getInstance().getCounselor();
        final AccountManager accountManager = AccountManager.get(context);
        // The chat path needs both the counselor and its custom-service value; if either is null,
        // the phone dialog is shown instead.
        if (counselor != null && counselor.getCustom_service() != null) {
            Bundle bundle = new Bundle();
            // The "message" key is only added when there is text, so an empty message gives the
            // chat no prefill key at all.
            if (!TextUtils.isEmpty(message)) {
                bundle.putString("message", message);
            }
            // The ChatFragment's class name goes in the "class" extra and the bundle goes under
            // "args"; these keys must match what DynamicActivity reads.
            Intent intent = new Intent(context, DynamicActivity.class);
            intent.putExtra("class", ChatFragment.class.getName());
            intent.putExtra("args", bundle);
            context.startActivity(intent);
        } else {
            // 拨打客服电话
            CommonBigAlertDialog.creatDialog(context)
                    .setMessage(accountManager.getServicePhone())
                    .setRightButtonInfo(context.getString(R.string.sj), new CommonBigAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent if_phone = new Intent();
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call. The number is read again at click time, not when the
                            // dialog was built.
                            if_phone.setAction(Intent.ACTION_DIAL);
                            if_phone.setData(Uri.parse("tel:" + accountManager.getServicePhone()));
                            context.startActivity(if_phone);
                        }
                    }).show();
        }
    }

    /** Opens the customer-service chat, or the service phone when no chat is set up. */
    public static void openChat(Context context, String message) {
        callCustomerService(context, message);
    }
}
