/*
 * Collects app-wide constants: request and result codes, event identifiers, login and payment type
 * strings, SharedPreferences keys and login app ids. Some groups reuse the same values, so what a
 * code means depends on where it is used.
 */
package com.fendalor.mmhcustomer.model.state;

public class MyState {
    public final static int LOCATION = 10000;
    public final static int LOGIN_OTHER = 10001;
    public final static int GET_CASH_GO = 10002;
    public final static int REFRESH = 10003;
    public final static int REFRESH_USERINFO = 10004;
    public final static int CHANGE_CITY = 10005;
    public final static int FRIEND_REMIND = 10006;
    //    photoPicker
    public final static int PHOTO_PICKER_CODE_ONE = 10001;
    /**
     * PHOTO_PICKER_CODE_ONE to THREE reuse 10001 to 10003, the same values as LOGIN_OTHER,
     * GET_CASH_GO and REFRESH, so one switch cannot have both a LOGIN_OTHER case and a
     * PHOTO_PICKER_CODE_ONE case.
     */
    public final static int PHOTO_PICKER_CODE_TWO = 10002;
    public final static int PHOTO_PICKER_CODE_THREE = 10003;
    /**
     * requestZero to requestTen hold the numbers in their names, 0 to 10.
     */
    public final static int requestZero = 0;
    public final static int requestOne = 1;
    public final static int requestTwo = 2;
    public final static int requestThree = 3;
    public final static int requestFour = 4;
    public final static int requestFive = 5;
    public final static int requestSix = 6;
    public final static int requestSeven = 7;
    public final static int requestEight = 8;
    public final static int requestNine = 9;
    public final static int requestTen = 10;

    //登录
    public static final String login_wx = "wx";
    public static final String login_qq = "qq";
    public static final String login_xl = "xl";
    public static final String secret = "YOUR_WX_LOGIN_APP_SECRET";//微信的秘钥
    public static final String wxAppId = "YOUR_WX_LOGIN_APP_ID";
    public static final String mAppId = "YOUR_QQ_LOGIN_APP_ID";//qq的登录key
    public static final int identity_type = 2;
    public static final int login_type = 1;
    public static final int register_type = 3;

    //支付
    public static final String ORDER_PAY_ALIPAY = "alipay";
    /**
     * ORDER_PAY_WX has the same value "wx" as login_wx, so the two can only be told apart by the
     * context where they are used.
     */
    public static final String ORDER_PAY_WX = "wx";

    /**
     * sharepreference的key
     */
    public static final String PASSWORD = "password";
    public static final String Login_Third = "thrid";
    public static final String PHONE = "phone";
    /**
     * These keys are static but not final, so an assignment anywhere changes the key that every
     * later reader uses; PASSWORD, Login_Third and PHONE above them are final.
     */
    public static String UserInfo_Key = "userInfo";
    public static String Account_Key = "account";
    public static String CURRENT_CITY = "city";
    public static String goods_Search = "goods_SearchHistory";
    public static String BDLOCATION = "bdLocation";
    public static String MYBDLOCATION = "mybdLocation";

    //eventBus
    public final static int EVENtBUS_WHAT_20000 = 20000;
    /**
     * EVENtBUS_WHAT_20000 to 20010 each hold the number in their name.
     */
    public final static int EVENtBUS_WHAT_20001 = 20001;
    public final static int EVENtBUS_WHAT_20002 = 20002;
    public final static int EVENtBUS_WHAT_20003 = 20003;
    public final static int EVENtBUS_WHAT_20004 = 20004;
    public final static int EVENtBUS_WHAT_20005 = 20005;
    public final static int EVENtBUS_WHAT_20006 = 20006;
    public final static int EVENtBUS_WHAT_20007 = 20007;
    public final static int EVENtBUS_WHAT_20008 = 20008;
    public final static int EVENtBUS_WHAT_20009 = 20009;
    public final static int EVENtBUS_WHAT_20010 = 20010;
}
