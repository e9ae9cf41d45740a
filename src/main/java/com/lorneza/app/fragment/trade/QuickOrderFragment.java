/*
 * Hosts a QuickPlaceOrderView in a dialog and answers its callbacks. newInstance packs the stock
 * and side into the arguments. onCreateView builds the view, reads the arguments in initData, then
 * wires the callback and fills the panel in initViews. Each outcome that ends the sheet goes
 * through finish().
 */
package com.lorneza.app.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.QuickPlaceOrderView;

import app.core.AccountManager;
import app.util.ToastUtils;
import app.util.TradePasswordChecker;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * Quick order sheet opened from a web page: the QuickPlaceOrderView order panel for one stock and
 * side (bsFlag "B" or "S"). The listener hears when the order is placed or the user moves on to the
 * full order page.
 */
public class QuickOrderFragment extends BaseDialogFragment {

    /**
     * Lets a host close the sheet its own way; when it is set, finish() calls it instead of
     * dismissing.
     */
    public interface ActionFinishedListener {
        void onActionFinished();
    }

    private ActionFinishedListener actionFinishedListener;
    private QuickPlaceOrderView orderView;
    private Stock stock;
    private String bsFlag;

    public static QuickOrderFragment newInstance(Stock stock, String bsFlag) {
        QuickOrderFragment f = new QuickOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("stock", stock);
        args.putString("bsflag", bsFlag);
        f.setArguments(args);
        return f;
    }

    public void setActionFinishedListener(ActionFinishedListener listener) {
        this.actionFinishedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderView = new QuickPlaceOrderView(getContext());
        findViews(orderView);
        // initData runs before initViews, so stock and bsFlag are filled before the callbacks and
        // the posted panel setup read them.
        initData(savedInstanceState);
        initViews(savedInstanceState);
        return orderView;
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when there are no arguments, so the sheet
        // must be built through newInstance or be given arguments.
        Bundle args = requireArguments();
        stock = args.getParcelable("stock");
        // A missing "bsflag" falls back to QuickPlaceOrderView.TRADE_BUY.
        bsFlag = args.getString("bsflag", QuickPlaceOrderView.TRADE_BUY);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        orderView.setQuickOrderCallback(new QuickPlaceOrderView.QuickOrderCallback() {
            // Clears the cached trade session and asks for the trade password again. On success it
            // places the same price, quantity and share-transfer flag again, so the user does not
            // re-enter them.
            @Override
            public void onTokenExpired(double price, String qty, String needShareTransfer) {
                if (isEnable()) {
                    AccountManager.get(getContext()).clearTradeSession();
                    new TradePasswordChecker(getContext(), getChildFragmentManager()).requireTradeAuth(getContext(),
                            new TradePasswordChecker.ActionCallback() {
                                @Override
                                public void onActionSuccess() {
                                    if (isEnable()) {
                                        orderView.doPlacingOrder(price, qty, needShareTransfer);
                                    }
                                }

                                @Override
                                public void onActionError(CharSequence error) {
                                    if (isEnable()) {
                                        ToastUtils.showDefaultToast(getContext(), error.toString());
                                    }
                                }
                            });
                }
            }

            @Override
            public void onPlaceOrderStart() {
            }

            // A placed order shows the R.string.bta toast and ends the sheet through finish().
            @Override
            public void onPlaceOrderSuccess() {
                if (isEnable()) {
                    ToastUtils.showWarningToast(getContext(), getString(R.string.bta));
                    finish();
                }
            }

            // A failed order only toasts the message and leaves the sheet open for another try.
            @Override
            public void onPlaceOrderFail(String code, String msg) {
                if (isEnable()) {
                    ToastUtils.showDefaultToast(getContext(), msg);
                }
            }

            // TradePlaceFragment opens with this stock and the requested side only when the parent
            // is a BaseContentFragment. finish() runs either way, so under any other parent the
            // sheet just closes.
            @Override
            public void ToTradePlace(String action) {
                if (isEnable() && getParentFragment() instanceof BaseContentFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock", stock);
                    bundle.putString("bsflag", action);
                    ((BaseContentFragment) getParentFragment()).setContentFragment(TradePlaceFragment.class,
                            TradePlaceFragment.class.getName(), bundle);
                }
                finish();
            }
        });
        orderView.post(() -> orderView.setOrderPanel(stock, bsFlag)); // once attached: the panel reads the account there
    }

    /**
     * The listener takes precedence. dismissAllowingStateLoss lets the sheet close even after the
     * host's state has been saved.
     */
    private void finish() {
        if (actionFinishedListener != null) {
            actionFinishedListener.onActionFinished();
        } else {
            dismissAllowingStateLoss();
        }
    }
}
