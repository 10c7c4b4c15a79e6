/*
 * Collects a typed question and answer, checks them, and posts them as a signed form to the public
 * knowledge address. onCreate sets the content view and inflates a toast view that every message
 * reuses. submit runs its checks in a fixed order, builds the same values twice (once to send,
 * once to sign), and then posts asynchronously. The callbacks close the loading dialog, and they
 * either clear both fields or keep them so the user can retry.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renroria.ilover.R;
import com.zalladex.app.apputils.CommonUtil;
import com.zalladex.app.apputils.Constants;
import com.zalladex.app.apputils.PathMaker;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.Utilities;
import com.zalladex.framework.Sign;
import com.spreada.utils.chinese.ZHConverter;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 公共学习
 */
public class TeachPublicActivity extends Activity {
	/**
	 * Toast content inflated once in onCreate and handed to every PhoneUtil.showToast call, so it
	 * must exist before submit can run.
	 */
	private View layout;

	private EditText txtQuestion;
	private EditText txtAnswer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.teach);
		// 初始化
		LayoutInflater inflater = getLayoutInflater();
		// The root is looked up in the content view, so setContentView must come first.
		layout = inflater.inflate(R.layout.custom, (ViewGroup)findViewById(R.id.llToast1));
		// 初始化界面
		initViews();
	}
	/**
	*	函数说明：初始化界面
	*/
	private void initViews() {
		txtQuestion = (EditText)findViewById(R.id.teaching_text_editor_question);
		txtAnswer = (EditText)findViewById(R.id.teaching_text_editor_answer);
	}
	/**
	*	函数说明：返回
	*/
	public void back(View v) {
		finish();
	}
	/**
	*	函数说明：提交
	*/
	public void submit(View v) {
		// Each check shows a toast and returns early, so a request is sent only with a network,
		// two non-empty fields and neither field over 50 characters.
		if (!Utilities.checkNetwork(this)) {
			PhoneUtil.showToast(TeachPublicActivity.this, layout, false, getResources().getString(R.string.no_net));
			return;
		}
		if (CommonUtil.isEmpty(txtQuestion.getText().toString()) || CommonUtil.isEmpty(txtAnswer.getText().toString())) {
			PhoneUtil.showToast(TeachPublicActivity.this, layout, false, getResources().getString(R.string.question_answer_null));
			return;
		}

		// Counts the raw text before script conversion: 50 characters pass, 51 are rejected.
		if (txtQuestion.getText().toString().length() > 50 || txtAnswer.getText().toString().length() > 50) {
			PhoneUtil.showToast(TeachPublicActivity.this, layout, false, getResources().getString(R.string.question_answer_more));
			return;
		}

		// params is what is sent and map is what is signed; every key put in one must go into the
		// other with the same value, or the sign no longer covers exactly the sent fields.
		AjaxParams params = new AjaxParams();
		params.put("user_id","1");
		// Input is converted to simplified script, so text typed in traditional script is sent in
		// simplified form.
		params.put("question", ZHConverter.convert(txtQuestion.getText().toString(), ZHConverter.SIMPLIFIED));
		params.put("answer", ZHConverter.convert(txtAnswer.getText().toString(), ZHConverter.SIMPLIFIED));
		params.put("expression","normal");
		
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("user_id","1");
		map.put("question", ZHConverter.convert(txtQuestion.getText().toString(), ZHConverter.SIMPLIFIED));
		map.put("answer", ZHConverter.convert(txtAnswer.getText().toString(), ZHConverter.SIMPLIFIED));
		map.put("expression","normal");
		
		// The sign is computed from map and added only to params, so the sign itself is not part
		// of the signed input.
		final String sign = Sign.buildParams(map, "SIGN_KEY_PLACEHOLDER");
		params.put("sign",sign);
		
		// Shown before the post starts; both onSuccess and onFailure close it.
		PhoneUtil.showLoading(this, getResources().getString(R.string.submit_ing));
		FinalHttp fh = new FinalHttp();
		fh.post(PathMaker.makePath(Constants.URL_ADD_KNOWLEDGE_PUBLIC)
			, params, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}
			// Any reply delivered here counts as accepted; the response body t is not read.
			@Override
			public void onSuccess(String t) {
				// 关闭等待框
				PhoneUtil.closeLoading();
				// 重新初始化界面
				initViews();
				// 显示提示
				PhoneUtil.showToast(TeachPublicActivity.this, layout, true, getResources().getString(R.string.submit_success));
				// 清空问题答案
				txtQuestion.setText("");
				txtAnswer.setText("");
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The fields keep their text here, so the same entry can be submitted again.
				PhoneUtil.closeLoading();
				PhoneUtil.showToast(TeachPublicActivity.this, layout, false, getResources().getString(R.string.submit_fail));
			}
		});
	}

	/**
	 * onResume and onPause only call through to Activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
