/*
 * Turns the XML text returned by the scenery list service into a HomePageSchoolArray. The root's
 * first three attributes give page size, start and size by position, and each direct "news" child
 * becomes one HomePageSchoolSights. External entity and external DTD loading are switched off on
 * the SAX reader before it reads.
 */
package com.belsario.business.mh.schoolscenery.parser;

import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;
import com.belsario.business.mh.schoolscenery.data.HomePageSchoolSights;
import com.belsario.core.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * <p>Description:解析类</p>
 *
 */
public class HomePageSchoolListParser {

    /**
     * <p>Description:解析</p>
     */
    public static HomePageSchoolArray getSchoolList(String xml) throws DocumentException{
        Logger.print("SchoolListParser", "xml ="+xml);
        HomePageSchoolArray homepageschoolArray = new HomePageSchoolArray();
        // 校园风景对象收集类集合
        List<HomePageSchoolSights> sights = new ArrayList<HomePageSchoolSights>();
        SAXReader saxReader = new SAXReader();
        disableExternalEntities(saxReader);
        // The string is encoded with the platform default charset before the parser reads it.
        InputStream in = new ByteArrayInputStream(xml.getBytes());
        Document document = saxReader.read(in);
        Element root = document.getRootElement();
        // 将获取到的属性设置到对象中
        homepageschoolArray.setPageSize(Integer.parseInt(((Attribute) root.attributes().get(0)).getValue()));
        homepageschoolArray.setStart(Integer.parseInt(((Attribute) root.attributes().get(1)).getValue()));
        homepageschoolArray.setSize(Integer.parseInt(((Attribute) root.attributes().get(2)).getValue()));
        // 当前集合中未处理的节点（直接子节点）
        Iterator<?> iter = root.elementIterator("news");
        // elementText gives null for a missing child element, and that null is handed to the
        // setter unchanged.
        while(iter.hasNext()){
            HomePageSchoolSights school = new HomePageSchoolSights();
            Element newsData = (Element) iter.next();
            school.setId(newsData.elementText("id"));
            school.setTimeCreate(newsData.elementText("timecreate"));
            school.setTitle(newsData.elementText("title"));
            school.setPicPath(newsData.elementText("picPath"));
            school.setYPicPath(newsData.elementText("blogopath"));
            school.setAuthor(newsData.elementText("author"));
            homepageschoolArray.setSightsTypeId(newsData.elementText("catalog"));
            sights.add(school);
        }
        // With no news children the list is empty rather than null, while size still keeps the
        // root attribute's value.
        homepageschoolArray.setSights(sights);
        return homepageschoolArray;
    }

    // 禁止解析外部实体，解析器不支持的特性忽略
    private static void disableExternalEntities(SAXReader saxReader){
        // Any feature the parser rejects throws SAXException, which is swallowed so parsing goes
        // on with that feature at the parser's default.
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
        for(String feature : features){
            try{
                saxReader.setFeature(feature, false);
            }catch(SAXException e){
                // 不支持该特性
            }
        }
    }
}
