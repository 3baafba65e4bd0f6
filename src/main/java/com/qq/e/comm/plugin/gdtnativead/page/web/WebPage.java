package com.qq.e.comm.plugin.gdtnativead.page.web;

/** An ad's web page as the video ad view holds it. */
public interface WebPage extends PageContainer {
}
