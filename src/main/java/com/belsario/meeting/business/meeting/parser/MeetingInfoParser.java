/*
 * Turns a meeting-detail XML reply into one Meeting by walking every conference element under the
 * root and copying its zt, cjry, time, hydd and zw children into the same object. The dom4j
 * SAXReader is told not to resolve external entities before it reads.
 */
package com.belsario.meeting.business.meeting.parser;

import com.belsario.meeting.business.meeting.data.Meeting;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MeetingInfoParser {
    public static Meeting getMeetingInfo(String result) throws DocumentException {
        Meeting meeting = new Meeting();

        SAXReader reader = new SAXReader();
        // If the underlying parser rejects either feature, the SAXException is only printed and
        // reading goes on with the parser's defaults.
        try {
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream input = new ByteArrayInputStream(result
                .getBytes());
        Document doc;
        doc = reader.read(input);

        Element foo;

        @SuppressWarnings("unchecked")
        Iterator<Element> i = doc.getRootElement().elementIterator(
                "conference");
        while (i.hasNext()) {
            foo = (Element) i.next();

            // zt, cjry, time and zw must be present: elementText gives null for a missing child,
            // and the toString call then throws.
            meeting.setMeetingTitle(foo.elementText("zt").toString());
            meeting.setPersonnelInv(foo.elementText("cjry").toString());
            meeting.setMeetingTime(foo.elementText("time").toString());

            // hydd is optional, so a missing or empty place leaves the Meeting's place as it was.
            if (!"".equals(foo.elementText("hydd"))
                    && foo.elementText("hydd") != null) {
                meeting.setMeetingPlace(foo.elementText("hydd").toString());
            }
            meeting.setMeetingContent(foo.elementText("zw").toString());

        }
        return meeting;
    }
}
