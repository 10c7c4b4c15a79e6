/*
 * Runs an open chat: the typed question is cleaned, shown, and posted with a signature to a remote
 * answering service, and its JSON reply appears three seconds later. The send button is disabled
 * once a question is shown and enabled again only when a reply, an error line or the no-network
 * line is appended, so questions go one at a time. Replies pass through ZHConverter according to
 * the device country. A teach button opens TeachPublicActivity, and a banner ad loads on creation.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.renroria.ilover.R;
import com.zalladex.app.adapter.ChattingAdapter;
import com.zalladex.app.apputils.Constants;
import com.zalladex.app.apputils.PathMaker;
import com.zalladex.app.model.ChatMessage;
import com.zalladex.app.model.CommonBean;
import com.zalladex.app.model.Memory;
import com.zalladex.framework.Sign;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ChatPublicActivity extends Activity {
    private ListView chatHistoryLv;
    private ChattingAdapter chatHistoryAdapter;
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private Button sendBtn;
    private Button teachBtn;
    private EditText textEditor;
    private Button backBtn;
    private View layout;
    private TextView answeringView;
    AdView mAdView;
    /**
     * Created with the activity on the main thread; it carries the delayed replies that onDestroy
     * cancels.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().push(this);
        LayoutInflater inflater = getLayoutInflater();
        layout = inflater.inflate(R.layout.custom,
                (ViewGroup) findViewById(R.id.llToast1));
        setContentView(R.layout.chatting_public);
        answeringView = (TextView) findViewById(R.id.answering_public);
        chatHistoryLv = (ListView) findViewById(R.id.chatting_history_lv_public);
        sendBtn = (Button) findViewById(R.id.send_button_public);
        sendBtn.setOnClickListener(btnClick);
        teachBtn = (Button) findViewById(R.id.teach_button);
        teachBtn.setOnClickListener(btnClick);
        backBtn = (Button) findViewById(R.id.back_button);
        backBtn.setOnClickListener(btnClick);
        textEditor = (EditText) findViewById(R.id.text_editor_public);
        setAdapterForThis();
        sendBtn.setEnabled(true);
        
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The same three values go into both the request and the map that Sign.buildParams signs with
     * a fixed key string, so a parameter added to one must be added to the other.
     */
    private void getAnswer(String question) {
        // The question is converted to simplified before it is signed, so the signature covers the
        // text actually posted.
        question = ZHConverter.convert(question, ZHConverter.SIMPLIFIED);
        AjaxParams params = new AjaxParams();
        params.put("user_id", "1");
        params.put("question", question);
        params.put("public_key", "girl");
        Map<String, Object> signMap = new HashMap<String, Object>();
        signMap.put("user_id", "1");
        signMap.put("question", question);
        signMap.put("public_key", "girl");
        String sign = Sign.buildParams(signMap, "676574416E73776572");
        params.put("sign", sign);
        FinalHttp fh = new FinalHttp();
        // Success, parse failure and request failure all end in outputMessageFrom, so every path
        // enables the send button again.
        fh.post(PathMaker.makePath(Constants.URL_GET_ANSWER_PUBLIC), params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onLoading(long count, long current) {

                    }

                    @Override
                    public void onSuccess(String strJson) {
                        // A body that fails to parse is answered with the error line, as a failure is.
                        try {
                            Gson gson = new Gson();
                            // The body is mapped onto Memory, and its answer is the text shown.
                            Memory memory = gson.fromJson(strJson, Memory.class);
                            // Replies are shown as returned for country "CN" and converted with
                            // traditional for every other country.
                            String country = getResources().getConfiguration().locale.getCountry();
                            if(country!=null && country.equals("CN")){
                                
                                outputMessageFrom(memory.getAnswer());
                            }else{
                                outputMessageFrom(ZHConverter.convert(memory.getAnswer(), ZHConverter.TRADITIONAL));
                                
                            }
                            
                        } catch (Exception e) {
                            outputMessageFrom(getResources().getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        outputMessageFrom(getResources().getString(
                                R.string.error));
                    }
                });
    }

    private void outputMessageTo(String message) {
        messages.add(new ChatMessage(1, message));
        chatHistoryAdapter.notifyDataSetChanged();
        // Stays disabled until outputMessageFrom appends the next line.
        sendBtn.setEnabled(false);
    }

    /**
     * Each call posts its own runnable that holds its message, so no reply is lost. After 3000 ms
     * it hides the answering label, appends the reply as type 0 and enables sending again.
     */
    private void outputMessageFrom(final String message) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                answeringView.setVisibility(View.GONE);
                messages.add(new ChatMessage(0, message));
                chatHistoryAdapter.notifyDataSetChanged();
                sendBtn.setEnabled(true);
            }
        }, 3000);
    }

    private void setAdapterForThis() {
        chatHistoryAdapter = new ChattingAdapter(ChatPublicActivity.this,
                messages);
        chatHistoryLv.setAdapter(chatHistoryAdapter);
        initMessages();
    }

    private void initMessages() {

    }

    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == sendBtn.getId()) {
                // The editor is cleared before validation, so blank input is simply discarded.
                String question = textEditor.getText().toString();
                textEditor.setText("");
                if(question!=null&&!"".equals(question)){
                    // Removes every \r, \t, \n and \f inside the text as well as trimming the
                    // ends; for example " hi\nthere " becomes "hithere".
                    question = question.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "").replaceAll("\f", "");
                }
                // Empty input returns before anything is shown, so the send button stays enabled.
                if(question==null||"".equals(question)){
                    return;
                }
                answeringView.setVisibility(View.VISIBLE);
                outputMessageTo(question);
                // The chat shows the cleaned input; only the copy sent to the server goes through
                // transformSolrMetacharacter.
                question = CommonBean.transformSolrMetacharacter(question);
                if (CommonBean.IsHaveInternet(ChatPublicActivity.this)) {
                    getAnswer(question);
                } else {
                    // Without a connection, the no_net line goes through the same delay, which
                    // enables sending again.
                    outputMessageFrom(getResources().getString(R.string.no_net));
                }

            } else if (v.getId() == teachBtn.getId()) {
                Intent intent = new Intent(ChatPublicActivity.this,TeachPublicActivity.class);
                startActivity(intent);

            } else if (v.getId() == backBtn.getId()) {
                ChatPublicActivity.this.finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending reply, since each was posted as its own anonymous runnable.
        mHandler.removeCallbacksAndMessages(null);
        mAdView.destroy();
        ActivityManager.getInstance().pop();
        super.onDestroy();
    }
}
