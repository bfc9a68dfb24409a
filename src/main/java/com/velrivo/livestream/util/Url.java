/*
 * Collects the server endpoints in one place. domain and the file-server base are mutable static
 * strings, while each endpoint is a constant path appended to domain, as CreateConn does with the
 * class-check path.
 */
package com.velrivo.livestream.util;

/**
 * 保存网络请求地址，最常用的常量！为了更好的查阅
 *
 */

public class Url {
    /**
     * Not final, so it can be reassigned at runtime. Every URL built later from it, including the
     * re-login address and the class-check prefix test, uses the new value.
     */
    public static String domain = "http://www.learnhub.example/app";//正式

    public static String velrivoFileServer = "http://res.learnfiles.example";//图片地址

    /**
     * CreateConn compares request URLs against domain plus this path to decide whether to log in
     * again before passing the response on.
     */
    public static final String CHECK_CLASS_URL = "/sys/login/checkClass";//检查班级状态

    public static final String SUBMIT_ANSWER_URL = "/exercise/Exercise/exerAnswers";//评语相关
    public static final String EXERCISE_HOMEWORK_LIST = "/exercise/Exercise/homeWorkListNew";//评语相关
    public static final String EXERCISE_CHAPTER_LIST = "/exercise/Exercise/chapterListNew";//试卷讲解相关
    public static final String EXERCISE_FREE_LIST = "/exercise/Exercise/freeExerListNew";//自由测试相关

    public static final String LOAD_PPT_LIST_URL = "/school/HandOut/handoutListNew"; //课程详情相关
    public static final String LOAD_ONE_PPT_PAGE_LIST_URL = "/school/HandOut/handoutPageListNew"; //课程详情相关

    public static final String PPT_COLLECT_URL = "/school/HandOut/submitHandoutFavorNew"; //收藏（取消收藏）ppt url

    public static final String PPT_COLLECT_LIST_URL = "/school/HandOut/handoutFavorListNew"; //ppt收藏页面1

    /**********************ppt笔记url**********************************************************************************/
    public static final String PPT_NOTE_SUBMIT_URL = "/school/note/submitNote"; //提交ppt笔记url
    public static final String PPT_NOTE_LIST_URL = "/school/note/list"; //笔记查询页面


    /**
     * 评论相关接口
     */
    public static final String COMMENTS_LIST_URL = "/comment/Comment/commentListNew";
    public static final String COMMENTS_SUBMIT_URL = "/comment/Comment/submitDataNew";

    //   新的签到码签到及二维码签到提交

    public static final String SCAN_CHECK_IN_SUBMIT_signCode_URL = "/school/Sign/signCode"; //提交签到码签到数据
    public static final String SCAN_CHECK_IN_SUBMIT_qrCode_URL = "/school/Sign/qrCode"; //提交二维码签到数据

    public static final String LOAD_STUDENT_COURSE_TABLE_INFO = "/school/Schedule/collegeLessonList"; //学生课程列表
    public static final String LOAD_COMMON_COURSE_TABLE_INFO = "/school/Schedule/commonLessonList"; //教师课程列表

    /**
     * Unlike the other paths, this one ends with a slash, so whatever is appended becomes the next
     * path segment.
     */
    public static final String LOAD_VIDEO_LIST_URL = "/school/video/listNew/";// 列出班级内所有视频资源

    public static final String STUDENT_SUBJECT_LIST_URL = "/school/schedule/student/subjectList"; //学生围观课程列表URL

    public static final String SEARTCH_PPT_URL = "/school/HandOut/queryHandout"; //课程搜索 url

    public static final String LOAD_ORG_BANNER_INFO_HOME_PAGE = "/org/organization/homePageImg";  //获取学校首页轮播图片描述
}
