/*
 * Builds a one-row layout in code, widens the dialog window in onStart, and wires the send button
 * in initViews, after onViewCreated has called findViews, initData and initViews in that order.
 * Each send hands the listener the trimmed text and a copy of stockList, so later changes to the
 * list do not reach a comment already handed on. The loading dialog is created on the first
 * showLoadingDialog call and reused after that.
 */
package com.lorneza.app.fragment.quote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.view.CommonLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.brisatia.mobile.base.BaseDialogFragment;

/**
 * Dialog where the user writes a comment. The send button hands the text and the tagged stocks to
 * the CommentListener; the caller sends it, shows the loading state and dismisses the dialog.
 */
public class PostCommentsFragment extends BaseDialogFragment {

    public interface CommentListener {
        void postComment(String content, List<Stock> stocks);
    }

    public EditText commentEdit;
    public Button sendButton;
    public CommentListener commentListener;
    public CommonLoadingDialog loadingDialog;
    /**
     * Nothing here adds to it; callers fill it with the stocks to tag before the user sends.
     */
    public final List<Stock> stockList = new ArrayList<>();

    public static PostCommentsFragment newInstance() {
        return new PostCommentsFragment();
    }

    public void setCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        commentEdit = new EditText(inflater.getContext());
        // Zero width with weight 1 lets the input fill the row to the left of the button.
        root.addView(commentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(inflater.getContext());
        sendButton.setText(android.R.string.ok);
        root.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The input row spans the screen (a wrap_content dialog leaves the weighted input 0 px wide).
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a comment of only spaces count as empty.
                String content = commentEdit.getText().toString().trim();
                // An empty comment is not sent.
                if (!TextUtils.isEmpty(content) && commentListener != null) {
                    // With no listener the button does nothing, and the dialog never dismisses
                    // itself here.
                    commentListener.postComment(content, new ArrayList<>(stockList));
                }
            }
        });
        // The keyboard opens with the input focused as soon as the views are ready.
        showSoftInput(commentEdit);
    }

    public void showLoadingDialog() {
        // Before the fragment is attached there is no context, so nothing is shown.
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            // Created once with an empty message and reused on later calls.
            loadingDialog = CommonLoadingDialog.create(getContext(), "");
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // If showLoadingDialog never created the dialog, there is nothing to dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
