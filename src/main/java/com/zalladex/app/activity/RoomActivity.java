/*
 * Hosts the Live2D character room, where the user chats with the character, changes outfits and
 * buys new ones. The constructor registers the instance and starts the sound and model managers.
 * onCreate then builds the views, dialogs, speech engines and listeners, grants the character's
 * default outfit, and finally loads the ad and starts billing setup. Typed or recognized text goes
 * through getAnswer, which posts a signed request and shows the reply in resultDialog while the
 * model plays an expression and a chat motion. Outfit picks and completed purchases unlock outfit
 * files by SKU suffix, and refreshAll then reloads both choice dialogs.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.trivialdrive.util.IabHelper;
import com.android.trivialdrive.util.IabResult;
import com.android.trivialdrive.util.Inventory;
import com.android.trivialdrive.util.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.renroria.ilover.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zalladex.app.adapter.ClothesListAdapter;
import com.zalladex.app.adapter.SkillListAdapter;
import com.zalladex.app.apputils.CommonUtil;
import com.zalladex.app.apputils.Constants;
import com.zalladex.app.apputils.JsonParser;
import com.zalladex.app.apputils.PathMaker;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.Utilities;
import com.zalladex.app.model.Clothes;
import com.zalladex.app.model.Memory;
import com.zalladex.app.model.Skill;
import com.zalladex.app.model.Teach;
import com.zalladex.app.thirdparty.org.miscwidgets.interpolator.EasingType;
import com.zalladex.app.thirdparty.org.miscwidgets.interpolator.ExpoInterpolator;
import com.zalladex.app.thirdparty.org.miscwidgets.widget.Panel;
import com.zalladex.app.ui.SelectTeachPopupWindow;
import com.zalladex.app.widget.ClothesChooseDialog;
import com.zalladex.app.widget.CustomDialog;
import com.zalladex.app.widget.SkillChooseDialog;
import com.zalladex.app.widget.SpeakDialog;
import com.zalladex.framework.Sign;
import com.zalladex.live.base.LAppDefine;
import com.zalladex.live.base.LAppLive2DManager;
import com.zalladex.live.base.LAppView;
import com.zalladex.live.utils.FileManager;
import com.zalladex.live.utils.SoundManager;
import com.spreada.utils.chinese.ZHConverter;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RoomActivity extends Activity {

	/**
	 * Set in the constructor, so exit() finishes whichever RoomActivity was constructed last.
	 */
	private static Activity instance;

	/**
	 * Request code given to launchPurchaseFlow; handleActivityResult in onActivityResult uses it
	 * to claim the purchase result.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * Created anew by each initGooglePay call, then disposed and set to null in onDestroy.
	 */
	IabHelper mHelper;
	
	/**
	 * Passed to live2DMgr.soundEvent when speech synthesis begins.
	 */
	String expressionHome;

	Teach teach;

	/**
	 * Inflated from R.layout.custom and used as the custom toast view for the empty-message
	 * warning in send().
	 */
	private View layout;
	
	/**
	 * Becomes true only after billing setup reports success while mHelper is still set. Outfit
	 * purchases and inventory queries check it first.
	 */
	private boolean iap_is_ok = false;

	AdView mAdView;

	private IInAppBillingService billingservice;

	/**
	 * These are built when the activity object is created, from the character current at that
	 * moment with underscores removed. For example, "ilover_01" gives "ilover/ilover0106.json".
	 */
	private final String defaultClothes0 = "ilover/"
			+ SecretaryUtil.getCurrentIlover().replace("_", "") + "02.json";

	private final String defaultClothes1 = "ilover/"
			+ SecretaryUtil.getCurrentIlover().replace("_", "") + "06.json";

	private final String defaultClothes2 = "ilover/"
			+ SecretaryUtil.getCurrentIlover().replace("_", "") + "05.json";

	private final String defaultClothes3 = "ilover/"
			+ SecretaryUtil.getCurrentIlover().replace("_", "") + "05.json";

	/**
	 * Created in the constructor because setupGUI, called from onCreate, needs it to create the
	 * model view.
	 */
	private LAppLive2DManager live2DMgr;

	private TextView lbSay;
	private EditText txtSay;
	private ImageView btnVoice;
	private ImageView btnKeyboard;
	private Button btnSend;
	private View imgMask;

	private ClothesChooseDialog clothesChooseDialog;
	private SkillChooseDialog skillChooseDialog;

	private SpeechRecognizer mIat;
	private RecognizerDialog iatDialog;

	/**
	 * Collects partial speech-recognition results until the last chunk arrives. onUserStartToSay
	 * clears it before each session.
	 */
	private StringBuffer recognizerResult = new StringBuffer();

	private SpeakDialog resultDialog;

	/**
	 * Created in the constructor, so it posts to the thread that constructs the activity. It
	 * schedules resultDialog auto-close.
	 */
	private Handler mHandler = null;

	/**
	 * Holds the pending auto-close task so that scheduling a new close can cancel the previous
	 * one.
	 */
	private CloseResultDialogRunnable closeResultDialogRunnable = null;

	private AlphaAnimation anim;

	private SpeechSynthesizer mTts;

	SelectTeachPopupWindow menuWindow;


	/**
	 * Dismisses resultDialog only if it is still showing. A delayed close that fires after the
	 * user has already closed the dialog therefore does nothing.
	 */
	private class CloseResultDialogRunnable implements Runnable {

		@Override
		public void run() {
			if (resultDialog.isShowing()) {
				resultDialog.dismiss();
			}
		}
	}

	/**
	 * Releases sounds, then finishes the registered instance. A RoomActivity must have been
	 * constructed before this is called.
	 */
	public static void exit() {
		SoundManager.release();
		instance.finish();
	}

	/**
	 * Runs before onCreate. SoundManager.init receives the activity as its context, and the Live2D
	 * manager and handler exist before any view is built.
	 */
	public RoomActivity() {
		instance = this;
		if (LAppDefine.DEBUG_LOG) {
			Log.d("", "==============================================\n");
			Log.d("", "   Live2D kimiko  \n");
			Log.d("", "==============================================\n");
		}
		SoundManager.init(instance);
		this.live2DMgr = new LAppLive2DManager();
		mHandler = new Handler();
	}

	/**
	 * Starts the room with a plain intent that carries no extras.
	 */
	public static void launch(Context c) {
		Intent intent = new Intent(c, RoomActivity.class);
		c.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().push(this);
		// requestWindowFeature must run before setContentView, which happens inside setupGUI. The
		// init calls that follow depend on this order: initViews needs the content view,
		// initOpenAnim and initData need imgMask, and initDialog creates the choice dialogs that
		// initListeners and refreshAll use.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.custom,
				(ViewGroup) findViewById(R.id.llToast1));

		setupGUI();
		FileManager.init(this);

		PhoneUtil.checkUser();

		initViews();
		initOpenAnim();
		initData();
		initAdapters();
		initPanel();

		initDialog();

		initManager();

		initListeners();
		// Every character owns one default outfit
		if ("ilover_00".equals(SecretaryUtil.getCurrentIlover())) {
			SecretaryUtil.buyClothes(defaultClothes0);
		} else if ("ilover_01".equals(SecretaryUtil.getCurrentIlover())) {
			SecretaryUtil.buyClothes(defaultClothes1);
		} else if ("ilover_02".equals(SecretaryUtil.getCurrentIlover())) {
			SecretaryUtil.buyClothes(defaultClothes2);
		} else if ("ilover_03".equals(SecretaryUtil.getCurrentIlover())) {
			SecretaryUtil.buyClothes(defaultClothes3);
		}
		
		// Runs after the grant so the clothes dialog lists the default outfit as owned.
		refreshAll();
        
		// Builds and loads a default banner ad request into the layout's AdView.
		mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        // Billing setup finishes asynchronously. Until it succeeds, iap_is_ok stays false and each
        // costume click runs setup again.
        initGooglePay();
	}

	/**
	 * Replaces mHelper with a new helper on every call. Only a successful setup sets iap_is_ok; a
	 * failure leaves it as it was.
	 */
	private void initGooglePay() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
				    	  // Skips the flag if onDestroy has already set mHelper to null before the
				    	  // callback arrived.
				    	  if (mHelper != null) { iap_is_ok = true; }
				    	  
				 }
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	private void initViews() {
		lbSay = (TextView) findViewById(R.id.lb_say);

		// Cast as an ImageView but stored as a plain View, since only background, animation and
		// visibility calls are made on it.
		imgMask = (ImageView) findViewById(R.id.img_mask);
		btnVoice = (ImageView) findViewById(R.id.btn_voice);
		btnKeyboard = (ImageView) findViewById(R.id.btn_keyboard);
		btnSend = (Button) findViewById(R.id.btn_send);
		txtSay = (EditText) findViewById(R.id.txt_say);

	}

	private void initData() {
		// The mask shows the manager's background image over the model until the opening fade
		// ends.
		imgMask.setBackgroundResource(live2DMgr.getBackImageId());
	}

	/**
	 * Reloads both choice dialogs and re-registers every listener, including the mask animation
	 * and dialog item listeners. It is called from onCreate, onResume, the purchase and inventory
	 * callbacks, after an outfit change and after each answer.
	 */
	private void refreshAll() {
		 clothesChooseDialog.refresh();
		 skillChooseDialog.refresh();
		initListeners();
	}

	private void initOpenAnim() {
		// Fades the mask from fully opaque to 10% over 4000 ms. The listener set in initListeners
		// hides the mask when the fade ends; it is attached after start, but before the
		// animation's first frame runs.
		this.anim = new AlphaAnimation(1.0f, 0.1f);
		this.anim.setDuration(4000);
		this.imgMask.startAnimation(anim);
	}

	private void initAdapters() {
	}

	private void initPanel() {

		// Gives the right panel an exponential ease-out slide. Its listener only logs open and
		// close events.
		Panel rightPanel = (Panel) findViewById(R.id.rightPanel);
		rightPanel.setOnPanelListener(onPanelListener);
		rightPanel.setInterpolator(new ExpoInterpolator(EasingType.Type.OUT));

	}

	private void initDialog() {
		// The dismiss listener stops the loading animation so the dialog does not reopen still
		// showing it.
		resultDialog = new SpeakDialog(this,
				R.style.custom_dialog_theme);
		resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				resultDialog.stopLoadingAnimation();
			}
		});

		// measure(0, 0) passes UNSPECIFIED specs, which gives lbSay's natural height before any
		// layout pass has run.
		lbSay.measure(0, 0);
		int lbSayHeight = lbSay.getMeasuredHeight();

		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The dialog is 95% of the screen width, and its height is 40% of that width. For example,
		// a 1080 px screen gives 1026 x 410. It is anchored to the bottom, raised by lbSay's
		// height plus 100 px so it sits above the input bar.
		int width = (int) (windowWidth * 0.95f);
		int height = (int) (width * 0.4f);

		Window window = resultDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		wl.y = lbSayHeight + 100;
		wl.width = width;
		wl.height = height;
		window.setAttributes(wl);
		// Both choice dialogs must exist before initListeners and refreshAll run, because those
		// methods call into them.
		clothesChooseDialog = new ClothesChooseDialog(this, R.style.clothes_dialog_theme);
		skillChooseDialog = new SkillChooseDialog(this, R.style.skill_dialog_theme);
	}

	private void initManager() {
		// The recognizer and its dialog share mInitListener; the synthesizer reports through
		// mTtsInitListener.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		iatDialog = new RecognizerDialog(this, mInitListener);
		mTts = SpeechSynthesizer.createSynthesizer(RoomActivity.this,
				mTtsInitListener);

	}

	/**
	 * Safe to call repeatedly: each call just replaces the same listeners. refreshAll calls it
	 * after every refresh.
	 */
	private void initListeners() {
		lbSay.setOnClickListener(clickListener);
		txtSay.setOnClickListener(clickListener);
		btnVoice.setOnClickListener(clickListener);
		btnKeyboard.setOnClickListener(clickListener);
		btnSend.setOnClickListener(clickListener);

		this.anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the mask once the fade ends so it no longer covers the model.
				imgMask.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		 clothesChooseDialog.setOnItemClickListener(new ClothesListAdapter.OnItemClickListener() {
				
		 @Override
			public void onItemClick(Clothes key) {
				// An owned outfit (flag 1) becomes the current model. It is saved under
				// "<character>_clothes", for example "ilover_01_clothes", and the model reloads
				// before the dialog closes.
				if(SecretaryUtil.getIsOwnClothes(key.getKey()) ==1){
					SecretaryUtil.setCurrentModel(key.getKey());
					SecretaryUtil
							.setClothes(SecretaryUtil.getCurrentIlover()+"_"
									+ "clothes", key.getKey());
					live2DMgr.changeModel();
					 refreshAll();
					 clothesChooseDialog.dismiss();
					
				}else{
					// The SKU for an unowned outfit is the character id followed by the item
					// number; for example, "ilover_01" with item 3 gives "ilover_013". If billing
					// is not ready, a pay_fail alert is shown instead.
					if(iap_is_ok){	
					mHelper.launchPurchaseFlow(RoomActivity.this, SecretaryUtil.getCurrentIlover()+key.getNum(), RC_REQUEST,
							             mPurchaseFinishedListener, "ilover");
			             }else{
					    showAlert(getResources().getString(R.string.pay_fail));
				}
			}
		}
		 });
		 skillChooseDialog.setOnItemClickListener(new SkillListAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(Skill key) {
						

					}
				});

	}

	/**
	 * Routes clicks by view id. Every input-bar view shares this one listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_send:
				send();
				break;
			case R.id.btn_keyboard:
				keyboard();
				break;
			case R.id.lb_say:
				// With no network, the no_net text is shown with the "happy" expression and
				// recognition does not start.
				if (!Utilities.checkNetwork(RoomActivity.this)) {
					showResultDialog(
							getResources().getString(
									R.string.no_net), "happy");
				} else
					onUserStartToSay();
				break;
			case R.id.btn_voice:
				voice();
				break;

			default:
				break;
			}
		}
	};

	private Panel.OnPanelListener onPanelListener = new Panel.OnPanelListener() {
		// Looks up the panel's resource entry name just to label the log line.
		public void onPanelClosed(Panel panel) {
			String panelName = getResources().getResourceEntryName(
					panel.getId());
			Log.d("TestPanels", "Panel [" + panelName + "] closed");
		}

		public void onPanelOpened(Panel panel) {
			String panelName = getResources().getResourceEntryName(
					panel.getId());
			Log.d("TestPanels", "Panel [" + panelName + "] opened");

		}
	};

	// Unlocks the outfit belonging to each purchased SKU
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		   // A failed query changes nothing. SKU suffixes 1 to 5 map to outfit files 03 to 07, so
		   // the file number is the suffix plus 2. Each suffix is checked independently, so every
		   // purchased outfit is granted, and refreshAll runs only after a successful query.
		   public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		   {
		      if (result.isFailure()) {
		    	  
		      } else {
		    	  if (inventory.hasPurchase(SecretaryUtil.getCurrentIlover()+"1")) {
		    		 SecretaryUtil.buyClothes(
		    				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "03.json"); }
		    	  if (inventory.hasPurchase(SecretaryUtil.getCurrentIlover()+"2")) {
		    		 SecretaryUtil.buyClothes(
		    				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "04.json"); }
		    	  if (inventory.hasPurchase(SecretaryUtil.getCurrentIlover()+"3")) {
			    		 SecretaryUtil.buyClothes(
			    				  "ilover/"
			  							+ SecretaryUtil.getCurrentIlover().replace(
			  									"_", "") + "05.json"); }
		    	  if (inventory.hasPurchase(SecretaryUtil.getCurrentIlover()+"4")) {
			    		 SecretaryUtil.buyClothes(
			    				  "ilover/"
			  							+ SecretaryUtil.getCurrentIlover().replace(
			  									"_", "") + "06.json"); }
		    	  if (inventory.hasPurchase(SecretaryUtil.getCurrentIlover()+"5")) {
			    		 SecretaryUtil.buyClothes(
			    				  "ilover/"
			  							+ SecretaryUtil.getCurrentIlover().replace(
			  									"_", "") + "07.json"); }	
		          refreshAll();
		       }
		   } 
		};

	
	 /**
	  * Uses the same suffix-to-file mapping as the inventory listener, but grants only the one SKU
	  * in this purchase. A failure returns before refreshAll; any other SKU grants nothing but
	  * still triggers a refresh.
	  */
	 IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		         if (result.isFailure()) {
		              return;
		         }      
		         else if (purchase.getSku().equals(SecretaryUtil.getCurrentIlover()+"1")) {
		             SecretaryUtil.buyClothes(
		 				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "03.json");
		        	 }
		         else if (purchase.getSku().equals(SecretaryUtil.getCurrentIlover()+"2")) {
		             SecretaryUtil.buyClothes(
		 				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "04.json");
		        	 }
		         else if (purchase.getSku().equals(SecretaryUtil.getCurrentIlover()+"3")) {
		             SecretaryUtil.buyClothes(
		 				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "05.json");
		        	 }
		         else if (purchase.getSku().equals(SecretaryUtil.getCurrentIlover()+"4")) {
		             SecretaryUtil.buyClothes(
		 				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "06.json");
		        	 }
		         else if (purchase.getSku().equals(SecretaryUtil.getCurrentIlover()+"5")) {
		             SecretaryUtil.buyClothes(
		 				  "ilover/"
		  							+ SecretaryUtil.getCurrentIlover().replace(
		  									"_", "") + "07.json");
		        	 }
                 refreshAll();
		    }
		}; 

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Any code other than SUCCESS is shown to the user as a toast that includes the
			// numeric code.
			if (code != ErrorCode.SUCCESS) {
				PhoneUtil.toast("语音初始化失败,错误码：" + code);
			}
		}
	};
	
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				PhoneUtil.toast("语音合成初始化失败,错误码：" + code);
			}
		}
	};

	public void keyboard() {
		showKeyboardUI();
	}

	/**
	 * Switching to voice mode also discards typed text and hides the soft keyboard.
	 */
	public void voice() {
		showVoiceUI();
		cleanText();
		PhoneUtil.hideSystemKeyBoard(findViewById(R.id.lb_say));
	}

	private void cleanText() {
		txtSay.setText("");
	}

	/**
	 * An empty message shows the toast and returns before cleanText, so the input keeps its
	 * contents. In every other case the text is cleared after the asynchronous request starts; the
	 * message has already been copied into a String by then.
	 */
	public void send() {
		PhoneUtil.hideSystemKeyBoard(findViewById(R.id.lb_say));
		if (!Utilities.checkNetwork(RoomActivity.this))
			showResultDialog(getResources().getString(R.string.no_net), "happy");
		else {
			String message = txtSay.getText().toString();
			if (CommonUtil.isEmpty(message)) {
				PhoneUtil.showToast(RoomActivity.this, layout, false,
						getResources().getString(R.string.message_null));
				return;
			}
			getAnswer(message, "0");
		}

		cleanText();
	}

	/**
	 * Keyboard and voice modes use opposite visibilities for the same five views.
	 */
	private void showKeyboardUI() {
		btnKeyboard.setVisibility(View.GONE);
		btnVoice.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.VISIBLE);
		lbSay.setVisibility(View.GONE);

		txtSay.setVisibility(View.VISIBLE);

	}

	private void showVoiceUI() {
		btnKeyboard.setVisibility(View.VISIBLE);
		btnVoice.setVisibility(View.GONE);
		btnSend.setVisibility(View.GONE);
		lbSay.setVisibility(View.VISIBLE);

		txtSay.setVisibility(View.GONE);
	}

	

	private View.OnClickListener goldClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
				

		}
	};

	private View.OnClickListener growClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	private View.OnClickListener homeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finishing the activity leads to onDestroy, which releases billing, speech engines
			// and the activity stack entry.
			RoomActivity.this.finish();
		}
	};

	private View.OnClickListener memoryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Item 0 opens teaching and item 1 opens memory search, so the order of
			// R.array.memory_item_list must match these indices.
			new AlertDialog.Builder(RoomActivity.this)
					.setTitle(getResources()
							.getString(R.string.memory_title))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(
							getResources().getTextArray(
									R.array.memory_item_list),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									if (which == 0)
										goTeaching();
									if (which == 1)
										goMemorySearch();
									dialog.dismiss();
								}
							})
					.setNegativeButton(getResources().getString(R.string.btn_back), null)
					.show();
		}
	};

	private View.OnClickListener skillClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The humour button only shows the "doing" alert.
			showAlert(getResources().getString(R.string.doing));
		}
	};
	private View.OnClickListener costumeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// When billing is ready, the Play inventory is queried asynchronously; otherwise
			// billing setup is retried. The dialog opens immediately and updates when the query's
			// refreshAll runs.
			if(iap_is_ok){              
			    mHelper.queryInventoryAsync(mGotInventoryListener);
			   } else {
				   initGooglePay();
			   }
			clothesChooseDialog.show();
		}
	};



	private void goTeaching() {
		Intent i = new Intent(this, TeachingActivity.class);
		startActivity(i);

	}

	private void goMemorySearch() {
		Intent i = new Intent(this, SearchMemoryActivity.class);
		startActivity(i);
	}

	private void onUserStartToSay() {
		// Clears earlier text and re-applies engine parameters before each recognition session.
		recognizerResult.setLength(0);
		setParam();
		iatDialog.setListener(recognizerDialogListener);
		iatDialog.show();
	}

	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each chunk is parsed and appended. Only the last chunk sends the full text, with
			// status "0", and starts the loading animation.
			String text = JsonParser.parseIatResult(results.getResultString());
			recognizerResult.append(text);
			if (isLast) {
				resultDialog.startLoadingAnimation();
				getAnswer(recognizerResult.toString(), "0");
			}
		}

		@Override
		public void onError(SpeechError error) {
			PhoneUtil.toast(error.getPlainDescription(true));
		}

	};

	/**
	 * Called before each recognition session and each synthesis, so both engines receive the same
	 * settings every time.
	 */
	public void setParam() {
		mIat.setParameter("params", null);
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("vad_bos", "4000");
		mIat.setParameter("vad_eos", "1000");
		mIat.setParameter("asr_ptt", "1");

		mTts.setParameter("engine_type", "cloud");
		mTts.setParameter("speed", "60");
		mTts.setParameter("pitch", "50");
		mTts.setParameter("volume", "50");
		mTts.setParameter("stream_type", "3");
	}


	private void showResultDialog(String message, String expression) {
		// Online replies stay open (delay 0), while offline messages close after 6000 ms.
		if (this.isNetworkEnable()) {
			showResultDialog(message, expression, 0);
		} else {
			showResultDialog(message, expression, 6000);
		}
	}

	/**
	 * Shows the text, stops any loading animation, plays the given expression and a random "chat"
	 * motion. A delay of 0 skips scheduling a close.
	 */
	private void showResultDialog(String message, String expression,
			int autoCloseTiming) {

		resultDialog.say(message);
		resultDialog.stopLoadingAnimation();
		resultDialog.show();
		live2DMgr.startExpression(expression);
		live2DMgr.startRandomMotion("chat");

		if (autoCloseTiming != 0)
			closeResultDialog(autoCloseTiming);
	}

	
	/**
	 * Cancels any pending close first, so only the latest delay applies. In the failure paths,
	 * close(3000) is followed by showResultDialog: online, no new close is scheduled and 3000 ms
	 * stands; offline, 6000 ms replaces it.
	 */
	private void closeResultDialog(int delay) {
		if (closeResultDialogRunnable != null) {
			mHandler.removeCallbacks(closeResultDialogRunnable);
			closeResultDialogRunnable = null;
		}
		closeResultDialogRunnable = new CloseResultDialogRunnable();
		mHandler.postDelayed(closeResultDialogRunnable, delay);
	}

	private void getAnswer(final String question, final String status) {
		PhoneUtil.checkUser();

		// The question is converted to Simplified Chinese before sending. The signature is built
		// from a map holding exactly the same three values that are posted, so the map and params
		// must be kept in step.
		String s = ZHConverter.convert(question, ZHConverter.SIMPLIFIED);
		AjaxParams params = new AjaxParams();
		params.put("user_id", SecretaryUtil.getUserId());
		params.put("question", s);
		params.put("status", status);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", SecretaryUtil.getUserId());
		map.put("question", s);
		map.put("status", status);

		// Request signature over the same parameters
		String sign = Sign.buildParams(map, "YOUR_SIGN_KEY");
		params.put("sign", sign);
		FinalHttp fh = new FinalHttp();
		fh.post(PathMaker.makePath(Constants.URL_GET_ANSWER), params,
				new AjaxCallBack<String>() {

					@Override
					public void onLoading(long count, long current) {

					}

					@Override
					public void onSuccess(String t) {
						try {
							Gson gson = new Gson();
							Memory memory = gson.fromJson(t, Memory.class);
							// The reply is shown unchanged only for locale country "CN". Any other
							// country, such as "TW" or "US", gets it converted to Traditional
							// Chinese.
							String country = getResources()
									.getConfiguration().locale.getCountry();
							String answer = "";
							if (country != null && country.equals("CN")) {
								answer = memory.getAnswer();
							} else {
								answer = ZHConverter.convert(memory.getAnswer(),
										ZHConverter.TRADITIONAL);
							}
							showResultDialog(answer, memory.getExpression());
							refreshAll();
						} catch (Exception e) {
							closeResultDialog(3000);
							showResultDialog(getRandomWordsNoAnswer(),
									SecretaryUtil.getRandomExpression());
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A network or server failure gets the same fallback as a parse error.
						closeResultDialog(3000);
						showResultDialog(getRandomWordsNoAnswer(),
								SecretaryUtil.getRandomExpression());
					}
				});
	}

	public String getRandomWordsNoAnswer() {
		// Math.random() is in [0, 1), so i is 0, 1 or 2, each with about equal chance. The default
		// branch covers 2.
		int i  = (int) (Math.random() * 3);
		String w="";
		switch (i) {
		case 0:
			w = getResources().getString(
					R.string.words_no_answer_00);
			break;
		case 1:
			w = getResources().getString(
					R.string.words_no_answer_01);
			break;
		default:
			w = getResources().getString(
					R.string.words_no_answer_02);
			break;
		}
		return w;
	}


	/**
	 * Shows a message with a single OK button that only dismisses the dialog.
	 */
	private void showAlert(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Both buttons only dismiss the dialog; neither starts a recharge.
	 */
	private void showAlertRecharge() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.recharge_tips));
		builder.setPositiveButton(getResources().getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.btn_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}


	void setupGUI() {
		// Sets the content view, then inserts the Live2D view at index 0 so that later children of
		// the frame draw above it. It also wires the four toolbar buttons.
		setContentView(R.layout.activity_room);

		LAppView lappView = this.live2DMgr.createView(this);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.live2DLayout);

		frameLayout.addView(lappView, 0,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageButton imageButtonHome = (ImageButton) findViewById(R.id.imageButtonHome);
		ImageButton imageButtonCostume = (ImageButton) findViewById(R.id.imageButtonCostume);
		ImageButton imageButtonHumour = (ImageButton) findViewById(R.id.imageButtonHumour);
		ImageButton imageButtonMemory = (ImageButton) findViewById(R.id.imageButtonMemory);

		imageButtonHome.setOnClickListener(this.homeClickListener);
		imageButtonCostume.setOnClickListener(this.costumeClickListener);
		imageButtonHumour.setOnClickListener(this.skillClickListener);
		imageButtonMemory.setOnClickListener(this.memoryClickListener);

	}



	private boolean isNetworkEnable() {
		return Utilities.checkNetwork(RoomActivity.this);
	}

	@Override
	protected void onResume() {
		// Resumes model rendering and refreshes the dialogs, for example after returning from the
		// teaching or memory search screens.
		this.live2DMgr.onResume();
		refreshAll();
		super.onResume();
	}

	@Override
	protected void onPause() {
		this.live2DMgr.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Disposes billing and sets mHelper to null so a late setup callback leaves iap_is_ok
		// unset. It also cancels any pending dialog close, destroys both speech engines and pops
		// this activity from the activity stack.
		if (mHelper != null)  mHelper.dispose();
		mHelper = null;
		mHandler.removeCallbacks(closeResultDialogRunnable);
		mIat.destroy();
		mTts.destroy();
		ActivityManager.getInstance().pop();
		super.onDestroy();
	}
	
	private void startSpeaking(String msg, String exp) {
		// Applies parameters first, then synthesizes through mTtsListener, which closes
		// resultDialog 300 ms after speech completes.
		setParam();
		mTts.startSpeaking(msg, mTtsListener);
	}

	private SynthesizerListener mTtsListener = new SynthesizerListener() {

		@Override
		public void onSpeakBegin() {
			live2DMgr.soundEvent(expressionHome);

		}

		@Override
		public void onSpeakPaused() {

		}

		@Override
		public void onSpeakResumed() {

		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {

		}


		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Closes the dialog 300 ms after synthesis ends, whether or not an error was reported.
			closeResultDialog(300);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			

		}

	};

	private void stopSpeaking() {
		mTts.stopSpeaking();

	}

}
