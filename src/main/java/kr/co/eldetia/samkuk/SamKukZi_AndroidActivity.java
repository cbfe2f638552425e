/*
 * Hosts a Unity player as the full-screen activity and links it to the in-app purchase library and
 * the ARM service. onCreate builds the player, then initIAP registers mClientListener, then
 * runArmService starts the check whose result arrives in onArmResult and may open dialog 0. The
 * underscore-prefixed methods are entry points that move onto the UI thread before calling the
 * inherited purchase calls. PID is the shared state that ties a purchase request to the later
 * listener callback sent back to Unity's AndroidIAP object.
 */
package kr.co.eldetia.samkuk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.IAPLibSetting;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.skt.arm.ArmListener;
import com.skt.arm.ArmManager;
import com.unity3d.player.UnityPlayer;

public class SamKukZi_AndroidActivity extends IAPActivity implements ArmListener{
    WebView webView;
	private UnityPlayer mUnityPlayer;
	private ArmManager arm;
	/**
	 * Holds the ARM response text for onCreateDialog; onArmResult sets it before calling
	 * showDialog(0).
	 */
	private String Msg;
	String AppID;
	/**
	 * Starts as the string "null" from onCreate and is overwritten by each _popPurchaseDlg, so
	 * listener callbacks always report the most recently requested product.
	 */
	String PID;
	String BP_IP = null;
	int BP_Port;
	private String AID = "YOUR_APP_ID";
	
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			mUnityPlayer = new UnityPlayer(this);
			// Uses mode 1 when the player settings have no gles_mode entry.
			int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
			boolean trueColor8888 = false;
			mUnityPlayer.init(glesMode, trueColor8888);
			
			View playerView = mUnityPlayer.getView();
			// The player view is the root content; showWebView later stacks its layouts on top of
			// it with addContentView.
			setContentView(playerView);
			playerView.requestFocus();
			
			//IAP 초기화
			initIAP(AID, "null", "null", 0);
			
			//ARM(내 폰에서 내려받기)서비스 초기화 및 실행
			runArmService();
    }

    @Override protected void onDestroy() {
    		super.onDestroy();
    		mUnityPlayer.quit();
    }

    private void runArmService()
	{
    	 // Any exception while creating or starting the ARM manager is only printed, so the game
    	 // keeps running without the check.
    	 try{
    			arm = new ArmManager(this);        		
    			arm.setArmListener(this);
    			arm.ARM_Plugin_ExecuteARM(AID);
    		 }catch(Exception e){
    			e.printStackTrace();
    		 }
	}
    
    public void onArmResult(){
		// Only states 3 and 20 copy the message and open the dialog; every other state is ignored.
		switch(arm.nNetState){
			case 3:
			case 20:
				Msg=arm.sResMsg;
				showDialog(0);
			break;			
			default:break;
			}
	}

    /**
     * Android builds a dialog once per id and reuses it, so Msg is read only the first time dialog
     * 0 is shown.
     */
    @Override protected Dialog onCreateDialog(int id) {
		// Dialog 0: the licence server's refusal. It cannot be cancelled, and its button ends the game.
		return new AlertDialog.Builder(this).setMessage(Msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
    }
    
    @Override protected void onPause() {
            super.onPause();
            mUnityPlayer.pause();
    }

    @Override protected void onResume() {
            super.onResume();
            mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            mUnityPlayer.onWindowFocusChanged(hasFocus);
    }

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
			// super is not called, so the activity's default key handling is skipped and the
			// player's return value decides whether the event is consumed.
			return mUnityPlayer.onKeyDown(keyCode, event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
			return mUnityPlayer.onKeyUp(keyCode, event);
	}
	
	//IAP 구입 UI 팝업
	public void  _popPurchaseDlg(String _pID) {
		// Stored before posting, so the purchase callbacks report this ID back to Unity.
		PID = _pID;
		this.runOnUiThread(new Runnable() { 
	        public void run() {
	        	popPurchaseDlg(_pID, null);
	        } 
	    });
	}
	
	//소지품 정보(구입 여부 / 가격 / 사용기간 또는 수량) 획득
	public void   _sendItemAuth(String _pID) {
		this.runOnUiThread(new Runnable() { 
	        public void run() {
	        	sendItemAuth(_pID);
	        } 
	    });
	}

	//소지품 전체 정보(구입 여부 / 가격) 획득
	public void   _sendItemWholeAuth() {
		this.runOnUiThread(new Runnable() { 
	        public void run() {
	        	sendItemWholeAuth();
	        } 
	    });
	}

	//구입창 닫히고 구입 상태 콜백 시작
	public void   _sendPurchaseDismiss(String _pID) {
		this.runOnUiThread(new Runnable() { 
	        public void run() {
	        	sendPurchaseDismiss(_pID, null);
	        } 
	    });
	}
	
	//웹뷰 띄우기
	public void   _sendWebView(String _url) {
		this.runOnUiThread(new Runnable() { 
	        public void run() {
	        	showWebView(_url);
	        } 
	    });
	}

	/**
	 * Views are created here, so this must run on the UI thread, which is why _sendWebView posts
	 * it. Each call adds another full-size layer over the player without removing earlier ones,
	 * and webView keeps only the newest.
	 */
	public void showWebView(String url){
		webView = new WebView(this);
		RelativeLayout layout = new RelativeLayout(this);
	
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		layout.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	//소지품(퀘스트 아이템 등) 소비(1회만 구입 가능한 아이템 등을 다시 구입가능하게 하는 etc)
	public void   _sendItemUse(String _pID) {
		this.runOnUiThread(new Runnable() { 
	        public void run() {
	        	sendItemUse(_pID);
	        } 
	    });
	}
	
	public void      initIAP(String AppID, String _pID, String BP_IP, int BP_Port){
		this.AppID = AppID;
    	this.PID = _pID;
    	this.BP_IP = BP_IP;
    	this.BP_Port = BP_Port;
		
    	IAPLibSetting settings = new IAPLibSetting();
    	settings.AppID = AppID;
    	// The literal string "null" means no BP server. For example, onCreate passes "null" and
    	// port 0, giving settings.BP_IP = null. A real Java null here would throw
    	// NullPointerException.
    	if(BP_IP.equals("null")){
    		settings.BP_IP = null;
    	}
    	else{
    		settings.BP_IP = BP_IP;
    	}

    	settings.BP_Port = BP_Port;
    	settings.ClientListener = mClientListener;
    	IAPLibInit(settings);
    }
    
	/**
	 * Purchase completion is forwarded to Unity as OnItemPurchaseComplete. Both dismiss and dialog
	 * cancel send OnItemPurchaseCancel, each with the current PID. Query results only appear as
	 * toasts, and the error callbacks do nothing.
	 */
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
		@Override
		public void onError (int errorNo, int lockCode) {
		}

		@Override
		public Boolean onItemQueryComplete() {
			return true;
		}

		@Override
		public void onItemPurchaseComplete() {
			UnityPlayer.UnitySendMessage("AndroidIAP", "OnItemPurchaseComplete", PID);

		}

		@Override
		public void onPurchaseDismiss() {
			UnityPlayer.UnitySendMessage("AndroidIAP", "OnItemPurchaseCancel", PID);
		}

		@Override
		public void onDlgPurchaseCancel() {
			UnityPlayer.UnitySendMessage("AndroidIAP", "OnItemPurchaseCancel", PID);
		}

		@Override
		public void onWholeQuery(ItemAuth[] itemAuth) {
            String strOut = "";   
            // Builds one "pId : pName" line per item; an empty array shows an empty toast.
            int size = itemAuth.length;
            for (int i =0 ; i< size; i++){
            	strOut += itemAuth[i].pId + " : " +itemAuth[i].pName + "\n";
            }
            ShowToast(getApplicationContext(), strOut);
		}

		@Override
		public void onItemUseQuery(ItemUse usedItem) {
            String strOut = usedItem.pId + " : " +usedItem.pName+" : "+usedItem.pCount;
            ShowToast(getApplicationContext(), strOut);
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo itemAuth) {
            // The ID shown is the PID field, not one taken from itemAuth, so it is the last stored
            // request. new String decodes pExpireDate with the platform default charset.
            String strOut = PID + " : "+itemAuth.pCount + " : " + new String(itemAuth.pExpireDate);
            ShowToast(getApplicationContext(), strOut);
            if(itemAuth.pToken != null) {
            	// Only the presence of the token is logged, never its value.
            	Log.i("Sample", "item auth token received");
            }
		}

		@Override
		public void onDlgError() {
			
		}

		@Override
		public void onDlgAutoPurchaseInfoCancel() {
			
		}

		@Override
		public void onJuminNumberDlgCancel() {
			
		}

		@Override
		public void onJoinDialogCancel() {
			
		}
	};
	
    public void ShowToast(Context context, String message){
   	 Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
   	 toast.show();
    }
}
