package com.valdador.valdador.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    private static final String TAG = Helper.class.getSimpleName();

    /**
     * The MAC address of the Wi-Fi connection, as WifiManager reports it.
     */
    public static String getMacAddress(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo().getMacAddress();
    }

    public static void setDefaultSwipeRefreshLayoutColorScheme(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so it shows whole inside a
     * ScrollView.
     */
    public static void getListViewSize(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Serializes the object with Gson (field names from @SerializedName, transient fields left out)
     * into a JSONObject.
     */
    public static JSONObject toJsonObject(Object object) {
        try {
            return new JSONObject(new Gson().toJson(object));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return new JSONObject();
        }
    }
}
