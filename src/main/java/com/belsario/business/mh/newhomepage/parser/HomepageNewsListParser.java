/*
 * Parses a news XML string into a list of HomePageNewsInfo, one per news child of the root, and
 * records a count from the root's first attribute in a static field. For each item it joins the
 * creation time and author into one text and copies the video URL and image. It builds the picture
 * list either from all nested logo elements or from the logopath text. The list and the count are
 * both static and overwritten by each call, so getSize reflects the last parse.
 */
package com.belsario.business.mh.newhomepage.parser;

import com.belsario.business.mh.newhomepage.data.HomePageNewsInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * HomepageNewsListParser 解析主页新闻数据
 */
public class HomepageNewsListParser {
    public static int size;

    public static int getSize() {
        return size;
    }

    static ArrayList<HomePageNewsInfo> newsList = null;

    public static ArrayList<HomePageNewsInfo> getNewsList(String result)
            throws DocumentException {
        newsList = new ArrayList<HomePageNewsInfo>();
        SAXReader saxReader = new SAXReader();
        // 不解析外部实体
        saxReader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });

        ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes());
        Document document = saxReader.read(bais);
        Element root = document.getRootElement();

        // The count is read from the first root attribute by position, whatever its name. A root
        // with no attributes throws IndexOutOfBoundsException, and a non-integer value throws
        // NumberFormatException, both before any item is read.
        size = Integer.parseInt(((Attribute) root.attributes().get(0)).getValue());

        for (Iterator i = root.elementIterator("news"); i.hasNext(); ) {
            Element foo = (Element) i.next();
            String title = null;
            // As in ADinfoParser, the "//" paths match anywhere in the document. A child missing
            // from this item yields null.
            if (foo.selectSingleNode("//title") != null) {
                title = foo.elementText("title");
            }
            String timecreate = null;
            if (foo.selectSingleNode("//timecreate") != null) {
                timecreate = foo.elementText("timecreate");
            }
            String url = null;
            if (foo.selectSingleNode("//url") != null) {
                url = foo.elementText("url");
            }
            String author = null;
            if (foo.selectSingleNode("//author") != null) {
                author = foo.elementText("author");
            }
            // Joined with three spaces, so "t" and "a" give "t   a". A missing part appears as the
            // text "null".
            String timecreateAndAuthor = timecreate + "   " + author;
            HomePageNewsInfo newsInfenra = new HomePageNewsInfo(title, timecreateAndAuthor, url);
            String vedioUrl = null;
            String vedioImage = null;
            if (foo.selectSingleNode("//vedioUrl") != null) {
                vedioUrl = foo.elementText("vedioUrl");
            }
            if (foo.selectSingleNode("//vedioImage") != null) {
                vedioImage = foo.elementText("vedioImage");
            }

            // Missing values are stored as null, and HomePageNewsInfo treats a null or empty video
            // URL or image as no video.
            newsInfenra.setVideoUrl(vedioUrl);
            newsInfenra.setVideoPicHolder(vedioImage);


            Element logopathElement = null;//为空的情况下，去不到该字段
            if (foo.selectSingleNode("//logopath") != null) {
                logopathElement = foo.element("logopath");
            }

            // With no logopath element, pics stays null, which getType counts as no picture.
            if (logopathElement != null) {
                ArrayList<String> logoPathes = new ArrayList<>();
                if (logopathElement.element("logo") != null) {
                    // All logo children are collected in order; for example, three logos give a
                    // list of three and type 3.
                    for (Iterator iterator = logopathElement.elementIterator("logo"); iterator.hasNext(); ) {
                        Element logoPath = (Element) iterator.next();
                        String value = logoPath.getText();
                        logoPathes.add(value);
                    }
                    newsInfenra.setPics(logoPathes);
                } else {
                    // Without logo children, the logopath text becomes a single entry, which is
                    // type 1 unless it is the text "null".
                    String logopath = foo.elementText("logopath");
                    logoPathes.add(logopath);
                    newsInfenra.setPics(logoPathes);
                }
            }

            newsList.add(newsInfenra);
        }

        return newsList;
    }
}
