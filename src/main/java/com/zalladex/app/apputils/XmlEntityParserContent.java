/*
 * Pulls Content objects out of a script XML stream with a pull parser, one for each content
 * element, in document order. The attributes of a content element set its keys and expression. The
 * child elements that follow fill the texts and favors of the content opened most recently. Any
 * other element is skipped.
 */
package com.zalladex.app.apputils;

import android.util.Xml;

import com.zalladex.app.model.Content;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a script (date_cn / date_tw chat_XX_YY.xml):
 * <contents><content questionKey="" answerKey="" expression=""><question/>
 * <answer1 key="10"/><answer2 key="5"/><answer3 key="0"/><accept/><refuse/></content>...</contents>
 */
public class XmlEntityParserContent {

	/**
	 * The stream is not closed here. Malformed XML or a non-numeric key attribute makes this
	 * throw.
	 */
	public static List<Content> parserContent(InputStream inputStream) throws Exception {
		List<Content> contents = new ArrayList<Content>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		// Children write into the last content opened, so each child element must come after a
		// content element.
		Content content = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("content".equals(name)) {
					content = new Content();
					content.setQuestionKey(parser.getAttributeValue(null, "questionKey"));
					content.setAnswerKey(parser.getAttributeValue(null, "answerKey"));
					content.setExpression(parser.getAttributeValue(null, "expression"));
					// Added to the list at once, so the children that follow still change the same
					// listed object.
					contents.add(content);
				} else if ("question".equals(name)) {
					content.setQuestion(parser.nextText());
				} else if ("answer1".equals(name)) {
					// The key attribute is required: a missing one passes null to parseInt, which
					// throws NumberFormatException.
					content.setKey1(Integer.parseInt(parser.getAttributeValue(null, "key")));
					// nextText reads the element's text and leaves the parser on its end tag,
					// which the next() at the bottom of the loop steps past.
					content.setAnswer1(parser.nextText());
				} else if ("answer2".equals(name)) {
					content.setKey2(Integer.parseInt(parser.getAttributeValue(null, "key")));
					content.setAnswer2(parser.nextText());
				} else if ("answer3".equals(name)) {
					content.setKey3(Integer.parseInt(parser.getAttributeValue(null, "key")));
					content.setAnswer3(parser.nextText());
				} else if ("accept".equals(name)) {
					content.setAccept(parser.nextText());
				} else if ("refuse".equals(name)) {
					content.setRefuse(parser.nextText());
				}
			}
			eventType = parser.next();
		}
		return contents;
	}
}
