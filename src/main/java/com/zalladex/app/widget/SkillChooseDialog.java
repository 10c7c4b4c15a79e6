/*
 * A dialog that lists skills in its ListView through a SkillListAdapter. Both constructors build
 * the adapter. Only the themed one sets the content view at once and makes the back button
 * dismiss; the plain one leaves the content view to onCreate and gives the back button no action.
 * refresh() installs a new adapter, losing listeners set on the old one.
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
import com.zalladex.app.adapter.SkillListAdapter;

public class SkillChooseDialog extends Dialog{

	private View contentView;
	private ListView listView;
	private Context mContext;
	private SkillListAdapter adapter;
	private Button btnBack;
	
	public SkillChooseDialog(Context context) {
		super(context);
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_skill,null);
		initViews();
		// An adapter exists on this path too, but initListeners is not called, so the back button
		// does nothing.
		initAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the content view for the plain constructor; the themed path has already set this
		// same view.
		super.onCreate(savedInstanceState);
	    setContentView(contentView);
	}
	
	public SkillChooseDialog(Context context, int theme) {
		super(context, theme);
		
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_skill,null);
		setContentView(contentView);

		initViews();
		initAdapter();
		initListeners();
	}

	private void initListeners() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SkillChooseDialog.this.dismiss();
			}
		});
		
		
	}
	
	private void initViews(){
		listView = (ListView)contentView.findViewById(R.id.grid);
		btnBack=(Button) contentView.findViewById(R.id.btn_back); 
	}
	
	private void initAdapter(){
		adapter = new SkillListAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Applies to the current adapter only; set it again after refresh().
	 */
	public void setOnItemClickListener(SkillListAdapter.OnItemClickListener itemClickListener){
		adapter.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Each call builds a fresh adapter and drops the previous one.
	 */
	public void refresh(){
		initAdapter();
	}
	
}
