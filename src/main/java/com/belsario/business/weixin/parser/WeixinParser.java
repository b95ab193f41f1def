/*
 * Turns an XML reply into a list of Weixin objects, one per QRcode child of the root element. Each
 * object is built from the codename, logourl, introduction and codeimageid texts of its element.
 * Each call replaces the static result field with a fresh list and returns that list. A malformed
 * document surfaces as a DocumentException to the caller.
 */
package com.belsario.business.weixin.parser;

import com.belsario.business.weixin.data.Weixin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class WeixinParser {

    static ArrayList<Weixin> result = null;
    @SuppressWarnings("unchecked")
    public static ArrayList<Weixin> getWeixinIdresult(String xml) throws DocumentException {
        result = new ArrayList<Weixin>();
        SAXReader reader = new SAXReader();
        // 禁止解析外部实体
        try {
            // If the reader rejects either feature, the trace is printed and parsing goes on with
            // the reader's default setting for it.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so the reader decodes those bytes rather
        // than the original string.
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
        // Throws DocumentException on malformed XML; GetWeixinIdConn catches it and reports an
        // error.
        Document document = reader.read(is);

        // Only direct children of the root named QRcode are visited; a reply with none gives an
        // empty list, not null.
        Iterator iterator = document.getRootElement().elementIterator("QRcode");// 获取返回结果中QRcode的结点
        while (iterator.hasNext()) {
            Weixin wx = null;
            Element foo = (Element) iterator.next();
            String name = null,logourl = null,introduction = null;
            String imageid = null;
            // The "//" path searches the whole document, not just this element; elementText then
            // returns null when this QRcode has no such child, so a missing field stays null in
            // the Weixin object.
            if(foo.selectSingleNode("//codename") != null){
                name = foo.elementText("codename");
            }
            if(foo.selectSingleNode("//logourl") != null){
                logourl = foo.elementText("logourl");
            }
            if(foo.selectSingleNode("//introduction") != null){
                introduction = foo.elementText("introduction");
            }
            if(foo.selectSingleNode("//codeimageid") != null){
                imageid = foo.elementText("codeimageid");
            }

            wx = new Weixin(name,logourl,introduction,imageid);
            result.add(wx);
        }
        return result;
    }
}
