/*
 * Gates an action behind trade authentication and reports the outcome through ActionCallback.
 * requireTradeAuth succeeds at once when the account is already trade-logged-in, and asks the user
 * to set a password when the user record shows none. Otherwise it uses fingerprint authentication
 * when that is available and a fingerprint token is stored, and falls back to a password dialog.
 * Each dialog is a fragment shown on the manager given to the constructor, and its listener
 * forwards success or cancel to the callback.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.AccountManager;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.more.TradeSetPasswordFragment;

/**
 * 交易密码检查器
 *
 */
public class TradePasswordChecker {

    public AccountManager session;
    public FragmentManager fragmentManager;
    public TradeFingerprintAuth authHelper;

    public TradePasswordChecker(Context context, FragmentManager fragmentManager) {
        session = AccountManager.get(context);
        this.fragmentManager = fragmentManager;
        this.authHelper = new TradeFingerprintAuth(context, fragmentManager);
    }


    /**
     * 检查交易密码，如果没有登录，弹出验证对话框
     */
    public void requireTradeAuth(Context context, @NonNull final ActionCallback callback) {
        // Defaults: no agreement prompt, and the fingerprint flag is true.
        requireTradeAuth(context, callback, false, true);
    }

    /**
     * 检查交易密码，如果没有登录，弹出验证对话框
     */
    public void requireTradeAuth(final Context context, @NonNull final ActionCallback callback,
            boolean showAgreement, boolean fingerprint) {
        //已经登录，无需验证
        if (session.isTradeLoggedIn()) {
            callback.onActionSuccess();
            return;
        }

        //是否设置过交易密码
        if (session.getUser() != null) {
            // A null user skips this check and continues to the fingerprint or password path.
            if (session.getUser().getSet_trade_pwd() == 0) {
                showSetPasswordDialog(callback);
                return;
            }
        }

        //是否支持指纹验证
        if (authHelper.isFingerprintAvailable(context)) {
            // setCallback is called on every request with a new adapter that forwards to this
            // request's callback.
            authHelper.setCallback(new TradeFingerprintAuth.AuthCallback() {
                @Override
                public void onAuthenticated() {
                    callback.onActionSuccess();
                }

                @Override
                public void onCancel() {
                    callback.onActionCancel();
                }

                @Override
                public void onError(CharSequence errString) {
                    callback.onActionError(errString);
                }
            });

            // Without a stored fingerprint token, the password dialog is used instead, with
            // showAgreement passed through.
            if(!TextUtils.isEmpty(session.getFingerprintToken())){
                authHelper.showFingerprintAuth(fingerprint);
            } else {
                showTradePasswordDialog(context, callback, showAgreement);
            }

        } else {
            // This path ignores showAgreement and fingerprint and never calls onActionError.
            TradePasswordFragment fragment = TradePasswordFragment.newInstance();
            fragment.setAuthListener(new TradePasswordFragment.AuthListener() {
                @Override
                public void onTradeAuthenticated(String tradeToken) {
                    callback.onActionSuccess();
                }

                @Override
                public void onCancel() {
                    callback.onActionCancel();
                }
            });
            fragment.show(fragmentManager, "TradePasswordFragment");
        }
    }

    public final void showTradePasswordDialog(final Context context,
                                         final ActionCallback callback,
                                         final boolean showAgreement) {
        TradePasswordFragment fragment = TradePasswordFragment.newInstance();
        fragment.setAuthListener(new TradePasswordFragment.AuthListener() {

            @Override
            public void onTradeAuthenticated(String tradeToken) {
                // When the agreement prompt applies, this listener does not call onActionSuccess
                // itself; it opens the agreement dialog instead.
                if(showAgreement && !session.isFingerprintGuideShown()){
                    authHelper.showAgreementDialog(context);
                } else {
                    callback.onActionSuccess();
                }
            }

            @Override
            public void onCancel() {
                callback.onActionCancel();
            }
        });
        fragment.show(fragmentManager, "TradePasswordFragment");
    }

    /**
     * 设置交易密码
     */
    public final void showSetPasswordDialog(final ActionCallback callback) {
        TradeSetPasswordFragment fragment = TradeSetPasswordFragment.newInstance();
        // Reuses the password fragment's listener type, and a successful set is reported as
        // success.
        fragment.setAuthListener(new TradePasswordFragment.AuthListener() {
            @Override
            public void onCancel() {
                callback.onActionCancel();
            }

            @Override
            public void onTradeAuthenticated(String tradeToken) {
                callback.onActionSuccess();
            }
        });

        fragment.show(fragmentManager, "TradeSetPasswordFragment");
    }


    /**
     * 动作执行回调
     */
    public interface ActionCallback {

        void onActionSuccess();

        /** Some screens name their cancel handler onCancel or onCancel2; it is reached from here. */
        default void onActionCancel() {
            // Default chain: onActionCancel calls onCancel, which calls onCancel2, which does
            // nothing, so an implementation may override any one level.
            onCancel();
        }

        void onActionError(CharSequence error);

        default void onCancel() {
            onCancel2();
        }

        default void onCancel2() {
        }
    }

    /**
     * Same as the four-argument requireTradeAuth, with the activity used as the context.
     */
    public void check(FragmentActivity activity, @NonNull ActionCallback callback, boolean showAgreement, boolean fingerprint) {
        requireTradeAuth(activity, callback, showAgreement, fingerprint);
    }
}
