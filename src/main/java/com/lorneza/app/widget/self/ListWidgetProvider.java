/*
 * Drives the stock-list widget: for each widget instance it builds the layout, binds the list to
 * ListRemoteService, shows the current time and wires up two kinds of tap. The refresh button
 * broadcasts a custom action back to this provider. onReceive routes that broadcast into onUpdate
 * for every widget id it carries, which rebuilds all of those widgets. List rows open MainActivity
 * through a template that each row's fill-in intent completes, and any other broadcast goes to the
 * default AppWidgetProvider handling.
 */
package com.lorneza.app.widget.self;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dlb.app.R;
import com.lorneza.app.activity.MainActivity;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

public class ListWidgetProvider extends AppWidgetProvider {
  @Override public void onDeleted(Context context, int[] appWidgetIds) {
    Log.d("GridWidgetProvider",
        "onDeleted: appWidgetIds.length=" + appWidgetIds.length + " appWidgetIds[0]="
            + appWidgetIds[0]);
    super.onDeleted(context, appWidgetIds);
  }

  @Override public void onDisabled(Context context) {
    Log.d("GridWidgetProvider", "onDisabled");
    super.onDisabled(context);
  }

  @Override public void onEnabled(Context context) {
    Log.d("GridWidgetProvider", "onEnabled");
    super.onEnabled(context);
  }

  @Override public void onReceive(Context context, Intent intent) {
    //自定义广播不是当前appwidget提供的类型，需要在此给AppwidgetProvider获取到,setAction一致
    Log.d("GridWidgetProvider", "onReceive " + intent.getAction());
    // Only the refresh action with a non-empty id array is handled here. A missing or empty array,
    // and any other action, fall through to the superclass.
    if (intent.getAction().equals("com.lorneza.app.widget.REFRESH_ACTION")) {
      if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
        int[] appWidgetIds =
            intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        if(appWidgetIds!=null && appWidgetIds.length>0){
          onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        }else{
          Log.d("GridWidgetProvider", "onReceive appWidgetIds"+appWidgetIds);
          super.onReceive(context, intent);
        }
      } else {
        super.onReceive(context, intent);
      }
    } else {
      super.onReceive(context, intent);
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    Log.d("GridWidgetProvider", "onUpdate " + TimeUtils.getCurrentTime());
    for (int i = 0, n = appWidgetIds.length; i < n; i++) {
      // One adapter intent per widget id, so each instance gets its own ListRemoteService factory.
      Intent intent = new Intent(context, ListRemoteService.class);
      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
      // Setting the intent's own URI form as its data makes the intents for different ids compare
      // unequal, since Intent.filterEquals ignores extras. Without this, the host could reuse one
      // factory for every widget.
      intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
      RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.pv);
      rv.setRemoteAdapter(R.id.c34, intent);
      // The header line shows the time of this update, formatted into the c2m string.
      rv.setTextViewText(R.id.c36, context.getString(R.string.c2m, TimeUtils.getCurrentHoursMinutes()));
      Intent refresh = new Intent(context, ListWidgetProvider.class);
      refresh.setAction("com.lorneza.app.widget.REFRESH_ACTION");
      refresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);//绑定全部appWidgetId，刷新所有小部件

      // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent whose
      // extras are replaced each time. That works because every pass of the loop puts in the same
      // full id array.
      PendingIntent refreshPendingIntent =
          PendingIntent.getBroadcast(context, 0, refresh, PendingIntent.FLAG_UPDATE_CURRENT);
      rv.setOnClickPendingIntent(R.id.c35, refreshPendingIntent);

      //进来的时候操作
      Intent enter = new Intent(context, MainActivity.class);
      // Template for list rows: getViewAt in ListRemoteService supplies the action and extras
      // through setOnClickFillInIntent.
      PendingIntent enterCall =
          PendingIntent.getActivity(context, 0, enter, 0);//这里的flag设置为0
      rv.setPendingIntentTemplate(R.id.c34, enterCall);
      // 为指定ID的AppWidget更新布局
      appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
    }
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }
}
