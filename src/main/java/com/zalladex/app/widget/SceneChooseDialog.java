/*
 * A dialog that lists scenes in its ListView through a SceneListAdapter. The themed constructor
 * sets the content view at once, builds the adapter and makes the back button dismiss. The plain
 * one only inflates and looks up the views, leaving the content view to onCreate and creating no
 * adapter. refresh() builds a new adapter each time, dropping listeners set on the old one.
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
import com.zalladex.app.adapter.SceneListAdapter;

public class SceneChooseDialog extends Dialog {

	private View contentView;
	private ListView listView;
	private Context mContext;
	private SceneListAdapter adapter;
	private Button btnBack;
	
	public SceneChooseDialog(Context context) {
		super(context);
		mContext = context;
		
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_scene,null);
		// No adapter is built on this path, so setOnItemClickListener throws NullPointerException
		// until refresh() is called.
		initViews();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Gives the plain constructor its content view; on the themed path it sets the same view
		// again.
		super.onCreate(savedInstanceState);
	    setContentView(contentView);
	}
	
	public SceneChooseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_scene,null);
		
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
		adapter = new SceneListAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	private void initListeners() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SceneChooseDialog.this.dismiss();
			}
		});
		
		
	}
	
	
	/**
	 * Reaches only the current adapter; call it again after each refresh().
	 */
	public void setOnItemClickListener(SceneListAdapter.OnItemClickListener itemClickListener){
		adapter.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Replaces the adapter, which is also how the plain constructor's dialog first gets one.
	 */
	public void refresh(){
		initAdapter();
	}


}
