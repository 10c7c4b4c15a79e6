/*
 * A dialog that lists clothes in its ListView through a ClothesListAdapter. The two constructors
 * differ. The themed one sets the content view at once and makes the back button dismiss the
 * dialog. The plain one leaves the content view to onCreate and wires no back action. refresh()
 * swaps in a new adapter, so item listeners must be set again after it.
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
import com.zalladex.app.adapter.ClothesListAdapter;

public class ClothesChooseDialog extends Dialog{

	private View contentView;
	private ListView listView;
	private Context mContext;
	private ClothesListAdapter adapter;
	private Button btnBack;
	
	public ClothesChooseDialog(Context context) {
		super(context);
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clothes,null);
		initViews();
		initAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(contentView);
	}
	
	public ClothesChooseDialog(Context context, int theme) {
		super(context, theme);
		
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clothes,null);
		setContentView(contentView);

		initViews();
		initAdapter();
		initListeners();
	}

	private void initListeners() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClothesChooseDialog.this.dismiss();
			}
		});
	}

	
	private void initViews(){
		listView = (ListView)contentView.findViewById(R.id.grid);
		btnBack=(Button) contentView.findViewById(R.id.btn_back); 
	}
	
	private void initAdapter(){
		// A new adapter on each call; the list view drops the old one and any listener attached to
		// it.
		adapter = new ClothesListAdapter(mContext);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * Goes to the current adapter only, so call it after construction and again after each
	 * refresh().
	 */
	public void setOnItemClickListener(ClothesListAdapter.OnItemClickListener itemClickListener){
		adapter.setOnItemClickListener(itemClickListener);
	}
	
	public void refresh(){
		initAdapter();
	}
	
}
