/*
 * A dialog that lists dates in its ListView through a DateListAdapter, passing date and explain
 * clicks to listeners set on that adapter. The themed constructor inflates dialog_date, sets it at
 * once, builds the adapter and makes the back button dismiss. The plain constructor inflates
 * dialog_phone, defers the content view to onCreate and builds neither adapter nor back action.
 * refresh() replaces the adapter.
 */
package com.zalladex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.renroria.ilover.R;
import com.zalladex.app.adapter.DateListAdapter;

public class DateChooseDialog extends Dialog {

	private View contentView;
	private ListView listView;
	private Context mContext;
	private DateListAdapter adapter;
	private Button btnBack;
	
	public DateChooseDialog(Context context) {
		super(context);
		mContext = context;
		// No initAdapter here, so adapter stays null until refresh(); the listener setters throw
		// NullPointerException before that.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_phone,null);
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the content view for the plain constructor, which does not; the themed path sets
		// the same view again.
		super.onCreate(savedInstanceState);
	    setContentView(contentView);
	}
	
	public DateChooseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_date,null);
		setContentView(contentView);

		initViews();
		initAdapter();
		initListeners();
	}

	
	private void initViews(){
		listView = (ListView)contentView.findViewById(R.id.grid);
		btnBack=(Button) contentView.findViewById(R.id.btn_back); 
	}
	 
	private void initAdapter(){
		// Each call discards the previous adapter and the listeners attached to it.
		adapter =new DateListAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	private void initListeners() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateChooseDialog.this.dismiss();
			}
		});
	}
	
 
	/**
	 * Like setOnDateClickListener, this goes to the current adapter only and is lost after
	 * refresh().
	 */
	public void setOnExplainClickListener(DateListAdapter.OnExplainClickListener itemClickListener){
		adapter.setOnExplainClickListener(itemClickListener);
	}
	
	
	public void setOnDateClickListener(DateListAdapter.OnDateClickListener itemClickListener){
		adapter.setOnDateClickListener(itemClickListener);
	}

	 
	
	/**
	 * Also the only way to get an adapter when the plain constructor was used.
	 */
	public void refresh(){
		initAdapter();
	}


}
