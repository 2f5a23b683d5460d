/*
 * Keeps the application Context in a static field for static helpers such as SpUtils. The field is
 * filled only when configure() is called on the object that init() returns, so
 * getApplicationContext() returns null until then.
 */
package com.raldevan.base.app.app;

import android.app.Application;
import android.content.Context;

/**
 * 项目初始化：保存全局的 Application Context，供工具类与单例使用
 */
public class ProjectInit {
    private static Context applicationContext;
    private final Application application;

    private ProjectInit(Application application) {
        this.application = application;
    }

    public static ProjectInit init(Application application) {
        return new ProjectInit(application);
    }

    /**
     * 完成配置，之后 getApplicationContext() 可用
     */
    public void configure() {
        applicationContext = application.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
