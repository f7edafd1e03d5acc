/*
 * Forwards account, role and payment events to XFTracking. onRegister and onEnterGame each store
 * the account id from "aid" and report it. onRoleCreate only raises a flag; the next onEnterGame
 * reports role creation before the game entry and then clears the flag, so a later entry is not
 * counted as a new role. onPaySuccess reports the order with its amount scaled up.
 */
package plugin;

import android.content.Intent;

import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperAccountData;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAPData;
import com.xf.track.XFTracking;

import org.json.JSONObject;

public class xftrack extends IModule implements IWrapperAccountData,  IWrapperIAPData, IWrapperGameData {
	/**
	 * The account id of the last onRegister or onEnterGame.
	 */
	String openId = "";
	/**
	 * Set by onRoleCreate and used up by the very next onEnterGame.
	 */
	private boolean isRoleCreated = false;
	public xftrack(String name) {
		super(name);
	}

	public void onCreate() {
		getArgumentMap(); 
		XFTracking.init(ActivityTool.getCocos2dxActivity(), false, false);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void Exit() {
		
	}

	@Override
	public void onLogin(JSONObject jParams) {
		
	}

	public void onLoginSuccess(JSONObject jParams) {
	}

	@Override
	public void onRegister(JSONObject jParams) {
		openId = jParams.optString("aid");
		XFTracking.onRegister(openId);
	}

	@Override
	public void onRoleCreate(JSONObject jParams) {
		isRoleCreated = true;
	}

	@Override
	public void onEnterGame(JSONObject jParams) {
		
		openId = jParams.optString("aid");
		XFTracking.onLoginSuccess(openId);
		
        String roleId = jParams.optString("pid");
        String roleName = jParams.optString("pname");
        String serverId = jParams.optString("sid");
        String serverName = jParams.optString("sname");
        if(isRoleCreated)
        {
        	isRoleCreated = false;
        	XFTracking.onCreateRole(serverId, serverName, roleId, roleName);
        }
        XFTracking.onEnterGame(serverId, serverName, roleId, roleName);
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

	@Override
	public void onPayStart(JSONObject jParams) {
		

	}

	@Override
	public void onPaySuccess(JSONObject jParams) {
      /**
       * 上报金额单位：分。
       */
		String orderId = jParams.optString("order");
		// Example: money "6" is reported as 600. A missing or non-numeric money value makes
		// parseInt throw NumberFormatException, and then nothing is reported.
		int money = Integer.parseInt(jParams.optString("money")) * 100;
		 XFTracking.onPay(orderId, money);

	}
}
