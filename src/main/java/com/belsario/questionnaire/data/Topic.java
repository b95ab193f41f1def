/*
 * Describes one question: ids, name, selection text, a maximum selection count, and its type kept
 * both as the numeric code and as a display label. The constructor derives the label by passing
 * the code to getType and stores the code itself in _Type. The two agree only until setQt_type
 * replaces the label alone.
 */
package com.belsario.questionnaire.data;

public class Topic {
    private   String  qt_type;
    private   int  qn_id;
    private   int  qt_id;
    private   String  qt_name;
    private   String  qt_selection;
    private int _Type; //8代表单选 12代表简答题 16代表多选 24代表打分题
    private int maxSel; //若多选，表示最多可先项数

    public Topic(int qt_id, String qt_name, String qt_selection,int qt_type, int qn_id,int maxSel) {
        this.qt_id = qt_id;
        this.qt_name = qt_name;
        this.qt_selection = qt_selection;
        this.qt_type =getType(qt_type) ;
        this.qn_id = qn_id;
        this._Type = qt_type;
        this.maxSel = maxSel;
    }

    public int getMaxSel() {
        return maxSel;
    }

    public void setMaxSel(int maxSel) {
        this.maxSel = maxSel;
    }

    public int get_Type() {
        return _Type;
    }

    /**
     * Maps 8, 12, 16 and 24 to their labels and any other code to an empty string; for example 16
     * gives 多选题 while 10 gives "". It reads only its argument, not this object's fields.
     */
    public String getType(int type) {  //根据返回值类型返回对应的文字
        String _type = "";
        switch (type) {
            case 8:
                _type = "单选题";
                break;
            case 12:
                _type = "简答题";
                break;
            case 16:
                _type = "多选题";
                break;
            case 24:
                _type = "打分题";
                break;
        }
        return _type;
    }

    public int getQt_id() {
        return qt_id;
    }

    public void setQt_id(int qt_id) {
        this.qt_id = qt_id;
    }

    public String getQt_name() {
        return qt_name;
    }

    public void setQt_name(String qt_name) {
        this.qt_name = qt_name;
    }

    public String getQt_selection() {
        return qt_selection;
    }

    public void setQt_selection(String qt_selection) {
        this.qt_selection = qt_selection;
    }

    public String getQt_type() {
        return qt_type;
    }

    /**
     * Changes only the label; get_Type keeps returning the code given to the constructor.
     */
    public void setQt_type(String qt_type) {
        this.qt_type = qt_type;
    }

    public int getQn_id() {
        return qn_id;
    }

    public void setQn_id(int qn_id) {
        this.qn_id = qn_id;
    }


}
