/*
 * Holds one carousel ad item (id, title, logo path and link) as a plain bean that ADinfoParser
 * fills through the four-argument constructor.
 */
package com.belsario.business.mh.newhomepage.data;

/**
 * ADinfo 广告轮播信息
 */
public class ADinfo {

    /**
     * Package-private, so classes in this package can read and write these fields directly as well
     * as through the accessors.
     */
    String ADid, ADtitle, ADlogoPath, ADurl;

    public ADinfo() {
        super();
    }

    public ADinfo(String aDid, String aDtitle, String aDlogoPath, String aDurl) {
        super();
        ADid = aDid;
        ADtitle = aDtitle;
        ADlogoPath = aDlogoPath;
        ADurl = aDurl;
    }

    public String getADid() {
        return ADid;
    }

    public void setADid(String aDid) {
        ADid = aDid;
    }

    public String getADtitle() {
        return ADtitle;
    }

    public void setADtitle(String aDtitle) {
        ADtitle = aDtitle;
    }

    public String getADlogoPath() {
        return ADlogoPath;
    }

    public void setADlogoPath(String aDlogoPath) {
        ADlogoPath = aDlogoPath;
    }

    public String getADurl() {
        return ADurl;
    }

    public void setADurl(String aDurl) {
        ADurl = aDurl;
    }

}
