/*
 * Callback with one method taking status, type, filter name, list and id.
 */
package com.system.shuangzhi.util;

import java.util.ArrayList;

public interface PopupWindowDissInterface {
    public void domethord(int status, String type, String filtername, ArrayList<String> mlist, String sendsoftid);
}
