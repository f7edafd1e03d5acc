/*
 * Bridge module that forwards game events to the TrackingIO analytics SDK. onCreate initializes
 * the SDK with the appkey argument and the platform id as channel. Registration, entering the game
 * and successful payments are then reported, and the other callbacks record nothing.
 */
package plugin;

import android.util.Log;

import com.reyun.sdk.TrackingIO;
import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.tool.PlatformTool;
import com.xf.bridge.wrapper.IWrapperAccountData;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAPData;

import org.json.JSONObject;

//热云
public class reyun extends IModule implements IWrapperAccountData,IWrapperGameData,IWrapperIAPData {

	public reyun(String name) {
		super(name);
	}
	
	public void onCreate() {
		
		String appkey=(String) getArgumentMap().get("appkey");	
		TrackingIO.initWithKeyAndChannelId(ActivityTool.getContext(), appkey, PlatformTool.GetCommonDataByKey("id"));
	}

	public void Exit() {
		TrackingIO.exitSdk();
	}
	
	@Override
	public void onPayStart(JSONObject jParams) {
		
	}

	@Override
	public void onLogin(JSONObject jParams) {
	
		
	}

	
	//账号注册
	@Override
	public void onRegister(JSONObject jParams) {
		
		// Registration is keyed by the SDK's own device id, not by any value from jParams.
		TrackingIO.setRegisterWithAccountID(TrackingIO.getDeviceId());
	}

	@Override
	public void onEnterGame(JSONObject jParams) {
		
		// The role id under pid is reported as the logged-in account.
		TrackingIO.setLoginSuccessBusiness( jParams.optString("pid") ); 
        
	}

	@Override
	public void onPaySuccess(JSONObject jParams) {
		// optString returns an empty string for a missing money key, which makes parseFloat throw
		// NumberFormatException. The caller therefore has to supply a numeric money value.
		float fMoney=Float.parseFloat(jParams.optString("money"));
		String order=jParams.optString("order");
		
        // onPayStart records nothing, so start and completion are both reported here, back to
        // back, with the same order id, channel and CNY amount.
        TrackingIO.setPaymentStart(order, "iapppay", "CNY", fMoney); 
        
        TrackingIO.setPayment(order, "iapppay", "CNY", fMoney); 
        
        Log.i("BridgeEntry", "reyun pay success");
	}

	@Override
	public void onRoleCreate(JSONObject jParams) {
	
		
	}

	@Override
	public void onLevelUp(JSONObject jParams) {
		
	}

	@Override
	public void onExtra(JSONObject jParams) {
		
	}

	@Override
	public void onLogData(JSONObject jParams) {
		
	}

}
