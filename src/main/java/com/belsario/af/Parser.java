/*
 * Defines the base for turning a server response string into an Entry, which carries a success
 * flag, a code, a message and a list of items, and supplies XmlParserUtil for reading XML with
 * dom4j. Subclasses implement parse. parseMiddlewareError turns an empty response into a failed
 * Entry, and an XML body with an error element into a failed Entry holding that element's code and
 * message. XmlParserUtil instances come only from New, which returns null for empty or malformed
 * text, and each one is released with Delete after use.
 */
package com.belsario.af;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class Parser {
    
    /**
     * 解析返回值
     * 
     * @param response 数据
     * @return - 解析结果
     */
    public abstract Entry<?> parse(String response);
    
    /**
     * 解析错误
     * @param response 数据
     * @return 解析结果
     */
    protected Entry<?> parseError(String response) {
        // Default for subclasses that do not override it: no result.
        return null;
    }
    
    /**
     * 解析结果类
     */
    public static class Entry<T> {
        /**
         * A new Entry means success, with code "0" and message "ok", until a setter or the full
         * constructor changes it; the item list starts as null.
         */
        private String mRetMsg = "ok";
        private String mRetCode = "0";
        private boolean mResponseOK = true;
        private List<T> mEntity = null;
        
        public Entry() {
        }
        
        public Entry(boolean isResponseSuccess, String msg, String code,
                List<T> list) {
            mRetMsg = msg;
            mRetCode = code;
            mResponseOK = isResponseSuccess;
            mEntity = list;
        }
        
        public String getMessage() {
            return mRetMsg;
        }
        
        public void setMessage(String msg) {
            mRetMsg = msg;
        }
        
        public String getCode() {
            return mRetCode;
        }
        
        public void setCode(String code) {
            mRetCode = code;
        }
        
        public boolean isReponseSuccess() {
            return mResponseOK;
        }
        
        public void setResponseSuccess(boolean isOK) {
            mResponseOK = isOK;
        }
        
        public List<T> getEntity() {
            return mEntity;
        }
        
        public void setEntity(List<T> list) {
            mEntity = list;
        }
    }
    
    /**
     * xml解析器
     */
    public static class XmlParserUtil {
        
        private String xml = "";

        private SAXReader reader = null;
        
        private ByteArrayInputStream stream = null;
        
        private Document doc = null;
        
        /**
         * Private so that instances come only from New, which leaves doc set on every instance it
         * returns.
         */
        private XmlParserUtil(String strxml) {
            xml = strxml;
        }
        
        /**
         * 获取根元素
         * @return 返回根元素的实例
         */
        public Element getRootElement() {
            // doc is set on every instance New returns and is cleared by Delete, so this must not
            // be called after Delete.
            return doc.getRootElement();
        }

        /**
         * 创建一个实例
         * @param xml 数据
         * @return 对象实例
         */
        public static XmlParserUtil New(String xml) {
            XmlParserUtil xpu = null;
            
            // Null or empty input returns null without creating a reader.
            if(xml != null && !"".equals(xml)) {
                xpu = new XmlParserUtil(xml);
                xpu.reader = new SAXReader();
                try {
                    // External entities are switched off before reading. If the reader rejects a
                    // feature, it keeps its defaults and parsing goes on.
                    xpu.reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xpu.reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    // 解析器不支持该特性时保持默认设置
                }
                // The document is read from the string as characters, so no byte charset is
                // involved; the stream is still kept for Delete.
                xpu.stream = new ByteArrayInputStream(xpu.xml.getBytes());
                
                try {
                    // If parsing fails, the stream and reader are released and null is returned
                    // instead of an instance, so callers need only a null check.
                    xpu.doc = xpu.reader.read(new StringReader(xpu.xml));
                } catch (DocumentException e) {
                    try {
                        xpu.stream.close();
                    } catch (IOException e1) {
                    } finally {
                        xpu.stream = null;
                        xpu.reader = null;
                    }
                    xpu = null;
                }
            }
            
            return xpu;
        }
        
        /**
         * 释放对象
         * @param instance 实例
         */
        public static void Delete(XmlParserUtil instance) {
            // Expects an instance returned by New. The finally block clears the document and drops
            // every reference even if closing the stream throws.
            try {
                instance.stream.close();
            } catch (IOException e) {
            } finally {
                instance.doc.clearContent();
                instance.doc = null;
                instance.stream = null;
                instance.reader = null;
            }
        }
    }
    
    /**
     * 解析中间件错误
     * @param response 数据
     * @return 解析结果
     */
    protected Entry<?> parseMiddlewareError(String response) {
        // Starts as the default success Entry, which is returned unchanged when the XML parses but
        // its root has no error child.
        Entry<?> instance = new Entry<Object>();
        
        if(response != null && !"".equals(response)) {
            XmlParserUtil xpu = XmlParserUtil.New(response);
            
            if(xpu != null) {
                // Only direct error children of the root are examined, and only the first one is
                // used.
                List<Element> error = xpu.getRootElement().elements("error");
                
                if(error != null && error.size() > 0) {
                    Element ee = error.get(0);
                    // elementText gives null for a missing child, which is replaced by "" below.
                    // For example, <r><error><msg>x</msg></error></r> yields message "x", code ""
                    // and failure.
                    String msg = ee.elementText("msg");
                    String code = ee.elementText("code");
                    
                    if(msg == null) {
                        msg = "";
                    }
                    
                    if(code == null) {
                        code = "";
                    }
                    
                    instance.setCode(code);
                    instance.setMessage(msg);
                    instance.setResponseSuccess(false);
                }
               
                // Released on every path where New succeeded.
                XmlParserUtil.Delete(xpu);
            } else {
                // Text that is not well-formed XML gives null rather than an Entry.
                instance = null;
            }
        } else {
            // A missing or empty response is reported as a failure with code "-1" and a fixed
            // timeout message.
            instance.setCode("-1");
            instance.setMessage("连接超时！");
            instance.setResponseSuccess(false);
        }
        
        return instance;
    }
}
