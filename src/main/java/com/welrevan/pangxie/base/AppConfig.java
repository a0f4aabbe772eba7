/*
 * Holds mutable process-wide state in public static fields that any code can read or write. This
 * covers the login flag and credentials, the current user, the date and chart selectors, cached
 * entity lists, chart data, a location and the session cookie. No access is synchronized.
 */
package com.welrevan.pangxie.base;

import com.github.mikephil.charting.data.LineData;
import com.welrevan.pangxie.model.logEntity.LoginEntity;
import com.welrevan.pangxie.model.message.MessageEntity;
import com.welrevan.pangxie.model.point.PointEntity;

import java.util.List;

/**
 * 全局变量
 */
public class AppConfig {
    public static  int tfd;

    public static String URL;

    public static Boolean bIsLogin = false;//登录成功

    public static String sUserName = "";

    public static String sPassword = "";

    public static String sname = "";//用户姓名

    public static String sdeptname = "";//用户部门

    public static int sUserID = -1;

    public static String sindex = "0";
    public static int datetype = -1;// 年月日判断变量
    public static int chartype;//图表类型变量
    public static List<PointEntity> pointEntityList;
    public static List<LoginEntity> loginEntityList;
    public static List<MessageEntity> messageEntityList;
    public static int mchart;
    public static boolean isFirst = true;
    public static double longitude;
    public static double latitude;
    public static LineData lineData;
    public static LineData lineDatalinshi;
    public static int point;
    /**
     * BaseActivity sends this as the Cookie header whenever it is not empty.
     */
    public static String sCurrentCookie = "";
    public static String cookieName = "_instafilk_un_";
}
