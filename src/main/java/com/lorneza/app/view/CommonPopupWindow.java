/*
 * Builds focusable PopupWindows whose width is set by the caller, from either a list layout filled
 * by an adapter or a view the caller supplies. Every builder dims the host activity by lowering
 * its window alpha while it builds, before the caller shows the popup. Each builder installs a
 * dismiss listener that restores alpha to 1. In the list variants, an item click reports its
 * position to the optional OnActionListener and then dismisses, which triggers that restore. The
 * context must be an Activity, because it is cast for every alpha change.
 */
package com.lorneza.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dlb.app.R;
import com.lorneza.app.view.listview.BaseAdapter;

public class CommonPopupWindow {

    /**
     * Alpha applies to the whole activity window; 0.6 shows it at 60 percent opacity, and 1
     * restores it fully.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


    public static PopupWindow build(Context context, int width, BaseAdapter adapter, OnActionListener onActionListener){
        View contentView = ViewGroup.inflate(context, R.layout.o2, null);
        ListView listView = contentView.findViewById(R.id.axk);
        listView.setAdapter(adapter);
        // -1 is MATCH_PARENT, which setWidth replaces just below; the final true makes the popup
        // focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable dw = new BitmapDrawable();
        // An empty, non-null drawable is installed as the background instead of leaving it unset.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setWidth(width);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 if (onActionListener != null) {
                     // The position is the adapter position of the clicked row; the dismiss that
                     // follows runs the listener that restores the alpha.
                     onActionListener.onClick(position);
                 }
                 popupWindow.dismiss();
             }
         }
        );

        // 设置背景半透明
        backgroundAlpha((Activity)context, 0.6f);
        // PopupWindow keeps a single dismiss listener, so a caller setting its own later would
        // replace this one and the dim would never be undone; the overload below takes the
        // caller's listener for that reason.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity)context, 1f);
            }
        });
        return popupWindow;
    }

    public static PopupWindow build(Context context, int width, BaseAdapter adapter, OnActionListener onActionListener, PopupWindow.OnDismissListener onDismissListener){
        View contentView = ViewGroup.inflate(context, R.layout.o2, null);
        ListView listView = contentView.findViewById(R.id.axk);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setWidth(width);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (onActionListener != null) {
                                                    onActionListener.onClick(position);
                                                }
                                                popupWindow.dismiss();
                                            }
                                        }
        );

        // 设置背景半透明
        backgroundAlpha((Activity)context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity)context, 1f);
                // The caller's listener runs after the activity's alpha has already been restored.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        return popupWindow;
    }

    public static PopupWindow build(Context context, int popBackGround, int width, BaseAdapter adapter, OnActionListener onActionListener){
        View contentView = ViewGroup.inflate(context, R.layout.o2, null);
        ListView listView = contentView.findViewById(R.id.axk);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // popBackGround must be a drawable resource id, because it is loaded directly from the
        // context's resources.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(popBackGround));
        popupWindow.setWidth(width);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (onActionListener != null) {
                                                    onActionListener.onClick(position);
                                                }
                                                popupWindow.dismiss();
                                            }
                                        }
        );

        // 设置背景半透明
        backgroundAlpha((Activity)context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonPopupWindow.backgroundAlpha((Activity)context, 1f);
            }
        });
        return popupWindow;
    }

    public static PopupWindow build(Context context, boolean isAnimationStyle, int popBackGround, int width, BaseAdapter adapter, OnActionListener onActionListener){
        // Chooses between two list layouts; both must contain a ListView with id axk, because it
        // is looked up without a null check.
        int layoutId = isAnimationStyle ? R.layout.o4 : R.layout.o2;
        View contentView = ViewGroup.inflate(context, layoutId, null);
        ListView listView = contentView.findViewById(R.id.axk);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(popBackGround));
        popupWindow.setWidth(width);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (onActionListener != null) {
                                                    onActionListener.onClick(position);
                                                }
                                                popupWindow.dismiss();
                                            }
                                        }
        );

        // 设置背景半透明
        backgroundAlpha((Activity)context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonPopupWindow.backgroundAlpha((Activity)context, 1f);
            }
        });
        return popupWindow;
    }


    /**
     * The caller's view is used as is, with no click handling added, so the caller must dismiss
     * the popup to restore the alpha.
     */
    public static PopupWindow build(Context context, int popBackGround, int width, View contentView){
        PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(popBackGround));
        popupWindow.setWidth(width);
        // 设置背景半透明
        backgroundAlpha((Activity)context, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonPopupWindow.backgroundAlpha((Activity)context, 1f);
            }
        });
        return popupWindow;
    }

    public static PopupWindow build(Context context, int width, View contentView){
        PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bitmapDrawable);
        popupWindow.setWidth(width);
        // 设置背景半透明
        backgroundAlpha((Activity)context, 0.6f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonPopupWindow.backgroundAlpha((Activity)context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Uses the caller's dim level instead of 0.6; dismissing still restores alpha to 1, whatever
     * value was passed.
     */
    public static PopupWindow build(Context context, int width, View contentView, float bgAlpha){
        PopupWindow popupWindow = new PopupWindow(contentView, -1, WindowManager.LayoutParams.WRAP_CONTENT, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bitmapDrawable);
        popupWindow.setWidth(width);
        // 设置背景半透明
        backgroundAlpha((Activity)context, bgAlpha);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonPopupWindow.backgroundAlpha((Activity)context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Receives the clicked row's adapter position before the popup dismisses itself.
     */
    public interface OnActionListener{
        void onClick(int position);
    }
}
