package com.lorneza.app.model.user;

import java.util.List;

/** A help category with its icon and its entries. */
public class HelpInfo {
    public String name;
    public String icon_app;
    public String url;
    public List<InfoList> help_list;

    public String getName() {
        return name;
    }

    public String getIcon_app() {
        return icon_app;
    }

    public String getUrl() {
        return url;
    }

    public List<InfoList> getHelp_list() {
        return help_list;
    }

    /** A help entry, opened as a web page. */
    public static class InfoList {
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
