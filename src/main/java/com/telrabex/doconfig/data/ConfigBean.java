/*
 * Holds the update strategy that Gson fills from the reply, with fields read by reflection and no
 * setters. Its ConfigData view exposes the limits and the offered version. isUpdate and getInfo
 * serve callers that need more than that interface.
 */
package com.telrabex.doconfig.data;

/**
 * The update strategy the server answers (the reply's "data" object, read with Gson).
 */
public class ConfigBean implements ConfigData {
    /**
     * isUpdate is not part of ConfigData, so readers that hold the interface cannot see it.
     */
    private boolean isUpdate;
    /**
     * This default holds when the reply leaves strategyID out.
     */
    private String strategyID = "";
    private int isResident;
    private int isConstraint;
    private int showCountLimit;
    private int showFrequencyLimit;
    /**
     * Starting with an empty Info means a reply without "info" gives a null config code from
     * getConfigCode instead of failing there.
     */
    private Info info = new Info();

    public boolean isUpdate() {
        return isUpdate;
    }

    public Info getInfo() {
        return info;
    }

    @Override
    public String getConfigCode() {
        return info.getConfigCode();
    }

    @Override
    public int isResident() {
        return isResident;
    }

    @Override
    public int isConstraint() {
        return isConstraint;
    }

    @Override
    public int getShowCountLimit() {
        return showCountLimit;
    }

    @Override
    public int getShowFrequencyLimit() {
        return showFrequencyLimit;
    }

    @Override
    public String getStrategyID() {
        return strategyID;
    }

    /**
     * What the dialog shows: title, text (one line per row) and the offered version.
     */
    public static class Info {
        private String configTitle;
        private String configInfo;
        private String configCode;

        public String getConfigTitle() {
            return configTitle;
        }

        public String getConfigInfo() {
            return configInfo;
        }

        public String getConfigCode() {
            return configCode;
        }
    }
}
