/*
 * Channel module that drives the SJoyMSDK account and payment SDK for a Cocos2d-x game and relays
 * its results to Lua through JavaMessage.CallLuaGL. onCreate starts SDK initialization, whose
 * callback sets isInitSdkSucc. At the same time it resolves a channel id over HTTP on a worker
 * thread, and the handler retries every three seconds while the server answers "0". pay stores its
 * parameters so the SDK pay-success callback can echo them back, and role events are converted
 * into the SDK's role map. Activity lifecycle calls are forwarded to the SDK unchanged.
 */
package plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.xf.bridge.message.JavaMessage;
import com.xf.bridge.module.IModule;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperAccount;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAP;
import com.xf.bridge.wrapper.IWrapperIAPData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

// SJoy MSDK 渠道模块
public class tiantuo extends IModule  implements IWrapperAccount,IWrapperGameData,IWrapperIAP,IWrapperIAPData {

	/**
	 * Lookup endpoint prefix. Callers append the game id and channel id, joined by a hyphen, as
	 * the mapping key.
	 */
	private String mUrl = "http://client.example:8080/fire-service/date/mappingValue?mappingKey=";
	/**
	 * Holds "0" until the lookup returns a different answer. It is static so GetChannelIdMix can
	 * serve it without an instance.
	 */
	public static String ChannelId = "0";
	/**
	 * Written only by pay and sent to Lua from the pay-success callback, so it reflects the most
	 * recent pay call.
	 */
	private JSONObject payBackParams; //支付回调参数
	
	/**
	 * Only the init callbacks change this flag, and login skips the SDK until it is true.
	 */
	private boolean isInitSdkSucc = false;

	public tiantuo(String name) {
		super(name);
	}

	public void onCreate() {
		String appkey=(String) getArgumentMap().get("appkey");
		SJoyMSDK.getInstance().doInit(ActivityTool.getContext(),appkey, new SJoyMsdkCallback() {

			@Override
			public void onInitSuccess() {
				Log.i("zbcq","初始化成功，游戏中不需要此提示");
				isInitSdkSucc = true;
			}

			@Override
			public void onInitFail(String msg) {
				Log.i("zbcq","初始化失败，提示玩家退出重新进入");
				isInitSdkSucc = false;
				Toast.makeText(ActivityTool.getContext(), "初始化失败！请退出游戏重试！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoginSuccess(Bundle bundle) {
				Log.i("zbcq","登录成功:\n token:"+bundle.getString("token") );				
				LoginCallBack(bundle);
			}

			@Override
			public void onLoginFail(String msg) {
				//这里的用户取消事件
				if("login_cancel".equals(msg)){
					Log.i("zbcq","取消登录:\n"+msg);
				}else{
					Log.i("zbcq","登录失败:\n"+msg);
				}
				
			}

			@Override
			public void onUserSwitchSuccess(Bundle bundle) {
				Log.i("zbcq","切换帐号成功:\n token:"+bundle.getString("token") );	
				// Lua is told of a logout first, so it drops the old session before LoginCallBack
				// reports the new account.
				JavaMessage.CallLuaGL("SdkLoginOut", "");
				LoginCallBack(bundle);
			}

			@Override
			public void onUserSwitchFail(String msg) {
				if("switch_cancel".equals(msg)){
					Log.i("zbcq","取消切换:\n"+msg);
				}else{
					Log.i("zbcq","切换失败:\n"+msg);
				}
				
			}

			@Override
			public void onPaySuccess(Bundle bundle) {
				Log.i("zbcq","支付成功，请在游戏内发货");
				// The SDK bundle is ignored. Lua receives the game's own pay parameters plus the
				// generated order id.
				JavaMessage.CallLuaGL("OnPaySuccess", payBackParams.toString());
			}

			@Override
			public void onPayFail(String msg) {
				//这里的取消支付事件
				if("pay_cancel".equals(msg)){
					Log.i("zbcq","取消支付:\n"+msg);
				}else{
					Log.i("zbcq","支付失败:\n"+msg);
				}
			}

			@Override
			public void onExitGameSuccess() {
				Log.i("zbcq","请CP进行游戏内退出操作");
			     // Success here means the player confirmed leaving, so the Cocos2d-x process is
			     // torn down and the VM exits.
			     Cocos2dxHelper .terminateProcess() ;
			     System.exit( 1);
				
			}

			@Override
			public void onExitGameFail() {
				Log.i("zbcq","用户取消退出");
			}

			@Override
			public void onLogoutSuccess() {
				Log.i("zbcq","用户登出");
				JavaMessage.CallLuaGL("SdkLoginOut");
				// After a logout the SDK login is opened again at once, returning the player to
				// the login flow.
				SJoyMSDK.getInstance().userLogin(ActivityTool.getContext());
			}

			@Override
			public void onLogoutFail(String msg) {
				
				
			}
		});
		
		
		
		// Created on the thread running onCreate, so handleMessage runs there. It must be assigned
		// before the first lookup thread below starts, because that thread posts to it.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String channel_id = msg.getData().getString("CHANNEL_ID");
				// what 1 is the only code sendRequestByPostWithHead posts. An answer of "0"
				// schedules another lookup after a 3 s pause on a new thread, repeating until the
				// server returns something else, which then becomes ChannelId.
				if(msg.what == 1){
					// 渠道id为"0"时重新请求
					if(channel_id.equals("0")){
						new Thread(new Runnable(){
							public void run(){										
								// An interrupt during the pause abandons this retry without
								// sending a request.
								try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
								sendRequestByPostWithHead(mUrl+CommonDataConfig.getGameId(ActivityTool.getContext())+"-"+CommonDataConfig.getGameCchId(ActivityTool.getContext()));
							}
						}).start();
					}else{
						ChannelId = channel_id;
					}
				
				}
			}
			
		};
		
		new Thread(new Runnable(){
			public void run(){										
				sendRequestByPostWithHead(mUrl+CommonDataConfig.getGameId(ActivityTool.getContext())+"-"+CommonDataConfig.getGameCchId(ActivityTool.getContext()));
			}
		}).start();
	}

	public static String GetChannelIdMix() {		
		return ChannelId;
	}
	


	/**
	 * 登录结果的回调在此方法处理
	 */
	private void LoginCallBack(Bundle bundle) {
		JSONObject j = new JSONObject();
		try {
			// The account sent to Lua is the game id and channel id joined by an underscore, not a
			// value from the bundle. Only the token comes from the SDK.
			j.putOpt("account", CommonDataConfig.getGameId(ActivityTool
		            .getContext()) + "_" + CommonDataConfig.getGameCchId(ActivityTool
		                    .getContext()));
			j.putOpt("token", bundle.getString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JavaMessage.CallLuaGL("OnLoginSuccess", j.toString());
		// The same JSON is dispatched by name to other modules, so every module with an
		// onLoginSuccess method sees each login.
		ModuleManager.getInstance().invokeMethodInModulesByName("onLoginSuccess", j);
	}

	public void onStart() {
		SJoyMSDK.getInstance().onStart();
	}

	public void onRestart() {
		SJoyMSDK.getInstance().onRestart();
	}

	public void onResume() {
		SJoyMSDK.getInstance().onResume();
	}

	public void onPause() {
		SJoyMSDK.getInstance().onPause();
	}

	public void onStop() {
		SJoyMSDK.getInstance().onStop();
	}

	public void onDestroy() {
		SJoyMSDK.getInstance().onDestroy();
	}
	public void onConfigurationChanged(Configuration newConfig) {
		SJoyMSDK.getInstance().onConfigurationChanged( newConfig ) ;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SJoyMSDK.getInstance().onActivityResult( requestCode,  resultCode,  data) ;
	}
	public void onNewIntent(Intent intent) {
		SJoyMSDK.getInstance().onNewIntent( intent) ;
	}

	@Override
	public void login(JSONObject jParams) {
		// If init has not succeeded the SDK login is skipped. HideLoadingView is still sent, so
		// the loading view does not stay up.
		if(isInitSdkSucc){
			ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					SJoyMSDK.getInstance().userLogin(ActivityTool.getCocos2dxActivity());				
				}
			});
		}
		JavaMessage.CallLuaGL("HideLoadingView");
	}

	@Override
	public void logout(JSONObject jData) {

	}

	@Override
	public void pay(JSONObject jData) {
		
		// 时间戳
		String orderTime = String.valueOf(new Date().getTime()).substring(0, 10);
		String order = jData.optString("extern") + orderTime;
		
		String money = jData.optString("money");
		String pid = jData.optString("pid");
		String pname =jData.optString("pname");
		String sid = jData.optString("sid");
		String sname = jData.optString("sname");
		String level = jData.optString("level");
		
		 try {
			payBackParams = jData;
			// payBackParams refers to the caller's object, so order is also added to jData itself.
			payBackParams.putOpt("order",order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HashMap<String,String> payParams = new HashMap<String,String>();  
		payParams.put("money", money);
		payParams.put("order_no", order);
		// money must be a whole-number string: "6" gives "600元宝". A decimal or empty value throws
		// NumberFormatException before userPay is reached.
		payParams.put("order_name", (Integer.parseInt(money)*100)+"元宝");
		payParams.put("order_ext", jData.optString("extern"));
		payParams.put("role_id", pid);//该角色在应用方游戏内的角色ID
		payParams.put("role_name", pname);//角色名
		payParams.put("role_level", level);//等级
		payParams.put("server_id", sid);//服务器id
		payParams.put("server_name", sname);//服务器名
		SJoyMSDK.getInstance().userPay(ActivityTool.getCocos2dxActivity(), payParams);

		JavaMessage.CallLuaGL("HideLoadingView");
	}
	
	
	
	private HashMap<String, String> getRoleInfo(JSONObject jParams){
		HashMap<String, String> roleInfo = new HashMap<String, String>();
		roleInfo.put("roleId", jParams.optString("pid"));
		roleInfo.put("roleName", jParams.optString("pname"));
		roleInfo.put("roleLevel", jParams.optString("level"));
		roleInfo.put("serverId", jParams.optString("sid"));
		roleInfo.put("serverName", jParams.optString("sname"));
		roleInfo.put("balance", jParams.optString("balance"));
		roleInfo.put("vip", jParams.optString("vip"));
		roleInfo.put("partyName", "无");
		roleInfo.put("extra", "");
		// A missing or non-numeric ctime becomes "0".
		roleInfo.put("timeCreate", jParams.optLong("ctime")+ "");
		
		return roleInfo;
	}

	@Override
	public void onRoleCreate(JSONObject jParams) {
		HashMap<String, String> data = getRoleInfo(jParams);
		SJoyMSDK.getInstance().roleCreate(data);
		Log.i("SysInfo", "==onRoleCreate==" + jParams);
	}

	@Override
	public void onEnterGame(JSONObject jParams) {
		SJoyMSDK.getInstance().roleEnterGame(getRoleInfo(jParams));
		Log.i("SysInfo", "==onEnterGame==" + jParams);
	}

	@Override
	public void onLevelUp(JSONObject jParams) {
		
		HashMap<String, String> data = getRoleInfo(jParams);
		
		
		// getWebsiteDatetime already falls back to the local clock on errors. It returns 0 only
		// when the response has no Date header, which this check covers; both paths yield seconds.
		long ctime = getWebsiteDatetime();
		if(ctime == 0){
			ctime = System.currentTimeMillis() / 1000L;
		}
		data.put("timeLevelUp", ctime + "");
		
		
		SJoyMSDK.getInstance().roleUpgrade(data);
		Log.i("SysInfo", "==onLevelUp==" + jParams+"---timeLevelUp="+ctime);
	}

	@Override
	public void onExtra(JSONObject jParams) {
		// Any extra event opens the SDK customer-service page, and jParams is not read.
		SJoyMSDK.getInstance().openSdkCustomerService(ActivityTool.getContext());
	}

	@Override
	public void onLogData(JSONObject jParams) {

	}
	
	
	
	 
	/** 
	* 功能：获取网络 Date 首部的时间（秒），失败时返回本地时间
	*/  
	private static long getWebsiteDatetime(){  
		String webUrl = "http://www.baidu.com";//百度首页 
			try {   
			    URL url=new URL(webUrl);// 取得资源对象   
			    URLConnection uc=url.openConnection();// 生成连接对象
			    uc.connect();
			    // getDate gives milliseconds since the epoch, or 0 without a Date header, and
			    // dividing by 1000 yields seconds. The call blocks on the network on whatever
			    // thread invokes onLevelUp.
			    long timeStu = uc.getDate()/1000; 
			    ((HttpURLConnection) uc).disconnect();
				Log.i("SysInfo","获取网络时间："+timeStu);
			    return timeStu;
			   } catch (MalformedURLException e) {   
				   e.printStackTrace(); return System.currentTimeMillis() / 1000L;
			   } catch (IOException e) {   
				   e.printStackTrace(); return System.currentTimeMillis() / 1000L;
			   }
	}  


	@Override
	public void onPayStart(JSONObject jParams) {
		
	}
	
	
	private Handler handler;

	/**
	 * Runs on worker threads, joins every response line without separators and posts the result to
	 * handler as what 1. On an IOException nothing is posted, so no retry follows and ChannelId
	 * keeps its value. The null return is then ignored by both callers.
	 */
	public String sendRequestByPostWithHead(String requestUrl) {
		Log.i("XJBO", "requestUrl="+requestUrl);
		HashMap<String,String> headParams = new HashMap<String,String>();
		headParams.put("Referer", "http://www.site.example");
		String responseMessage = null;
		try {
			// 建立连接
			URL url = new URL(requestUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");		
			// 添加头
			if (headParams != null) {
				for (String key : headParams.keySet()) {					
					connection.setRequestProperty(key, headParams.get(key));
				}
			}

			connection.setDoOutput(true);
			// 打开输出流
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
			out.flush();
			
			// 定义BufferedReader输入流来读取URL的响应
			StringBuffer answer = new StringBuffer();
			BufferedReader in = new BufferedReader(
				new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				answer.append(line);
			}
			
			out.close();
			in.close();
			
			// 响应内容即渠道id
			responseMessage = answer.toString();
			
			//使用handler通知主线程已经获取到渠道id
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("CHANNEL_ID", responseMessage);			
			msg.what = 1;
			msg.setData(data);
			handler.sendMessage(msg);		
				
			connection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseMessage;
	}
	
	@Override
	public void onPaySuccess(JSONObject jParams) {

	}
	

	
	public void Exit() {
		
	}
	
	
    public void onKeyDown(int keyCode, KeyEvent event) {

		// keyCode is not checked, so every key routed here opens the SDK exit flow. The game
		// closes only from onExitGameSuccess.
		SJoyMSDK.getInstance().doExitGame(ActivityTool.getContext());
	}

}
