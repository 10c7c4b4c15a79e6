/*
 * Searches the user's stored question-and-answer entries on a server and deletes them. search()
 * checks that the text box isn't empty and that a network is available, shows a loading indicator
 * and calls getMemory. getMemory posts a signed request, hands the parsed list to the adapter and
 * hides the list when it is empty. Tapping an entry opens a dialog showing its question, answer
 * and expression in the script that matches the device's country. Its delete button calls
 * delMemory, whose callbacks rerun the search with the box's current text whether or not the
 * delete succeeded.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renroria.ilover.R;
import com.zalladex.app.adapter.MemoryListAdapter;
import com.zalladex.app.apputils.CommonUtil;
import com.zalladex.app.apputils.Constants;
import com.zalladex.app.apputils.PathMaker;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.Utilities;
import com.zalladex.app.model.Knowledge;
import com.zalladex.framework.Sign;
import com.spreada.utils.chinese.ZHConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SearchMemoryActivity extends Activity {
	
	private EditText txtContent;
	private ListView listMemory;
	/**
	 * Holds the most recently parsed search response.
	 */
	private Knowledge knowledges;
	private MemoryListAdapter memoryListAdapter;
	/**
	 * Toast layout passed to every PhoneUtil.showToast call in this class.
	 */
	private View layout; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_memory);
		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.custom,
				(ViewGroup) findViewById(R.id.llToast1));
		initViews();
		initAdapters();
		initListeners();
	}
	
	private void initViews() {
		txtContent = (EditText) findViewById(R.id.settings_edit_text);
		listMemory = (ListView) findViewById(R.id.list_memory);
	}
	
	private void initAdapters() {
		memoryListAdapter = new MemoryListAdapter(this);
		listMemory.setAdapter(memoryListAdapter);
	}
	
	/**
	 * "unhappy" and "happy" map to their own strings; any other value, including null, gets the
	 * normal expression string.
	 */
	public String getExpressionName(String expression) {
		if ("unhappy".equals(expression)) {
			return getResources().getString(R.string.expression_unhappy);
		} else {
			if ("happy".equals(expression)) {
				return getResources().getString(R.string.expression_happy);
			} else {
				return getResources().getString(R.string.expression_normal);
			}
		}
	}
	
	private void initListeners() {

		memoryListAdapter.setOnItemClickListener(new MemoryListAdapter.OnItemClickListener() {
			public void onItemClick(final Knowledge.knowledgeList knowledge) {

				// The back button has no listener, so it only closes the dialog. The delete button
				// shows a loading indicator that delMemory's callbacks close.
				new AlertDialog.Builder(SearchMemoryActivity.this)
					.setTitle(getResources().getString(R.string.show_memory_title))
					.setMessage(getResources().getString(R.string.question)  + toLocaleScript(knowledge.getQuestion()) + "\n" + getResources().getString(R.string.answer) + toLocaleScript(knowledge.getAnswer()) + "\n" + getResources().getString(R.string.expression) + getExpressionName(knowledge.getExpression()))
					.setPositiveButton(getResources().getString(R.string.btn_delete),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									PhoneUtil.showLoading(SearchMemoryActivity.this, getResources().getString(R.string.delete_ing));
									delMemory(knowledge.getKey());
								}
							})
					.setNegativeButton(getResources().getString(R.string.btn_back), null).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	// Simplified Chinese for China, traditional for every other country
	public String toLocaleScript(String str){
		// Compares only the country code, so Chinese with country TW, or a locale with no country,
		// gets traditional script.
		String country=getResources().getConfiguration().locale.getCountry();
		if(country!=null&&country.equals("CN")){
			str=ZHConverter.convert(str, ZHConverter.SIMPLIFIED);
		}else{
			str=ZHConverter.convert(str, ZHConverter.TRADITIONAL);
		}
		
		return str;
	}
	
	public void back(View view) {
		finish();
	}
	
	public void search(View view) {
		// Hides the keyboard before any check, so it closes even when the input is rejected.
		PhoneUtil.hideSystemKeyBoard(txtContent);
		String question = txtContent.getText().toString();
		if (CommonUtil.isEmpty(question)) {
			PhoneUtil.showToast(SearchMemoryActivity.this, layout, false, getResources().getString(R.string.question_null));
		} else {
			if (!Utilities.checkNetwork(SearchMemoryActivity.this)) {
                PhoneUtil.showToast(SearchMemoryActivity.this, layout, false, getResources().getString(R.string.no_net));
            } else {
            	PhoneUtil.showLoading(SearchMemoryActivity.this, getResources().getString(R.string.memory_loading));
            	getMemory(question);
            }
		}
	}
	
	private void getMemory(String msg) {
		
		// The query is always sent in simplified script, whatever the display locale.
		String s = ZHConverter.convert(msg, ZHConverter.SIMPLIFIED);
		PhoneUtil.checkUser();
		AjaxParams  params = new AjaxParams();
		params.put("user_id",SecretaryUtil.getUserId());
		params.put("msg", s);
		params.put("field", "question");
		
		// The map repeats the posted fields so that the signature covers exactly what is sent. A
		// field added to params but not here, or with a different value, would make the two
		// disagree.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id",SecretaryUtil.getUserId());
		map.put("msg", s);
		map.put("field", "question");
		// Each endpoint signs with its own constant string; the delete request uses a different
		// one.
		String sign = Sign.buildParams(map, "7365617263684B6E6F776C65646765");
		params.put("sign", sign);
		
		FinalHttp fh = new FinalHttp();
		fh.post(PathMaker.makePath(Constants.URL_SEARCH_KNOWLEDGE), params,
				new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						// Closed before parsing, so a bad body still clears the loading indicator.
						PhoneUtil.closeLoading();
						try {
							Gson gson = new Gson();
				        	knowledges = gson.fromJson(t, Knowledge.class);
				        	List<Knowledge.knowledgeList> knowledgeList = knowledges.getKnowledgeList();
				        	// The adapter receives the list before the size check. Any exception
				        	// while parsing or updating is caught and dropped, which leaves the
				        	// list's visibility as it was.
				        	memoryListAdapter.setKnowledgeList(knowledges.getKnowledgeList());
				        	if (knowledgeList.size() == 0) {
				        		listMemory.setVisibility(View.GONE);
				        	} else {
				        		listMemory.setVisibility(View.VISIBLE);
				        	}
					    } catch (Exception e) {
					    }
					}
		
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						PhoneUtil.closeLoading();
					}
				});
	}
	
	private void delMemory(String key) {
		AjaxParams  params = new AjaxParams();
		// Deletion identifies the device as well as the user, and signs its three fields the same
		// way getMemory does.
		params.put("uuid", SecretaryUtil.getImei());
		params.put("user_id", SecretaryUtil.getUserId());
		params.put("key", key);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uuid", SecretaryUtil.getImei());
		map.put("user_id", SecretaryUtil.getUserId());
		map.put("key", key);
		String sign = Sign.buildParams(map, "64656C6574654B6E6F776C65646765");
		params.put("sign", sign);
		FinalHttp fh = new FinalHttp();
		fh.post(PathMaker.makePath(Constants.URL_DELETE_KNOWLEDGE), params,
				new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onSuccess(String t) {
						// Only the transport outcome decides the branch; the response body isn't
						// examined. Both branches rerun the search with the box's current text and
						// then close the loading indicator.
						getMemory(txtContent.getText().toString());
						PhoneUtil.showToast(SearchMemoryActivity.this, layout, true, getResources().getString(R.string.delete_success));						
						PhoneUtil.closeLoading();
					}
		
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						getMemory(txtContent.getText().toString());
						PhoneUtil.showToast(SearchMemoryActivity.this, layout, false, getResources().getString(R.string.delete_fail));
						PhoneUtil.closeLoading();
					}
				});
	}
}
