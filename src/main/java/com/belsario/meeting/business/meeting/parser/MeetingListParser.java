/*
 * Parses a meeting-list XML reply into a MeetingArray. Each conference element becomes one Meeting
 * with id, title and time, added in document order, and a page element supplies type and total.
 * External entity resolution is switched off on the reader first. With no conference elements the
 * list is empty but is still attached.
 */
package com.belsario.meeting.business.meeting.parser;

import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.data.MeetingArray;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MeetingListParser {
    public static MeetingArray getMailList(String result)
            throws DocumentException {
        MeetingArray meetingArray = new MeetingArray();
        List<Meeting> list = new ArrayList<Meeting>();

        SAXReader reader = new SAXReader();
        try {
            // 禁止解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        ByteArrayInputStream input = new ByteArrayInputStream(result.getBytes());
        Document doc;

        doc = reader.read(input);
        Element root = doc.getRootElement();

        Element foo;

        Iterator<Element> i = root.elementIterator("conference");

        // 会议
        while (i.hasNext()) {
            Meeting obj = new Meeting();
            foo = (Element) i.next();
            // id, title and time are required in each conference; if one is missing, toString on
            // null throws and the whole parse fails.
            obj.setId(foo.elementText("id").toString());
            obj.setMeetingTitle(foo.elementText("title").toString());
            obj.setMeetingTime(foo.elementText("time").toString());
            list.add(obj);

        }

        // 页码
        i = root.elementIterator("page");
        // Each page element calls the setters again, so with several page elements the last calls
        // come from the last one.
        while (i.hasNext()) {
            foo = (Element) i.next();
            meetingArray.setType(foo.elementText("type").toString());
            meetingArray.setSize(foo.elementText("sum").toString());
        }

        meetingArray.setMeeting(list);

        return meetingArray;
    }

}
