/*
 * Maps the active network to one of three int codes and to a matching text label.
 */
package app.compass.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtil {
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    /**
     * This field is never assigned, so it holds 0.
     */
    public static int TYPE_NONE;

    /**
     * A connected network that is neither Wi-Fi nor mobile, such as Ethernet, also yields
     * TYPE_NONE, because result keeps its starting value.
     */
    public static int getConnectionType(Context context) {
        int result = TYPE_NONE; // Returns connection type. 0: none; 1: wifi; 2: mobile data
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo nwinfo = cm.getActiveNetworkInfo();
        
        if (nwinfo != null) {
           if(nwinfo.getType() == ConnectivityManager.TYPE_WIFI) {
               result =  TYPE_WIFI;
           }else if(nwinfo.getType() == ConnectivityManager.TYPE_MOBILE){
               result =  TYPE_MOBILE;
           }
       } else {
           result = TYPE_NONE;
       }
        
        return result;
    }

    /**
     * Turns the code into WIFI, MOBILE or NOT_CONNECTED, and returns null when the code matches
     * none of the three fields.
     */
    public static String getConnectionName(Context context) {
        int conn = NetworkUtil.getConnectionType(context);
        String status = null;
        if (conn == NetworkUtil.TYPE_WIFI) {
            status = "WIFI";
        } else if (conn == NetworkUtil.TYPE_MOBILE) {
            status = "MOBILE";
        } else if (conn == NetworkUtil.TYPE_NONE) {
            status = "NOT_CONNECTED";
        }
        return status;
    }
}
