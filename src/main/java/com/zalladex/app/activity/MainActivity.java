/*
 * Home screen that wires the main buttons, a sliding side panel, a banner ad and an analytics
 * agent, and fades out a startup mask image over four seconds. Its date dialog and scene dialog
 * form a two-step chooser. Picking a date stores it as the current one through SecretaryUtil,
 * refreshes both dialogs and opens the scene dialog. Picking a scene with status 1 or 2 stores the
 * scene and chat keys and starts the chat, date or room screen. The activity registers itself with
 * ActivityManager in onCreate and removes itself in onDestroy, and a static reference lets exit()
 * close it from elsewhere.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renroria.ilover.R;
import com.zalladex.app.adapter.DateListAdapter;
import com.zalladex.app.adapter.SceneListAdapter;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.StringUtils;
import com.zalladex.app.model.Date;
import com.zalladex.app.model.Scene;
import com.zalladex.app.thirdparty.org.miscwidgets.interpolator.EasingType;
import com.zalladex.app.thirdparty.org.miscwidgets.interpolator.ExpoInterpolator;
import com.zalladex.app.thirdparty.org.miscwidgets.widget.Panel;
import com.zalladex.app.widget.CustomDialog;
import com.zalladex.app.widget.DateChooseDialog;
import com.zalladex.app.widget.SceneChooseDialog;
import com.umeng.analytics.game.UMGameAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends Activity {
	
	private DateChooseDialog dateChooseDialog;
	private SceneChooseDialog sceneChooseDialog;
	private View layout; 
	
	/**
	 * Set in the constructor, so it holds whichever MainActivity was constructed most recently;
	 * exit() needs it to be non-null.
	 */
	private static Activity instance;
	
	private View imgMask;
	private AlphaAnimation anim;
	String expressionHome;
	private ImageButton imageButtonMore;
	/**
	 * Set to 1 once the server response has made the more button visible.
	 */
	int num = 0;
    AdView mAdView;
    
	public static void exit() {
		instance.finish();
	}
	public MainActivity() {
		super();
		instance = this;
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, MainActivity.class);
		c.startActivity(intent);
	}

	String urlStr="http://www.shop.example/AppShop/date_google.txt";
	// The "more" button is shown only when the server answers "1"
	private void getMoreIsVisible(){
		// The request is posted with no parameters, and the callback only changes the more button,
		// so setupGUI must already have assigned imageButtonMore.
		FinalHttp fh = new FinalHttp();
		fh.post(urlStr, null,
				new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						try {
							if (t != null) {
								// The body is trimmed first, so a "1" followed by a newline still
								// counts. Any other body leaves the button as the layout defines
								// it, while a failed request hides it.
								if ("1".equals(t.trim())) {
									imageButtonMore.setVisibility(View.VISIBLE);
									num=1;
								}
							}
						} catch (Exception e) {
							imageButtonMore.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						imageButtonMore.setVisibility(View.GONE);
					}
				});
		}
	/**
	 * Only logs the resource entry name of the panel that opened or closed, under the TestPanels
	 * tag.
	 */
	private Panel.OnPanelListener onPanelListener = new Panel.OnPanelListener() {

		@Override
		public void onPanelClosed(final Panel panel) {
			final String panelName = MainActivity.this.getResources().getResourceEntryName(panel.getId());
			Log.d("TestPanels", "Panel [" + panelName + "] closed");
		}

		@Override
		public void onPanelOpened(final Panel panel) {
			final String panelName = MainActivity.this.getResources().getResourceEntryName(panel.getId());
			Log.d("TestPanels", "Panel [" + panelName + "] opened");
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Balanced by the pop in onDestroy.
		ActivityManager.getInstance().push(this);
		// Must come before setContentView in setupGUI, because Android accepts window features
		// only before the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.custom,
				(ViewGroup) findViewById(R.id.llToast1));
		
		// Order matters. setupGUI sets the content view and imageButtonMore before anything looks
		// up views or the request callback touches the button. initViews must run before initData
		// and initOpenAnim use imgMask. initOpenAnim creates anim before initListeners attaches to
		// it. initDialog must run before refreshAll dereferences the dialogs.
		setupGUI();
		initViews();
		initOpenAnim();
		initData();
		initAdapters();
		initPanel();
		getMoreIsVisible();
		initDialog();
		initManager();
		initListeners();
		refreshAll();
		// Analytics runs with debug output off and is initialized with this activity after all
		// views are set up.
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(this);
	    // The banner view lives in activity_main, so this lookup only works after setupGUI has set
	    // the content view.
	    mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	}

	private void initViews() {
		imgMask = (ImageView)findViewById(R.id.img_mask);
	}
	
	private void initData() {
		imgMask.setBackgroundResource(R.drawable.bg_main);
		
	}
	
	/**
	 * Refreshes both dialogs and then attaches all listeners again. It runs from onCreate, from
	 * onResume and after each date pick, so on first launch the dialogs refresh twice, once in
	 * onCreate and once in onResume.
	 */
	private void refreshAll() {
		
		sceneChooseDialog.refresh();
		dateChooseDialog.refresh();
		
		initListeners();
		
	}

	private void initOpenAnim() {
			// Fades from full to 10% opacity over 4000 ms. The listener added in initListeners
			// hides the mask when the animation ends, so the mask doesn't snap back to full
			// opacity afterwards.
			anim = new AlphaAnimation(1.0F, 0.1F);
			anim.setDuration(4 * 1000);
			imgMask.startAnimation(anim);
	}
	
	private void initAdapters() {
	}

	private void initPanel() {
		final Panel rightPanel = (Panel) this.findViewById(R.id.rightPanel);
		rightPanel.setOnPanelListener(onPanelListener);
		rightPanel.setInterpolator(new ExpoInterpolator(EasingType.Type.OUT));
	}
	
	private void initDialog() {
		dateChooseDialog = new DateChooseDialog(this, R.style.date_dialog_theme);
		sceneChooseDialog = new SceneChooseDialog(this, R.style.scene_dialog_theme);
	}

	private void initManager() {
	}
	private void initListeners() {
		
		anim.setAnimationListener(new Animation.AnimationListener(){
		   public void onAnimationEnd(Animation animation) {
			   imgMask.setVisibility(View.GONE);
		   }
		   public void onAnimationRepeat(Animation animation) {
		   }
		   public void onAnimationStart(Animation animation) {
		   }
		 });
		
		// Maps the tapped date's number, 0 to 3, to one explanation string each; any other number
		// shows no dialog.
		dateChooseDialog.setOnExplainClickListener(new DateListAdapter.OnExplainClickListener() {
			public void onItemClick(Date date) {
				if (date.getNum() == 0) {
					showAlert(getResources().getString(R.string.lover_00));
				} else if(date.getNum() == 1) {
					showAlert(getResources().getString(R.string.lover_01));
				} else if(date.getNum() == 2) {
					showAlert(getResources().getString(R.string.lover_02));
				} else if(date.getNum() == 3) {
					showAlert(getResources().getString(R.string.lover_03));
				}
			}
		});
		
		// Storing the key before refreshAll lets the scene dialog refresh against the newly chosen
		// date before it is shown.
		dateChooseDialog.setOnDateClickListener(new DateListAdapter.OnDateClickListener() {
			public void onItemClick(Date date) {
				SecretaryUtil.setCurrentIlover(date.getKey());
				refreshAll();
				sceneChooseDialog.show();
			}
		});
		
		sceneChooseDialog.setOnItemClickListener(new SceneListAdapter.OnItemClickListener() {
			public void onItemClick(final Scene scene) {
				// Only scenes with status 1 or 2 react; taps on scenes with any other status are
				// ignored.
				if (scene.getSceneStatus() == 1 || scene.getSceneStatus() == 2) {
					SecretaryUtil.setScene(scene.getKey());
					// Builds the chat key by replacing every "ilover" with "chat" and dropping
					// every "step_". For example, "ilover01_step_2" becomes "chat01_2".
					String chatKey = scene.getKey().replace("ilover", "chat").replace("step_", "");
					SecretaryUtil.setCurrentChat(chatKey);
					SecretaryUtil.setCurrentSceneKey(scene.getKey());
				
					if (scene.getType() == 1) {
						// The progress key is the scene key's first ten characters plus
						// "date_progress", so scene keys must have at least ten characters. A type
						// 1 scene goes to the room screen only when that progress is 6 or more and
						// the scene's number is 6; otherwise it goes to the date screen.
						if (SecretaryUtil.getCurrentDateProgress(scene.getKey().substring(0, 10) + "date_progress") >= 6) {
							if(scene.getNum()==6){
									// A non-empty clothes value saved for the current date, looked
									// up under its key plus "_clothes", becomes the current model
									// before the room opens. An empty value leaves the model
									// unchanged.
									if (StringUtils.isNotEmpty(SecretaryUtil.getClothes(SecretaryUtil.getCurrentIlover() + "_" + "clothes"))) {
										SecretaryUtil.setCurrentModel(SecretaryUtil.getClothes(SecretaryUtil.getCurrentIlover() + "_" + "clothes"));
									}
									startActivity(new Intent(MainActivity.this, RoomActivity.class));
							}else{
								startActivity(new Intent(MainActivity.this, DateActivity.class));
							}
						} else {
							startActivity(new Intent(MainActivity.this, DateActivity.class));
						}	
					} else {
						// Any scene type other than 1 opens the chat screen.
						startActivity(new Intent(MainActivity.this, ChatActivity.class));
					}
				}
			}
		});
	}
	
	/**
	 * Sets the content view and attaches one click listener to each of the five buttons. The
	 * listener fields are set by instance initializers, which run before the constructor body, so
	 * they are already non-null here.
	 */
	void setupGUI() {
		setContentView(R.layout.activity_main);
		ImageButton imageButtonPhone = (ImageButton) findViewById(R.id.imageButtonPhone);
		ImageButton imageButtonDate = (ImageButton) findViewById(R.id.imageButtonDate);
		ImageButton imageButtonGuide = (ImageButton) findViewById(R.id.imageButtonGuide);
		ImageButton imageButtonSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
		imageButtonMore=(ImageButton) findViewById(R.id.imageButtonMore);
		imageButtonPhone.setOnClickListener(phoneClickListener);	
		imageButtonDate.setOnClickListener(dateClickListener);
		imageButtonGuide.setOnClickListener(guideClickListener);
		imageButtonSetting.setOnClickListener(settingClickListener);
		imageButtonMore.setOnClickListener(moreClickListener);
	}

	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the games web page with a plain view intent and lets the system pick the app
			// that handles it.
			Intent intent= new Intent();           
			intent.setAction("android.intent.action.VIEW");           
			Uri content_url = Uri.parse("http://www.shop.example/AppShop/gameList.html");   
			intent.setData(content_url);          
			startActivity(intent); 
		}
	};
	private View.OnClickListener phoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, ChatPublicActivity.class));
		}
	};
	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dateChooseDialog.show();
		}
	};
	private View.OnClickListener guideClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, GuideActivity.class));
		}
	};
	private View.OnClickListener settingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(MainActivity.this, SettingActivity.class));
		}
	};
	/**
	 * Shows a one-button message dialog whose button only dismisses it.
	 */
	private void showAlert(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.btn_ok),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onResume() {
		// Refreshes both dialogs every time the screen comes back to the front, before
		// super.onResume.
		refreshAll();
		super.onResume();
		UMGameAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Balances the push in onCreate.
		ActivityManager.getInstance().pop();
		super.onDestroy();
	}
}
