/*
 * Banner view that inflates its own layout holding a text, a close button and a more button, and
 * forwards their clicks to one OnActionClickListener. Closing hides the whole banner before the
 * listener is told. showMore shows one of the two buttons and hides the other, and setWarning sets
 * the text and, when closing is allowed, requests focus for it.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlb.app.R;

public class WarningView extends LinearLayout {
    public TextView mWarningText;
    public ImageView mWarningClose;
    public ImageView mWarningMore;
    public OnActionClickListener onActionClickListener;
    /**
     * Only read by setWarning, to decide whether the text requests focus.
     */
    public boolean mCanClose;
    public boolean mMarquee;


    public interface  OnActionClickListener{
        void onCloseClick();
        void onTextClick();
        void onMoreClick();
    }
    public WarningView(Context context) {
        super(context);
        initViews();
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WarningView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews(){
        // Inflates into this layout itself, so the lookups below and their click wiring depend on
        // these three ids being in the inflated layout.
        inflate(getContext(),R.layout.y6,this);
        mWarningText =findViewById(R.id.bx7);
        mWarningClose = findViewById(R.id.ze);
        mWarningMore = findViewById(R.id.zf);

        mWarningText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setActionListener, or after it is set to null, are ignored.
                if (onActionClickListener!=null){
                    onActionClickListener.onTextClick();
                }
            }
        });
        mWarningMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener!=null){
                    onActionClickListener.onMoreClick();
                }
            }
        });

        mWarningClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden first, so it goes away even when no listener is set.
                setVisibility(GONE);
                if (onActionClickListener!=null){
                    onActionClickListener.onCloseClick();
                }
            }
        });

    }

    public void setCanClose(boolean canClose){
        mCanClose=canClose;
    }

    public boolean isCanClose(){
        return mCanClose;
    }

    public void setMarquee(boolean marquee){
        mMarquee = marquee;
    }
    public boolean isMarquee(){
        return mMarquee;
    }
    public void setActionListener(OnActionClickListener onActionClickListener){
        this.onActionClickListener=onActionClickListener;
    }

    public void showMore(boolean show){
        // Close and more swap visibility, so exactly one of them shows.
        mWarningClose.setVisibility(show?GONE:VISIBLE);
        mWarningMore.setVisibility(show?VISIBLE:GONE);
    }

    public void setWarning(String text){
        // Null or empty text leaves the current text in place.
        if(!TextUtils.isEmpty(text)){
            mWarningText.setText(text);
            if (mCanClose){
                mWarningText.requestFocus();
            }
        }

    }
    public void setWarning(int text){

            // The int is passed to setText as a string resource id, not shown as a number.
            mWarningText.setText(text);
            if (mCanClose){
                mWarningText.requestFocus();
            }

    }
}
