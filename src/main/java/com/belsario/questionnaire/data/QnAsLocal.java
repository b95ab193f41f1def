/*
 * Holds one questionnaire parsed from a JSON array string: its times, instruction, id, name, topic
 * list, result URL, flag, creator, owner marker and end time in milliseconds. parser walks each
 * array element and reads its fields with optString, so missing keys become empty strings. It
 * converts each questionList entry into a TopicAsLocal with Gson, builds the object through the
 * constructor, then fills end time, owner and creator through setters. Other code reads the values
 * back through the getters and setters.
 */
package com.belsario.questionnaire.data;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QnAsLocal {

    private String createtimeStr;
    private String endtimeStr;
    private String instruction;
    private String papermainid;
    private String papermainname;
    private ArrayList<TopicAsLocal> arrayList;
    private String resultUrl;
    private String flag;
    /**
     * Raw owner marker; isQn_owner treats only "1" as true. The constructor leaves this field
     * null, so it has to be set before isQn_owner is called.
     */
    private String qn_owner; //是否是自己提交的问卷
    private String creater;
    /**
     * End time in milliseconds, taken from the time field of the endtime object.
     */
    private long endTimel;

    public QnAsLocal(String createtimeStr, String endtimeStr, String instruction, String papermainid, String papermainname, ArrayList<TopicAsLocal> array, String resultUrl,String flag) {
        this.createtimeStr = createtimeStr;
        this.endtimeStr = endtimeStr;
        this.instruction = instruction;
        this.papermainid = papermainid;
        this.papermainname = papermainname;
        this.arrayList = array;
        this.resultUrl = resultUrl;
        setFlag(flag);

    }

    /**
     * Throws JSONException when jsonStr does not parse as a JSON array. Exceptions raised inside
     * the loop also propagate, so one bad element fails the whole call and no partial list is
     * returned.
     */
    public static ArrayList<QnAsLocal> parser(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        JSONArray arr = new JSONArray(jsonStr);
        ArrayList<QnAsLocal> qnArray = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.optJSONObject(i);
            // Both time strings are cut to their first 16 characters; a value shorter than that
            // makes substring throw StringIndexOutOfBoundsException.
            String createtimeStr = object.optString("createtimeStr").substring(0, 16);
            String endTimeStr = object.optString("endtimeStr").substring(0,16);
            String instruction = object.optString("instruction");
            String papermainid = object.optString("papermainid");
            String papermainname = object.optString("papermainname");
            String resultUrl = object.optString("resultUrl");
            String flag = object.optString("flag");
            String creater = object.optString("creater"); //发布人
            JSONObject endtimeObj = object.optJSONObject("endtime");
            // optLong gives 0 when time is absent or not a number.
            long endTimel =  endtimeObj.optLong("time"); //毫秒制
            String qn_owner = object.optString("qn_owner"); //是否是自己的问卷

            JSONArray array = object.optJSONArray("questionList");
            ArrayList<TopicAsLocal> qtArray = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                // Each questionList element is read back as a JSON string and handed to Gson,
                // which fills the TopicAsLocal fields whose names match the element's keys.
                TopicAsLocal qt = gson.fromJson(array.getString(j), TopicAsLocal.class);
                qtArray.add(qt);
            }
            QnAsLocal qnAsLocal = new QnAsLocal(createtimeStr, endTimeStr, instruction, papermainid, papermainname, qtArray, resultUrl,flag);
            // These three values are not constructor parameters, so they are set after
            // construction. Skipping setQn_owner would leave qn_owner null for isQn_owner.
            qnAsLocal.setEndTimel(endTimel);
            qnAsLocal.setQn_owner(qn_owner);
            qnAsLocal.setCreater(creater);

            qnArray.add(qnAsLocal);
        }

        return qnArray;
    }

    public String getCreatetimeStr() {
        return createtimeStr;
    }

    public void setCreatetimeStr(String createtimeStr) {
        this.createtimeStr = createtimeStr;
    }

    public String getEndtimeStr() {
        return endtimeStr;
    }

    public void setEndtimeStr(String endtimeStr) {
        this.endtimeStr = endtimeStr;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getPapermainid() {
        return papermainid;
    }

    public void setPapermainid(String papermainid) {
        this.papermainid = papermainid;
    }

    public String getPapermainname() {
        return papermainname;
    }

    public void setPapermainname(String papermainname) {
        this.papermainname = papermainname;
    }

    public ArrayList<TopicAsLocal> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<TopicAsLocal> arrayList) {
        this.arrayList = arrayList;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    /**
     * Compares against "1" exactly, so the empty string that parser stores for a missing key gives
     * false.
     */
    public boolean isQn_owner() {
        return qn_owner.equals("1");
    }

    public void setQn_owner(String qn_owner) {
        this.qn_owner = qn_owner;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public long getEndTimel() {
        return endTimel;
    }

    public void setEndTimel(long endTimel) {
        this.endTimel = endTimel;
    }
}
