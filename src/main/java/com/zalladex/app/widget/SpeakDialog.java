/*
 * A dialog that shows a text message with a progress bar. Callers set or read the message through
 * say() and getSay(). startLoadingAnimation() shows the bar and then the dialog.
 * stopLoadingAnimation() only hides the bar and leaves the dialog open.
 */
package com.zalladex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renroria.ilover.R;

public class SpeakDialog extends Dialog{

	private View contentView;
	private Context mContext;
	private TextView result;  
	private ProgressBar progressBar;  
	public SpeakDialog(Context context) {
		super(context);
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_speak,null);
		initViews(); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(contentView);
	    // Looks the views up again in the same contentView, so result and progressBar keep
	    // pointing at the same widgets.
	    initViews();
	}
	
	public SpeakDialog(Context context, int theme) {
		super(context, theme);
		
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_speak,null);
		setContentView(contentView);

		initViews();
	}

	
	private void initViews(){
		result=(TextView) contentView.findViewById(R.id.textViewMessage); 
		progressBar= (ProgressBar) contentView.findViewById(R.id.progressBar);		

	}
	
	public void say(String say){
		result.setText(say);
	}
	 
	public String getSay(){
		// Returns the label's current text, which may have come from the layout rather than say().
		return result.getText().toString();
	}
	
	public void startLoadingAnimation(){
		progressBar.setVisibility(View.VISIBLE);
		// Showing after the visibility change means the bar is visible when the dialog first
		// appears.
		show();
	}
	
	public void stopLoadingAnimation(){
		// Hides the bar only; the dialog stays on screen until dismissed.
		progressBar.setVisibility(View.GONE);
	}
	
	
}
