/*
 * Connects game events to the YayaRTV voice service. onCreate starts initialisation and passes in
 * mVideoTroopsListener, whose initComplete callback sets RTVisinit. Only after that can
 * onEnterGame or a GuildEnter log event bind the player to a voice room. onLogData runs named
 * commands as playback and microphone calls on the UI thread, and it records the isSay, isTimeSay
 * and IsNoice flags. onResume reads those flags to decide whether to reopen the microphone, and
 * onLoginResp reads them to choose between playing and pausing after a successful login.
 */
package plugin;

import com.xf.bridge.module.IModule;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.prinodor.sdk.RTV;
import com.prinodor.sdk.VideoTroopsRespondListener;
import com.prinodor.sdk.YayaRTV;
import com.prinodor.sdk.tlv.protocol.message.TextMessageNotify;

import org.json.JSONObject;

public class voice extends IModule implements IWrapperGameData{
	/**
	 * Set only by the listener's initComplete. While it is false, room login requests are dropped
	 * rather than queued, and nothing retries them later.
	 */
	public boolean RTVisinit = false;
	/**
	 * Gate for reopening the microphone in onResume. The isSay log event sets it with type 1 and
	 * clears it with type 2.
	 */
	public boolean isSay = false;
	/**
	 * Follows the last Say command: true after micUp and false after micDown, so onResume knows
	 * whether the player was speaking before onPause.
	 */
	public boolean isTimeSay = false;
	/**
	 * Chooses the playback state applied after a successful login: true resumes play and false
	 * pauses it.
	 */
	public boolean IsNoice = false;
	public voice(String name)
	{
		super(name);
	}

    /**
     * Initialisation finishes later through mVideoTroopsListener, so RTVisinit stays false until
     * its initComplete fires.
     */
    public void onCreate() {
    	YayaRTV.getInstance().init(ActivityTool.getCocos2dxActivity(), "YOUR_YAYA_APP_ID", mVideoTroopsListener, RTV.Env.Product, RTV.Mode.Free);
    }

    @Override
    public void onRoleCreate(JSONObject jParams) {
    }

    @Override
    public void onEnterGame(JSONObject jParams) {
    	String timesayid = jParams.optString("timesayid");
        String pid = jParams.optString("pid");
        String pname = jParams.optString("pname");
        // Values are quoted as JSON strings. For example, pid "7" and pname "Bob" give
        // {"uid":"7","nickname":"Bob"}.
        String binding = "{\"uid\":" + JSONObject.quote(pid) + ",\"nickname\":" + JSONObject.quote(pname) + "}";
        // timesayid 形如 "a_b_c"，第三段为 "0" 时不登录语音
        String[] arryParams = timesayid.split("\\_",-1);
        // The -1 limit keeps trailing empty parts, so "a_b_" still gives three parts and its empty
        // third part passes the check, while "a_b" gives two parts and is skipped.
        if(arryParams.length == 3 && !arryParams[2].equals("0") && RTVisinit)
        {
        	YayaRTV.getInstance().loginBinding(binding,timesayid);
        }
    }

    @Override
    public void onLevelUp(JSONObject jParams) {
    }

    @Override
    public void onExtra(JSONObject jParams) {
    }
    
    @Override
    public void onLogData(final JSONObject jParams) {
	       // The whole dispatch runs on the UI thread. A name that matches no branch, or a type
	       // other than 1 or 2, does nothing; a missing type reads as 0 and is ignored too.
	       ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
	               @Override
	               public void run() {
		               String name = jParams.optString("name");
		               int type = jParams.optInt("type");
		               if(name.equals("Noice"))
		               {
		            	   if(type == 1)
		            	   {
		            		   YayaRTV.getInstance().resumePlay();
		            	   }
		            	   else if(type == 2)
		            	   {
		            		   YayaRTV.getInstance().pausePlay();
		            	   }
		               }
		               else if(name.equals("Say"))
		               {
		            	   if(type == 1)
		            	   {
		            		   isTimeSay = true;
		            		   YayaRTV.getInstance().micUp();
		            	   }
		            	   else if(type == 2)
		            	   {
		            		   isTimeSay = false;
		            		   YayaRTV.getInstance().micDown();
		            	   }
		               }
		               else if(name.equals("RoleReturn"))
		               {
		            	   // Both return events end the session with the same logout call.
		            	   YayaRTV.getInstance().logout();
		               }
		               else if(name.equals("GuildReturn"))
		               {
		            	   YayaRTV.getInstance().logout();
		               }
		               else if(name.equals("GuildEnter"))
		               {
		            	   String timesayid = jParams.optString("timesayid");
		                   String pid = jParams.optString("pid");
		                   String pname = jParams.optString("pname");
		                   // Uses the same binding format and login checks as onEnterGame, so a
		                   // change to the login rule has to be made in both places.
		                   String binding = "{\"uid\":" + JSONObject.quote(pid) + ",\"nickname\":" + JSONObject.quote(pname) + "}";
		                   String[] arryParams = timesayid.split("\\_",-1);
		                   if(arryParams.length == 3 && !arryParams[2].equals("0") && RTVisinit)
		                   {
		                   	YayaRTV.getInstance().loginBinding(binding,timesayid);
		                   }
		               }
		               else if(name.equals("isSay"))
		               {
		            	   if(type == 1)
		            	   {
		            		   isSay = true;
		            	   }
		            	   else if(type == 2)
		            	   {
		            		   isSay = false;
		            	   }
		               }
		               else if(name.equals("IsNoice"))
		               {
		            	   if(type == 1)
		            	   {
		            		   IsNoice = true;
		            	   }
		            	   else if(type == 2)
		            	   {
		            		   IsNoice = false;
		            	   }
		               }
	               	}
	           });
    }

    public void onDestroy() {
    	YayaRTV.getInstance().destroy();
    }

	/**
	 * Always closes the microphone here; onResume reopens it only when isSay and isTimeSay are
	 * both still true.
	 */
	public void onPause() {
		YayaRTV.getInstance().pausePlay();
		YayaRTV.getInstance().micDown();
	}

    public void onResume() {
    	YayaRTV.getInstance().resumePlay();
        // Example: if Say type 1 and isSay type 1 both arrived before going to the background, the
        // mic reopens. If isSay was cleared in the meantime, the mic stays down.
        if(isSay && isTimeSay)
        {
        	YayaRTV.getInstance().micUp();
        }
    }
    
    

	/**
	 * Created by the field initializer, so it already exists when onCreate passes it to init.
	 */
	VideoTroopsRespondListener mVideoTroopsListener = new VideoTroopsRespondListener(){
	    @Override
	    public void initComplete(){
	    	RTVisinit = true;
	    }

	    @Override
	    public void onLoginResp(int code,String content,long timeoutMillis,byte role,boolean isNeedCert,int joinTroopsResult){
	    	// Only a zero code counts as success; any other code leaves playback as it is.
	    	if(code == 0)
	    	{
	    		if(!IsNoice)
	    		{
	    			YayaRTV.getInstance().pausePlay();
	    		}
	    		else
	    		{
	    			YayaRTV.getInstance().resumePlay();
	    		}
	    	}
	    }

	    @Override
	    public void onLogoutResp(long code,String content){
	    }

	    @Override
	    public void onTextMessageNotify(TextMessageNotify msg){
	    }

	    @Override
	    public void onSendTextMessageResp(long code,String content,String requestSerial){
	    }

	    @Override
	    public void onMicResp(long code,String content,String txtCmd){
	    }

	    @Override
	    public void onTroopsModeChangeNotify(RTV.Mode mode,boolean toFree){
	    }

	    @Override
	    public void onModeSettingResp(long code,String content,RTV.Mode mode){
	    }

	    @Override
	    public void onRealTimeVoiceMessageNotify(String sourceId,long toUserId,String base64){
	    }

	    @Override
	    public void onSendRealTimeVoiceMessageResp(long code,String content){
	    }


	    @Override
	    public void onTroopsListChangeNotify(String action,long troopsId,String watchedUser,int number){
	    	
	    }
	    @Override
	    public void onMicStateChangeNotify(String action,long troopsId,String watchedUser,int number){
	    	
	    }

		@Override
		public void onRecordVolumeNotify(float volumeDb, float volumeDbMax) {
			
		}

		@Override
		public void onPlayVolumeNotify(float volumeDb, float volumeDbMax) {
			
		}

	    @Override
	    public void audioRecordUnavailableNotify(int code, String content){

	    }

		@Override
		public void onAuthResp(long code, String content) {
			
		}

		@Override
		public void onGetRoomResp(long code, String content) {
			
		}

		@Override
		public void onReconnectStart() {
			
		}

		@Override
		public void onReconnectFail(int times, String content) {
			
		}

		@Override
		public void onReconnectSuccess() {
			
		}

		@Override
		public void onProxyQueryNotification(String ip, int port, int min) {
			
		}

	};
}
