/*
 * Parses an XML string into a list of ADinfo, one per mhrecommend child of the root element,
 * reading id, title, url and a logo path from each. The logo path comes from a nested logo element
 * when there is one, otherwise from the logopath text. The list is stored in a static field that
 * each call replaces, and is also returned.
 */
package com.belsario.business.mh.newhomepage.parser;

import com.belsario.business.mh.newhomepage.data.ADinfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * ADinfoParser 解析广告轮播数据
 */
public class ADinfoParser {

    /**
     * Replaced with a new list at the start of each call. The parameter of the same name in
     * getADinfoList shadows it, which is why the method refers to it through the class name.
     */
    static ArrayList<ADinfo> result = null;

    public static ArrayList<ADinfo> getADinfoList(String result)
            throws DocumentException {
        ADinfoParser.result = new ArrayList<ADinfo>();
        SAXReader saxReader = new SAXReader();
        // 不解析外部实体
        saxReader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity resolves to empty input, so the parser reads nothing from
                // outside the given string.
                return new InputSource(new StringReader(""));
            }
        });

        // getBytes uses the platform default charset. If the XML is malformed, read throws
        // DocumentException to the caller.
        ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes());
        Document document = saxReader.read(bais);
        Element root = document.getRootElement();

        for (Iterator i = root.elementIterator("mhrecommend"); i.hasNext(); ) {
            Element foo = (Element) i.next();
            String id = null;
            // The "//id" path searches the whole document, not only this item, so the check passes
            // when any element has that name. elementText then gives null when this item has no id
            // child. The same holds for title and url.
            if (foo.selectSingleNode("//id") != null) {
                id = foo.elementText("id");
            }

            String title = null;
            if (foo.selectSingleNode("//title") != null) {
                title = foo.elementText("title");
            }

            String url = null;
            if (foo.selectSingleNode("//url") != null) {
                url = foo.elementText("url");
            }

            String logopath = null;
            Element logoElement = null;//为空的情况下，去不到该字段
            if (foo.selectSingleNode("//logopath") != null) {
                logoElement = foo.element("logopath");
            }

            // For example, <logopath><logo>a.png</logo></logopath> gives "a.png" (only the first
            // logo), <logopath>b.png</logopath> gives "b.png", and an item with no logopath leaves
            // null.
            if (logoElement != null && logoElement.element("logo") != null) {
                logopath = logoElement.elementText("logo");
            } else if (logoElement != null && logoElement.element("logo") == null) {
                logopath = foo.elementText("logopath");
            }

            ADinfo newsInfenra = new ADinfo(id, title, logopath, url);
            ADinfoParser.result.add(newsInfenra);
        }

        return ADinfoParser.result;
    }

}
