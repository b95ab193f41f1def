package com.belsario.webmodule.view;

/**
 * 首页新闻、栏目的网页（url、newsTitle）；与WebModuleOaActivity相同
 */
public class WebModuleActivity extends WebModuleOaActivity {
}
