package com.ralvivan.media.voicesearchforall.llc.Model;

/**
 * One search target of the home screen, known by its name.
 */
public class Voice_ModelApp {

    String appname;

    public Voice_ModelApp(String appname) {
        this.appname = appname;
    }

    public String getAppname() {
        return appname;
    }
}
