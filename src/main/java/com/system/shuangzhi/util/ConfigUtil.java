/*
 * Keeps service URL constants, a local image folder path and a set of login settings stored in the
 * app's private SharedPreferences. loadConfig and saveConfig read and write the same six keys in
 * the preferences file named ConfigPerference. A ConfigEntity saved by one therefore comes back
 * from the other, and any key that was never saved falls back to the private default constants.
 */
package com.system.shuangzhi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.system.shuangzhi.entity.ConfigEntity;

import java.io.File;

public class ConfigUtil {
    /**
     * The other URL constants are built by appending paths to this base, so changing it changes
     * all of them.
     */
    public static final String HTTP = "http://service.example:12380/wechat_mvc";
    public static final String HTTP_URL = HTTP + "/azlyapiprj";
    public static final String IMAGE_PATH = HTTP+"/uploadfiles/images";
    public static final String MOBILE_IMAGE_PATH ="icon";
    public static final String WEBSERVICE_URL = HTTP_URL+"/webService";
    /**终端默认的创建者ID*/
    private static final int CREATOR_ID = 0;

    /**终端默认用户ID值*/
    private static final String USER_ID = "";

    /**终端默认用户密码*/
    private static final String PASSWORD = "";

    /**终端默认用户名称*/
    private static final String USER_NAME = "";

    /**终端默认登录状态*/
    private static final boolean IS_LOGIN = false;

    /**客户默认为 1**/
    private static final int IS_C=1;

    /**sd卡目录**/
    public static final String SD_SAVEDIR = Environment.getExternalStorageDirectory() + "/azly";
    /**文件**/
    public static final File FILE_PIC_SCREENSHOT = new File(SD_SAVEDIR, MOBILE_IMAGE_PATH);

    /**
     * 读取配置信息
     */
     public static ConfigEntity loadConfig(Context cxt){
         // The file name and each key read here must match saveConfig exactly, or a saved value is
         // never found and the default is returned instead.
         SharedPreferences share=cxt.getSharedPreferences("ConfigPerference",Context.MODE_PRIVATE);
         ConfigEntity entity=new ConfigEntity();
         entity.creatorId = share.getInt("creatorId",CREATOR_ID);
         entity.userId = share.getString("userId",USER_ID);
         entity.password = share.getString("password",PASSWORD);
         entity.userName = share.getString("userName",USER_NAME);
         entity.isLogin = share.getBoolean("isLogin",IS_LOGIN);
         // The key is "ISC", not the field name; a missing value gives 1.
         entity.isC = share.getInt("ISC",IS_C);
         return entity;
     }

     /**
      * 保存配置信息
      */
      public static void saveConfig(Context cxt,ConfigEntity entity){
          SharedPreferences share=cxt.getSharedPreferences("ConfigPerference",Context.MODE_PRIVATE);
          SharedPreferences.Editor editor =share.edit();
          editor.putInt("creatorId", entity.creatorId);
          editor.putString("userId", entity.userId);
          editor.putString("userName", entity.userName);
          editor.putString("password", entity.password);
          editor.putBoolean("isLogin", entity.isLogin);
          editor.putInt("ISC", entity.isC);
          // commit writes synchronously on the calling thread before returning.
          editor.commit();
      }
}
