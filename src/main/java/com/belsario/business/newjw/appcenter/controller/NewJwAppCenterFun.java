/*
 * Base activity for an app-center screen that picks its entries by the user role from
 * contextUtil.Role(): 1 uses the student lists, 2 the teacher lists, 3 the leader lists. Each
 * getter reads the role's parallel arrays at the same position, so a role's names and images must
 * keep the same length and order. Subclasses supply appInfo_callback, which getAppInfo simply
 * calls.
 */
package com.belsario.business.newjw.appcenter.controller;

import com.belsario.AppBaseActivity;
import com.belsario.R;

public abstract class NewJwAppCenterFun extends AppBaseActivity {
    public NewJwAppCenterFun() {
        // Registers this activity with the base class as soon as it is constructed.
        this.addView(this);
    }

    String[] newJwAppName = { "通知公告", "成绩查询", "考试安排", "课表查询", "培养计划", "个人信息", "空闲教室","规章制度"};
    String[] newJwAppName_student = {"成绩查询","我的考试","培养计划","个人信息","空闲教室"};
    String[] newJwAppType_student = {"0001","0002","0003","0004","0005","0006","0007"};
    Integer[] newJwAppImage = { R.drawable.ico_tzgg, R.drawable.ico_newjw_cjcx, R.drawable.myksap, R.drawable.ico_newjw_kbcx, R.drawable.ico_newjw_pyjh, R.drawable.ico_free_classroom, R.drawable.ico_newjw_xsxx, R.drawable.guizhangzhidu };
    String[] newJwAppName_teacher = { "我的监考", "个人信息"};
    /**
     * The type arrays are longer than the matching name lists (7 against 5 for students, 5 against
     * 2 for teachers), so valid positions only reach their first entries.
     */
    String[] newJwAppType_teacher= {"0001","0002","0003","0004","0005"};
    Integer[] newJwAppImageTeacher = { R.drawable.myksap, R.drawable.ico_newjw_xsxx };
    String[] newJwAppName_leader = { "通知公告", "考试查询", "课表查询", "空闲教室", "培养计划", "规章制度", "调停课统计", "工作量查询", "人员查询" };
    Integer[] newJwAppImageLeader = { R.drawable.ico_tzgg,R.drawable.ico_newjw_ksap, R.drawable.ico_newjw_kbcx, R.drawable.ico_free_classroom, R.drawable.ico_newjw_pyjh, R.drawable.guizhangzhidu, R.drawable.tiaotingketj,  R.drawable.gzlcx, R.drawable.rycx };
    private Integer[] newJwAppImageStudent = { R.drawable.ico_newjw_cjcx, R.drawable.myksap, R.drawable.ico_newjw_pyjh, R.drawable.ico_newjw_xsxx, R.drawable.ico_free_classroom };

    protected void getAppInfo() {
        appInfo_callback();
    }

    protected abstract void appInfo_callback();

    /**
     * For a role outside 1 to 3, the role number itself is returned as the count.
     */
    public int getAppCount() {
        int num = contextUtil.Role();
        if (num == 1) {
            num = newJwAppName_student.length;
        } else if (num == 2) {
            num = newJwAppName_teacher.length;
        } else if (num == 3) {
            num = newJwAppName_leader.length;
        }
        return num;
    }

    protected String getAppName(int pos) {
        int role = contextUtil.Role();
        if (role == 1) {
            return newJwAppName_student[pos];
        } else if (role == 2) {
            return newJwAppName_teacher[pos];
        } else if (role == 3) {
            return newJwAppName_leader[pos];
        } else {
            return null;
        }
    }

    /**
     * Leaders and unknown roles get an empty string; role 2 at position 1 gives "0002".
     */
    protected String getAppType(int pos) {
        int role = contextUtil.Role();
        if (role == 1) {
            return newJwAppType_student[pos];
        } else if (role == 2) {
            return newJwAppType_teacher[pos];
        }
        return "";
    }

    protected Integer getAppImageId(int pos) {
        int num = contextUtil.Role();
        if (num == 1) {
            // Students use newJwAppImageStudent, which follows the student name list.
            return newJwAppImageStudent[pos];
        } else if (num == 2) {
            return newJwAppImageTeacher[pos];
        } else if (num == 3) {
            return newJwAppImageLeader[pos];
        } else {
            // Unknown roles get the role number back instead of a drawable id.
            return num;
        }
    }

}
