/*
 * Dialog that asks for a fingerprint and reports the result through an AuthCallback. Opening
 * creates an AES/CBC/PKCS7 key in AndroidKeyStore that needs user authentication, then initialises
 * an encrypting Cipher with that key. The cipher is wrapped in a CryptoObject that
 * FingerprintHelper listens with on each resume and stops on each pause. Success arrives through
 * onSuccess. A cancel comes from the dialog being cancelled or from a missing activity. A confirm
 * comes from the confirm button, or from errors when the "isConfirm" argument set by newInstance
 * is true. Each successful setup also sends an analytics click event labelled with the page
 * underneath the dialog.
 */
package com.lorneza.app.fragment.more;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.fragment.quote.StockDetailsTabFragment;
import com.lorneza.app.fragment.trade.TradePlaceFragment;
import com.lorneza.app.fragment.trade.TradePlaceTakeProfitFragment;
import com.lorneza.app.utils.FingerprintHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import app.analytics.AnalyticsTracker;
import app.analytics.event.EventProperties;
import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseDialogFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 指纹验证
 */
@TargetApi(Build.VERSION_CODES.M)
@NBSInstrumented
public class FingerprintAuthFragment extends BaseDialogFragment implements FingerprintHelper.FingerprintCallback {
    /**
     * Loaded both in createKey and in initCipher, so each step sees the entry stored under the
     * shared alias.
     */
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public FingerprintHelper fingerprintHelper;
    /**
     * Assigned only at the end of initData; if any earlier crypto step returns early, it stays
     * null.
     */
    public FingerprintManagerCompat.CryptoObject cryptoObject;
    /**
     * Optional, and every use checks it for null; it must be set before onActivityCreated to
     * receive the early cancel from initData.
     */
    public AuthCallback callback;
    public ImageView fingerprintIcon;
    public TextView hintText;
    public Button confirmButton;
    //确认模式：显示确认按钮，验证出错时回调确认
    public boolean confirmMode;

    /**
     * The flag becomes confirmMode in onCreate; the confirm button and the error handling both
     * depend on it.
     */
    public static FingerprintAuthFragment newInstance(boolean isConfirm) {
        Bundle args = new Bundle();
        args.putBoolean("isConfirm", isConfirm);

        FingerprintAuthFragment fragment = new FingerprintAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works out which page opened the dialog and tracks a click event labelled with it. Any
     * exception inside is logged and the event is skipped.
     */
    public final void trackAuthAction(){
        try {
            String itemPosition = "";
            Fragment lastFragment = getParentFragment();
            // Shown from an activity rather than from a fragment, so the caller is taken as the
            // top of that activity's custom fragment stack.
            if (lastFragment == null && getContext() instanceof BaseActionBarActivity) {
                lastFragment = ((BaseActionBarActivity) getContext()).getCustomFragmentManager().peek();
            }
            if (lastFragment != null) {
                if (lastFragment instanceof TradeFragment) {
                    itemPosition = "交易首页";
                } else if (lastFragment instanceof TradePlaceFragment) {
                    // The trade screens map to a buy label or a sell label, each chosen by the
                    // fragment's own buy test.
                    if (!((TradePlaceFragment) lastFragment).isBuy2()) {
                        itemPosition = "卖出下单页";
                    } else {
                        itemPosition = "买入下单页";
                    }
                } else if (lastFragment instanceof TradePlaceTakeProfitFragment) {
                    TradePlaceTakeProfitFragment fragment = (TradePlaceTakeProfitFragment) lastFragment;
                    if (!fragment.isBuy()) {
                        itemPosition = "卖出下单页";
                    } else {
                        itemPosition = "买入下单页";
                    }
                } else if (lastFragment instanceof StockDetailsFragment ||
                        lastFragment instanceof StockDetailsTabFragment) {
                    itemPosition = "个股页";
                } else if(lastFragment instanceof SettingsFragment){
                    itemPosition = "设置";
                } else {
                    // Any other fragment is cast to BaseContentFragment for its title. If the cast
                    // fails, the catch below logs it and no event is sent.
                    itemPosition += ((BaseContentFragment) lastFragment).getTitle();
                }
            }
            // The label stays empty when no caller fragment was found.
            AnalyticsTracker.getInstance().track("NativeAppClick", EventProperties.titleEventSimpleProperties(itemPosition, "指纹验证"));
        } catch (Exception e) {
            Log.e(TAG, "trackAction", e);
        }
    }

    @Override
    public void findViews(View view) {
        fingerprintIcon = (ImageView) view.findViewById(R.id.a4v);
        hintText = (TextView) view.findViewById(R.id.c0e);
        confirmButton = (Button) view.findViewById(R.id.m3);
        // The hint is a format string filled with a second string resource.
        hintText.setText(getString(R.string.am9, getString(R.string.qz)));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a usable activity (none, or one finishing) the caller is told the auth was
        // cancelled and fingerprintHelper stays null, yet key setup still runs; onResume and
        // onPause then skip the helper.
        if (getActivity() == null || !isEnable()) {
            if (callback != null) {
                callback.onAuthCancel();
            }
        } else {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(getActivity());
            fingerprintHelper = new FingerprintHelper(fingerprintIcon, hintText, this, fingerprintManager);
        }
        // Each of the three lookups returns early on failure. That skips key creation, leaves
        // cryptoObject null and sends no analytics event.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            Log.e(TAG, "Failed to get an instance of KeyStore", e);
            return;
        }

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            Log.e(TAG, "Failed to get an instance of KeyGenerator", e);
            return;
        }


        Cipher cipher;
        try {
            // The transformation must match the block mode and padding given in createKey, or
            // initialising the cipher with that key fails.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            Log.e(TAG, "Failed to get an instance of Cipher", e);
            return;
        }

        // The key is regenerated under the alias "com.lorneza.app" on every open, replacing the
        // earlier one; initCipher must run after it so it loads that alias.
        createKey("com.lorneza.app", false);
        initCipher(cipher);
        // Ties the fingerprint operation to the cipher, so the scan authorises that auth-bound key
        // for this use.
        cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        // Reached only when every crypto lookup succeeded, so failed setups are never tracked.
        trackAuthAction();
    }

    /**
     * The m0 view cancels the dialog, which leads to onCancel and then onAuthCancel. The confirm
     * button is made visible and wired only in confirm mode.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.m0).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getDialog().cancel();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (confirmMode) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * The views are found before initViews and initData use them. Disabling cancel on an outside
     * touch leaves the button, Back and the fingerprint result as the ways out.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Both the m0 button and the Back key cancel the dialog, so both end here and report
     * onAuthCancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onAuthCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FingerprintAuthFragment.class.getName());
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            confirmMode = getArguments().getBoolean("isConfirm", false);
        }
        // A frameless dialog drawn entirely by the inflated layout and the style.
        setStyle(STYLE_NO_FRAME, R.style.ff);
        NBSFragmentSession.fragmentOnCreateEnd(FingerprintAuthFragment.class.getName());
    }

    /**
     * In confirm mode an error reports onConfirm, the same path as the confirm button, and the
     * dialog is cancelled only when no callback is set. Otherwise an error cancels the dialog, and
     * onCancel then reports onAuthCancel.
     */
    @Override
    public void onError() {
        Log.d("FingerprintAuth", "error");
        if (confirmMode) {
            if (callback != null) {
                callback.onConfirm();
            } else if (getDialog() != null) {
                getDialog().cancel();
            }
        } else if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FingerprintAuthFragment.class.getName(), this.isVisible());
        super.onPause();
        // fingerprintHelper is null when initData found no usable activity, so both the pause and
        // the resume paths skip it.
        if (fingerprintHelper != null) {
            fingerprintHelper.cancelListening();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FingerprintAuthFragment.class.getName(), "com.lorneza.app.fragment.more.FingerprintAuthFragment", container);
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.d1, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(FingerprintAuthFragment.class.getName(), "com.lorneza.app.fragment.more.FingerprintAuthFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FingerprintAuthFragment.class.getName(), "com.lorneza.app.fragment.more.FingerprintAuthFragment");
        super.onResume();
        // Listening restarts on every resume with the same cryptoObject built once in initData.
        if (fingerprintHelper != null) {
            fingerprintHelper.startListening(cryptoObject);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(FingerprintAuthFragment.class.getName(), "com.lorneza.app.fragment.more.FingerprintAuthFragment");
    }

    /**
     * Only notifies the callback and does not dismiss the dialog itself.
     */
    @Override
    public void onSuccess() {
        Log.d("FingerprintAuth", "onTradeAuthenticated");
        if (callback != null) {
            callback.onAuthSuccess();
        }
    }

    /**
     * Loads the keystore, reads the key under the alias createKey uses, and initialises the cipher
     * for encryption. A failure is only logged, leaving the cipher uninitialised.
     */
    public final void initCipher(Cipher cipher) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("com.lorneza.app", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            Log.e(TAG, "Failed to init Cipher", e);
        }
    }

    /**
     * Generates an AES key usable for encrypt and decrypt with CBC and PKCS7. Because user
     * authentication is required, the key can be used only after authentication. From API 24 the
     * flag controls whether enrolling a new fingerprint invalidates the key; below that the
     * keystore default applies. Every exception is logged and none is rethrown.
     */
    public final void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (GeneralSecurityException | IOException | ProviderException ce) {
            Log.e(TAG, "Create key error", ce);
        } catch (Exception e) {
            Log.e(TAG, "Other exception", e);
        }
    }

    /**
     * One method for each outcome: authenticated, cancelled, or confirmed through the button or an
     * error in confirm mode.
     */
    public interface AuthCallback {
        void onAuthSuccess();

        void onAuthCancel();

        void onConfirm();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FingerprintAuthFragment.class.getName(), "com.lorneza.app.fragment.more.FingerprintAuthFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FingerprintAuthFragment.class.getName(), "com.lorneza.app.fragment.more.FingerprintAuthFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FingerprintAuthFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
