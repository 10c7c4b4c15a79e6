/*
 * Runs a dating conversation screen. A character view is placed behind the layout, and a dialogue
 * script is loaded from an XML resource chosen by locale. Each tap on the text box opens a popup
 * of answers for the current script line. The popup handler records the answer, adds its key to a
 * favor score, advances or resets the stored line, and shows the next question in a bottom dialog
 * while the character plays an expression and a motion. Line, favor and statuses are kept in
 * SecretaryUtil under the current chat, so refreshAll re-reads them after each change and on
 * resume.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renroria.ilover.R;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.XmlEntityParserContent;
import com.zalladex.app.model.Content;
import com.zalladex.app.thirdparty.org.miscwidgets.interpolator.EasingType;
import com.zalladex.app.thirdparty.org.miscwidgets.interpolator.ExpoInterpolator;
import com.zalladex.app.thirdparty.org.miscwidgets.widget.Panel;
import com.zalladex.app.thirdparty.org.miscwidgets.widget.Panel.OnPanelListener;
import com.zalladex.app.ui.SelectPicPopupWindow;
import com.zalladex.app.widget.CustomDialog;
import com.zalladex.app.widget.SpeakDialog;
import com.zalladex.live.base.LAppDefine;
import com.zalladex.live.base.LAppLive2DManager;
import com.zalladex.live.base.LAppView;
import com.zalladex.live.utils.FileManager;
import com.zalladex.live.utils.SoundManager;

import java.io.InputStream;
import java.util.List;

public class DateActivity extends Activity
{
	// 弹出的Dialog用的Handler
	private Handler mHandler = null;
	// 弹出的Dialog用的Runnable
	private CloseResultDialogRunnable closeResultDialogRunnable = null;
	
	// 对话栏聊天输入框
	private EditText txtSay;
	// 对话栏聊天送出按钮
	private Button btnSend;
	// 屏幕mask
	private View imgMask;
	/**
	 * Fades the screen mask on open; the listener set in initListeners hides the mask when the
	 * fade ends.
	 */
	private AlphaAnimation anim;
	/**
	 * Favor bar; its click shows the current and required score.
	 */
	private ProgressBar pb_grow;

	/**
	 * Bottom dialog that shows each question or result line; it is built once in initDialog and
	 * reused for every line.
	 */
	private SpeakDialog resultDialog;

	private LAppLive2DManager live2DMgr;

	// 联网广告
	AdView mAdView;

	/**
	 * Script lines for the current chat. The last three entries act as special lines: size-3 is
	 * the decisive question, size-2 the failure line and size-1 the success line.
	 */
	List<Content> contents;
	String expressionHome;
	SelectPicPopupWindow menuWindow;

	/**
	 * Inflated once in onCreate and passed to PhoneUtil.showToastGrow as the view for favor
	 * toasts.
	 */
	private View layout;


	/**
	 * Picks the folder from the locale country: "CN" reads date_cn, and any other country reads
	 * date_tw. The file is named after the current chat plus ".xml" and is loaded through the
	 * class loader. Any exception is printed and leaves the result null.
	 */
	private List<Content> getContents(){
		List<Content> list = null;
		try {
			InputStream stream = null;
			String country = getResources().getConfiguration().locale.getCountry();
			if (country != null && country.equals("CN")) {
				stream = DateActivity.class.getClassLoader().getResourceAsStream("date_cn/" +
		                SecretaryUtil.getCurrentChat() + ".xml");
			} else {
				stream = DateActivity.class.getClassLoader().getResourceAsStream("date_tw/" +
		                SecretaryUtil.getCurrentChat() + ".xml");
			}
			list = XmlEntityParserContent.parserContent(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The constructor runs before onCreate and sets up the static instance, sounds, the model
	 * manager and the handler that closeResultDialog posts to.
	 */
	public DateActivity()
	{
		instance = this;

		// 输出调试信息
		if (LAppDefine.DEBUG_LOG)
		{
			Log.d("",
					"==============================================\n");
			Log.d("", "   Live2D kimiko  \n");
			Log.d("",
					"==============================================\n");
		}

		// 声音管理的初始化
		SoundManager.init(this);

		// 创建Live2D管理器实例
		live2DMgr = new LAppLive2DManager();
		
		mHandler = new Handler();
	}

	/**
	 * Holds the most recently constructed DateActivity, so exit() finishes that one.
	 */
	private static Activity instance;

	/**
	 * Releases sounds first, then finishes the stored instance.
	 */
	public static void exit()
	{
		// 声音管理的释放
		SoundManager.release();
		instance.finish();
	}
	
	public static void launch(Context context){
		Intent i = new Intent(context, DateActivity.class);
        context.startActivity(i);        
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with the pop in onDestroy.
		ActivityManager.getInstance().push(this);
		// Must come before setupGUI calls setContentView, because window features can only be
		// requested before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 得到自定义view的引用
		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.custom, (ViewGroup) findViewById(R.id.llToast1));

		
		// 设置GUI图像组件
		setupGUI();
		
		// 初始化文件管理器
		FileManager.init(this);
		
		initViews();
		
		// The animation must exist before initListeners attaches its end listener, and imgMask
		// must already be found.
		initOpenAnim();
		
		initData();
		
		initAdapters();
		
		initPanel();
		
		initDialog();
		
		initManager();
		
		initListeners();
		
		// Sets the first bar value. It also reads contents.size(), so initData must already have
		// loaded the script.
		refreshAll();
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		
		requestNewInterstitial();
		
		// 广告关闭后重新加载
		mInterstitialAd.setAdListener(new AdListener() {
			
		    // Loads a fresh interstitial after each one is closed, so the next OK tap in showAlert
		    // has one ready.
		    public void onAdClosed() {
		        requestNewInterstitial();

		    }
		});
	}
	
	InterstitialAd mInterstitialAd;
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private void initViews(){
		imgMask = (ImageView) this.findViewById(R.id.img_mask);
		btnSend = (Button) this.findViewById(R.id.btn_send);
		txtSay = (EditText) this.findViewById(R.id.txt_say);
		pb_grow = (ProgressBar) this.findViewById(R.id.progressbar_grow);
	}
	
	/**
	 * Needs initViews first, because it uses imgMask and pb_grow.
	 */
	private void initData(){
		// 取得对白资讯
		contents = getContents();
		
		// 设置遮幕背景图
		imgMask.setBackgroundResource(live2DMgr.getBackImageId());
		
		pb_grow.setOnClickListener(growClickListener);
	}
	
	private void refreshAll(){
		// The bar starts at 30 and fills the remaining 70 in proportion to favor over the
		// threshold (size-3)*7. With 13 lines, the threshold is 70 and each point adds 1, so a
		// favor of 20 gives 30 + ceil(20.0) = 50.
		pb_grow.setProgress(30 + (int) Math.ceil(70.0 / ((contents.size() - 3) * 7) * SecretaryUtil.getChatFavor(SecretaryUtil.getCurrentChat() + "_favor")));
		// Re-attaches the click listeners and the mask end listener each time the bar is
		// refreshed.
		initListeners();
	}
	
	private void initOpenAnim(){
		// Fades the mask from full to 0.1 alpha over 4000 ms.
		anim = new AlphaAnimation(1.0f, 0.1f);
		anim.setDuration(4000);
		imgMask.startAnimation(anim);
	}
	
	private void initAdapters(){
	}
	
	private void initPanel(){
		Panel rightPanel = (Panel)findViewById(R.id.rightPanel);
        rightPanel.setOnPanelListener(onPanelListener);
        // The panel slides with an exponential ease-out; its listener only logs opens and closes.
        rightPanel.setInterpolator(new ExpoInterpolator(EasingType.Type.OUT));
	}
	/**
	 * 提示框
	 * @param text 提示内容
	 */
	private void showAlert(String text){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(text);
		builder.setPositiveButton(getResources().getString(R.string
                .btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Each OK tap shows the interstitial if one is loaded; otherwise it starts loading
				// one for a later tap.
				if (mInterstitialAd.isLoaded()) {
				    mInterstitialAd.show();
				} else {
				    requestNewInterstitial();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void initDialog(){
		resultDialog = new SpeakDialog(this, R.style.custom_dialog_theme);
		resultDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Stops the dialog's loading animation whenever the dialog closes, whether the
				// user closed it or CloseResultDialogRunnable did.
				resultDialog.stopLoadingAnimation();
			}
			
		});
		
		// The dialog is lifted above the bottom edge by this height plus 100 pixels.
		int lbSayHeight = txtSay.getHeight();
		// 设置弹出窗信息
		int screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		// The dialog is 95% of the screen width, and its height is 40% of that width. On a
		// 1080-pixel screen this gives 1026 wide and 410 high.
		int width = (int) (screenWidth * 0.95f);
		int height = (int) (width * 0.4f);
		
		// 改变dialog位置
		Window window = resultDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		layoutParams.y = lbSayHeight + 100;
		
		layoutParams.width = width;
		layoutParams.height = height;
		window.setAttributes(layoutParams);
	}
	
	private void initManager(){
		
	}
	
	/**
	 * btnSend and txtSay both use this listener, but only the txt_say id opens the answer popup;
	 * other ids reach default and do nothing.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			int id = v.getId();
			switch (id) {
			case R.id.txt_say:
				// The stored line index for the current chat selects which script entry's answers
				// the popup offers.
				int status = SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat());
				//显示窗口  
	            menuWindow = new SelectPicPopupWindow(DateActivity.this, itemsOnClick, contents.get(status));  
	            menuWindow.showAtLocation((View) findViewById(R.id.chat_root),  
	                    Gravity.BOTTOM|Gravity.CENTER, 0, 0);
				break;

			default:
				break;
			}
		}
		
		
	};
	
	//为弹出窗口实现监听类  
    private OnClickListener itemsOnClick = new OnClickListener(){  

        public void onClick(View v) {                 
        	// 记录所选答案
        	SecretaryUtil.setChatStatus(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getAnswerKey(), 
        			getKey(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())), 
        					((TextView) (v.findViewById(v.getId()))).getText().toString()));
        	if (SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat()) == contents.size() - 1) {
        		// 重置Content的状态值
        		for (int i = 0; i < contents.size(); i ++) {
        			SecretaryUtil.setChatStatus(contents.get(i).getQuestionKey(), 0);
        			SecretaryUtil.setChatStatus(contents.get(i).getAnswerKey(), 0);
        		}
        		// 重置Content的总进度
        		SecretaryUtil.setCurrentChatLine(SecretaryUtil.getCurrentChat(), 0);
        		// 约会成功进度加1
        		SecretaryUtil.plusCurrentDateProgress(SecretaryUtil.getCurrentSceneKey());
        		// 重置好感度
        		SecretaryUtil.resetChatFavor(SecretaryUtil.getCurrentChat() + "_favor");
        		// 重置显示数值
        		refreshAll();
        		// 泡妞成功
				showAlert(getResources().getString(R.string.date_succ));
			} else if (SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat()) == contents.size() - 2) {
        		// 重置Content的状态值
        		for (int i = 0; i < contents.size(); i ++) {
        			SecretaryUtil.setChatStatus(contents.get(i).getQuestionKey(), 0);
        			SecretaryUtil.setChatStatus(contents.get(i).getAnswerKey(), 0);
        		}
        		// 重置Content的总进度
        		SecretaryUtil.setCurrentChatLine(SecretaryUtil.getCurrentChat(), 0);
        		// 重置显示数值
        		refreshAll();
				// 泡妞失败
				showAlert(getResources().getString(R.string.date_fail) + ((contents.size() - 3) * 7));
			} else if (SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat()) == contents.size() - 3) {
				// 增加好感度
        		SecretaryUtil.plusChatFavor(SecretaryUtil.getCurrentChat() + "_favor", 
        				getKey(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())), 
        						((TextView) (v.findViewById(v.getId()))).getText().toString()));
        		PhoneUtil.showToastGrow(DateActivity.this, layout, 
        				getKey(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())), 
        						((TextView) (v.findViewById(v.getId()))).getText().toString()));
        		// 重置显示数值
        		refreshAll();
        		// 进行心跳判断
        		if (SecretaryUtil.getChatFavor(SecretaryUtil.getCurrentChat() + "_favor") >= (contents.size() - 3) * 7) {
					// 心跳成功
					showResultDialog(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getAccept(), "happy", 0);
					// Jumps to the success line, so the next answer takes the first branch and
					// completes the date.
					SecretaryUtil.setCurrentChatLine(SecretaryUtil.getCurrentChat(), contents.size() - 1);
				} else {
					// 重置好感度
	        		SecretaryUtil.resetChatFavor(SecretaryUtil.getCurrentChat() + "_favor");
					// 心跳失败
	        		SecretaryUtil.setChatStatus(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getQuestionKey(), 2);
					// Status 2 marks this question as refused; status 1, set on the ordinary path,
					// marks a question as asked.
					showResultDialog(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getRefuse(), "angry", 0);
					// Jumps to the failure line, so the next answer takes the reset branch and
					// shows the required score.
					SecretaryUtil.setCurrentChatLine(SecretaryUtil.getCurrentChat(), contents.size() - 2);
				}
			} else {
				if (SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat()) != 0) {
					// 增加好感度
	        		SecretaryUtil.plusChatFavor(SecretaryUtil.getCurrentChat() + "_favor", 
	        				getKey(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())), 
	        						((TextView) (v.findViewById(v.getId()))).getText().toString()));
	        		PhoneUtil.showToastGrow(DateActivity.this, layout, 
	        				getKey(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())), 
	        						((TextView) (v.findViewById(v.getId()))).getText().toString()));
				}
				// 重置显示数值
        		refreshAll();
				// Advances first, so the dialog shows the next entry's question and expression
				// rather than the one just answered.
				SecretaryUtil.plusCurrentChatLine(SecretaryUtil.getCurrentChat(), 1);
				showResultDialog(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getQuestion(), 
						contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getExpression(), 0);
        		SecretaryUtil.setChatStatus(contents.get(SecretaryUtil.getCurrentChatLine(SecretaryUtil.getCurrentChat())).getQuestionKey(), 1);
			}
        	
            //销毁弹出框  
            menuWindow.dismiss();  
        }         

    };
	
	private OnPanelListener onPanelListener = new OnPanelListener() {
        public void onPanelClosed(Panel panel) {
            String tag = getResources().getResourceEntryName(panel.getId());
            Log.d("TestPanels", "Panel [" + tag + "] closed");
        }

        public void onPanelOpened(Panel panel) {
            String tag = getResources().getResourceEntryName(panel.getId());
            Log.d("TestPanels", "Panel [" + tag + "] opened");
        }
    };
	
    /**
     * Shows the favor score with the threshold (size-3)*7. With 13 lines, the threshold is 70.
     */
    private View.OnClickListener growClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			StringBuilder sb = new StringBuilder();
			sb.append(getResources().getString(R.string.current_score));
			sb.append(SecretaryUtil.getChatFavor(SecretaryUtil.getCurrentChat() + "_favor"));
			sb.append("\n\n");
			sb.append(getResources().getString(R.string.need_score));
			sb.append((contents.size() - 3) * 7);
			showAlert(sb.toString());
		}
	};
	
    private OnClickListener homeClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			DateActivity.this.finish();
		}
	};
	
	/**
	 * 获得当前选项的参数值
	 * @param content
	 * @param str
	 * @return
	 */
	private int getKey(Content content, String str){
		// Compares the tapped text with answer1, then answer2. Any text that matches neither
		// returns key3.
		return str.equals(content.getAnswer1()) ? content.getKey1() : 
			str.equals(content.getAnswer2()) ? content.getKey2() : 
				content.getKey3();
	}
	
	/**
	 * refreshAll runs this again, so listeners are replaced rather than stacked.
	 */
	private void initListeners(){
		btnSend.setOnClickListener(clickListener);
		txtSay.setOnClickListener(clickListener);
		
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgMask.setVisibility(View.GONE);
			}
		});
	}
	
	public void send(){
		
	}
	
	
	/**
	 * Closes automatically after 6000 ms. The handler's own calls pass 0, so those dialogs stay
	 * open until dismissed.
	 */
	private void showResultDialog(String text, String emotion) {
		showResultDialog(text, emotion, 6000);
	}
	
	/**
	 * The character plays the named expression and a random "chat" motion each time a line is
	 * shown. A duration of 0 skips the timed close.
	 */
	private void showResultDialog(String text, String emotion, int duration)
	{
		resultDialog.say(text);
		resultDialog.show();

		// 播放表情和动作
		this.live2DMgr.startExpression(emotion);
		this.live2DMgr.startRandomMotion("chat");
		
		if (duration != 0) 
			closeResultDialog(duration);
	}
	
	private void closeResultDialog(int delay){
		// Cancels any pending close before posting a new one, so an earlier timer cannot close a
		// newer line early.
		if (closeResultDialogRunnable != null) {
			mHandler.removeCallbacks(closeResultDialogRunnable);
			closeResultDialogRunnable = null;
		}
		closeResultDialogRunnable = new CloseResultDialogRunnable();
		mHandler.postDelayed(closeResultDialogRunnable, delay);
	}

	/**************************************************************************
	 * GUIとイベントリスナーの管理
	 * 
	 *************************************************************************/

	/**
	 * ページ遷移画面GUIの設定を行う ボタンに対するイベントリスナーの設定を行う
	 */
	void setupGUI()
	{
		// 設定更新GUIの設定(Activityのデフォルトのレイアウトを設定する)
		setContentView(R.layout.activity_date);

		// レイアウト配置の変更を行う
		// ビューの作成
		LAppView lappView = this.live2DMgr.createView(this);
		// 対象となるレイアウト
		FrameLayout frameLayout = (FrameLayout) this
				.findViewById(R.id.live2DLayout);
		// Inserted at index 0, so the character view sits under every other child of the frame.
		frameLayout.addView(lappView, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 首页按钮
		ImageButton imageButtonHome = (ImageButton) this
				.findViewById(R.id.imageButtonHome);
		imageButtonHome.setOnClickListener(this.homeClickListener);
	}

	
	// 关闭ResultDialog用Runnable
	private class CloseResultDialogRunnable implements Runnable{

		@Override
		public void run() {
			// Checks that the dialog is still showing, since it may already have been dismissed by
			// hand before the delay ran out.
			if (resultDialog.isShowing()) {
				resultDialog.dismiss();
			}
		}
		
	}

	/**************************************************************************
	 * 状態の管理
	 * 
	 *************************************************************************/
	/**
	 * 再開 入力停止、描画実行を開始する 滞在中のシーンの再開処理を呼び出す
	 */
	@Override
	protected void onResume()
	{
		// 委譲 状態再開
		this.live2DMgr.onResume();
		
		// Re-reads the favor into the bar on each return, since the stored favor may have changed
		// elsewhere.
		refreshAll();
		super.onResume();
	}

	/**
	 * 停止 入力停止、描画実行を停止する 滞在中のシーンの停止処理を呼び出す
	 */
	@Override
	protected void onPause()
	{

		// 委譲 状態停止
		this.live2DMgr.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Removes this activity from the stack it was pushed onto in onCreate.
		ActivityManager.getInstance().pop();
		super.onDestroy();
	}
}
