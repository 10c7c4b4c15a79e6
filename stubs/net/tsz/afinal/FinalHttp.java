// Stand-in for afinal's FinalHttp: a real form POST on a background thread, answered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write((params == null ? "" : params.toString()).getBytes(StandardCharsets.UTF_8));
				}
				final int code = conn.getResponseCode();
				if (code / 100 == 2) {
					final String body;
					try (InputStream in = conn.getInputStream()) {
						body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					main.post(() -> callBack.onSuccess(body));
				} else {
					final String msg = conn.getResponseMessage();
					main.post(() -> callBack.onFailure(new IOException("HTTP " + code + " " + msg), code, msg));
				}
				conn.disconnect();
			} catch (final IOException e) {
				main.post(() -> callBack.onFailure(e, 0, e.getMessage()));
			}
		}).start();
	}
}
