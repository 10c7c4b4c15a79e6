/*
 * Drives the public chat screen, reached from home's phone button, and the public teaching screen
 * it links to, against the local server. It also checks the request-signing, URL-building and
 * search-escaping helpers that the public calls depend on. setUp opens the chat screen and keeps
 * its list, so tests read rows through line(). Each send adds the sent text as a row at once, and
 * the reply row follows asynchronously. The error test swaps in a plain-text server and starts a
 * new one in finally, so tearDown still has a server to stop.
 */
package com.zalladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.activity.ChatPublicActivity;
import com.zalladex.app.activity.TeachPublicActivity;
import com.zalladex.app.apputils.Constants;
import com.zalladex.app.apputils.PathMaker;
import com.zalladex.app.model.CommonBean;
import com.zalladex.framework.Sign;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.QaServer;

/** Public chat and public teaching, and the sign, path and escape rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PublicChatTest {
	private QaServer server;
	private Activity chat;
	/**
	 * The chat history list that the rows are read from.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		Activity home = TestSupport.launch();
		assertTrue(home.findViewById(R.id.imageButtonPhone).performClick());
		chat = TestSupport.next(home);
		assertTrue(chat instanceof ChatPublicActivity);
		list = (ListView) chat.findViewById(R.id.chatting_history_lv_public);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The editor must be empty right after the click, before any reply, so the field is cleared on
	 * sending and not on the answer.
	 */
	private void send(String text) {
		((EditText) chat.findViewById(R.id.text_editor_public)).setText(text);
		assertTrue(chat.findViewById(R.id.send_button_public).performClick());
		assertEquals("", MemoryTest.text(chat, R.id.text_editor_public));
	}

	/**
	 * Reads chatting_item_text from a freshly built row, for either the sent text or a reply.
	 */
	private String line(int position) {
		return ((TextView) TestSupport.row(list, position).findViewById(R.id.chatting_item_text)).getText().toString();
	}

	@Test
	public void publicTeachingIsAnsweredInPublicChat() {
		assertTrue(chat.findViewById(R.id.teach_button).performClick());
		Activity teach = TestSupport.next(chat);
		assertTrue(teach instanceof TeachPublicActivity);
		// Null feeling, because the public screen has no feeling buttons.
		MemoryTest.submit(teach, "天为什么是蓝的?", "因为阳光散射", null);
		TestSupport.waitUntil(() -> MemoryTest.toast() != null);
		assertEquals(MemoryTest.str(R.string.submit_success), MemoryTest.toast());
		assertEquals("", MemoryTest.text(teach, R.id.teaching_text_editor_question));
		assertEquals("", MemoryTest.text(teach, R.id.teaching_text_editor_answer));

		send("天为什么是蓝的?");
		assertEquals("天为什么是蓝的?", line(0));
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		// The reply is expected in a traditional-character form of the answer that was taught in
		// simplified characters.
		assertEquals("因為陽光散射", line(1));
	}

	@Test
	public void publicChatIgnoresBlankAndShowsErrorLines() throws Exception {
		// Whitespace-only input adds no row at all, not even the sent line.
		send(" \t\n ");
		assertEquals(0, list.getAdapter().getCount());
		send("nobody taught this");
		// An untaught question still produces two rows: the sent text and the error line.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(MemoryTest.str(R.string.error), line(1));
		MemoryTest.network(false);
		send("hello");
		// the reply waits three seconds on the main looper, which goes on meanwhile
		assertEquals(3, list.getAdapter().getCount());
		assertFalse(chat.findViewById(R.id.send_button_public).isEnabled());
		// Advancing the looper clock by exactly three seconds delivers the no_net row and enables
		// the button again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("hello", line(2));
		assertEquals(MemoryTest.str(R.string.no_net), line(3));
		assertTrue(chat.findViewById(R.id.send_button_public).isEnabled());

		// a body that is not the answer's JSON gets the error line too
		MemoryTest.network(true);
		// The server is stopped first so that its port, the one in server_url, is free for the
		// replacement on the loopback address.
		server.stop();
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				URI.create(MemoryTest.str(R.string.server_url)).getPort()), 0);
		busy.createContext("/", ex -> {
			// Answers every path with status 200 and the 4-byte body "busy", which is not the JSON
			// the client expects.
			ex.sendResponseHeaders(200, 4);
			ex.getResponseBody().write("busy".getBytes());
			ex.close();
		});
		busy.start();
		try {
			send("hello");
			// The new sent text and its reply become rows 4 and 5, after the four rows from
			// earlier.
			TestSupport.waitUntil(() -> list.getAdapter().getCount() == 6);
			assertEquals(MemoryTest.str(R.string.error), line(5));
			assertTrue(chat.findViewById(R.id.send_button_public).isEnabled());
		} finally {
			busy.stop(0);
			// Started again so that tearDown's stop finds a running server.
			server = TestSupport.startServer();
		}
	}

	@Test
	public void signPathAndEscapeRules() {
		// Holds the same entries as other but inserted in the opposite order; equal signs show
		// that signing does not depend on map order.
		Map<String, Object> one = new LinkedHashMap<String, Object>();
		one.put("user_id", "1");
		one.put("question", "q");
		Map<String, Object> other = new LinkedHashMap<String, Object>();
		other.put("question", "q");
		other.put("user_id", "1");
		String sign = Sign.buildParams(one, Constants.Url.GET_ANSWER);
		assertEquals(sign, Sign.buildParams(other, Constants.Url.GET_ANSWER));
		// The path is part of what is signed, so the same parameters on another path sign
		// differently.
		assertNotEquals(sign, Sign.buildParams(one, Constants.Url.ADD_USER));
		// a decoded key would read the same in either case
		assertNotEquals(sign, Sign.buildParams(one, Constants.Url.GET_ANSWER.toLowerCase()));
		other.put("question", "r");
		assertNotEquals(sign, Sign.buildParams(other, Constants.Url.GET_ANSWER));

		// The public answer URL is server_url, DOMAIN, CONTEXT_PATH_PUBLIC and GET_ANSWER joined
		// by slashes.
		assertEquals(MemoryTest.str(R.string.server_url) + "/" + Constants.Url.DOMAIN + "/"
				+ Constants.Url.CONTEXT_PATH_PUBLIC + "/" + Constants.Url.GET_ANSWER,
				PathMaker.makePath(Constants.URL_GET_ANSWER_PUBLIC));

		assertEquals("a\\+b\\?c", CommonBean.transformSolrMetacharacter("a+b?c"));
		String meta = "+-&|!(){}[]^\"~*?:\\/";
		String escaped = CommonBean.transformSolrMetacharacter(meta);
		for (int i = 0; i < meta.length(); i++) {
			// Each input character i must appear at 2i+1, right after a backslash at 2i; the
			// backslash character itself is escaped too.
			assertEquals("\\" + meta.charAt(i), escaped.substring(2 * i, 2 * i + 2));
		}
		// Exactly twice the input's length, so nothing is dropped or added beyond one backslash
		// per character.
		assertEquals(2 * meta.length(), escaped.length());
	}
}
