/*
 * Holds one course grade record and moves it between Android components through a Parcel. The
 * static parser builds a list of records from a JSON array string. The getters turn an empty or
 * literal "null" text into null, or into a fallback message, and add a display label to the value.
 * writeToParcel writes the six fields in constructor order, and CREATOR reads them back in that
 * same order, so the two must change together.
 */
package com.belsario.business.performance.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance implements Parcelable{
    public Performance(String time,String name,String credit,String achievement,String lastestTime,String bkcj){
        this.time = time;
        this.name = name;
        this.credit = credit;
        this.achievement = achievement;
        this.lastestTime = lastestTime;
        this.bkcj = bkcj;
    }

    /**
     * Maps the keys "xq", "kcmc", "xf", "cj", "createtime" and "bkcj" to time, name, credit,
     * achievement, lastestTime and bkcj. optString gives "" for a missing key, and the getters
     * then treat that as absent.
     */
    public static ArrayList<Performance> parser(String str){
        ArrayList<Performance> json = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String xq = object.optString("xq");
                String kcmc = object.optString("kcmc");
                String xf = object.optString("xf");
                String cj = object.optString("cj");
                String createtime = object.optString("createtime");
                String bkcj = object.optString("bkcj");
                Performance per = new Performance(xq,kcmc,xf,cj,createtime,bkcj);
                json.add(per);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A stored value of "" or the literal text "null" (as optString returns for a JSON null)
     * becomes a real null for callers.
     */
    public String getTime() {
        if (!TextUtils.isEmpty(time) && !TextUtils.equals(time,"null"))
            return time;
        else
            return null;
    }

    /**
     * Returns a fallback message instead of null, so callers can join the result straight into
     * display text.
     */
    public String getLastestTime() {
        if (!TextUtils.isEmpty(lastestTime) && !TextUtils.equals(lastestTime,"null"))
            return lastestTime;
        else
            return "获取日期失败";
    }

    public void setLastestTime(String lastestTime) {
        this.lastestTime = lastestTime;
    }

    public void setBkcj(String bkcj) {
        this.bkcj = bkcj;
    }

    /**
     * "-1" is left out here because it is a marker read by getSource, not a score; for example
     * "75" gives "补考成绩 : 75" and "-1" gives null.
     */
    public String getBkcj() {
        if (!TextUtils.isEmpty(bkcj) && !TextUtils.equals(bkcj,"null") && !TextUtils.equals(bkcj,"-1"))
            return "补考成绩 : " + bkcj;
        else
            return null;
    }

    /**
     * TextUtils.equals accepts null, so a missing bkcj simply gives false.
     */
    public boolean getSource(){
        return  TextUtils.equals(bkcj,"-1");
    }

    private String lastestTime,bkcj;

    public void setTime(String time) {

        this.time = time;
    }

    private String time,name,credit,achievement;

    public String getName() {
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(name,"null"))
            return name;
        else
            return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCredit() {
        // The null check inside isEmpty runs first, so credit.equals is never reached with a null
        // credit; "-1" is hidden like an empty value.
        if (!TextUtils.isEmpty(credit) && !TextUtils.equals(credit,"null") && !credit.equals("-1"))
            return "学分 : " + credit;
        else
            return null;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getAchievement() {
        if (!TextUtils.isEmpty(achievement) && !TextUtils.equals(achievement,"null"))
            return "成绩 : " + achievement;
        else
            return null;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(name);
        dest.writeString(credit);
        dest.writeString(achievement);
        dest.writeString(lastestTime);
        dest.writeString(bkcj);
    }

    public static final Parcelable.Creator<Performance> CREATOR = new Parcelable.Creator<Performance>(){

        @Override
        public Performance[] newArray(int size) {

            return new Performance[size];
        }

        @Override
        public Performance createFromParcel(Parcel source) {

            // Java evaluates arguments left to right, so the six reads fill time, name, credit,
            // achievement, lastestTime and bkcj in the order they were written.
            return new Performance(source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString());
        }

    };
}
