/*
 * Static logging helpers that pass a tag and message to the matching android.util.Log level only
 * while Constants.IS_LOG_ON is set, so clearing that flag silences every call. isApkDebugable
 * separately reports whether the installed package was built debuggable.
 */
package com.fenberix.yunvaproxy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.prinodor.dxtraffic.constants.Constants;

public class MLog {
	
	public static void d(String tag, String msg) {
        if (Constants.IS_LOG_ON) {
            Log.d(tag, msg);
        }
    }
    
    public static void i(String tag, String msg) {
        if (Constants.IS_LOG_ON) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constants.IS_LOG_ON) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (Constants.IS_LOG_ON) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Constants.IS_LOG_ON) {
            Log.w(tag, msg);
        }
    }
    
    
    /**
	 * 判断apk包是release还是debug
	 */
	public static boolean isApkDebugable(Context context) {  
	    try {  
	        // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception while reading
	        // them falls through to false.
	        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;  
	    } catch (Exception e) {}  
	    return false;  
	}
}
