/*
 * Adapts the shared PlatformCore lifecycle to the Baidu game SDK. Each overridden entry point
 * logs, then runs its SDK work on the UI thread through the Context that mInit stores, so mInit
 * must run first and that Context must be an Activity. Init configures and starts BDGameSDK and
 * registers a float-window account-change listener and a session-invalid listener. Login and
 * switch both go through BaiDuLogin, whose success sends the Baidu UID and token to the server in
 * checkToken, while two shared flags decide whether an outcome is reported as login, switch or
 * logout. Payment builds a PayOrderInfo from the order map and maps SDK result codes onto platform
 * callbacks.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BAIDUSDK extends PlatformCore {
    /**
     * Created in BaiDuInit and null before it runs, which is why the lifecycle methods null-check
     * it and mActivityAnalytics.
     */
    private ActivityAdPage mActivityAdPage;
    /**
     * Set only by mInit; every other method posts to it and casts it to Activity.
     */
    private Context mContext;
    private ActivityAnalytics mActivityAnalytics;
    /**
     * True while the current login attempt came from mUserSwitch; the login callbacks read it to
     * choose switch or login reporting.
     */
    private boolean isBaiduUserSwitch = false;
    /**
     * Raised just before the logout that starts a switch, so a cancelled or failed follow-up login
     * is reported as a logout; cleared when a login or float-window switch succeeds.
     */
    private boolean isLogout = false;
    @Override
    public void mInit(Context ctx) {
        super.mInit(ctx);
        sendLog("百度初始化");
        mContext=ctx;
        // Init only starts here; its result arrives later through the IResponse passed to
        // BDGameSDK.init in BaiDuInit.
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                BaiDuInit();
            }
        });
    }

    @Override
    public void mUserLogin(Context ctx) {
        super.mUserLogin(ctx);
        sendLog("百度登录");
        isBaiduUserSwitch = false;
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                BaiDuLogin();
            }
        });
    }

    @Override
    public void mUserSwitch(Context ctx) {
        super.mUserSwitch(ctx);
        sendLog("百度切换账号");
        // Set before posting, so the login callback, which reads this flag, reports the outcome as
        // a switch.
        isBaiduUserSwitch = true;
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                // Raised before logout so that if the user cancels or fails the login shown next,
                // BaiDuLogin sends onLogoutSuccess instead of a switch cancel or failure.
                isLogout = true;
                BDGameSDK.logout();
                BaiDuLogin();
            }
        });
    }

    @Override
    public void mUserPay(Context ctx, final HashMap<String, String> payParams) {
        super.mUserPay(ctx, payParams);
        sendLog("百度支付");
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                // order_cch_data carries the JSON with the order serial and ratio; when it is
                // missing, empty or fails to parse, getOrderInfo returns null and no payment
                // starts.
                String payData = payParams.get("order_cch_data");
                PayOrderInfo payOrderInfo = getOrderInfo(payParams, payData);
                if (payOrderInfo == null) {
                    return;
                }
                BaiDuPay(payParams, payOrderInfo);
            }
        });
    }

    @Override
    public void mExitGame(Context ctx) {
        super.mExitGame(ctx);
        sendLog("百度退出游戏");
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                // The Activity is finished and onExitGameSuccess reported only from the SDK exit
                // callback, in that order.
                BDGameSDK.gameExit(mContext, new OnGameExitListener() {
                    @Override
                    public void onGameExit() {
                        ((Activity) mContext).finish();
                        getPlatformCallBack().onExitGameSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                // The ad page and analytics exist only after BaiDuInit, so the checks let early
                // lifecycle calls pass; the SDK itself is resumed either way.
                if (mActivityAdPage != null) {
                    mActivityAdPage.onResume();
                }
                if (mActivityAnalytics != null) {
                    mActivityAnalytics.onResume();
                }
                BDGameSDK.onResume((Activity) mContext);
            }
        });
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                if (mActivityAdPage != null) {
                    mActivityAdPage.onPause();
                }
                if (mActivityAnalytics != null) {
                    mActivityAnalytics.onPause();
                }
                BDGameSDK.onPause((Activity) mContext);
            }
        });
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                if (mActivityAdPage != null) {
                    mActivityAdPage.onStop();
                }
            }
        });
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                if (mActivityAdPage != null) {
                    mActivityAdPage.onDestroy();
                }
                // Closes the float window that a successful login or account change shows.
                BDGameSDK.closeFloatView((Activity) mContext);
            }
        });
    }

    private void BaiDuInit() {
        // The configured app id must be a numeric string; "12345" becomes 12345 here.
        int appid = Integer.parseInt(getPlatformConfig().getmAppId());
        String appkey = getPlatformConfig().getmAppKey();
        // A getGameLand value of 1 selects landscape; any other value gives portrait.
        boolean isGameLand = getPlatformConfig().getGameLand() == 1;
        sendLog("渠道参数：appid=" + appid + "   isGameLand=" + isGameLand);
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(appid);
        mBDGameSDKSetting.setAppKey(appkey);
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(isGameLand ? BDGameSDKSetting.Orientation.LANDSCAPE : BDGameSDKSetting.Orientation.PORTRAIT);
        // Only result code 0 counts as success, and only then are the account-change and
        // session-invalid listeners registered and onInitSuccess sent; any other code reports
        // onInitFail.
        BDGameSDK.init((Activity) mContext, mBDGameSDKSetting, new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                switch (resultCode) {
                    case 0:
                        BDGameSDK.setSuspendWindowChangeAccountListener(changeResponser);
                        setSessionInvalidListener();
                        getPlatformCallBack().onInitSuccess();
                        break;
                    default:
                        getPlatformCallBack().onInitFail("失败");
                        break;
                }
            }
        });
        // Analytics, the ad page and the announcement request are set up right after init is
        // requested, without waiting for its result.
        mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
        mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {

            @Override
            public void onClose() {
            }

        });
        BDGameSDK.getAnnouncementInfo((Activity) mContext);
    }


    /**
     * 处理切换账号
     */
    IResponse<Void> changeResponser = new IResponse<Void>() {
        @Override
        public void onResponse(int rsCode, String rsDesc, Void oriData) {
            // Handles account changes started from the float window: -21 and -20 both report
            // onUserSwitchFail with different messages, 0 clears isLogout, shows the float view
            // again and verifies the new account as a switch, and other codes are ignored.
            switch (rsCode) {
                case -21:
                    getPlatformCallBack().onUserSwitchFail("切换帐号失败");
                    break;
                case -20:
                    getPlatformCallBack().onUserSwitchFail("switch_cancel");
                    break;
                case 0:
                    isLogout = false;
                    BDGameSDK.showFloatView((Activity) mContext);
                    checkToken(true);
                    break;
            }
        }
    };

    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only code 0 from the session-invalid notice is forwarded, as onLogoutSuccess.
                if (resultCode == 0) {
                    getPlatformCallBack().onLogoutSuccess();
                }
            }
        });
    }

    private void BaiDuLogin() {
        // Shared by login and switch; isBaiduUserSwitch, set by the caller before posting, routes
        // every outcome.
        BDGameSDK.login(new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                sendLog("百度回调：" + resultCode + "   " + resultDesc);
                switch (resultCode) {
                    case 0:
                        isLogout = false;
                        BDGameSDK.showFloatView((Activity) mContext);
                        // Runs before checkToken, so it happens whether or not the server check
                        // later succeeds.
                        postEventPlatformLoginSuccess();
                        checkToken(isBaiduUserSwitch);
                        break;
                    case -20:// 登录取消
                        // After a switch has just logged out, cancelling the new login leaves the
                        // user logged out, so it becomes onLogoutSuccess; otherwise the cancel
                        // goes to the login or switch cancel handler.
                        if (isLogout && isBaiduUserSwitch) {
                            isLogout = false;
                            getPlatformCallBack().onLogoutSuccess();
                        } else {
                            handleLoginAndSwitchCallbackCancel(isBaiduUserSwitch);
                        }
                        break;
                    default://其他失败处理
                        // Same rule as the cancel case: right after a switch logout a failure is
                        // reported as a logout.
                        if (isLogout && isBaiduUserSwitch) {
                            isLogout = false;
                            getPlatformCallBack().onLogoutSuccess();
                        } else {
                            handleLoginAndSwitchCallbackFail(isBaiduUserSwitch, "登录失败");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 将百度登录的UID和AccessToken提交服务器校验
     *
     * @param isSwitch 是否切换账号
     */
    private void checkToken(final boolean isSwitch) {
        // UID and token are read from the SDK after a successful login and sent as a JSON object
        // with keys UID and AccessToken.
        String uid = BDGameSDK.getLoginUid();
        String access_token = BDGameSDK.getLoginAccessToken();
        final HashMap<String, String> login = new HashMap<>();
        login.put("UID", uid);
        login.put("AccessToken", access_token);
        // Server success goes to mLoginSuccess; its onSuccess and onFail, like the HTTP failure
        // path, end in the login or switch handler chosen by isSwitch.
        MReqPublic.mLogin(mContext, mapToJson(login), new HttpCallBack() {
            @Override
            public void onSuccess(String callbackJson, String callbackMsg) {
                mLoginSuccess(callbackJson, new LoginCallback() {
                    @Override
                    public void onSwitch() {
                        BDGameSDK.closeFloatView((Activity) mContext);
                    }

                    @Override
                    public void onSuccess(Bundle loginBundle) {
                        handleLoginAndSwitchCallbackBundle(isSwitch, loginBundle);
                    }

                    @Override
                    public void onFail(String callbackMsg) {
                        handleLoginAndSwitchCallbackFail(isSwitch, callbackMsg);
                    }
                });
            }

            @Override
            public void onFail(String callbackMsg) {
                handleLoginAndSwitchCallbackFail(isSwitch, callbackMsg);
            }
        }, false);
    }

    private PayOrderInfo getOrderInfo(HashMap<String, String> payParams, String payData) {
        // An absent or empty payData skips parsing and returns null without any pay callback; only
        // a JSONException reports onPayFail.
        if (payData != null && !payData.equals("")) {
            try {
                JSONObject data = new JSONObject(payData);
                String payOrderNo = data.getString("CooperatorOrderSerial");
                String ratio = data.getString("ratio");
                PayOrderInfo info = new PayOrderInfo();
                info.setCooperatorOrderSerial(payOrderNo);
                info.setRatio(Integer.parseInt(ratio));
                info.setExtInfo(payParams.get("order_ext_m"));
                // money is a decimal string converted to cents with rounding: "0.29" times 100
                // gives 28.999999999999996, which a plain cast would make 28, while Math.round
                // gives 29.
                info.setTotalPriceCent((int) Math.round(Double.parseDouble(payParams.get("money")) * 100));
                info.setProductName(payParams.get("order_name"));
                // The cp uid is the current Baidu login UID, so payment expects a logged-in user.
                info.setCpUid(BDGameSDK.getLoginUid());
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
                getPlatformCallBack().onPayFail("支付参数解析失败");
            }
        }
        return null;
    }

    private void BaiDuPay(HashMap<String, String> payParams, PayOrderInfo payOrderInfo) {
        sendLog("orderid: " + payOrderInfo.getCooperatorOrderSerial());
        sendLog("uid: " + payOrderInfo.getCpUid());
        sendLog("ExtInfo: " + payOrderInfo.getExtInfo());
        sendLog("productname: " + payOrderInfo.getProductName());
        sendLog("ratio: " + payOrderInfo.getRatio());
        sendLog("money: " + payOrderInfo.getTotalPriceCent());
        // Result codes map to callbacks: 0 sends onPaySuccess with an empty Bundle, -31 passes the
        // SDK description to onPayFail, -30 sends pay_cancel, and -32 or any other code sends
        // onPayFail with an unknown-result or failed message.
        BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                String resultStr;
                switch (resultCode) {
                    case 0:
                        resultStr = "支付成功:" + resultDesc;
                        getPlatformCallBack().onPaySuccess(new Bundle());
                        break;
                    case -31:
                        resultStr = "支付失败：" + resultDesc;
                        getPlatformCallBack().onPayFail(resultDesc);
                        break;
                    case -30:
                        resultStr = "取消支付";
                        getPlatformCallBack().onPayFail("pay_cancel");
                        break;
                    case -32:
                        resultStr = "订单已经提交，支付结果未知";
                        getPlatformCallBack().onPayFail("支付结果未知");
                        break;
                    default:
                        resultStr = "订单已经提交，支付结果未知";
                        getPlatformCallBack().onPayFail("支付失败");
                        break;
                }
                // resultStr only feeds this log line; callers learn the outcome from the callbacks
                // above.
                sendLog("支付结果：" + resultStr);
            }
        });
    }

}
